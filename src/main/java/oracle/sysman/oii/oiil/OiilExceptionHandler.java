/*
 * Base handler that pairs a failure name with an optional replacement message and a continue flag.
 * Subclasses only fix the starting flag, and setContinue can change it later.
 */
package oracle.sysman.oii.oiil;

/**
 * What to do when an action fails with the named failure: go on with the install or not.
 */
public class OiilExceptionHandler
{
   private String m_sExceptionName;
   private String m_sMessage;
   /**
    * Read through isContinue to decide whether the install goes on after the named failure.
    */
   private boolean m_bContinue;

   public OiilExceptionHandler(String sExceptionName, String sMessage, boolean bContinue)
   {
      m_sExceptionName = sExceptionName;
      m_sMessage = sMessage;
      m_bContinue = bContinue;
   }

   public String getExceptionName()
   {
      return m_sExceptionName;
   }

   /** The message to show instead of the action's own, or null. */
   public String getMessage()
   {
      return m_sMessage;
   }

   public boolean isContinue()
   {
      return m_bContinue;
   }

   public void setContinue(boolean bContinue)
   {
      m_bContinue = bContinue;
   }
}
