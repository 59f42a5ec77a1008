/*
 * A checked exception with only a message constructor; it carries no cause.
 */
package oracle.sysman.oii.oiic;

/**
 * An API session was used in a state that does not allow the call (a required value missing,
 * operations called out of order).
 */
public class OiicIllegalStateException extends Exception
{
   public OiicIllegalStateException(String sMsg)
   {
      super(sMsg);
   }
}
