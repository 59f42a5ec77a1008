// Stand-in for the maker's XML parser library: a DOM parser handing on to the JDK's javax.xml
// parser (and its schema validation), giving the library's document.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.xml.parser.schema.XMLSchema;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMParser
{
  /** Validation modes: none, or against the schema set with setXMLSchema. */
  public static final int NONVALIDATING = 0;

  private int m_iValidationMode = NONVALIDATING;
  private XMLSchema m_oSchema;
  private boolean m_bShowWarnings;
  private XMLDocument m_oDocument;

  public void setValidationMode(int iMode)
  {
    m_iValidationMode = iMode;
  }

  public void setXMLSchema(XMLSchema oSchema)
  {
    m_oSchema = oSchema;
  }

  public void showWarnings(boolean bShow)
  {
    m_bShowWarnings = bShow;
  }

  public void parse(Reader oReader) throws XMLParseException, SAXException, IOException
  {
    parse(new InputSource(oReader));
  }

  public void parse(InputSource oSource) throws XMLParseException, SAXException, IOException
  {
    m_oDocument = null;
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    // Any mode other than NONVALIDATING validates only against the schema from setXMLSchema, and a
    // parse with no schema set does not validate at all, so a document's DTD is never checked
    // here, unlike the library's DTD validation mode.
    if (m_iValidationMode != NONVALIDATING && m_oSchema != null)
      f.setSchema(m_oSchema.getSchema());
    DocumentBuilder b;
    try
    {
      b = f.newDocumentBuilder();
    }
    catch (ParserConfigurationException e)
    {
      throw new XMLParseException(e.getMessage(), e);
    }
    b.setErrorHandler(new ErrorHandler()
    {
      public void warning(SAXParseException e)
      {
        if (m_bShowWarnings)
          System.err.println(e.getMessage());
      }
      public void error(SAXParseException e) throws SAXException
      {
        throw new XMLParseException(e.getMessage(), e);
      }
      public void fatalError(SAXParseException e) throws SAXException
      {
        throw new XMLParseException(e.getMessage(), e);
      }
    });
    try
    {
      m_oDocument = (XMLDocument) XMLNode.wrap(b.parse(oSource));
    }
    catch (SAXParseException e)
    {
      throw new XMLParseException(e.getMessage(), e);
    }
  }

  /** The document of the last parse, or null. */
  public XMLDocument getDocument()
  {
    return m_oDocument;
  }
}
