/*
 * Handles the add, delete and export commands for a component's configuration tools. Adding runs a
 * three-page wizard whose pages validate in turn before wizardDone builds an
 * OiscsConfigToolDetails and appends it to the component's tool list. Deleting asks for
 * confirmation, then drops the tool's generated constants before removing it. Exporting writes the
 * tool's specification file through a save dialog. Add and delete both finish in changed, which
 * records the change, refreshes the tree node and marks the open component dirty; imported
 * components are never changed.
 */
package oracle.sysman.ois.oisu.oisup;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseUIManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.ois.oisu.oisui.OisuiPagedWizard;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * Adds (from a specification file), deletes and exports the configuration tools of components,
 * the commands of their tree nodes.
 */
public class OisupConfigToolManager extends OisuaBaseUIManager
{
  private final Frame m_oFrame;

  public OisupConfigToolManager(Frame f)
  {
    m_oFrame = f;
  }

  /** A wizard asks for the tool's name, its specification file and the effect of its failure. */
  public void onAddConfigTool(final OiscsInstallComponent oComponent, OiscuUniqueVector oComponents)
  {
    // Imported components and components without a tool manager are left alone; the wizard code
    // below calls getConfigToolManager without a null check.
    if (oComponent == null || oComponent.isImported() || oComponent.getConfigToolManager() == null)
      return;
    final LWTextField txtName = new LWTextField(20);
    final EwtContainer pName = new EwtContainer(new BorderLayout(5, 10));
    pName.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    EwtContainer pField = new EwtContainer(new BorderLayout(5, 5));
    pField.add(new LWLabel(OisruUIResourceLoader.getString("S_CONFIG_TOOL_NAME")), BorderLayout.WEST);
    pField.add(txtName, BorderLayout.CENTER);
    pName.add(OisurUIWidgetFactory.getMultiLineLabel("S_CONFIG_TOOL_NAME_TEXT"), BorderLayout.NORTH);
    pName.add(pField, BorderLayout.CENTER);
    final OisupConfigToolSpec oSpec = new OisupConfigToolSpec(m_oFrame, oComponent);
    final OisupConfigToolPostReq oPostReq = new OisupConfigToolPostReq(m_oFrame, oComponent);
    // The instance initialiser adds the pages in this order, so in validatePage index 0 is the
    // name page, 1 the specification page and 2 the post-requisite page.
    OisuiPagedWizard oWizard = new OisuiPagedWizard(m_oFrame, "OisupConfigToolWizard")
    {
      {
        addPage(pName, OisruUIResourceLoader.getString("S_CONFIG_TOOL_NAME_PAGE"));
        addPage(oSpec, OisruUIResourceLoader.getString("S_CONFIG_TOOL_SPEC"));
        addPage(oPostReq, OisruUIResourceLoader.getString("S_CONFIG_TOOL_POST_REQ"));
      }

      protected boolean validatePage(int iPage)
      {
        // Page 0 passes only with a non-empty, trimmed name that no existing tool of the component
        // already uses.
        if (iPage == 0)
          return checkName(oComponent, txtName.getText().trim());
        if (iPage == 1)
        {
          // The specification page learns the typed name before it validates. Once it is valid,
          // its post-install object is handed to the post-requisite page, so the last page works
          // on that same object.
          oSpec.setConfigToolInternalName(txtName.getText().trim());
          if (!oSpec.validateFields())
            return false;
          oPostReq.setObject(oComponent, oSpec.getPostObject());
        }
        // Any other page, including the last, always passes.
        return true;
      }

      protected void wizardDone()
      {
        // Without a post-install object from the specification page, nothing is added.
        if (oSpec.getPostObject() == null)
          return;
        try
        {
          OiscsConfigToolDetails oTool = new OiscsConfigToolDetails(txtName.getText().trim(), oComponent);
          // An OiscsTextException or OiscuCannotAddException thrown anywhere in this block is
          // shown as an error. In that case the tool is not recorded through changed.
          oPostReq.onNext();
          oTool.setPostInstallTool(oSpec.getPostObject());
          oTool.setExternalName(oSpec.getPostObject().getConfigToolName());
          oTool.setDescription(oSpec.getPostObject().getConfigToolDescription());
          oComponent.getConfigToolManager().getConfigTools().addElement(oTool);
          changed(oComponent);
        }
        catch (OiscuTextException e)
        {
          error(e.getMessage());
        }
        catch (OiscuCannotAddException e)
        {
          error(e.getMessage());
        }
      }
    };
    oWizard.runWizard();
  }

