/*
 * A page bound to ORACLE_HOSTNAME through one in/out element named HostName. initialize fills the
 * variable with the network host name only while it is still unset, so an earlier value is kept.
 * validate then defers to the session interface manager, telling it whether the user set the
 * value. It turns the manager's end-iterate failure into a cancel.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiin.OiinNetOps;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The page of the host name the home is known by (ORACLE_HOSTNAME); it
 * starts as this machine's name and is checked before the install goes on.
 */
public class OiifwHostNameWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;

  public OiifwHostNameWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("HostName", "ORACLE_HOSTNAME"));
    setHelpKey("OiifwHostNameWCDE");
    m_nextInd = nextInd;
  }

  public void initialize() throws OiifbEndIterateException
  {
    super.initialize();
    OiisVariable v = m_varOwner.getVariable("ORACLE_HOSTNAME");
    if (v != null && v.getValue() == null)
      v.setValueWithoutValidation(OiinNetOps.getNetOps().getHostName());
  }

  /** the host name must be valid and resolve */
  public boolean validate() throws OiifbCancelException
  {
    OiisVariable v = m_varOwner.getVariable("ORACLE_HOSTNAME");
    // A missing variable or a null value passes without any check.
    if (v == null || v.getValue() == null)
      return true;
    OiicSessionInterfaceManager sim = OiicSessionInterfaceManager.getInterfaceManager();
    try
    {
      // With no interface manager the name is accepted as it is; otherwise the manager decides,
      // given the name as text and whether the user set it.
      return sim == null || sim.validateHostName(v.getValue().toString(), v.isValueSetByUser());
    }
    catch (OiifbEndIterateException e)
    {
      // An end-iterate from the manager becomes a cancel that carries its message, with the flag
      // set to true.
      throw new OiifbCancelException(e.getMessage(), true);
    }
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_HOSTNAME");
  }

  public int getNext()
  {
    return m_nextInd;
  }
}
