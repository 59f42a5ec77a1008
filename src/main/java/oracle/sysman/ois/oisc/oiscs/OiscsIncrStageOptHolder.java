/*
 * Holds on/off flags, keyed by the constants below, in a bit set that grows as needed and is
 * serialized with the object.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;
import java.util.BitSet;

/**
 * Which parts of a component an incremental verify or stage is asked to
 * redo, whatever changed: component properties (100), data files (101),
 * install flow (102), messages (103).
 */
public class OiscsIncrStageOptHolder implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final int COMP_PROPS = 100;
  public static final int DATA_FILES = 101;
  public static final int INSTALL_FLOW = 102;
  public static final int MESSAGES = 103;

  private BitSet m_bsEnabled = new BitSet();

  public void setEnabled(int iKey, boolean bFlag)
  {
    // Negative keys are ignored, because BitSet rejects negative indexes.
    if (iKey >= 0)
      m_bsEnabled.set(iKey, bFlag);
  }

  public boolean isEnabled(int iKey)
  {
    // Negative keys and keys never set both read as false.
    return iKey >= 0 && m_bsEnabled.get(iKey);
  }
}
