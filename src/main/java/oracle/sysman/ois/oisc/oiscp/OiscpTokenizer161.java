/*
 * Extends OiscpTokenizer: it writes text with the inherited writers but lexes it with
 * OiscpALTokenManager161, so the tokens follow that lexer's rules. The two-argument methods write
 * the flow's text the same way the one-argument ones do.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;

/**
 * Writes code in the 1.6.1 form for a component (used when old components
 * are brought up to date): the text is as OiscpTokenizer writes it, its
 * tokens are those of OiscpALTokenManager161 (query calls as
 * OiscpQueryToken161).
 */
public class OiscpTokenizer161 extends OiscpTokenizer
{
  private OiscsInstallComponent m_oComp;

  public OiscpTokenizer161(OiscsInstallComponent oComp)
  {
    m_oComp = oComp;
  }

  public String getEditableString(OiscsInstallComponent oComp, OiscuFlow flow)
  {
    return getEditableString(flow);
  }

  public Vector tokenize(OiscsInstallComponent oComp, OiscuFlow flow)
  {
    return lex(getEditableString(flow));
  }

  /**
   * Overriding lex makes both inherited tokenize methods and tokenize(oComp, flow) use the 161
   * lexer; a lexical error again gives null.
   */
  protected Vector lex(String s)
  {
    try
    {
      return new OiscpALTokenManager161(new OiscpCharCollector()).processData(s == null ? "" : s);
    }
    catch (TokenMgrError e)
    {
      return null;
    }
  }
}
