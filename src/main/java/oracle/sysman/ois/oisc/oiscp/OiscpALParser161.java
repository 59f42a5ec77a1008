/*
 * Parses action-language code read in the 1.6.1 form by handing all the work to the base parser.
 * Its own work is small: both constructors accept only a 1.6.1 token supplier, and Code turns a
 * fatal error raised while parsing into a ParseException.
 */
package oracle.sysman.ois.oisc.oiscp;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;

/**
 * The parser for code kept in the 1.6.1 form (used when old components are
 * brought up to date). The language is read as by OiscpALParser; query calls
 * come as OiscpQueryToken161 tokens.
 */
public class OiscpALParser161 extends OiscpALParser
{
  public OiscpALParser161(OiscsInstallComponent oComp, OiscsVariable oVariable, boolean bValidation, int iType,
                          OiscpALTokenSupplier161 oSupplier, OiscgIMessageListener ml)
  {
    super(oComp, oVariable, bValidation, iType, oSupplier, ml);
  }

  public OiscpALParser161(OiscsInstallComponent oComp, OiscsVariable oVariable, boolean bValidation,
                          Object oUnused, int iType, OiscpALTokenSupplier161 oSupplier, OiscgIMessageListener ml)
  {
    // oUnused is accepted and dropped, so both constructors build the same parser.
    super(oComp, oVariable, bValidation, iType, oSupplier, ml);
  }

  /** Parses the tokens as code (as OiscpALParser.Code); what cannot be read is a ParseException. */
  public OiscuFlow Code(Object oHint) throws ParseException
  {
    try
    {
      return super.Code(oHint);
    }
    catch (OiscuFatalException e)
    {
      // Only the message is passed on; callers that catch ParseException see this failure too.
      throw new ParseException(e.getMessage());
    }
  }
}
