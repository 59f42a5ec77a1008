// Stand-in for the maker's XML schema library: a schema could not be built.
package oracle.xml.parser.schema;

public class XSDException extends Exception
{
  public XSDException(String sMsg)
  {
    super(sMsg);
  }
}
