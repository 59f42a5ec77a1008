/*
 * Links the classic installer objects (pull sessions, inventory entries, OiisVariable) with the
 * metadata engine (Home, Component, and the Installer and DeInstaller sessions). Variables go one
 * way only: installer-side variables become name-to-text maps, which are pushed into
 * VariableResolverService either globally or under a component's namespace, before an Installer is
 * built over the session. Inventory-side helpers read properties.ci from install jars, build
 * installed entries from stage entries, find patch records and check home names and locations
 * against the install inventory. The next-gen flag is process-wide static state, read from a
 * system property at class load and raisable later by setNextGen.
 */
package oracle.sysman.oii.oiix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.dependency.DependencyException;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.deinstallation.DeInstallationSession;
import com.oracle.cie.gdr.deinstallation.DeInstaller;
import com.oracle.cie.gdr.deinstallation.DistributionDeInstallationSession;
import com.oracle.cie.gdr.deinstallation.DistributionDeInstaller;
import com.oracle.cie.gdr.deinstallation.FeatureSetDeInstallationSession;
import com.oracle.cie.gdr.deinstallation.FeatureSetDeInstaller;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.external.InstallerConfig;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.helpers.LocaleInfoHelper;
import com.oracle.cie.gdr.installation.ComponentArchiveInstallationSession;
import com.oracle.cie.gdr.installation.DistributionInstallationSession;
import com.oracle.cie.gdr.installation.FeatureArchiveInstallationSession;
import com.oracle.cie.gdr.installation.InstallationSession;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.gdr.services.VariableResolverService;
import com.oracle.cie.gdr.utils.DistributionCompatibilityException;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.inputs.apis.Variable;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.config.OUIConfig;
import oracle.sysman.oii.oiic.OiicInstallAPIException;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallOneoffInvEntry;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * Helpers for the next generation installs: homes and stages described by metadata (registry,
 * component archives) instead of the classic inventory, and the variables handed to them.
 */
public class OiixNextGenUtil
{
   private static final Logger _logger = Logger.getLogger(OiixNextGenUtil.class.getName());

   /** Property the stager sets when it makes a component archive stage. */
   private static final String S_COMP_ARCHIVE_STAGE = "isCompArchiveStage";
   /** Name of the component information file in an install jar. */
   private static final String S_JAR_INFO_FILE = "properties.ci";
   private static final String S_INSTALL_JAR_SUFFIX = "install";

   /**
    * Read once at class load through Boolean.getBoolean, so it is true only if the property equals
    * "true", ignoring case. Later property changes are not seen; only setNextGen can turn it on,
    * and nothing here turns it off.
    */
   private static boolean s_bNextGen = Boolean.getBoolean("oracle.installer.nextgen");

   /** Whether this run is a next generation install (or stage). */
   public static boolean isNextGen()
   {
      return s_bNextGen;
   }

   public static void setNextGen()
   {
      s_bNextGen = true;
   }

   /** Whether the stage holds component archives, one install jar per component. */
   public static boolean isCompArchiveStage()
   {
      String s = System.getProperty(S_COMP_ARCHIVE_STAGE);
      // Read again on every call, unlike s_bNextGen; surrounding blanks and letter case are
      // ignored.
      return s != null && s.trim().equalsIgnoreCase("true");
   }

   /** Name of the first install jar of a component in a component archive stage. */
   public static String getComponentInstallJarName(String sCompName)
   {
      return getComponentInstallJarName(sCompName, 0);
   }

   /** Name of the install jar number iRun of a component; the first has no number. */
   public static String getComponentInstallJarName(String sCompName, int iRun)
   {
      // iRun 0 gives "_install.jar" and iRun 2 gives "_install2.jar"; a negative count is treated
      // like 0.
      return "_" + S_INSTALL_JAR_SUFFIX + (iRun > 0 ? String.valueOf(iRun) : "") + ".jar";
   }

   /** Whether the directory is a home made by a next generation install (it has a registry). */
   public static boolean isNextGenOracleHome(File homeDir)
   {
      // Only tests that inventory/registry.xml exists; the file is not read, and a null directory
      // gives false.
      return homeDir != null
             && new File(homeDir, "inventory" + File.separator + "registry.xml").exists();
   }

   public static OiisCompJarInfo getCompJarInfo(String sJarPath, OiiiCompInvEntry entry)
   {
      return getCompJarInfo(sJarPath, entry, false);
   }

