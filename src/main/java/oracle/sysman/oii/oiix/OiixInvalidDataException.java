package oracle.sysman.oii.oiix;

/**
 * Data read or given is not valid.
 */
public class OiixInvalidDataException extends Exception
{
   public OiixInvalidDataException()
   {
      super();
   }

   public OiixInvalidDataException(String sMsg)
   {
      super(sMsg);
   }
}
