/*
 * setEnabled and enableControls walk the panel's children recursively and enable or disable each
 * one.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Component;
import java.awt.Container;

import oracle.ewt.EwtContainer;

/**
 * Base of the detail (right-hand) panels. Disabling it disables every control in it, so that
 * the panel is read-only while a verify or stage run goes on.
 */
public class OisurDetailPanel extends EwtContainer implements OisurEnableDetailListener
{
  public void setEnabled(boolean bEnable)
  {
    super.setEnabled(bEnable);
    enableAll(this, bEnable);
  }

  /** Enables or disables the panel's controls (subclasses may pick which). */
  public void enableControls(boolean bEnable)
  {
    enableAll(this, bEnable);
  }

  private static void enableAll(Container oParent, boolean bEnable)
  {
    for (Component c : oParent.getComponents())
    {
      c.setEnabled(bEnable);
      // Recursion stops at nested OisurEnableDetailListener containers, which are handled by their
      // own setEnabled; another OisurDetailPanel there recurses on its own.
      if (c instanceof Container && !(c instanceof OisurEnableDetailListener))
        enableAll((Container) c, bEnable);
    }
  }
}
