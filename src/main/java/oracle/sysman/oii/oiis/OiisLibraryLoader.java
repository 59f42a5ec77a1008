package oracle.sysman.oii.oiis;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiObjectInputStream;
import oracle.sysman.oii.oiil.OiilActionArg;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilExceptionInfo;
import oracle.sysman.oii.oiil.OiilLibElemInfo;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiil.OiilLibraryXMLReader;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * This class is used to load classes from a library implementing the 
 * OIIL API.
 *     
 * The classes are loaded through a JAR classloader
 * <code>(OiixJarClassLoader)</code> created for the library jar.
 * <p>
 * 
 * The OiisLibraryLoader also extracts the native classes and native 
 *    libraries for the action.   The oracle.installer.NatLibDir 
 *    system property is set to point to where we extracted the 
 *    native libraries.
 * 
 */

public class OiisLibraryLoader
{
  
  /**
   *  Encapsulate Logging for this class.
   */
  private static final Logger _logger =
    Logger.getLogger(OiisLibraryLoader.class.getName());

  // Data Member
  private OiilLibElemTable              m_nameToClassMap;

  private OiixJarClassLoader            m_classLoader;

  /**
   * Names of native classes this loader has already extracted.
   */
  private Vector                        extractedNativeClassesList;
  
  /**
   * Names of native libraries this loader has already extracted.
   */
  private Vector                        extractedNativeLibrariesList;

  private String  jarFileLocation;

  /**
   * This is the file name in the library jar file that contains the XML 
   * description of the library implementation.
   */
  private static final String     S_LIBXML_FILENAME = "library.xml";

  /**
   * This is the file name in the library jar file that contains the MAP of 
   * the library implementation.
   */
  private static final String                 S_LIBMAP_FILENAME = "library.map";

  /** The String that holds the jar file location
   */
  private String                  m_sJarLoc;

  /**
   * @param jarLoc  The filesystem location of the jar file that we are loading
   *                library out of.  This is used to create a JAR classloader
   *                that includes this jar.
   * @throws IOException is thrown when there are errors loading the library.
   */
  public  OiisLibraryLoader(String   jarLoc) throws IOException
  {
    try
    {
      loadLibrary(jarLoc);
      // m_sJarLoc is assigned only after loadLibrary succeeds.
      m_sJarLoc = jarLoc;

      // load the i18n rb if any embedded into the jar
      ResourceBundle rb = OiixJarResourceBundle.extractBundle(m_classLoader);
      OiixJarResourceBundle jrb = new OiixJarResourceBundle(rb);

      /* tell the library table which resource bundle to use */
      m_nameToClassMap.setResourceBundle(jrb);
    }
    catch (Exception e)
    {
      String errStr = "Failed to load oui library " + jarLoc;
      _logger.log(Level.WARNING, errStr, e);
      // Every failure, including unchecked ones, reaches the caller as an IOException carrying the
      // original as its cause.
      throw new IOException(e.toString(), e);
    }
  }

  /**
   * @param jarLoc  The filesystem location of the jar file that we are loading
   *                library out of.  This is used to create a JAR classloader
   *                that includes this jar.
   * @param resJarLoc is the location of a jar whose resource bundle is used
   *        as the base bundle; the library's own bundle is added to it.
   * @throws IOException is thrown when there are errors loading the library.
   */
  protected OiisLibraryLoader(String jarLoc, String resJarLoc) throws IOException
  {
    try
    {
      loadLibrary(jarLoc);
      m_sJarLoc = jarLoc;

      // load the i18n rb if any embedded into the jar
      ResourceBundle i_rb    = OiixJarResourceBundle.extractBundle(m_classLoader);
      // The bundle from resJarLoc is the base, and the library's own bundle is added to it
      // afterwards.
      ResourceBundle x_rb    = OiixJarResourceBundle.extractBundle(resJarLoc);

      OiixJarResourceBundle jrb = new OiixJarResourceBundle(x_rb);
      jrb.addResourceBundle(i_rb);

      /* tell the library table which resource bundle to use */
      m_nameToClassMap.setResourceBundle(jrb);
    }
    catch (Exception e)
    {
      String errStr = "Failed to load oui library " + jarLoc;
      _logger.log(Level.WARNING, errStr, e);
      throw new IOException(e.toString(), e);
    }
  }

