/*
 * A results tab of the stage results dialog; it passes bVerifyOnly to its superclass and keeps the
 * dialog it belongs to.
 */
package oracle.sysman.ois.oisu.oisus;

import oracle.sysman.ois.oisu.oisur.OisurRHSResultsTab;

/**
 * The messages of one unit in the stage results window.
 */
public class OisusRHSResultsTab extends OisurRHSResultsTab
{
  private final OisusResultsDlg m_oDialog;

  public OisusRHSResultsTab(OisusResultsDlg oDialog, boolean bVerifyOnly)
  {
    super(bVerifyOnly);
    m_oDialog = oDialog;
  }

}
