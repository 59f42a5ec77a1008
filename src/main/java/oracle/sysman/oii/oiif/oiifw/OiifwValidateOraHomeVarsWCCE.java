package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicExitCode;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiOracleHomePlugin;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Wizard step that validates ORACLE_HOME, ORACLE_HOME_NAME and, when enabled, ORACLE_BASE and
 * APPLTOP. It also checks temp space before the install proceeds.
 */
public class OiifwValidateOraHomeVarsWCCE implements OiifbWizOperation {
  //~ Static fields/initializers
  // 

  private static final Logger _logger =
    Logger.getLogger (OiifwValidateOraHomeVarsWCCE.class.getName ());

  //~ Instance fields
  // 

  private boolean        m_bShow = true; // If VO should be shown.
  private OiisVariableOwner m_vo = null; // VO for this obj.
  private int            m_nextInd = - 1; // Next screen index.
  private boolean        m_bIsLangAddonMode = false; // Language addon mode flag.

  //~ Constructors
  // 

  /**
   * Constructor.
   * 
   * @param vo Reference to the Variable Owner.
   * @param nextInd Index of next screen.
   */
  public OiifwValidateOraHomeVarsWCCE (OiisVariableOwner vo, int nextInd) {
    m_vo = vo;
    m_nextInd = nextInd;
  }

  //~ Methods
  // 

  // /////////////////////////////////////////////
  // Overridden methods
  // /////////////////////////////////////////////

  /**
   * Initializes the mode flags and presets ORACLE_BASE from the inventory.
   */
  @Override
  public void initialize () {
    // Silent mode means no dialogs and no resetting of rejected values.
    m_bShow = ! (OiicPullSession.isSilentMode ());
    m_bIsLangAddonMode = OiicPullSession.isLangAddonMode ();
    setOracleBase();
  }