   public static OiisCompJarInfo getCompJarInfo(String sJarPath, OiiiCompInvEntry entry, boolean bAnyPlace)
   {
      // The entry's component ID picks the package directory to look in; with no entry, the first
      // properties.ci anywhere in the jar is taken.
      return readCompJarInfo(sJarPath, entry == null ? null : OiiiTargetAreaControl.genPackageName(entry.getCompInstallID()),
                             bAnyPlace);
   }

   /**
    * The component information (properties.ci) of an install jar: the one in the component's
    * package directory, or, with bAnyPlace, the first one in the jar. Null when the jar or the
    * entry is missing.
    */
   private static OiisCompJarInfo readCompJarInfo(String sJarPath, String sPackage, boolean bAnyPlace)
   {
      // Accepts the standard '/' form and converts it before testing the file; a directory or
      // missing path gives null.
      File f = new File(OiixPathOps.getNativeForm(sJarPath));
      if (!f.isFile())
      {
         _logger.finest("No install jar at " + f.getPath());
         return null;
      }
      try
      {
         JarFile jar = new JarFile(f);
         try
         {
            JarEntry je = null;
            // Dots of the package become jar directories, so a package a.b.c is looked up at
            // a/b/c/properties.ci.
            if (sPackage != null)
               je = jar.getJarEntry(sPackage.replace('.', '/') + "/" + S_JAR_INFO_FILE);
            // The fallback scan runs when there is no package, or when bAnyPlace allows it after a
            // miss. It stops at the first match in jar order and accepts the file at the root or
            // in any directory.
            if (je == null && (bAnyPlace || sPackage == null))
            {
               for (Enumeration e = jar.entries(); e.hasMoreElements() && je == null; )
               {
                  JarEntry c = (JarEntry)e.nextElement();
                  if (c.getName().equals(S_JAR_INFO_FILE) || c.getName().endsWith("/" + S_JAR_INFO_FILE))
                     je = c;
               }
            }
            if (je == null)
               return null;
            InputStream in = jar.getInputStream(je);
            try
            {
               // The info is built while the stream is open. The two finally blocks then close the
               // stream and the jar in the reverse of their opening order, even when reading
               // fails.
               return new OiisCompJarInfo(in);
            }
            finally
            {
               in.close();
            }
         }
         finally
         {
            jar.close();
         }
      }
      catch (IOException e)
      {
         // A read failure is only logged and gives null, the same as a missing entry.
         _logger.info("Cannot read the component information of " + f.getPath() + ": " + e.getMessage());
         return null;
      }
   }

   /** The stage inventory of the current session. */
   public static OiiiStageInventory getStageinventory()
   {
      // Gives null when there is no session yet or the session has no source access.
      OiicPullSession session = OiixInstallUtil.getSession();
      if (session == null || session.getSourceAccess() == null)
         return null;
      return session.getSourceAccess().getStageInventory();
   }

   /**
    * The installed entry for a component of the stage, to be installed into the home.
    *
    * @param vLangs the languages to install; the stage entry's when null
    */
   public static OiiiInstallCompInvEntry getOiiiInstallCompInvEntry(OiiiStageCompInvEntry scie,
                                                                    OiicPullSession session, String sHomeLoc,
                                                                    Vector vLangs)
   {
      // Only the languages can be chosen here. The ID, location and dependees are copied from the
      // stage entry, and sHomeLoc is the home the entry is recorded under.
      OiiiInstallCompInvEntry icie = new OiiiInstallCompInvEntry(scie.getCompInstallID(), scie.getLocation(),
                                                                 vLangs != null ? vLangs : scie.getLanguages(),
                                                                 scie.getDependees(), sHomeLoc);
      icie.setName(scie.getName());
      // its directory in the home's inventory (logs of its actions), as the home's reader sets it
      icie.setLocationInXMLInventory(OiiiInstallAreaControl.getXMLCompRelativeLoc(scie.getCompInstallID()));
      icie.setDescription(scie.getDescription());
      icie.setTopLevel(scie.isTopLevel());
      icie.setJarName(scie.getJarName());
      icie.setComponent(scie.getComponent());
      // Marks whether install-time actions must run, using the same rule the component
      // installation uses to load its scripts.
      icie.setHasActionsToPerform(hasCompScripts(scie));
      // Stamped with the time the entry is built.
      icie.setInstallTime(new java.util.Date());
      // With no session, the home index is left at whatever the constructor set.
      if (session != null)
         icie.setOHIndex(session.getOHIndex());
      return icie;
   }

