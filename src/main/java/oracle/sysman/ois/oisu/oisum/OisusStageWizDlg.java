/*
 * A wizard dialog bound to a wizard and its parent frame; its window-event override only forwards
 * to the superclass.
 */
package oracle.sysman.ois.oisu.oisum;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.WizardDialog;

class OisusStageWizDlg extends WizardDialog {
  public OisusStageWizDlg(BaseWizard wizard, Frame parent)
  {
    super(wizard, parent);
  }

  protected void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);
  }
}
