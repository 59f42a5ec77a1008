package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIConfigActionHandler;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixCFOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 ** This class is responsible to help in executing any additional tools which
 ** need to be run as part of the installation.
 ** The name and location of the configuration aggregate .xml file are taken from the
 ** session variables ADDL_UTIL_CONFIG_TOOL_NAME and ADDL_UTIL_CONFIG_TOOL_LOC.
 ** If the file is not found, nothing is done.
 ** The aggregate is copied to the config XML directory of the Oracle home.
 ** This class implements OiifbIConfigActionHandler to publish the tool status.
 *
 */

public class OiicAdditionalUtilityWCDE implements OiifbWizOperation, OiifbIConfigActionHandler
{

  private static final Logger _logger = Logger.getLogger(OiicAdditionalUtilityWCDE.class.getName());

    private OiicPullSession m_pullSession;
    private OiicSessionPlan m_sessionPlan;
    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final String sConfigXMLRltPath = OiiiInstallAreaControl.getConfigXMLDirRltPath();
    private String m_addlConfigAggrLoc;
    private String m_addlConfigAggrFilename;
    // the final OH where the Aggr will be copied and then processed
    private String m_oracleHome;
    // the versioned file name of the copied Aggr
    private String sXMLFilenameForRunConfig;
    private OiicSessionInterfaceManager m_interfaceManager;

  public OiicAdditionalUtilityWCDE(OiicPullSession pullSession)
  {
      m_pullSession = pullSession;
      m_sessionPlan = m_pullSession.getSessionPlan();
  }

  /**
   * Method to get and set the destination location (ORACLE_HOME) of the Configuration Aggregate
   * file before any execution of the additional utilities are done.
   *
   * @throws OiifbEndIterateException
   */
  @Override
  public void initialize() throws OiifbEndIterateException
  {
      // Assumes the context defines ORACLE_HOME. This must run before doOperation, because the
      // copy builds its paths from m_oracleHome.
      m_oracleHome = OiixPathOps.getStandardForm((String) m_pullSession.getContext().getVariable("ORACLE_HOME").getValue());
      _logger.finer("Oracle Home value set as " + m_oracleHome);
  }

  /**
   * Method to execute the additional utility tools.
   *
   * @param isBack
   * @return 0 to proceed.
   * @throws OiifbEndIterateException
   */
  @Override
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
      // If the system property is false, then immediately return.
      if (!Boolean.getBoolean("oracle.installer.mandatorySetup")) {
          // Boolean.getBoolean is true only when the system property equals "true", ignoring case,
          // so an unset property skips the whole step.
          _logger.info("oracle.installer.mandatorySetup property is set to false, so skipping the execution of additional tools");
          return 0;
      }

