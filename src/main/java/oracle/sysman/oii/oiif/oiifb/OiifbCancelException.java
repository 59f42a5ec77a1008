/*
 * Carries whether a cancel ends the whole session; the one-argument constructor assumes it does.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * The user (or the installer on the user's behalf) cancelled an operation. A session cancel
 * ends the whole session; otherwise only the current component's work is given up.
 */
public class OiifbCancelException extends Exception
{
   private boolean m_bCancelSession;

   /** Cancels the session. */
   public OiifbCancelException(String sMsg)
   {
      this(sMsg, true);
   }

   public OiifbCancelException(String sMsg, boolean bCancelSession)
   {
      super(sMsg);
      m_bCancelSession = bCancelSession;
   }

   public boolean isCancelSession()
   {
      return m_bCancelSession;
   }
}
