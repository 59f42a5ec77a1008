/*
 * Reuses the top level selection page as it is, passing the variable owner and next index to its
 * constructor and only setting its own help key afterwards.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * The product choice when the products come from a public inventory (a
 * published stage): the same choice among its top level components.
 */
public class OiifwPubInvCompsSelWCDE extends OiifwTopLevelSelWCDE
{
  public OiifwPubInvCompsSelWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo, nextInd);
    setHelpKey("OiifwPubInvCompsSelWCDE");
  }
}
