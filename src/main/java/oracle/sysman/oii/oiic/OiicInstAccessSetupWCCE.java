/*
 * Prepares source access for an install session as a wizard step. initialize turns a relative
 * FROM_LOCATION into an absolute one and, if a CD label is set, makes sure that disk is present.
 * It then sets up the session's access objects, recording any failure in m_errorOcc and m_errmsg.
 * doOperation runs after initialize and reads that state. In language add-on mode it also requires
 * the stage and the target home to share top-level components, and it turns a recorded error into
 * a return of 1 or an end of iteration. getNext returns the index given to the constructor.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import javax.net.ssl.SSLHandshakeException;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

class OiicInstAccessSetupWCCE implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiicInstAccessSetupWCCE.class.getName( ));
  private OiisVariableOwner m_vo;
  /**
   * Set by initialize when a failure occurs and by doOperation's add-on check; initialize resets
   * it to false so each pass judges only its own result.
   */
  private boolean m_errorOcc = false;
  private String m_errmsg;
  private int m_nextInd;

  public OiicInstAccessSetupWCCE(OiisVariableOwner vo, int nextInd)
  {
    m_vo = vo;
    m_nextInd = nextInd;
  }

  public void dispose()
  {
    //does nothing
  }

  public void initialize()
  {
    _logger.info(OiixResourceBundle.getString("S_TL_INSTACCESSSETUPWCCE_INITIALIZE"));
    m_errorOcc = false;

    try
    {
      OiicPullSession pSession = m_vo.getSession();
      // Without a progress listener the step returns before any path is resolved or access objects
      // are set up, so no error is recorded.
      if(pSession.getProgressListener() == null)
        return;

      //resolve a relative from location against the startup location
      updateFromLocation();

      //make sure the disk with the given CD label is available
      OiisVariable cdLabelVar = m_vo.getVariable("FROM_LOCATION_CD_LABEL");
      // The disk check runs only when a CD label is set and the session is an OiicInstallSession;
      // a non-null path from ensureValidDisk gets "products.xml" appended and replaces
      // FROM_LOCATION.
      if(cdLabelVar != null && cdLabelVar.getValue() != null)
      {
        String sNewFromLocation = null;
        OiicInstallSession instSession = null;
        if(pSession instanceof OiicInstallSession){
          instSession = (OiicInstallSession)pSession;
          if(instSession != null)
            sNewFromLocation = instSession.ensureValidDisk((String)cdLabelVar.getValue(), 1);
        }

        //update from_location variable if necessary
        if(sNewFromLocation != null)
        {
          sNewFromLocation += "products.xml";
          sNewFromLocation = OiixPathOps.getNativeForm(sNewFromLocation);
          OiisVariable fromLocationVar = m_vo.getVariable("FROM_LOCATION");
          String sFromLocation = (String)fromLocationVar.getValue();
          sFromLocation = OiixPathOps.getNativeForm(sFromLocation);
          // Both paths are put in native form before comparing, so a difference only in separator
          // form does not count as a change; the variable is rewritten and re-added only when they
          // really differ.
          if(!sFromLocation.equals(sNewFromLocation))
          {
            fromLocationVar.setValue(sNewFromLocation);
            m_vo.addVariable(fromLocationVar);
          }
        }

      }
      //now we can setup source access
      pSession.setupAccessObjects();

    }
    catch(Exception ex)
    {
      // These three exception types carry a message fit to show as is; any other exception is
      // printed to stderr and replaced by the generic S_ERROR_IN_FROM_TO text.
      if(ex instanceof IOException || ex instanceof OiitTargetLockNotAvailableException || ex instanceof OiiiDiskNotFoundException)
        m_errmsg = ex.getMessage();
      else
      {
        ex.printStackTrace(System.err);
        m_errmsg = OiixResourceBundle.getString("S_ERROR_IN_FROM_TO");
      }
      //SSL handshake failures are not displayed
      if(!(ex instanceof SSLHandshakeException))
        OiifmAlert.displayError(m_errmsg);
      m_errorOcc = true;
      m_vo.getVariable("FROM_LOCATION").setAdvice(false);
    }
  }
  /**
   * Returns 1 when going back or when an error is recorded, and 0 otherwise; going back skips
   * every check.
   */
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    _logger.info(OiixResourceBundle.getString("S_TL_INSTACCESSSETUPWCCE_DOOPERATION"));
    OiicPullSession pSession = m_vo.getSession();
    if(isBack)
      return 1;

    // The add-on check runs only when setup succeeded, because it needs the source access and
    // stage inventory that setup creates; a failure shows OUI-25038 and counts as an error.
    if(!m_errorOcc && OiicPullSession.isLangAddonMode())
    {
      //Make sure, some TLCs are common between the install inventory and the stage inventory
      if(!isTLCIntersectionNonEmpty()){
        OiifmAlert.displayError(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25038"));
        m_errorOcc = true;
      }
    }
    //check silent mode
    if(m_errorOcc)
    {
      if(OiicPullSession.isSilentMode() || pSession.isSuppressedSource())
        throw new OiifbEndIterateException(m_errmsg);
      //exit when configured to do so on validation failure
      if(System.getProperty("oracle.installer.exitOnVarValidationFailure", "false").equals("true"))
      {
        // Sets exit code -2 and disposes the interface manager, if any, before ending the
        // iteration as a user end.
        OiicExitCode.setExitCode( -2);
        OiicSessionInterfaceManager sSessionInterfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
        if(sSessionInterfaceManager != null)
          sSessionInterfaceManager.dispose();
        throw new OiifbEndIterateException(new OiifbUserEndException());
      }
    }
    return m_errorOcc ? 1 : 0;
  }

  //checks whether the stage and the home have top level components in common
  private boolean isTLCIntersectionNonEmpty()
  {
    OiicPullSession pSession = m_vo.getSession();
    OiiiInstallAreaControl iac = pSession.getInstallAreaControl();
    OiiiSourceAccess srcAccess = pSession.getSourceAccess();
    OiiiStageInventory osi = srcAccess.getStageInventory();
    Vector stageTLCVector = osi.getTopLevelComps(0);
    OiiiInstallInventory oInventory = iac.getInstallInventory();
    Vector oHTLCVector = oInventory.getTopLevelComps(getHomeIndex());
    // tlcIntersectionVector is the same Vector object as stageTLCVector, so retainAll removes from
    // the list the stage inventory returned; the result is true when at least one component
    // remains.
    Vector tlcIntersectionVector = stageTLCVector;
    tlcIntersectionVector.retainAll(oHTLCVector);
    return tlcIntersectionVector.size() > 0 ? true : false;
  }
  private int getHomeIndex()
  {
    // Reads the value of the ORACLE_HOME_NAME variable and asks the inventory utility for that
    // home's index.
    OiisVariable oHomeNameVar = m_vo.getVariable("ORACLE_HOME_NAME");
    String sName = (String)oHomeNameVar.getValue();
    return NextGenInventoryUtil.getHomeIndexWithName(sName);
  }

  public int getNext()
  {
    return m_nextInd;
  }

