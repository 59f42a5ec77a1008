package oracle.sysman.ois.oisc.oiscg;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.FileTarget;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.helpers.ComponentHelper;
import com.oracle.cie.gdr.helpers.FeatureSetHelper;
import com.oracle.cie.gdr.helpers.PlatformInfoHelper;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarModifier;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Stages next-gen components: after the base staging it copies instantiate.xml into the component
 * location and builds the filegroup jars from the component targets.
 */
public class OiscgNextGenComponentStager extends OiscgComponentStager {
  private static final String FILE_SEP = "/";
  private static final String JAR_EXT = ".jar";
  private static final String FILE_GROUP = "filegroup";
  public static boolean isCreated = false;

  OiscgNextGenComponentStager(OiscgStageInfo oStageInfo) {
    super(oStageInfo);
  }

  @Override
  protected void stageOpenInstallUnit(OiscsInstallUnit oInstallUnit, int[] plats,
                                      OiscsIncrStageOptHolder oAttribs, OiscgIMessageListener ml)
    throws IOException, OiscuTextException, OiscmAbortException {
    super.stageOpenInstallUnit(oInstallUnit, plats, oAttribs, ml);
    stageUserActions();
  }

  @Override
  protected void stageImportedInstallUnit(OiscsInstallUnit oInstallUnit, int[] platsToStage,
                                          OiscgIMessageListener ml) throws IOException,
    OiscuTextException, OiscmAbortException {
    super.stageImportedInstallUnit(oInstallUnit, platsToStage, ml);
    stageUserActions();
  }

  /**
   * Copies instantiate.xml from the directory holding the component definition. A copy failure or
   * cancel is only logged, so staging goes on without the file.
   */
  private void stageUserActions() throws OiscmAbortException {
    canContinue();
    File componentDir = m_oComponent.getComponent().getCompDefLocation().getParentFile();
    // Extension components keep their definition in the extensions subdirectory, so the file is
    // looked for one level up.
    if(m_oComponent.getComponent().isExtension() &&
       componentDir.getName().equals(ComponentHelper.getExtensionsDir())) {
      componentDir = componentDir.getParentFile();
    }
    String sDestLoc = m_oStageInfo.m_sStageLocation + m_aCompLocations[0];
    File instantiateXml = new File(componentDir, "instantiate.xml");
    if (instantiateXml.exists()) {
      try {
        OiixFileOps.copyFile(instantiateXml.getPath(),
                             OiixPathOps.concatPath(sDestLoc, "instantiate.xml"), true, true);
      } catch (IOException ioe) {
        OiiolTextLogger.appendException(ioe);
      } catch (OiifbCancelException e) {
        OiiolTextLogger.appendException(e);
      }
    }
  }

  @Override
  protected void generateDataFiles() throws OiscmAbortException, OiscuTextException, IOException,
    OiixJarModifyException {
    canContinue();

    // Generate data files if requested
    if((m_lGenerateMask & 0x10L) == 0x10L) {
      m_sDataFilesLocation = m_oStageInfo.m_sStageLocation + m_aCompLocations[4];
      m_sExpandedDataFilesLocation = m_oStageInfo.m_sStageLocation + m_aCompLocations[6];
      try {
        jarDataFiles(m_oComponent.getComponent(), m_sDataFilesLocation);
      } catch (Exception e) {
        e.printStackTrace();
        throw new OiscmAbortException(e);
      }
    }
  }

