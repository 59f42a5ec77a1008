/*
 * Subclasses supply the file format; getGlobalContextReaderWriter builds one by reflection, and
 * the shared path helper places the file under a home.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Reads and writes the global context of a chain install in some file format; the format is
 * picked by the name of the class that handles it.
 */
public abstract class OiicGlobalContextReaderWriter
{
   /** File (without extension) the global context is kept in, under the first home. */
   public static final String S_FILE_NAME = "cfgtoollogs/globalcontext";

   public abstract void readGlobalContextFile(OiicGlobalContext oGlobalContext, String sFilePath);

   public abstract void writeGlobalContextFile(OiicGlobalContext oGlobalContext, String sPathToFirstOH);

   /** The handler of the class name (e.g. OiicGlobalContextXMLReaderWriter), or null. */
   public static OiicGlobalContextReaderWriter getGlobalContextReaderWriter(String sClassName)
   {
      try
      {
         // Any failure gives null rather than an exception: an unknown class, no usable
         // no-argument constructor, or a class that is not a subclass.
         return (OiicGlobalContextReaderWriter)Class.forName(sClassName).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /** Path (without extension) of the global context file of the home. */
   public String getGlobalContextXMLFilePath(String sOracleHome)
   {
      // A null home means the current directory; home /u01/oh gives
      // /u01/oh/cfgtoollogs/globalcontext in native form.
      String sHome = sOracleHome == null ? "." : sOracleHome;
      return OiixPathOps.getNativeForm(OiixPathOps.concatPath(OiixPathOps.getStandardForm(sHome), S_FILE_NAME));
   }
}
