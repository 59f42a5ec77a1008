/*
 * getKey never returns: every call throws IllegalStateException, whatever code is passed, so every
 * caller must be ready for that exception.
 */
package oracle.sysman.oii.oiix;

/**
 * Part of the register-before-use check: the registration key of a product code is issued by
 * the vendor's registration service, and this program does not compute it. Asking for a key
 * therefore fails, so that with registration required no entered key is ever accepted.
 */
public class OiixRegistrationComparator
{
   public static String getKey(String sCode)
   {
      throw new IllegalStateException(
         "Registration keys are issued by the registration service only; none is computed here");
   }
}