  /**
   * Reconciles the data files directory with the component targets. For a component archive, each
   * existing file named as a target source is kept, and the highest source jar number among them
   * is noted. Every other existing file is deleted. Targets without a kept source get new jars
   * numbered after that highest value; for example, if it is 3, the next two targets get
   * filegroup4.jar and filegroup5.jar.
   */
  private void jarDataFiles(Component comp, String sDataFilesDir) throws Exception {
    // Check for existing files and note the largest source jar number
    File dataFilesDir = new File(sDataFilesDir);
    boolean dirExists = dataFilesDir.exists();
    List<File> existingJars = new ArrayList<File>();
    if (dirExists) {
      File[] files = dataFilesDir.listFiles();
      if ((files != null) && (files.length > 0)) {
        existingJars.addAll(Arrays.asList(files));
      }
    }

    // Check for existing source jar files
    int jarIndex = 0;
    if (comp.isComponentArchive()) {
      for (ComponentTarget target : comp.getComponentTargets()) {
        String source = target.getSource();
        if (!StringUtil.isNullOrEmpty(source, true)) {
          boolean found = false;
          Iterator<File> it = existingJars.iterator();
          while (it.hasNext()) {
            if (it.next().getName().equals(source)) {
              // Removing the match lets each existing file satisfy one target only; a second
              // target naming the same source then fails. Whatever is left in the list afterwards
              // is deleted below.
              it.remove();
              found = true;
              break;
            }
          }
          // A component archive must already hold every source jar it names; a missing one stops
          // the whole staging.
          if (!found) {
            throw new FileNotFoundException("The component archive source jar did not exist for "
                                            + target + " at " + sDataFilesDir + File.separator + source);
          }
          int jarNumber = FeatureSetHelper.getInstance().getSourceJarNumber(source);
          if (jarNumber > jarIndex) {
            jarIndex = jarNumber;
          }
        }
      }
    }
    
    // Remove any remaining existing jar file
    if (!existingJars.isEmpty()) {
      // The result of delete is not checked, so a file that cannot be removed stays in place
      // silently.
      for (File f : existingJars) {
        f.delete();
      }
    }

    // All source files have been decided.  Now process files with no source
    for (ComponentTarget target : comp.getComponentTargets()) {
      // Only component archives keep their sources. For other components every target is rejarred,
      // and any source it had is replaced.
      if (comp.isComponentArchive() && !StringUtil.isNullOrEmpty(target.getSource(), true)) {
        continue;
      }

      // The index is advanced before canCreateJar is asked, so a declined jar still uses up its
      // number.
      String targetJarName = FILE_GROUP + (++jarIndex) + JAR_EXT;
      String sJarFile = sDataFilesDir + File.separator + targetJarName;
      // Records the generated jar name on the target.
      target.setSource(targetJarName);
      // get the platform index
      int m_iPlatIndex = 0;
      boolean isArchived = true;
      // Check if we can create the jar file
      int m_iLangIndex = -554696704;
      if (canCreateJar(isArchived)) {
        // Update progress
        progressUpdate(sJarFile);
        JarFiles jarFiles = new JarFiles(target.getFileTargets(), targetJarName, m_iLangIndex);

        // The directory is created only when the first jar is actually written, so a run that
        // writes no jar leaves it absent.
        if(!dirExists) {
          // directory does not exist, create it and update the flag
          OiscgStagerOps.createDirectory(sDataFilesDir, false);
          dirExists = true;
        }
        // Now create jar file
        createJar(sJarFile, m_iPlatIndex, jarFiles);
      }
    }
  }

