// Stand-in for the maker's XML schema library: a built schema, holding the JDK's schema.
package oracle.xml.parser.schema;

import javax.xml.validation.Schema;

public class XMLSchema
{
  private final Schema m_oSchema;

  XMLSchema(Schema oSchema)
  {
    m_oSchema = oSchema;
  }

  public Schema getSchema()
  {
    return m_oSchema;
  }
}
