/*
 * Runs a wizard session and holds the state its steps share. The constructor makes the variable
 * context and an empty plan. The conditional iterator over getIterElements is built once and
 * driven by doOperation. setupAccessObjects opens the source and empties the cache of component
 * installations, because those were made from the old source. getCompInstall then rebuilds
 * installations lazily, one per install ID. Library loaders are cached by type, library and home
 * index and reused until cleared. Mode checks read system properties on every call. dispose tears
 * everything down so a later doOperation starts over.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import com.oracle.cie.gdr.installation.Installer;

import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.factory.GdrSessionFactory;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmGraphicInterfaceManager;
import oracle.sysman.oii.oiif.oiifm.OiifmMainFrame;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiNextGenSourceAccess;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiio.oiiol.OiiolCopyLogInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiio.oiioz.OiiozResponseFile;
import oracle.sysman.oii.oiip.oiipg.OiipgActionsPhase;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompLoadingException;
import oracle.sysman.oii.oiis.OiisDialogLibLoader;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiis.OiisPatchSetInstallation;
import oracle.sysman.oii.oiis.OiisQueryLibLoader;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixTeePrintStream;
import oracle.sysman.oii.oiix.OiixUtilityOps;

/**
 * A session of the installer: it walks its chain of wizard steps (getIterElements) with a
 * conditional iterator, and holds what the steps share: the session variables, the plan of
 * the components added or removed, the source (stage) and the inventory, the installations of
 * the selected components and the libraries they use.
 */
public abstract class OiicPullSession implements OiifbWizOperation, OiicInstallTimeSession
{
   private static final Logger _logger = Logger.getLogger(OiicPullSession.class.getName());

   /**
    * These are the codes getSessionType returns; each matches the property value held in the
    * OiicInstaller constant of the same name.
    */
   public static final int UNKNOWN_SESSION = 0;
   public static final int INSTALL_SESSION = 1;
   public static final int DEINSTALL_SESSION = 2;
   public static final int CLONE_SESSION = 3;
   public static final int ADDNODE_SESSION = 4;
   public static final int LANGADDON_SESSION = 5;
   public static final int STAGE_SESSION = 6;

   /**
    * These library types form the first part of each loader cache key, and loadLibrary makes a
    * dialog loader for any value other than ACTION_LIB and QUERY_LIB.
    */
   public static final int ACTION_LIB = 0;
   public static final int QUERY_LIB = 1;
   public static final int DIALOG_LIB = 2;

   protected OiicSessionContext m_sessionContext;
   protected OiicSessionPlan m_sessionPlan;
   protected OiifbWizIterator m_iter;
   /**
    * Maps each component context to a Hashtable of its variables; createComponentNamespaces adds
    * tables but never replaces one already present.
    */
   protected Hashtable m_namespaceTable = new Hashtable();

   private OiiiSourceAccess m_sourceAccess;
   /**
    * Made once by getLangAddonInstaller and kept for the rest of the session; getNextGenInstaller
    * returns it, so it stays null until a next generation language add-on source is set up.
    */
   private Installer m_langAddonInstaller;
   private OiiiInstallAreaControl m_installAreaControl;
   /**
    * When set, this takes precedence over INVENTORY_LOCATION in getInvLoc; setAreaControls sets it
    * only when it found a location.
    */
   private String m_sInvLoc;
   /**
    * Installations keyed by component install ID; m_vCompInstalls holds the same objects in
    * creation order, and the two are always emptied together when a source is opened or the
    * session is disposed.
    */
   private Hashtable m_htCompInstalls = new Hashtable();
   private Vector m_vCompInstalls = new Vector();
   private Hashtable m_htPSetInstalls = new Hashtable();
   /**
    * Keys have the form "type:library:home index", built in getLibLoader.
    */
   private Hashtable m_htLibLoaders = new Hashtable();
   private OiiodDepEngine m_depEngine;
   private OiifwActionsPhaseWCDE m_actionsPhase;
   private OiipgActionsPhase m_pgActionsPhase;
   private OiixProgressListener m_progressListener;
   /**
    * -1 means no override, so getOHIndex looks the home up in the inventory each time it is asked.
    */
   private int m_iOHIndex = -1;
   private int m_iAppltopIndex = -1;
   /**
    * A session counts as successful until told otherwise; m_bSuccessDefaulted records whether
    * setSuccessfullInstallation was ever called.
    */
   private boolean m_bSuccessfulInstallation = true;
   private boolean m_bSuccessDefaulted = true;
   private boolean m_bSuccessfulOptionalTools = true;
   private boolean m_bSuccessfulRecommendedTools = true;
   private boolean m_bRemoteOperationSuccessful = true;
   private boolean m_bInstRootSHNeeded;
   /**
    * True only while doOperation is running the chain.
    */
   private boolean m_bInstallInProgress;
   private Vector<String> m_vOnRebootExitTools;
   private OiicInstallReboot m_rebootInfo;
   private ArrayList m_listInstantiates;
   private String m_sCustomRootShMessage;
   private String m_sSessionMode;
   private Vector m_vEndMsgs = new Vector();
   private Vector m_vVolumeInfo;

