/*
 * Runs as a command-line program that applies binary patches to an Oracle home. main calls
 * doMainHelper, which sets up logging, parses the arguments, and reads the home, download location
 * and bootstrap component options. It then records the bootstrap components for the home and finds
 * the central inventory. setupContext must run before patching to register the home in that
 * inventory, and clearContext detaches the home afterwards. The shared _inputs field is filled
 * only by doMainHelper.
 */
package oracle.sysman.nextgen.patching;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.DummyHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Main class for the InstallerUpdateUtility program. Parses the input
 * arguments, registers the Oracle home in the central inventory, applies
 * the binary patches and detaches the home again.
 * 
 */
public class InstallerUpdateUtility
{
  /*============================
   * Members
   *============================*/
  private static final Logger  _logger = Logger.getLogger (InstallerUpdateUtility.class.getName());
  /**
   * Parsed command-line inputs, assigned in doMainHelper and read only there.
   */
  private Inputs _inputs;
  
  /*============================
   * Static fields
   *============================*/
  //Valid action options
  protected static final String updateInstallerOption = "-updateInstaller";
  /**
   * Each constant maps to the option name "oracle.installer." followed by its own name. Example:
   * downloadLocation gives "oracle.installer.downloadLocation".
   */
  protected enum Argument 
  {
    bootstrapComponents,
    downloadLocation;

    protected String getInputName() 
    {
      return "oracle.installer." + this.name();
    }    
  }

  
  /*============================
   * Public methods
   *============================*/
  public static void main( String[] args )
  {
    InstallerUpdateUtility installerUpdateUtility = new InstallerUpdateUtility();
    
    boolean success = installerUpdateUtility.doMainHelper(args);
    // The exit status is 0 when doMainHelper succeeds and 1 when it fails.
    System.exit( success ? 0 : 1 );  
  }

