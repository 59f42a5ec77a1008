/*
 * Base class of the install unit managers; the concrete managers do the opening, closing,
 * importing and verify or stage work. This class adds the dialog path for opening: file dialog,
 * then the remembered folder, then open(String, int). It forwards imports to the application's
 * component manager, and enableDetail switches the shown detail panel according to
 * OisuaMenuManager.isStageRunning. When m_oAppContainer is null, dialogs have no owner frame,
 * imports return null and enableDetail does nothing.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurEnableDetailListener;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * What the managers of install units (components, patches, patch sets) share: opening a unit
 * chosen in a file dialog or by its file, importing from a stage, and keeping the detail panel
 * read-only while a verify or stage run goes on.
 */
public abstract class OisuaIInstallUnitManager
{
  /** Unit types of OiscsInstallUnit: component, patch, patch set. */
  public static final int COMPONENT_TYPE = 1;

  /**
   * Shared with subclasses; read here for the frame, the component manager and the detail panel.
   */
  protected OisuaAppContainer m_oAppContainer;
  protected OisuaCursorManager m_oCursorManager;

  public abstract void addPropertyChangeListener(OisuaPropertyChangeListener listener);

  public abstract void removePropertyChangeListener(OisuaPropertyChangeListener listener);

  public abstract void openInstallUnits(Vector vLocations);

  /**
   * Opens the unit of the type from its file; null when it could not be opened.
   */
  public abstract OiscsInstallUnit open(String sLocation, int iInstallUnitType);

  public abstract Vector importComponent(String sStageLocation, OiiiStageInventory oStageInventory,
                                         OiiiCompInstallID[] oCompIDs);

  public abstract Vector importComponent(String sStageLocation, OiiiStageInventory oStageInventory,
                                         OiiiStageCompInvEntry[] oCompIDs, boolean bImportDependees);

  public abstract String getFileNameExtension(int iInstallUnitType);

  public abstract void close(OiscsInstallUnit oUnit, int iInstallUnitType);

  public abstract void close(OiscsInstallUnit oUnit, boolean bWithSave, int iInstallUnitType);

  public abstract void closeAll();

  public abstract void setComponentDirty();

  public abstract void setComponentClean();

  /** Verifies (iType 0) or stages (1) the component; bNew: a new verification. */
  protected abstract void doVerifyStage(OiscsInstallComponent oComponent, int iType, boolean bNew);

  /** Asks the user whether to stop the verification or staging running. */
  protected abstract void stopVerifyStage();

  /**
   * Asks for a component file and opens it.
   */
  public OiscsInstallUnit open()
  {
    // Goes through the dialog path with the component type.
    return open(COMPONENT_TYPE);
  }

  /**
   * Opens the component file (a recently used one or one given on the command line).
   */
  public OiscsInstallUnit open(String sLocation)
  {
    // Shows no dialog and updates no folder; the location goes straight to the subclass's open.
    return open(sLocation, COMPONENT_TYPE);
  }

  /**
   * Asks for a file of the unit type and opens it; null when the user cancels.
   */
  public OiscsInstallUnit open(int iInstallUnitType)
  {
    // Mode 0 opens a load dialog in the last component folder, with no file preselected.
    String sLocation = getLocation("S_OPEN_COMP_TITLE", OisuaDefaultInfo.getCompOpenOrSaved(), null, 0);
    if (sLocation == null)
      return null;
    // Example: choosing /work/a.xml stores /work for the next dialog. If getParent gives null, the
    // setter ignores it.
    OisuaDefaultInfo.setCompOpenOrSaved(new File(sLocation).getParent());
    return open(sLocation, iInstallUnitType);
  }

  /**
   * Asks for a stage (its products.xml) and imports units chosen from it.
   */
  public Vector importComponent()
  {
    // the import of the component manager takes 0 for components (1 patches, 2 patch sets)
    return importInstallUnit(OisuaComponentManager.COMPONENT);
  }

  /**
   * Importing goes through the component manager, which imports patches and patch sets too.
   */
  public Vector importInstallUnit(int iInstallUnitType)
  {
    // A missing container or component manager gives null instead of a NullPointerException.
    OisuaComponentManager oCM = m_oAppContainer == null ? null : m_oAppContainer.getComponentManager();
    // When this object is itself the component manager, the method returns null, so it never calls
    // itself.
    return oCM == null || oCM == this ? null : oCM.importInstallUnit(iInstallUnitType);
  }

  /**
   * Asks for a file: the title is a resource key, iMode 0 opens and 1 saves. The full path, or
   * null when the user cancels.
   */
  protected String getLocation(String sTitleID, String sDirectory, String sFileName, int iMode)
  {
    // With no container, the dialog has no owner frame.
    Frame oFrame = m_oAppContainer == null ? null : m_oAppContainer.getContainer().getFrame();
    OivuFileDialog oDlg = new OivuFileDialog(oFrame, OisruUIResourceLoader.getString(sTitleID),
                                             iMode == 1 ? FileDialog.SAVE : FileDialog.LOAD);
    if (sDirectory != null)
      oDlg.setDirectory(sDirectory);
    if (sFileName != null)
      oDlg.setFile(sFileName);
    // The dialog is modal, so show() returns only after the user closes it, and only then can
    // getFile be read.
    oDlg.setModal(true);
    oDlg.show();
    // Cancel leaves the file null, and a blank name is treated the same way.
    if (oDlg.getFile() == null || oDlg.getFile().trim().length() == 0)
      return null;
    // Joins the dialog's folder and file name into one path.
    return new File(oDlg.getDirectory(), oDlg.getFile()).getPath();
  }

  /**
   * Makes the shown detail panel read-only while a verify or stage run goes on, and editable
   * again after it.
   */
  protected void enableDetail()
  {
    if (m_oAppContainer == null)
      return;
    // Only a shown panel that implements OisurEnableDetailListener is changed; other panels stay
    // as they are.
    Component oShown = m_oAppContainer.getTreeDetail().getShownComponent();
    if (oShown instanceof OisurEnableDetailListener)
      ((OisurEnableDetailListener) oShown).setEnabled(!OisuaMenuManager.getMenuManager(m_oAppContainer).isStageRunning());
  }
}
