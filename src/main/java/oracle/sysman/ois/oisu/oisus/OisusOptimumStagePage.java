/*
 * A page with an explanatory label and one checkbox, unchecked by default, whose current state
 * isOptimumStage reports.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * Asks whether the stage is to be made optimal (identical files of the staged components kept
 * once).
 */
public class OisusOptimumStagePage extends EwtContainer
{
  private final LWCheckbox m_cbOptimum = new LWCheckbox(OisruUIResourceLoader.getString("S_STAGE_OPTIMUM"), false);

  public OisusOptimumStagePage(Frame f)
  {
    // Uses the same layout and 10-pixel border as the other pages here.
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    // Both texts come from resources: S_STAGE_OPTIMUM_TEXT for the label and S_STAGE_OPTIMUM for
    // the box.
    add(OisurUIWidgetFactory.getMultiLineLabel("S_STAGE_OPTIMUM_TEXT"), BorderLayout.NORTH);
    add(m_cbOptimum, BorderLayout.CENTER);
  }

  public boolean isOptimumStage()
  {
    return m_cbOptimum.getState();
  }
}
