/*
 * Checked exception with an optional message, distinguished from other failures only by its type.
 */
package oracle.sysman.oii.oiix;

/**
 * A failure of an installer utility operation.
 */
public class OiixException extends Exception
{
   public OiixException()
   {
      super();
   }

   public OiixException(String sMsg)
   {
      super(sMsg);
   }
}