      // First get the configuration aggregate details from the action
        saveConfigAggrInfoFromAction();
      // saveConfigAggrInfoFromAction must run first because canProceed reads the two fields it
      // fills. canProceed also guarantees that both fields are non-null and the source file
      // exists, which copyConfigAggrToOH relies on.
      if (canProceed()) {
        // now copy the file from the user aggregate specified to the intended location
        boolean bCopied = copyConfigAggrToOH();
        if (bCopied)
        {
            // now set up the cf objects for the copied aggregate
          createCfwObjects();
        }
      }
    // Always 0, whether or not the aggregate was found, copied or loaded; failures are only
    // logged.
    return 0;
  }
      
  /**
   * Nothing to dispose.
   */
  @Override
  public void dispose()
  {
  }


  @Override
  public void setStatus(String toolname, String oraHomeName, String toplevelName, String compName, String actionName, String stepIdx, String microStepIdx, int status, String details, String sMsg)
  {
      // Only statuses 1, 3 and 4 publish a message; any other value is ignored.
      if (status == 1)
      {
          showStatusTextMsg(OiixResourceBundle.getString("S_ADR_EXECUTING_TOOL", new Object[] { toolname }));
      }
      if (status == 3)
      {
          showStatusTextMsg(OiixResourceBundle.getString("S_ADR_COMPLETED_EXECUTING_TOOL_SUCCESSFULLY", new Object[] { toolname }));
      }
      if (status == 4)
      {
          showStatusTextMsg(OiixResourceBundle.getString("S_ADR_COMPLETED_EXECUTING_TOOL_UNSUCCESSFULLY", new Object[] { toolname }));
      }
  }

  // method to publish status details
  private void showStatusTextMsg(String sMsg)
  {
      // Without a session progress listener the status text is dropped.
      OiixProgressListener listener = m_pullSession.getProgressListener();
      if (null != listener)
      listener.setStatus(sMsg);
  }


  /**
   * Method to save Configuration Aggregate Information from the Action
   * This information is stored into 2 member variables :
   * m_addlConfigAggrFilename, m_addlConfigAggrLoc
   */
  private void saveConfigAggrInfoFromAction()
  {
      OiicSessionContext oSessionContext = m_pullSession.getSessionContext();
      OiisVariable oVar = oSessionContext.getVariable("ADDL_UTIL_CONFIG_TOOL_NAME");

      String progMessage = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFIG_AGGREGATES");
      m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
      // The interface manager's listener must be an OiifrProgressActionListener or null, otherwise
      // this cast throws.
      OiifrProgressActionListener progressListener = (OiifrProgressActionListener) m_interfaceManager.getProgressListener();
      if (progressListener != null) {
          progressListener.onStartPhase(OiifrProgressPhases.POSTINSTALLPHASE);
          progressListener.setStatus(progMessage);
      }

      if (oVar != null)
      {
          m_addlConfigAggrFilename = oVar.getValueAsString();
          _logger.info("Aggregate Name as given in the action for additional utility tools: " + m_addlConfigAggrFilename); //$NON-NLS-1$
      }
      else
      {
          _logger.info("NO Aggregate Name given in the action for additional utility tools"); //$NON-NLS-1$
      }


      oVar = oSessionContext.getVariable("ADDL_UTIL_CONFIG_TOOL_LOC");
      // now get the Aggr location
      if (oVar != null)
      {
          m_addlConfigAggrLoc = oVar.getValueAsString();
          _logger.info("Aggregate Location as given in the action for additional utility tools: " + oVar.getValueAsString()); //$NON-NLS-1$
      }
      else
      {
          _logger.info("NO Aggregate Location given in the action for additional utility tools"); //$NON-NLS-1$
      }
  } // end of saveConfigAggrInfoFromAction()


  // copies Aggr from user specified posn to the config XML directory of the OH
  private boolean copyConfigAggrToOH()
  {
      boolean retVal = false;
      String sOraHomeAbsPath = m_oracleHome;
      sOraHomeAbsPath = sOraHomeAbsPath.concat(File.separator);
      // sConfigXMLRltPath is joined without a separator, and the file name is appended directly to
      // this directory, so the relative path must end with a separator.
      String sConfigXMLDir = sOraHomeAbsPath.concat(sConfigXMLRltPath);
      _logger.finer ("Location where the Config Agg XML will be copied: " + sOraHomeAbsPath);

    // copy the Aggr xml from the user specified location to
    // <config XML dir>/<Aggr_Name>.<VER>.xml
      if(m_addlConfigAggrFilename.endsWith(".xml")) {
          // Strips a trailing ".xml" and updates the field itself, so the backup and
          // createCfwObjects see the base name; "myaggr.xml" becomes "myaggr".
          m_addlConfigAggrFilename = m_addlConfigAggrFilename.substring(0, m_addlConfigAggrFilename.lastIndexOf(".xml"));
      }

      String sAggrId = m_addlConfigAggrFilename;
      String OuiConfigVariablesVersion = OiicInstVersion.getOuiConfigVariablesVersion().getVerString();
      OuiConfigVariablesVersion = OuiConfigVariablesVersion.replace('.', '_');
      // For example, base "myaggr" with version "X.Y.Z" gives "myaggr.X_Y_Z.xml".
      sXMLFilenameForRunConfig = sAggrId + "." + OuiConfigVariablesVersion +".xml"; //$NON-NLS-1$
      String sDestFileName = sConfigXMLDir.concat(sXMLFilenameForRunConfig);
      _logger.finer("Destination file name which will be copied to : " + sDestFileName);

      // Rebuilds the same path canProceed checked: location, separator, base name, then ".xml".
      String srcFileName = m_addlConfigAggrLoc.concat(File.separator + sAggrId + ".xml");
      
      _logger.finer ("Source file name to be copied : " + srcFileName);

    // now we need to copy the specified configxml file to the config XML dir
      
      File f = new File(OiixPathOps.getNativeForm(srcFileName));
      File fdest = new File(OiixPathOps.getNativeForm(sDestFileName));
      if (f.exists())
      {

          // back up the existing files before overwriting them
          if (fdest.exists())
          {
              _logger.info(m_addlConfigAggrFilename + " already present, so backing it and its CFM instance files if any");
              // back up destination xml
              try{
                  // A failed backup is only logged; the copy below still overwrites the
                  // destination.
                  OiixFileOps.backUpFile(sDestFileName, sDestFileName + ".bak");
                  _logger.info("Backed up " + sDestFileName + " to " + sDestFileName + ".bak");
              }catch(IOException e){
                  _logger.info( e.getMessage());
              }

              // now back up the destination CFM instance files (if any)
              OiixCFOps.backupCFInstanceFiles(sConfigXMLDir,m_addlConfigAggrFilename);
          }

          try
          {
              _logger.info("Copying " + OiixPathOps.getNativeForm(srcFileName) + " to " + OiixPathOps.getNativeForm(sDestFileName)+" with the permissions "+OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT);
              OiixFileOps.copyFile(OiixPathOps.getNativeForm(srcFileName), OiixPathOps.getNativeForm(sDestFileName),true,true,false,true,OiixCFOps.S_PERMS_FOR_CFW_FILES_TXT,null,null,null,false);
              // Only a completed copy returns true. A cancel or IO error leaves false, so no cf
              // objects are created.
              retVal = true;
          }
          catch (OiifbCancelException e)
          {
              _logger.info( e.getMessage());

          }
          catch (IOException ioe){
          _logger.info( ioe.getMessage());
          }
        }
        else
        {
            _logger.info(" Aggr " + srcFileName + " not found to copy to  " + sDestFileName);
        }
        return retVal;
    }

    // this method is to decide on whether the execution of additional utility conditions are satisfied or not
    private boolean canProceed()
    {
        boolean retVal = false;
        String sFilename = null;

        if ((m_addlConfigAggrFilename != null && m_addlConfigAggrLoc != null))
        {
            String sTmp = m_addlConfigAggrLoc + File.separator + m_addlConfigAggrFilename;

            // ".xml" is appended only when missing, so "myaggr" and "myaggr.xml" both check the
            // same file under the location.
            if (sTmp.endsWith(".xml"))
            {
                sFilename = sTmp;
            }
            else
            {
                sFilename = m_addlConfigAggrLoc + File.separator + m_addlConfigAggrFilename + ".xml";
            }

            _logger.info("checking if the file " + sFilename + " is present?");
            retVal = new File(sFilename).exists();
        }

        _logger.info("Can proceed with additional utility processes ? : " + retVal);
        return retVal;
    }

    private void createCfwObjects()
    {
        List aggregatesToLoad = null;

        // The base name, without ".xml" or the version suffix, is the only top-level aggregate
        // listed.
        String[] TLAggrs = { m_addlConfigAggrFilename };
        aggregatesToLoad = Arrays.asList(TLAggrs);

        String cfgXMLPath = sConfigXMLRltPath;
        cfgXMLPath = OiixPathOps.getNativeForm(cfgXMLPath);
      String sOHLoc = m_oracleHome.concat(File.separator);
        _logger.info("cf session will be created for OH: " + sOHLoc + " TLAggr: " + m_addlConfigAggrFilename +" instancePath: " + cfgXMLPath);
    }
}