   protected OiicPullSession()
   {
      // The context is handed this session and both objects exist before any step runs; a subclass
      // may replace the plan later with setSessionPlan.
      m_sessionContext = new OiicSessionContext(this);
      m_sessionPlan = new OiicSessionPlan();
   }

   // ------------------------------------------------------------ the kind of session

   /** The kind of session, from the oracle.installer.sessionType property. */
   public static int getSessionType()
   {
      // The property is read again on every call, so every mode check follows it; a value that
      // matches none of OiicInstaller's names yields UNKNOWN_SESSION.
      String s = System.getProperty("oracle.installer.sessionType", "");
      if (s.equals(OiicInstaller.INSTALL_SESSION))
         return INSTALL_SESSION;
      if (s.equals(OiicInstaller.DEINSTALL_SESSION))
         return DEINSTALL_SESSION;
      if (s.equals(OiicInstaller.CLONE_SESSION))
         return CLONE_SESSION;
      if (s.equals(OiicInstaller.ADDNODE_SESSION))
         return ADDNODE_SESSION;
      if (s.equals(OiicInstaller.LANGADDON_SESSION))
         return LANGADDON_SESSION;
      if (s.equals(OiicInstaller.STAGE_SESSION))
         return STAGE_SESSION;
      return UNKNOWN_SESSION;
   }

   public static boolean isSilentMode()
   {
      return OiixInstallUtil.isSilent();
   }

   public static boolean isLangAddonMode()
   {
      return getSessionType() == LANGADDON_SESSION;
   }

   public static boolean isDebugMode()
   {
      return OiixInstallUtil.isDebug();
   }

   /** Whether the session writes a response file of the values given (oracle.installer.record). */
   public static boolean isRecordMode()
   {
      // Boolean.getBoolean is true only when the system property equals "true", ignoring case; an
      // absent property or any other value means false, here and in the other flag checks below.
      return Boolean.getBoolean("oracle.installer.record");
   }

   public boolean isAPIMode()
   {
      return OiixInstallUtil.isAPIMode();
   }

   /** An install of components (a language add-on is not: it adds languages to those installed). */
   public boolean isInstallMode()
   {
      int i = getSessionType();
      // An API session with no session type set also counts as an install. For example, with
      // sessionType unset and API mode on, the type is UNKNOWN_SESSION and the result is true.
      return i == INSTALL_SESSION || (i == UNKNOWN_SESSION && isAPIMode());
   }

   public boolean isDeinstallMode()
   {
      return getSessionType() == DEINSTALL_SESSION;
   }

   public boolean isCloneMode()
   {
      return getSessionType() == CLONE_SESSION;
   }

   public boolean isAddNodeMode()
   {
      return getSessionType() == ADDNODE_SESSION;
   }

   public boolean isPatchMode()
   {
      return false;
   }

   public boolean inRollbackMode()
   {
      return false;
   }

   /** Whether the installer was started by another program to run by itself (auto mode). */
   public boolean isAutoOUI()
   {
      return Boolean.getBoolean("oracle.installer.autoOUI");
   }

   /** Whether the session adds components to a home already installed. */
   public boolean isAdditionalComps()
   {
      return Boolean.getBoolean("oracle.installer.additionalComps");
   }

   /** Whether the source must not be asked for (no disk prompts). */
   public boolean isSuppressedSource()
   {
      return Boolean.getBoolean("oracle.installer.suppressSource");
   }

   public void setSessionMode(String sMode)
   {
      m_sSessionMode = sMode;
      // A failure to store the variable is only logged at finest level, and the field already
      // holds the mode, so getSessionMode still returns it.
      try
      {
         m_sessionContext.setVarValue(OiicSessionContextConstants.SESSION_MODE_VAR_NAME, sMode);
      }
      catch (Exception e)
      {
         _logger.finest("SESSION_MODE not set: " + e.getMessage());
      }
   }

   public String getSessionMode()
   {
      return m_sSessionMode;
   }

   // ------------------------------------------------------------ the wizard chain

   /** The steps of the session, in order; a step names the index of the step after it. */
   public Vector getIterElements()
   {
      // The base session has no steps; a subclass supplies the chain, each step naming the index
      // of the step after it.
      return new Vector();
   }

