/*
 * A checked exception with no state beyond its optional message, so callers must catch or declare
 * it.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * The user chose to end the session.
 */
public class OiifbUserEndException extends Exception
{
   public OiifbUserEndException()
   {
      super();
   }

   public OiifbUserEndException(String sMsg)
   {
      super(sMsg);
   }
}
