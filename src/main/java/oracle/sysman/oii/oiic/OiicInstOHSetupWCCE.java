/*
 * Sets up a clone session's source access as a wizard step and decides whether the wizard may go
 * on. initialize calls setupAccessObjects with the session's next-gen installer. It stores any
 * exception in m_errorOcc, where null means success, and a message in m_errmsg. doOperation runs
 * after initialize and reads that state. It adds a language add-on check, ends the iteration in
 * silent or suppressed-source mode or when the exit-on-validation-failure property is true, and in
 * install mode builds the dependency engine.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiio.oiiod.OiiodDepException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompLoadingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixResourceBundle;

class OiicInstOHSetupWCCE implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiicInstOHSetupWCCE.class.getName( ));
  private OiisVariableOwner m_vo = null;
  /**
   * Holds the exception that caused the failure; doOperation treats any non-null value as an
   * error, including the bare Exception set by the add-on check.
   */
  private Exception m_errorOcc = null;
  private String m_errmsg = null; // exception message can be null.
  private int m_nextInd = -1;

  public OiicInstOHSetupWCCE(OiisVariableOwner vo, int nextInd)
  {
    m_vo = vo;
    m_nextInd = nextInd;
  }

  public void dispose(){}

  public void  initialize()
  {
    _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_INSTACCESSSETUPWCCE_OH_INITIALIZE"));

    m_errorOcc = null;
    m_errmsg = null;
    // Stays null for IOException and target-lock failures, so those show their own message without
    // logging the exception; the other failures set it to OUI-22003.
    String sErrorCode = null;

    try
    {
      //set up access objects for the clone session
      OiicPullSession pSession = m_vo.getSession();
      pSession.setupAccessObjects(pSession.getNextGenInstaller());
    }
    catch(IOException e1)
    {
      m_errmsg = e1.getMessage();
      m_errorOcc = e1;
    }
    catch(ClassNotFoundException e2)
    {
      m_errmsg = e2.getMessage();
      m_errorOcc = e2;
      sErrorCode = "OUI-22003";
    }
    catch(OiisCompLoadingException e3)
    {
      m_errmsg = e3.getMessage();
      m_errorOcc = e3;
      sErrorCode = "OUI-22003";
    }
    catch(OiitTargetLockNotAvailableException e4)
    {
      m_errmsg = e4.getMessage();
      m_errorOcc = e4;
    }
    catch(Exception e)
    {
      m_errmsg = e.getMessage();
      m_errorOcc = e;
      sErrorCode = "OUI-22003";
    }

    if(m_errorOcc != null)
    {
      if(sErrorCode != null)
      {
        OiiolTextLogger.appendException(m_errorOcc);

        String sErrMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", sErrorCode);
        // The resource text is prefixed to any non-empty message. For example, message "x" becomes
        // "<OUI-22003 text> (x)", while a null or empty message leaves the resource text alone.
        if(m_errmsg != null && m_errmsg.length() > 0)
          m_errmsg = sErrMsg + " (" + m_errmsg + ")";
        else
          m_errmsg = sErrMsg;
      }
      // An IOException or lock exception with a null or empty message is recorded as an error but
      // shows no alert.
      if(m_errmsg != null && m_errmsg.length() > 0)
        OiifmAlert.displayError(m_errmsg);
    }
  }


  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    _logger.info(OiixResourceBundle.getString("S_TL_INSTACCESSSETUPWCCE_OH_DOOPERATION"));
    if(isBack)
      return 1;

    // A failed overlap check shows OUI-25038 with a title and code, and stores a bare Exception so
    // the checks below see an error.
    if (m_errorOcc == null && OiicPullSession.isLangAddonMode())
    {
      //Make sure, some TLCs are common between the install inventory and the stage inventory
      if(!isTLCIntersectionNonEmpty()){
        String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25038");
        OiifmAlert.displayError(sMsg,OiixResourceBundle.getString("S_ERROR"),"OUI-25038");
        m_errorOcc = new Exception();
        m_errmsg = sMsg;
      }
    }

    OiicPullSession pSession = m_vo.getSession();
    if(m_errorOcc != null)
    {
      if(OiicPullSession.isSilentMode() || pSession.isSuppressedSource())
        throw new OiifbEndIterateException(m_errmsg);
      // exit when configured to do so on validation failure
      if(Boolean.getBoolean("oracle.installer.exitOnVarValidationFailure"))
      {
        // Unlike the end in silent mode, this path sets exit code -2, disposes the interface
        // manager and ends the iteration as a user end that carries the message.
        OiicExitCode.setExitCode( -2);
        OiicSessionInterfaceManager sSessionInterfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
        if(sSessionInterfaceManager != null)
          sSessionInterfaceManager.dispose();
        throw new OiifbEndIterateException(new OiifbUserEndException(m_errmsg));
      }
    }

    // The dependency engine is built in install mode even when an error is recorded but neither
    // end path was taken; a build failure ends the iteration.
    if(pSession.isInstallMode())
    {
      //prep dep engine for work
      OiiodDepEngine oDepEngine = pSession.getDepEngine();
      try
      {
        oDepEngine.depBuild();
      }
      catch(OiiodDepException exp)
      {
        throw new OiifbEndIterateException(exp);
      }
    }

    return (m_errorOcc != null) ? 1 : 0;
  }


  //checks whether the stage and the home have top level components in common
  private boolean isTLCIntersectionNonEmpty()
  {
    OiicPullSession pSession = m_vo.getSession();
    OiiiInstallAreaControl iac = pSession.getInstallAreaControl();
    OiiiSourceAccess srcAccess = pSession.getSourceAccess();
    OiiiStageInventory osi = srcAccess.getStageInventory();
    List stageTLCVector = osi.getTopLevelComps(0);
    OiiiInstallInventory oInventory = iac.getInstallInventory();
    List oHTLCVector = oInventory.getTopLevelComps(getHomeIndex());
    // retainAll works in place on the list the stage inventory returned, because
    // tlcIntersectionVector is that same object.
    List tlcIntersectionVector = stageTLCVector;
    tlcIntersectionVector.retainAll(oHTLCVector);
    return tlcIntersectionVector.size() > 0 ? true : false;
  }

  private int getHomeIndex()
  {
    // Looks up the home's index by the value of the ORACLE_HOME_NAME variable.
    OiisVariable oHomeNameVar = m_vo.getVariable("ORACLE_HOME_NAME");
    String sName = (String)oHomeNameVar.getValue();
    return NextGenInventoryUtil.getHomeIndexWithName(sName);
  }

  public int getNext()
  {
    return m_nextInd;
  }

}