  /**
   * Set values in variables. Validate external configuration.
   * 
   * @param isBack Flag indicating that we're going back.
   * @return int Index of the next screen.
   * @exception OiifbEndIterateException Indicates to stop iterating through
   *    screens.
   */
  @Override
  public int doOperation (boolean isBack) throws OiifbEndIterateException {
    boolean bAllVariableValuesProper = true; // Do we pass validation on
                                            // variables.

    if (isBack) { // Do back.

      // Going back skips validation. Every rejection also returns 1, and only full success returns
      // 0.
      return 1;
    }

    bAllVariableValuesProper = m_bIsLangAddonMode ? validateLangAddonVariableValues ()
                                                 : validateVariableValues ();

    OiisVariable oOracleHome = m_vo.getVariable ("ORACLE_HOME");
    OiisVariable oOracleHomeName = m_vo.getVariable ("ORACLE_HOME_NAME");
    OiisVariable oOracleBaseName = m_vo.getVariable ("ORACLE_BASE");
    
    if (!bAllVariableValuesProper) { // If invalid config, reset data. Also make
                              // sure no value gets written in install
                              // target file.

      /*
       * If any problem, we do not wish these values to get in. So we must
       * do the following:
       * 1. Make them non exportable (setAdvice() ).
       * 2. Set their values to null.
       */
      boolean bUseOracleBase = Boolean
                               .getBoolean ("oracle.installer.useORACLE_BASE");
      // ORACLE_BASE is left exportable unless oracle.installer.useORACLE_BASE is set.
      if (bUseOracleBase) {                                         
        oOracleBaseName.setAdvice (false);
      }
      oOracleHome.setAdvice (false);
      oOracleHomeName.setAdvice (false);

      // Silent runs keep the rejected values, but they are still excluded from export by
      // setAdvice(false).
      if (m_bShow) {

        // Reset vars only in show-mode.
        if (bUseOracleBase) {
          oOracleBaseName.invalidateValue ();
        }
        oOracleHome.invalidateValue ();
        oOracleHomeName.invalidateValue ();

      }
      if (Boolean
          .getBoolean ("oracle.installer.exitOnVarValidationFailure")) {
        // Exit on failure sets exit code -2 and disposes the session interface when one exists. It
        // then ends the wizard instead of returning to this screen.
        OiicExitCode.setExitCode (-2);
        OiicSessionInterfaceManager sSessionInterfaceManager =
          OiicSessionInterfaceManager.getInterfaceManager ();
        if (sSessionInterfaceManager != null) {
          sSessionInterfaceManager.dispose ();
        }
        // The empty message is wrapped as a user-end cause so that callers can tell it apart from
        // other end-of-iteration reasons.
        throw new OiifbEndIterateException (new OiifbUserEndException (""));
      }

      return 1;
    }
    else {

      OiicPullSession oSession = m_vo.getSession ();
      if (!oSession.isCloneMode ()) {
        OiisVariable oFromLoc = m_vo.getVariable ("FROM_LOCATION");
        String sLocation = (String) oFromLoc.getValue ();
        String sStageDir = OiixPathOps.getParentDir (OiixPathOps
                          .getStandardForm (sLocation));
        OiipgFileSystem oFS = new OiipgFileSystem ();
        String sTempLoc = OiipgFileSystem.getTempLoc ();
        String sTempVolume = oFS.getVolumeName (sTempLoc);
        OiicInstallSession oInstSess = null;
        if (!m_bIsLangAddonMode) {
        	// oInstSess stays null in language addon mode. Every use below must stay guarded by
        	// the same flag.
        	oInstSess = (OiicInstallSession) oSession;
        }
        try {

          // If I am not doing this, the call to getTotalFileSize will fail because
          // in getTotalFileSize, there is no file that represents this unix path -
          // due to symbolic link.
          sStageDir = OiixPathOps.getFileCanonicalPath (sStageDir);
          boolean bNetworkMode = OiiofFileLoaderFactory.isNetworkSource ("");
          long lLibsAggregate = getLibrariesSize (sStageDir);
          long lCompDefnAggregate = (bNetworkMode) ? getCompDefnSize (sStageDir)
                                                  : 0;

          // the code for space requirement check
          // Get this machines root media free space
          long lAvailableSpace = oFS.getVolumeFreeSpace (sTempVolume);

          // Half of the library space plus the component definitions.
          long lAggregate = (lLibsAggregate / 2) + lCompDefnAggregate;
            
          if(!m_bIsLangAddonMode){
            // The full library size, not the halved figure, is recorded as the space the
            // installation needs.
            oInstSess.setLibsSpaceRequired (lLibsAggregate); // Actual space required by
                                                // installation.
          }
          if (lAvailableSpace < lAggregate) {

            String sTempSpace = OiixPathOps.getDiskSpaceString ((lAggregate - lAvailableSpace),
                                                               2);
            String [] args = new String[2];
            args[0] = sTempLoc;
            args[1] = sTempSpace;

            // Not enough space on current drive
            String sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                       "S_NO_TEMP_MIN_SPACE", args);
            OiifmAlert.displayError (sErr);

            return 1;
          }

        }
        catch (IOException e) { 
        	
        	// A size failure records zero required space and falls through, so the space check
        	// never blocks validation on I/O errors.
        	if(!m_bIsLangAddonMode){
        		oInstSess.setLibsSpaceRequired (0); // Actual space required by installation.
        	}	
        	_logger.warning (e.getMessage ());
        }
        catch (Exception e){
        	// Any other exception is only logged, and validation still succeeds.
        	_logger.warning (StringUtil.getStackTrace(e));
        }
      }
      // Source configs are updated and the plugin is run only after every check passes, including
      // in clone mode.
      oSession.updateSourceConfigs ();
         
      processOracleHomePlugin();

      return 0;
    }
  }

  /**
   * Dispose this object.
   */
  @Override
  public void dispose () {
    // Any later call that uses the variable owner will throw NullPointerException.
    m_vo = null; // Release ref to Screen Owner
  }

  private boolean isValidBaseAndHome(String p_sBaseLocVar, 
                                     String p_sHomeLocVar,
                                     String alertIfNotInBase, 
                                     String alertIfInBase,
                                     String alertType){
    boolean bHomeInBase = true;
    boolean bGUI = ! (OiicPullSession.isSilentMode ());
    
    OiisVariable oBaseLocVar = m_vo.getVariable (p_sBaseLocVar);
    String baseLoc = (String) oBaseLocVar.getValue ();
    if(baseLoc ==  null){
      baseLoc = "";
    }
    
    String baseLocNative = OiixPathOps.getNativeForm (baseLoc);
    String baseLocStandard = OiixPathOps.getStandardForm (baseLoc);
    
    // add / at the end 
    if(baseLocStandard.charAt(baseLocStandard.length()-1) != '/'){
      baseLocStandard = baseLocStandard + "/";
    }
    
    OiisVariable oHomeLocVar = m_vo.getVariable (p_sHomeLocVar);
    String homeLoc = (String) oHomeLocVar.getValue ();
    
    String homeLocNative = OiixPathOps.getNativeForm (homeLoc);
    String homeLocStandard = OiixPathOps.getStandardForm (homeLoc);

    // For this platform group, compare paths in lowercase.
    int curPlatId = OiixPlatform.getCurrentPlatform ();
    int curPlatGroup = OiixPlatform. getPlatGroup (curPlatId);
                
    // On platform group -3 the containment test ignores case. The native forms used in the
    // messages keep their case.
    if (curPlatGroup == OiixPlatform.WINDOWS_GROUP) {

      homeLocStandard = homeLocStandard.toLowerCase ();
      baseLocStandard = baseLocStandard.toLowerCase ();
    }
    
    if(homeLocStandard.charAt(homeLocStandard.length()-1) != '/'){
      homeLocStandard = homeLocStandard + "/";
    }
    
    bHomeInBase = homeLocStandard.startsWith(baseLocStandard);
    String [] sArgs ={homeLocNative,baseLocNative};
    // An alert type of "error", in any case, fails outright. Any other value is a warning. In GUI
    // mode a dialog result of 2 rejects the home, while silent mode only logs and accepts.
    if(bHomeInBase && Boolean.parseBoolean(alertIfInBase)){
      if(alertType.equalsIgnoreCase("error")){
        String sErr = OiixResourceBundle
              .getString ("S_ERROR_HOME_SPECIFIED_IN_BASE",sArgs);
          OiifmAlert.displayError (sErr);
          return false;
      }
      else{
        String sWarningMsg = OiixResourceBundle
          .getString ("S_WARNING_HOME_SPECIFIED_IN_BASE",sArgs);
        if(bGUI){
          int result = OiifmAlert
          .displayAlert (OiixResourceBundle.getString ("S_WARNING"),
                         sWarningMsg, OiifmAlert.TYPE_CAUTION,
                         3,
                         OiifmAlert.BUTTON_YES,
                         OiifmAlert.WARNING);
          if (result == OiifmAlert.BUTTON_NO) {
            return false;
          }
        }
        else{
          sWarningMsg = OiixResourceBundle
            .getString ("S_WARNING_HOME_SPECIFIED_IN_BASE_SILENT",sArgs);
          _logger.warning(sWarningMsg);
        }
      }
    }

    if(!bHomeInBase && Boolean.parseBoolean(alertIfNotInBase)){
      if(alertType.equalsIgnoreCase("error")){
        String sErr = OiixResourceBundle
        .getString ("S_ERROR_HOME_NOT_SPECIFIED_IN_BASE",sArgs);
          OiifmAlert.displayError (sErr);
          return false;
      }
      else{
        String sWarningMsg = OiixResourceBundle
          .getString ("S_WARNING_HOME_NOT_SPECIFIED_IN_BASE",sArgs);
        if(bGUI){
          int result = OiifmAlert
          .displayAlert (OiixResourceBundle.getString ("S_WARNING"),
                         sWarningMsg, OiifmAlert.TYPE_CAUTION,
                         3,
                         OiifmAlert.BUTTON_YES,
                         OiifmAlert.WARNING);
          if (result == OiifmAlert.BUTTON_NO) {
            return false;
          }
        }
        else{
          sWarningMsg = OiixResourceBundle
            .getString ("S_WARNING_HOME_NOT_SPECIFIED_IN_BASE_SILENT",sArgs);
          _logger.warning(sWarningMsg);
        }
      }
    }
    
    return true;
  }
  
  /**
   * Validates the values that user has chosen for the variables on this
   * screen. Depending on various boolean system properties some home
   * variables are not checked.
   * 
   * @return true if all values are fine, otherwise false.
   */
  private boolean validateVariableValues () {

    // The properties are read on each call, so changing them mid-session takes effect on the next
    // validation.
    boolean bUseOracleBase = Boolean.getBoolean("oracle.installer.useORACLE_BASE");
    boolean bAlertIfInBase = Boolean.getBoolean("oracle.installer.alertIfOHInBase");
    boolean bAlertIfNotInBase = Boolean.getBoolean("oracle.installer.alertIfOHNotInBase");
    String alertType = System.getProperty("oracle.installer.alertTypeForOH","warning");

    // Order matters. The base check may fill ORACLE_BASE from the inventory before the home is
    // compared against it.
    if( bUseOracleBase && !validateBaseVar("ORACLE_BASE")){
     // Validate the ORACLE_BASE
     return false;
    }

    boolean isValid = validateOracleHomeVariables ();

    if(isValid && bUseOracleBase && (bAlertIfInBase || bAlertIfNotInBase)){
     // Validate if the home is within base
      isValid = isValidBaseAndHome("ORACLE_BASE", 
                                  "ORACLE_HOME",
                                  Boolean.toString(bAlertIfNotInBase),
                                  Boolean.toString(bAlertIfInBase),
                                  alertType);
    }

    // APPLTOP is validated only on an APPLTOP stage, and only if the ORACLE_HOME checks passed.
    if (isValid && DefaultOraparamIni.isApplTopStage()) {
      isValid = validateAppltopVariables ();
    }

    return isValid;
  }

  /**
   * Validates the values that user has chosen for the variables on this
   * screen.
   */
  private boolean validateLangAddonVariableValues () {
    // Each later check runs only if the previous one passed, so at most one error is shown.
    boolean isValid = validateOracleHomeVariables ();
    if(isValid){
      isValid = validateHomeExistsLangAddon ();
    }
    if(isValid){
      isValid = validateHomeHasTLC ();
    }
    return (isValid);
  }

  private boolean validateHomeExistsLangAddon () {
    String sErr = null;
    boolean bHomeExists = false;
    int index = getHomeIndex ();
    bHomeExists = (index >= 0);

    if(!bHomeExists){
      sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25026");
      OiifmAlert.displayError (sErr, OiixResourceBundle.getString ("S_ERROR"), "OUI-25026");
    }    
    return (bHomeExists);
  }
  
  private int getHomeIndex (){
    int homeIndex = -1;
    OiisVariable oHomeNameVar = m_vo.getVariable ("ORACLE_HOME_NAME");
    OiisVariable oHomeLocVar = m_vo.getVariable ("ORACLE_HOME");
    String sLoc = (String) oHomeLocVar.getValue ();
    String sName = (String) oHomeNameVar.getValue ();
    
    OiiiOracleHomeInfo ohi = NextGenInventoryUtil.getHomeWithLocation (sLoc);
    
    // Returns -1 unless the inventory has a home at this location whose name matches, ignoring
    // case.
    if (ohi != null && ohi.getName ().equalsIgnoreCase (sName)){
      homeIndex = ohi.getIndex ();
    }
    return (homeIndex);    
  }

  private boolean validateHomeHasTLC() {
    // Unlike validateHomeExistsLangAddon, this also rejects the home found at index 0.
    return (getHomeIndex() > 0);
  }
  
  /**
   * Validate if ORACLE_HOME_NAME and ORACLE_HOME are correctly specified.
   * 
   * @return True if the values are valid.
   */
  private boolean validateOracleHomeVariables () {
    return isValidHome ("ORACLE_HOME_NAME", "ORACLE_HOME",
                        0);
  }

  /**
   * Validate if APPLTOP_NAME and APPLTOP are correctly specified.
   * 
   * @return True if the values are valid.
   */
  private boolean validateAppltopVariables () {
    return isValidHome ("APPLTOP_NAME", "APPLTOP",
                        1);
  }

  /**
   * Validate the home location and name.
   * 
   * @param p_sHomeNameVar Name of HomeName variable to use for checking.
   * @param p_sHomeLocVar Name of HomeLocation variable to use for checking.
   * @param p_nHomeType Identities the type of home being validated.
   * @return True if the values are valid.
   */
  private boolean isValidHome (String p_sHomeNameVar, String p_sHomeLocVar,
                              int p_nHomeType) {
    OiisVariable oHomeNameVar = m_vo.getVariable (p_sHomeNameVar);
    OiisVariable oHomeLocVar = m_vo.getVariable (p_sHomeLocVar);
    boolean retVal = true;
    String sErr = null;
    String sLoc = (String) oHomeLocVar.getValue ();
    String sName = (String) oHomeNameVar.getValue ();

    // if blank, provide error
    if (0 >= sLoc.length ()) {

      // Bad dir...
      sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                          "S_EMPTY_TOLOC");
    }
    else if (0 >= sName.length ()) {

      // Check if Name has been specified
      sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                          "S_ERR_NO_HOME_NAME");
    }
    else if (! validateHomeName (sName)) {

      // Check for correct name
      sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                          "S_ERR_BAD_HOME_NAME");
    }

    if (null != sErr) {

      String [] sArgs = new String [1];
      // {0} becomes the home type string, 0 for ORACLE_HOME and 1 for APPLTOP.
      sArgs[0] = OiiiOracleHomeInfo.getHomeTypeString (p_nHomeType);

      String sErrMsg = MessageFormat.format (sErr, sArgs);

      OiifmAlert.displayError (sErrMsg);
      retVal = false;
      return retVal;
    }
    else if(!m_bIsLangAddonMode){

      // In clone mode with force set, the conflicting home check is skipped.
      boolean cloneForce  = false;
      
    	// With clone mode plus oracle.installer.force, the conflict check is skipped, but the
    	// location is still validated. Without force, a conflicting home stops here and the
    	// location is never checked.
    	if (m_vo.getSession ().isCloneMode ()) {
    	  cloneForce = Boolean.getBoolean("oracle.installer.force");
    	}
    	
    	if(!cloneForce){
    		retVal = (! OiixNextGenUtil.isConflictingHomeNextGen (sName, sLoc));
    	}
      
      // next check for invalid location
      if ( retVal || cloneForce ){

        try {
          retVal = OiixNextGenUtil.isValidHomeLoc (sLoc, isForceOrGUI (), m_vo);
        }
        catch (IOException e) {

          sErr = e.getMessage ();
          OiifmAlert.displayError (sErr);
          retVal = false;
        }
      }
    } // !(langAddonMode )
    return retVal;
  }

  /**
   * Validates the name of oracle home/appltop.
   *
   * The preference rules for home names are:
   * * <LI> Allowable characters are only alpha-numerics and _ (underscore)
   * * <LI> No bounding white spaces
   * * <LI> At most 128 characters
   *  
   * @param name The string to be validated.
   * @return true is name is valid
   */
  private boolean validateHomeName (String name) {
  	// Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII. So "db_home1"
  	// passes, while "db home" and any name over 128 characters fail.
  	int length = (name!=null) ? name.length()  : 0;
  	
    if (length<=0 || length>128) return false;
    
    // For each character check if is alphanumeric
    // Also allow underscore to be used in name
    for(int i = 0; i<length ; i++){
      char thisChar = name.charAt(i);
      if(!Character.isLetterOrDigit (thisChar) && thisChar!='_'){
        return false;
      }
    }    
    return true;
  }
  
  /**
   * Validate ORACLE_BASE related info.
   * 
   * @param p_sBaseLocVar The name of the base location variable.
   * @return True if the values are valid.
   */
  private boolean validateBaseVar (String p_sBaseLocVar) {

    boolean bValidLoc = true;

    String sErr = null;
    OiisVariable oBaseLocVar = m_vo.getVariable (p_sBaseLocVar);
    String sLoc = (String) oBaseLocVar.getValue ();

    // if the location is null, do the following
    if (sLoc == null) {
      sLoc = "";
    }
    else {
        sLoc=Util.getCanonicalPath (sLoc);
    }

    // Only the first two slots are ever filled; messages use {0} and {1}.
    String [] sArgs = new String [10];
    sArgs[0] = sLoc;

    OiisVariable oHomeLocVar = m_vo.getVariable ("ORACLE_HOME");
    String oracleHome = (String) oHomeLocVar.getValue();
    if(!StringUtil.isNullOrEmpty(oracleHome))
    {
        oracleHome=Util.getCanonicalPath (oracleHome);  	
    }

    boolean bGUI = ! (OiicPullSession.isSilentMode ());
    //oracleHome is already canonicalized.
    OiiiOracleHomeInfo oHomeInfo = NextGenInventoryUtil.getHomeWithLocation (oracleHome);
    if (oHomeInfo != null){
    	// The system property supplies the name of the inventory property to read. setOracleBase
    	// instead always reads "ORACLE_BASE".
    	String propVal = System.getProperty("oracle.installer.ORACLE_BASEvar");
    	String ob= oHomeInfo.getAdditionalOracleHomeProperty (propVal); 
    	
    	if(!StringUtil.isNullOrEmpty(ob) && 
    		!StringUtil.isNullOrEmpty(sLoc) &&
    		!sLoc.equals(Util.getCanonicalPath (ob))     		
    	   )
    	{    	  
 			// Clone mode is read from the oracle.installer.clone system property here, not from
 			// the session.
 			boolean v_bcloneMode = ("true").equalsIgnoreCase (System.getProperty("oracle.installer.clone"));
 			
      		if(!v_bcloneMode)
      		{
      			// Silent runs fail and report both bases. GUI runs replace the variable with the
      			// recorded base. A failure to set it is only logged at finest level.
      			if (bGUI == false) { 
      			   sArgs[0] = sLoc;
      			   sArgs[1] = ob;
      			   sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
      								"S_ERR_BASE_DIFF_SPECIFIED",
      								sArgs);
      			   OiifmAlert.displayError (sErr);
      			   bValidLoc = false;
      			   return bValidLoc;			
      			}
      			else
      			{
      				try{
      					oBaseLocVar.setValue(ob);
      				}
      				catch (OiifbCancelException e) {
        				_logger.finest(e.getMessage());
      				}
      				catch (OiisVarSettingException e) {
        				_logger.finest(e.getMessage());
      				}  
      				sLoc = ob;   				
      			}
      		}
    	}
    	else
    	{
    		// An ORACLE_BASE the user already gave wins over the recorded one. The recorded base
    		// fills only an empty value. If neither exists, the check fails at once.
    		if( (sLoc.length () > 0) && (null != ob) )
    		{
    			// ORACLE_BASE already set; nothing to do.
    		}
    		else if ( (null != ob) &&
         			(0 >= sLoc.length ())){
    			try{
    				oBaseLocVar.setValue(ob);
    			}
    			catch (OiifbCancelException e) {
    				OiiolTextLogger.appendException(e);
    			}
    			catch (OiisVarSettingException e) {
    			    OiiolTextLogger.appendException(e);
    			}    			
    			sLoc = ob;
    		}
    		else if((null == ob) && 
    				(0 >= sLoc.length ()))
    		{
    			sArgs[0] = "ORACLE_BASE";
                if (bGUI == false) {
                    	sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                "S_ERR_BASE_NONE_SPECIFIED",
                                                sArgs);
                }
                else {
                    sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",                  
                                    "S_EMPTY_BASE_LOC",
                                    sArgs);                               
                }
                OiifmAlert.displayError (sErr);
                bValidLoc = false;
                return bValidLoc;
            }
    	} 
    }   

    // This can still be reached with an empty base when no inventory home matches ORACLE_HOME.
    if (StringUtil.isNullOrEmpty (sLoc)) {
      // no ORACLE_BASE given. flag error
      sArgs[0] = "ORACLE_BASE";
      if (bGUI == false) {
        sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                    "S_ERR_BASE_NONE_SPECIFIED",
                                    sArgs);
      }
      else {
        sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",                  
                        "S_EMPTY_BASE_LOC");                               
      }
    }

    if (null != sErr) {

      String [] sBase = new String [1];
      sBase[0] = "ORACLE_BASE";

      // {0} in the message resolves to the literal "ORACLE_BASE", not to the location.
      String sErrMsg = MessageFormat.format (sErr, sBase);
      OiifmAlert.displayError(sErrMsg);
      return false;
    }

    // Check that this is not a filename.
    File fLoc = new File (sLoc);
    // Only an existing plain file is rejected. A path that does not exist yet passes this check.
    if (fLoc.exists () && fLoc.isFile ()) {
      sErr = OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                          "S_ERR_BASE_FILENAME_SPECIFIED",
                                          sArgs);
      OiifmAlert.displayError (sErr); // Not-allowed dialog
      return false;
    }

    //user.home canonicalization because oracle base is in canonical form
    String userHome = Util.getCanonicalPath (System.getProperty ("user.home"));

    // if the user-home is specified then override with an alert or console msg 
    if (userHome.equals (sLoc)) {
    	String warningMsg = OiixResourceBundle.getString ("S_WARNING_HOME_SPECIFIED",
                                            sArgs);
    	boolean isAPIMode = ("true").equalsIgnoreCase (System.getProperty ("oracle.installer.ouiApiMode"));
    	if (bGUI && !isAPIMode) {
    		int result = OiifmAlert
    				.displayAlert (OiixResourceBundle.getString ("S_WARNING"),
                               warningMsg, OiifmAlert.TYPE_CAUTION,
                               3,
                               OiifmAlert.BUTTON_YES,
                               OiifmAlert.WARNING);
    		if (result == OiifmAlert.BUTTON_NO) {
    			bValidLoc = false;
    		}
    	}
    	else {
    		_logger.info (warningMsg);
    	}
    }
    return bValidLoc;
  }

  private boolean isValidCompositeHomeLoc (String sLoc) throws IOException {
    boolean bValidLoc = true;
    File fLoc = new File (sLoc);
    if (fLoc.exists ()) {

      // Check dir type - if a file, it is not allowed.
      String v_sLocNative = OiixPathOps.getNativeForm (sLoc);
      if (fLoc.isFile ()) {

        // File specified instead of dir.
        String [] sArgs = { v_sLocNative };
        throw new IOException (OiixResourceBundle.getString ("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                            "S_ERR_FILENAME_SPECIFIED",
                                                            sArgs));
      }
      else if (fLoc.isDirectory ()) {
        try {
          OiipgFileSystem.checkWritablePath (sLoc);
        }
        catch (Exception e) {
          String sMsg = OiixResourceBundle.getString (
        		  "oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-35100",
        		  new String[]{sLoc});
          throw new IOException (sMsg);
        }

      }
    }
    return bValidLoc;
  }

  /**
   * Returns Size for all libs. Composite or referral.
   * 
   * <ul>
   * <li>* Start with current stage location - search for 'libs' dir.
   * <li>* Calculate size of this dir.
   * </ul>
   * 
   * @param sStageDir The current stage location
   * @return Size of all libs.
   */

  private long getLibrariesSize (String sStageDir) {

    long lDirsTotalSize = 0;

    // For each libs location relative to the stage location.
    for (int i = 0; i < OiiiTargetAreaControl.LIBS_LOC.length; i++) {

      String sLoc = OiixPathOps.concatPath (sStageDir,
                                           OiiiTargetAreaControl.LIBS_LOC [i]);

      File fNew = new File (sLoc);
      lDirsTotalSize += OiixFileOps.getTotalFileSize (fNew, true);

    }

    return lDirsTotalSize;
  }

  // Returns the size of the stage directory contents (non-recursive).
  private long getCompDefnSize (String sStageDir) {

    return OiixFileOps.getTotalFileSize (new File (sStageDir),
                                        false);
  }

  /**
   * Whether force specified or in GUI mode
   * 
   * @return True if forced or in GUI mode
   */
  private boolean isForceOrGUI () {    
    boolean bGUI = ! (OiicPullSession.isSilentMode ());
    boolean bForce = Boolean.getBoolean ("oracle.installer.force");
    return (bGUI || bForce);
  }

  /**
   * Return int pertaining to destination screen.
   * 
   * @return int Index of the next screen.
   */
  public int getNext () {
    return m_nextInd;
  }
  
  /*
   * Call the processOracleHomePlugin method to enable some user processing. 
   */
  private void processOracleHomePlugin() {
    // The class must implement OiiiOracleHomePlugin and have a no-argument constructor. Any
    // failure, including a bad class name or cast, is logged at finest level and never stops the
    // install.
    String pluginClassName = System.getProperty("oracle.installer.processOracleHomePlugin");
      
    /*
     * If the plugin classname is not null or empty
     * arrange for the plugin to be invoked.
     */
    if (!StringUtil.isNullOrEmpty(pluginClassName)) {
      try {
        Class pluginClass = Class.forName(pluginClassName);
        OiiiOracleHomePlugin plugin = (OiiiOracleHomePlugin)pluginClass.newInstance();
        if (plugin != null) {
          /*
           * Set the context so that later reference to variables 
           * is possible from within the plugin class.
           */
          if ( m_vo != null) {
            plugin.setContext(m_vo);
          }
          
          // This warning is logged every time a plugin runs.
          _logger.warning("OiiiOracleHomePlugin.setInstallInventory() not supported");
          
          /*
           * Get and pass the current Oracle Home location from the
           * context to the plugin method.
           */
          OiisVariable oOracleHome = m_vo.getVariable("ORACLE_HOME");
          // The plugin receives ORACLE_HOME exactly as entered, not canonicalized.
          String sLoc = (String)oOracleHome.getValue();
          plugin.doOperation(sLoc);
        }
      } catch (Exception e) {
        /*
         *  Don't make these exceptions 'fatal' - simply puts a message in the install log.
         */
        _logger.finest(StringUtil.getStackTrace(e));
      }
    }
  }
  
  /**
   * Runs at initialize. It sets ORACLE_BASE from the inventory only when the variable is null; an
   * empty string is kept. The value is marked as coming from clone XML.
   */
  private void setOracleBase(){
    OiisVariable oHomeLocVar = m_vo.getVariable ("ORACLE_HOME");
    String OracleHome = (String) oHomeLocVar.getValue ();
    OiiiOracleHomeInfo oHomeInfo = NextGenInventoryUtil.getHomeWithLocation (OracleHome);
    if (oHomeInfo != null){
      String oBase= oHomeInfo.getAdditionalOracleHomeProperty ("ORACLE_BASE");
      if ( ! (StringUtil.isNullOrEmpty(oBase))) {
        OiisVariable oOracleBaseName = m_vo.getVariable ("ORACLE_BASE");
        try{
          String oBaseVal = (String) oOracleBaseName.getValue ();
          if ( oBaseVal == null ){
            oOracleBaseName.setValue(oBase);
            oOracleBaseName.setValueTypeAsCloneXML();
          }
        }catch(Exception e){
          // Failures are only logged, so initialization always completes.
          _logger.warning (e.getMessage ());
        }
      }
    }
  }
}
