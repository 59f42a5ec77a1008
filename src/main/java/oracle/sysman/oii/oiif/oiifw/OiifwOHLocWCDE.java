/*
 * A page with Name and Path in/out elements bound to ORACLE_HOME_NAME and ORACLE_HOME. It is shown
 * under SHOW_COMPONENT_LOCATIONS_PAGE, the control variable the source location page also uses,
 * and has the OiicOHLocWCDE help key. getNext returns the index given at construction.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The page of the home to install into: its name (ORACLE_HOME_NAME) and
 * path (ORACLE_HOME); the next step checks them.
 */
public class OiifwOHLocWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;

  public OiifwOHLocWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("Name", "ORACLE_HOME_NAME"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("Path", "ORACLE_HOME"));
    setDisplayControlVariable("SHOW_COMPONENT_LOCATIONS_PAGE");
    setHelpKey("OiicOHLocWCDE");
    m_nextInd = nextInd;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_SPECIFY_FILE_LOCATIONS");
  }

  public int getNext()
  {
    return m_nextInd;
  }
}
