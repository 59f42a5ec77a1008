/*
 * Lexes 1.6.1-form code with the base lexer, then replaces each alias.name token with a query
 * token.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Vector;

/**
 * The lexer for code written in the 1.6.1 form: as OiscpALTokenManager,
 * but alias.name tokens are OiscpQueryToken161 (in that form they are
 * always query calls).
 */
public class OiscpALTokenManager161 extends OiscpALTokenManager
{
  public OiscpALTokenManager161(OiscpCharCollector stream)
  {
    super(stream);
  }

  public Vector processData(String text) throws TokenMgrError
  {
    Vector v = super.processData(text);
    for (int i = 0; i < v.size(); i++)
    {
      Object o = v.elementAt(i);
      if (o instanceof OiscpLibUserToken)
      {
        OiscpLibUserToken t = (OiscpLibUserToken)o;
        // The kind and image are copied, and the replacement stays in the same place, so the order
        // and text of the tokens are kept.
        v.setElementAt(new OiscpQueryToken161(t.kind, t.image), i);
      }
    }
    return v;
  }
}
