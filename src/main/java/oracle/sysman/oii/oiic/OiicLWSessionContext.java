/*
 * Gives the base context null for its inputs.
 */
package oracle.sysman.oii.oiic;

/**
 * A session context read back from a saved global context: only the values saved, without
 * the command line or the response file of the running session.
 */
public class OiicLWSessionContext extends OiicSessionContext
{
   public OiicLWSessionContext()
   {
      super(null);
   }

   /**
    * Never derives a value: every name gives null.
    */
   public Object getCalculatedValueObject(String sName)
   {
      return null;
   }
}
