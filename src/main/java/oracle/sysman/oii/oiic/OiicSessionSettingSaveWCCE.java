/*
 * A wizard step that, going forward in record mode with a session, has a response file generate
 * itself from that session, reusing the file already read for the context or else a new empty one.
 * Going back it does nothing and returns 1; otherwise it returns 0.
 */
package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiio.oiioz.OiiozResponseFile;

/**
 * The step that keeps the settings of the interview: in record mode (oracle.installer.record)
 * the values of the session are written as a response file (oracle.installer.destinationFile).
 */
public class OiicSessionSettingSaveWCCE implements OiifbWizOperation
{
   private static final Logger _logger = Logger.getLogger(OiicSessionSettingSaveWCCE.class.getName());

   private OiicSessionContext m_context;

   public OiicSessionSettingSaveWCCE(OiicSessionContext context)
   {
      m_context = context;
   }

   public void initialize()
   {
   }

   public int doOperation(boolean isBack)
   {
      if (isBack)
         return 1;
      if (OiicPullSession.isRecordMode() && m_context.getSession() != null)
      {
         OiiozResponseFile rsp = m_context.getResponseFile();
         if (rsp == null)
            rsp = new OiiozResponseFile();
         rsp.generate(m_context.getSession());
         _logger.info("The settings of the session are written to "
                      + System.getProperty("oracle.installer.destinationFile"));
      }
      return 0;
   }

   public void dispose()
   {
   }
}
