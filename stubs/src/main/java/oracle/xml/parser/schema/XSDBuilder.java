// Stand-in for the maker's XML schema library: builds a schema with the JDK's javax.xml.validation.
package oracle.xml.parser.schema;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class XSDBuilder
{
  public XMLSchema build(URL oUrl) throws XSDException
  {
    try
    {
      return new XMLSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(oUrl));
    }
    catch (SAXException e)
    {
      throw new XSDException(e.getMessage());
    }
  }
}
