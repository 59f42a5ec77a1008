/*
 * Rebuilds an installer session for cloning an existing Oracle home from the home's own installed
 * metadata. initSession loads the installed components, turns each into a component ID and a stage
 * inventory entry, recreates the symlinks the components declare, and primes a component
 * installation for each selected ID. The selected-ID list and the inventory list are filled
 * together in the same loop, and the query methods all read them. getIterElements then supplies
 * the ordered wizard steps, ending with a registry update that needs the Home loaded by
 * initSession, so initSession must run first.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.ComponentLoader;
import com.oracle.cie.gdr.DistributionTarget;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.cpd.Directory;
import com.oracle.cie.gdr.dao.cpd.FileGroup;
import com.oracle.cie.gdr.dao.cpd.FileMap;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.dbd.Mapping;
import com.oracle.cie.gdr.dao.dei.DeInstallInfo;
import com.oracle.cie.gdr.helpers.DeInstallInfoHelper;
import com.oracle.cie.gdr.helpers.DistributionHelper;
import com.oracle.cie.gdr.helpers.FeatureSetHelper;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.gdr.services.ServiceHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import oracle.sysman.nextgen.actions.RegistryUpdater;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwCloneDepCalcWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterChecksWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterSessionVarWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwHostNameWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwOCMInfoWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateOraHomeVarsWCCE;
import oracle.sysman.oii.oiii.OiiiCompIDPool;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisLangIndexMapping;
import oracle.sysman.oii.oiis.OiisPlatIndexMapping;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;

public class OiicNextGenCloneAPISession extends OiicCloneAPISession
{
   /**
    * Loaded from oracleHome in initSession; stays null until then, which getTotalComps checks and
    * RegistryUpdater would receive.
    */
   private Home _home;
   private String oracleHome;
   /**
    * Pooled IDs of the loaded components, kept in the same order as the entries in m_compInv.
    */
   private ArrayList<OiiiCompInstallID> m_selectedComps =
      new ArrayList<OiiiCompInstallID>();
   /**
    * One stage inventory entry per loaded component; getCompInvEntry and getSelectedComponents
    * search and read this list.
    */
   private ArrayList<OiiiStageCompInvEntry> m_compInv =
      new ArrayList<OiiiStageCompInvEntry>();
   /**
    * Matches whole file names such as install1.jar or install12.jar: one or more digits between
    * the prefix and the suffix.
    */
   private final static String ACTION_JAR_REGEX = "install\\d+.jar";
   private final static String ACTION_JAR_DIRECTORY = "Scripts";
    /**
     * Computed once per class load; it picks between creating real links and copying files in
     * createSymlinks.
     */
    private static boolean isUNIX = OiixPlatform.isPlatInGroup(
        -1,
        OiixPlatform.getCurrentPlatform());
   public OiicNextGenCloneAPISession(String oraclehomeLoc)
         throws OiifbEndIterateException
   {
      // The path is only stored here; it is not resolved or checked until initSession calls
      // Home.getHome.
      oracleHome = oraclehomeLoc;
   }

   public void initSession() throws OiifbEndIterateException
   {
      // Base setup runs before access objects are built and before any component is loaded.
      super.initSession();
      try
      {
         setupAccessObjects();
      }
      catch (final Exception e)
      {
         // Any setup failure is wrapped so callers see only the session's iterate exception type.
         throw new OiifbEndIterateException(e);
      }
      MetaDataHome metaDataHome = null;
      try
      {
         // A bad or missing home path fails here, is printed and then rethrown wrapped, ending
         // session setup.
         _home = Home.getHome(new File(oracleHome));
         metaDataHome =
            new MetaDataHome(_home.getInventoryDirectory(),
               false);
      }
      catch (final Exception e)
      {
         System.out
            .println("Error Getting Home for Clone Operation. Error = "
                  + e.getMessage());
         e.printStackTrace();
         throw new OiifbEndIterateException(e);
      }
      final Set<Component> comps = new LinkedHashSet<Component>();
      HashMap<String, String> source_dest=new HashMap<String, String>();

      try
      {
         // If the home reports no installed distributions, this block is skipped, comps stays
         // empty, and no inventory entries or symlinks are produced.
         final Collection<DistributionTarget> distributionTargets =
            _home.getInstalledDistributions();
         // Combine directory maps
         if (distributionTargets != null && !distributionTargets.isEmpty())
         {
            final Collection<Distribution> distributions =
               new ArrayList<Distribution>();
            for (final DistributionTarget target : distributionTargets)
            {
               distributions.add(target.getDistribution());
            }

            // Folding every distribution's directory map into one lets a file map's symbol be
            // resolved whatever distribution it came from.
            final DirectoryMap directoryMap =
               DistributionHelper.getInstance()
                     .mergeDirectoryMaps(distributions);

            // Load the DEI if present to decide which XML files to load
            DeInstallInfo deInstallInfo = null;
            final File deInstallInfoFile =
               DeInstallInfoHelper.getInstance()
                     .getDeInstallInfoFile(_home.getInventoryDirectory());
            // The deinstall info is optional; when its file is absent, null is passed to the
            // loader instead.
            if (deInstallInfoFile.exists())
            {
               deInstallInfo =
                  DeInstallInfoHelper.getInstance().getDeInstallInfo(
                        deInstallInfoFile);
            }

            final Set<Integer> platforms = new HashSet<Integer>();
            // Only the registry's platform is requested, so components are loaded for that single
            // platform.
            platforms.add(_home.getRegistry().getPlatform());

            final ServiceHolder serviceHolder =
               new ServiceHolder(platforms,
                     null, null);

            // Components are loaded in DEINSTALL mode with installed features ordered by reverse
            // dependency, so comps keeps that order in its LinkedHashSet.
            final ComponentLoader componentLoader =
               new ComponentLoader(
                     metaDataHome, serviceHolder, Mode.DEINSTALL,
                     FeatureSetHelper
                           .getInstance()
                           .getSortedByReverseDependencyOrder(
                                 _home
                                       .getInstalledFeatures()),
                     directoryMap, deInstallInfo);
            comps.addAll(componentLoader.getComponents());
            // find symlinks
            for (final Component comp : comps)
            {
               for (final FileMap fileMap : comp
                     .getFileMaps())
               {
                  final Collection<Mapping> rootDirs =
                     DistributionHelper
                           .getInstance()
                           .getRootDirsMappingsForSymbol(
                                 directoryMap,
                                 fileMap.getSymbol());
                  for (final Mapping map : rootDirs)
                  {
                      // Each root directory a symbol maps to gets its own walk from the separator.
                      // The map is keyed by link target, so a later link to the same target
                      // replaces an earlier one.
                      source_dest.putAll(getSymlinks(
                           fileMap,
                           File.separator,
                           map.getDirectory()));
                  }
               }
            }
         }
      }
      catch (final Exception e)
      {
         System.out.println("Error loading components for Clone Operation. Error = " + e.getMessage());
         e.printStackTrace();
         throw new OiifbEndIterateException(e);
      }
      for (final Component comp : comps)
      {
         final OiiiVersion v = OiiiVersion.getStandardForm(comp.getVersion());
         final Vector<Integer> plats = OiixPlatform.getPlatformsAsVect();
         // Each component is recorded with its name, standard-form version and all platforms from
         // OiixPlatform.
         OiiiCompInstallID cid =
            new OiiiCompInstallID(comp.getName(), v,
                  plats, new OiiiVersion(
                        "0.0.0.0.0"), 1, 1, 0);
         // The instance returned by the pool is what gets stored and later compared with equals in
         // getCompInvEntry.
         cid = OiiiCompIDPool.getInstance().get(cid);
         m_selectedComps.add(cid);
         //Create the OiiiStageCompInvEntry
         final File archiveLoc =
            comp.getArchiveLocation();
         final String stageLoc;
         if (archiveLoc != null)
         {
            // The stage location is three levels above the archive path; for example an archive
            // path of /s/a/b/c resolves to /s.
            stageLoc =
               OiixPathOps
                     .getUnexpandedCanonicalPath(archiveLoc
                           .getPath()
                           + "/../../..");
         }
         else
         {
            // Components without an archive are staged from the home directory itself.
            stageLoc = _home.getHome().getAbsolutePath();
         }
         final OiiiStageCompInvEntry m_curEntry =
            new OiiiStageCompInvEntry(cid, stageLoc,
                  null, null, plats, null);
         m_curEntry.setStageVersion(OiicInstVersion
               .getCompatibleInstallerVersion());
         m_curEntry.setTopLevel(true);
         m_curEntry.setInstallDefnLoc(stageLoc);
         // Add component props
         m_curEntry.setName(comp.getName());
         m_curEntry.setComponent(comp);

         OiisCompProperties props =
            new OiisCompProperties(m_curEntry
                  .getCompInstallID());
         // first check if this is a NextGen Jar and if so load the props file from it
         String installJarPath = OiixPathOps.concatPath(stageLoc,
               ACTION_JAR_DIRECTORY);
         File installJarDir = new File(installJarPath);
         // When no Scripts directory exists, the properties keep no jar info and no jar name is
         // set.
         if (installJarDir.exists())
         {
            String[] files = installJarDir.list();
            if (files != null)
            {
               OiisCompJarInfo cji = null;
               // File.list gives no set order, so when several install jars match, the first one
               // that yields jar info wins and the scan stops.
               for (String fileName : files)
               {
                  if (fileName.matches(ACTION_JAR_REGEX))
                  {
                     cji = OiixNextGenUtil.getCompJarInfo(
                           OiixPathOps.concatPath(installJarPath,
                                 fileName), m_curEntry, true);
                     if (cji != null)
                     {
                        String jarName = OiixPathOps.concatPath(
                              ACTION_JAR_DIRECTORY, fileName);
                        m_curEntry.setJarName(jarName);
                        props.setCompJarInfo(cji);
                        break;
                     }
                  }
               }
               if (cji == null)
               {
                  // A Scripts directory that lists files but holds no usable install jar aborts
                  // the whole session.
                  throw new OiifbEndIterateException("Error finding component jar info at" + installJarDir + " for component :" + comp);
               }
            }
         }
         m_curEntry.setCompProperties(props);
         final OiisPlatIndexMapping platIdxMap =
            new OiisPlatIndexMapping();
         m_curEntry.setPlatIndexMapping(platIdxMap);
         final OiisLangIndexMapping langIdxMap =
            new OiisLangIndexMapping();
         m_curEntry.setLangIndexMapping(langIdxMap);
         final OiisDestinationIndexMapping destIdxMapping =
            new OiisDestinationIndexMapping();
         m_curEntry.setDestIndexMapping(destIdxMapping);
         OiisFileSizeInfo fileSizeInfo =
            m_curEntry.getFileSizeInfoEx();
         // Size info is built only when the entry has none and all three index mappings, just set
         // above, are present.
         if (fileSizeInfo == null)
         {
            final OiisPlatIndexMapping pim =
               m_curEntry.getPlatIndexMapping();

            final OiisLangIndexMapping lim =
               m_curEntry.getLangIndexMapping();
            final OiisDestinationIndexMapping dim =
               m_curEntry.getDestIndexMapping();
            if ((pim != null) && (lim != null)
                  && (dim != null))
            {
               fileSizeInfo =
                  new OiisFileSizeInfo(pim, lim, dim);
               m_curEntry.setFileSizeInfoEx(fileSizeInfo);
            }
         }
         m_compInv.add(m_curEntry);
      }
      try
      {
          // Links are made only after every inventory entry exists; any IO or cancel failure ends
          // the session.
          createSymlinks(source_dest);
      }
      catch (IOException e)
      {
          throw  new OiifbEndIterateException(e);
      }
      catch (OiifbCancelException e)
      {
          throw  new OiifbEndIterateException(e);
      }

      // The returned installations are discarded. This must run after m_compInv is complete,
      // because the lookup goes through getCompInvEntry.
      for(OiiiCompInstallID cid:m_selectedComps)
      {
          getCompInstall(cid);
      }
   }

   public void prepareForInstallOperations() throws OiicInstallAPIException, OiicIllegalStateException
   {
      // Depends on initSession having filled the inventory; with an empty inventory no component
      // variables are initialized.
      OiixNextGenUtil.initCompSessionVariables(
            getSelectedComponents(), this);
   }

    /**
     * Creates symlinks in the cloned oracle home
     * @param source_dest HashMap that contains symlinks.
     * @throws OiifbEndIterateException  -
     * @throws IOException -
     * @throws OiifbCancelException -
     */
   private void createSymlinks(HashMap<String, String> source_dest) throws OiifbEndIterateException, IOException, OiifbCancelException
   {

      // Keys are link targets and values are link paths, as built by getSymlinks.
      for(String s : source_dest.keySet())
      {
          String source = s;
          String dest = source_dest.get(s);
          if(isUNIX)
          {
              // On UNIX a real link is made at dest pointing to source.
              OiixFileOps.createLink(source, dest);
          }
          else
          {
              File srcFile = new File(source);
              if(!srcFile.isAbsolute())
              {
                  // A relative target is resolved against the link's own directory, as a symlink
                  // would be. For example, source ../lib with dest /h/bin/x resolves to
                  // /h/bin/../lib.
                  srcFile = new File(new File(dest).getParentFile(), source);
              }
              // Without link support the target's content is copied to the link path; a target
              // that does not exist is skipped without error.
              if (srcFile.isDirectory())
              {
                  OiixFileOps.copyDir(
                        srcFile,
                        new File(dest), false, false, true);
              }
              else if (srcFile.exists())
              {
                  OiixFileOps.copyFile(
                        srcFile.getPath(), dest,
                        true, true,
                        false, null, null, null, null);
              }
          }
      }
   }

    /**
     * Walks a file group and its directories to find the symlinks.
     *
     * @param fileGroup  The cpd object
     * @param parent     The fgroup/dir when fileGroup is dir
     * @param symbol     The location type
     * @return a HashMap of source & destination of the symlinks
     */
    private HashMap<String, String> getSymlinks(final FileGroup fileGroup, final String parent, final String symbol)
    {
        // Walks the group recursively, descending through nested directories and collecting file
        // entries that carry a symlink value.
        final List<Directory> dirs = fileGroup.getDirectories();
        final List<com.oracle.cie.gdr.dao.cpd.File> files = fileGroup.getFiles();
        final HashMap<String, String> map = new HashMap<String, String>();

        // If dirs exist
        if (dirs != null && !dirs.isEmpty()) {
            final String root = parent;
            String current = parent;
            for (Directory dir : dirs) {
                // A directory with an empty dest does not reset current, so it and its children
                // use whatever path current holds at that point.
                if (!dir.getDest().isEmpty()) {
                    current = root + dir.getDest() + File.separator;
                }
                // A child's entries replace any entry in this map that has the same link target.
                map.putAll(getSymlinks(dir, current, symbol));
            }
        }

        // if file(link) exists
        if(files != null && !files.isEmpty()) {
            // The base path joins the home's string form, the symbol and the parent path. For
            // example, symbol oracle_common and parent /bin/ give the home followed by
            // /oracle_common/bin/.
            final File ff = new File(_home + File.separator + symbol + parent);
            for(com.oracle.cie.gdr.dao.cpd.File file : fileGroup.getFiles())
            {
                if(!StringUtil.isNullOrEmpty(file.getSymlink())) {
                    // Both ends of the link sit in the same directory: dest is the file's own name
                    // and source is its symlink value.
                    final String dest = ff.getAbsolutePath() + File.separator + file.getDest();
                    final String source = ff.getAbsolutePath() + File.separator + file.getSymlink();
                    map.put(source, dest);
                }
            }
        }

        return map;
    }

   public Vector getIterElements()
   {
      // The first element uses sequence number 1, and each later numbered element takes the next
      // value from ++j, giving 2 through 8.
      int j = 1;
      final Vector iterEls = new Vector();
      final OiifwInvLocWCCE setupInv =
         new OiifwInvLocWCCE(m_sessionContext, 1, 1);
      iterEls.addElement(setupInv);
      final OiicInvSetupWCCE setupHomeInv =
         new OiicInvSetupWCCE(m_sessionContext, ++j);
      iterEls.addElement(setupHomeInv);
      final OiicCloneSession.OiifwCloneModeInvSetupWCCE cloneInv =
         new OiicCloneSession.OiifwCloneModeInvSetupWCCE(
               m_sessionContext, ++j);
      iterEls.addElement(cloneInv);
      final OiifwValidateOraHomeVarsWCCE validateHomeVars =
         new OiifwValidateOraHomeVarsWCCE(
               m_sessionContext, ++j);
      iterEls.addElement(validateHomeVars);
      final OiifwOCMInfoWCDE setupOCM =
         new OiifwOCMInfoWCDE(m_sessionContext, ++j);
      iterEls.addElement(setupOCM);
      final OiifwCloneDepCalcWCCE depCalc =
         new OiifwCloneDepCalcWCCE(m_sessionContext,
               ++j);
      iterEls.addElement(depCalc);
      final OiifwClusterChecksWCCE oClusterChecks = new OiifwClusterChecksWCCE(m_sessionContext,++j);
      iterEls.add(oClusterChecks);

      final OiifwHostNameWCDE hostNameWCDE = new OiifwHostNameWCDE(m_sessionContext, ++j);
      iterEls.addElement(hostNameWCDE);

      final OiicCompsWizEngine compsWizEngine = new OiicCompsWizEngine(this);
      iterEls.addElement(compsWizEngine);

      final OiifwClusterSessionVarWCCE clusterSessionVar =  new OiifwClusterSessionVarWCCE(m_sessionContext);
      iterEls.addElement(clusterSessionVar);

      // The actions phase is registered with the session before it is queued, so the session can
      // reach it.
      final OiifwActionsPhaseWCDE actionsPhase =
         new OiifwActionsPhaseWCDE(this);
      this.setActionsPhaseWCDE(actionsPhase);
      iterEls.addElement(actionsPhase);
      // Uses the Home loaded in initSession, which must have run before this list is built.
      RegistryUpdater registryUpdater = new RegistryUpdater(_home,oracleHome);
      iterEls.addElement(registryUpdater);
      return iterEls;
   }

   /**
    * Counts the installed components the Home reports, which can differ from the loaded entries in
    * m_compInv; before initSession it returns 0.
    */
   public int getTotalComps()
   {
      if (_home != null)
      {
         return _home.getInstalledComponents().size();
      }
      return 0;
   }

   public OiiiCompInstallID[] getSelTopLevelCompIDs()
   {
      // Returns a new array in load order; the IDs themselves are the pooled instances.
      return m_selectedComps
            .toArray(new OiiiCompInstallID[m_selectedComps
                  .size()]);
   }

   public OiiiStageCompInvEntry getCompInvEntry(
         final OiiiCompInstallID cid)
   {
      OiiiStageCompInvEntry retVal = null;

      // This is a linear scan with no early exit, so if two entries match, the last one is
      // returned; null means the ID is unknown.
      for (final OiiiStageCompInvEntry work : m_compInv)
      {
         if (work.getCompInstallID().equals(cid))
         {
            retVal = work;
         }
      }
      return retVal;
   }

   public OiisCompInstallation getCompInstall(
         final OiiiCompInstallID cid)
   {
      // An unknown ID yields null without reaching the entry-based overload.
      final OiiiStageCompInvEntry entry = getCompInvEntry(cid);

      OiisCompInstallation retVal = null;
      if (entry != null)
      {
         retVal = getCompInstall(entry);
      }

      return retVal;
   }

   public ArrayList<OiiiStageCompInvEntry> getCompInventory()
   {
      // Callers get the session's own list, so any change they make affects later lookups.
      return m_compInv;
   }

   public Installer getNextGenInstaller()
   {
      // No installer is supplied; callers always receive null here.
      return null;
   }
   public Set<Component> getSelectedComponents()
   {
      final Set<Component> components =
         new LinkedHashSet<Component>();

      final ArrayList<OiiiStageCompInvEntry> compInv =
         getCompInventory();
      if (compInv != null)
      {
         for (final OiiiStageCompInvEntry entry : compInv)
         {
            // The set keeps inventory order and drops duplicate components, so its size can be
            // smaller than the inventory.
            components.add(entry.getComponent());
         }
      }
      return components;
   }

}
