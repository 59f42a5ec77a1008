package oracle.sysman.oii.oiix;

/**
 * Changing a jar file failed.
 */
public class OiixJarModifyException extends Exception
{
   public OiixJarModifyException()
   {
      super();
   }

   public OiixJarModifyException(String sMsg)
   {
      super(sMsg);
   }
}
