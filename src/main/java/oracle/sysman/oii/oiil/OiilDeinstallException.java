/*
 * Checked exception for a failed undo. It carries the failure name, the message, which is also the
 * Throwable message, and an integer severity whose values this class does not interpret.
 */
package oracle.sysman.oii.oiil;

/**
 * Undoing an action failed. The severity tells how bad the failure is for the rest of the
 * deinstall.
 */
public class OiilDeinstallException extends Exception
{
   private String m_sExceptionName;
   private String m_sExceptionString;
   private int m_iSeverity;

   public OiilDeinstallException(String sExceptionName, String sExceptionString, int iSeverity)
   {
      super(sExceptionString);
      m_sExceptionName = sExceptionName;
      m_sExceptionString = sExceptionString;
      m_iSeverity = iSeverity;
   }

   public String getExceptionName()
   {
      return m_sExceptionName;
   }

   public String getExceptionString()
   {
      return m_sExceptionString;
   }

   public int getExceptionSeverity()
   {
      return m_iSeverity;
   }
}
