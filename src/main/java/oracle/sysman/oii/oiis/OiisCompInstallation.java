/*
 * Ties a staged component to the session that installs it. The jar loader, context, actions,
 * dependency info and file map are loaded lazily and kept once loaded. Classes load through the
 * component jar loader when the jar opens, and otherwise through Class.forName, with default names
 * derived from the script package. The context is linked back to this installation so its init can
 * read from the jar, and the actions take their session, jar location and install ID from here.
 * disposeUnusedObjects tracks finished phases and drops the actions and file map once every needed
 * phase is done.
 */
package oracle.sysman.oii.oiis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * The installation of one staged component in a session. It loads the component's scripts by
 * name from its install jar, or from the installer's class path: the context
 * (Components.<name>.v<version>.CompContext), the actions (...CompActions, whose phase classes
 * CompInstallPhase* it uses) and the resources (...resources.CompRes), unless the jar info
 * (properties.ci) names other classes.
 */
public class OiisCompInstallation
{
  private static final Logger _logger = Logger.getLogger(OiisCompInstallation.class.getName());

  /** Install phases, as passed to disposeUnusedObjects. */
  public static final int PHASE_IP1  = 1;
  /**
   * The phase values are distinct bits, so finished phases are ORed into one mask in
   * disposeUnusedObjects.
   */
  public static final int PHASE_LINK = 2;
  public static final int PHASE_IP2  = 8;

  protected OiiiStageCompInvEntry m_scie;
  protected OiiiCompInstallID     m_cid;
  protected OiicPullSession       m_session;
  /**
   * OiisCompActions.ensureValidDisk reads this field directly.
   */
  protected String                m_sJarLoc;
  private OiisCompJarLoader       m_oJarLoader;
  private OiisCompProperties      m_oProps;
  private OiisCompContext         m_oContext;
  private OiisCompActions         m_oActions;
  private OiisFileMap             m_oFileMap;
  private OiisDepInfo             m_oDepInfo;
  private Vector                  m_vUpgradeLangs;
  /**
   * Bit mask of the phases reported as done so far.
   */
  private int                     m_nDonePhases;
  /**
   * Starts true, so the one-argument disposeUnusedObjects waits for the link phase until a call
   * says it is not needed.
   */
  private boolean                 m_bLinkNeeded = true;

  /**
   * @param scie the stage inventory entry of the component
   * @param sJarLoc the component's install jar; null when its scripts are on the class path
   * @param session the session installing it, may be null
   */
  public OiisCompInstallation(OiiiStageCompInvEntry scie, String sJarLoc, OiicPullSession session)
  {
    m_scie = scie;
    // scie must not be null; the ID and properties both come from it.
    m_cid = scie.getCompInstallID();
    m_sJarLoc = sJarLoc;
    m_session = session;
    m_oProps = scie.getCompProperties();
    if (m_oProps == null)
      m_oProps = new OiisCompProperties(m_cid);
  }

  /**
   * The install jar of a staged component: its jar name in its install definition location,
   * which is taken relative to the stage root when it is not absolute.
   */
  public static String getCompJarLoc(OiiiStageCompInvEntry scie, String sStageRoot)
  {
    String sDefnLoc = scie.getInstallDefnLoc();
    // Without a definition location there is no jar, and the scripts are looked up on the class
    // path.
    if (sDefnLoc == null)
      return null;
    // Example: stage root /stage with relative location Components/x/install gives that path under
    // /stage, joined with the jar name, or with compIns.jar when the entry names none.
    if (sStageRoot != null && !new java.io.File(sDefnLoc).isAbsolute())
      sDefnLoc = OiixPathOps.concatPath(sStageRoot, sDefnLoc);
    String sJar = scie.getJarName();
    return OiixPathOps.concatPath(sDefnLoc, (sJar == null) ? "compIns.jar" : sJar);
  }

  public OiiiCompInstallID getCompInstallID()
  {
    return m_cid;
  }

  public OiicPullSession getSession()
  {
    return m_session;
  }

  /**
   * Moves the installation (and its loaded context) to another session.
   */
  public void setSession(OiicPullSession session)
  {
    m_session = session;
    // The loaded context follows the session, so its variable lookups fall back to the new
    // session's context.
    if (m_oContext != null)
      m_oContext.setPullSession(session);
  }