  /**
   * Writes one filegroup jar: zero-byte entries first, then regular files. If there are neither, a
   * dummy entry is added so the jar is not empty. Jar and cancel failures are both reported as
   * S_JARTOOL_EXCEPTION.
   */
  protected void createJar(String sJarFile, int m_iPlatIndex, JarFiles jarFiles) throws OiscmAbortException, IOException,
    OiscuTextException {
    try {
      canContinue();
      // Create JarModifier object in write mode
      OiixJarModifier oJarModifier = new OiixJarModifier(sJarFile);
      oJarModifier.setState(1);

      // add copy as zero byte files first
      JarFilesGroup zeroByte = jarFiles.getCopyAsZeroByte();
      if(zeroByte != null) {
        addFilesToJar(oJarModifier,
                      zeroByte.getSaFilesToJar(),
                      zeroByte.getSaFileEntries(),
                      zeroByte.getSaDestEntries(), true);
      }
      JarFilesGroup filesToJar = jarFiles.getFilesToJar();
      if(filesToJar != null) {
        addFilesToJar(oJarModifier,
                      filesToJar.getSaFilesToJar(),
                      filesToJar.getSaFileEntries(),
                      filesToJar.getSaDestEntries(), false);
      }
      if(zeroByte == null && filesToJar == null) {
        addDummyEntryToJar(oJarModifier);
      }
      oJarModifier.setState(2);
      oJarModifier.setState(4);

      // Get canonical path for sJarFile for size check purpose
      long lJarSz = new File(OiixPathOps.getCanonicalPath(sJarFile)).length();

      // Keep track of the largest jar
      if(m_fsi != null) {
        // The jar size is recorded for each platform of the given platform set, and only when it
        // is larger than the size already stored.
        int[] plats = m_fsi.getPlatformsForPlatSet(m_iPlatIndex);
        int sz = plats.length;
        for(int l = 0; l < sz; l++) {
          if(lJarSz > m_fsi.getLargestFileGroupJar(plats[l]))
            m_fsi.setLargestFileGroupJar(plats[l], lJarSz);
        }
      }
    } catch (OiixJarModifyException e) {
      e.printStackTrace();
      Object[] params = { e.getMessage() };
      throw new OiscuTextException("S_JARTOOL_EXCEPTION", params);
    } catch (OiifbCancelException e) {
      e.printStackTrace();
      Object[] params = { e.getMessage() };
      throw new OiscuTextException("S_JARTOOL_EXCEPTION", params);
    }
  }

  /**
   * Stages prebuilt data files; the expanded source location is taken as the Expanded subdirectory
   * of sDataLocation.
   */
  @Override
  protected void copyDataFiles(String sSource, String sDataLocation, String sDestn, int[] platsToStage)
    throws IOException, OiscuTextException, OiitTargetLockNotAvailableException,
    OiifbCancelException, OiixJarModifyException, OiscmAbortException {
    m_sDataFilesLocation =
        OiixPathOps.concatPath(m_oStageInfo.m_sStageLocation, m_aCompLocations[4]);
    m_sExpandedDataFilesLocation =
        OiixPathOps.concatPath(m_oStageInfo.m_sStageLocation, m_aCompLocations[6]);
    copyPlatDataFiles(m_oInstallUnit.getComponent(), platsToStage,
                      sDataLocation, sDataLocation + "/Expanded/", m_sDataFilesLocation,
                      m_sExpandedDataFilesLocation);

    m_oMesgListener.displayProgressMessage(OisrbResourceLoader.getString("S_STAGE_FINISHED_COPY")
                                           + OisrbResourceLoader.getString("S_STAGE_DATAFILESLOCATION")
                                           + OisrbResourceLoader.getString("S_STAGE_DIRECTORY"));
  }

  /**
   * With no platforms requested, the whole data files directory is copied. With no targets, the
   * destination is deleted. Otherwise the destination is created and only jars whose platforms
   * match a requested one are copied.
   */
  protected void copyPlatDataFiles(Component component, int[] targetPlats, String srcDataFilesLoc,
                                   String srcExpandedDataFilesLoc, String destDataFilesLoc,
                                   String destExpandedDataFilesLoc) throws OiscuTextException,
    IOException, OiifbCancelException, OiixJarModifyException, OiscmAbortException {
    // Copy given data files directory location to destination
    if ((targetPlats == null) || (targetPlats.length < 1)) {
      OiscgStagerOps.copyDirs(srcDataFilesLoc, destDataFilesLoc);
      return;
    } else {
      // Copy only the jars of the requested platforms
      Collection<ComponentTarget> targets = component.getComponentTargets();
      int nFileGroups = targets.size();
      if (nFileGroups == 0) {
        // Delete the entire DatafilesLocation
        OiscgStagerOps.deleteDirectory(destDataFilesLoc);
        return;
      } else {
        // First create the dest DataFilesLocation
        OiscgStagerOps.createDirectory(destDataFilesLoc, true);
        for (ComponentTarget target : targets) {
          String jarname = target.getSource();
          Set<String> compPlats = target.getPlatforms();
          // Now if anyone of this set of platforms is requested
          // Then copy this guy jarname from src to destination
          try {
            if (canStageJar(compPlats, targetPlats)) {
              File sSrcFile = target.getSourceFile();
              File sDestnFile = new File(destDataFilesLoc, jarname);
              copyFile(sSrcFile, sDestnFile);
            }
          } catch (GdrException e) {
            // Platform lookup failures stop staging.
            throw new OiscmAbortException(e);
          }
        }
      }
    }
  }