   /**
    * Whether the component has install scripts of its own, as its installation loads them: the
    * actions class its jar info (properties.ci) names, unless that is the plain OiisCompActions;
    * without jar info, the actions class of its scripts package
    * (Components.<name>.v<version>.CompActions) on the installer's class path.
    */
   private static boolean hasCompScripts(OiiiStageCompInvEntry scie)
   {
      // Jar info, when present and naming an actions class, decides alone; the class-path probe
      // below runs only without it.
      OiisCompJarInfo cji = (scie.getCompProperties() == null) ? null : scie.getCompProperties().getCompJarInfo();
      if (cji != null && cji.getActionsClass() != null)
         return !cji.getActionsClass().equals(OiisCompActions.class.getName());
      try
      {
         // Passing false for initialize means the class is only located and not run. LinkageError
         // covers a class that is found but cannot be defined.
         Class.forName(OiiiTargetAreaControl.genPackageName(scie.getCompInstallID()) + ".CompActions", false,
                       OiixNextGenUtil.class.getClassLoader());
         return true;
      }
      catch (ClassNotFoundException | LinkageError e)
      {
         return false;
      }
   }

   /**
    * Keeps the install jars of the components (their scripts) in the home, each once as
    * Scripts/install<N>.jar, where a clone of the home loads the scripts from.
    */
   public static void saveCompScripts(Vector vComps, String sHome)
   {
      // Records jar paths already copied, so a jar shared by several components is kept only once.
      Set<String> jars = new HashSet<String>();
      for (Object o : vComps)
      {
         String sJar = OiisCompInstallation.getCompJarLoc((OiiiStageCompInvEntry)o, null);
         // Null paths, missing files and jars already handled are skipped without a message.
         if (sJar == null || !new File(sJar).isFile() || !jars.add(sJar))
            continue;
         // Takes the first free number, so with install1.jar and install2.jar present the next
         // copy is install3.jar, and jars already in the home are never overwritten.
         int n = 1;
         while (new File(sHome, "Scripts/install" + n + ".jar").exists())
            n++;
         try
         {
            OiixFileOps.copyFile(sJar, new File(sHome, "Scripts/install" + n + ".jar").getPath(), false, true);
         }
         catch (IOException | OiifbCancelException e)
         {
            // A failed copy only logs a warning; the remaining jars are still tried.
            _logger.warning("The scripts " + sJar + " were not kept in the home: " + e.getMessage());
         }
      }
   }

   /** The next generation patch record of a one-off of a next generation home, or null. */
   public static Patch getPatch(OiiiInstallOneoffInvEntry entry)
   {
      if (entry == null)
         return null;
      // A patch already attached to the entry is returned without reading the home.
      if (entry.getPatch() != null)
         return entry.getPatch();
      OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
      if (iac == null || iac.getInstallInventory() == null)
         return null;
      String sHome = iac.getInstallInventory().getHomeLocation(entry.getHomeIndex());
      // Homes without a registry are classic homes, so no patch search is made for them.
      if (sHome == null || !isNextGenOracleHome(new File(sHome)))
         return null;
      try
      {
         Iterator it = Home.getHome(new File(sHome)).getInstalledPatches().iterator();
         while (it.hasNext())
         {
            Patch p = (Patch)it.next();
            // The one-off's ID name is compared with each patch ID, and the first equal one is
            // returned.
            if (p.getPatchId().equals(entry.getID().getName()))
               return p;
         }
      }
      catch (GdrException e)
      {
         // An error reading the home's patches is logged and gives null, as when no patch matches.
         _logger.info("Cannot read the patches of " + sHome + ": " + e.getMessage());
      }
      return null;
   }