   public void initialize()
   {
      // The iterator is built only once, so later changes to what getIterElements returns take
      // effect only after dispose clears m_iter.
      if (m_iter == null)
         m_iter = new OiifbCondIterator(getIterElements());
   }

   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      // Callers may skip initialize; the first run builds the iterator.
      if (m_iter == null)
         initialize();
      // The flag is reset in the finally block, so it clears even when a step throws
      // OiifbEndIterateException.
      m_bInstallInProgress = true;
      try
      {
         return m_iter.iterate(isBack);
      }
      finally
      {
         m_bInstallInProgress = false;
      }
   }

   public boolean isInstallInProgress()
   {
      return m_bInstallInProgress;
   }

   public void dispose()
   {
      // The iterator goes first, then the loaders, then the installations are asked to release
      // their objects before both caches are emptied. The source is disposed next and the plan
      // last. A later doOperation rebuilds the iterator, but the source must be opened again.
      if (m_iter != null)
         m_iter.dispose();
      m_iter = null;
      clearAllLibLoaders();
      for (int i = 0; i < m_vCompInstalls.size(); i++)
         ((OiisCompInstallation)m_vCompInstalls.elementAt(i)).disposeUnusedObjects(Integer.MAX_VALUE);
      m_htCompInstalls.clear();
      m_vCompInstalls.removeAllElements();
      m_htPSetInstalls.clear();
      if (m_sourceAccess != null)
         m_sourceAccess.dispose();
      m_sourceAccess = null;
      if (m_sessionPlan != null)
         m_sessionPlan.dispose();
   }

   // ------------------------------------------------------------ variables and plan

   public OiicSessionContext getSessionContext()
   {
      return m_sessionContext;
   }

   /** Value of a session variable, or null. */
   public Object getSessionVarValue(String sName)
   {
      return m_sessionContext.getVarValue(sName);
   }

   /** The session variables (the session context). */
   public OiicSessionContext getContext()
   {
      return m_sessionContext;
   }

   public OiicSessionPlan getSessionPlan()
   {
      return m_sessionPlan;
   }

   public void setSessionPlan(OiicSessionPlan plan)
   {
      m_sessionPlan = plan;
   }

   /** The response file of the session, or null. */
   public OiiozResponseFile getResponseFile()
   {
      return m_sessionContext.getResponseFile();
   }

   /** The source location (FROM_LOCATION). */
   public String getFromLocation()
   {
      return (String)m_sessionContext.getVarValue(OiicSessionContextConstants.FROM_LOCATION);
   }

   /** Makes an empty name space (variable table) for each component context. */
   public void createComponentNamespaces(Vector vComps)
   {
      // A null vector makes no namespaces. Null elements and contexts already present are skipped,
      // so their variables survive a second call.
      for (int i = 0; vComps != null && i < vComps.size(); i++)
      {
         Object o = vComps.elementAt(i);
         if (o != null && !m_namespaceTable.containsKey(o))
            m_namespaceTable.put(o, new Hashtable());
      }
   }

   // ------------------------------------------------------------ inventory and source

   /** Opens the inventory at the location (INVENTORY_LOCATION when null). */
   public void setAreaControls(String sInvLoc) throws OiifbEndIterateException
   {
      // The location is taken from the argument, else from the session (m_sInvLoc or
      // INVENTORY_LOCATION), else from the installer's default.
      String sLoc = sInvLoc != null ? sInvLoc : getInvLoc();
      if (sLoc == null)
         sLoc = OiixInstallUtil.getInventoryLocation();
      try
      {
         // With no location at all, the area is not initialised, m_sInvLoc is left as it was, and
         // the existing area control is still fetched.
         if (sLoc != null)
         {
            OiiiInstallAreaControl.initAreaControl(sLoc);
            m_sInvLoc = sLoc;
         }
         m_installAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
      }
      catch (IOException e)
      {
         // A failure to open the inventory ends the wizard iteration.
         throw new OiifbEndIterateException(e);
      }
   }

   /** The inventory location of the session. */
   public String getInvLoc()
   {
      if (m_sInvLoc != null)
         return m_sInvLoc;
      Object o = m_sessionContext.getVarValue(OiicSessionContextConstants.INVENTORY_LOCATION);
      // An empty INVENTORY_LOCATION counts as unset, so this returns null rather than an empty
      // path.
      return (o == null || o.toString().length() == 0) ? null : o.toString();
   }

   public void setInventoryLocation(String sInvLoc)
   {
      // The field is set before the variable, so getInvLoc returns the new location even if
      // storing the variable fails.
      m_sInvLoc = sInvLoc;
      try
      {
         m_sessionContext.setVarValue(OiicSessionContextConstants.INVENTORY_LOCATION, sInvLoc);
      }
      catch (Exception e)
      {
         _logger.finest("INVENTORY_LOCATION not set: " + e.getMessage());
      }
   }

   /** Takes the write lock of the inventory. */
   public void grabLocks() throws IOException, OiitTargetLockNotAvailableException
   {
      OiiiInstallAreaControl iac = getInstallAreaControl();
      // Without an area control no lock is taken and no error is raised.
      if (iac != null)
         iac.grabWriterLock();
   }

   public OiiiInstallAreaControl getInstallAreaControl()
   {
      // Only a non-null result is cached; a null result means the next call asks again.
      if (m_installAreaControl == null)
         m_installAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
      return m_installAreaControl;
   }

   public OiiiInstallInventory getInstallInventory()
   {
      OiiiInstallAreaControl iac = getInstallAreaControl();
      return iac == null ? null : iac.getInstallInventory();
   }

   /** The area the session installs into (the inventory of the homes). */
   public OiiiTargetAreaControl getTargetAreaControl()
   {
      // The install area control also serves as the target area, so both refer to the same
      // inventory.
      return getInstallAreaControl();
   }

   public OiiiSourceAccess getSourceAccess()
   {
      return m_sourceAccess;
   }

   /** Scratch directory of the session. */
   protected String getScratchPath()
   {
      String s = System.getProperty("oracle.installer.scratchPath");
      // For example, with the property unset and java.io.tmpdir set to /tmp, the path is
      // /tmp/OraInstall followed by the session time stamp. The directory is created on every
      // call.
      if (s == null || s.length() == 0)
         s = OiixPathOps.concatPath(System.getProperty("java.io.tmpdir"), "OraInstall" + OiixUtilityOps.getSessionTimeStamp());
      OiixFileOps.mkdirs(s);
      return s;
   }

   /**
    * Opens the source of the session: the stage named by FROM_LOCATION (its products.xml), with
    * the scratch directory for the files taken from it.
    */
   public void setupAccessObjects()
      throws IOException, ClassNotFoundException, OiisCompLoadingException, OiitTargetLockNotAvailableException
   {
      String sFrom = getFromLocation();
      // An absent or empty FROM_LOCATION fails with the resource message before anything is
      // opened, even in a next generation language add-on.
      if (sFrom == null || sFrom.length() == 0)
         throw new IOException(OiixResourceBundle.getString("S_ERROR_EMPTY_FROMLOC"));
      // A next generation language add-on takes its source from the add-on installer instead of
      // the stage path.
      if (isLangAddonMode() && OiixNextGenUtil.isNextGen())
      {
         setupAccessObjects(getLangAddonInstaller());
         return;
      }
      if (m_sourceAccess != null)
      {
         // Reopening the same stage keeps the current source and its cached installations,
         // comparing paths in standard form; only a different stage discards them.
         if (OiixPathOps.getStandardForm(sFrom).equals(m_sourceAccess.getStageLocation()))
            return;
         m_sourceAccess.dispose();
      }
      // The cached installations are dropped because their jar locations came from the previous
      // source root.
      m_sourceAccess = new OiiiSourceAccess(OiixPathOps.getStandardForm(sFrom), getScratchPath());
      m_htCompInstalls.clear();
      m_vCompInstalls.removeAllElements();
   }

   /**
    * Opens the source of a session driven by a next generation installer: the metadata of the
    * installer's distribution; without an installer, the stage named by FROM_LOCATION when there
    * is one (a session without, the clone of a home, keeps no source).
    */
   public void setupAccessObjects(Installer installer)
      throws IOException, ClassNotFoundException, OiisCompLoadingException, OiitTargetLockNotAvailableException
   {
      if (installer != null)
      {
         // A given installer always replaces the current source, even one opened for the same
         // installer, and empties the installation caches.
         if (m_sourceAccess != null)
            m_sourceAccess.dispose();
         m_sourceAccess = new OiiNextGenSourceAccess(installer.getMetaDataHomeDir().getPath(), getScratchPath(), true,
                                                     getProgressListener(), false, false, false, installer.getSession());
         m_htCompInstalls.clear();
         m_vCompInstalls.removeAllElements();
         return;
      }
      // Without an installer this falls back to the stage path. With FROM_LOCATION set, a next
      // generation language add-on passes through setupAccessObjects() and returns here with the
      // add-on installer. With no location, the current source is kept and only a log line is
      // written.
      String sFrom = getFromLocation();
      if (sFrom != null && sFrom.length() > 0)
         setupAccessObjects();
      else
         _logger.info("No source location; the components are taken from the home");
   }

   /** The installer of a next generation session (of a language add-on, once its source is set up); null for the others. */
   public Installer getNextGenInstaller()
   {
      return m_langAddonInstaller;
   }

   /** Bytes the installation needs in the home: what the components of the next generation installer take; 0 without one. */
   public long getTotalRequiredSpace()
   {
      Installer installer = getNextGenInstaller();
      // For example, a next generation installer that reports N bytes gives N; every other session
      // reports 0.
      return installer == null ? 0 : installer.getRequiredSpace();
   }

   /**
    * A language add-on under the next generation installer: the installer of the ship home of the
    * inputs (FROM_LOCATION) for the home and the languages chosen (SELECTED_LANGUAGES), made once.
    */
   private Installer getLangAddonInstaller() throws IOException
   {
      if (m_langAddonInstaller == null)
      {
         // The installer is given a distribution install session, the progress listener and all
         // session variables as a map. Those variables are therefore fixed as they stood at the
         // first call.
         try
         {
            m_langAddonInstaller = OiixNextGenUtil.getInstaller(GdrSessionFactory.getGdrInstallSession(InstallType.Distribution),
               getProgressListener(), OiixNextGenUtil.getVariablesMap(m_sessionContext.getAllVariables()));
         }
         catch (Exception e)
         {
            // Any failure is rethrown as an IOException with its cause. The field stays null, so
            // the next call tries again.
            throw new IOException(e.getMessage(), e);
         }
      }
      return m_langAddonInstaller;
   }

   /** Sets the source of the session (the API sessions make it themselves). */
   protected void setSourceAccess(OiiiSourceAccess access)
   {
      // Unlike setupAccessObjects, this neither disposes the previous source nor clears the cached
      // installations.
      m_sourceAccess = access;
   }

   /** Reads again the configuration settings of the source (after FROM_LOCATION changed). */
   public void updateSourceConfigs()
   {
      // Does nothing when no source is open.
      if (m_sourceAccess != null)
         m_sourceAccess.fetchSHInfoProps();
   }

   // ------------------------------------------------------------ component installations

   /** The installation of a component of the stage; made (with its install jar) when first asked. */
   public synchronized OiisCompInstallation getCompInstall(OiiiCompInstallID cid)
   {
      // Lookup order: the cache first; then, if a source is open, the stage entry for the ID,
      // which the entry overload turns into a new installation. With no source, or an ID not in
      // the stage, an uncached ID gives null.
      if (cid == null)
         return null;
      OiisCompInstallation ci = (OiisCompInstallation)m_htCompInstalls.get(cid);
      if (ci != null || m_sourceAccess == null)
         return ci;
      return getCompInstall(m_sourceAccess.getStageInventory().getStageCompInvEntry(cid));
   }

   /** The installation of the component of a stage entry; made (with its install jar) when first asked. */
   public synchronized OiisCompInstallation getCompInstall(OiiiStageCompInvEntry scie)
   {
      if (scie == null)
         return null;
      OiiiCompInstallID cid = scie.getCompInstallID();
      // Both overloads key the cache by the install ID, so each ID gets one installation however
      // it is asked for.
      OiisCompInstallation ci = (OiisCompInstallation)m_htCompInstalls.get(cid);
      if (ci != null)
         return ci;
      // The jar location comes from the entry and the source root; the root is null when no source
      // is open.
      String sJar = OiisCompInstallation.getCompJarLoc(scie, m_sourceAccess == null ? null
                                                                                 : m_sourceAccess.getSourceRoot());
      // Patch set IDs get a patch set installation, which getPSetInstall relies on when it
      // downcasts.
      ci = (cid instanceof OiiiPatchSetInstallID) ? new OiisPatchSetInstallation(scie, sJar, this)
                                                  : new OiisCompInstallation(scie, sJar, this);
      // The table serves lookups, and the vector keeps creation order for getCompInstallVector and
      // dispose.
      m_htCompInstalls.put(cid, ci);
      m_vCompInstalls.addElement(ci);
      return ci;
   }

   public synchronized OiisPatchSetInstallation getPSetInstall(OiiiPatchSetInstallID psid)
   {
      OiisCompInstallation ci = getCompInstall(psid);
      // Returns null when the ID cannot be resolved or its installation is not a patch set
      // installation.
      return (ci instanceof OiisPatchSetInstallation) ? (OiisPatchSetInstallation)ci : null;
   }

   /** The installations made so far, in the order they were made. */
   public synchronized Vector getCompInstallVector()
   {
      // A copy, so callers can walk it while other threads add installations.
      return new Vector(m_vCompInstalls);
   }

   /** Name of a component as the stage shows it. */
   public String getStgCompName(OiiiCompInstallID cid)
   {
      OiisCompInstallation ci = getCompInstall(cid);
      // Without a source the ID's own name is used; with one, the stage entry's name is used when
      // the entry exists and has a name.
      if (m_sourceAccess == null)
         return cid.getName();
      OiiiStageCompInvEntry scie = m_sourceAccess.getStageInventory().getStageCompInvEntry(cid);
      String s = scie == null ? null : scie.getName();
      return s == null ? cid.getName() : s;
   }

   /** Name of a component as the inventory of the home shows it. */
   public String getInstCompName(OiiiCompInstallID cid, int iOHIndex)
   {
      return getStgCompName(cid);
   }

   /** The top level component selected (ToplevelComp). */
   public OiiiCompInstallID getSelTopLevelCompID()
   {
      Object o = m_sessionContext.getVarValue(OiicSessionContextConstants.TOPLEVEL_COMPONENT_ID);
      // Any value that is not an install ID, null included, gives null.
      return (o instanceof OiiiCompInstallID) ? (OiiiCompInstallID)o : null;
   }

   /** The top level components selected (ToplevelComps, else ToplevelComp). */
   public OiiiCompInstallID[] getSelTopLevelCompIDs()
   {
      Object o = m_sessionContext.getVarValue(OiicSessionContextConstants.TOPLEVEL_COMPONENT_IDS);
      // Precedence: a non-empty Vector, then an ID array as stored, then the single ToplevelComp
      // wrapped in an array. The result is an empty array, never null, when nothing is selected.
      // For example, an empty ToplevelComps with ToplevelComp set to X gives {X}.
      if (o instanceof Vector && !((Vector)o).isEmpty())
      {
         Vector v = (Vector)o;
         // Every element of the Vector must be an OiiiCompInstallID, or toArray throws
         // ArrayStoreException.
         return (OiiiCompInstallID[])v.toArray(new OiiiCompInstallID[v.size()]);
      }
      if (o instanceof OiiiCompInstallID[])
         return (OiiiCompInstallID[])o;
      OiiiCompInstallID cid = getSelTopLevelCompID();
      return cid == null ? new OiiiCompInstallID[0] : new OiiiCompInstallID[] { cid };
   }

   /** Index in the inventory of the home of a component (the session's home). */
   public int getHomeIndex(OiiiCompInstallID cid)
   {
      // Every component maps to the session's one home; the ID is not consulted.
      return getOHIndex();
   }

   /** Index of the home of the session in the inventory (by ORACLE_HOME), -1 when not yet in it. */
   public int getOHIndex()
   {
      // A value set with setOHIndex wins. Otherwise the home is looked up by its ORACLE_HOME
      // location on every call, and the result is not stored. The result is -1 when there is no
      // inventory, no ORACLE_HOME, or no home at that location.
      if (m_iOHIndex >= 0)
         return m_iOHIndex;
      OiiiInstallInventory inv = getInstallInventory();
      String sHome = (String)m_sessionContext.getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      if (inv == null || sHome == null)
         return -1;
      oracle.sysman.oii.oiii.OiiiOracleHomeInfo oh = inv.getHomeWithLocation(sHome);
      return oh == null ? -1 : oh.getIndex();
   }

   public void setOHIndex(int iIndex)
   {
      // A negative value removes the override, so getOHIndex looks the home up again.
      m_iOHIndex = iIndex;
   }

   public int getAppltopIndex()
   {
      return m_iAppltopIndex;
   }

   // ------------------------------------------------------------ libraries

   /**
    * The loader of a library of a type (ACTION_LIB, QUERY_LIB, DIALOG_LIB): from the stage when
    * the session has one, else from the home's inventory.
    */
   public synchronized OiisLibraryLoader getLibLoader(OiiiLibraryID lid, int iType, int iOHIndex)
      throws IOException, OiifbCancelException
   {
      // For example, an action library for home 2 is cached under "0:", the library ID's string
      // form, then ":2".
      String sKey = iType + ":" + lid + ":" + iOHIndex;
      OiisLibraryLoader loader = (OiisLibraryLoader)m_htLibLoaders.get(sKey);
      if (loader == null)
      {
         // The source and area control are read now, so a loader made before a source change stays
         // cached until it is cleared.
         loader = loadLibrary(m_sourceAccess, getInstallAreaControl(), OiixPathOps.concatPath(getScratchPath(), "libs"),
                              lid, iType);
         // A null loader is not cached, so a library that was not found is searched for again on
         // the next call.
         if (loader != null)
            m_htLibLoaders.put(sKey, loader);
      }
      return loader;
   }

   /**
    * Makes the loader of a library of a type: its jar is taken from the stage when there is
    * one (copied to sScratch), else from the library area of the inventory.
    */
   static OiisLibraryLoader loadLibrary(OiiiSourceAccess sa, OiiiInstallAreaControl iac, String sScratch,
                                        OiiiLibraryID lid, int iType)
      throws IOException
   {
      String sJar = null;
      IOException eStage = null;
      // Precedence: the stage copy first, then the first .jar listed in the inventory's library
      // directory for this type. A stage IOException is rethrown only when the inventory gave no
      // jar either. Finding nothing anywhere without an error gives null.
      if (sa != null)
      {
         // For example, with a scratch path ending in libs, type 0 and a library named L at
         // version 1.0, the copy goes to libs/0/L/1.0.jar, giving one file per type, name and
         // version.
         try
         {
            // a copy of its own per library in the scratch area
            sJar = sa.fetchLibJar(lid, OiixPathOps.concatPath(OiixPathOps.concatPath(sScratch, iType + "/" + lid.getName()),
                                                               lid.getVersion().getVerString() + ".jar"), iType);
         }
         catch (IOException e)
         {
            eStage = e;
         }
      }
      if (sJar == null && iac != null)
      {
         File dir = new File(OiixPathOps.getNativeForm(OiixPathOps.concatPath(iac.getAreaRoot(),
                                                                               iac.genLibLocation(lid, iType))));
         // listFiles returns null for a missing directory, which the loop condition allows for.
         // The listing order is not defined by File, so with several jars the one picked depends
         // on the file system.
         File[] af = dir.listFiles();
         for (int i = 0; af != null && i < af.length && sJar == null; i++)
            if (af[i].getName().endsWith(".jar"))
               sJar = af[i].getPath();
      }
      if (sJar == null && eStage != null)
         throw eStage;
      if (sJar == null)
         return null;
      switch (iType)
      {
         case ACTION_LIB:
            return new OiisActionLibLoader(sJar);
         case QUERY_LIB:
            return new OiisQueryLibLoader(sJar);
         default:
            return new OiisDialogLibLoader(sJar);
      }
   }

   public OiisActionLibLoader getActionLibLoader(OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException
   {
      // The type in the cache key keeps loaders of other types out of this lookup, so the cast
      // matches the action loader loadLibrary builds.
      return (OiisActionLibLoader)getLibLoader(lid, ACTION_LIB, iOHIndex);
   }

   public OiisActionLibLoader getActionLibLoader(OiiiCompInstallID cid, OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException
   {
      // The component ID is not used, so all components share the loader of the same library and
      // home.
      return getActionLibLoader(lid, iOHIndex);
   }

   public OiisQueryLibLoader getQueryLibLoader(OiiiLibraryID lid) throws IOException, OiifbCancelException
   {
      // Query libraries are loaded for the home index the session resolves at the time of the
      // call.
      return (OiisQueryLibLoader)getLibLoader(lid, QUERY_LIB, getOHIndex());
   }

   /** Forgets the loaders of one type of library. */
   public synchronized void clearLibLoaders(int iType)
   {
      // The keys are copied before the walk so entries can be removed while iterating. The
      // trailing colon in the prefix keeps one type from matching another whose number starts with
      // the same digit.
      for (Enumeration e = new Vector(m_htLibLoaders.keySet()).elements(); e.hasMoreElements(); )
      {
         String sKey = (String)e.nextElement();
         if (sKey.startsWith(iType + ":"))
            m_htLibLoaders.remove(sKey);
      }
   }

   public synchronized void clearAllLibLoaders()
   {
      // Only the cached loaders are forgotten; their jar copies stay in the scratch area.
      m_htLibLoaders.clear();
   }

   /** Deletes the library jars copied to the scratch area that no loader uses any more. */
   public void deleteUnusedLibs()
   {
      File dir = new File(OiixPathOps.concatPath(getScratchPath(), "libs"));
      // The whole scratch libs directory is deleted, and only when no loader is cached; with any
      // loader cached, nothing is deleted.
      if (m_htLibLoaders.isEmpty())
         OiixFileOps.recdelete(dir);
   }

   /** Deletes the data kept for homes the session no longer installs into (all when null). */
   public void deleteUnusedOHData(String sHome)
   {
      // Only the cached home index is reset, so the next getOHIndex looks the home up again.
      m_iOHIndex = -1;
   }

   // ------------------------------------------------------------ other shared objects

   public OiiodDepEngine getDepEngine()
   {
      // Made on first use and shared for the rest of the session.
      if (m_depEngine == null)
         m_depEngine = new OiiodDepEngine(this, false);
      return m_depEngine;
   }

   public OiixProgressListener getProgressListener()
   {
      // A listener set on the session wins. Otherwise the interface manager's listener is asked
      // for on every call, and the result is null when there is no manager.
      if (m_progressListener != null)
         return m_progressListener;
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      return im == null ? null : im.getProgressListener();
   }

   public void setProgressListener(OiixProgressListener listener)
   {
      m_progressListener = listener;
   }

   public OiifwActionsPhaseWCDE getActionsPhaseWCDE()
   {
      return m_actionsPhase;
   }

   public void setActionsPhaseWCDE(OiifwActionsPhaseWCDE phase)
   {
      m_actionsPhase = phase;
   }

   /** The actions phase of the session, which gathers the privileged steps (root scripts); made once. */
   public synchronized OiipgActionsPhase getPgActionsPhase()
   {
      // Synchronized so that concurrent first callers share one phase object.
      if (m_pgActionsPhase == null)
         m_pgActionsPhase = new OiipgActionsPhase(this);
      return m_pgActionsPhase;
   }

   /** The main window of a graphical session; null in silent and API sessions. */
   public OiifmMainFrame getMainFrame()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      // Any interface manager other than the graphical one, or none at all, gives null; the same
      // holds for getWizardDialog.
      return (im instanceof OiifmGraphicInterfaceManager) ? ((OiifmGraphicInterfaceManager)im).getMainFrame() : null;
   }

   public OiifwWizDialog getWizardDialog()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      return (im instanceof OiifmGraphicInterfaceManager) ? ((OiifmGraphicInterfaceManager)im).getWizardDialog() : null;
   }

   /** Volumes and the space the session needs on each. */
   public Vector getVolumeInfo()
   {
      // The dependency engine's figures are copied once, on the first call, and reused after that;
      // later changes to the plan do not refresh them.
      if (m_vVolumeInfo == null)
         m_vVolumeInfo = new Vector(getDepEngine().getRequiredSpace(false));
      return m_vVolumeInfo;
   }

   public void setListInstantiates(ArrayList list)
   {
      m_listInstantiates = list;
   }

   public ArrayList getListInstantiates()
   {
      return m_listInstantiates;
   }

   // ------------------------------------------------------------ results

   public boolean isSuccessfullInstallation()
   {
      return m_bSuccessfulInstallation;
   }

   public void setSuccessfullInstallation(boolean b)
   {
      m_bSuccessfulInstallation = b;
      // Any explicit call, even with true, clears the defaulted flag.
      m_bSuccessDefaulted = false;
   }

   /** Whether the result was never set (the session is taken as successful). */
   public boolean isSuccessDefaulted()
   {
      return m_bSuccessDefaulted;
   }

   public boolean isSuccessfulOptionalTools()
   {
      return m_bSuccessfulOptionalTools;
   }

   public void setSuccessfulOptionalTools(boolean b)
   {
      m_bSuccessfulOptionalTools = b;
   }

   public boolean isSuccessfulRecommendedTools()
   {
      return m_bSuccessfulRecommendedTools;
   }

   public void setSuccessfulRecommendedTools(boolean b)
   {
      m_bSuccessfulRecommendedTools = b;
   }

   public boolean isRemoteOperationSuccessful()
   {
      return m_bRemoteOperationSuccessful;
   }

   public void setRemoteOperationSuccessful(boolean b)
   {
      m_bRemoteOperationSuccessful = b;
   }

   public boolean isInstRootSHNeeded()
   {
      return m_bInstRootSHNeeded;
   }

   public void setInstRootSHNeeded(boolean b)
   {
      m_bInstRootSHNeeded = b;
   }

   public boolean isRebootInfoSet()
   {
      return m_rebootInfo != null;
   }

   public OiicInstallReboot getRebootInfo()
   {
      return m_rebootInfo;
   }

   public void setRebootInfo(OiicInstallReboot info)
   {
      m_rebootInfo = info;
   }

   public Vector<String> getOnRebootExitTools()
   {
      return m_vOnRebootExitTools;
   }

   public void setOnRebootExitTools(Vector<String> v)
   {
      m_vOnRebootExitTools = v;
   }

   /** Message to show instead of the standard one about the root scripts. */
   public void setCustomRootShMessage(String sMsg)
   {
      m_sCustomRootShMessage = sMsg;
   }

   public String getCustomRootShMessage()
   {
      return m_sCustomRootShMessage;
   }

   /** Progress shown while the next session of a chain install starts. */
   public void setChainInstallProgress(Boolean bShow, String sTitle, String sText)
   {
      try
      {
         // The three variables are set in turn. A failure is only logged, and any variables
         // already set stay in place.
         m_sessionContext.setVarValue(OiicSessionContextConstants.SHOW_NEXT_SESSION_PROGRESS, bShow);
         m_sessionContext.setVarValue(OiicSessionContextConstants.NEXT_SESSION_PROGRESS_TITLE, sTitle);
         m_sessionContext.setVarValue(OiicSessionContextConstants.NEXT_SESSION_PROGRESS_TEXT, sText);
      }
      catch (Exception e)
      {
         _logger.finest("Chain install progress not set: " + e.getMessage());
      }
   }

   /** Adds a message shown at the end of the session. */
   public void addEndOfInstallMessage(String sMsg)
   {
      // Null and duplicate messages are ignored, so each message appears once, in the order it was
      // first added.
      if (sMsg != null && !m_vEndMsgs.contains(sMsg))
         m_vEndMsgs.addElement(sMsg);
   }

   /** The messages shown at the end of the session, one a line. */
   public String getEndMsgsText()
   {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < m_vEndMsgs.size(); i++)
         sb.append(m_vEndMsgs.elementAt(i)).append(System.getProperty("line.separator"));
      return sb.toString();
   }

   public String getEndOfInstallMessages()
   {
      return getEndMsgsText();
   }

   /** Registers the logs of the session to be copied into the home at its end. */
   public void registerCopyLogInfo()
   {
      String sHome = (String)m_sessionContext.getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      // Nothing is registered unless both the home and the inventory location are known.
      if (sHome != null && getInvLoc() != null)
         OiiolTextLogger.registerCopyLogInfo(new OiiolCopyLogInfo(getInvLoc(), sHome, OiixUtilityOps.getSessionTimeStamp(),
                                                                  null));
   }

   /** Writes the inventory with the additions of the session made final. */
   public void saveInventoryWithUpdate() throws IOException, OiifbCancelException
   {
      OiiiInstallAreaControl iac = getInstallAreaControl();
      // Without an area control the save fails with an IOException instead of being skipped.
      if (iac == null)
         throw new IOException(OiixResourceBundle.getString("S_NULL_IAC"));
      // Additions that succeeded up to the second state change phase are moved to
      // PHASE_INVENTORIED before the write, so the plan matches what is saved. Entries that are
      // not inventory entries keep their phase.
      Vector v = m_sessionPlan.getSuccessfulAdditions(OiicSessionPlan.PHASE_STATE_CHANGE_2, true);
      for (int i = 0; i < v.size(); i++)
      {
         Object o = v.elementAt(i);
         if (o instanceof oracle.sysman.oii.oiii.OiiiCompInvEntry)
            m_sessionPlan.setAdditionPhase(((oracle.sysman.oii.oiii.OiiiCompInvEntry)o).getCompInstallID(),
                                           OiicSessionPlan.PHASE_INVENTORIED);
      }
      iac.saveInstallInventory();
   }

   /**
    * Copies the standard output and error of the installer into files of the logs directory of
    * the inventory (oraInstall&lt;time&gt;.out and .err).
    */
   public static void createDuplicateStreams(String sInvLoc) throws OiifbEndIterateException
   {
      // If an output file is already set, the streams have already been teed and nothing is done.
      if (OiixTeePrintStream.getOutFileLoc() != null)
         return;
      // For example, inventory /inv gives /inv/logs/oraInstall followed by the session time stamp,
      // with .out and .err appended. With no inventory the files go to java.io.tmpdir.
      String sDir = sInvLoc != null ? OiixPathOps.concatPath(sInvLoc, "logs")
                                    : System.getProperty("java.io.tmpdir");
      String sBase = OiixPathOps.concatPath(sDir, "oraInstall" + OiixUtilityOps.getSessionTimeStamp());
      try
      {
         if (!OiixFileOps.mkdirs(sDir))
            throw new IOException("Cannot create " + sDir);
         OiixTeePrintStream.tee(OiixPathOps.getNativeForm(sBase + ".out"), OiixPathOps.getNativeForm(sBase + ".err"));
      }
      catch (IOException e)
      {
         // A directory that cannot be made, or a tee that fails, ends the wizard iteration with a
         // message naming the base path.
         throw new OiifbEndIterateException("The output of the installer cannot be copied to " + sBase + ": "
                                            + e.getMessage());
      }
   }

   /** Whether the home was made by an installer version this one can clone. */
   public boolean isHomeVersionCompatibleForClone()
   {
      return true;
   }
}
