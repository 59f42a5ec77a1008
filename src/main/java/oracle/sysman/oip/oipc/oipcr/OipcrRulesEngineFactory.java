/*
 * Makes a new, not yet initialized OipcrRulesEngine on each call, so callers must call initialize
 * before running rules.
 */
package oracle.sysman.oip.oipc.oipcr;

import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * Hands out the rules engine of a prerequisite session.
 */
public class OipcrRulesEngineFactory
{
  private OipcrRulesEngineFactory()
  {
  }

  public static OipcrIRulesEngine getRulesEngine(String sConfigLoc, String sResultsLoc, OipcuPrereqProps oProps)
  {
    return new OipcrRulesEngine(sConfigLoc, sResultsLoc, oProps);
  }
}
