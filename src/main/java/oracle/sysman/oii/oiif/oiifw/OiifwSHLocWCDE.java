/*
 * A page with one in/out element, Source, bound to FROM_LOCATION. It is shown under
 * SHOW_COMPONENT_LOCATIONS_PAGE, the same control variable as the home location page, and uses the
 * OiicSHLocWCDE help key. getNext returns the index given at construction.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The page of the source of the install: the products.xml of the stage
 * (FROM_LOCATION); the next step checks it.
 */
public class OiifwSHLocWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;

  public OiifwSHLocWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("Source", "FROM_LOCATION"));
    setDisplayControlVariable("SHOW_COMPONENT_LOCATIONS_PAGE");
    setHelpKey("OiicSHLocWCDE");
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
