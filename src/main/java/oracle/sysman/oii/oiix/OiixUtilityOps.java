/*
 * Static helpers: a session time stamp computed once per process, a time stamp for the current
 * moment, class lookup with a fallback loader, an element type check, and an installer command
 * line read from system properties.
 */
package oracle.sysman.oii.oiix;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers: session time stamps, class lookup by name, type checks.
 */
public class OiixUtilityOps
{
   private static final String S_FORMAT = "yyyy-MM-dd_hh-mm-ss-a";
   private static String s_sSessionTimeStamp;

   /**
    * The time stamp of this session, used in log and backup file names. It is the
    * oracle.installer.timestamp property when that is set, else the time of the first call.
    */
   public static synchronized String getSessionTimeStamp()
   {
      // Computed on the first call and cached. The method is synchronized, so concurrent first
      // calls still share one value. An empty property counts as unset.
      if (s_sSessionTimeStamp == null)
      {
         String s = System.getProperty("oracle.installer.timestamp");
         s_sSessionTimeStamp = (s != null && s.length() > 0) ? s : getTimeStamp();
      }
      return s_sSessionTimeStamp;
   }

   /** The time stamp of now. */
   public static String getTimeStamp()
   {
      // A new formatter is made on each call, since one SimpleDateFormat must not be used by
      // several threads at once. The pattern gives 12-hour hours with an AM/PM marker and has no
      // colons or spaces.
      return new SimpleDateFormat(S_FORMAT).format(new Date());
   }

   public static Boolean booleanValueOf(boolean b)
   {
      return b ? Boolean.TRUE : Boolean.FALSE;
   }

   /** The class of the name. */
   public static Class getClassForName(String sName) throws OiixInvalidDataException
   {
      if (sName == null)
         throw new OiixInvalidDataException("No class name given");
      try
      {
         // The default loader is tried first; OiixJarClassLoader.getClass is asked only on
         // ClassNotFoundException. Errors that are not ClassNotFoundException pass straight
         // through.
         return Class.forName(sName);
      }
      catch (ClassNotFoundException e)
      {
         try
         {
            return OiixJarClassLoader.getClass(sName);
         }
         catch (ClassNotFoundException e2)
         {
            throw new OiixInvalidDataException("Unknown class " + sName);
         }
      }
   }

   /** Fails unless the object is a non-null instance of the type. */
   public static void validateElementType(Object o, Class type) throws OiixInvalidDataException
   {
      if (o == null)
         throw new OiixInvalidDataException("Null element");
      // A null type skips the type check, so only nullness is tested.
      if (type != null && !type.isInstance(o))
         throw new OiixInvalidDataException(o.getClass().getName() + " is not a " + type.getName());
   }

   /**
    * The command that installs the Visual C++ 8 runtime on Windows, built from the
    * oracle.installer.msvcredist_loc and msvcredist_flags properties; null elsewhere or when
    * they are not set.
    */
   public static String geVC8CommandLine()
   {
      if (OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform()) != OiixPlatform.WINDOWS_GROUP)
         return null;
      String sLoc = System.getProperty("oracle.installer.msvcredist_loc");
      // The location must name something that exists; an unset, empty or missing location gives
      // null.
      if (sLoc == null || sLoc.length() == 0 || !new java.io.File(sLoc).exists())
         return null;
      String sFlags = System.getProperty("oracle.installer.msvcredist_flags", "");
      // Example: location C:\r\setup.exe with flags /q gives "C:\r\setup.exe" /q. With no flags
      // property the result ends in a space.
      return "\"" + sLoc + "\" " + sFlags;
   }
}
