package oracle.sysman.nextgen.wizard.helpers;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.oii.oiix.OiixOCMValidation;

/**
 * This helper class is responsible for determining the condition to install or not to install OCM(oracle.sysman.ccr).
 * Main functions:
 *  1). checks the distribution for OCM component
 *  2). OCM is already configured
 *  3). if collector response file is not passed
 **/

public class OCMTaskExecutionHelper
{
  /** OCM component name */
  public static final String OCM_COMPONENT_NAME = "oracle.sysman.ccr";

  /**
   * The inputs are read once, when the helper is created.
   */
  private Inputs _inputs = InputHandler.getInputs();

  private static Logger _logger = Logger.getLogger(OCMTaskExecutionHelper.class.getName());

  /**
   * To establish some condition for OCM to get installed
   * 
   * @return installOrNotToInstall
   * @throws NextGenInstallerException
   */
  public boolean isOCMConfigApplicable() throws NextGenInstallerException
  {
    // check the distribution for OCM component
    if (!isOCMComponentAvailableInDistribution())
    {
      // The checks run in order, and the first one that fails stops the configuration.
      return false;
    }

    // Check whether OCM is already configured
    if (isOCMConfigured())
    {
      return false;
    }

    // Only go ahead if the response file is not passed.
    if (!StringUtil.isNullOrEmpty(_inputs.getStringValue("COLLECTOR_RESPONSE_FILE"), true))
    {
      return false;
    }

    return true;
  }

  /**
   * Checks whether OCM is already configured or not.
   * @return boolean variable
   */
  private boolean isOCMConfigured()
  {
    boolean isUpgradable = false;

    // checking for oracle.sysman.ccr component's presence in oracle_common within oracle_home

    String oracleHome = _inputs.getStringValue("ORACLE_HOME");

    if (oracleHome != null && new File(oracleHome).exists())
    {
      try
      {
        OiixOCMValidation ocmValidation = new OiixOCMValidation();

        String oracleCommonPath = oracleHome + File.separator + "oracle_common";

        // oracle_common is checked first, and the home itself only if nothing was found there.
        if (new File(oracleCommonPath).exists())
        {
          isUpgradable = ocmValidation.isOCMAvailableForUpgrade(oracleCommonPath);
        }

        if (!isUpgradable)
        {
          isUpgradable = ocmValidation.isOCMAvailableForUpgrade(oracleHome);
        }

      }
      catch (Exception e)
      {
        _logger.log(Level.FINE, "Error occurred while checking the OCM configuration in the Oracle home:" + oracleHome, e);
        // A failed check counts as not configured, so configuration can still go ahead.
        isUpgradable = false; // In case of exception, Lets reset it to false
      }

      return isUpgradable;
    }
    else
    {
      return false;
    }
  }

  /**
   * Checks the distribution for OCM component
   * @return boolean variable
   */
  private boolean isOCMComponentAvailableInDistribution()
  {
    // Defaults to true, so if the lookup throws, the component is assumed present and
    // configuration is not skipped.
    boolean compPresent = true;

    try
    {
      compPresent = GdrSessionFactory.getGdrInstallSession().containsComponent(OCM_COMPONENT_NAME, null);
    }
    catch (Exception e)
    {
      _logger.log(Level.FINE, "Error occurred while checking the OCM component presence inside distribution", e);
    }
    return compPresent;
  }

}