  public OiisCompProperties getProperties()
  {
    return m_oProps;
  }

  /**
   * The jar info: from the component's properties, else from the jar's properties.ci.
   */
  public OiisCompJarInfo getCompJarInfo()
  {
    OiisCompJarInfo oInfo = m_oProps.getCompJarInfo();
    if (oInfo == null && getCompJarLoader() != null)
      oInfo = getCompJarLoader().getCompJarInfo();
    return oInfo;
  }

  /**
   * The loader of the component's jar (of the class path only when there is no jar); null when
   * the jar cannot be read.
   */
  public OiisCompJarLoader getCompJarLoader()
  {
    // A failed open leaves the field null, so every later call tries the open again and logs
    // again.
    if (m_oJarLoader == null)
    {
      try
      {
        // The loader gets the properties' jar info rather than getCompJarInfo, which itself needs
        // the loader.
        m_oJarLoader = new OiisCompJarLoader(m_sJarLoc, m_oProps.getCompJarInfo(), getScriptPackage());
      }
      catch (IOException e)
      {
        _logger.log(Level.WARNING, "Cannot open the component jar " + m_sJarLoc, e);
      }
    }
    return m_oJarLoader;
  }

  /**
   * The class loader of the component's jar, which also holds its help; null without a jar.
   */
  public OiixJarClassLoader getHelpJarClassLoader()
  {
    OiisCompJarLoader oLoader = getCompJarLoader();
    return (oLoader == null) ? null : oLoader.getJarClassLoader();
  }

  public String getHelpDir()
  {
    OiisCompJarInfo oInfo = getCompJarInfo();
    return (oInfo == null) ? null : oInfo.getHelpDir();
  }

  /**
   * The package of the component's scripts, e.g. Components.oracle.nginst.core.v13_9_1_0_3.
   */
  public String getScriptPackage()
  {
    return OiiiTargetAreaControl.genPackageName(m_cid);
  }

  /**
   * The class name of the component's resource bundle (its CompRes).
   */
  public String getResourcesClassName()
  {
    OiisCompJarInfo oInfo = getCompJarInfo();
    String sClass = (oInfo == null) ? null : oInfo.getResourcesClass();
    // Example: when the jar info names no resources class, package P gives P.resources.CompRes.
    return (sClass != null) ? sClass : getScriptPackage() + ".resources.CompRes";
  }

  /**
   * The component's context, loaded on first use; null when it cannot be loaded.
   */
  public OiisCompContext getContext()
  {
    if (m_oContext == null)
    {
      try
      {
        // The context is loaded with init, so the jar's identifiers are read on first use. A
        // failure is logged and leaves null, and the next call tries again.
        m_oContext = loadCompContext(true);
      }
      catch (Exception e)
      {
        _logger.log(Level.WARNING, "Cannot load the context of " + m_cid, e);
      }
    }
    return m_oContext;
  }

  public void setContext(OiisCompContext oContext)
  {
    m_oContext = oContext;
    // Linking the context back lets its init reach the component jar.
    if (oContext != null)
      oContext.setCompInstallation(this);
  }