  /**
   * This method reads the library.xml entry, or the library.map entry if
   * there is no library.xml, from the library jar file and creates the
   * local copy of the library implementation map.
   * @param jarLoc  The filesystem location of the jar file that we are loading
   *                library out of.  This is used to create a JAR classloader
   *                that includes this jar.
   *
   * @throws IOException is thrown when there are errors loading the library.
   */

  private void loadLibrary(String   jarLoc) throws IOException
  {
    /*
     * Open and initialize the jar classloader
     */
    m_classLoader = OiixJarClassLoader.createLoader(jarLoc);
    /* 
     * Load the library object information from the library.xml or library.map file
     */
    try
    {
    	// A library.xml entry takes precedence; the serialized library.map is read only when the
    	// jar has no library.xml.
    	if (m_classLoader.entryExists(S_LIBXML_FILENAME))
    		m_nameToClassMap = loadLibraryXML();
    	else 
    		m_nameToClassMap = loadLibraryMap();

        File f = new File(OiixPathOps.getNativeForm(jarLoc));
        jarFileLocation = f.getParent();
        // getParent is null for a bare file name such as "lib.jar", so the current directory is
        // used instead.
        if (jarFileLocation == null)
        {
          jarFileLocation = ".";
        }

        /* initialize the list of native classes and libraries */
        extractedNativeClassesList = new Vector(1);
        extractedNativeLibrariesList = new Vector(1);
    }
    catch (Exception e)
    {
      String errStr = "Failed to load oui library " + jarLoc;
      _logger.log(Level.WARNING, errStr, e);
      throw new IOException(e.toString(), e);
    }
  }
  
  /**
   * In this method for specified action, the native classes associated with the given
   * platform are extracted to the scratchPath, native libraries are also extracted to scratchPath
   * and the oracle.installer.NatLibDir system property is set to point to scratchPath.
   * @param name The name is the internal name for the action operation in the library.
   * @param platform is the ID of the target platform.
   * @return A Class object, or null if the action or its class name is not found.
   */

  protected Class loadClass(String name, int platform)
                throws ClassNotFoundException, IOException, 
                        OiifbCancelException
  {
    _logger.finest("In loadClass for " + name);
    /* extract the dependent native classes of this action */
    Properties pp = System.getProperties();
    String destination = pp.getProperty("oracle.installer.scratchPath");
    // Native classes and libraries are extracted before the action is looked up, and nothing is
    // extracted when the action is unknown to the table.
    extractNativeClass(name, platform, destination);
    /* extract the native libraries of the action */
    extractNativeLibrary(name, platform, destination);
    
    pp = System.getProperties();
    // NatLibDir is set before the action class is loaded at the end of this method, with a
    // trailing separator: a scratch path of "/tmp/s" gives "/tmp/s/".
    pp.put("oracle.installer.NatLibDir", destination  + File.separatorChar);
    
    OiilActionInfo acInfo = (OiilActionInfo)m_nameToClassMap.getTableElement(name);
    if (acInfo == null)
      return null;
    
    String clName = acInfo.getActionClassName(platform);
    _logger.finest("Class name for the " + name + " action is " + clName);
    if (clName == null)
       return null;
    return m_classLoader.loadClass(clName);
  }

  /** Unloads and releases resources related to this jar loader.
*/
  public void unload()
  {
    // The loader is forgotten by the current m_sJarLoc, so a value changed through setJarLoc
    // decides which cached loader is released.
    OiixJarClassLoader.forgetLoader (m_sJarLoc);
  }

  /** Load a class from the jar file.  This is for loading the dialog class.
* @param name The name is the internal name for the dialog in the
*        library.
* @throws ClassNotFoundException The jar file library implementation did not
*        have the dialog name specified in it's internal map.
*/
  protected Class loadClass(String name)throws ClassNotFoundException
  {
    OiilDialogInfo dlgInfo = (OiilDialogInfo)m_nameToClassMap.getTableElement(name);
    if (dlgInfo == null)
      throw new ClassNotFoundException(name);

    String clName = dlgInfo.getDialogClassName();
    return m_classLoader.loadClass (clName);
  }
  
