// Stand-in for the maker's XML parser library: an XPath expression could not be evaluated.
package oracle.xml.parser.v2;

public class XSLException extends Exception
{
  public XSLException(String sMsg)
  {
    super(sMsg);
  }
}
