/*
 * Runs the component tree's dependency commands: the two add wizards, a dialog for a new
 * installation type, and confirmed deletions of groups, types and dependees. Every change that
 * succeeds ends in changed(), which refreshes the named tree node and marks the component data
 * dirty in the app container. Failures are shown in an error alert and leave the tree as it was. A
 * single shared instance is created on the first request.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseUIManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Adds and deletes the dependency groups, dependees and installation types of components (the
 * commands of their tree nodes) and refreshes those nodes.
 */
public class OisudDependencyManager extends OisuaBaseUIManager
{
  /**
   * The single instance, built on the first getDependencyManager call.
   */
  private static OisudDependencyManager s_oManager;

  private final OisuaAppContainer m_oAppContainer;
  private final Frame m_oFrame;

  private OisudDependencyManager(OisuaAppContainer oAppContainer, Frame oFrame)
  {
    m_oAppContainer = oAppContainer;
    m_oFrame = oFrame;
  }

  /**
   * Synchronized so that two first calls cannot build two instances; later calls return the first
   * instance and ignore their arguments.
   */
  public static synchronized OisudDependencyManager getDependencyManager(OisuaAppContainer oAppContainer, Frame oFrame)
  {
    if (s_oManager == null)
      s_oManager = new OisudDependencyManager(oAppContainer, oFrame);
    return s_oManager;
  }

  /**
   * Fills the named message with sName and returns true only when the user answers yes; the alert
   * is disposed either way.
   */
  private boolean confirm(String sKey, String sName)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sKey, new Object[] { sName }),
                                  OisruUIResourceLoader.getString("S_CONFIRMATION"), 1, 3);
    boolean b = oAlert.getAlertStatus() == Alert.YES;
    oAlert.dispose();
    return b;
  }

  private void error(String sMessage)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(sMessage, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }

  private void changed(OiscsInstallComponent oComponent, String sNode)
  {
    // Refreshes the tree node named sNode ("depLabel" for groups and dependees, "depModeLabel" for
    // installation types) and then flags unsaved changes.
    refreshTreeNode(sNode);
    m_oAppContainer.setComponentDirty();
  }

  /** Adds dependees to a new or existing dependency group. */
  public void onAddDependency(OiscsInstallComponent oComponent, OiscuUniqueVector oComponents)
  {
    // Wizard type 0 adds dependees to a new or existing group; nothing is refreshed unless the
    // wizard reports that something was added.
    if (new OisudDependencyWizard(m_oFrame, oComponent, oComponents, 0).runWizard())
      changed(oComponent, "depLabel");
  }

  /** Adds a new dependency group with its dependees. */
  public void onAddDependencyGroup(OiscsInstallComponent oComponent, OiscuUniqueVector oComponents)
  {
    // Wizard type 1 always makes a new group.
    if (new OisudDependencyWizard(m_oFrame, oComponent, oComponents, 1).runWizard())
      changed(oComponent, "depLabel");
  }

  /** Adds an installation type, named in a dialog. */
  public void onAddInstallType(OiscsInstallComponent oComponent, OiscuUniqueVector oComponents)
  {
    final OisudNewDepModeDlg oPanel = new OisudNewDepModeDlg(m_oFrame, oComponent, false);
    final BufferedDialog oDlg = new BufferedDialog(m_oFrame, OisruUIResourceLoader.getString("S_NEW_INSTALL_TYPE_TITLE"), true);
    // One-element arrays let the anonymous listener hand back the new mode and reach the OK panel,
    // which exists only after the listener is built.
    final OiscsDepMode[] aoMode = new OiscsDepMode[1];
    final OisurOKPanel[] aoOK = new OisurOKPanel[1];
    aoOK[0] = new OisurOKPanel(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Any other button, meaning Cancel, just hides the dialog and leaves no mode.
        if (e.getSource() == aoOK[0].getOKButton())
        {
          // An empty name keeps the dialog open with no message.
          if (oPanel.getDepModeName().length() == 0)
            return;
          try
          {
            aoMode[0] = oPanel.getNewDepMode();
          }
          catch (Exception ex)
          {
            // A mode that cannot be built is reported, and the dialog stays open for another try.
            error(ex.getMessage());
            return;
          }
        }
        oDlg.setVisible(false);
      }
    }, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    oDlg.getContentPane().add(oPanel, BorderLayout.CENTER);
    oDlg.getContentPane().add(aoOK[0], BorderLayout.SOUTH);
    oDlg.pack();
    WindowUtils.centerWindow(oDlg, m_oFrame);
    // The dialog is modal, so the code below runs after the listener has hidden it.
    oDlg.setVisible(true);
    oDlg.dispose();
    // A null mode means the dialog was cancelled.
    if (aoMode[0] == null)
      return;
    try
    {
      OiscsDependencies oDeps = oComponent.getDependencies();
      // A mode whose name already exists is not added again, but the node is still refreshed.
      if (oDeps.getDepMode(aoMode[0].getName()) == null)
        oDeps.addDepMode(aoMode[0]);
      changed(oComponent, "depModeLabel");
    }
    catch (Exception e)
    {
      error(e.getMessage());
    }
  }

  public void onDeleteDepGroup(OiscsInstallComponent oComponent, OiscsDepRule oRule)
  {
    if (oRule == null || !confirm("S_DELETE_DEP_GROUP", oRule.getName()))
      return;
    // Runs only after the user confirms; a null group does nothing.
    oComponent.getDependencies().removeDepRule(oRule);
    changed(oComponent, "depLabel");
  }

  public void onDeleteDepMode(OiscsInstallComponent oComponent, OiscsDepMode oMode)
  {
    if (oMode == null || !confirm("S_DELETE_INSTALL_TYPE", oMode.getDisplayName()))
      return;
    oComponent.getDependencies().removeDepMode(oMode);
    changed(oComponent, "depModeLabel");
  }

  public void onDeleteDependee(OiscsInstallComponent oComponent, OiscsDepRule oRule, OiiiCompInstallID oDependee)
  {
    if (oRule == null || oDependee == null || !confirm("S_DELETE_DEPENDEE", oDependee.getName()))
      return;
    try
    {
      oComponent.getDependencies().removeComponentFromRule(oRule.getName(), oDependee);
    }
    catch (OiscuTextException e)
    {
      // A refused removal is reported and the tree is not refreshed.
      error(e.getMessage());
      return;
    }
    changed(oComponent, "depLabel");
  }
}
