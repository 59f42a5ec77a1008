/*
 * An alias.name token read as a query call; getQueryName returns the same text as getName, the
 * part after the first dot.
 */
package oracle.sysman.ois.oisc.oiscp;

/**
 * A query call of code written in the 1.6.1 form (alias.query): the alias
 * and the query name.
 */
public class OiscpQueryToken161 extends OiscpLibUserToken
{
  private static final long serialVersionUID = 1L;

  public OiscpQueryToken161(int kind, String image)
  {
    super(kind, image);
  }

  public String getQueryName()
  {
    return getName();
  }
}
