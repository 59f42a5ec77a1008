/*
 * A checked exception, so code that parses the command line must catch or declare it.
 */
package oracle.sysman.oii.oiic;

/**
 * The command line (or the properties read for it) is not valid.
 */
public class OiicInvalidCmdLineException extends Exception
{
   public OiicInvalidCmdLineException(String sMsg)
   {
      super(sMsg);
   }
}
