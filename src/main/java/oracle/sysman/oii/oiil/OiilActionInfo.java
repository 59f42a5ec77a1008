/*
 * Holds one library action or query: its arguments and declared failures in order, and
 * per-platform entries in three tables keyed by Integer platform ID, with m_vPlatforms listing the
 * keys. Lookups go through findKey, which tries the exact platform, then its group, then
 * ALL_PLATFORMS. One resolved key therefore picks the class, the native classes and the native
 * libraries together. setResourceBundle passes the bundle down to the arguments and failures so
 * their texts resolve.
 */
package oracle.sysman.oii.oiil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * An action (or query) of a library: its arguments, declared failures, return type, and per
 * platform the class that does it and the native classes and libraries it needs. Platform 0
 * stands for all platforms; a platform group ID (negative) for every platform of the group.
 */
public class OiilActionInfo extends OiilLibElemInfo
{
   static final long serialVersionUID = 1L;

   /** Platform key that stands for all platforms. */
   public static final int ALL_PLATFORMS = 0;

   private boolean m_bVisible = true;
   private String m_sReturnType;
   private Vector m_vArgs = new Vector();
   private Vector m_vExceptions = new Vector();
   /**
    * Class names by platform key. A platform added with a null class has no entry here.
    */
   private Hashtable m_htClasses = new Hashtable();
   private Hashtable m_htNativeClasses = new Hashtable();
   private Hashtable m_htNativeLibs = new Hashtable();
   private Vector m_vPlatforms = new Vector();

   public OiilActionInfo(String sInternalName, String sNameID, String sDescID, String sReturnType,
                         boolean bVisible)
   {
      super(sInternalName, sNameID, sDescID);
      m_sReturnType = sReturnType;
      m_bVisible = bVisible;
   }

   public void addArgument(OiilActionArg arg)
   {
      m_vArgs.addElement(arg);
   }

   public void addException(OiilExceptionInfo exc)
   {
      m_vExceptions.addElement(exc);
   }

   /** Sets the implementing class and the native classes and libraries for a platform. */
   public void addPlatform(int iPlat, String sClass, String[] asNativeClasses, String[] asNativeLibs)
   {
      // The key list only grows and never holds duplicates. A second call for the same platform
      // replaces the native arrays, and replaces the class only when sClass is non-null.
      Integer key = Integer.valueOf(iPlat);
      if (!m_vPlatforms.contains(key))
         m_vPlatforms.addElement(key);
      if (sClass != null)
         m_htClasses.put(key, sClass);
      // Null arrays are stored as empty ones, so the getters never return null for a listed
      // platform.
      m_htNativeClasses.put(key, asNativeClasses == null ? new String[0] : asNativeClasses);
      m_htNativeLibs.put(key, asNativeLibs == null ? new String[0] : asNativeLibs);
   }

   /** The key under which the platform's entries are kept, or null when it has none. */
   private Integer findKey(int iPlat)
   {
      Integer key = Integer.valueOf(iPlat);
      if (m_vPlatforms.contains(key))
         return key;
      // For example, with entries only for a group key and for 0, a platform of that group
      // resolves to the group entry and never reaches 0.
      key = Integer.valueOf(OiixPlatform.getPlatGroup(iPlat));
      if (m_vPlatforms.contains(key))
         return key;
      key = Integer.valueOf(ALL_PLATFORMS);
      // With entries only for 0, every platform resolves to 0. With no match at all the result is
      // null, and isActionSupportedOnPlatform is false.
      return m_vPlatforms.contains(key) ? key : null;
   }

   public String getActionClassName(int iPlat)
   {
      Integer key = findKey(iPlat);
      // The search stops at the first key found. A platform listed with no class gives null even
      // when ALL_PLATFORMS has a class.
      return key == null ? null : (String)m_htClasses.get(key);
   }

   public String[] getNativeClassNames(int iPlat)
   {
      Integer key = findKey(iPlat);
      // An unlisted platform gets a new empty array. A listed one gets the stored array itself,
      // not a copy.
      return key == null ? new String[0] : (String[])m_htNativeClasses.get(key);
   }

   public String[] getNativeLibraryNames(int iPlat)
   {
      Integer key = findKey(iPlat);
      return key == null ? new String[0] : (String[])m_htNativeLibs.get(key);
   }

   public boolean isActionSupportedOnPlatform(int iPlat)
   {
      return findKey(iPlat) != null;
   }

   public boolean isActionSupportedOnAllPlatforms()
   {
      return m_vPlatforms.contains(Integer.valueOf(ALL_PLATFORMS));
   }

   /** The platforms (and groups) the action has entries for. */
   public int[] getPlatforms()
   {
      // Platforms come back in the order they were first added.
      int[] ai = new int[m_vPlatforms.size()];
      for (int i = 0; i < ai.length; i++)
         ai[i] = ((Integer)m_vPlatforms.elementAt(i)).intValue();
      return ai;
   }

   public boolean isVisible()
   {
      return m_bVisible;
   }

   /** Class of the value a query returns (Object when unknown or for actions). */
   public Class getReturnType()
   {
      return OiilLibraryXMLReader.toClass(m_sReturnType);
   }

   public int getNumberOfArguments()
   {
      return m_vArgs.size();
   }

   public OiilActionArg getArgument(int i)
   {
      // A bad index throws ArrayIndexOutOfBoundsException from Vector.elementAt.
      return (OiilActionArg)m_vArgs.elementAt(i);
   }

   public Enumeration getAllArguments()
   {
      return m_vArgs.elements();
   }

   public int getNumberOfExceptions()
   {
      return m_vExceptions.size();
   }

   public OiilExceptionInfo getException(int i)
   {
      return (OiilExceptionInfo)m_vExceptions.elementAt(i);
   }

   public Enumeration getAllExceptions()
   {
      return m_vExceptions.elements();
   }

   public void setResourceBundle(OiixJarResourceBundle rb)
   {
      // Arguments or failures added after this call keep a null bundle until it is called again.
      super.setResourceBundle(rb);
      for (int i = 0; i < m_vArgs.size(); i++)
         ((OiilActionArg)m_vArgs.elementAt(i)).m_rb = rb;
      for (int i = 0; i < m_vExceptions.size(); i++)
         ((OiilExceptionInfo)m_vExceptions.elementAt(i)).m_rb = rb;
   }
}
