package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiix.OiixInstallUtil;

/**
 * Runs the sessions of the installer: the session of the kind asked for on the command line
 * (oracle.installer.sessionType), and, when repeating is allowed, the next sessions of a chain
 * (NEXT_SESSION with its response file NEXT_SESSION_RESPONSE).
 */
public class OiicSessionWrapper
{
   private static final Logger _logger = Logger.getLogger(OiicSessionWrapper.class.getName());

   private OiicInstaller m_installer;
   private boolean m_bRepeat;
   private OiifbWizOperation m_session;

   /**
    * @param bRepeat whether the next session of a chain may follow the first one
    */
   public OiicSessionWrapper(OiicInstaller installer, boolean bRepeat) throws OiifbEndIterateException
   {
      m_installer = installer;
      m_bRepeat = bRepeat;
      m_session = createSession();
   }

   /** Makes the session of the kind of the run and makes it the session of the interface manager. */
   private OiifbWizOperation createSession() throws OiifbEndIterateException
   {
      String sType = System.getProperty("oracle.installer.sessionType", OiicInstaller.INSTALL_SESSION);
      _logger.info("Starting a session of type " + sType);
      OiifbWizOperation session;
      if (sType.equals(OiicInstaller.DEINSTALL_SESSION))
         session = new OiicDeinstallSession();
      else if (sType.equals(OiicInstaller.CLONE_SESSION))
         session = new OiicCloneSession();
      else if (sType.equals(OiicInstaller.LANGADDON_SESSION))
         session = new OiicLangAddonSession();
      else if (sType.equals(OiicInstaller.STAGE_SESSION))
         session = new OiicStageSession();
      else if (sType.equals(OiicInstaller.ADDNODE_SESSION))
         throw new OiifbEndIterateException("-addNode not supported");
      else
         return new OiicInstallSession(m_installer, m_bRepeat);
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      if (im != null)
         im.setSession((OiicInstallTimeSession)session);
      return session;
   }

   /** Copies the output of the installer into the logs of the inventory. */
   public void setupDuplicateStreams() throws OiifbEndIterateException
   {
      OiicPullSession.createDuplicateStreams(OiixInstallUtil.getInventoryLocation());
   }

   /** The session running, when it is a pull session (a removal session is not). */
   public OiicPullSession getCurSession()
   {
      return (m_session instanceof OiicPullSession) ? (OiicPullSession)m_session : null;
   }

   public void initialize() throws OiifbEndIterateException
   {
      m_session.initialize();
   }

   /**
    * Runs the session; then, while a next session is asked for and repeating is allowed, runs
    * the next one with its response file.
    */
   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      int iRet = m_session.doOperation(isBack);
      while (m_bRepeat && iRet == 0 && isNextSessionAsked())
      {
         OiicSessionContext ctx = ((OiicInstallTimeSession)m_session).getSessionContext();
         Object oRsp = ctx.getVarValue(OiicSessionContextConstants.NEXT_SESSION_RESPONSE);
         if (oRsp != null && oRsp.toString().length() > 0)
            System.setProperty("oracle.installer.responseFile", oRsp.toString());
         _logger.info("Starting the next session" + (oRsp == null ? "" : " with " + oRsp));
         m_session.dispose();
         m_session = createSession();
         m_session.initialize();
         iRet = m_session.doOperation(false);
      }
      return iRet;
   }

   private boolean isNextSessionAsked()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      if (im == null || im.getSession() == null)
         return false;
      try
      {
         return im.isNextSessionSet();
      }
      catch (RuntimeException e)
      {
         _logger.finest("No next session: " + e.getMessage());
         return false;
      }
   }

   public void dispose()
   {
      if (m_session != null)
         m_session.dispose();
      m_session = null;
   }
}
