/*
 * A page with one in/out element, SelectedLanguages, bound to SELECTED_LANGUAGES. It sets its own
 * help key and title resource, does no validation of its own and returns the index given at
 * construction as the next step.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The page that chooses the languages the products are installed in
 * (SELECTED_LANGUAGES).
 */
public class OiifwLanguageSelectionWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;

  public OiifwLanguageSelectionWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("SelectedLanguages", "SELECTED_LANGUAGES"));
    setHelpKey("OiifwLanguageSelectionWCDE");
    m_nextInd = nextInd;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_LANGUAGE_SELECTION");
  }

  public int getNext()
  {
    return m_nextInd;
  }
}