  /**
   * Creates and initializes the component's context from its context class, with the product
   * home and prerequisite variables of the classes the jar info names.
   *
   * @param bInit whether to initialize it with the component and the session
   */
  public OiisCompContext loadCompContext(boolean bInit)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    OiisCompJarInfo oInfo = getCompJarInfo();
    String sClass = (oInfo == null) ? null : oInfo.getContextClass();
    if (sClass == null)
      sClass = getScriptPackage() + ".CompContext";
    OiisCompContext oContext = (OiisCompContext) OiisCompJarLoader.newInstance(loadClass(sClass));
    // The installation is attached before init, so init can open the jar and read the identifiers
    // and resource bundle.
    oContext.setCompInstallation(this);
    oContext.setCompID(m_cid);
    oContext.setPullSession(m_session);
    // Patch contexts are not given PROD_HOME or PRE_REQUISITE variables here.
    if (!(oContext instanceof OiisPatchContext))
    {
      // Each variable is built by newVariable with this context as owner, from the class the jar
      // info names or from the default class.
      oContext.setProdHome((OiisProdHomeVar) newVariable(oInfo == null ? null : oInfo.getProdHomeClass(),
                                                         OiisProdHomeVar.class, oContext));
      oContext.setPreRequisite((OiisPreRequisiteVar) newVariable(oInfo == null ? null : oInfo.getPreRequisiteClass(),
                                                                 OiisPreRequisiteVar.class, oContext));
    }
    if (bInit)
      oContext.init(m_cid, m_session);
    return oContext;
  }

  /**
   * The component's actions, loaded on first use: its CompActions class, or the plain
   * OiisCompActions when the component has none.
   */
  public OiisCompActions getActions()
  {
    if (m_oActions == null)
    {
      OiisCompJarInfo oInfo = getCompJarInfo();
      String sClass = (oInfo == null) ? null : oInfo.getActionsClass();
      if (sClass == null)
        sClass = getScriptPackage() + ".CompActions";
      try
      {
        // A missing class, a failed construction or a class that is not an OiisCompActions all
        // fall back to the plain class, which runs no actions.
        m_oActions = (OiisCompActions) OiisCompJarLoader.newInstance(loadClass(sClass));
      }
      catch (Exception e)
      {
        _logger.log(Level.FINE, "No actions class " + sClass + " for " + m_cid, e);
        m_oActions = new OiisCompActions();
      }
      // Set in both outcomes, so doAction and ensureValidDisk can always reach the session and jar
      // location.
      m_oActions.setCompInstallation(this);
    }
    return m_oActions;
  }

  /**
   * The component's dependency info, with the install type currently chosen in its context
   * (variable DEP_MODE).
   */
  public OiisDepInfo getDepInfo()
  {
    // the info the dependency engine gave the stage entry (with the install type it applied)
    if (m_scie.getDepInfo() != null)
      m_oDepInfo = m_scie.getDepInfo();
    // Dependencies read from the jar are stored on the stage entry, so they are read only once per
    // entry.
    if (m_oDepInfo == null)
    {
      if (m_scie.getDeps() == null)
        m_scie.setDeps(readDeps());
      m_oDepInfo = new OiisDepInfo(m_scie.getDeps());
    }
    OiisCompContext oContext = getContext();
    if (oContext != null)
    {
      // getVariable creates DEP_MODE in the context when neither the context nor the session has
      // it; its value is then what the context calculates.
      Object oMode = oContext.getVariable("DEP_MODE").getValue();
      // Only a string with at least one character changes the mode. When the info came from the
      // stage entry, that shared object is changed.
      if (oMode instanceof String && ((String) oMode).length() > 0)
        m_oDepInfo.setDepModeName((String) oMode);
    }
    return m_oDepInfo;
  }

  /**
   * The dependencies the stager saved beside the component's scripts (deps.ser in its jar); none
   * when it saved none.
   */
  private OiisDeps readDeps()
  {
    OiisCompJarLoader oLoader = getCompJarLoader();
    InputStream oIn = (oLoader == null) ? null
                                        : oLoader.getResourceAsStream(getScriptPackage().replace('.', '/') + "/deps.ser");
    if (oIn != null)
    {
      // try-with-resources closes the stream whether or not the object reads.
      try (java.io.ObjectInputStream oStream = new java.io.ObjectInputStream(oIn))
      {
        return (OiisDeps) oStream.readObject();
      }
      catch (IOException | ClassNotFoundException e)
      {
        _logger.log(Level.WARNING, "Cannot read the dependencies of " + m_cid, e);
      }
    }
    // A failed read and a missing resource both give an empty OiisDeps, so getDepInfo always has
    // something to wrap.
    return new OiisDeps(null, null);
  }

  /**
   * The disk of a multi-disk stage that holds the component; the number in its install
   * definition location (".../Disk2/...") or 1.
   */
  public int getDiskNumber()
  {
    String sLoc = m_scie.getInstallDefnLoc();
    if (sLoc != null)
    {
      // The first match wins and the match is case-sensitive; for example, /stage/Disk3/Components
      // gives 3, while a path without DiskN gives 1.
      java.util.regex.Matcher m = java.util.regex.Pattern.compile("Disk(\\d+)").matcher(sLoc);
      if (m.find())
        return Integer.parseInt(m.group(1));
    }
    return 1;
  }

  /**
   * The component's file map, read from its jar on first use; null when it has none.
   */
  public OiisFileMap getFileMap()
  {
    if (m_oFileMap == null)
    {
      OiisCompJarInfo oInfo = getCompJarInfo();
      String sMap = (oInfo == null) ? null : oInfo.getFileMapObj();
      OiisCompJarLoader oLoader = getCompJarLoader();
      // Without a map name or a loader nothing is read. A failed read leaves null, so the next
      // call tries again.
      InputStream oIn = (sMap == null || oLoader == null) ? null : oLoader.getResourceAsStream(sMap);
      if (oIn != null)
      {
        try
        {
          m_oFileMap = OiisFileMap.readXML(oIn);
        }
        catch (IOException e)
        {
          _logger.log(Level.WARNING, "Cannot read the file map of " + m_cid, e);
        }
      }
    }
    return m_oFileMap;
  }

  /**
   * Replaces the variable references (%NAME%) in the text by the values in the component's
   * context.
   */
  public String instantiate(String sText)
  {
    // getContext may load the context here; if loading fails, a null context is passed on.
    return OiisIdentifierOps.instantiateString(sText, getContext());
  }

  public void releaseFileMap()
  {
    // The next getFileMap reads the map from the jar again.
    m_oFileMap = null;
  }

  public Vector getUpgradeLangs()
  {
    return m_vUpgradeLangs;
  }

  public void setUpgradeLangs(Vector vLangs)
  {
    m_vUpgradeLangs = vLangs;
  }

  public void disposeUnusedObjects(int nPhase)
  {
    // Uses the last link setting passed, so a component without a link phase needs only one call
    // that says so.
    disposeUnusedObjects(nPhase, m_bLinkNeeded);
  }

  /**
   * Records that an install phase is done; once the last phase is done, the actions and the file
   * map are released.
   *
   * @param bLinkNeeded whether the link phase still has to run for this component
   */
  public void disposeUnusedObjects(int nPhase, boolean bLinkNeeded)
  {
    m_nDonePhases |= nPhase;
    // The flag is overwritten on every call, so the latest call decides whether the link phase is
    // awaited.
    m_bLinkNeeded = bLinkNeeded;
    // Example: with link needed, done IP1 and IP2 give mask 9 against 11, so nothing is released
    // until LINK raises it to 11; without link, 9 already equals 9.
    int nAll = PHASE_IP1 | PHASE_IP2 | (bLinkNeeded ? PHASE_LINK : 0);
    if ((m_nDonePhases & nAll) == nAll)
    {
      // Released objects are loaded again on demand by getActions and getFileMap; the context is
      // kept.
      m_oActions = null;
      m_oFileMap = null;
    }
  }

  protected Class loadClass(String sClass) throws ClassNotFoundException
  {
    OiisCompJarLoader oLoader = getCompJarLoader();
    // Without a jar loader, classes come through Class.forName from this class's own loader.
    return (oLoader != null) ? oLoader.loadClass(sClass) : Class.forName(sClass);
  }

  /**
   * Creates a PROD_HOME or PRE_REQUISITE variable of the named class (a constructor taking the
   * owner), or of the given default class.
   */
  private Object newVariable(String sClass, Class oDefault, OiisVariableOwner oOwner)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    // The default class is used only when the jar info names none; a named class is loaded through
    // the component jar.
    Class oClass = (sClass == null) ? oDefault : loadClass(sClass);
    try
    {
      // A public constructor taking OiisVariableOwner is required, since getConstructor finds only
      // public constructors.
      return oClass.getConstructor(new Class[] { OiisVariableOwner.class }).newInstance(new Object[] { oOwner });
    }
    catch (NoSuchMethodException e)
    {
      throw new InstantiationException(sClass + " has no constructor taking the variable owner");
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      // An exception thrown by the constructor is passed on only as its text, inside an
      // InstantiationException.
      throw new InstantiationException(e.getTargetException().toString());
    }
  }

  public String toString()
  {
    return "Installation of " + m_cid;
  }
}
