/*
 * Handler that starts with continue off and carries a message to show.
 */
package oracle.sysman.oii.oiil;

/**
 * The named failure is shown to the user, who may retry the action or (when allowed) go on.
 * Without a user (silent install) the handler's continue setting decides.
 */
public class OiilExceptionDlg extends OiilExceptionHandler
{
   /**
    * false until setRetry is called.
    */
   private boolean m_bRetry;

   public OiilExceptionDlg(String sExceptionName, String sMessage)
   {
      super(sExceptionName, sMessage, false);
   }

   public boolean isRetry()
   {
      return m_bRetry;
   }

   public void setRetry(boolean bRetry)
   {
      m_bRetry = bRetry;
   }
}
