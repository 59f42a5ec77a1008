/*
 * Applies patches to the Oracle home as one wizard step, drawing on up to three sources: patches
 * attached to an install API session, updates recorded before an installer reboot, and auto-update
 * downloads named in the inputs. initialize must run before doOperation, because it sets the
 * Oracle home, progress listener and inputs that every later step reads. Each source is resolved
 * to patch references, then passed through apply. apply keeps only patches that suit this platform
 * and whose required components are installed, runs binary patching on them, and then checks the
 * inventory for each one. Failures are logged or reported as warnings and never stop the
 * operation.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.pai.PatchAttachmentInfo;
import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.OracleHomeInventory;
import com.oracle.cie.gdr.external.Patch;
import com.oracle.cie.gdr.external.PatchReference;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.nextgen.patching.BinaryPatchingHelper;
import oracle.sysman.nextgen.patching.NextGenPatchHelper;
import oracle.sysman.nextgen.wizard.operation.NextGenInstallOperator;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiicNextGenApplyPatchWCCE implements OiifbWizOperation
{
  private static final Logger               _logger                          = Logger.getLogger(OiicNextGenApplyPatchWCCE.class.getName());

  private OiicPullSession                   m_pullSession;
  private OiicSessionInterfaceManager       m_interfaceManager;

  /**
   * Normalized Oracle home path, set in initialize; used as the target for binary patching and for
   * both inventory reads.
   */
  private String _oracleHome;

  public OiicNextGenApplyPatchWCCE(OiicPullSession pullSession)
  {
    this.m_pullSession = pullSession;
  }

  public static String                      FILE_SEP                         = File.separator;
  private OiifrProgressActionListener       _progressListener;
  Inputs              _inputs;

  @Override
  public void initialize() throws OiifbEndIterateException
  {

    // Passing the path through getStandardForm means patching and the inventory lookups all use
    // the same path string.
    _oracleHome = OiixPathOps.getStandardForm((String) m_pullSession.getContext().getVariable("ORACLE_HOME").getValue());
    _logger.finest( "Oracle Home value set as " + _oracleHome);
    m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
    // The listener may be null, so every use below checks it first.
    _progressListener = (OiifrProgressActionListener) m_interfaceManager.getProgressListener();
    _inputs = InputHandler.getInputs();
  }

  @Override
  public void dispose()
  {
    // Nothing to do for now
  }

  @Override
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    String progMessage = OiixResourceBundle.getString( "oracle.sysman.oii.oiir.OiirRuntimeRes","S_PHASE_INPROGRESS_AUTO_UPDATES");

    // 16384 is the auto-updates install phase
    if (_progressListener != null){
      _progressListener.onStartPhase(OiifrProgressPhases.AUTO_UPDATES);
      _progressListener.setStatus(progMessage);
    }
    // Only install API sessions carry patch attachment info; other session types go straight to
    // the reboot check.
    if (this.m_pullSession instanceof OiicNextGenInstallAPISession) {
      PatchAttachmentInfo patchAttachmentInfo = ((OiicNextGenInstallAPISession) this.m_pullSession).getPatchAttachmentInfo();
      if (patchAttachmentInfo != null && !patchAttachmentInfo.getPatchInfos().isEmpty()) 
      {
        File attachedPatchesLoc = null;
        List<File> patches = new ArrayList<>();
        try {
          // Attached patches are extracted into a swflib folder under the scratch path taken from
          // a system property.
          attachedPatchesLoc = new File(System.getProperty("oracle.installer.scratchPath"), "swflib");
          patches = PatchHelper.getInstance().extractPatches(patchAttachmentInfo.getPatchLocation(), attachedPatchesLoc, true);
        } catch (GdrException e) {
          _logger.severe("An error occurred while trying to get Patch Attachment.");
          _logger.throwing(OiicNextGenApplyPatchWCCE.class.getName(), "doOperation", e);
        }
        applyPatches(patches, "Patch Attachment");
      }
      else 
      {
          _logger.info("Patch attachment info is empty, skipping patch attachment installation");
      }
    }
    // On a rebooted run, the saved reboot properties give the installer-updates location, which is
    // always applied. Downloaded updates are applied only when the saved flag parses as true;
    // Boolean.parseBoolean gives false for null or any text other than "true" in any case.
    if (OiixInstallUtil.isOptionSet("oracle.installer.rebooted")) {
      _logger.finest( "The installer was rebooted.");
      Properties props = NextGenPatchHelper.getInstance().getRebootProperties();
      String installerUpdatesLoc = props.getProperty("INSTALLER_UPDATES_LOCATION");
      applyPatches(installerUpdatesLoc, "Installer Auto Updates");
          
      if (Boolean.parseBoolean(props.getProperty("oracle.installer.installUpdates"))) 
      {
        applyPatches(props.getProperty("oracle.installer.downloadLocation"), "Auto Updates");
      }
      else {
          _logger.info("oracle.installer.installUpdates property is set to false, skipping the checking of updates.");
      }     
    }
 
    // This check runs whether or not the reboot branch ran, and it reads the option and the inputs
    // rather than the saved properties.
    if (!OiixInstallUtil.isOptionSet("oracle.installer.installUpdates"))
    {
         _logger.info("oracle.installer.installUpdates property is set to false, skipping the checking of updates." );
    } 
    else if (!StringUtil.isNullOrEmpty(_inputs.getStringValue("oracle.installer.downloadLocation"))) 
    {
      applyPatches(_inputs.getStringValue("oracle.installer.downloadLocation"), "Auto Updates");
    }
    
    if (_progressListener != null){
      // Adds two percent to the progress before the phase is closed.
      _progressListener.addPercentage(2);
      _progressListener.onDonePhase(OiifrProgressPhases.AUTO_UPDATES);
    }
    // Returns 0 in every case, because patch failures surface only through logs and warnings.
    return 0;
  }

  /**
   * Resolves patch references from a list of extracted patch files, then shares the apply path
   * with the location-based overload below.
   */
  private void applyPatches(List<File> patches, String phaseName)
  {
    List<PatchReference> availablePatches = NextGenPatchHelper.getInstance().getPatchRefs(patches);
    apply(availablePatches, phaseName);
  }

  private void applyPatches(String patchesLocation, String phaseName)
  {
    List<PatchReference> availablePatches = NextGenPatchHelper.getInstance().getPatchRefs(patchesLocation);
    apply(availablePatches, phaseName);
  }
  
  /**
   * Verification runs even when applyBinaryPatching reports failure, so each patch that did not
   * land still gets its own warning.
   */
  private void apply(List<PatchReference> availablePatches, String phaseName) 
  {
    _logger.info("Applying " + phaseName);
    List<PatchReference> applicablePatches = getApplicablePatches(availablePatches);
    List<String> patchLocations = new ArrayList<>();
    for (PatchReference patch : applicablePatches)
      patchLocations.add(patch.getLocation());
    
    if (!applicablePatches.isEmpty()) 
    {
      if (BinaryPatchingHelper.getInstance().applyBinaryPatching(patchLocations, _oracleHome))
        _logger.info("Applying " + phaseName + " succeeded.");
      else
        _logger.severe("Applying " + phaseName + " failed.");
      verifyInstallation(applicablePatches, phaseName);
    } else {
        _logger.info("No patches to be applied in phase " + phaseName + ".");
    }
  }

  /**
   * Builds a set of name and version References from the Oracle home inventory and keeps a patch
   * only if that set contains all of the patch's required components. If the inventory cannot be
   * read, the set stays empty, so only patches with no required components pass. Patches for
   * another platform are dropped without a log entry. For example, a patch that needs two
   * components, only one of which is installed, is skipped with a warning.
   */
  private List<PatchReference> getApplicablePatches(List<PatchReference> availablePatches)
  {
    List<PatchReference> applicablePatches = new ArrayList<>();
    Set<Reference> installedComponents = new HashSet<>();
    try
    {
      OracleHomeInventory inventory = InventoryFactory.getOracleHomeInventory(new File(_oracleHome));
      for (Component comp : inventory.getInstalledComponents()) {
          installedComponents.add(new Reference(comp.getName(), comp.getVersion()));
      }
    }
    catch (InventoryException e)
    {
      _logger.severe("Error while reading the Inventory");
      _logger.severe(e.getMessage());
    }
    for (PatchReference patchRef : availablePatches)
    {
      if (NextGenPatchHelper.getInstance().isPatchApplicableOnCurrentPlatorm(patchRef.getLocation()))
      {
        // Copying the requirements into a HashSet makes containsAll rely on the equals and
        // hashCode of Reference.
        Set<Reference> patchComponents = new HashSet<>(NextGenPatchHelper.getInstance().getRequiredComponentsFromPatch(patchRef.getLocation()));
        if (installedComponents.containsAll(patchComponents))
        {
          _logger.info("Adding patch " + patchRef.toString() + " to the list of available patches.");
          applicablePatches.add(patchRef);
        }
        else {
            _logger.warning("Skiping patch " + patchRef.toString() + ". Required components are not installed.");
        }
      }
    }
    return applicablePatches;
  }

  /**
   * Reads the inventory again after patching and counts a patch as failed when getInstalledPatch
   * finds nothing for its ID. Failed IDs go both into a list and into a string with one ID per
   * line for the log. If the inventory cannot be read, nothing is verified and only the error is
   * logged.
   */
  private void verifyInstallation(List<PatchReference> patches, String phaseName)
  {
    try
    {
      OracleHomeInventory inventory = InventoryFactory.getOracleHomeInventory(new File(_oracleHome));
      List<String> failedPatches = new ArrayList<>();
      String failedPatchesStr = "";
      for (PatchReference patch : patches)
      {
        String patchId = String.valueOf(patch.getPatchID());
        Patch installedPatch = inventory.getInstalledPatch(patchId);
        if (installedPatch == null) {
          failedPatches.add(patchId);
          failedPatchesStr += patchId + System.lineSeparator();
        }
      }
      if (!failedPatches.isEmpty()) {
        _logger.warning("Error applying patches: " + System.lineSeparator() + failedPatchesStr);
        for (String patchId : failedPatches)
        {
          // Per-patch warnings reach the wizard only when the progress listener is a
          // NextGenInstallOperator; otherwise the log line above is the only record.
          if ((_progressListener != null) && ((_progressListener instanceof NextGenInstallOperator))) {
            ((NextGenInstallOperator)_progressListener).addWarningMessage(phaseName + " - " + "Error applying patch: " + patchId);
          }
        }
      }
    }
    catch (InventoryException e)
    {
      _logger.severe("Error while reading the Inventory");
      _logger.severe(e.getMessage());
    }
  }
}
