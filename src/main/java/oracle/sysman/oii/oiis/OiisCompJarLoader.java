/*
 * Resolves a component's classes, resources and jar info by trying the component jar first and
 * falling back to the class path that loaded this class. The constructor creates a jar loader only
 * when the path names an existing file, then takes the given jar info or searches the jar for
 * properties.ci. Every later lookup checks m_oLoader for null to decide whether the jar takes
 * part. loadCompResources builds the component bundle once and caches it; getCompResString reads
 * through that cache, and loadConfigTool chains loadClass and newInstance.
 */
package oracle.sysman.oii.oiis;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;

/**
 * Loads the classes and resources of a component from its install jar: the context, actions and
 * configuration tool classes, the identifiers file and the component's resource bundle. Classes
 * and resources not in the jar (or when there is no jar) come from the installer's own class path,
 * where the component scripts (Components.<name>.v<version>) of a built installer live.
 */
public class OiisCompJarLoader
{
  private static final Logger _logger = Logger.getLogger(OiisCompJarLoader.class.getName());

  /** Name of the jar info file in a component jar. */
  public static final String S_JAR_INFO_FILE = "properties.ci";

  private String                m_sJarLoc;
  /**
   * Null when no jar file exists; every lookup then goes straight to the class path.
   */
  private OiixJarClassLoader    m_oLoader;
  private OiisCompJarInfo       m_oJarInfo;
  /**
   * Built on the first loadCompResources call and kept, so a later change to the jar info's
   * resources class is not seen.
   */
  private OiixJarResourceBundle m_oResources;

  /**
   * Opens the component jar and reads its jar info (properties.ci) when it has one.
   */
  public OiisCompJarLoader(String sJarLoc) throws IOException
  {
    this(sJarLoc, null, null);
  }

  /**
   * @param sJarLoc the component jar; null or a missing file means the class path only
   * @param oJarInfo the jar info to use; null reads it from the jar
   * @param sPackage the package of the component's scripts, whose properties.ci is read
   */
  public OiisCompJarLoader(String sJarLoc, OiisCompJarInfo oJarInfo, String sPackage) throws IOException
  {
    m_sJarLoc = sJarLoc;
    // isFile is false for a directory or a missing path, so a null or absent jar gives an instance
    // without a loader instead of an exception.
    if (sJarLoc != null && new File(sJarLoc).isFile())
      m_oLoader = OiixJarClassLoader.createLoader(sJarLoc, true);
    // Jar info passed in wins; readJarInfo runs only otherwise, and returns null when there is no
    // jar.
    m_oJarInfo = (oJarInfo != null) ? oJarInfo : readJarInfo(sPackage);
  }

  public String getJarLoc()
  {
    return m_sJarLoc;
  }

  /**
   * @return the jar's info, or null when the jar has none
   */
  public OiisCompJarInfo getCompJarInfo()
  {
    return m_oJarInfo;
  }

  /**
   * @return the class loader of the jar, or null when there is no jar
   */
  public OiixJarClassLoader getJarClassLoader()
  {
    return m_oLoader;
  }

  /**
   * Loads a class from the jar, else from the installer's class path.
   */
  public Class loadClass(String sClassName) throws ClassNotFoundException
  {
    if (m_oLoader != null)
    {
      try
      {
        return m_oLoader.loadClass(sClassName);
      }
      catch (ClassNotFoundException e)
      {
        // A class missing from the jar is not an error here; it is logged at the finest level and
        // then looked up on the class path.
        _logger.finest(sClassName + " is not in " + m_sJarLoc);
      }
    }
    // Class.forName uses this class's defining loader; its ClassNotFoundException reaches the
    // caller.
    return Class.forName(sClassName);
  }

  /**
   * Opens a resource of the jar, else of the installer's class path; null when neither has it.
   */
  public InputStream getResourceAsStream(String sName)
  {
    InputStream oIn = null;
    if (m_oLoader != null)
      oIn = m_oLoader.getLocalResourceAsStream(sName);
    if (oIn == null)
    {
      String sPath = sName.replace('\\', '/');
      oIn = OiisCompJarLoader.class.getClassLoader().getResourceAsStream(sPath.startsWith("/") ? sPath.substring(1) : sPath);
    }
    return oIn;
  }