  /**
   * A target with no platforms is treated as platform-neutral and is always staged. Platform names
   * are mapped to ids before comparing, and targetPlats must be non-null.
   */
  private static boolean canStageJar(Set<String> compPlats, int[] targetPlats) throws GdrException {
    // If one of these platforms is contained in the given platform set
    // then return true
    if ((compPlats != null) && !compPlats.isEmpty()) {
      for (String compPlat : compPlats) {
        int compPlatId = PlatformInfoHelper.getInstance().getId(compPlat);
        for (int targetPlat : targetPlats) {
          if (compPlatId == targetPlat) {
            return true;
          }
        }
      }
      // Don't copy this given JarName
      return false;
    }
    // No platforms given, so copy it
    return true;
  }

  /**
   * A missing source logs an error and aborts. A file-format problem in the copied file is only
   * displayed, and staging continues.
   */
  private void copyFile(File sSrcFile, File sDestnFile) throws OiscuTextException, OiscmAbortException {
    // Copy file if it exists
    String src = sSrcFile.getPath();
    String dest = sDestnFile.getPath();
    if (sSrcFile.exists()) {
      OiscgStagerOps.copyFile(src, dest);
      try {
        OiscuHelper.isValidFileFormat(sDestnFile.getName());
      } catch (OiscuTextException e) {
        // Print validation error, again ignore
        displayError(sDestnFile.getName(), e);
      } catch (OiscuFatalException e) {
        displayError(sDestnFile.getName(), e);
      }
    } else {
      // Log the missing source and abort
      String[] args = { src };
      String sMsg = OisrbResourceLoader.getString("S_MISSING_SOURCE_FILE", args);
      OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
      OiscuHelper.logError(err, m_oMesgListener, (Throwable) null);
      throw new OiscmAbortException("S_MISSING_SOURCE_FILE", args);
    }
  }

  protected void displayError(String jarname, Exception e) {
    Object[] args = { jarname, e.getMessage() };
    String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_STAGE_FILE_FORMAT_ERROR"),  args);
    m_oMesgListener.displayProgressMessage(sMsg);
  }

  /**
   * Utility class. This is used to prepare the next gen file targets into
   * groups for creating the jars: those that should be put in a jar and those
   * that should be copied as zero byte, having just the path and filename.
   */
  class JarFiles {
    private JarFilesGroup _filesToJar;
    private JarFilesGroup _copyAsZeroByte;
    
    JarFiles(List<FileTarget> fileTargets, String jarName, int langIndex) throws OiscmAbortException {
      processFiles(fileTargets, jarName, langIndex);
    }

