/*
 * Decides whether the collector configuration panel is shown, and fills or clears the installer
 * variables it depends on: support user name and password, proxy settings, hub URL, the
 * decline-updates and enable-password flags, and the response file. `initialize` must run first.
 * It calls `initializeVars`, which turns null values into defaults and keeps each METALINK_*
 * variable in step with its MYORACLESUPPORT_* counterpart. It then calls `computeIgnoreFailures`,
 * which reads the handle that `initializeVars` assigned, and then follows the clone, silent/API or
 * interactive path to set `m_bIgnore`, `m_bRespFileGiven` and `m_bShow`. `validate` copies the
 * panel's MYORACLESUPPORT_* values onto METALINK_*. Only in silent or clone runs that have a user
 * name does it then check the e-mail format, the network route and the credentials, either ending
 * the iteration or clearing values when COLLECTOR_IGNORE_FAILURES is true. `canShowWCDE` and
 * `getNext` report the outcome to the wizard chain.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.File;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifj.OiifjAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixOCMException;
import oracle.sysman.oii.oiix.OiixOCMNetworkException;
import oracle.sysman.oii.oiix.OiixOCMValidation;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Wizard chain element whose state fields are written by `initialize` and read by `validate` and
 * `canShowWCDE`; until `initialize` has run, `m_bShow` keeps its initial true, so the panel would
 * be shown.
 */
public class OiifwOCMInfoWCDE extends OiifbWizChainDlgElem
{
  private static final Logger _logger = Logger.getLogger(OiifwOCMInfoWCDE.class.getName());

  /**
   * Whether the wizard displays the panel. `initialize` forces it to false in clone mode;
   * otherwise `initialize` sets it to true and may clear it at the end. `canShowWCDE` returns it.
   */
  private boolean              m_bShow                            = true;

  /**
   * True when collector configuration is skipped. Causes: COLLECTOR_IGNORE_CONFIGURATION is true,
   * the component is not included for the home, the home is upgradable, or no user name is given
   * while EMDROOT is set. `validate` returns at once when it is true.
   */
  private boolean              m_bIgnore                          = false;

  /**
   * Set only when COLLECTOR_RESPONSE_FILE names an existing, readable regular file; the user names
   * are then blanked and `validate` runs no connectivity tests.
   */
  private boolean              m_bRespFileGiven                   = false;

  /**
   * Copied from COLLECTOR_IGNORE_FAILURES by `computeIgnoreFailures`; when true, a failed check is
   * logged and the offending values are cleared instead of throwing OiifbEndIterateException.
   */
  private boolean              m_bIgnoreFailures                  = false;

  /**
   * Result of the upgrade check on ORACLE_HOME; when true, `initialize` skips configuration and
   * records COLLECTOR_UPGRADE as true.
   */
  private boolean              m_bUpgrade                         = false;

  /**
   * Fully qualified name of the panel class that the base element is told to use, via
   * `setWizPanelClassName` in the constructor.
   */
  public static final String    s_panelClass                       = "oracle.sysman.oii.oiif.oiifp.OiifpOCMInfoPanel";

  // Index of the next panel
  private int                 m_nextInd                          = 0;

  /**
   * Handles on installer variables fetched from the variable owner. `validate` fetches several of
   * them again so they reflect the latest panel input. `m_oMetalinkUser` refers to
   * METALINK_USERNAME everywhere except `handleCloneMode`, which points it at
   * MYORACLESUPPORT_USERNAME.
   */
  private OiisVariable      m_oMetalinkUser, m_oMetalinkPwd, m_oProxyUser, m_oProxyPwd, m_oProxyHost,
          m_oProxyPort, m_oSupportHubUrl, m_oEnablePassword, m_oDeclineSecUpdates, m_oResponseFile,
          m_oUpgradeOCM, m_oIgnoreFailures;

  /**
   * Handles on the MYORACLESUPPORT_* variables. They are assigned in `initializeVars` and
   * dereferenced without null checks at the start of `validate`, so `initialize` must have run
   * before `validate`.
   */
  private OiisVariable oMyOracleSupportEnablePassword, oMyOracleSupportUser, oMyOracleSupportPwd;

  /**
   * One validation helper is reused, so a repeater passed to `setRepeater` is set on the same
   * object that later runs the proxy and credential tests.
   */
  private OiixOCMValidation ocmValidation                          = new OiixOCMValidation();

  /**
   * Environment variable checked by `isEMDROOTSet`; a non-blank value makes `initialize` skip
   * configuration when no user name was supplied.
   */
  private static String EMDROOT_ENV_VAR = "EMDROOT";

  /**
   * Component name searched for in the staged inventory (compared case-insensitively) and in the
   * installed inventory for the current home.
   */
  public static String  CCR_COMP_NAME                               = "oracle.sysman.ccr";

  private OiisVariableOwner   m_oVarOwner                          = null;