  /**
   * This method extracts the native classes associated with the specified action
   * and target platform from the libraries jar to the location specified by the destination.
   * 
   * @param name name of the action
   * @param platform is the ID of the target platform.
   * @param location is the destination to which the native classes should be extracted
   */

  protected void extractNativeClass(String name, int platform, String location)
                throws IOException, OiifbCancelException
  {
    OiilActionInfo acInfo = (OiilActionInfo)m_nameToClassMap.getTableElement(name);
    if (acInfo == null)
      return;
    
    String clName[] = acInfo.getNativeClassNames(platform);
    if (clName == null)
    {
      return;
    }
    
    for (int i =0; i< clName.length; i++)
    {
      // A null entry ends extraction for this action, so names after it in the array are never
      // extracted, unlike the library loop below, which skips nulls and goes on.
      if (clName[i] == null)
        return;
      // check whether this native class is already extracted
      if (extractedNativeClassesList.contains(clName[i]))
        continue;
    
      // Replace the . by / from the class and also resolve the real file name  
      String classFileName = 
                   clName[i].replace ('.', '/') + ".class";
      
      String locStd = OiixPathOps.concatPath(
              OiixPathOps.getStandardForm(location), classFileName);
      String loc = OiixPathOps.getNativeForm(locStd);
      
      File f = new File(loc);
      String baseDir = f.getParent();
      File f1 = new File (baseDir);
      /* 
           * Make sure all directories exist,
           * if target folder path already exists or user doesnt have permissions   
           * in that case this returns false
           */
      OiixFileOps.mkdirs(f1);
    
      _logger.finest("About to extract " + clName[i] + " to " + loc);
      m_classLoader.extractClass (clName[i], loc, true );
      extractedNativeClassesList.addElement(clName[i]);
    }
  }
  
  /**
   * This method extracts the native libraries associated with the specified action
   * and target platform from the libraries jar to the location specified by the destination.
   * 
   * @param name name of the action
   * @param platform is the ID of the target platform.
   * @param location is the destination to which the native libraries should be extracted
   */

  protected void extractNativeLibrary(String name, int platform, String location)
                throws IOException, OiifbCancelException
  {
    OiilActionInfo acInfo = (OiilActionInfo)m_nameToClassMap.getTableElement(name);
    if (acInfo == null)
      return;
    
    String libNames[] = acInfo.getNativeLibraryNames(platform);
    if (libNames == null)
      return;
    
    for (int i =0; i< libNames.length; i++)
    {
      if (libNames[i] == null)
        continue;
      // check whether this native library is already extracted
      if (extractedNativeLibrariesList.contains(libNames[i]))
        continue;
    
      // resolve the file name of the library in the destination
      String sLibName = OiixPathOps.getFileName(
              OiixPathOps.getStandardForm(libNames[i]));
      String loc = OiixPathOps.concatPath(
              OiixPathOps.getStandardForm(location), sLibName);
      loc = OiixPathOps.getNativeForm(loc);
      
      m_classLoader.extractFile (libNames[i], loc, true);
      if (OiipgBootstrap.isNatLibExecNeeded())
      {
        // 0755 is octal and grants read, write and execute to the owner, and read and execute to group and others.
        OiipgBootstrap.setUnixPermissions(loc, 0755);
      }
      extractedNativeLibrariesList.addElement(libNames[i]);
    }
  }