  /**
   * Returns true when the name is usable; otherwise shows a single error and returns false. An
   * empty name is reported before any duplicate check. The loop stops at the first tool whose
   * external name equals sName, compared case-sensitively, and a null tool list counts as empty.
   */
  private boolean checkName(OiscsInstallComponent oComponent, String sName)
  {
    String sError = null;
    if (sName.length() == 0)
      sError = OisruUIResourceLoader.getString("S_CONFIG_TOOL_NAME_EMPTY");
    OiscuUniqueVector v = oComponent.getConfigToolManager().getConfigTools();
    for (int i = 0; sError == null && v != null && i < v.size(); i++)
      if (sName.equals(((OiscsConfigToolDetails) v.elementAt(i)).getExternalName()))
        sError = OisruUIResourceLoader.getString("S_CONFIG_TOOL_NAME_EXISTS", new Object[] { sName });
    if (sError != null)
      error(sError);
    return sError == null;
  }

  public void onDeleteConfigTool(OiscsInstallComponent oComponent, OiscsConfigToolDetails oTool)
  {
    if (oComponent == null || oTool == null || oComponent.isImported())
      return;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_DELETE_CONFIG_TOOL",
                                                                  new Object[] { oTool.getExternalName() }),
                                  OisruUIResourceLoader.getString("S_CONFIRMATION"), 1, 3);
    // Only an explicit Yes deletes; any other answer keeps the tool.
    boolean bDelete = oAlert.getAlertStatus() == Alert.YES;
    oAlert.dispose();
    if (!bDelete)
      return;
    // The generated constants go first and the tool is cleaned up, then the tool leaves the
    // component's list, and only then is the change recorded.
    oTool.deleteGeneratedConstants();
    oTool.cleanup();
    oComponent.getConfigToolManager().getConfigTools().removeElement(oTool);
    changed(oComponent);
  }

  /** Writes the tool's specification file where the user says. */
  public void onExportConfigTool(OiscsInstallComponent oComponent, OiscsConfigToolDetails oTool)
  {
    // Only tools that have a post-install tool, that is those made from a specification file, can
    // be exported.
    if (oTool == null || oTool.getPostInstallTool() == null)
      return;
    OivuFileDialog dlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString("S_EXPORT_CONFIG_TOOL"),
                                            FileDialog.SAVE);
    // The dialog opens in the last folder used for specification files and proposes the tool's
    // internal name plus ".spec". The folder finally chosen is stored back for the next time.
    dlg.setDirectory(OisuaDefaultInfo.getConfigSpecLocation());
    dlg.setFile(oTool.getInternalName() + ".spec");
    dlg.show();
    // A null file name means the dialog was cancelled, so neither the folder nor any file is
    // written.
    if (dlg.getFile() == null)
      return;
    OisuaDefaultInfo.setConfigSpecLocation(dlg.getDirectory());
    oTool.generateSpecFile(new java.io.File(dlg.getDirectory(), dlg.getFile()).getPath());
  }

  /**
   * Records a CONFIG_TOOLS modification on the component, refreshes the configuration tools tree
   * node and marks the app container dirty. A failure to register the change is swallowed, so the
   * refresh and the dirty flag still happen.
   */
  private void changed(OiscsInstallComponent oComponent)
  {
    try
    {
      oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.CONFIG_TOOLS,
                                                            OiscsComponentChangeManager.MODIFIED);
    }
    catch (OiscuTextException e)
    {
      // the change is still shown
    }
    refreshTreeNode("configToolLabel");
    OisuaTreeManager oTrees = OisuaTreeManager.getTreeManager();
    // The component is marked dirty only when a tree exists and its app component is an
    // OisuaAppContainer.
    if (oTrees.getTree() != null && oTrees.getTree().getAppComponent() instanceof OisuaAppContainer)
      ((OisuaAppContainer) oTrees.getTree().getAppComponent()).setComponentDirty();
  }

  /**
   * Shows sMessage in a one-button error alert, then disposes it.
   */
  private void error(String sMessage)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(sMessage, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }
}
