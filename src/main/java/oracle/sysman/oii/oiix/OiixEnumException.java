/*
 * Checked exception with an optional message; only its type sets it apart from Exception.
 */
package oracle.sysman.oii.oiix;

/**
 * A value is not one of the names or numbers of an enumeration.
 */
public class OiixEnumException extends Exception
{
   public OiixEnumException()
   {
      super();
   }

   public OiixEnumException(String sMsg)
   {
      super(sMsg);
   }
}
