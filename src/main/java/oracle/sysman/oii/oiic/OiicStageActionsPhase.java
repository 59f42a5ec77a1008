package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifj.OiifjRemoveDlg;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressUIListener;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageArchiveInfo;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiStagePatchInvEntry;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisCompStaging;
import oracle.sysman.oii.oiis.OiisFileEntry;
import oracle.sysman.oii.oiis.OiisFileGroup;
import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.oii.oiis.OiisPatchDeps;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixResourceVariants;
import oracle.sysman.oii.oiix.OiixVectorOps;

// Wizard operation which stages and destages the components of the session plan.

public class OiicStageActionsPhase implements OiifbWizOperation, OiifrProgressUIListener {
  private final static Logger _logger = Logger.getLogger(OiicStageActionsPhase.class.getName());
  // Reference to the main session of the installer.
  private OiicStageTimeSession m_stgTimeSession = null;
  private int m_actionMode = 2;
  private OiicSessionPlan m_sessionPlan = null;
  private Thread m_stageThread = null;

  // private ProgressControl for Unified API.
  private OiifbProgressControl m_progCtrl = null;

  // Private progress listener
  private OiicStagingProgressListener m_stgProgListener = null;

  private Exception m_stgException = null;
  OiifjRemoveDlg m_remDlg = null;
  private OiifrProgressActionListener m_actnLstn;

  private long m_totSize;
  private long m_sizeSoFar;
  private int m_pctSoFar;

  private boolean m_interruptedInstall; 

  // Sets the progress control; a null argument is ignored.
  public void setProgressControl(OiifbProgressControl progCtrl) {
    if (progCtrl != null) {
      m_progCtrl = progCtrl;
    }
  }

  public OiifbProgressControl getProgressControl() {
    return m_progCtrl;
  }

  public void setProgressActionListener(OiifrProgressActionListener actnLstn) {
    m_actnLstn = actnLstn;
  }

  public OiifrProgressActionListener getProgressActionListener() {
    return m_actnLstn;
  }

  public void dispose() {
  }

  class OiStageThread implements Runnable {
    // private ProgressControl for Unified API.
    private OiifbProgressControl m_progCtrl = null;

    public OiStageThread(OiifbProgressControl progCtrl) {
      m_progCtrl = progCtrl;
    }

    public void run() {
      try {
        // Removals run before additions. endProgress runs only when both finish without an
        // exception. Any exception is kept in m_stgException for doOperation to rethrow after the
        // join.
        Vector remInfos = m_sessionPlan.getRemoves(10);
        Vector addInfos = m_sessionPlan.getAdditions(10);

        if (remInfos.size() > 0) {
          doDestages(remInfos);
        }
        if (addInfos.size() > 0) {
          doStages(addInfos);
        }
        endProgress();
      }
      catch (Exception e) {
        m_stgException = e;
        _logger.finest(StringUtil.getStackTrace(e));
      }
    }
  }

  public void setStagingProgressListener(OiicStagingProgressListener lstnr) {
    m_stgProgListener = lstnr;
  }

  public OiicStageActionsPhase(OiicStageTimeSession stgTimeSession) {
    this(stgTimeSession, null);
  }

