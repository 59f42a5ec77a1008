/*
 * Drives a full install as a chain of wizard steps built by getIterElements, with each step given
 * the index of its successor from the static index constants. Set-up fills the session context
 * from the command line and system properties, then picks the Unix group and the inventory
 * location. The source access opened by a step feeds the stage inventory, from which validateComps
 * and setupTopLevelList derive the offered top level components, the fast copy data and the
 * languages. Multi-disk stages are tracked by the current disk number, and library loaders taken
 * from the stage are also saved into the home's inventory. Going back to the location pages clears
 * everything derived from the former stage.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbConfigController;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterSessionVarWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocationUnixGroupWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPubInvCompsSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSHLocWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSummaryWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwTopLevelSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateDiskSpaceWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateShipHomeVarsWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwWelcomeWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiReleaseNotesInfo;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiij.OiijFastCopyData;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiiz.OiizStageVerifier;

/**
 * The session that installs components from a stage: it asks for the inventory, the stage,
 * the top level components and their home, plans the components to install, runs the install
 * actions and the configuration tools, and ends with the end of installation page.
 */
public class OiicInstallSession extends OiicPullSession
{
   private static final Logger _logger = Logger.getLogger(OiicInstallSession.class.getName());

   /** Counter of the step indices; the chains of the sessions and engines number their steps with it. */
   private static int s_iNextIndex;

   // The steps of the install chain, in the order getIterElements adds them.
   public static final int WELCOME_IND = getNextIndex(0);
   /**
    * Static initializers run in order. WELCOME_IND resets the counter and gets 0, so INV_LOC_IND
    * is 1, UNIX_GRP_IND is 2, and so on up to EXIT_SESSION_IND at 18. Moving or inserting a line
    * renumbers every later step.
    */
   public static final int INV_LOC_IND = getNextIndex();
   public static final int UNIX_GRP_IND = getNextIndex();
   public static final int INV_SETUP_IND = getNextIndex();
   public static final int SH_LOC_IND = getNextIndex();
   public static final int VALIDATE_SHIPHOME_IND = getNextIndex();
   public static final int SH_SETUP_IND = getNextIndex();
   public static final int PICK_SELMTHD_IND = getNextIndex();
   public static final int STG_PICK_COMP_IND = getNextIndex();
   public static final int PUBINV_PICK_COMP_IND = getNextIndex();
   public static final int DEP_ENGINE_IND = getNextIndex();
   public static final int COMPS_ENGINE_IND = getNextIndex();
   public static final int CLUSTER_VARS_IND = getNextIndex();
   public static final int SAVE_SETTINGS_IND = getNextIndex();
   public static final int SUMMARY_IND = getNextIndex();
   public static final int VALIDATE_DISKSPACE_IND = getNextIndex();
   public static final int ACTIONS_PHASE_IND = getNextIndex();
   public static final int POST_ACTIONS_IND = getNextIndex();
   public static final int EXIT_SESSION_IND = getNextIndex();

   /** Copy modes: normal copy, fast copy of the stage images, fast copy of a patch set. */
   public static final int NORMAL_COPY = 0;
   public static final int FAST_COPY = 1;
   public static final int PATCHSET_FAST_COPY = 2;

   /** The top level components the stage offers. */
   protected Vector m_availTopLevelIDs = new Vector();
   /** Whether the last check of the stage versions found them all usable. */
   protected boolean m_bFailedForStgVersionChk;

   private OiicInstaller m_installer;
   /**
    * Set only by the two-argument constructor; false otherwise.
    */
   private boolean m_bRepeat;
   /**
    * Disk 1 until ensureValidDisk switches to another disk.
    */
   private int m_iCurrentDisk = 1;
   private String m_sAccessFullPath;
   /**
    * Read lazily; m_bFastCopyDataRead tells a read that found nothing apart from one not yet
    * tried.
    */
   private OiijFastCopyData m_fastCopyData;
   private boolean m_bFastCopyDataRead;
   /**
    * Reset to NORMAL_COPY when going back into the location pages.
    */
   private int m_iFastMode = NORMAL_COPY;
   private long m_lLibsSpaceRequired;
   private OiiiReleaseNotesInfo m_readmeInfo;
   /**
    * True once initSession has run, so initialize does not run it a second time.
    */
   private boolean m_bSessionSet;

