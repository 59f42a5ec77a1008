/*
 * Lets a part of one component be copied into another component.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.util.Vector;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;

/**
 * A part of a component that can be copied into another component
 * (vNameTables maps old names to new ones, vMLs holds the message listeners).
 */
public interface OiscsICopiable
{
  /**
   * Returns the new part made for oComp; the thread status lets a long copy be stopped with
   * OiscmAbortException.
   */
  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException;
}
