/*
 * Builds a session from the oracle.installer.sessionType property at construction and drives it
 * through initialize, doOperation and dispose. A stage session is run directly as a wizard
 * operation; any other kind is made and run by a NextGen install engine, and whether m_engine is
 * set picks that path in each method. After a successful run it can chain further sessions, each
 * rebuilt the same way after the response file property is changed. Ends other than by the user
 * are logged and turn a zero exit code into -1.
 */
package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.NextGenInstallerFactory;
import oracle.sysman.nextgen.impl.NextGenInstallerImpl;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixInstallUtil;

/**
 * Runs the sessions of the installer: the session of the kind asked for on the command line
 * (oracle.installer.sessionType, the name of an install mode), and, when repeating is allowed,
 * the next sessions of a chain (NEXT_SESSION with its response file NEXT_SESSION_RESPONSE).
 */
public class OiicSessionWrapper
{
   private static final Logger _logger = Logger.getLogger(OiicSessionWrapper.class.getName());

   private OiicInstaller m_installer;
   /**
    * With false, doOperation never chains and only the first session runs.
    */
   private boolean m_bRepeat;
   /**
    * Replaced for each chained session and cleared by dispose.
    */
   private OiifbWizOperation m_session;
   /** The install engine running the session (none for a stage session). */
   private NextGenInstallerImpl m_engine;

   /**
    * @param bRepeat whether the next session of a chain may follow the first one
    */
   public OiicSessionWrapper(OiicInstaller installer, boolean bRepeat) throws OiifbEndIterateException
   {
      m_installer = installer;
      m_bRepeat = bRepeat;
      m_session = createSession();
   }

   /**
    * Makes the session of the kind of the run (the session type names the install mode) and makes
    * it the session of the interface manager. A stage session is the installer's own; the others
    * are made by the install engine for the mode of the command line (over the distribution of
    * the ship home for an install).
    */
   private OiifbWizOperation createSession() throws OiifbEndIterateException
   {
      // Defaults to an install session when the property is absent; it is read again on every
      // call, including for each chained session.
      String sType = System.getProperty("oracle.installer.sessionType", OiicInstaller.INSTALL_SESSION);
      _logger.info("Starting a session of type " + sType);
      // An add-node run ends at once, before any engine is made.
      if (sType.equals(OiicInstaller.ADDNODE_SESSION))
         throw new OiifbEndIterateException("-addNode not supported");
      if (sType.equals(OiicInstaller.STAGE_SESSION))
      {
         // m_engine stays null here, which makes initialize, runSession and dispose work on this
         // session directly.
         OiifbWizOperation session = new OiicStageSession();
         OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
         if (im != null)
            im.setSession((OiicInstallTimeSession)session);
         return session;
      }
      // The engine is initialized with the command line inputs and asked to create its session; an
      // engine failure becomes an end-iterate exception.
      m_engine = (NextGenInstallerImpl)NextGenInstallerFactory.getInstaller();
      try
      {
         m_engine.initialize(InputHandler.getInputs());
         m_engine.createSession(null);
      }
      catch (NextGenInstallerException e)
      {
         throw new OiifbEndIterateException(e);
      }
      // the engine makes its session the session of the interface manager
      return (OiifbWizOperation)OiicSessionInterfaceManager.getInterfaceManager().getSession();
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
      // With an engine, setup already happened in createSession, so only a stage session is
      // initialized here.
      if (m_engine == null)
         m_session.initialize();
   }

   /**
    * Runs the session: a session of the install engine asks what it needs up to the summary, then
    * runs its actions (all phases). Then, while a next session is asked for and repeating is
    * allowed, runs the next one with its response file. A session that ends on an error (not by
    * the user) leaves the exit code -1.
    */
   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      try
      {
         int iRet = runSession(isBack);
         // Chaining needs repeating allowed, a zero result and a next session asked for; it goes
         // on for as long as each new session asks for another.
         while (m_bRepeat && iRet == 0 && isNextSessionAsked())
         {
            // NEXT_SESSION_RESPONSE is read from the finished session before it is disposed; a
            // non-empty value becomes the property that getResponseFile reads.
            OiicSessionContext ctx = ((OiicInstallTimeSession)m_session).getSessionContext();
            Object oRsp = ctx.getVarValue(OiicSessionContextConstants.NEXT_SESSION_RESPONSE);
            if (oRsp != null && oRsp.toString().length() > 0)
               System.setProperty("oracle.installer.responseFile", oRsp.toString());
            _logger.info("Starting the next session" + (oRsp == null ? "" : " with " + oRsp));
            OiicSessionInterfaceManager.getInterfaceManager().showNextSessionProgress();
            // The old session or engine is disposed before the new one is made, and the next run
            // always goes forward.
            dispose();
            m_session = createSession();
            initialize();
            iRet = runSession(false);
         }
         return iRet;
      }
      catch (OiifbEndIterateException e)
      {
         // Unwraps nested end-iterate exceptions to reach the cause; a user end is rethrown
         // quietly, anything else prints its message and sets exit code -1 unless a nonzero code
         // is already set. The exception is rethrown in every case.
         Exception x = e.getException();
         while (x instanceof OiifbEndIterateException) // the actions thread wraps the page's end once more
            x = ((OiifbEndIterateException)x).getException();
         if (!(x instanceof OiifbUserEndException))
         {
            if (e.getMessage() != null)
               OiiolTextLogger.writeToLogAndConsole(e.getMessage());
            if (OiicExitCode.getExitCode() == 0)
               OiicExitCode.setExitCode(-1);
         }
         throw e;
      }
   }

   /** Runs the session; one of the engine asks up to the summary, then runs its actions. */
   private int runSession(boolean isBack) throws OiifbEndIterateException
   {
      if (m_engine == null)
         return m_session.doOperation(isBack);
      // an install goes on only once the licence agreement of the ship home, when it has one, is accepted
      if (m_session instanceof OiicNextGenInstallAPISession
          && !OiicSessionInterfaceManager.getInterfaceManager().processLicenceDialog())
         throw new OiifbEndIterateException(new OiifbUserEndException());
      try
      {
         // Prepare and execute run in one step; an end-iterate exception carried as the engine
         // exception's cause is rethrown as it is, so a user end keeps its form for doOperation,
         // and any other failure is wrapped.
         m_engine.prepare(null);
         m_engine.execute();
      }
      catch (NextGenInstallerException e)
      {
         Throwable t = e.getCause();
         throw (t instanceof OiifbEndIterateException) ? (OiifbEndIterateException)t : new OiifbEndIterateException(e);
      }
      return 0;
   }

   private boolean isNextSessionAsked()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      // No interface manager or no session means no chain, and a runtime failure while asking also
      // counts as no.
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
      // Disposes the engine when there is one, else the session; clearing both fields lets
      // createSession start afresh and makes a second dispose do nothing.
      if (m_engine != null)
         m_engine.dispose();
      else if (m_session != null)
         m_session.dispose();
      m_engine = null;
      m_session = null;
   }
}