  /**
   * Loads the component's resource bundle, the class named as resources class in the jar info.
   */
  public OiixJarResourceBundle loadCompResources()
  {
    if (m_oResources == null)
    {
      m_oResources = new OiixJarResourceBundle();
      // Without jar info or a resources class the bundle stays empty, and that empty bundle is
      // still cached.
      String sResClass = (m_oJarInfo == null) ? null : m_oJarInfo.getResourcesClass();
      if (sResClass != null)
        m_oResources.addResourceBundle(loadBundle(sResClass));
    }
    return m_oResources;
  }

  /**
   * @return the component resource of that key, or null when the component has none
   */
  public String getCompResString(String sKey)
  {
    try
    {
      // A MissingResourceException for an unknown key becomes null below; a value that is not a
      // string is returned through toString.
      Object oValue = loadCompResources().getObject(sKey);
      return (oValue == null) ? null : oValue.toString();
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }

  /**
   * Creates an instance of a configuration tool class of the component.
   */
  public OiisPostInstallTool loadConfigTool(String sClassName)
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    // The cast throws ClassCastException when the class is not an OiisPostInstallTool.
    return (OiisPostInstallTool) newInstance(loadClass(sClassName));
  }

  /**
   * Loads a resource bundle class through the jar (or the class path), in the default locale.
   */
  ResourceBundle loadBundle(String sBundleClass)
  {
    try
    {
      // The jar loader comes first so bundles packaged in the jar are found; without a jar this
      // class's own loader is used.
      ClassLoader oCL = (m_oLoader != null) ? m_oLoader : OiisCompJarLoader.class.getClassLoader();
      return ResourceBundle.getBundle(sBundleClass, java.util.Locale.getDefault(), oCL);
    }
    catch (MissingResourceException e)
    {
      try
      {
        // Retry with the caller's class loader; when that fails too the result is null, not an
        // exception.
        return ResourceBundle.getBundle(sBundleClass);
      }
      catch (MissingResourceException e2)
      {
        _logger.fine("No resource bundle " + sBundleClass);
        return null;
      }
    }
  }

  /**
   * Instantiates a class through its no-argument constructor.
   */
  static Object newInstance(Class oClass) throws InstantiationException, IllegalAccessException
  {
    try
    {
      // getDeclaredConstructor also finds a non-public no-argument constructor; newInstance then
      // throws IllegalAccessException if it is not accessible.
      return oClass.getDeclaredConstructor().newInstance();
    }
    catch (NoSuchMethodException e)
    {
      // Reflection failures are mapped onto InstantiationException, so callers only handle the two
      // checked exceptions declared here.
      throw new InstantiationException(oClass.getName() + " has no constructor without arguments");
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      InstantiationException ie = new InstantiationException(oClass.getName() + ": " + e.getTargetException());
      // initCause keeps the exception thrown by the constructor as the cause, for stack traces.
      ie.initCause(e.getTargetException());
      throw ie;
    }
  }

  /**
   * Reads the component's own properties.ci: at the jar's root or in the directory of its scripts
   * package (a jar shared by several components holds one for each).
   */
  private OiisCompJarInfo readJarInfo(String sPackage) throws IOException
  {
    // No loader means no jar file to search.
    if (m_oLoader == null)
      return null;
    String sEntry = null;
    JarFile oJar = new JarFile(m_sJarLoc);
    try
    {
      // Stops at the first match: with sPackage a.b, both properties.ci and a/b/properties.ci
      // match, and whichever comes first in entry order is used.
      for (Enumeration e = oJar.entries(); e.hasMoreElements() && sEntry == null; )
      {
        String sName = ((JarEntry) e.nextElement()).getName();
        if (sName.equals(S_JAR_INFO_FILE)
            || (sPackage != null && sName.equals(sPackage.replace('.', '/') + "/" + S_JAR_INFO_FILE)))
          sEntry = sName;
      }
    }
    finally
    {
      // The JarFile is closed before reading; the entry found is then read through the class
      // loader.
      oJar.close();
    }
    if (sEntry == null)
      return null;
    InputStream oIn = m_oLoader.getLocalResourceAsStream(sEntry);
    try
    {
      return new OiisCompJarInfo(oIn);
    }
    finally
    {
      oIn.close();
    }
  }
}
