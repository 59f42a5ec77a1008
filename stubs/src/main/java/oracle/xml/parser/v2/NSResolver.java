// Stand-in for the maker's XML parser library: maps a namespace prefix of an XPath to its URI.
package oracle.xml.parser.v2;

public interface NSResolver
{
  String resolveNamespacePrefix(String sPrefix);
}
