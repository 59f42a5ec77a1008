/*
 * Non-instantiable factory whose only method returns a new OipcpPrereqChecker for the given
 * properties on every call.
 */
package oracle.sysman.oip.oipc.oipcp;

import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * Hands out prerequisite checkers.
 */
public class OipcpPrereqCheckerFactory
{
  private OipcpPrereqCheckerFactory()
  {
  }

  /** A new checker for the input files and locations of the given properties. */
  public static OipcpIPrereqChecker getPrereqChecker(OipcuPrereqProps oProps)
  {
    return new OipcpPrereqChecker(oProps);
  }
}
