/*
 * Drives an API install from a next generation installer session: prepareForInstallOperations
 * checks the session and builds m_installer from the context's variables before the parent's
 * preparation runs, and getIterElements supplies the wizard chain whose install type step writes
 * the chosen type back into the session and rebuilds the source. Selected components, required
 * space and patch attachments come from m_installer, so they are empty, zero or null until
 * preparation has built it. A patch step is appended after the parent's state change steps, and
 * dispose drops the installer.
 */
package oracle.sysman.oii.oiic;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.pai.PatchAttachmentInfo;
import com.oracle.cie.gdr.external.InstallType;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifw.OiifwDepModesWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocationUnixGroupWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPrereqWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwRegistrationWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWelcomeWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Install driven through the API by a next generation installation session (a distribution,
 * feature sets or component archives): the installer of the session gives the components, and
 * the metadata of its distribution is the source.
 */
public class OiicNextGenInstallAPISession extends OiicInstallAPISession
{
   private static final Logger _logger = Logger.getLogger(OiicNextGenInstallAPISession.class.getName());

   /**
    * The caller's session; its install types fill the install type page, and setting one of them
    * changes what it installs.
    */
   private InstallerSession m_gdrSession;
   /**
    * Null until prepareForInstallOperations succeeds, and again after dispose.
    */
   private Installer m_installer;

