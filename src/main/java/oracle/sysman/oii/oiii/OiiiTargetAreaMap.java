package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarModifier;
import oracle.sysman.oii.oiix.OiixJarModifyException;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class OiiiTargetAreaMap
{
  private static final Logger _logger = Logger.getLogger(OiiiTargetAreaMap.class.getName());
  /**
   * Directorified, relative directory names with no duplicates. existsDir and startsWithDir test
   * against them.
   */
  private Vector m_dirNames;
  /**
   * Keys are jar paths built as stage location plus jar name. Each value maps a directorified
   * directory ("/" for the jar root) to the file entries under it. After a build, whatever is
   * still listed is stripped from the jar by removeExtraInstallDefnJars.
   */
  private HashMap m_oJarMap;
  // Location of the stage area
  private String m_sStageLoc;
  // Number of install unit inventory entries seen by the last build
  private int m_nInstallUnits = 0;
  // Array of Locales supported by the installer
  private Locale[] m_aoLocales;

  public OiiiTargetAreaMap()
  {
    // The locale list is read here, so removeDirsUsedByComp sees the installer's current
    // languages.
    init();
  }
  
  /**
   * This must be set before the build methods or removeExtraInstallDefnJars form jar paths.
   */
  void setStageLoc(String sStageLoc)
  {
    m_sStageLoc = sStageLoc;
  }

  private void init()
  {
    // Create the m_dirNames, or clear it if it has a
    // accumulated information.
    if (m_dirNames == null)
      m_dirNames = new Vector();
    else
      m_dirNames.removeAllElements();

    // Create the m_oJarMap, or clear it if it has
    // accumulated information.
    if (m_oJarMap == null)
      m_oJarMap = new HashMap();
    else
      m_oJarMap.clear();

    // Pick up the Locales supported by the installer
    m_aoLocales = OiixLanguage.getLanguages();
  }

  /**
   * Method to add a directory name to our store.
   *
   * @param name the pathname of the directory to be added
   */
  private void addDir(String name)
  {
    // Ensure that the directory is directorified.
    _logger.finest("In addDir for path : " + name);
    // Directorifying before the duplicate check makes names with and without a trailing separator
    // count as one.
    name = OiixPathOps.directorify(name);

    // If this file does not already exist in the vector,
    // add it.
    if (OiixVectorOps.vectIndexOf(m_dirNames, name) == -1)
    {
      m_dirNames.addElement(name);
    }
  }

  /**
   * Method to test whether the directory exists in our store
   *
   * @param name the pathname of the directory
   * @return true if the file exists, else false
   */
  private boolean existsDir(String name)
  {
    // This file may not have a trailing separator char - but
    // will generally do.
    String myname = OiixPathOps.directorify(name);
    _logger.finest("In existsDir for path : " + myname);

    // See if it's in the vector.
    if (OiixVectorOps.vectIndexOf(m_dirNames, myname) != -1)
      return true;
    else
      return false;
  }

  /**
   * Method to test whether any directory in the store starts
   * with the given name.
   *
   * @param name the pathname to be compared
   * @return true if a stored directory starts with the given name,
   * false if not.
   */
  private boolean startsWithDir(String name)
  {
    _logger.finest("In startsWithDir for path : " + name);
    // Both the probe and the stored names go through directorify, so the prefix test compares them
    // in the same form.
    String myName = OiixPathOps.directorify(name);

    // Get the number of files in the vector.
    int nSize = m_dirNames.size();

    // Step through the list of files.
    for (int i = 0; i < nSize; i++)
    {
      String dirName = (String) m_dirNames.elementAt(i);

      // See if this string starts with the given name.
      if (dirName.startsWith(myName))
        return true;
    }

    return false;
  }

  /**
   * Method to remove the directories used by a component from the
   * directory map of the given jar.
   *
   * @param cie the OiiiCompInvEntry for the component install
   * @param sJarPath the path of the jar whose map is updated
   */
  private void removeDirsUsedByComp(OiiiCompInvEntry cie,
                                   String sJarPath)
  {
    // This relies on getJarMap having been called for sJarPath.
    HashMap oDirMap = (HashMap) m_oJarMap.get(sJarPath);
    
    // Remove component inventory dir.
    String sPackageNameDir = OiiiTargetAreaControl.genPackageNameDir(cie.getCompInstallID());
    sPackageNameDir = OiixPathOps.directorify(sPackageNameDir);
    // Dropping a directory key drops every entry listed under it, so those files are kept in the
    // jar.
    oDirMap.remove(sPackageNameDir);

    // Get the jar info object
    OiisCompProperties oProps = cie.getCompProperties();
    OiisCompJarInfo oCompJarInfo = oProps.getCompJarInfo();
      
    // Remove the help directory from the map
    String sHelpDir = oCompJarInfo.getHelpDir();
    if (sHelpDir != null)
    {
      sHelpDir = OiixPathOps.directorify(sHelpDir);
      oDirMap.remove(sHelpDir);
                  
      // Remove the help locale directories
      for (int i=0; i < m_aoLocales.length; i++)
      {
          // Each locale's toString form, such as "en_US", names a subdirectory of the help
          // directory.
          String sDir = OiixPathOps.directorify(OiixPathOps.concatPath(sHelpDir, m_aoLocales[i].toString()));
          oDirMap.remove(sDir);
      }
    }
       
    // Remove the resource bundle directory from the map
    String sResourceClass = oCompJarInfo.getResourcesClass();
    // For example, "a.b.Res" becomes "a/b/Res", the last '/' is at 3, and the kept directory is
    // "a/b/".
    String sResourceEntry = sResourceClass.replace('.', '/');
    int nLastPos = sResourceEntry.lastIndexOf('/');
    String sResourceDir = OiixPathOps.directorify(sResourceEntry.substring(0, nLastPos + 1));
    oDirMap.remove(sResourceDir);      
  }

  private HashMap getJarMap(String sJarName)
  {
      if (!m_oJarMap.containsKey(sJarName))
      {
          addJarToMap(sJarName);
      }
      
      // A jar that could not be read is mapped with the entries read before the failure, if any.
      return (HashMap) m_oJarMap.get(sJarName);
  }
  
  private void addJarToMap(String sJarName) 
  {
      HashMap oDirMap = new HashMap();
      // Mapped before reading, so a missing or unreadable jar is still known to the build and is
      // not deleted by removeExtraInstallDefnJars.
      m_oJarMap.put(sJarName, oDirMap);
      
      try
      {
          ZipFile zf = null;
          try
          {          
              zf = new ZipFile(sJarName);      
              
              Enumeration entries = zf.entries();
              while (entries.hasMoreElements())
              {
                  ZipEntry ze = (ZipEntry) entries.nextElement();
                  // Directory entries are skipped, so a key exists only while some file is listed
                  // under it.
                  if (!ze.isDirectory())
                  {
                      String sEntryName = ze.getName();
                      String sDir = OiixPathOps.getParentDir(sEntryName);    
                      // Entries with no parent directory go under "/"; "compHlp.class" is keyed
                      // "/", while "x/y/Z.class" is keyed by directorify("x/y").
                      sDir = (sDir == null ? "/" : OiixPathOps.directorify(sDir));
                      ArrayList vFiles = null;
                      if (!oDirMap.containsKey(sDir))
                      {                  
                          vFiles = new ArrayList();
                          oDirMap.put(sDir, vFiles);
                      }
                      else
                      {
                          vFiles = (ArrayList) oDirMap.get(sDir);
                      }
                      
                      vFiles.add(sEntryName);
                  }
              }
          }
          finally
          {
              if (zf != null)
              {
                  // The jar is closed whether or not reading succeeded.
                  zf.close();
              }
          }
      }
      catch(IOException e)
      {
          _logger.warning(StringUtil.getStackTrace(e));
      }      
  }

  private void removeFilesUsedByComp(OiiiCompInvEntry cie, String sJarPath) 
  {
      HashMap oDirMap = (HashMap) m_oJarMap.get(sJarPath);
      
      // Only two entries are released per component: its resource bundle class and compHlp.class.
      String[] asFiles = new String[2];
      // Get the jar info object
      OiisCompProperties oProps = cie.getCompProperties();
      OiisCompJarInfo oCompJarInfo = oProps.getCompJarInfo();
      
      // Remove all the resource bundle files
      // Assign the base class name if none is specified.
      String sResBundle = oCompJarInfo.getResourceBundleClass();
      if( sResBundle == null)
      {
          // When no bundle class is given, the base bundle's class file is the one kept.
          sResBundle = "oracle.sysman.oii.oiix.OiixBaseResourceBundle";
      }

      // "a.b.C" becomes "a/b/C.class", the entry name used inside the jar.
      sResBundle = sResBundle.replace('.', '/') + ".class";
      asFiles[0] = sResBundle;
      
      // Remove the compHlp.class file as well.
      asFiles[1] = "compHlp.class";
      
      for (int i = 0; i < asFiles.length; i++)
      {
          String sDir = OiixPathOps.getParentDir(asFiles[i]);
          // Keys must be derived exactly as in addJarToMap, or the lookup misses and nothing is
          // removed.
          sDir = (sDir == null ? "/" : OiixPathOps.directorify(sDir));
          ArrayList vFiles = (ArrayList) oDirMap.get(sDir);
          
          if (vFiles != null)
          {
              int index = vFiles.indexOf(asFiles[i]);
              if (index != -1)
              {
                  vFiles.remove(index);
              }          
              // An emptied directory is dropped so the map never keeps empty lists.
              if (vFiles.size() == 0)
              {
                  oDirMap.remove(sDir);
              }
          }                        
      }
  }
  
  /**
   * Method to build up the Map.  This entails examining the
   * registration section of the area's inventory, and look-up
   * the addresses of all the component inventory directories.
   *
   * @param areaInv the inventory for the area with which we
   *               are concerned
   * @param bComps true if component locations should be added,
   *               false if not
   */
  public void buildInternal(OiiiAreaInventory areaInv, boolean bComps)
  {
    // Clear the store just in case we've already been initialized.
    init();

    // Get the number of OH sections in the inventory

    if (bComps)
    {
      int numOhs = areaInv.getNumOHs();

      // Get each component's location.
      for (int i = 0; i < numOhs; i++)
      {
        Vector comps = areaInv.getAllCompsVect(i);
        // This is overwritten for each OH, so it ends up holding the count of the last OH only.
        // removeExtraCompDirs uses it to decide whether disk.label and products.xml go.
        m_nInstallUnits = comps.size();

        for (int j = 0; j < m_nInstallUnits; j++)
        {
          OiiiCompInvEntry cie = (OiiiCompInvEntry)comps.elementAt(j);

          addDir(OiixPathOps.getStandardForm(cie.getLocation()));
          
          if (cie instanceof OiiiStageCompInvEntry)
          {
              OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)cie;
              // Only stage entries whose minimum installer version is not before "2.0" have their
              // jar contents pruned.
              if (!scie.isMinInstVersionPreX("2.0"))
              {
                  String sJarName = scie.getJarName();
                  String sJarPath = OiixPathOps.concatPath(m_sStageLoc, sJarName);
                  // getJarMap must run first: both remove calls fetch the directory map from
                  // m_oJarMap without creating it.
                  getJarMap(sJarPath);
                  removeFilesUsedByComp(scie, sJarPath);
                  removeDirsUsedByComp(scie, sJarPath);
              }
          }     
        }
      }
    }

    // Now, step through each library type in turn and add it to
    // the library list.
    String[] libDirs = OiiiTargetAreaControl.LIBS_LOC;

    // Library type i is paired with LIBS_LOC[i], so LIBS_LOC needs at least three entries.
    for (int i = 0; i < 3; i++)
    {
      // Get all the libraries installed at the given location
      Vector libs = areaInv.getAllLibsVect(i);
      int numLibs = libs.size();

      // Make sure each location, starting at its library
      // directory, is on the list.
      for (int j = 0; j < numLibs; j++)
      {
        OiiiLibInvEntry lie = (OiiiLibInvEntry)libs.elementAt(j);
        String addPath = OiixPathOps.getStandardForm(lie.getLocation());
        // The stored path is cut to start at the library directory, so it is relative to the area
        // root like the paths removeUnusedDirsBelow compares. The location must contain
        // libDirs[i].
        int pathStart = addPath.indexOf(libDirs[i]);
        addDir(addPath.substring(pathStart));
      }
    }
  }
  
  public void buildInternalHomeStage(List lstComps)
  {
    // Clear the store just in case we've already been initialized.
    init();

    m_nInstallUnits = lstComps.size();
    for (int j = 0; j < m_nInstallUnits; j++)
    {
      OiiiCompInvEntry cie = (OiiiCompInvEntry)lstComps.get(j);

      // Installer patch sets are skipped here
      if (!(cie instanceof OiiiInstallPatchSetInvEntry))
      {
        addDir(OiixPathOps.getStandardForm(cie.getLocation()));
        String sJarName = cie.getJarName();
        String sJarPath = OiixPathOps.concatPath(m_sStageLoc, sJarName);
        getJarMap(sJarPath);
        removeFilesUsedByComp(cie, sJarPath);
        removeDirsUsedByComp(cie, sJarPath);
      }
    }
  }
  
  /**
   * Jars are handled in two phases. Stage install jars absent from m_oJarMap are deleted, then
   * entries still listed for mapped jars are removed. One of the build methods must run first.
   */
  public void removeExtraInstallDefnJars()
  {
    // Remove any extra installDefn jars
    Vector vInstallJarList = getInstallJarsInStage(m_sStageLoc);
    int nInstallJarSize = vInstallJarList.size();
    for (int i = 0; i < nInstallJarSize; i++)
    {
        String sFileName = (String) vInstallJarList.elementAt(i);
        String sFilePath = OiixPathOps.concatPath(m_sStageLoc, sFileName);
        // The key must match concatPath(m_sStageLoc, jarName) as the build methods formed it.
        if (!m_oJarMap.containsKey(sFilePath))
        {
            sFilePath = OiixPathOps.getNativeForm(sFilePath);
            File f = new File(sFilePath);
            _logger.finest("Removing file: " + sFileName);
            // Delete the file.
            boolean bDeleted = f.delete();
            if (bDeleted)
            {
              _logger.finest("Removed file: " + sFileName);
            }
            else
            {
              _logger.finest("Could not remove file: " + sFileName);
            }
        }
    }
    
    // Remove extra files found in one of the jars in the stage
    Set oJars = m_oJarMap.keySet();
    // Key names are copied to an array before the loop.
    Object[] asJarNames = oJars.toArray();
    
    String sJarName;
    File f;
    OiixJarModifier oJarModifier;
    ArrayList vFiles;
    String sEntry;
    for (int k = 0; k < asJarNames.length; k++)
    {
        sJarName = (String) asJarNames[k];
        f = new File(sJarName);
        if (f.exists())
        {
            f = null;
            oJarModifier = new OiixJarModifier(sJarName);
            try
            {
                // Removals happen between setState(1) and setState(2). An IOException or cancel
                // skips setState(2) and only logs.
                oJarModifier.setState(1);
                HashMap oDirMap = (HashMap) m_oJarMap.get(sJarName);
                Collection collDirs = oDirMap.values();
                Object[] alFiles = collDirs.toArray();
                for (int i = 0; i < alFiles.length; i++)
                {
                    vFiles = (ArrayList) alFiles[i];
                    for (int j = 0; j < vFiles.size(); j++)
                    {
                        sEntry = (String) vFiles.get(j);
                        try
                        {
                            // A failure on one entry is logged and the remaining entries are still
                            // processed.
                            oJarModifier.removeEntry(sEntry);
                        }
                        catch (OiixJarModifyException e)
                        {
                            _logger.warning(e.getMessage());
                        }                    
                    }
                }
                oJarModifier.setState(2);                
            }
            catch(IOException e)
            {
                _logger.warning(e.getMessage());
            } 
            catch (OiifbCancelException e)
            {
                _logger.warning(e.getMessage());
            }
        }            
    }    
  }
  
  // Function to get installDefnJar files from the StageArea
  private Vector getInstallJarsInStage(String sAreaRoot)
  {
    Vector vFiles = new Vector();
    File f  = new File(sAreaRoot);
    if(f.exists() && f.isDirectory())
    {
       String[] sFiles = f.list();
       String s;
       String sInstall = "install";
       String sJar = ".jar";
       for(int i=0;i<sFiles.length;i++)
       {
         if(sFiles[i].startsWith(sInstall) && sFiles[i].endsWith(sJar))
         {
           // "install12.jar" gives "12" and is accepted. A name whose middle does not parse as an
           // integer is skipped.
           s = sFiles[i].substring(sInstall.length(), sFiles[i].length() - sJar.length());
           try
           {
             new Integer(s);
             vFiles.addElement(sFiles[i]);
           }
           catch(NumberFormatException e)
           {
             // really not an install jar file
           }
         }                    
       }
    }
    f = null;    
    
    return vFiles;
  }

  /**
   * Method to remove the directories from an area's components
   * inventory which are not used by the area.
   *
   * @param logLoc the location of the components inventory.
   */
  public void removeExtraCompDirs(String logLoc)
  {
    _logger.finest("In removeExtraCompDirs with logLoc : " + logLoc);
    File areaDir =  new File(OiixPathOps.getNativeForm(logLoc));
    String areaPath = areaDir.getPath();
    areaPath = OiixPathOps.directorify(areaPath);
    areaPath = OiixPathOps.getNativeForm(areaPath);

    // The area path is directorified before its length is taken, so substring yields a path
    // relative to the area. For "/stage/" (7) and "/stage/Components/x", that is "Components/x".
    int areaPathLen = areaPath.length();

    String[] dirs = {"Components", "Patches", "PatchSets"};

    // Every sub-directory under this can be deleted unless it occurs
    // in our list.  Ensure we'll retain directories whose names match
    // those used in the DirMap.
    for (int i = 0; i < dirs.length; i++)
    {
      File invSubDir = new File(areaDir, dirs[i]);

      // Only existing directories need to be examined.
      if (invSubDir.exists())
        removeUnusedDirsBelow(areaPathLen, invSubDir);
    }
    
    // No install units were seen by the last build, so the stage also loses disk.label and
    // products.xml. Delete results are ignored.
    if (m_nInstallUnits == 0)
    {
        //if there are no components inventories in the
        //install stage we need to make sure there are no
        //disk.label or products.xml either.
        File f = new File(OiixPathOps.concatPath(areaPath, "disk.label"));
        f.delete();        
        f = new File(OiixPathOps.concatPath(areaPath, "products.xml"));
        f.delete();        
    }
    
  }
  
  /**
   * Method to remove the directories from a home's components
   * inventory which are not used by the area.
   *
   * @param homeIndex the index of the home for which we are removing
   * dirs.
   */
  public void removeExtraCompDirsForHome(int homeIndex)
  {
    // Pick up the OiiiInstallAreaControl object
    OiiiInstallAreaControl iac =  OiiiInstallAreaControl.getInstallAreaControl();
    OiiiInstallInventory instInv = iac.getInstallInventory();
    
    Vector comps = instInv.getAllCompsVect(homeIndex);
    // Lay out a vector where all entries used to resolve inventory directories
    // (including resources) will be added.
    Vector usedDirs = new Vector(comps.size());
    
    for (int i=0; i < comps.size(); i++)
    {
        OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)
                                           comps.elementAt(i);
        String sXMLLoc = invEntry.getLocationInXMLInventory();
        sXMLLoc = OiixPathOps.directorify(sXMLLoc);
        sXMLLoc = OiixPathOps.getStandardForm(sXMLLoc);
        usedDirs.addElement(sXMLLoc);
        
        sXMLLoc = OiixPathOps.concatPath(sXMLLoc, "resources");
        sXMLLoc = OiixPathOps.directorify(sXMLLoc);
        sXMLLoc = OiixPathOps.getStandardForm(sXMLLoc);
        usedDirs.addElement(sXMLLoc);
    }
    
    // Update m_dirNames so that we can use this
    // information when the removal work is performed. 
    m_dirNames = usedDirs;

    // Every sub-directory under this can be deleted unless it occurs
    // in our list.  Ensure we'll retain directories whose names match
    // those used in the DirMap.
    String[] dirs = {"Components", "Patches", "PatchSets"};
    for (int i = 0; i < dirs.length; i++)
    {
        String sHomeInvLoc = iac.getInventoryLocForHome(homeIndex);
        File fInvDir = new File(sHomeInvLoc);
        // A missing home inventory ends the whole method, not just this iteration.
        if (!fInvDir.exists())
            return;
        sHomeInvLoc = OiixPathOps.directorify(sHomeInvLoc);
        sHomeInvLoc = OiixPathOps.getNativeForm(sHomeInvLoc);
        File fCompsDir = new File(sHomeInvLoc, dirs[i]);
        if (fCompsDir.exists())
        {
            // The length of the directorified native inventory path makes the compared paths
            // relative to the home inventory.
            removeUnusedDirsBelow(sHomeInvLoc.length(), fCompsDir);
        }
    } 
  }  
  
  
  /**
   * Method to remove the scripts directory
   *
   * @param scriptsLoc the scripts location.
   */
  public void removeScriptsDirs(String scriptsLoc)
  {
      // Delete the scripts directory
      _logger.finest("In removeScriptsDirs with scriptsLoc: " + scriptsLoc);
      String sScriptsDir = OiixPathOps.getNativeForm(scriptsLoc);
      File f = new File(sScriptsDir);
      if(f.exists())
      {
          _logger.info("recDelete: " + sScriptsDir);
          OiixFileOps.recdelete(f);
      }
  }

  /**
   * Method to remove the directories from an area based on a given
   * root.
   *
   * @param libLoc the location of the libraries.
   */
  public void removeExtraLibDirs(String libLoc)
  {
    _logger.finest("In removeExtraLibDirs with libLoc : " + libLoc);
    File areaDir =  new File(OiixPathOps.getNativeForm(libLoc));
    String areaPath = areaDir.getPath();
    areaPath = OiixPathOps.directorify(areaPath);
    areaPath = OiixPathOps.getNativeForm(areaPath);

    int areaPathLen = areaPath.length();

    String[] dirs = OiiiTargetAreaControl.LIBS_LOC;

    // Every sub-directory under this can be deleted unless it occurs
    // in our list.  Ensure we'll retain directories whose names match
    // those used in the DirMap.
    for (int i = 0; i < dirs.length; i++)
    {
      File invSubDir = new File(areaDir, dirs[i]);

      // Only existing directories need to be examined.
      if (invSubDir.exists())
        removeUnusedDirsBelow(areaPathLen, invSubDir);
    }
  }

  public void removeUnusedDirsBelow(int areaPathLen,
                                    File invSubDir)
  {
    _logger.finest("In removeUnusedDirsBelow : for invSubDir = "
                            + invSubDir.getPath());

    String []dirConts = invSubDir.list();

    for (int i = 0; i < dirConts.length; i++)
    {
      File subDir = new File(invSubDir, dirConts[i]);

      if (subDir.isDirectory())
      {
        // Form the path relative to that of the Area, and check
        // whether this dir is used to hold inventory files.  It
        // may be as a directory itself, or because there is a component
        // inventory directory below it.  In the latter case, it must
        // be retained, but in a slightly different way to avoid the
        // component directories.
        String dirPath = subDir.getPath().substring(areaPathLen);
        dirPath = OiixPathOps.getStandardForm(dirPath);
        // A directory stored exactly is kept whole. A directory that is only a prefix of a stored
        // one is descended into so its unused siblings go. Anything else is deleted recursively.
        if (! existsDir(dirPath))
        {
          if (! startsWithDir(dirPath))
          {
            // There are no relevant entries below here.  Recursively
            // delete it all.
            _logger.info("recDelete: " + subDir.getPath());
            OiixFileOps.recdelete(subDir);
          }
          else
            removeUnusedDirsBelow(areaPathLen, subDir);
        }
      }
    }

    // If it's now empty, delete it.
    if (invSubDir.list().length == 0)
    {
      invSubDir.delete();
    }
  }
}
