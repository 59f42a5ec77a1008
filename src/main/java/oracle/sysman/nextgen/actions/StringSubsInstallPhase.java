/*
 * Runs string substitution on each component that declares it, then gives each backup file the
 * permission bits of the file it was made from. Since hasPerComponentActions returns true, the
 * work happens in performComponentAction, once per inventory entry. Substitution uses the
 * session's ORACLE_HOME value and the templates directory for the session's home index.
 * ComponentHelper returns a map from original path to backup path, and that map drives the
 * permission loop. Substitution or I/O failures are rethrown as OiifbEndIterateException, which
 * stops the phase.
 */
package oracle.sysman.nextgen.actions;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.helpers.ComponentHelper;
import com.oracle.cie.gdr.services.VariableResolverService;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class StringSubsInstallPhase extends ComponentInstallPhase
{
   /**
    * Used only for finest-level tracing of the backup permission step.
    */
   private final static Logger _logger = Logger.getLogger(StringSubsInstallPhase.class.getName());

   public StringSubsInstallPhase(OiiiInstallAreaControl installAreaControl, Collection<OiiiInstallCompInvEntry> icies, OiifwActionsPhaseWCDE actionsPhase,
         OiifbProgressControl progressControl, OiifrProgressActionListener progressListener)
   {
      super(installAreaControl, icies, actionsPhase, progressControl, progressListener);
      this.setPhase(OiifwActionsPhaseWCDE.STRINGSUBS);
      this.setCurrentProgressPhase(OiifrProgressPhases.STRINGSUBS);
   }

   @Override
   public void initialize() throws OiifbEndIterateException
   {
   }

   @Override
   public boolean hasPerComponentActions()
   {
      // Work is done per component in performComponentAction; performAction is empty.
      return true;
   }

   @Override
   protected String getPhaseString()
   {
      return OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_PH_SS");
   }

   @Override
   protected void performComponentAction(OiisCompInstallation ci, OiiiInstallCompInvEntry icie) throws OiifbCancelException, OiifbEndIterateException
   {
      Component component = icie.getComponent();

      // only components that have stringsubs are processed
      if (component != null && component.hasStringsubs())
      {
         try
         {
            // The variable value is cast to String, so a non-String value throws
            // ClassCastException, which neither catch clause below handles.
            String oracleHome = (String) this._session.getContext().getVarValue("ORACLE_HOME");
            // The templates location depends on which Oracle home index the session is using.
            File templatesLoc = new File(_installAreaControl.getTemplatesLoc(this._session.getOHIndex()));

            // The map holds original file paths as keys and backup file paths as values, which is
            // how the loop below reads it.
            Map<String, String> backupFiles =
                  ComponentHelper.getInstance().stringsub(component, VariableResolverService.getVariableResolverService(), templatesLoc, oracleHome);

            // Changing the permissions of the backed up files as appropriate
            if ((backupFiles != null) && (backupFiles.size() > 0))
            {
               // Permissions are read from the original and applied to its backup, so each backup
               // keeps the original's access mode.
               for (String originalFile : backupFiles.keySet())
               {
                  // Anything above the low nine permission bits, such as setuid, setgid, sticky or
                  // file-type bits, is dropped by the mask that follows.
                  int originalPermissionsModifier = OiixFileOps.getPermission(originalFile);
                  // The mask 0x1FF (octal 777) keeps only the owner, group and other rwx bits. For
                  // example, 0100755 & 0777 gives 0755.
                  int actualPermissions = originalPermissionsModifier & 0x1FF;
                  // toOctalString writes no leading zero, so 0755 becomes "755".
                  String octalPermissions = Integer.toOctalString(actualPermissions);
                  String backedupFile = backupFiles.get(originalFile);
                  _logger.finest("Setting permissions of backed up file \"" + backedupFile + "\"" + " to " + octalPermissions);
                  // The permissions are passed as an octal string, for example "644" for an
                  // original whose mode is 0100644.
                  OiixFileOps.setPermissions(backedupFile, octalPermissions);
               }
            }
            else
            {
               // A null or empty map changes no files; only this trace line is written.
               _logger.finest("Backup files map is null or empty");
            }
         }
         catch (GdrException e)
         {
            // Either a substitution failure or a file I/O failure ends the phase's iteration.
            throw new OiifbEndIterateException(e);
         }
         catch (IOException e)
         {
            throw new OiifbEndIterateException(e);
         }
      }
   }

   @Override
   protected void performAction()
   {
   }

   @Override
   public void dispose()
   {
   }
}