    /**
     * Sort the file targets into those that will be put in a jar and those
     * that will be copied as zero byte, and keep those references.
     * 
     * @param fileTargets
     * @param jarName
     * @param langIndex
     * @throws OiscmAbortException 
     */
    private void processFiles(List<FileTarget> fileTargets, String jarName, int langIndex) throws OiscmAbortException {
      Collection<FileTarget> filesToJar = new ArrayList<FileTarget>();
      Collection<FileTarget> copyAsZeroByte = new ArrayList<FileTarget>();
      if (fileTargets != null && !fileTargets.isEmpty()) {
        for (FileTarget fileTarget : fileTargets) {
          if (fileTarget.isCopyAsZeroByte()) {
            copyAsZeroByte.add(fileTarget);
          } else {
            filesToJar.add(fileTarget);
          }
        }
      }
      
      if (!filesToJar.isEmpty()) {
        _filesToJar = new JarFilesGroup(filesToJar, jarName, langIndex);
      }
      if (!copyAsZeroByte.isEmpty()) {
        _copyAsZeroByte = new JarFilesGroup(copyAsZeroByte, jarName, langIndex);
      }
    }
    
    /**
     * 
     * @return a JarFilesGroup with references to files that will
     * be put into a jar. If there are none, returns null.
     */
    public JarFilesGroup getFilesToJar() {
      return _filesToJar;
    }

    /**
     * 
     * @return a JarFilesGroup with references to files that will
     * only be copied as zero byte. If there are none, returns null.
     */
    public JarFilesGroup getCopyAsZeroByte() {
      return _copyAsZeroByte;
    }
    
    /**
     * Counts files in both groups; an absent group counts as zero.
     */
    public int getTotalFiles() {
      int totalFiles = _filesToJar != null ? _filesToJar.totalFiles : 0;
      totalFiles += _copyAsZeroByte != null ? _copyAsZeroByte.totalFiles : 0;
      return totalFiles; 
    }
  }
  
  /**
   * Create the reference containers from the file targets. This needs
   * to be fixed and broken down better but for now, the idea is three
   * different string arrays.
   */
  class JarFilesGroup {
    private String[] saFilesToJar;
    private String[] saFileEntries;
    private String[] saDestEntries;
    private int totalFiles = 0;
    
    JarFilesGroup(Collection<FileTarget> fileTargets, String jarName, int langIndex) throws OiscmAbortException {
      totalFiles = fileTargets.size();
      saFilesToJar = new String[totalFiles];
      saFileEntries = new String[totalFiles];
      saDestEntries = new String[totalFiles];
      processFiles(fileTargets, jarName, langIndex);
    }
    
    private void processFiles(Collection<FileTarget> fileTargets, String jarName, int langIndex) throws OiscmAbortException {
      // Duplicates are detected only within this group, so the same entry in the zero-byte group
      // and the regular group is not caught.
      Set<String> jarEntries = new HashSet<String>(101);
      int j = 0;
      for (FileTarget ft : fileTargets) {
        canContinue();
        String dest = ft.getDest();
        String source = ft.getSource();
        // Only directories may have an empty source.
        if (!ft.isDirectory() && StringUtil.isNullOrEmpty(source, true)) {
          throw new OiscmAbortException("Encountered file target for file with empty source value: " + ft);
        }
        
        saFilesToJar[j] = (source != null) ? source : FILE_SEP;
        if (ft.isDirectory() && !dest.endsWith(FILE_SEP)) {
          dest = dest + FILE_SEP;
        }
        
        // create the corresponding array element in the arrays for fileEntries and destEntries
        saFileEntries[j] = dest;
        // Check for dups
        if(jarEntries.contains(saFileEntries[j])) {
          // A repeated entry keeps its source and destination but gets a null file entry, and a
          // warning is issued.
          saFileEntries[j] = null;
          // Print a warning for client
          String sEntryName = OiscgStagerOps.extractFilename(dest);
          warnDuplicate(dest, sEntryName, jarName);
        } else {
          // Add it to the list of fileEntries
          jarEntries.add(saFileEntries[j]);
        }
        saDestEntries[j] = dest;
        j++;
      }
    }

    public String[] getSaFilesToJar() {
      return saFilesToJar;
    }

    public String[] getSaFileEntries() {
      return saFileEntries;
    }

    public String[] getSaDestEntries() {
      return saDestEntries;
    }
  }
}
