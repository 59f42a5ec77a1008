/*
 * Runs the add-node instantiate step of a wizard chain. doOperation resolves the ORACLE_HOME
 * variable to an inventory home. When that home's ORACLE_BASE property is non-empty, it copies it
 * into the ORACLE_BASE variable, and it runs OiipgAddNodeInstantiate only for a CRS home. Progress
 * is reported around this work through the session's progress listener when one exists. initialize
 * must run before doOperation, because it fetches the interface manager that doOperation uses.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;

import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgAddNodeInstantiate;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwAddNodeInstantiateWCCE implements OiifbCondWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwAddNodeInstantiateWCCE.class.getName());

  private OiisVariableOwner m_vo;
  /**
   * Chain index returned unchanged by getNext; the creator supplies it.
   */
  private int m_nextInd;
  /**
   * Null until initialize runs; doOperation dereferences it to get the progress listener, so
   * calling doOperation first fails.
   */
  private OiicSessionInterfaceManager m_interfaceManager;

  public OiifwAddNodeInstantiateWCCE(OiisVariableOwner vo, int nextInd)
  {
    m_vo = vo;
    m_nextInd = nextInd;
  }

  @Override
public void initialize()
  {
    m_interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
  }

  @Override
public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    // The step does the same work in both directions; only the return value differs, 1 when moving
    // back and 0 when moving forward.
    int retVal = isBack ? 1 : 0;

    _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes","S_ADDNODE_INSTANTIATE"));

    OiifrProgressActionListener oProgressListnr = (OiifrProgressActionListener)m_interfaceManager.getProgressListener();

    if(oProgressListnr != null)
    {
      oProgressListnr.onStartPhase(OiifrProgressPhases.ADD_NODE_INSTANTIATE);
      oProgressListnr.setStatus(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes","S_ADDNODE_INSTANTIATE"));
    }

    // Look up the Oracle home in the inventory
    OiiiInstallAreaControl oAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
    OiiiInstallInventory oInventory = oAreaControl.getInstallInventory();
    OiisVariable oOhName = m_vo.getVariable("ORACLE_HOME");
    String sOhName = (String) oOhName.getValue();
    // When no inventory home has this location, ORACLE_BASE is left alone and nothing is
    // instantiated, but the phase below is still marked done.
    OiiiOracleHomeInfo oInfo = oInventory.getHomeWithLocation(sOhName);
    if(oInfo != null)
    {
      // set the value of ORACLE_BASE in the session context so that subsequent
      // references to ORACLE_BASE get the correct value
      OiisVariable oracleBaseVar = m_vo.getVariable("ORACLE_BASE");
      String oBase = oInfo.getAdditionalOracleHomeProperty("ORACLE_BASE");
      // A null or empty property keeps the variable's current value; a failure to set it is logged
      // at finest level and does not stop the step.
      if(!StringUtil.isNullOrEmpty(oBase))
      {
        try
        {
          oracleBaseVar.setValue(oBase);
        }
        catch(Exception e)
        {
          _logger.finest(StringUtil.getStackTrace(e));
        }
      }
      if(oInfo.isCRSHome())
      {
        OiipgAddNodeInstantiate addnodeInst = new OiipgAddNodeInstantiate();
        addnodeInst.instantiate(m_vo.getSession());
      }
    }

    // Fire Progress value
    if(oProgressListnr != null)
    {
      // Adds one point to the progress total, then closes the phase opened above, so the start and
      // done events stay paired.
      oProgressListnr.addPercentage (1);
      oProgressListnr.onDonePhase(OiifrProgressPhases.ADD_NODE_INSTANTIATE);
    }

    return retVal;
  }

  @Override
public void dispose()
  {
  }

  @Override
public int getNext()
  {
    return m_nextInd;
  }

  @Override
public String getName()
  {
    return(this.getClass().getName());
  }
}
