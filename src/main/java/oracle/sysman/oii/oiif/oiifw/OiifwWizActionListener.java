/*
 * Callbacks OiifwWizDialog makes from its buttons; the return of onNext or onBack decides whether
 * doModal returns, and an OiifbCancelException from onNext ends the page as Exit and is rethrown.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;

/**
 * Told which button of the wizard dialog the user pressed.
 */
public interface OiifwWizActionListener
{
  /** Next (or Install): true when the page may be left */
  boolean onNext() throws OiifbCancelException;

  /** Back: true when the page may be left */
  boolean onBack();

  void onHelp();

  /** Exit was pressed; onExitConfirm or onExitCancel follows */
  void onExit();

  /** the installed products were shown; vCompsList names the ones to remove */
  void onView(Vector vCompsList);

  /** the installed products are about to be shown */
  void onViewSetup();

  /**
   * Exit was confirmed; doModal then ends with Exit.
   */
  void onExitConfirm();

  void onExitCancel();
}