   public OiicInstallSession() throws OiifbEndIterateException
   {
      super();
   }

   /**
    * A session of the installer: its variables are set up at once and it becomes the session of
    * the interface manager.
    *
    * @param bRepeat whether another session may follow this one
    */
   public OiicInstallSession(OiicInstaller installer, boolean bRepeat) throws OiifbEndIterateException
   {
      // Runs the no-argument constructor first, then set-up, so the interface manager only
      // receives a session whose variables are ready.
      this();
      m_installer = installer;
      m_bRepeat = bRepeat;
      initSession();
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      if (im != null)
         im.setSession(this);
   }

   /** Sets the counter of step indices to the seed and gives the seed. */
   public static synchronized int getNextIndex(int iSeed)
   {
      // Resets the shared counter, so any later call restarts numbering from the seed:
      // getNextIndex(100) gives 100 and the next plain call gives 101.
      s_iNextIndex = iSeed;
      return s_iNextIndex++;
   }

   /** The next step index. */
   public static synchronized int getNextIndex()
   {
      // Post-increment: gives the current value, then advances; it is synchronized on the class
      // together with the seeded form.
      return s_iNextIndex++;
   }

   public OiicInstaller getInstaller()
   {
      return m_installer;
   }

   public boolean isRepeat()
   {
      return m_bRepeat;
   }

   /**
    * The loader of a library; one the install takes from the stage is also saved in the
    * libraries of the home's inventory, from where a deinstall, which has no stage, loads it.
    */
   public synchronized OiisLibraryLoader getLibLoader(OiiiLibraryID lid, int iType, int iOHIndex)
      throws IOException, OiifbCancelException
   {
      // The base class obtains the loader; this override only adds the save into the home.
      OiisLibraryLoader loader = super.getLibLoader(lid, iType, iOHIndex);
      OiiiInstallInventory inv = getInstallInventory();
      // Saves only when the library came with a stage (a source exists), the home index is valid
      // and the home's inventory has no compatible entry yet, so a repeated call does not save
      // again.
      if (loader != null && getSourceAccess() != null && inv != null && iOHIndex >= 0
          && inv.getCompatLibInvEntry(lid, iType, iOHIndex) == null)
      {
         try
         {
            inv.addLibrariesToHome(loader.getJarLoc(), iOHIndex, false);
         }
         catch (IOException e)
         {
            // A failed save is only logged and the loader is still returned; a later removal then
            // finds no entry in the home and falls back to the library area.
            _logger.warning("The library " + lid + " was not saved in the home: " + e.getMessage());
         }
      }
      return loader;
   }

   // ------------------------------------------------------------ set up

   /**
    * Sets up the variables of the session: the values given on the command line or in the
    * response file, the session mode, the group of the inventory and its location.
    */
   public void initSession() throws OiifbEndIterateException
   {
      // A fresh namespace table on each call, holding an empty table for the session context, so
      // repeated set-up discards earlier namespace entries.
      m_namespaceTable = new Hashtable();
      m_namespaceTable.put(m_sessionContext, new Hashtable());
      // Variables are loaded first because setUnixGroupName checks whether UNIX_GROUP_NAME was
      // already given.
      m_sessionContext.setVariables();
      String sType = System.getProperty("oracle.installer.sessionType");
      // An unset or empty oracle.installer.sessionType property means
      // OiicInstaller.INSTALL_SESSION.
      setSessionMode(sType == null || sType.length() == 0 ? OiicInstaller.INSTALL_SESSION : sType);
      setUnixGroupName(m_sessionContext);
      setInventoryLocation(getInvLoc());
      m_bSessionSet = true;
   }

