// Stand-in for the maker's XML parser library: a document could not be parsed or validated.
package oracle.xml.parser.v2;

import org.xml.sax.SAXException;

public class XMLParseException extends SAXException
{
  public XMLParseException(String sMsg, Exception e)
  {
    super(sMsg, e);
  }
}