   /**
    * Whether the name is that of another home of the inventory, or the location that of a home
    * of another name.
    */
   public static boolean isConflictingHomeNextGen(String sName, String sLoc)
   {
      OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
      OiiiInstallInventory inv = iac == null ? null : iac.getInstallInventory();
      // Without an install inventory nothing can conflict, so the answer is false.
      if (inv == null)
         return false;
      OiiiOracleHomeInfo byName = sName == null ? null : inv.getHomeWithName(sName);
      // The same name at a different path conflicts; homes marked removed are ignored. Paths are
      // compared with OiipgFileSystem.equalPathStrs rather than plain string equality.
      if (byName != null && !byName.isRemoved()
          && !OiipgFileSystem.equalPathStrs(byName.getLocation(), sLoc))
      {
         _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOMES",
                                                   new Object[] { sName, byName.getLocation() }));
         return true;
      }
      OiiiOracleHomeInfo byLoc = sLoc == null ? null : inv.getHomeWithLocation(sLoc);
      // The same path under another name conflicts. Names are compared ignoring case, and a null
      // name never conflicts in this test.
      if (byLoc != null && !byLoc.isRemoved() && sName != null && !sName.equalsIgnoreCase(byLoc.getName()))
      {
         _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                   "S_CONFLICTING_HOME_EXISTS",
                                                   new Object[] { byLoc.getName(), sLoc, inv.toString() }));
         return true;
      }
      return false;
   }

   /**
    * Checks a location for a new home: a valid, writable path; unless bAllowNonEmpty, an
    * existing directory must be empty or a home the inventory knows.
    */
   public static boolean isValidHomeLoc(String sLoc, boolean bAllowNonEmpty, OiisVariableOwner vo)
      throws IOException
   {
      // Blank locations are rejected before any file system check.
      if (sLoc == null || sLoc.trim().length() == 0)
         throw new IOException(OiixResourceBundle.getString("S_PATH_EMPTY"));
      try
      {
         OiipgFileSystem.validatePath(sLoc);
         OiipgFileSystem.checkWritablePath(sLoc);
      }
      catch (Exception e)
      {
         // Every validation failure, whatever its type, is rethrown as an IOException carrying the
         // same message, so callers handle only one exception type.
         throw new IOException(e.getMessage());
      }
      File f = new File(sLoc);
      // list() gives null for a path that does not exist or is not a directory, and such a path
      // passes the emptiness test.
      String[] as = f.list();
      if (!bAllowNonEmpty && as != null && as.length > 0)
      {
         OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
         OiiiInstallInventory inv = iac == null ? null : iac.getInstallInventory();
         // A non-empty directory passes only when the inventory already records a home at exactly
         // that location.
         if (inv == null || inv.getHomeWithLocation(sLoc) == null)
            throw new IOException(OiixResourceBundle.getString("S_ERR_HOME_NOT_EMPTY"));
      }
      // Never returns false; every failure is reported as an IOException.
      return true;
   }

   /** Name to value (as text) of the variables (OiisVariable) that have a value. */
   public static Map<String, String> getVariablesMap(Enumeration variables)
   {
      // LinkedHashMap keeps the enumeration order, and a later variable of the same name replaces
      // the earlier value.
      Map<String, String> map = new LinkedHashMap<String, String>();
      while (variables != null && variables.hasMoreElements())
      {
         Object o = variables.nextElement();
         // Elements of other types are skipped rather than failing the cast.
         if (!(o instanceof OiisVariable))
            continue;
         OiisVariable v = (OiisVariable)o;
         // Variables without a name or a value are left out entirely rather than mapped to null.
         if (v.getName() != null && v.getValue() != null)
            map.put(v.getName(), v.getValueAsString());
      }
      return map;
   }

   /** The value (as text) of a variable of the owner, or null. */
   public static String getValue(OiisVariableOwner owner, String sName)
   {
      OiisVariable v = owner == null ? null : owner.getVariable(sName);
      return (v == null || v.getValue() == null) ? null : v.getValueAsString();
   }

   /** Hands the installer's variables (command line, response file) to the metadata engine. */
   public static void addUserVariablesToObjectStore()
   {
      // Entries with a null name or value are dropped, and array values become comma-joined text
      // through toText.
      Map<String, String> map = new HashMap<String, String>();
      Iterator it = InputHandler.getInputs().getValidVariables().values().iterator();
      while (it.hasNext())
      {
         Variable v = (Variable)it.next();
         if (v.getName() != null && v.getValue() != null)
            map.put(v.getName(), toText(v.getValue()));
      }
      // These are set globally, with no component namespace.
      VariableResolverService.getVariableResolverService().set(map);
   }

   private static String toText(Object o)
   {
      // Arrays join the String.valueOf of each element with ",", so {"a","b"} gives "a,b" and a
      // null element gives "null". Any other value, null included, goes through String.valueOf.
      if (o instanceof Object[])
      {
         StringBuffer sb = new StringBuffer();
         Object[] ao = (Object[])o;
         for (int i = 0; i < ao.length; i++)
            sb.append(i > 0 ? "," : "").append(ao[i]);
         return sb.toString();
      }
      return String.valueOf(o);
   }

   /**
    * Hands the variables of each component of the session to the metadata engine, in the
    * namespace of the matching selected component (same name and version); the exported ones
    * also globally.
    */
   public static void initVariables(Set<Component> comps, OiicPullSession session)
   {
      // Needs both the session's component installations and the selected components; if either is
      // missing, nothing is set.
      Vector v = session == null ? null : session.getCompInstallVector();
      if (v == null || comps == null)
         return;
      for (int i = 0; i < v.size(); i++)
      {
         OiisCompContext context = ((OiisCompInstallation)v.elementAt(i)).getContext();
         // Installations that have no context yet are skipped.
         if (context == null)
            continue;
         // Name and version text must both match; installations with no matching selected
         // component are ignored.
         Component component = findComponent(comps, context.getCompInstallID().getName(),
                                             context.getCompInstallID().getVersion().getVerString());
         if (component != null)
            setVariables(component, context.getAllVariables());
      }
   }

   /** Hands the session's variables to the namespace of each selected component. */
   public static void initCompSessionVariables(Set<Component> comps, OiicPullSession session)
   {
      if (comps == null || session == null || session.getSessionContext() == null)
         return;
      for (Iterator it = comps.iterator(); it.hasNext(); )
         setVariables((Component)it.next(), session.getSessionContext().getAllVariables());
   }

   private static Component findComponent(Set<Component> comps, String sName, String sVer)
   {
      for (Iterator it = comps.iterator(); it.hasNext(); )
      {
         Component c = (Component)it.next();
         // Name and version are both compared exactly, with case counted.
         if (c.getName().equals(sName) && c.getVersion().equals(sVer))
            return c;
      }
      return null;
   }

   private static void setVariables(Component component, Enumeration variables)
   {
      // The enumeration is copied into a vector because it is walked twice: once to build the map
      // and once to pick out the exported variables.
      Vector vVars = new Vector();
      while (variables != null && variables.hasMoreElements())
         vVars.addElement(variables.nextElement());
      Map<String, String> map = getVariablesMap(vVars.elements());
      VariableResolverService vrs = VariableResolverService.getVariableResolverService();
      // All variables that have a value go under the component's namespace.
      vrs.set(component.getNamespace(), map);
      Map<String, String> exported = new HashMap<String, String>();
      for (int i = 0; i < vVars.size(); i++)
      {
         // Every element must be an OiisVariable at this point, since the cast is not checked.
         OiisVariable var = (OiisVariable)vVars.elementAt(i);
         // Only exported variables that made it into the map are published globally; exported ones
         // without a value are not.
         if (var.getExported() && map.get(var.getName()) != null)
            exported.put(var.getName(), map.get(var.getName()));
      }
      // The global set is called only when there is at least one exported value.
      if (!exported.isEmpty())
         vrs.set(exported);
   }

   // ------------------------------------------------------------------ metadata sessions

   private static Set<Integer> currentPlatforms()
   {
      Set<Integer> set = new HashSet<Integer>();
      // Holds only the ID of the running platform.
      set.add(Integer.valueOf(OiixPlatform.getCurrentPlatform()));
      return set;
   }

   /** Locale IDs of the languages selected (SELECTED_LANGUAGES), English always included. */
   private static Set<Integer> selectedLocales(OUIConfig config)
   {
      Map<String, String> args = config.getUserArgsMap();
      String sLangs = args == null ? null : args.get("SELECTED_LANGUAGES");
      // English is appended so it is always included, and repeats collapse: "fr,en" gives {fr,
      // en}, and no setting gives {en}.
      Set<String> langs = OiixLanguage.getLanguagesSet(sLangs == null ? "en" : sLangs + ",en");
      // Only the keys of the helper's result map are used.
      return LocaleInfoHelper.getInstance().getLocaleIds(langs).keySet();
   }

   /** Session installing the distribution named by the configuration from its stage. */
   public static DistributionInstallationSession getDistributionInstallationSession(OUIConfig config)
      throws Exception
   {
      // The source is the stage location and the target is the home. The distribution is
      // referenced by name and version, and the locales come from SELECTED_LANGUAGES.
      return new DistributionInstallationSession(new File(config.getFromLocation()), new File(config.getOracleHome()),
                                                 InstallerConfig.createReference(config.getDistributionName(),
                                                                                 config.getDistributionVersion()),
                                                 null, selectedLocales(config),
                                                 config.getInstallerInfo());
   }

   /** Session installing the feature archive at the configuration's source location. */
   public static FeatureArchiveInstallationSession getFeatureArchiveInstallationSession(OUIConfig config)
      throws Exception
   {
      // Installs for the running platform only, using the configuration's directory map.
      return new FeatureArchiveInstallationSession(new File(config.getFromLocation()), new File(config.getOracleHome()),
                                                   config.getDirectoryMap(), currentPlatforms(), null,
                                                   config.getInstallerInfo(), false);
   }

   public static ComponentArchiveInstallationSession getComponentArchiveInstallationSession(OUIConfig config)
      throws Exception
   {
      // Uses the configured install type and always treats the home as new.
      return getComponentArchiveInstallationSession(config, config.getInstallType(), true);
   }

   /**
    * Session installing component archives (or the feature sets of the configuration when the
    * install type is a feature set install).
    *
    * @param bNewHome whether the home is made by this session (else it adds to an existing one)
    */
   public static ComponentArchiveInstallationSession getComponentArchiveInstallationSession(OUIConfig config,
                                                                                          InstallType type,
                                                                                          boolean bNewHome)
      throws Exception
   {
      File fSource = new File(config.getFromLocation());
      File fHome = new File(config.getOracleHome());
      // A feature-set install passes the feature sets and no archives; any other type passes the
      // archives and no feature sets, so exactly one list is given.
      if (type == InstallType.FeatureSet)
         return new ComponentArchiveInstallationSession(fSource, fHome, bNewHome, config.getFeatureSetsToInstall(), null,
                                                        config.getDirectoryMap(), currentPlatforms(), null, null);
      return new ComponentArchiveInstallationSession(fSource, fHome, bNewHome, null,
                                                     config.getComponentArchivesToInstall(),
                                                     config.getDirectoryMap(), currentPlatforms(), null, null);
   }

   /** Installer applying a patch in the session; the variables go to the metadata engine first. */
   public static Installer getPatchInstaller(InstallerSession session, OiixProgressListener listener,
                                             Map<String, String> variables)
      throws DependencyException, DistributionCompatibilityException, GdrException, IOException,
             DataHandlerException, OiicInstallAPIException
   {
      // A patch removal works on the installation its home holds.
      if (session instanceof DeInstallationSession)
         session = ((DeInstallationSession)session).getInstallationSession();
      // The unwrapped session must still be an InstallationSession, or getInstaller throws.
      return getInstaller(session, listener, variables);
   }

   /** Installer of the session (distribution, feature sets or archives); the variables go to the metadata engine first. */
   public static Installer getInstaller(InstallerSession session, OiixProgressListener listener,
                                        Map<String, String> variables)
      throws DependencyException, DistributionCompatibilityException, GdrException, IOException,
             DataHandlerException, OiicInstallAPIException
   {
      // Checked before any variable is pushed, so a session of the wrong type leaves the resolver
      // unchanged.
      if (!(session instanceof InstallationSession))
         throw new OiicInstallAPIException("Not an installation session: " + session);
      // A null or empty map leaves the resolver untouched.
      if (variables != null && !variables.isEmpty())
         VariableResolverService.getVariableResolverService().set(variables);
      return new Installer((InstallationSession)session, listener);
   }

   public static DeInstaller getFeatureArchiveDeInstaller(DeInstallerSession session) throws DependencyException
   {
      // The session must be a FeatureSetDeInstallationSession; the cast throws ClassCastException
      // for any other type.
      return new FeatureSetDeInstaller((FeatureSetDeInstallationSession)session);
   }

   public static DeInstaller getDeInstaller(DeInstallerSession session) throws DependencyException
   {
      // The session must be a DistributionDeInstallationSession, or the cast throws.
      return new DistributionDeInstaller((DistributionDeInstallationSession)session);
   }

   public static DeInstaller getComponentArchiveDeInstaller(DeInstallerSession session) throws DependencyException
   {
      // The session must be a DeInstallationSession, or the cast throws.
      return new DeInstaller((DeInstallationSession)session);
   }
}