   /** Sets up the variables, then the steps of the session. */
   public void initialize()
   {
      // Set-up runs only when no iterator exists and no constructor already ran it; a failure is
      // logged and the steps are still built.
      if (m_iter == null && !m_bSessionSet)
      {
         try
         {
            initSession();
         }
         catch (OiifbEndIterateException e)
         {
            _logger.warning("The session is not set up: " + e.getMessage());
         }
      }
      super.initialize();
   }

   /**
    * On Unix, the group owning the inventory (UNIX_GROUP_NAME), when not given: the group of the
    * inventory pointer file, else the current group.
    */
   protected void setUnixGroupName(OiicSessionContext ctx)
   {
      // Other systems set no group.
      if (!OiixInstallUtil.isUnix())
         return;
      OiisVariable var = ctx.getVariable(OiicSessionContextConstants.UNIX_GROUP_NAME);
      // A given non-empty value always wins.
      if (var != null && var.getValue() != null && var.getValue().toString().length() > 0)
         return;
      String sGroup = null;
      try
      {
         sGroup = OiipgPropertyLoader.getUnixProps().getProperty(OiipgPropertyLoader.INST_GROUP_PROP);
      }
      catch (IOException e)
      {
         _logger.finest("No inventory pointer: " + e.getMessage());
      }
      // An unreadable pointer file or one without the group falls back to the group of the running
      // process.
      if (sGroup == null || sGroup.length() == 0)
         sGroup = OiipgBootstrap.getCurrentGroupName();
      // With no group found anywhere, the variable is left as it was.
      if (sGroup == null || sGroup.length() == 0)
         return;
      try
      {
         ctx.setVarValue(OiicSessionContextConstants.UNIX_GROUP_NAME, sGroup);
      }
      catch (Exception e)
      {
         // A rejected value is only logged.
         _logger.finest("UNIX_GROUP_NAME not set: " + e.getMessage());
      }
   }

   // ------------------------------------------------------------ the steps

   public Vector getIterElements()
   {
      // Elements are added in the same order as the index constants, so element k is the step
      // numbered k: the welcome page is element 0 (WELCOME_IND) and the actions phase is element
      // 16 (ACTIONS_PHASE_IND). Both component pick pages lead to DEP_ENGINE_IND. Adding a step
      // means adding a constant and an element at the same place.
      Vector iterEls = new Vector();
      iterEls.addElement(new OiifwWelcomeWCDE(m_sessionContext, INV_LOC_IND));
      iterEls.addElement(new OiifwInvLocWCCE(m_sessionContext, UNIX_GRP_IND, INV_SETUP_IND));
      iterEls.addElement(new OiifwInvLocationUnixGroupWCDE(m_sessionContext, INV_SETUP_IND));
      iterEls.addElement(new OiicInvSetupWCCE(m_sessionContext, SH_LOC_IND));
      iterEls.addElement(new OiifwSHLocWCDE(m_sessionContext, VALIDATE_SHIPHOME_IND));
      iterEls.addElement(new OiifwValidateShipHomeVarsWCCE(m_sessionContext, SH_SETUP_IND));
      iterEls.addElement(new OiicInstSHSetupWCCE(m_sessionContext, PICK_SELMTHD_IND));
      iterEls.addElement(new OiicPickSelMethodWCCE(this, STG_PICK_COMP_IND, PUBINV_PICK_COMP_IND));
      iterEls.addElement(new OiifwTopLevelSelWCDE(m_sessionContext, DEP_ENGINE_IND));
      iterEls.addElement(new OiifwPubInvCompsSelWCDE(m_sessionContext, DEP_ENGINE_IND));
      iterEls.addElement(new OiicDepWizEngine(m_sessionContext, COMPS_ENGINE_IND));
      iterEls.addElement(new OiicCompsWizEngine(this));
      iterEls.addElement(new OiifwClusterSessionVarWCCE(m_sessionContext));
      iterEls.addElement(new OiicSessionSettingSaveWCCE(m_sessionContext));
      iterEls.addElement(new OiifwSummaryWCDE(m_sessionContext, VALIDATE_DISKSPACE_IND));
      iterEls.addElement(new OiifwValidateDiskSpaceWCCE(m_sessionContext));
      OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
      // Also recorded on the session, so the phase can be reached through getActionsPhaseWCDE.
      setActionsPhaseWCDE(actionsPhase);
      iterEls.addElement(actionsPhase);
      iterEls.addElement(new OiicInstPostActionsPhase(this));
      iterEls.addElement(new OiifwInstExitWCDE(m_sessionContext));
      return iterEls;
   }