  /**
 * This method extracts the library.map entry from the library jar
  * file and creates the local copy of the library implementation map.
  */
 private OiilLibElemTable loadLibraryMap()
      throws IOException, StreamCorruptedException,
             OptionalDataException, ClassNotFoundException
   {
      /* This is our serialized object Stream to read from.*/
     OiiiObjectInputStream ois;

      /* Get an input stream to read the serialized map */
     InputStream is =  m_classLoader.getLocalResourceAsStream( S_LIBMAP_FILENAME );

      /* Create our object Stream but specify plain Input Stream */
     ois = new OiiiObjectInputStream(is);
     // A stream whose top object is not an OiilLibElemTable fails the cast; the constructor
     // reports it as an IOException.
     OiilLibElemTable retMap = (OiilLibElemTable) ois.readObject();
 
     is.close();
     return retMap;
   }
 
  /**
  * This method extracts the library.xml entry from the library jar
   * file and creates the local copy of the library implementation map.
   */
  private OiilLibElemTable loadLibraryXML()
       throws IOException, StreamCorruptedException,
              OptionalDataException
    {

		  /* Get an input stream to read the xml */
			InputStream is =  m_classLoader.getLocalResourceAsStream( S_LIBXML_FILENAME );
			// The XML is decoded as UTF-8 whatever the platform default charset is.
			InputStreamReader iReader = new InputStreamReader (is,"UTF-8");

			BufferedReader buffReader = new BufferedReader (iReader);
			/* Parse the library table from the xml */
			OiilLibElemTable retMap = OiilLibraryXMLReader.getLibraryTable(buffReader);
 
			// Readers are closed from the outermost inward.
			buffReader.close();
			iReader.close();
			is.close();

			return retMap;

		}

 /**
 * This method returns a reference to the internal librarys unique ID.
  */
 public OiiiLibraryID getLibraryID()
 {
    return m_nameToClassMap.getLibraryID();
 }

 /**
 * This method gives external access to the library implementation map.
  */
 public OiilLibElemTable getLibraryMap()
 {
      return m_nameToClassMap;
 }

 /**
 * This method determines if the specified action has been
 * implemented in this library on the specified platform.
 * 
  */
 public  boolean  isActionAvailable(String name, int platform)
 {
   OiilLibElemInfo elemInfo = m_nameToClassMap.getTableElement(name); 
   // A null lookup or a dialog entry fails the instanceof test and yields false.
   if (elemInfo instanceof OiilActionInfo)
   {
     OiilActionInfo aInfo = (OiilActionInfo)elemInfo;
     return aInfo.isActionSupportedOnPlatform(platform);
   }
   return (false);
 }

 /**
 * This method determines if the specified file has been
 * stored in this library.  The input arg is the filename
 * of the file that we want to determine the availability of.
  */
 public boolean isFileAvailable(String name)
 {
   return( m_classLoader.entryExists(name) );
 }

 /**
 * This method returns the location of the library jar file.
  */
 
 public String getJarLoc()
 {
   return m_sJarLoc; 
 }
 
 /**
  * Only the stored location changes; the class loader and library table stay bound to the jar
  * given to the constructor.
  */
 public void setJarLoc(String sJarLoc)
 {
   m_sJarLoc = sJarLoc;
 }
 
 /**
  * This routine prints the actions of the library jar given as
  * the first argument.
  */
  public static void main(String argv[]) 
  {
    try
    {
        System.out.println("Library jar is + " + argv[0]);
        System.out.println("");
        OiisLibraryLoader libraryLoader = new OiisLibraryLoader(argv[0]);
        OiilLibElemTable libmap =  libraryLoader.getLibraryMap();
        for ( Enumeration libent = libmap.getAllElements();
           libent.hasMoreElements(); )
        {
          // Every table element is cast to an action, and argument 0 and exception 0 are read; any
          // failure is printed by the catch below and ends the listing.
          OiilActionInfo ai = (OiilActionInfo)libent.nextElement();
          System.out.println(ai.getInternalName() +
                                 " is " + ai.getName());
          OiilActionArg arg = ai.getArgument(0);
          System.out.println("Arg" + arg.getInternalName() +
                                " is " + arg.getName());
          System.out.println("Arg Description is " + arg.getDescription());
          OiilExceptionInfo ex = ai.getException(0);
          System.out.println("Exception NAME: " +  ex.getExceptionName());
          System.out.println("Exception STRING: " +  ex.getExceptionString());
          System.out.println("");
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
