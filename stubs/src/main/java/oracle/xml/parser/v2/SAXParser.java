// Stand-in for the maker's XML parser library: a SAX (version 1) parser handing on to the JDK's.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Implements only the SAX 1 Parser interface, unlike the library's SAXParser, which extends its
 * XMLParser and also implements the SAX 2 XMLReader.
 */
@SuppressWarnings("deprecation")
public class SAXParser implements Parser
{
  private final Parser m_oParser;

  public SAXParser()
  {
    try
    {
      m_oParser = SAXParserFactory.newInstance().newSAXParser().getParser();
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  public void setLocale(Locale l) throws SAXException { m_oParser.setLocale(l); }
  public void setEntityResolver(EntityResolver r) { m_oParser.setEntityResolver(r); }
  public void setDTDHandler(DTDHandler h) { m_oParser.setDTDHandler(h); }
  public void setDocumentHandler(DocumentHandler h) { m_oParser.setDocumentHandler(h); }
  public void setErrorHandler(ErrorHandler h) { m_oParser.setErrorHandler(h); }
  public void parse(InputSource s) throws SAXException, IOException { m_oParser.parse(s); }
  public void parse(String sId) throws SAXException, IOException { m_oParser.parse(sId); }
}