  /**
   * Registers the panel class, the help key and the index of the next wizard element. Each entry
   * added to `m_dlgInOutElems` pairs a panel field name with the installer variable it reads and
   * writes; for example, the "ProxyPort" field is bound to PROXY_PORT.
   */
  public OiifwOCMInfoWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);

    setWizPanelClassName(s_panelClass);

    setHelpKey("OiifwWelcomeWCDE");

    m_nextInd = nextInd;
    m_oVarOwner= vo;

    // The panel's user name, password and enable-password fields bind to the MYORACLESUPPORT_*
    // variables rather than METALINK_*, which is why `validate` copies them across before running
    // any check.
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("MyOracleSupportUsername","MYORACLESUPPORT_USERNAME"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("MyOracleSupportPassword", "MYORACLESUPPORT_PASSWORD"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("ProxyUsername", "PROXY_USER"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("ProxyPassword", "PROXY_PWD"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("ProxyServer", "PROXY_HOST"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("ProxyPort", "PROXY_PORT"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("DeclineUpdates", "DECLINE_SECURITY_UPDATES"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("EnableMyOracleSupportPassword","SECURITY_UPDATES_VIA_MYORACLESUPPORT"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("RepeaterURL", "COLLECTOR_SUPPORTHUB_URL"));
  }

  /**
   * This element holds nothing of its own that needs releasing.
   */
  public void dispose()
  {
  }

  /**
   * Shows a stop-type alert with a single YES button over the install session's main frame and
   * returns the alert's result; the current session must be an OiicInstallSession or the cast
   * fails.
   */
  private int showErrorMessage(String sTitle, String sMsg)
  {
     OiicSessionInterfaceManager osim = OiicSessionInterfaceManager.getInterfaceManager();
     OiicInstallSession instSession = (OiicInstallSession) osim.getSession();
      
     return new OiifjAlertHandler(instSession.getMainFrame()).displayAlert(sTitle, sMsg, OiifmAlert.TYPE_STOP, OiifmAlert.BUTTON_YES, OiifmAlert.BUTTON_YES, 1);
  }

  /**
   * True only when EMDROOT exists and is non-blank after trimming; for example, a value of "  "
   * gives false.
   */
  private boolean isEMDROOTSet()
  {
    boolean bResult = false;
    String emdRootEnvVar = OiixEnvironmentOps.getEnv(EMDROOT_ENV_VAR);

    if ((null != emdRootEnvVar) && (emdRootEnvVar.trim().length() > 0))
    {
      bResult = true;
    }
    return bResult;
  }
  /**
   * Decides in two stages whether the collector belongs in this home. The first stage scans the
   * staged components for the current platform. The second stage can refine a true result by
   * asking the validation helper whether a collector is scheduled for ORACLE_HOME, given the
   * component list in a system property.
   */
  private boolean isOCMIncludedForHome()
  {
    boolean bInclude = true;

    // With no source access or no stage inventory, the scan is skipped and the default true
    // stands.
    if (null != m_session.getSourceAccess() && null != m_session.getSourceAccess().getStageInventory())
    {
      OiiiStageInventory stageInv = m_session.getSourceAccess().getStageInventory();

      if (null != stageInv)
      {
        Enumeration stagedComps = stageInv.getAllComps(0, OiixPlatform.getCurrentPlatform());

        if (null != stagedComps)
        {
          int j = 0;

          while (stagedComps.hasMoreElements())
          {
            OiiiStageCompInvEntry scie_forStagedComps = (OiiiStageCompInvEntry) stagedComps.nextElement();
            if (null != scie_forStagedComps)
            {
              if (scie_forStagedComps.getCompInstallID().getName().equalsIgnoreCase(CCR_COMP_NAME))
              {
                bInclude = true;
                break;
              }
              // Each non-matching entry records false, but a match sets true and stops the loop.
              // So any match gives true, and an empty enumeration keeps the initial true. For
              // example, entries "x" then the collector component give false, then true.
              bInclude = false;
            }
            j++;
          }
        }
        
      }
    }

    _logger.info("Is the component " + CCR_COMP_NAME +" found in the Shiphome ? " + bInclude);

    // check for collectorForComps only if ocm included for this shiphome
    if(bInclude)
    {
      String [] includeCollectorForComps = null;
      // The system property is a comma-separated component list; when it is absent, the inventory
      // answer is returned unchanged.
      String pValue = System.getProperty("oracle.installer.includeCollectorForComps", null);
      
      if(null != pValue)
      {
        // the value is a comma separated list
        
        includeCollectorForComps = OiixFunctionOps.explodeString(pValue,",");
        
      }
      
      if( null != includeCollectorForComps)
      {
        
         String sOH = (String) m_varOwner.getVarValue("ORACLE_HOME");
         
        // The helper's answer replaces the inventory answer outright, so it can turn an included
        // home into an excluded one.
        bInclude = new OiixOCMValidation().isCollectorScheduledForOH(sOH, includeCollectorForComps);
      
      }
      
      
    }
    return bInclude;
  }

  /**
   * Clone-mode counterpart of `initialize`, reached only when configuration is not already
   * ignored. If the collector is not installed in the home, both user names are blanked and the
   * ignore and decline flags are set to true. Otherwise the response file is validated; if none is
   * usable, either a backed-up response file is used or configuration falls back to declining and
   * ignoring.
   */
  private void handleCloneMode() throws OiifbEndIterateException
  {
    boolean isCCRInOH = false;
    // A null vector and an empty vector both count as "collector not installed".
    Vector ccrCompsInInstallInv = m_session.getInstallInventory().getCompInvEntries(CCR_COMP_NAME, m_session.getOHIndex());
    if(null != ccrCompsInInstallInv)
    {
      if(ccrCompsInInstallInv.size() > 0)
      {
        isCCRInOH = true;
      }
    }
    if(!isCCRInOH) // Collector is not installed, then we should ignore Collector Configuration
    {
      setVarValue("METALINK_USERNAME","");
      setVarValue("MYORACLESUPPORT_USERNAME","");
      setVarValue("COLLECTOR_IGNORE_CONFIGURATION",new Boolean(true));
      setVarValue("DECLINE_SECURITY_UPDATES",new Boolean(true));
    }else
    {
      boolean bRespFileSet = false;
      // checking for RESPONSE_FILE in clone mode
      OiisVariable respFile = m_varOwner.getVariable("COLLECTOR_RESPONSE_FILE");
      // A null response file value is replaced by "", both directly and through `setVarValue`, so
      // the String cast below sees a string; failures to set it are swallowed.
      if(respFile.getValue() == null)
       {
         try
         {
           respFile.setValue("");
         }catch(OiisVarSettingException e)
         {
           
         }catch(OiifbCancelException e)
         {
           
         }
        setVarValue("COLLECTOR_RESPONSE_FILE","");
      }
      if(null != respFile && respFile.getValue() != null)
      {
        String respFileName =  (String)respFile.getValue();
        
        // A blank or whitespace-only name counts as no response file at all.
        if(respFileName.trim().length() > 0)
        {
          m_bRespFileGiven = true;
          setVarValue("METALINK_USERNAME","");
          setVarValue("MYORACLESUPPORT_USERNAME","");
          
          File rspFile = new File(respFileName);
          
          // A missing path, a directory or an unreadable file makes the response file unusable,
          // and `m_bRespFileGiven` returns to false.
          if(!rspFile.exists() || !rspFile.isFile() ||!rspFile.canRead())
          {
            m_bRespFileGiven = false;
            
            // Only interactive, non-API runs clear the variable. The error alert is shown in every
            // mode, and unless failures are ignored the iteration then ends with
            // OiifbEndIterateException.
            if(!OiicPullSession.isSilentMode() && System.getProperty("oracle.installer.ouiApiMode", "false").equals("false"))
            {
              setVarValue("COLLECTOR_RESPONSE_FILE","");
            }
            
            OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_RESPONSE_FILE_INVALID", new Object[]
            { respFileName }));
            
            if(!m_bIgnoreFailures)
            {
              throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_RESPONSE_FILE_INVALID",
                                              new Object[] { respFileName }));
            }
          }
          
        }
      }
      
      _logger.info("is response file given ? " +m_bRespFileGiven);
      
      // continue further only when response file is not given ..
      if(!m_bRespFileGiven)
      {
        m_oDeclineSecUpdates = m_varOwner.getVariable("DECLINE_SECURITY_UPDATES");
       
        // A null decline flag is treated as "not declined", and the ignore flag is reset to false
        // with it.
        if(m_oDeclineSecUpdates.getValue() == null)
        {
          setVarValue("DECLINE_SECURITY_UPDATES",new Boolean(false));
          
          setVarValue("COLLECTOR_IGNORE_CONFIGURATION",new Boolean(false));
        }
        
        // In this path the user name comes from MYORACLESUPPORT_USERNAME, whereas `initialize`
        // reads METALINK_USERNAME.
        m_oMetalinkUser = m_varOwner.getVariable("MYORACLESUPPORT_USERNAME");
        
        String sMetalinkUser = (String)m_oMetalinkUser.getValue();
        
        _logger.info("decline security updates " + m_oDeclineSecUpdates + " metalink user name " + sMetalinkUser);
        
        
        // The cast expects a Boolean, which `initializeVars` or the line above provides. When
        // updates are declined and a user name is present, nothing changes.
        if( null != m_oDeclineSecUpdates && ((Boolean)m_oDeclineSecUpdates.getValue()))
        {
          // decline security fixes is set to true,
          
          // so without a user name clear the user names and ignore the collector
          
          if( null == sMetalinkUser || sMetalinkUser.trim().length() == 0)
          {
            setVarValue("METALINK_USERNAME","");
            setVarValue("MYORACLESUPPORT_USERNAME","");
            
            setVarValue("COLLECTOR_IGNORE_CONFIGURATION",new Boolean(true));
            
          }
        }else
        {
          // security updates are not declined
          
          if( null == sMetalinkUser || sMetalinkUser.trim().length() == 0)
          {
            // Without ORACLE_HOME no fallback is attempted, and the variables keep the values set
            // so far.
            String sOH = (null != m_varOwner.getVarValue("ORACLE_HOME"))?(String) m_varOwner.getVarValue("ORACLE_HOME"): null;
            
            if(null != sOH)
            {
              // For example, an ORACLE_HOME of /u01/home gives /u01/home/install/ocm/ocm.rsp with
              // Unix separators.
              String sExistingFileName = sOH + File.separator + "install" + File.separator + 
                                "ocm" + File.separator + "ocm.rsp";
              _logger.info("checking for backed up response file " + sExistingFileName);
              
              File fExistingFile = new File(sExistingFileName);
              
              // A readable backup is used as the response file, with updates not declined and
              // configuration not ignored; otherwise a warning is logged and updates are declined
              // and configuration ignored.
              if(null != fExistingFile && fExistingFile.exists() && fExistingFile.canRead())
              {
                // use the backed up response file and clear the user names
                
                _logger.info("Since none of the values are provided ,we are using the install ocm.rsp "+ sExistingFileName +" to configure");
                setVarValue("COLLECTOR_RESPONSE_FILE", sExistingFileName);
                setVarValue("METALINK_USERNAME","");
                setVarValue("MYORACLESUPPORT_USERNAME","");
                setVarValue("COLLECTOR_IGNORE_CONFIGURATION",new Boolean(false));
                setVarValue("DECLINE_SECURITY_UPDATES",new Boolean(false));

              }else
              {
                _logger.warning(OiixResourceBundle.getString("S_OCM_EMAIL_NOT_SPECIFIED_SILENT", new Object[] {"DECLINE_SECURITY_UPDATES","true"} ));
                setVarValue("DECLINE_SECURITY_UPDATES",new Boolean(true));
                setVarValue("METALINK_USERNAME","");     
                setVarValue("MYORACLESUPPORT_USERNAME","");     
                setVarValue("COLLECTOR_IGNORE_CONFIGURATION",new Boolean(true));
              }
              
            }
          
          }
        }
      } 
    }

  }

  /**
   * Order matters here. The base `initialize` runs first; `initializeVars` then fills defaults,
   * including the COLLECTOR_IGNORE_FAILURES handle that `computeIgnoreFailures` reads next. The
   * remaining steps decide `m_bIgnore`, `m_bRespFileGiven` and `m_bShow`, and may end the
   * iteration when the response file is invalid.
   */
  public void initialize() throws OiifbEndIterateException
  {
    super.initialize();

    initializeVars();

    computeIgnoreFailures();

    // API mode holds only when the system property is exactly "true"; an absent property counts as
    // "false".
    boolean isAPIMode = System.getProperty("oracle.installer.ouiApiMode", "false").equals("true");

    boolean isCloneMode = m_session.isCloneMode();
    
    String sOH = (null != m_varOwner.getVarValue("ORACLE_HOME")) ? (String) m_varOwner
        .getVarValue("ORACLE_HOME") : null;

    OiisVariable oVar = m_varOwner.getVariable("COLLECTOR_IGNORE_CONFIGURATION");

    OiisVariable oOCMRespFile = m_varOwner.getVariable("COLLECTOR_RESPONSE_FILE");
    
    // `m_bIgnore` is rebuilt on every pass, starting from the COLLECTOR_IGNORE_CONFIGURATION
    // variable, whose null value is first replaced by false.
    m_bIgnore = false;

    if (null != oVar)
    {
      if (oVar.getValue() == null)
      {
        setVarValue("COLLECTOR_IGNORE_CONFIGURATION", new Boolean("false"));
       
      }
      m_bIgnore = ((Boolean) oVar.getValue()).booleanValue();
    }

    // In clone mode the panel is never shown. If configuration is already ignored nothing more
    // happens; otherwise `handleCloneMode` does the work and may throw.
    if (isCloneMode)
    {
      m_bShow = false;
      if(m_bIgnore)
      {
        return;
      }
      handleCloneMode();
      return;
    }

    // In silent or API runs, a blank METALINK_USERNAME sets the ignore variable and both
    // enable-password flags. The local `m_bIgnore` keeps the value read above; only the final
    // `m_bShow` decision reads this variable again.
    if ((OiicPullSession.isSilentMode() || isAPIMode))
    {
      
      m_oMetalinkUser = m_varOwner.getVariable("METALINK_USERNAME");
      
      String sMetalinkUser = (String)m_oMetalinkUser.getValue();
      
      if (null == sMetalinkUser || (null != sMetalinkUser && sMetalinkUser.trim().length() == 0))
      {
        setVarValue("COLLECTOR_IGNORE_CONFIGURATION",new Boolean(true));
        
        // set the security updates flag to false ..
        
        setVarValue("SECURITY_UPDATES_VIA_METALINK",new Boolean(false));
        
        setVarValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT",new Boolean(false));
              
      } 
    }
    
    // check if ocm included for this shiphome

    
    boolean bCompInclForHome = isOCMIncludedForHome();
    
    _logger.info("Is the component eligible to be installed in the home ? " +bCompInclForHome
       + " \nSo setting the system property " + "oracle.sysman.ccrinstall"
       + " to " +  bCompInclForHome);
    
    // Component inclusion can only turn a not-ignored state into ignored; for example, an excluded
    // home sets `m_bIgnore` to true even when the user asked for the collector.
    if(!m_bIgnore)
    {
      // ignore the collector when it is not included for this home
      
      m_bIgnore = !bCompInclForHome;
      
      _logger.info("The user has chosen to include the collector, but with the shiphomeinfo.properties value, is the collector included for configuration ? : " +!m_bIgnore);
    }
    
    if (!m_bIgnore)
    {
      // An upgradable home skips configuration and records COLLECTOR_UPGRADE as true. In silent or
      // API runs the user names are blanked and the ignore variable is set to false, which later
      // hides the panel.
      m_bUpgrade = ocmValidation.isOCMAvailableForUpgrade(sOH);

      _logger.info("The selected Home : " + sOH + " is selected for upgrade ? " + m_bUpgrade);
      
      if (m_bUpgrade)
      {
        m_bIgnore = true;

        setVarValue("COLLECTOR_UPGRADE", new Boolean("true"));

        if (OiicPullSession.isSilentMode() || isAPIMode)
        {
          setVarValue("METALINK_USERNAME","");
          
          setVarValue("MYORACLESUPPORT_USERNAME","");
          
          setVarValue("COLLECTOR_IGNORE_CONFIGURATION", new Boolean(false));

        }
      } else
      {
        setVarValue("COLLECTOR_UPGRADE", new Boolean("false"));
      }
    }else
    {
      // the collector is ignored, so clear the user names
      if(OiicPullSession.isSilentMode() || isAPIMode)
      {
        setVarValue("METALINK_USERNAME","");
        setVarValue("MYORACLESUPPORT_USERNAME","");
      }
    }

    // check if we are given with a valid response file , then ignore the metalinkusername
    // and metalinkpassword .. In this way , we are not going to do any connectivity tests
    
    if (!m_bIgnore && null != oOCMRespFile && oOCMRespFile.getValue() != null)
    {
      String respFileName = (String)oOCMRespFile.getValue();
      
      if (respFileName.trim().length() > 0)
      {
        m_bRespFileGiven = true;
        
        setVarValue("METALINK_USERNAME","");
        
        setVarValue("MYORACLESUPPORT_USERNAME","");
        
        File respFile = new File(respFileName);

        if(!respFile.exists() || !respFile.isFile() ||!respFile.canRead())
        {
          m_bRespFileGiven = false;
          // the file is missing or unreadable
          if(!m_bIgnoreFailures)
          {
           
            // With failures not ignored, interactive non-API runs show the error and clear the
            // path before the iteration ends; in silent or API runs the exception is thrown
            // without the alert.
            if(!OiicPullSession.isSilentMode() && System.getProperty("oracle.installer.ouiApiMode", "false").equals("false"))
            {
              OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_RESPONSE_FILE_INVALID", new Object[]
              { respFileName }));
              setVarValue("COLLECTOR_RESPONSE_FILE","");
            }
            
            throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_RESPONSE_FILE_INVALID",
                                                new Object[] { respFileName }));
              
          }else
          {
             // With failures ignored, the invalid path is logged and cleared, and configuration
             // continues as if no file had been given.
             _logger.info(OiixResourceBundle.getString("S_OCM_RESPONSE_FILE_INVALID", new Object[]
              { respFileName }));
              setVarValue("COLLECTOR_RESPONSE_FILE","");
          }
        }
       
      }
    }


    if (!m_bIgnore && !m_bRespFileGiven)
    {
      m_oMetalinkUser = m_varOwner.getVariable("METALINK_USERNAME");

      // A missing variable, a null value or a whitespace-only value all count as "no user name".
      if (null == m_oMetalinkUser || (null != m_oMetalinkUser && (null == m_oMetalinkUser.getValue() || ((String) m_oMetalinkUser
          .getValue()).trim().length() <= 0)))
      {
        
        // no user name given: ignore the collector when EMDROOT is set
        
        if (isEMDROOTSet())
        {
          m_bIgnore = true;
        }

        if ((OiicPullSession.isSilentMode() || isAPIMode))
        {
          // The handle was set by `initializeVars`; when updates are declined in silent or API
          // runs, both user names are blanked.
          if (null != m_oDeclineSecUpdates && ((Boolean)m_oDeclineSecUpdates.getValue()).booleanValue())
          {
           
            setVarValue("METALINK_USERNAME","");
          
            setVarValue("MYORACLESUPPORT_USERNAME","");
          
           
          }
        }
      }
    }

    // An interactive run that is neither ignored nor given a response file always shows the panel.
    // Otherwise the panel is hidden in API mode, when the ignore variable is false, or when it is
    // true only as a default value. For example, a silent run where COLLECTOR_IGNORE_CONFIGURATION
    // was supplied as true with a non-default value type keeps the panel shown.
    m_bShow = true;

    if ((OiicPullSession.isSilentMode() || isAPIMode || m_bIgnore || m_bRespFileGiven))
    {
      OiisVariable v = m_varOwner.getVariable("COLLECTOR_IGNORE_CONFIGURATION");
      boolean ignoreCollector = ((Boolean) v.getValue()).booleanValue();

      if ((!ignoreCollector) || (ignoreCollector && (v.getValueType() == OiisVariable.VALUE_TYPE_DEFAULT)) || isAPIMode)
        m_bShow = false;
    }
    _logger.info("Can we show the collector page ? " + m_bShow);

  }

  /**
   * Looks the variable up by name and sets it, swallowing setting and cancel exceptions so the
   * caller carries on. Only the name is logged, so a password passed in never reaches the log.
   */
  private void setVarValue(String sVarName, Object value)
  {
    _logger.info("Setting the value of " + sVarName);

    try
    {
      m_varOwner.getVariable(sVarName).setValue(value);
    } catch (OiisVarSettingException e)
    {

    } catch (OiifbCancelException e)
    {

    }

  }

  /**
   * Can only raise `m_bIgnoreFailures` to true, never lower it. It needs the handle assigned at
   * the end of `initializeVars`; while that handle is null, the flag is left unchanged.
   */
  private void computeIgnoreFailures()
  {
    if (null != m_oIgnoreFailures && ((Boolean) m_oIgnoreFailures.getValue()).booleanValue())
    {
      m_bIgnoreFailures = true;
    }
  }

  /**
   * Title text comes from the resource bundle key S_TITLE.
   */
  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_TITLE");
  }


  /**
   * Replaces null values with "" or false and keeps each METALINK_* variable paired with its
   * MYORACLESUPPORT_* counterpart. A setting or cancel exception from a direct `setValue` ends the
   * whole method silently, leaving later handles (for example `m_oIgnoreFailures`) unassigned for
   * this pass.
   */
  private void initializeVars()
  {
    try
    {
      m_oDeclineSecUpdates = m_varOwner.getVariable("DECLINE_SECURITY_UPDATES");

      Boolean bVal = new Boolean("false");

      if(m_oDeclineSecUpdates.getValue() == null)
      {
        bVal = new Boolean("false");
      }
      
      // A Boolean value is kept as it is. A String value is parsed by new Boolean(String), which
      // gives true only for "true" in any case; for example, "TRUE" gives true and "yes" gives
      // false.
      try
      {
        // we should expect a boolean object
        bVal = (null == m_oDeclineSecUpdates.getValue()) ? bVal : (Boolean) m_oDeclineSecUpdates.getValue();
      }catch(ClassCastException e)
      {
        // we should expect boolean as a string
        
        bVal = new Boolean((String)m_oDeclineSecUpdates.getValue());
      }

      setVarValue("DECLINE_SECURITY_UPDATES", bVal);

      m_oProxyUser = m_varOwner.getVariable("PROXY_USER");

      if (m_oProxyUser.getValue() == null)
      {
        m_oProxyUser.setValue("");
      }

      m_oProxyPwd = m_varOwner.getVariable("PROXY_PWD");

      if (null != m_oProxyPwd)
        m_oProxyPwd.setSecure(true);

      if (m_oProxyPwd.getValue() == null)
      {
        m_oProxyPwd.setValue("");
      }

      m_oProxyHost = m_varOwner.getVariable("PROXY_HOST");

      if (m_oProxyHost.getValue() == null)
      {
        m_oProxyHost.setValue("");
      }

      m_oProxyPort = m_varOwner.getVariable("PROXY_PORT");

      if (m_oProxyPort.getValue() == null)
      {
        m_oProxyPort.setValue("");
      }

      m_oSupportHubUrl = m_varOwner.getVariable("COLLECTOR_SUPPORTHUB_URL");

      if (m_oSupportHubUrl.getValue() == null)
      {
        m_oSupportHubUrl.setValue("");
      }

      // map the metalink and myoraclesupport variables onto each other
      
      oMyOracleSupportPwd = m_varOwner.getVariable("MYORACLESUPPORT_PASSWORD");

      // When both password variables exist, a null MYORACLESUPPORT_PASSWORD first becomes "". A
      // null METALINK_PASSWORD is then filled from it; otherwise METALINK_PASSWORD overwrites it.
      // For example, METALINK_PASSWORD "a" with the other null ends with both "a".
      if(null != oMyOracleSupportPwd)
      {
        
        oMyOracleSupportPwd.setSecure(true);
        
        // set the values of the metalink pwd
        
        m_oMetalinkPwd = m_varOwner.getVariable("METALINK_PASSWORD");

        if(null != m_oMetalinkPwd)
        {
          if(oMyOracleSupportPwd.getValue() == null)
          {
            oMyOracleSupportPwd.setValue("");
          }
          m_oMetalinkPwd.setSecure(true);
          
          if (m_oMetalinkPwd.getValue() == null)
          {
            m_oMetalinkPwd.setValue(oMyOracleSupportPwd.getValue().toString());
            
            _logger.info("Setting the value of METALINK_PASSWORD with the value of MYORACLESUPPORT_PASSWORD");
            
          }else // an existing metalink pwd is carried over to the myoraclesupport pwd
          {
            oMyOracleSupportPwd.setValue((String)m_oMetalinkPwd.getValue());
          }
        }
        
        
      }else
      {
        // no myoraclesupport pwd variable, so use the metalink one
        m_oMetalinkPwd = m_varOwner.getVariable("METALINK_PASSWORD");

        if(null != m_oMetalinkPwd)
        {
          m_oMetalinkPwd.setSecure(true);
        }

        if (m_oMetalinkPwd.getValue() == null)
        {
          m_oMetalinkPwd.setValue("");
        }
        
        // for safety's sake , if not null
        if((m_oMetalinkPwd.getValue() != null) && (null != oMyOracleSupportPwd) && (oMyOracleSupportPwd.getValue() == null))
        {
          oMyOracleSupportPwd.setValue((String)m_oMetalinkPwd.getValue());
        }
      }

     
      // same deal with the vars related to enable password false/true
      
      oMyOracleSupportEnablePassword = m_varOwner.getVariable("SECURITY_UPDATES_VIA_MYORACLESUPPORT");

      // A present SECURITY_UPDATES_VIA_MYORACLESUPPORT value, whether Boolean or a parsed string,
      // is copied to SECURITY_UPDATES_VIA_METALINK; otherwise whichever of the two flags is null
      // becomes false.
      if(null != oMyOracleSupportEnablePassword && oMyOracleSupportEnablePassword.getValue() != null)
      {
        // we have a valid value for myoracle var . we should set the m_oEnablePassword with this
        Boolean valRetrieved = new Boolean("false");
        
        try
        {
          valRetrieved = (Boolean)oMyOracleSupportEnablePassword.getValue();

        }
        catch(ClassCastException e)
        {
          valRetrieved = new Boolean((String)oMyOracleSupportEnablePassword.getValue());
        }
        
        setVarValue("SECURITY_UPDATES_VIA_METALINK", valRetrieved);
        
        _logger.info("Setting the value of SECURITY_UPDATES_VIA_METALINK with the value of SECURITY_UPDATES_VIA_MYORACLESUPPORT");      
      }else
      {
        // no value for the myoraclesupport var, so default both flags to false where unset
        m_oEnablePassword = m_varOwner.getVariable("SECURITY_UPDATES_VIA_METALINK");
        if (m_oEnablePassword.getValue() == null)
        {
          setVarValue("SECURITY_UPDATES_VIA_METALINK",new Boolean("false"));
        }
        
        if(oMyOracleSupportEnablePassword.getValue() == null)
        {
          setVarValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT",new Boolean("false"));
        }
      }
     
      // same deal with username set of variables.
      
      oMyOracleSupportUser = m_varOwner.getVariable("MYORACLESUPPORT_USERNAME");
      
      // A present MYORACLESUPPORT_USERNAME overwrites METALINK_USERNAME; otherwise a non-null
      // METALINK_USERNAME is copied into a null MYORACLESUPPORT_USERNAME. The `m_bIgnore` tested
      // here is still the value from before this pass, because `initialize` resets it only after
      // this method returns.
      if(null != oMyOracleSupportUser && oMyOracleSupportUser.getValue() != null)
      {
        // we have a valid value for myoracle var . we should set the m_oMetlinkUser with this
        
        m_oMetalinkUser = m_varOwner.getVariable("METALINK_USERNAME");
        
        if (m_bIgnore && m_oMetalinkUser.getValue() == null)
        {
          m_oMetalinkUser.setValue("");
        }  
        
        if(null != m_oMetalinkUser)
        {
          m_oMetalinkUser.setValue((String)oMyOracleSupportUser.getValue());
          
          _logger.info("Setting the value of SECURITY_UPDATES_VIA_METALINK with the value of MYORACLESUPPORT_USERNAME");
          
        }
      }else // we have null value for oMyOracle user variable
      {
        // so read the old variable for the metalinkuser and carry the value forward
        
        m_oMetalinkUser = m_varOwner.getVariable("METALINK_USERNAME");
        
        if (m_bIgnore && m_oMetalinkUser.getValue() == null)
        {
          m_oMetalinkUser.setValue("");
        }
        
        if((m_oMetalinkUser.getValue() != null ) && ( null != oMyOracleSupportUser) && (oMyOracleSupportUser.getValue() == null))
        {
          oMyOracleSupportUser.setValue((String)m_oMetalinkUser.getValue());
        }
      }

      // The response file defaults to "" and the upgrade and ignore-failures flags to false;
      // `computeIgnoreFailures` reads the ignore-failures flag straight after.
      m_oResponseFile = m_varOwner.getVariable("COLLECTOR_RESPONSE_FILE");
      if (m_oResponseFile.getValue() == null)
      {
        m_oResponseFile.setValue("");
      }

      m_oUpgradeOCM = m_varOwner.getVariable("COLLECTOR_UPGRADE");
      if (m_oUpgradeOCM.getValue() == null)
      {
        m_oUpgradeOCM.setValue(new Boolean("false"));
      }

      m_oIgnoreFailures = m_varOwner.getVariable("COLLECTOR_IGNORE_FAILURES");
      if (m_oIgnoreFailures.getValue() == null)
      {
        m_oIgnoreFailures.setValue(new  Boolean("false"));
      }

    } catch (OiisVarSettingException ve)
    {

    } catch (OiifbCancelException ce)
    {

    }
  }

  /**
   * Mirrors the panel's MYORACLESUPPORT_* values onto METALINK_*, then checks input only in silent
   * or clone runs that are not ignored, have no response file and are not in API mode. The checks
   * are the e-mail format, then a network route (direct, proxy, repeater or agent-home settings),
   * then the credentials. A failure either throws OiifbEndIterateException or, with failures
   * ignored, clears the bad values; every path that does not throw returns true.
   */
  public boolean validate() throws OiifbCancelException, OiifbEndIterateException
  {

    setVarValue("METALINK_PASSWORD",(String)oMyOracleSupportPwd.getValue());
   
    // A string flag is parsed into a Boolean; any other value, including a Boolean, is passed on
    // unchanged.
    setVarValue("SECURITY_UPDATES_VIA_METALINK",(oMyOracleSupportEnablePassword.getValue() instanceof String) ? new Boolean((String)oMyOracleSupportEnablePassword.getValue()) : oMyOracleSupportEnablePassword.getValue());
    
    // reflect the the same change in metalink username as well..
    setVarValue("METALINK_USERNAME",(String)oMyOracleSupportUser.getValue());
    
    boolean isAPIMode = System.getProperty("oracle.installer.ouiApiMode", "false").equals("true");

    // For example, an interactive, non-clone run returns true here without any check.
    if ((!OiicPullSession.isSilentMode() && !m_session.isCloneMode()) || m_bIgnore || m_bRespFileGiven || isAPIMode)
      return (true);

    // Check if email id has been specified or not.
    m_oMetalinkUser = m_varOwner.getVariable("METALINK_USERNAME");

    String sMetalinkUser = (String) m_oMetalinkUser.getValue();

    // A blank user name needs no checks, since there are no credentials to test.
    if (null == sMetalinkUser || (null != sMetalinkUser && sMetalinkUser.trim().length() == 0))
    {
      return (true);
    }

    // Now check if the email id specified is in valid format
    try
    {
      // A malformed address ends the iteration whether or not failures are ignored.
      ocmValidation.isEmailValid(sMetalinkUser);
    } catch (OiixOCMException e)
    {
      OiifmAlert.displayError(e.getMessage());
      throw new OiifbEndIterateException(e);
    }

    // Check if direct connection is available
    m_oDeclineSecUpdates = m_varOwner.getVariable("DECLINE_SECURITY_UPDATES");
                                                                                          
    m_oProxyUser = m_varOwner.getVariable("PROXY_USER");
    m_oProxyPwd = m_varOwner.getVariable("PROXY_PWD");
    m_oProxyHost = m_varOwner.getVariable("PROXY_HOST");
    m_oProxyPort = m_varOwner.getVariable("PROXY_PORT");

    m_oSupportHubUrl = m_varOwner.getVariable("COLLECTOR_SUPPORTHUB_URL");

    boolean bDirectConnectionAvailable = false;
    boolean bCheckMetaLinkCredentials = false;
    boolean bMetalinkCheckPassed = false;
    // With a direct connection, the proxy and repeater are skipped and the credentials are
    // checked. Without one, declined updates leave `bCheckMetaLinkCredentials` false, so
    // `validate` returns true untested.
    bDirectConnectionAvailable = ocmValidation.isDirectConnectionAvailable();
    if (!bDirectConnectionAvailable)
    {
      // Since direct connection not available, check decline sec.update flag.
      boolean bDeclineUpdates = ((Boolean) m_oDeclineSecUpdates.getValue()).booleanValue();
      if (!bDeclineUpdates)
      {
        // These String casts depend on `initializeVars` having replaced null proxy and hub values
        // with "".
        String sProxyHost = (String) m_oProxyHost.getValue();
        String sProxyPort = (String) m_oProxyPort.getValue();
        String sProxyUser = (String) m_oProxyUser.getValue();
        String sProxyPwd = (String) m_oProxyPwd.getValue();
        String sRepeaterUrl = (String) m_oSupportHubUrl.getValue();

        // An empty port defaults to "80" in both the variable and the local value used for the
        // test.
        if (sProxyPort.trim().equalsIgnoreCase(""))
        {
          setVarValue("PROXY_PORT", "80");
          sProxyPort = "80";
        }

        // Blank proxy credentials are passed to the test as null rather than as empty strings.
        if (sProxyUser.trim().equalsIgnoreCase(""))
        {
          sProxyUser = null;
        }

        if (sProxyPwd.trim().equalsIgnoreCase(""))
        {
          sProxyPwd = null;
        }

        // Three routes are tried. Host and port given: test the proxy, after setting the repeater
        // when a URL is given and a repeater is available. No proxy but a hub URL given: test the
        // repeater, or fall back to agent-home settings. Neither given: use the agent-home
        // settings.
        if ((sProxyHost.trim().length() > 0) && (sProxyPort.trim().length() > 0))
        {
          // First try for Proxy
          boolean proxyValid = false;
          String proxyMsg = "";
          try
          {
            // Only if valid repeater URL exists, should we connect to the Repeater.
            if (null != sRepeaterUrl && sRepeaterUrl.length() > 0)
            {
              if (ocmValidation.isRepeaterAvailable())
              {
                ocmValidation.setRepeater(sRepeaterUrl);
              }
            }

            // A non-numeric port such as "8o80" makes new Integer throw NumberFormatException,
            // which is logged and treated as a failed proxy connection.
            proxyValid = ocmValidation.testInstallProxyConnection(sProxyHost, new Integer(sProxyPort),
                                                                  sProxyUser, sProxyPwd);
          } catch (OiixOCMException e)
          {
            _logger.warning(e.getMessage());
          } catch (NumberFormatException e)
          {
            _logger.warning(e.getMessage());
          }
          // A failed proxy ends the iteration. With failures ignored, all proxy and hub values are
          // cleared instead, and the credentials are then not checked.
          if (!proxyValid)
          {
            if (!m_bIgnoreFailures)
            {
              OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_PROXY_CONNECTION_FAILED",
                                                              new Object[]
                                                              { sProxyHost }));
              throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_PROXY_CONNECTION_FAILED",
                                                                         new Object[]
                                                                         { sProxyHost }));
            } else
            {
              _logger.info(OiixResourceBundle.getString("S_OCM_PROXY_CONNECTION_FAILED", new Object[]
              { sProxyHost }));
              setVarValue("PROXY_HOST", "");
              setVarValue("PROXY_PORT", "");
              setVarValue("PROXY_USER", "");
              setVarValue("PROXY_PWD", "");
              setVarValue("COLLECTOR_SUPPORTHUB_URL", "");
            }
          } else
          {
            bCheckMetaLinkCredentials = true;
          }
        } else
        // Proxy not given, so check connection with repeater
        if ((null != sRepeaterUrl && sRepeaterUrl.length() > 0))
        {
          // When no repeater is available, the settings are taken from the agent home instead of
          // testing the given URL.
          if (ocmValidation.isRepeaterAvailable())
          {
            boolean repeaterValid = false;
            try
            {
              ocmValidation.setRepeater(sRepeaterUrl);
              repeaterValid = ocmValidation.testRepeaterConnection(sRepeaterUrl);
            } catch (OiixOCMException e)
            {
              _logger.warning(e.getMessage());
            }
            if (!repeaterValid)
            {
              if (!m_bIgnoreFailures)
              {
                OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_PROXY_CONNECTION_FAILED",
                                                                new Object[]
                                                                { sRepeaterUrl }));
                throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_PROXY_CONNECTION_FAILED",
                                                                           new Object[]
                                                                           { sRepeaterUrl }));
              } else
              {
                _logger.info(OiixResourceBundle.getString("S_OCM_PROXY_CONNECTION_FAILED", new Object[]
                { sRepeaterUrl }));
                setVarValue("COLLECTOR_SUPPORTHUB_URL", "");
              }
            } else
            {
              bCheckMetaLinkCredentials = true;
            }
          } else // repeater not available.
          {
            // A null map ends the iteration whatever `m_bIgnoreFailures` says. Otherwise each of
            // COLLECTOR_SUPPORTHUB_URL, PROXY_HOST and PROXY_PORT present in the map overwrites
            // its variable, and the credentials are checked.
            Map rptrVarMap = ocmValidation.setRepeaterFromAgentHome();
            if (null == rptrVarMap)
            {
              OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_DIRECT_CONNECTION_NOT_AVAILABLE",
                                              new Object[]
                                              { "DECLINE_SECURITY_UPDATES", "true" }));
              throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_DIRECT_CONNECTION_NOT_AVAILABLE",
                                                                         new Object[]
                                                                         { "DECLINE_SECURITY_UPDATES",
                                                                            "true" }));
            } else
            {
              bCheckMetaLinkCredentials = true;
              if (null != rptrVarMap.get("COLLECTOR_SUPPORTHUB_URL"))
                setVarValue("COLLECTOR_SUPPORTHUB_URL", rptrVarMap.get("COLLECTOR_SUPPORTHUB_URL"));
              if (null != rptrVarMap.get("PROXY_HOST"))
                setVarValue("PROXY_HOST", rptrVarMap.get("PROXY_HOST"));
              if (null != rptrVarMap.get("PROXY_PORT"))
                setVarValue("PROXY_PORT", rptrVarMap.get("PROXY_PORT"));
            }
          }
        } else
        {
          // Neither Proxy nor Repeater given, so take the repeater settings from the agent home
          Map rptrVarMap = ocmValidation.setRepeaterFromAgentHome();
          if (null == rptrVarMap)
          {
            OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_DIRECT_CONNECTION_NOT_AVAILABLE",
                                                            new Object[]
                                                            { "DECLINE_SECURITY_UPDATES", "true" }));
            throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_DIRECT_CONNECTION_NOT_AVAILABLE",
                                                                       new Object[]
                                                                       { "DECLINE_SECURITY_UPDATES", "true" }));
          } else
          {
            bCheckMetaLinkCredentials = true;
            if (null != rptrVarMap.get("COLLECTOR_SUPPORTHUB_URL"))
              setVarValue("COLLECTOR_SUPPORTHUB_URL", rptrVarMap.get("COLLECTOR_SUPPORTHUB_URL"));
            if (null != rptrVarMap.get("PROXY_HOST"))
              setVarValue("PROXY_HOST", rptrVarMap.get("PROXY_HOST"));
            if (null != rptrVarMap.get("PROXY_PORT"))
              setVarValue("PROXY_PORT", rptrVarMap.get("PROXY_PORT"));
          }
        }
      }
    } else
    {
      bCheckMetaLinkCredentials = true;
    }

    if (bCheckMetaLinkCredentials)
    {
      m_oMetalinkPwd = m_varOwner.getVariable("METALINK_PASSWORD");

      m_oEnablePassword = m_varOwner.getVariable("SECURITY_UPDATES_VIA_METALINK");
      
      
      String sMetalinkPwd = (String) m_oMetalinkPwd.getValue();
      boolean usePassword = false;
      
      // The enable flag may hold a Boolean or a string; a ClassCastException switches to parsing
      // the string.
      try
      {
        usePassword = ((Boolean)m_oEnablePassword.getValue()).booleanValue();
      }catch(ClassCastException e)
      {
        usePassword = new Boolean((String)m_oEnablePassword.getValue()).booleanValue();
      }
      
      // An empty password ends the iteration only when the enable flag is true, regardless of
      // ignored failures; otherwise the credentials are skipped with a console message.
      if (null == sMetalinkPwd || sMetalinkPwd.trim().length() == 0)
      {
        if (usePassword)
        {
          bMetalinkCheckPassed = false;
          OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_PASSWORD_EMPTY", new Object[]
          { "SECURITY_UPDATES_VIA_METALINK", "false" }));

          throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_PASSWORD_EMPTY", new Object[]
          { "SECURITY_UPDATES_VIA_METALINK", "false" }));

        } else
        {
          System.out.println("Metalink Password not provided so not validating the credentials");
        }
      } else
      {

        // Supplying a password switches on both enable-password flags before the test.
        if(!usePassword)
        {
          setVarValue("SECURITY_UPDATES_VIA_METALINK", new Boolean("true"));
          
          setVarValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT", new Boolean("true"));
          
         
          
        }
        
        String metalinkErrMsg = "";
        
        try
        {
          // A network failure counts as passed: the passwords and user names are cleared, updates
          // are declined and configuration is ignored. Any other OiixOCMException counts as failed
          // credentials.
          bMetalinkCheckPassed = ocmValidation.testMetaLinkconnection(sMetalinkUser, sMetalinkPwd);
        }catch (OiixOCMNetworkException e)
        {
          bMetalinkCheckPassed = true;
          metalinkErrMsg = e.getMessage();
          _logger.warning(OiixResourceBundle.getString("S_OCM_SERVER_CONNECTION_FAILED"));
          setVarValue("SECURITY_UPDATES_VIA_METALINK", new Boolean("false"));
          
          setVarValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT", new Boolean("false"));
          
          setVarValue("METALINK_PASSWORD", "");
          setVarValue("MYORACLESUPPORT_PASSWORD", "");
          setVarValue("MYORACLESUPPORT_USERNAME", "");
          setVarValue("METALINK_USERNAME", "");
          setVarValue("DECLINE_SECURITY_UPDATES",new Boolean("true"));
          setVarValue("COLLECTOR_IGNORE_CONFIGURATION", new Boolean("true"));
        }catch (OiixOCMException e)
        {
          bMetalinkCheckPassed = false;
          metalinkErrMsg = e.getMessage();
        }

        // Failed credentials end the iteration; with failures ignored, only METALINK_PASSWORD is
        // blanked and the user name is kept.
        if (!bMetalinkCheckPassed)
        {
          bMetalinkCheckPassed = false;
          if (!m_bIgnoreFailures)
          {
            OiifmAlert.displayError(OiixResourceBundle.getString("S_OCM_INVALID_METALINK_CREDENTIALS"));
            throw new OiifbEndIterateException(OiixResourceBundle.getString("S_OCM_INVALID_METALINK_CREDENTIALS"));
          } else
          {
            _logger.info(OiixResourceBundle.getString("S_OCM_INVALID_METALINK_CREDENTIALS"));
            setVarValue("METALINK_PASSWORD", "");
          }
        }
      }
    }
    return (true);

  }

  /**
   * Adds nothing to the base class's handling of forward and back moves.
   */
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    return super.doOperation(isBack);
  }

  /**
   * Navigation is never blocked from here; all checks run in `validate`.
   */
  public boolean onBack()
  {
    return true;
  }

  public boolean onNext()
  {
    return true;
  }

  /**
   * This element takes no action on view or exit events.
   */
  public void onView(Vector vCompsList)
  {
  }

  public void onExit()
  {
  }

  public void onExitConfirm()
  {
  }

  public void onExitCancel()
  {
  }

  /**
   * Returns the index given to the constructor, unchanged by any decision made here.
   */
  public int getNext()
  {
    return m_nextInd;
  }

  /**
   * Reports the `m_bShow` value last set by `initialize`; this is true before `initialize` runs.
   */
  public boolean canShowWCDE()
  {
    return m_bShow;
  }

}