  public OiicStageActionsPhase(OiicStageTimeSession stgTimeSession, OiifjRemoveDlg remdlg) {
    super();

    m_stgTimeSession = stgTimeSession;
    m_sessionPlan = stgTimeSession.getSessionPlan();
    // A null dialog selects staging mode. A non-null dialog selects remove mode, where this object
    // listens to the dialog.
    m_remDlg = remdlg; /* Remove action */
    // setProgressControl ignores null, so after construction m_progCtrl is never null.
    this.setProgressControl(new OiifbProgressControl());
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException {
    try {
      // An empty plan is written back to the session, but only in staging mode, not in remove
      // mode.
      if (m_sessionPlan.isEmpty() && (m_remDlg == null)) {
        m_stgTimeSession.setSessionPlan(m_sessionPlan);
      }
    }
    catch (Exception e) {
      _logger.finest(StringUtil.getStackTrace(e));
      throw new OiifbEndIterateException(e.getMessage());
    }
    doOperationInner();

    try {
      // doOperation blocks here until staging ends. An interrupted join is only logged.
      m_stageThread.join();
    }
    catch (InterruptedException ie) {
      _logger.finest(StringUtil.getStackTrace(ie));
    }
    // The interrupt flag is checked before the stored exception. A confirmed cancel is therefore
    // reported with the interrupt message, even though the thread also ended with a cancel
    // exception.
    if (m_interruptedInstall) {
      _logger.info("Thread was interrupted");
      throw new OiifbEndIterateException(OiixResourceBundle.getString("S_INSTALL_INTRRUPT"));
    }
    if (m_stgException != null) {
      throw new OiifbEndIterateException(m_stgException);
    }
    return 0;
  }

  /**
   * Failures while writing the inventory are logged and kept for doOperation to report. onDoneProgress is still sent.
   */
  private void endProgress() {
    try {
      OiiiStageAreaControl stgAreaCtrl = m_stgTimeSession.getStageAreaControl();
      stgAreaCtrl.updateInventory();
    }
    catch (OiifbCancelException ioe) {
      _logger.finest(StringUtil.getStackTrace(ioe));
      m_stgException = ioe;
    }
    catch (IOException ioe) {
      _logger.finest(StringUtil.getStackTrace(ioe));
      m_stgException = ioe;
    }
    catch (OiixJarModifyException jme) {
      _logger.finest(StringUtil.getStackTrace(jme));
      m_stgException = jme;
    }
    if (m_actnLstn != null) {
      m_actnLstn.onDoneProgress();
    }
  }

  public void doOperationInner() {
    _logger.finest("Before setting up listeners");
    if (m_remDlg == null) {
      if (m_stgTimeSession instanceof OiicStageSession) {
        OiicStageSession stgSession = (OiicStageSession) m_stgTimeSession;
        boolean bShowProgress = true;

        OiisVariable oShowProgress = stgSession.getSessionContext().getVariable("SHOW_INSTALL_PROGRESS_PAGE");
        // The value must be a Boolean, or the cast throws. An unset value leaves progress shown,
        // but silent mode below always hides it.
        if (oShowProgress.getValue() != null) {
          Boolean oShow = (Boolean) oShowProgress.getValue();
          bShowProgress = oShow.booleanValue();
        }

        if (OiicStageSession.isSilentMode()) {
          bShowProgress = false;
        }
        OiifwWizDialog wd = m_stgTimeSession.getWizardDialog();
        if (bShowProgress) {
          if (!stgSession.getMainFrame().isVisible()) {
            wd.hideSplashScr();
            stgSession.getMainFrame().show();
          }
          wd.setEnabledButton(OiifwWizDialog.NEXT, false);
          wd.setEnabledButton(OiifwWizDialog.BACK, false);
        }
      }
    }
    else { // this is a remove action.. set action listener and add
      // listener.
      setProgressActionListener(m_remDlg.getProgressActionListener());
      _logger.finest("Adding self as listener");
      m_remDlg.addProgressUIListener(this);
    }

    // Launch staging thread
    m_stageThread = new Thread(new OiStageThread(m_progCtrl));
    // As a daemon, this thread does not keep the JVM alive by itself.
    m_stageThread.setDaemon(true);
    // Both results are cleared before the thread starts, so nothing left over from an earlier run
    // is reported. The thread writes m_stgException, so the clearing cannot come after start.
    m_interruptedInstall = false;
    m_stgException = null;
    m_stageThread.start();
  }

  public void initialize() {
  }

  // Destage the components stored in the "destage list".
  public void doDestages(Vector remInfos) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, OiifbCancelException {

    int numPlanInfos = remInfos.size();
    OiicStagingPlanInfo remInfo;
    OiiiStageCompInvEntry locscie;
    OiiiStageAreaControl stgAreaCtrl = m_stgTimeSession.getStageAreaControl();

    checkCancel();
    if (m_actnLstn != null) {
      m_actnLstn.setStatus(OiixResourceBundle.getString("S_START_DESTAGE"));
      m_actnLstn.onStartDeinstall();
    }
    // Iterate destage list
    System.out.println("In doDestages : #planInfos = " + numPlanInfos);
    for (int i = 0; i < numPlanInfos; i++) {
      remInfo = (OiicStagingPlanInfo) remInfos.elementAt(i);
      locscie = remInfo.getInvEntry();
      OiiiCompInstallID delID = locscie.getCompInstallID();
      if (m_actnLstn != null) {
        m_actnLstn.onCurrentComponent(delID.getName() + ", " + ((delID.getVersion()).toString()));
        // Each entry adds 100 / numPlanInfos using integer division. Three entries add 33 each,
        // reaching 99 rather than 100.
        m_actnLstn.addPercentage(100 / numPlanInfos);
      }
      if (m_stgProgListener != null) {
        m_stgProgListener.onStageRemoval(remInfo);
      }
      // A preserved entry, or a removal of only some platforms, just narrows the platform list.
      // Files and the inventory entry are removed only when every platform goes.
      if (remInfo.shouldPreserveEntry() || (!remInfo.isRemovingAllPlats())) {
        Vector curPlats = locscie.getPlatforms();
        Vector remPlats = remInfo.getPlatforms();
        locscie.setPlatforms(OiixVectorOps.subtract(curPlats, remPlats));
      }
      else {
        removeCompFromTarget(stgAreaCtrl, locscie);
      }
      if (m_stgProgListener != null) {
        // Reported after entry i is handled, so the last entry reports 100 * (n - 1) / n, never
        // 100.
        m_stgProgListener.setPercent(100 * i / numPlanInfos);
      }
      checkCancel();
    }
  }

  private void removeCompFromTarget(OiiiStageAreaControl stgAreaCtrl, OiiiStageCompInvEntry locscie) {
    OiiiStageInventory stgInv = stgAreaCtrl.getStageInventory();

    OiiiCompInstallID delID = locscie.getCompInstallID();
    String dfLoc = stgAreaCtrl.genFileSysLoc(locscie.getGroupFilesLoc());
    File dfDir = new File(OiixPathOps.getNativeForm(dfLoc));
    OiixFileOps.recdelete(dfDir);
    String cjLoc = stgAreaCtrl.genFileSysLoc(locscie.getLocation());
    File cjDir = new File(OiixPathOps.getNativeForm(cjLoc));
    OiixFileOps.recdelete(cjDir);
    File delFile = new File(cjDir.getParent());
    String parPath;
    // File.delete removes only empty directories. The loop climbs and stops at the first directory
    // it cannot delete.
    do {
      parPath = delFile.getParent();
      delFile = new File(parPath);
    }
    while (delFile.delete());

    // This component is being destaged. Therefore, it will not be
    // referencing any members
    // remove it from their referencers list
    Vector dependees = locscie.getDependees();
    Enumeration depEn = dependees.elements();
    while (depEn.hasMoreElements()) {
      OiiiCompInstallID depID = (OiiiCompInstallID) depEn.nextElement();
      OiiiCompInvEntry dCie = stgInv.getCompatCompEntry(depID, 0);
      if (dCie != null) {
        dCie.removeReferencer(new OiiiCompIdOhPair(delID, 0));
      }
    }

    // remove this component inv entry from the inventory
    stgInv.removeCompInvEntry(delID, 0, locscie.getPlatforms());
  }

  // Stage the components stored in the "stage list".
  public void doStages(Vector addInfos) throws IOException, OiifbCancelException, OiifbUserEndException {
    int numAdditions = addInfos.size();
    OiicStagingPlanInfo addInfo;

    // Staging requires the session to be an OiicStageSession, or this cast throws.
    OiicStageSession stgSession = (OiicStageSession) m_stgTimeSession;

    checkCancel();
    if (m_actnLstn != null) {
      m_actnLstn.setStatus(OiixResourceBundle.getString("S_START_STAGE"));
      m_actnLstn.onStartPhase(2);
    }
    // m_totSize must be known before any data files are staged, since stageDataFiles divides by
    // it. Type 4 components add no size and stage no data files.
    m_totSize = 0;
    // Iterate stage list
    for (int i = 0; i < numAdditions; i++) {

      // Get inventory info and inventory entry
      addInfo = (OiicStagingPlanInfo) addInfos.elementAt(i);
      OiiiStageCompInvEntry remscie = addInfo.getInvEntry();

      if (remscie.getCompInstallID().getCompType() != 4) {
        Vector plats = addInfo.getPlatforms();
        long compSize = remscie.getFileSizeInfoEx().getSizeEx(null, plats);
        m_totSize += compSize;
      }
    }

    // Additions are staged from the last list element to the first, after the total size above has
    // been summed over the whole list.
    for (int i = numAdditions - 1; i >= 0; i--) {

      // Get inventory info and inventory entry
      addInfo = (OiicStagingPlanInfo) addInfos.elementAt(i);
      stageCompInPlan(addInfo);
    }
  }

  private void stageCompInPlan(OiicStagingPlanInfo addInfo) throws OiifbUserEndException, IOException, OiifbCancelException {
    OiicStageSession stgSession = (OiicStageSession) m_stgTimeSession;
    OiiiStageAreaControl stgAreaCtrl = stgSession.getStageAreaControl();
    OiiiStageInventory stgInv = stgAreaCtrl.getStageInventory();
    OiiiSourceAccess srcAcc = stgSession.getSourceAccess();

    try {

      OiiiStageCompInvEntry locscie = null;
      OiiiStageCompInvEntry remscie = addInfo.getInvEntry();
      Vector plats = addInfo.getPlatforms();
      OiiiCompInstallID cid = remscie.getCompInstallID();

      if (m_actnLstn != null) {
        m_actnLstn.onCurrentComponent(cid.getName() + ", " + ((cid.getVersion()).toString()));
      }

      // Get component staging information
      OiisCompStaging cs = stgSession.getCompStage(remscie);

      // Get the entry in the target inventory
      // corresponding to remscie
      locscie = stgInv.getMatchCompInvEntry(remscie);

      // If locscie is null, then no compatible inventory entry
      // was found in the target.
      // Make a new inventory entry for the component.
      if (locscie == null) {
        locscie = makeTrgtSCIE(stgAreaCtrl, remscie);

        // Stage libraries
        checkLibraries(srcAcc, stgAreaCtrl, cs);

        // Stage the jars for this component.
        fetchCompDefnJars(srcAcc, stgAreaCtrl, remscie, locscie, plats);
      }

      addInfo.setEntryNum(getCIEEntryNum(locscie));
      if (m_stgProgListener != null) {
        m_stgProgListener.onStageAddition(addInfo);
      }

      if (cid.getCompType() != 4) {
        stageDataFiles(stgAreaCtrl, srcAcc, cs, remscie, locscie, plats);

        // Update the platform list
        Vector curPlats = OiixVectorOps.union(locscie.getPlatforms(), plats);
        locscie.setPlatforms(curPlats);
      }

      // Add the inventory entry if it is new.
      if (locscie.isNewEntry()) {
        stgInv.addCompInvEntry(locscie, 0);
      }
      checkCancel();

    }
    catch (IOException ioe) {
      _logger.finest(StringUtil.getStackTrace(ioe));
      boolean cont = true;
      if (m_stgProgListener != null) {
        cont = m_stgProgListener.continueOnException(addInfo, ioe);
      }
      if (!cont) {
        throw new OiifbUserEndException("Session cancelled");
      }
    }
  }

  /**
   * Returns the number in the next-to-last path segment. For "a/comp/12/1.0" the segments give
   * "12", so the result is 12. Fewer than two slashes gives -1. A segment that is not a number,
   * as in the location of the first entry of a version ("a/comp/1.0/"), gives 0.
   */
  private int getCIEEntryNum(OiiiCompInvEntry cie) {
    int num = -1;
    String loc = OiixPathOps.getStandardForm(cie.getLocation());
    int lastSlashPos = loc.lastIndexOf('/');
    int penulSlashPos = -1;
    if (lastSlashPos != -1) {
      penulSlashPos = loc.lastIndexOf('/', lastSlashPos - 1);
    }
    if (penulSlashPos != -1) {
      String numStr = loc.substring(penulSlashPos + 1, lastSlashPos);
      System.out.println("In getCIEEntryNum : loc = " + loc + ", LSP = " + lastSlashPos + ", PSP = " + penulSlashPos + ", numStr = " + numStr);
      try {
        num = Integer.parseInt(numStr);
      }
      catch (NumberFormatException nfe) {
        num = 0;
      }
    }
    return num;
  }

  // Makes a new component inventory entry for the target inventory.
  private OiiiStageCompInvEntry makeTrgtSCIE(OiiiStageAreaControl stgAreaCtrl, OiiiStageCompInvEntry remscie) throws IOException {
    OiiiStageCompInvEntry locscie = null;
    OiiiCompInstallID cid = remscie.getCompInstallID();
    String localLoc = stgAreaCtrl.genCompInstallLocation(cid);
    Vector langs = remscie.getLanguages();
    // The new entry starts with no platforms. They are added by the union after its data files are
    // staged.
    Vector plats = new Vector();

    if (remscie instanceof OiiiStagePatchInvEntry) { // Patches
      locscie = new OiiiStagePatchInvEntry((OiiiPatchInstallID) cid, localLoc, genDataFileLoc(localLoc), langs, plats, localLoc, remscie.getStageArchiveInfo());
      OiisPatchDeps patchDeps = ((OiiiStagePatchInvEntry) remscie).getPatchDeps();
      ((OiiiStagePatchInvEntry) locscie).setPatchDeps(patchDeps);

    }
    else { /* regular and direct components */
      locscie = new OiiiStageCompInvEntry(cid, localLoc, genDataFileLoc(localLoc), langs, plats, localLoc, remscie.getStageArchiveInfo());
      locscie.setDeps(remscie.getDeps());
    }

    locscie.setFileSizeInfoEx(remscie.getFileSizeInfoEx());
    locscie.setInstVersions(remscie.getInstVersions());
    locscie.setTopLevel(remscie.isTopLevel());
    locscie.setNoPreReq(remscie.isNoPreReq());
    locscie.setNoProdHome(remscie.isNoProdHome());
    locscie.setSaveTimeTag(remscie.getSaveTimeTag());
    locscie.setUnsavedChanges(remscie.getUnsavedChanges());
    locscie.setStageTimeTag(remscie.getStageTimeTag());
    locscie.setSizeInfo(remscie.getSizeInfo());
    locscie.setAsNewEntry();

    return locscie;
  }

  private String genDataFileLoc(String compLoc) {
    return OiixPathOps.directorify(OiixPathOps.concatPath(compLoc, "DataFiles"));
  }

  // Stage libraries used by the component whose staging information
  // is passed as argument.
  private void checkLibraries(OiiiSourceAccess srcAcc, OiiiStageAreaControl stgAreaCtrl, OiisCompStaging cs) throws IOException, OiifbCancelException {

    OiisCompProperties cp = cs.getProperties();

    // Iterate through the different types of libraries and
    // check each type.
    for (int j = 0; j < 3; j++) {

      Vector libDeps = cp.getLibraryDeps(j);
      // Iterate through the list of required libraries
      for (Enumeration libs = libDeps.elements(); libs.hasMoreElements();) {
        OiiiLibraryID lid = (OiiiLibraryID) libs.nextElement();
        checkStageLibrary(srcAcc, stgAreaCtrl, lid, j);
      }
    }
  }

  // Checks that library with the given ID of the given type is staged
  // in the target.
  private void checkStageLibrary(OiiiSourceAccess srcAcc, OiiiStageAreaControl stgAreaCtrl, OiiiLibraryID lid, int libType)
      throws IOException, OiifbCancelException {

    OiiiLibInvEntry lie = null;
    checkCancel();
    // Check if the library is available in the target
    OiiiStageInventory stgInv = stgAreaCtrl.getStageInventory();
    lie = stgInv.getCompatLibEntry(lid, libType);

    if (lie == null) {
      // Library not available in the target
      OiiiStageInventory remStgInv = srcAcc.getStageInventory();
      OiiiLibInvEntry remLie = remStgInv.getCompatLibEntry(lid, libType);

      // Check if the library is available in the source
      if (remLie != null) {
        try {
          // The entry is recorded under the ID of the source library found as compatible, not the
          // requested ID.
          lid = remLie.getLibraryID();
          if (m_actnLstn != null) {
            m_actnLstn.setStatus("Staging library : " + lid.getName());
          }
          // The location of the copied library in the target.
          String remLoc = remLie.getLocation();
          String localLoc = stgAreaCtrl.genLibLocation(lid, libType);
          String libName = OiixPathOps.getFileName(remLoc);
          String copyLoc = stgAreaCtrl.genLibLoc(OiixPathOps.concatPath(localLoc, libName));

          // Copy the source lib jar to the target.
          copyLoc = srcAcc.fetchLibJar(lid, copyLoc, libType);

          lie = new OiiiLibInvEntry(lid, localLoc + libName);

          // Add the lib to the lib inventory of the target
          stgInv.addLibInvEntry(lie, libType);
        }
        catch (IOException ioe) {
          _logger.finest(StringUtil.getStackTrace(ioe));
          _logger.finest("Unable to stage " + lid);
          throw ioe;
        }
      }
    }

    // If the lib is available in the target, nothing needs to be
    // done.
  }

  // Copies the jars containing the definition, resources and help of
  // the component to the target.
  private void fetchCompDefnJars(OiiiSourceAccess srcAcc, OiiiStageAreaControl stgAreaCtrl, OiiiStageCompInvEntry remscie,
      OiiiStageCompInvEntry locscie, Vector plats) throws IOException, OiifbCancelException {

    checkCancel();
    OiiiCompInstallID cid = remscie.getCompInstallID();
    String localLoc = locscie.getLocation();
    String compJarLoc = stgAreaCtrl.genFileSysLoc(OiixPathOps.concatPath(localLoc, "compIns.jar"));

    // Copy the component instantiation jar.
    compJarLoc = srcAcc.fetchCompInsJar(cid, plats, compJarLoc);

    String compResLoc = stgAreaCtrl.genFileSysLoc(OiixPathOps.concatPath(localLoc, "resources/CompRes.jar"));
    // Copy the component resource jar.
    compResLoc = srcAcc.fetchCompResJar(cid, plats, compResLoc);

    String remHelpPath = OiixPathOps.concatPath(remscie.getLocation(), "help");
    String locHelpPath = stgAreaCtrl.genFileSysLoc(OiixPathOps.concatPath(localLoc, "help"));

    Locale[] langs = OiixLanguage.getLanguages();
    // Next, generate all resource variants based on the locale
    String[] variants = OiixResourceVariants.genResourceVariants(langs);

    // A help jar is requested for every resource variant. Variants missing from the source are
    // ignored.
    for (String variant : variants) {
      String helpFile = "CompHelp" + variant + ".jar";
      String remHelpLoc = OiixPathOps.concatPath(remHelpPath, helpFile);
      String locHelpLoc = OiixPathOps.concatPath(locHelpPath, helpFile);
      try {
        srcAcc.fetchSourceFile(remHelpLoc, locHelpLoc);
      }
      catch (Exception e) {
        // Just ignore not being able to stage help jars
      }
    }
  }

  private void stageDataFiles(OiiiStageAreaControl stgAreaCtrl, OiiiSourceAccess srcAcc, OiisCompStaging cs, OiiiStageCompInvEntry remscie,
      OiiiStageCompInvEntry locscie, Vector plats) throws IOException, OiifbCancelException {
    checkCancel();
    String localDFLoc = stgAreaCtrl.genFileSysLoc(locscie.getGroupFilesLoc());
    File dataFilesDir = new File(OiixPathOps.getNativeForm(localDFLoc));
    // mkdir creates only the last directory level, and its result is not checked.
    dataFilesDir.mkdir();

    OiisFileMap fm = cs.getFileMap();
    OiiiCompInstallID cid = remscie.getCompInstallID();

    Vector oldPlats = locscie.getPlatforms();
    Vector curPlats = OiixVectorOps.union(oldPlats, plats);

    // Check if the plats supports archived files
    boolean expandedStage = false;
    OiiiStageArchiveInfo archInfo = remscie.getStageArchiveInfo();

    // expandedStage becomes true if any requested platform has no archive. With no archive info it
    // stays false, and per-group archiving then decides.
    if (archInfo != null) {
      int numPlats = plats.size();
      for (int i = 0; i < numPlats; i++) {
        Integer platI = (Integer) plats.elementAt(i);
        if (!archInfo.isArchiveForPlat(platI.intValue())) {
          expandedStage = true;
        }
      }
    }

    // Iterate through all the file groups
    for (Enumeration fgs = fm.getFileGroupNames(); fgs.hasMoreElements();) {
      String gpName = (String) fgs.nextElement();
      if (m_actnLstn != null) {
        m_actnLstn.setStatus("Copying files for group : " + gpName);
      }
      OiisFileGroup fg = fm.getFileGroup(gpName);
      Vector unionPlatSets = fg.getRelevantPlatSetList(curPlats);
      Vector oldPlatSets = fg.getRelevantPlatSetList(oldPlats);
      // Only platform sets that the old platform list did not already cover are staged. Re-staging
      // a component for platforms it already has copies no data files.
      Vector newPlatSets = OiixVectorOps.subtract(unionPlatSets, oldPlatSets);
      Vector langSets = fg.getRelevantLangSetList((Vector) null);
      int numLS = langSets.size();
      int numPS = newPlatSets.size();
      // Iterate through all the language sets of the file group.
      for (int l = 0; l < numLS; l++) {
        int lsInd = ((Integer) langSets.elementAt(l)).intValue();
        // Iterate through all the platform sets of the given file group.
        for (int j = 0; j < numPS; j++) {
          int psInd = ((Integer) newPlatSets.elementAt(j)).intValue();

          stageFileGpSubset(srcAcc, cid, plats, localDFLoc, fg, lsInd, psInd, expandedStage);

          // Update the progress bar.
          if (m_actnLstn != null) {
            // Progress is tracked only while m_actnLstn is set. The staging listener's percentage
            // is updated only inside that branch.
            long fgSubsetSize = fg.getSizeForLPSetVals(lsInd, psInd);
            m_sizeSoFar += fgSubsetSize;
            // This is the share of m_totSize staged so far, rounded. With m_totSize 400 and
            // m_sizeSoFar 100 it gives 25. The listener gets only the increase over m_pctSoFar, so
            // the added values sum to the current percentage.
            int curPercent = (int) Math.rint((double) (100 * m_sizeSoFar) / m_totSize);
            int perAdd = curPercent - m_pctSoFar;
            m_actnLstn.addPercentage(perAdd);
            if (m_stgProgListener != null) {
              m_stgProgListener.setPercent(curPercent);
            }
            m_pctSoFar = curPercent;
          }
        }
      }
    }
  }

  // Stage a specific subset of the file group.
  private void stageFileGpSubset(OiiiSourceAccess srcAcc, OiiiCompInstallID cid, Vector plats, String localDFLoc, OiisFileGroup fg, int lsInd,
      int psInd, boolean expandedStage) throws IOException, OiifbCancelException {

    checkCancel();
    // get the group file name.
    String fgName = fg.getName() + "." + lsInd + "." + psInd + ".jar";

    Vector gpEntries = fg.getEntriesForLangPlatSet(lsInd, psInd);
    int numGpEntries = gpEntries.size();

    // An empty language/platform subset fetches nothing, not even the jar.
    if (numGpEntries <= 0) {
      return;
    }

    // The archived jar is requested even when expanded files will be fetched. If that request
    // fails, the expanded copy is forced.
    boolean fetchExpandedFiles = expandedStage || (!fg.isGroupArchived());

    try {
      // Check if archive file exists
      String localGpLoc = OiixPathOps.concatPath(localDFLoc, fgName);
      srcAcc.fetchCompFilesJar(cid, plats, fgName, localGpLoc);
    }
    catch (IOException ioe) {
      // If we could not find, go for expanded files.
      fetchExpandedFiles = true;
    }
    if (fetchExpandedFiles) {

      String localGpPath = OiixPathOps.concatPath(localDFLoc, "Expanded");
      String gpRelLoc = fg.getGroupLocation();
      // A group location of "." means the files sit directly under "Expanded".
      if (!gpRelLoc.equals(".")) {
        localGpPath = OiixPathOps.concatPath(localGpPath, gpRelLoc);
      }

      // Iterates through the files within a file group.
      try {
        for (int f = 0; f < numGpEntries; f++) {

          OiisFileEntry fEntry = (OiisFileEntry) gpEntries.elementAt(f);
          String fileLoc = OiixPathOps.getStandardForm(fEntry.getSource());

          String localGpFile = OiixPathOps.concatPath(localGpPath, fileLoc);
          localGpFile = OiixPathOps.getNativeForm(localGpFile);
          // Copy the file to the target.
          srcAcc.fetchCompFileForExpandedGroup(cid, plats, gpRelLoc, fileLoc, localGpFile);
        }
      }
      catch (IOException ioe) {
        // If we still can't find the stuff, throw the exception
        // if the group was not archived.
        if (!fg.isGroupArchived()) {
          throw ioe;
        }
      }
    }
  }

  public int getActionMode() {
    return m_actionMode;
  }

  // implemented for Unified API ProgressUIListener.
  public void onInstall() {
    _logger.finest("Call to onInstall");
  }

  public void onCancel() {
    _logger.finest("Call to onCancel");
    // Cancel suspends the progress control. onResume or onCancelConfirm decides what follows.
    m_progCtrl.suspend();
  }

  public void onCancelConfirm(boolean cancelSession) {
    _logger.finest("Call to onCancelConfirm");
    // The flag is set before the confirmation is forwarded, so doOperation reports an interrupt
    // once the thread ends.
    m_interruptedInstall = true;
    m_progCtrl.confirmCancel(new Boolean(cancelSession));
  }

  public void onResume() {
    _logger.finest("Call to onResume");
    m_progCtrl.resume();
  }

  /**
   * Cancellation takes effect only where this is called: between components, before each library,
   * and before each file group subset.
   */
  private void checkCancel() throws OiifbCancelException {
    if (!m_progCtrl.canContinue()) {
      String exMsg = OiixResourceBundle.getString("S_USER_CANCEL");
      throw new OiifbCancelException(exMsg, true);
    }
  }
}
