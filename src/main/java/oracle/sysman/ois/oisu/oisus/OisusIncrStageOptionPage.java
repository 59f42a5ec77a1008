/*
 * A page with four mutually exclusive options for how much of the units a run redoes. The stage or
 * verify flag chooses the resource keys, and the four is-methods report which option is selected.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * How much of the units a verify / stage run redoes: everything (full restage); what changed
 * since the last run (restage); or the parts chosen on the next page, the same for all units or
 * unit by unit.
 */
public class OisusIncrStageOptionPage extends EwtContainer
{
  /**
   * Indexes into m_acbOptions, in the same order as the keys in asKeys.
   */
  private static final int FULL = 0, CHANGED = 1, ALL = 2, PER_COMP = 3;
  private final LWCheckbox[] m_acbOptions = new LWCheckbox[4];

  public OisusIncrStageOptionPage(Frame f, boolean bStage)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    String sPrefix = bStage ? "S_STAGE_INCR_" : "S_VERIFY_INCR_";
    String[] asKeys = { "FULL", "CHANGED", "ALL_COMPS", "PER_COMP" };
    // Zero rows with one column, so the boxes stack vertically, one per row.
    EwtContainer p = new EwtContainer(new GridLayout(0, 1, 2, 2));
    // Sharing one group lets only one box be checked at a time.
    LWCheckboxGroup g = new LWCheckboxGroup();
    for (int i = 0; i < asKeys.length; i++)
    {
      // Each key is the prefix plus a suffix, such as S_STAGE_INCR_CHANGED; full restage is
      // checked at first.
      m_acbOptions[i] = new LWCheckbox(OisruUIResourceLoader.getString(sPrefix + asKeys[i]), g, i == FULL);
      p.add(m_acbOptions[i]);
    }
    add(OisurUIWidgetFactory.getMultiLineLabel(sPrefix + "TEXT"), BorderLayout.NORTH);
    add(p, BorderLayout.CENTER);
  }

  public boolean isFullRestage()
  {
    return m_acbOptions[FULL].getState();
  }

  /** Only what changed since the last run is redone. */
  public boolean isRestage()
  {
    return m_acbOptions[CHANGED].getState();
  }

  public boolean isUpdateAllComp()
  {
    return m_acbOptions[ALL].getState();
  }

  public boolean isUpdatePerComp()
  {
    return m_acbOptions[PER_COMP].getState();
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Guards against calls made during construction, before the array and its elements are
    // assigned.
    if (m_acbOptions != null)
      for (LWCheckbox c : m_acbOptions)
        if (c != null)
          c.setFont(f);
  }
}
