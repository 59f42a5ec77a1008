/*
 * Carries a double-clicked block's model object as the event source, together with the name of the
 * phase panel it sits in, as built by OisufFlowChartWidget.blockDoubleClicked.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.util.EventObject;

/**
 * A block of the flow chart was double-clicked: the source is the block's
 * model object (an OiscfIBlock), with the name of the phase it is in.
 */
public class OisufBlockClickedEvent extends EventObject
{
  private final String m_sPhaseName;

  public OisufBlockClickedEvent(Object oBlock, String sPhaseName)
  {
    super(oBlock);
    m_sPhaseName = sPhaseName;
  }

  public String getPhaseName()
  {
    return m_sPhaseName;
  }
}
