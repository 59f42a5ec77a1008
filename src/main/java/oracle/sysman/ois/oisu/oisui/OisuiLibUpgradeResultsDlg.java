/*
 * Results dialog for the library replace wizard that decides when it is shown. When replacement is
 * needed, it appears after super.replaceLibs returns. Otherwise it appears in replaceOver, once
 * the superclass has added the OK button.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;
import java.util.Hashtable;

import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisuc.OisucLibUpgradeResultsDlg;

/**
 * The library upgrade results dialog run by the library replace wizard: it
 * replaces the libraries and then shows itself with the results (or, built
 * without components, the "no libraries to upgrade" text).
 */
public class OisuiLibUpgradeResultsDlg extends OisucLibUpgradeResultsDlg
{
  public OisuiLibUpgradeResultsDlg(Frame f)
  {
    super(f);
  }

  public OisuiLibUpgradeResultsDlg(Frame f, OiscuUniqueVector uvComponents, Hashtable[] ahReplaceLibs)
  {
    super(f, uvComponents, ahReplaceLibs);
  }

  /** Replaces the libraries of the components, then shows the results. */
  public void replaceLibs()
  {
    super.replaceLibs();
    if (isLibReplaceRequired())
      setVisible(true);
  }

  /** Adds the OK button; the dialog is shown here when there was nothing to replace. */
  public void replaceOver()
  {
    super.replaceOver();
    // The isVisible check avoids showing the dialog a second time.
    if (!isLibReplaceRequired() && !isVisible())
      setVisible(true);
  }
}