  /**
   * Returns true only when applyBinaryPatching returns true. A parse failure returns false early,
   * and any later exception is logged so that ret stays false. Because ret is assigned before
   * clearContext runs, a failure while detaching is logged but the patching result is still
   * returned.
   */
  public boolean doMainHelper(String[] args)
  {
    boolean ret = false;
    
    try
    {
      OUILogManagerFactory.getInstance().setupLogging( "installerUpdate" );
    }
    catch (Exception e) { }// logging setup failures are ignored
    try
    {
      _inputs = InputHandler.getInputs();
      boolean success;
      try
      {
        success = _inputs.parseCommandLineArgs(args);
        if (!success)
        {
          for (String msg : _inputs.getErrorMessages())
          {
            _logger.severe(msg);
          }
          return false;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return false;
      }
      
      // A missing or non-String option value raises an exception here, which the outer catch turns
      // into a false result.
      String homeDir = (String)_inputs.getValidVariables().get("ORACLE_HOME").getValue();
      String patchLoc = (String) _inputs.getOptions().getOption(Argument.downloadLocation.getInputName()).getValue();
      String installedComps = (String) _inputs.getOptions().getOption(Argument.bootstrapComponents.getInputName()).getValue();
      _logger.info("Done processing command line arguments");
      
      OiixNextGenUtil.setNextGen();
      // The bootstrap component list is parsed before any inventory work, so a malformed list
      // stops the run before the central inventory is touched.
      DummyHome.getInstance().saveBootstrapComponents(new File(homeDir), getInstalledComponentList(installedComps));
      InventoryFactory.getOracleHomeInventory(new File(homeDir));
      String invLoc = NextGenInventoryUtil.getInventoryLocation();
      // An unknown inventory location aborts before the home is registered, so there is nothing to
      // detach.
      if (StringUtil.isNullOrEmpty(invLoc))
      {
  	    throw new IllegalStateException("Central inventory location not known");
      }
      _logger.info("The inventory is located at " + invLoc);
      
      OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstance(invLoc);
      // The home is registered in the central inventory before patching and detached afterwards.
      // The home is detached even if applyBinaryPatching throws.
      setupContext(homeDir,iac);
      
      try
      {
        ret = BinaryPatchingHelper.getInstance().applyBinaryPatching(patchLoc, homeDir);
      }
      finally
      {
        clearContext(homeDir,iac);
      }
    }
    catch (Exception e)
    {
      _logger.severe("Binary patching failed with error: " + e.toString());
      _logger.throwing("BinaryPatchingHelper", "main",e);
    }
    _logger.info("Binary patching returned: " + ret);
    return ret;
  }
  
  /**
   * Opens a read-write inventory session, adds the home under its location with a null name, marks
   * it dirty, saves the inventory and ends the session. The identity check below only logs a
   * mismatch and does not stop the save.
   */
  private void setupContext(String ohLoc,OiiiInstallAreaControl iac) throws IOException,
      OiitTargetLockNotAvailableException, OiiiInventoryDoesNotExistException, OiifbCancelException
  {
    OiicStandardInventorySession invSession = null;
    OiiiOracleHomeInfo homeInfo = null;

    invSession = new OiicStandardInventorySession("installerUpdate", OiicInstVersion.getVersionString());

    OiiiInstallInventory installInv = iac.getInstallInventory();

    invSession.initSession( OiiiInstallAreaControl.ACCESSLEVEL_READWRITE, iac );
 
    homeInfo = installInv.addHome(null, ohLoc, OiiiOracleHomeInfo.S_ORACLE_HOME);
    homeInfo.setDirty(true);

    //sanity check
    OiiiOracleHomeInfo cached = installInv.getHomeWithLocation(ohLoc);
    // This compares object references, so it checks that the inventory returns the same instance
    // that addHome created.
    if(cached!=homeInfo)
    	_logger.severe("cached!=homeInfo, cached="+cached.toString()+" homeInfo="+homeInfo.toString());

    iac.saveInstallInventory();

    invSession.endSession();
  }
  
  private void clearContext(String homeDir, OiiiInstallAreaControl iac) throws IOException,
  OiitTargetLockNotAvailableException, OiiiInventoryDoesNotExistException, OiifbCancelException
  {
	    OiiiOracleHomeInfo homeInfo = null;

	    OiicStandardInventorySession invSession = new OiicStandardInventorySession("installerUpdate", OiicInstVersion.getVersionString());

	    invSession.initSession( OiiiInstallAreaControl.ACCESSLEVEL_READWRITE, iac );
	    String invLoc = iac.getAreaRoot();
	    _logger.info("The inventory is located at " + invLoc);

	    // The home is looked up by the same location string that setupContext registered, then
	    // detached and saved in a new read-write session.
	    homeInfo = iac.getInstallInventory().getHomeWithLocation(homeDir);
		iac.getInstallInventory().detachHome(homeInfo);

	    iac.saveInstallInventory();

	    invSession.endSession();
  }
  
  /**
   * Parses a comma-separated list of name:version pairs into Reference objects after removing all
   * spaces. Example: " a:1.0, b:2.0" becomes "a:1.0,b:2.0" and yields two references.
   */
  private static Set<Reference> getInstalledComponentList(String comps)
  {
      if(StringUtil.isNullOrEmpty(comps))
      {
          _logger.finest("The specified components list is invalid");
          throw new IllegalArgumentException("The specified components list is invalid: " + comps);
      }
      
      comps = comps.replace(" ", "");
      String[] compsArray = comps.split(",");
      
      // split drops trailing empty strings, so an input of only commas, such as ",", produces no
      // elements and is rejected here.
      if(compsArray.length < 1)
      {
          _logger.finest("The specified components list is invalid");
          throw new IllegalArgumentException("The specified components list is invalid");
      }

      Set<Reference> installedComps = new HashSet<Reference>();

      for(String component:compsArray)
      {
          String[] values = component.split(":");

          String name = null;
          String version = null;

          // Each entry needs exactly one name and one version. "a:1:2" splits into three parts,
          // and "a:" splits into just ["a"] because the trailing empty part is dropped, so both
          // throw.
          if(values.length != 2)
          {
              _logger.finest("There was an error while getting the bootstrap component list.");
              _logger.finest("Invalid component specified: " + component);
              throw new IllegalArgumentException("The specified bootstrap component  is invalid: " + component);
          }

          name = values[0];
          version = values[1];

          Reference comp = new Reference(name, version);
          installedComps.add(comp);
      }

      return installedComps;
  }
}