/*
 Update FROM_LOCATION from relative form to absolute if it doesn't point to an existing file
 but the relative name can be resolved relative to the startup location
 */
  private void updateFromLocation()
  {
    OiisVariable fromLocationVar = m_vo.getVariable("FROM_LOCATION");
    String sFromLocation = (String)fromLocationVar.getValue();
    // HTTP locations are never resolved against the file system.
    if(OiixPathOps.isHttpLocation(sFromLocation))
      return;
    //case 1:location is absolute and points to existing file -- nothing to update
    File f = new File(sFromLocation);
    if(f.exists())
    {
      return;
    }
    //case 2: relative location, resolve with startup location
    String sStartupLocation = System.getProperty("oracle.installer.startup_location");
    // A separator is added before joining. For example, startup "/mnt/stage" and FROM_LOCATION
    // "Disk1/products.xml" give "/mnt/stage/Disk1/products.xml".
    if(!sStartupLocation.endsWith(File.separator))
      sStartupLocation += File.separator;
    sStartupLocation = OiixPathOps.getStandardForm(sStartupLocation);
    sStartupLocation = OiixPathOps.getNativeForm(sStartupLocation);
    sFromLocation = sStartupLocation + sFromLocation;
    f = new File(sFromLocation);
    // The joined path is used only if it names an existing file, not a directory, and it is stored
    // in canonical form; if setting the value fails, the original value is kept.
    if(f.exists() && !f.isDirectory()){
      try{
        fromLocationVar.setValue(OiixPathOps.getFileCanonicalPath(sFromLocation));
      }catch(OiisVarSettingException e){
      }catch(OiifbCancelException e){
      }catch(IOException e){
      }
      return;
    }
    //case3:not case 1 or 2 -- nothing to update
  }

}
