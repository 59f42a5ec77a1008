/*
 * An abstract base page whose constructor adds a ProductLanguages in/out element bound to
 * SELECTED_LANGUAGES; subclasses add their own elements and page settings after calling it.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariableOwner;

/**
 * A page from which the product languages (SELECTED_LANGUAGES) can be
 * chosen too, besides what the page itself asks.
 */
public abstract class OiifwLangsSelWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  public OiifwLangsSelWCDE(OiisVariableOwner vo)
  {
    super(vo);
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("ProductLanguages", "SELECTED_LANGUAGES"));
  }
}
