/*
 * A bare row with public fields that the sequencer reads and writes directly. A new row starts as
 * not yet processed, with an empty reference list given the class name of OiscsVariable.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A row of the table OiscsVariableDefnSequencer orders variables with: the
 * variable, the variables it refers to (directly and, once processed,
 * through them), how many those are, and where the processing of the row
 * is (2 not yet, 1 in progress, 0 done).
 */
public class OiscsVarRefTableEntry
{
  public OiscsVariable m_oVar;
  public OiscuUniqueVector m_vRefVars = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
  public int m_nReferences;
  public int m_iStatus = 2;
}
