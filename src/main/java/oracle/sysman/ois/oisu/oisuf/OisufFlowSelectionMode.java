/*
 * A fixed set of four modes compared by identity. The private constructor allows no instances
 * beyond the constants, so callers can test a mode with ==, and toString gives the mode's short
 * name.
 */
package oracle.sysman.ois.oisu.oisuf;

/**
 * What a click on an arrow of the flow chart does: nothing special (normal),
 * or it is where a block is added, copied or moved to.
 */
public final class OisufFlowSelectionMode
{
  public static final OisufFlowSelectionMode NORMAL_SELECTION_MODE = new OisufFlowSelectionMode("NORMAL");
  public static final OisufFlowSelectionMode ADD_SELECTION_MODE = new OisufFlowSelectionMode("ADD");
  public static final OisufFlowSelectionMode COPY_SELECTION_MODE = new OisufFlowSelectionMode("COPY");
  public static final OisufFlowSelectionMode MOVE_SELECTION_MODE = new OisufFlowSelectionMode("MOVE");

  private final String m_sName;

  private OisufFlowSelectionMode(String sName)
  {
    m_sName = sName;
  }

  public String toString()
  {
    return m_sName;
  }
}