   /**
    * Only stores the session; nothing is checked until prepareForInstallOperations.
    */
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
         // The variables are read before the installer is made, so values set in the context
         // before this call reach it.
         Map<String, String> variables = OiixNextGenUtil.getVariablesMap(getSessionContext().getAllVariables());
         m_gdrSession.validateInstallation();
         // Any failure in validating or building is logged and rethrown as
         // OiicInstallAPIException, and the parent's preparation is then never reached.
         m_installer = OiixNextGenUtil.getInstaller(m_gdrSession, getInterviewProgressListener(), variables);
      }
      catch (Exception e)
      {
         _logger.warning(e.getMessage());
         throw new OiicInstallAPIException(e);
      }
      // Runs last, so the installer already exists when the parent's steps run.
      super.prepareForInstallOperations();
   }

   /*
    * The steps of this chain, in the order getIterElements adds them (they hide the parent's, whose
    * chain has no welcome page and picks the stage and components on pages of its own).
    */
   protected int WELCOME_IND = getNextIndex(0);
   protected int REGISTRATION_IND = getNextIndex();
   protected int INV_LOC_IND = getNextIndex();
   protected int UNIX_GRP_IND = getNextIndex();
   protected int INV_SETUP_IND = getNextIndex();
   protected int CLONE_INV_SETUP_IND = getNextIndex();
   protected int ACCESS_SETUP_IND = getNextIndex();
   protected int DEP_MODES_IND = getNextIndex();
   protected int PREREQ_IND = getNextIndex();
   protected int INSTALL_COMP_IND = getNextIndex();

   /**
    * Welcome, inventory location, group, inventory, the home in it, the source of the installer,
    * its install type, the prerequisite checks, then the steps up to the summary.
    */
   public Vector getIterElements()
   {
      // Keep the order of the additions in step with the index fields above, since the next index
      // passed to each step names one of them.
      Vector iterEls = new Vector();
      // the registration page follows the welcome page when the ship home asks to register before use
      iterEls.addElement(new OiifwWelcomeWCDE(m_sessionContext,
                                              DefaultOraparamIni.isRegisterBeforeUse() ? REGISTRATION_IND : INV_LOC_IND));
      iterEls.addElement(new OiifwRegistrationWCDE(m_sessionContext, INV_LOC_IND));
      // Takes two following indices: the group page, or the setup step directly.
      iterEls.addElement(new OiifwInvLocWCCE(m_sessionContext, UNIX_GRP_IND, INV_SETUP_IND));
      iterEls.addElement(new OiifwInvLocationUnixGroupWCDE(m_sessionContext, INV_SETUP_IND));
      iterEls.addElement(new OiicInvSetupWCCE(m_sessionContext, CLONE_INV_SETUP_IND));
      iterEls.addElement(new OiicCloneSession.OiifwCloneModeInvSetupWCCE(m_sessionContext, ACCESS_SETUP_IND));
      // The source step comes before the install type page, whose initialize needs the stage
      // inventory it sets up.
      iterEls.addElement(new OiicNextGenSourceAccessSetupWCCE(null, m_sessionContext, DEP_MODES_IND));
      iterEls.addElement(new OiicNextGenDepModesWCDE(PREREQ_IND));
      iterEls.addElement(new OiifwPrereqWCDE(m_sessionContext));
      // Last element: it takes this session and -1 in place of a following index.
      iterEls.addElement(new OiicAPISelCompsInstall(this, -1, true));
      return iterEls;
   }

   /**
    * The install type page of a distribution: before it, the install types of the distribution
    * become those of the top level components of the source; after it, the type chosen (DEP_MODE)
    * becomes the session's.
    */
   private class OiicNextGenDepModesWCDE extends OiifwDepModesWCDE
   {
      OiicNextGenDepModesWCDE(int nextInd)
      {
         super(m_sessionContext, nextInd);
      }

      public void initialize() throws OiifbEndIterateException
      {
         // Runs before the page's own initialize, so the page lists the distribution's install
         // types rather than those the stage had.
         setInstallTypes();
         super.initialize();
      }

      public int doOperation(boolean isBack) throws OiifbEndIterateException
      {
         int iRet = super.doOperation(isBack);
         // Only a result of 0 applies the type; going back or any other result leaves the
         // session's type as it was.
         if (iRet == 0) // Next, also on the page shown again going back
            applyInstallType();
         return iRet;
      }
   }

   /**
    * Gives the top level components of the source the install types of the distribution, chooses
    * the first of them when none is, and takes the install type of the session as the one asked
    * for when none is.
    */
   private void setInstallTypes() throws OiifbEndIterateException
   {
      OiiiStageInventory inv = (getSourceAccess() == null) ? null : getSourceAccess().getStageInventory();
      // Without a session, a source access or its stage inventory there is nothing to fill, and
      // the method returns silently.
      if (m_gdrSession == null || inv == null)
         return;
      Vector modes = new Vector();
      // Each install type becomes a mode with its name and localized name; one OiisDeps holding
      // all of them is shared by every top level component.
      for (InstallType t : m_gdrSession.getInstallTypes())
         modes.addElement(new OiisDepMode(t.getName(), t.getLocalizedExternalName(), null));
      OiisDeps deps = new OiisDeps(null, modes);
      Vector<OiiiCompInstallID> tl = inv.getTopLevelComps(0);
      for (OiiiCompInstallID cid : tl)
         inv.getStageCompInvEntry(cid).setDeps(deps);
      try
      {
         OiisVariable oTL = m_sessionContext.getVariable(OiicSessionContextConstants.TOPLEVEL_COMPONENT_ID);
         // For example, with top level components A and B and C selected, A becomes the selection;
         // a selection already in the list, or an empty list, is left alone.
         if (!tl.contains(getSelTopLevelCompID()) && !tl.isEmpty())
            oTL.setValue(tl.firstElement(), false);
         OiisVariable oType = m_sessionContext.getVariable(OiicSessionContextConstants.INSTALL_TYPE);
         // An install type already in the context wins over the session's.
         if (oType.getValue() == null && m_gdrSession.getInstallType() != null)
            oType.setValue(m_gdrSession.getInstallType().getName(), false);
      }
      catch (OiisVarSettingException | OiifbCancelException e)
      {
         // A failure to set either variable ends the wizard chain.
         throw new OiifbEndIterateException(e);
      }
   }

   /** Makes the install type chosen that of the session; its components are then the source's. */
   private void applyInstallType() throws OiifbEndIterateException
   {
      Object oMode = m_sessionContext.getVarValue(OiicSessionContextConstants.INSTALL_TYPE_ID);
      // Nothing changes when the chosen type is already the session's, or when no type is set yet;
      // a null choice never matches.
      if (m_gdrSession == null || m_gdrSession.getInstallType() == null || m_gdrSession.getInstallType().getName().equals(oMode))
         return;
      // A chosen name that no install type of the session has leaves everything as it was.
      for (InstallType t : m_gdrSession.getInstallTypes())
      {
         if (!t.getName().equals(oMode))
            continue;
         _logger.info("Install type " + t.getName());
         m_gdrSession.setInstallType(t);
         try
         {
            // The source is rebuilt for the new type, so the stage inventory and its components
            // change.
            setupAccessObjects(m_installer);
         }
         catch (Exception e)
         {
            throw new OiifbEndIterateException(e);
         }
         // Runs again because the rebuilt stage inventory has lost the modes and the top level
         // selection set before.
         setInstallTypes();
         return;
      }
   }

   public Installer getNextGenInstaller()
   {
      return m_installer;
   }

   /** The components the installer installs (none before the session is prepared). */
   public Set<Component> getSelectedComponents()
   {
      // The set is the installer's, counted by getTotalComps.
      return m_installer == null ? Collections.<Component>emptySet() : m_installer.getSelectedComponents();
   }

   /** The top level components selected; when none was chosen by name, those of the installer's source. */
   public OiiiCompInstallID[] getSelTopLevelCompIDs()
   {
      OiiiCompInstallID[] ids = super.getSelTopLevelCompIDs();
      // Names chosen before win; otherwise every top level component of the stage inventory is
      // returned, and an empty array when there is no source.
      if (ids.length > 0 || getSourceAccess() == null || getSourceAccess().getStageInventory() == null)
         return ids;
      Vector<OiiiCompInstallID> v = getSourceAccess().getStageInventory().getTopLevelComps(0);
      return v.toArray(new OiiiCompInstallID[v.size()]);
   }

   public int getTotalComps()
   {
      // Counts the installer's selected components, not component IDs, and is 0 before
      // preparation.
      return getSelectedComponents().size();
   }

   /** Bytes the installation needs in the home. */
   public long getTotalRequiredSpace()
   {
      // Zero before preparation and after dispose.
      return m_installer == null ? 0 : m_installer.getRequiredSpace();
   }

   /** The volume watched while installing: the home. */
   public Vector getVolumeInfo()
   {
      Vector v = new Vector();
      Object oHome = getSessionContext().getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      // With no home set the vector is empty, so no volume is watched.
      if (oHome != null)
         v.addElement(oHome.toString());
      return v;
   }

   public void setSessionSummary(OiicSummaryInformation summary)
   {
      // Replaces the summary held by the parent with the one given.
      m_oSummaryInfo = summary;
   }

   /** The patches the distribution ships to apply right after it is installed, or null. */
   public PatchAttachmentInfo getPatchAttachmentInfo()
   {
      return m_installer == null ? null : m_installer.getPatchAttachmentInfo();
   }

   /** After the actions, the patches attached to the distribution and the updates queued are applied to the home. */
   protected void addStateChangeEls(OiicInstallSession session, OiifbLinearIterator iter)
   {
      // The parent's steps are added first, so the patch step runs after all of them.
      super.addStateChangeEls(session, iter);
      iter.addElement(new OiicNextGenApplyPatchWCCE(session));
   }

   public void dispose()
   {
      // The parent is disposed first; afterwards the installer is dropped, and the getters built
      // on it answer empty, zero or null.
      super.dispose();
      m_installer = null;
   }
}
