/*
 * Shows one checkbox per part, all checked at first, and turns their states into an
 * OiscsIncrStageOptHolder on request. The two static arrays are parallel: index i pairs a holder
 * key with its label key and with checkbox i.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The parts every unit of the run redoes: component properties, data files, install flow,
 * messages.
 */
public class OisusUpdtAllCompPage extends EwtContainer
{
  /** The parts, as OiscsIncrStageOptHolder keys, and their labels. */
  static final int[] AI_PARTS = { OiscsIncrStageOptHolder.COMP_PROPS, OiscsIncrStageOptHolder.DATA_FILES,
                                  OiscsIncrStageOptHolder.INSTALL_FLOW, OiscsIncrStageOptHolder.MESSAGES };
  /**
   * Must keep the same length and order as AI_PARTS, because the constructor and getAttribs index
   * both arrays with the same i.
   */
  static final String[] AS_PARTS = { "S_INCR_COMP_PROPS", "S_INCR_DATA_FILES", "S_INCR_INSTALL_FLOW",
                                     "S_INCR_MESSAGES" };

  /**
   * Sized from AI_PARTS, so adding a part needs only a new entry in each static array.
   */
  private final LWCheckbox[] m_acbParts = new LWCheckbox[AI_PARTS.length];

  public OisusUpdtAllCompPage(Frame f)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    EwtContainer p = new EwtContainer(new GridLayout(0, 1, 2, 2));
    for (int i = 0; i < AI_PARTS.length; i++)
    {
      m_acbParts[i] = new LWCheckbox(OisruUIResourceLoader.getString(AS_PARTS[i]), true);
      p.add(m_acbParts[i]);
    }
    add(OisurUIWidgetFactory.getMultiLineLabel("S_INCR_ALL_COMPS_TEXT"), BorderLayout.NORTH);
    add(p, BorderLayout.CENTER);
  }

  public OiscsIncrStageOptHolder getAttribs()
  {
    // Returns a new holder on every call, so changing the boxes later does not alter a holder
    // already returned.
    OiscsIncrStageOptHolder o = new OiscsIncrStageOptHolder();
    for (int i = 0; i < AI_PARTS.length; i++)
      o.setEnabled(AI_PARTS[i], m_acbParts[i].getState());
    return o;
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // This can run while the superclass constructor runs, before the array and its slots are set,
    // so both nulls are skipped.
    if (m_acbParts != null)
      for (LWCheckbox c : m_acbParts)
        if (c != null)
          c.setFont(f);
  }
}
