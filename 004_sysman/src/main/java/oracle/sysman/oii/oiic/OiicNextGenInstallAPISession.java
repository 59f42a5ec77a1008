package oracle.sysman.oii.oiic;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.pai.PatchAttachmentInfo;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.installation.Installer;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocationUnixGroupWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Install driven through the API by a next generation installation session (a distribution,
 * feature sets or component archives): the installer of the session gives the components, and
 * the metadata of its distribution is the source.
 */
public class OiicNextGenInstallAPISession extends OiicInstallAPISession
{
   private static final Logger _logger = Logger.getLogger(OiicNextGenInstallAPISession.class.getName());

   private InstallerSession m_gdrSession;
   private Installer m_installer;

   public OiicNextGenInstallAPISession(InstallerSession gdrSession) throws OiifbEndIterateException
   {
      m_gdrSession = gdrSession;
   }

   /** Checks the session, makes its installer, then runs the steps up to the summary. */
   public void prepareForInstallOperations() throws OiicInstallAPIException, OiicIllegalStateException
   {
      if (m_gdrSession == null)
         throw new OiicIllegalStateException("No installation session");
      try
      {
         Map<String, String> variables = OiixNextGenUtil.getVariablesMap(getSessionContext().getAllVariables());
         m_gdrSession.validateInstallation();
         m_installer = OiixNextGenUtil.getInstaller(m_gdrSession, getInterviewProgressListener(), variables);
      }
      catch (Exception e)
      {
         _logger.warning(e.getMessage());
         throw new OiicInstallAPIException(e);
      }
      super.prepareForInstallOperations();
   }

   /** Inventory location, group, inventory, the home in it, then the source of the installer and the steps up to the summary. */
   public Vector getIterElements()
   {
      Vector iterEls = new Vector();
      iterEls.addElement(new OiifwInvLocWCCE(m_sessionContext, UNIX_GRP_IND, INV_SETUP_IND));
      iterEls.addElement(new OiifwInvLocationUnixGroupWCDE(m_sessionContext, INV_SETUP_IND));
      iterEls.addElement(new OiicInvSetupWCCE(m_sessionContext, SH_LOC_IND));
      iterEls.addElement(new OiicCloneSession.OiifwCloneModeInvSetupWCCE(m_sessionContext, VALIDATE_SHIPHOME_IND));
      iterEls.addElement(new OiicNextGenSourceAccessSetupWCCE(null, m_sessionContext, VALIDATE_SHIPHOME_IND));
      iterEls.addElement(new OiicAPISelCompsInstall(this, -1, true));
      return iterEls;
   }

   public Installer getNextGenInstaller()
   {
      return m_installer;
   }

   /** The components the installer installs (none before the session is prepared). */
   public Set<Component> getSelectedComponents()
   {
      return m_installer == null ? Collections.<Component>emptySet() : m_installer.getSelectedComponents();
   }

   /** The top level components selected; when none was chosen by name, those of the installer's source. */
   public OiiiCompInstallID[] getSelTopLevelCompIDs()
   {
      OiiiCompInstallID[] ids = super.getSelTopLevelCompIDs();
      if (ids.length > 0 || getSourceAccess() == null || getSourceAccess().getStageInventory() == null)
         return ids;
      Vector<OiiiCompInstallID> v = getSourceAccess().getStageInventory().getTopLevelComps(0);
      return v.toArray(new OiiiCompInstallID[v.size()]);
   }

   public int getTotalComps()
   {
      return getSelectedComponents().size();
   }

   /** Bytes the installation needs in the home. */
   public long getTotalRequiredSpace()
   {
      return m_installer == null ? 0 : m_installer.getRequiredSpace();
   }

   /** The volume watched while installing: the home. */
   public Vector getVolumeInfo()
   {
      Vector v = new Vector();
      Object oHome = getSessionContext().getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      if (oHome != null)
         v.addElement(oHome.toString());
      return v;
   }

   public void setSessionSummary(OiicSummaryInformation summary)
   {
      m_oSummaryInfo = summary;
   }

   /** The patches the distribution ships to apply right after it is installed, or null. */
   public PatchAttachmentInfo getPatchAttachmentInfo()
   {
      return m_installer == null ? null : m_installer.getPatchAttachmentInfo();
   }

   public void dispose()
   {
      super.dispose();
      m_installer = null;
   }
}
