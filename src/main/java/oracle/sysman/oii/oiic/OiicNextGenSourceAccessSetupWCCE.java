/*
 * A wizard step that, going forward, opens the session's source from a next generation installer
 * by passing it to the session's setupAccessObjects(Installer). The session is read from the
 * context each time the step runs. An installer given to the constructor wins over the session's
 * own. Going back returns 1 and leaves the session alone. A missing session or installer ends the
 * step with 0, the second case with a warning. Any failure while opening the source ends the
 * iteration.
 */
package oracle.sysman.oii.oiic;

import java.util.logging.Logger;

import com.oracle.cie.gdr.installation.Installer;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;

/**
 * The step that opens the source of a next generation session: the metadata of the
 * distribution of its installer. The chain goes on with the step after it.
 */
public class OiicNextGenSourceAccessSetupWCCE implements OiifbWizOperation
{
   private static final Logger _logger = Logger.getLogger(OiicNextGenSourceAccessSetupWCCE.class.getName());

   private Installer m_installer;
   private OiicSessionContext m_context;

   /**
    * @param installer the installer; when null, the one the session has when the step runs
    * @param nextInd index the chain names for the step after it; the step runs in chain order
    */
   public OiicNextGenSourceAccessSetupWCCE(Installer installer, OiicSessionContext context, int nextInd)
   {
      m_installer = installer;
      m_context = context;
   }

   public void initialize()
   {
   }

   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      if (isBack)
         return 1;
      OiicPullSession session = m_context.getSession();
      if (session == null)
         return 0;
      // The installer is chosen at run time, not in the constructor, so an installer the session
      // sets up after this step was built is still used.
      Installer installer = m_installer != null ? m_installer : session.getNextGenInstaller();
      if (installer == null)
      {
         _logger.warning("No installer: the source of the session is not opened");
         return 0;
      }
      try
      {
         session.setupAccessObjects(installer);
      }
      catch (Exception e)
      {
         throw new OiifbEndIterateException(e);
      }
      return 0;
   }

   public void dispose()
   {
      // Only the installer reference is dropped; the context is kept.
      m_installer = null;
   }
}