   /** The steps that install the selected components (the API sessions run them on request). */
   protected Vector getIterElementsForInstall()
   {
      // Builds a fresh actions phase and replaces the one recorded by getIterElements.
      Vector iterEls = new Vector();
      OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
      setActionsPhaseWCDE(actionsPhase);
      iterEls.addElement(actionsPhase);
      iterEls.addElement(new OiicInstPostActionsPhase(this));
      iterEls.addElement(new OiifwInstExitWCDE(m_sessionContext));
      return iterEls;
   }

   /** Drops the objects of the pages shown before the install actions; they are not shown again. */
   public void disposeUnusedUIObjects()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      if (im != null)
         im.disposePreStateChangeElements();
   }

   /** Going back to the location pages: the plan and the components of the former stage are dropped. */
   public void onBackIntoLocations()
   {
      // Everything derived from the former stage is cleared, so a new stage is read afresh: the
      // plan, the offered components, the fast copy data (read again on the next getFastCopyData)
      // and the copy mode.
      m_sessionPlan.clearPlan();
      m_availTopLevelIDs.removeAllElements();
      m_fastCopyData = null;
      m_bFastCopyDataRead = false;
      m_iFastMode = NORMAL_COPY;
      // Loaders are dropped too, so later requests load them again.
      clearAllLibLoaders();
      deleteUnusedOHData(null);
   }

   /** Lets go of the read lock on the inventory (no other session of a chain follows). */
   public void releaseReaderLock()
   {
      // Does nothing when no area control exists.
      if (getInstallAreaControl() != null)
         getInstallAreaControl().releaseReaderLock();
   }

   // ------------------------------------------------------------ the stage

   public OiiiStageInventory getStageInventory()
   {
      OiiiSourceAccess sa = getSourceAccess();
      // Null until a source is opened.
      return sa == null ? null : sa.getStageInventory();
   }

   /** Reads the top level components the stage offers (for the platform only when asked). */
   public void setupTopLevelList(boolean bPlatSpecific) throws IOException
   {
      // The list is replaced before validation, so a failure in validateComps leaves it empty.
      m_availTopLevelIDs = new Vector();
      Vector vComps = validateComps(bPlatSpecific);
      for (int i = 0; i < vComps.size(); i++)
      {
         // The stage inventory is non-null here, because validateComps throws otherwise.
         OiiiStageCompInvEntry scie = getStageInventory().getStageCompInvEntry((OiiiCompInstallID)vComps.elementAt(i));
         // Only entries flagged as top level are kept, in stage order.
         if (scie != null && scie.isTopLevel())
            m_availTopLevelIDs.addElement(vComps.elementAt(i));
      }
   }

   /**
    * The components of the stage for the platform of the installer; fails when there are none,
    * or when one needs a later installer than this one.
    */
   public Vector validateComps(boolean bCheckPlat) throws IOException
   {
      OiiiStageInventory stageInv = getStageInventory();
      Vector comps = stageInv == null ? null
                                      : stageInv.getAllCompsSet(0, OiixPlatform.getCurrentPlatform(), bCheckPlat);
      // No stage and no components both end in the S_INVALID_STAGE message naming the current
      // platform.
      if (comps == null || comps.isEmpty())
      {
         Object[] args = { OiixPlatform.getPlatformName(OiixPlatform.getCurrentPlatform()) };
         throw new IOException(MessageFormat.format(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                                 "S_INVALID_STAGE"), args));
      }
      // Set true before the scan and false only when a component fails the version check; a stage
      // without components leaves the flag as it was.
      m_bFailedForStgVersionChk = true;
      OiiiVersion instVer = OiicInstVersion.getCompatibleInstallerVersion();
      Vector vIDs = new Vector();
      for (int i = 0; i < comps.size(); i++)
      {
         OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)comps.elementAt(i);
         // The first component the check flags stops the scan; the message names the compatible
         // installer version, which oracle.installer.compatibility can change.
         if (scie.isStageVersionPreX(instVer.getVerString()))
         {
            m_bFailedForStgVersionChk = false;
            Object[] args = { instVer.getVerString() };
            throw new IOException(MessageFormat.format(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                                    "OUI-5005"), args));
         }
         // Only the IDs are returned, in stage order.
         vIDs.addElement(scie.getCompInstallID());
      }
      return vIDs;
   }

   /** The top level components the stage offers, or null when it offers none. */
   public OiiiCompInstallID[] getCompIDValueForToplevel()
   {
      // Null rather than an empty array when nothing is offered.
      if (m_availTopLevelIDs == null || m_availTopLevelIDs.isEmpty())
         return null;
      return (OiiiCompInstallID[])m_availTopLevelIDs.toArray(new OiiiCompInstallID[m_availTopLevelIDs.size()]);
   }

   /** Readies the stage for the choice of the top level components: the component jars are fetched. */
   public void prepareTopLevelSels(OiiiStageInventory stageInv) throws IOException
   {
      // Optimize runs before the prefetches; the fast copy data is read here too, so a later
      // getFastCopyData needs no fetch.
      stageInv.optimize();
      prefetchComponentJars();
      prefetchFastCopyXml();
   }

   /** Copies the install jars of the components of a stage over http to the scratch area beforehand. */
   protected void prefetchComponentJars()
   {
      OiiiSourceAccess sa = getSourceAccess();
      // Only stages reached over http are prefetched; other stages return at once.
      if (sa == null || !sa.isHttpStage())
         return;
      Vector vComps = sa.getStageInventory().getAllCompsVect(0);
      for (int i = 0; i < vComps.size(); i++)
      {
         OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)vComps.elementAt(i);
         try
         {
            // Each component is tried on its own; a failed fetch is logged and the loop goes on.
            sa.fetchCompInsJar(scie.getCompInstallID(), scie.getPlatforms(), sa.getTempLocation());
         }
         catch (IOException e)
         {
            _logger.info("The jar of " + scie.getCompInstallID() + " is fetched later: " + e.getMessage());
         }
      }
   }

   /** Reads the fast copy description of the stage (fastcopy.xml), when it has one. */
   protected void prefetchFastCopyXml()
   {
      // Marked read first, so a stage without the file is not asked again until
      // onBackIntoLocations resets the flag.
      m_bFastCopyDataRead = true;
      OiiiSourceAccess sa = getSourceAccess();
      String sFile = sa == null ? null : sa.fetchFastCopyXML();
      // A path that does not exist on disk counts as no data.
      m_fastCopyData = (sFile == null || !new File(sFile).exists()) ? null : new OiijFastCopyData(sFile);
   }

   /** What the stage says about copying its images at once; null when it says nothing. */
   public OiijFastCopyData getFastCopyData()
   {
      if (!m_bFastCopyDataRead)
         prefetchFastCopyXml();
      return m_fastCopyData;
   }

   /** The copy mode: NORMAL_COPY, FAST_COPY or PATCHSET_FAST_COPY. */
   public int getFastModeType()
   {
      return m_iFastMode;
   }

   public void setFastMode(int iMode)
   {
      // Stored unchecked; the documented values are NORMAL_COPY, FAST_COPY and PATCHSET_FAST_COPY.
      m_iFastMode = iMode;
   }

   /** The access file of the ship home (from its properties), with its path. */
   public String getAccessFullPath()
   {
      return m_sAccessFullPath;
   }

   public void setAccessFullPath(String sPath)
   {
      m_sAccessFullPath = sPath;
   }

   /** Number of the disk of the stage now in use. */
   public int getCurrentDiskNumber()
   {
      return m_iCurrentDisk;
   }

   /**
    * Makes sure the disk of the stage with the label and number is at hand: the disk directory
    * beside the current one (DiskN), else where the user points to. Gives the stage directory
    * of the disk, ending with a separator.
    */
   public String ensureValidDisk(String sLabel, int iDisk) throws OiiiDiskNotFoundException
   {
      // With FROM_LOCATION /m/Disk1/stage/products.xml and iDisk 2, the default is /m/Disk2/stage;
      // if that directory has a matching label it is used without asking.
      String sDefault = getDefaultDiskLocation(iDisk);
      String sLoc = sDefault;
      if (!isValidDisk(sLoc, sLabel))
      {
         OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
         // Without an interface manager nobody can be asked, so the disk counts as not found.
         if (im == null)
            throw new OiiiDiskNotFoundException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                            "S_USER_CANCEL_DISK_FIND",
                                                                            new Object[] { sLabel }));
         sLoc = im.getDiskLocation(sDefault, sLabel, iDisk);
         // The answer may name a file inside the stage; its parent directory is then used.
         if (sLoc != null && !new File(sLoc).isDirectory())
            sLoc = OiixPathOps.getParentDir(sLoc);
         // A null answer, or one that still does not match, is treated as a cancel.
         if (!isValidDisk(sLoc, sLabel))
            throw new OiiiDiskNotFoundException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                            "S_USER_CANCEL_DISK_FIND",
                                                                            new Object[] { sLabel }));
      }
      // Updated only after a valid disk is found; on failure the previous number stays.
      m_iCurrentDisk = iDisk;
      sLoc = OiixPathOps.getNativeForm(sLoc);
      // /m/Disk2/stage becomes /m/Disk2/stage/ on Unix.
      return sLoc.endsWith(File.separator) ? sLoc : sLoc + File.separator;
   }

   /** The stage directory of disk iDisk beside the disk of FROM_LOCATION (.../DiskN/stage). */
   private String getDefaultDiskLocation(int iDisk)
   {
      String sFrom = getFromLocation();
      if (sFrom == null || sFrom.length() == 0)
         return null;
      // The stage directory is the parent of FROM_LOCATION, and its own parent must be named like
      // DiskN (any case) before another disk can be derived.
      File stageDir = new File(OiixPathOps.getNativeForm(sFrom)).getAbsoluteFile().getParentFile();
      File diskDir = stageDir == null ? null : stageDir.getParentFile();
      // Otherwise the current stage directory itself is the default, whatever disk is asked for.
      if (diskDir == null || diskDir.getParentFile() == null || !diskDir.getName().matches("(?i)disk\\d+"))
         return stageDir == null ? null : stageDir.getPath();
      return new File(new File(diskDir.getParentFile(), "Disk" + iDisk), stageDir.getName()).getPath();
   }

   /** Whether the directory holds a stage whose label (cdlabel.properties), if any, is the one asked for. */
   private static boolean isValidDisk(String sDir, String sLabel)
   {
      if (sDir == null || !new File(sDir).isDirectory())
         return false;
      File label = new File(sDir, OiizStageVerifier.CDLABEL_FILENAME);
      // A missing label file, or no label asked for, means any existing directory is accepted.
      if (!label.exists() || sLabel == null)
         return true;
      Properties props = new Properties();
      try
      {
         InputStream in = new FileInputStream(label);
         try
         {
            props.load(in);
         }
         finally
         {
            in.close();
         }
      }
      catch (IOException e)
      {
         // An unreadable label file rejects the directory.
         return false;
      }
      String s = props.getProperty("LABEL");
      // A label file without LABEL accepts the directory.
      return s == null || s.equals(sLabel);
   }

   // ------------------------------------------------------------ languages

   /** The languages chosen when none are given: English and the language of the user, if the component has it. */
   public String[] getDefaultLanguageSelection(OiiiCompInstallID cid)
   {
      Vector v = new Vector();
      // English always comes first.
      v.addElement(Locale.ENGLISH.toString());
      String sLang = OiixLanguage.getDefaultLocale().toString();
      // With a French default locale, fr is added when the component lists fr or lists no
      // languages, giving {en, fr}; an English locale adds nothing more.
      if (!v.contains(sLang) && hasLanguage(cid, sLang))
         v.addElement(sLang);
      return OiixLanguage.getStringArray(v);
   }

   /** Adds the language of the user to the selected languages, if the component has it. */
   public void setDefaultLocale(OiisVariable langVar, OiiiCompInstallID cid)
   {
      if (langVar == null)
         return;
      String sLang = OiixLanguage.getDefaultLocale().toString();
      Vector v = OiixLanguage.getLangsVector(langVar.getValue());
      // The user's language is appended only when it is missing from the current value and the
      // component offers it.
      if (v.contains(sLang) || !hasLanguage(cid, sLang))
         return;
      v.addElement(sLang);
      try
      {
         langVar.setValue(OiixLanguage.getStringArray(v), true);
         _logger.info("DefaultifyLanguages : added " + sLang);
      }
      catch (Exception e)
      {
         // A rejected value is only logged; the selection stays as it was.
         _logger.info("DefaultifyLanguages : " + sLang + " not added: " + e.getMessage());
      }
   }

   private boolean hasLanguage(OiiiCompInstallID cid, String sLang)
   {
      OiiiStageInventory inv = getStageInventory();
      OiiiStageCompInvEntry scie = (inv == null || cid == null) ? null : inv.getStageCompInvEntry(cid);
      Vector vLangs = scie == null ? null : scie.getLanguages();
      // An unknown component, a missing stage inventory or an empty language list all count as
      // offering every language.
      return vLangs == null || vLangs.isEmpty() || vLangs.contains(sLang);
   }

   // ------------------------------------------------------------ other data of the install

   /** Space the libraries of the session need in the home (bytes). */
   public void setLibsSpaceRequired(long lBytes)
   {
      m_lLibsSpaceRequired = lBytes;
   }

   /** The release notes of the top level component, copied from the stage. */
   public void setReadmeInfo(OiiiReleaseNotesInfo info)
   {
      m_readmeInfo = info;
   }

   /** Writes the end of installation messages gathered so far into the log. */
   public void saveEndOfInstallMessages()
   {
      String sMsgs = getEndMsgsText();
      // Nothing is logged when the gathered text is blank; otherwise the text follows the
      // S_END_OF_INSTALLATION heading on a new line.
      if (sMsgs.trim().length() > 0)
         OiiolTextLogger.appendText(OiixResourceBundle.getString("S_END_OF_INSTALLATION") + OiiolTextLogger.NEW_LINE
                                    + sMsgs);
   }

   /**
    * Runs the step of the configuration framework that records the outcome of the configuration
    * tools of the session.
    *
    * @param bExitCondition whether the session is ending
    */
   public void runOuica(boolean bExitCondition)
   {
      OiifbConfigController controller = new OiifbConfigController();
      // The second argument is true unless the system property oracle.installer.config equals
      // "true", ignoring case, as Boolean.getBoolean reads it.
      controller.initialize(null, !Boolean.getBoolean("oracle.installer.config"), null, this);
      // bExitCondition is passed straight to runOuicaViaCfw.
      controller.runOuicaViaCfw(bExitCondition);
   }
}
