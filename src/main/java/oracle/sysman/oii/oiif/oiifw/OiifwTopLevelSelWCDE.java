/*
 * Picks the single product to install from the stage's top level components. The page lists each
 * component by name and version. validate then matches the TOPLEVEL_COMPONENT value against each
 * component's install ID name, either alone or as "name:version". The first match, in the order
 * getAllComps(0) yields the components, becomes ToplevelComp and the only element of
 * ToplevelComps. getNext always returns the index given at construction.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The page that chooses the product to install among the top level
 * components of the stage. TOPLEVEL_COMPONENT names it ("name" or
 * "name:version"); without a name the first one is taken. The choice goes to
 * ToplevelComp and ToplevelComps.
 */
public class OiifwTopLevelSelWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;
  /**
   * getInElems clears and refills this same Vector on every call, so a reference an earlier caller
   * holds changes with each call.
   */
  private Vector m_vInElems = new Vector();

  public OiifwTopLevelSelWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    // The page's one in/out element, labelled Product, reads and writes TOPLEVEL_COMPONENT.
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("Product", "TOPLEVEL_COMPONENT"));
    setHelpKey("OiifwTopLevelSelWCDE");
    m_nextInd = nextInd;
  }

  /** the top level components of the stage */
  protected Vector getTopLevelEntries()
  {
    Vector v = new Vector();
    OiicPullSession session = m_varOwner.getSession();
    for (Enumeration e = session.getSourceAccess().getStageInventory().getAllComps(0); e.hasMoreElements();)
    {
      OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)e.nextElement();
      // Top level entries keep their stage order, which decides the winner when no name is given.
      if (scie.isTopLevel())
        v.addElement(scie);
    }
    return v;
  }

  public Vector getInElems()
  {
    m_vInElems.clear();
    StringBuilder sb = new StringBuilder("Products:");
    Vector tl = getTopLevelEntries();
    for (int i = 0; i < tl.size(); i++)
    {
      OiiiStageCompInvEntry e = (OiiiStageCompInvEntry)tl.elementAt(i);
      // Each entry adds a line like "\n  name version" using the display name from getName, not
      // the install ID name that validate compares.
      sb.append("\n  ").append(e.getName()).append(" ").append(e.getVersion());
    }
    m_vInElems.addElement(new OiisDlgInElem("Products", sb.toString()));
    return m_vInElems;
  }

  /** resolves the name given into the component chosen */
  public boolean validate() throws OiifbCancelException
  {
    OiisVariable nameVar = m_varOwner.getVariable("TOPLEVEL_COMPONENT");
    Object name = (nameVar == null) ? null : nameVar.getValue();
    // a list value names the component and its version: {"name","version"}
    if (name instanceof String[])
      name = String.join(":", (String[])name);
    OiiiCompInstallID chosen = null;
    Vector tl = getTopLevelEntries();
    for (int i = 0; i < tl.size() && chosen == null; i++)
    {
      OiiiStageCompInvEntry e = (OiiiStageCompInvEntry)tl.elementAt(i);
      String sInternal = e.getCompInstallID().getName();
      // An empty or missing name takes the first entry; otherwise the value must equal the install
      // ID name or that name plus ":" and the version, e.g. "db" or "db:11.2" (from {"db","11.2"})
      // for an entry db 11.2.
      if (name == null || name.toString().length() == 0 || name.toString().equals(sInternal) ||
          name.toString().equals(sInternal + ":" + e.getVersion()))
        chosen = e.getCompInstallID();
    }
    if (chosen == null)
    {
      // No entry matched: with no name given, a ToplevelComp that already holds an install ID is
      // kept and the page passes; anything else shows the error and returns false so the user
      // stays on the page.
      OiisVariable cur = m_varOwner.getVariable("ToplevelComp");
      if ((name == null || name.toString().length() == 0) && cur != null && cur.getValue() instanceof OiiiCompInstallID)
        return true;
      oracle.sysman.oii.oiif.oiifm.OiifmAlert.displayError(name + " is not a product of this stage.");
      return false;
    }
    OiisVariable v = m_varOwner.getVariable("ToplevelComp");
    // Both variables are set without validation, and each is skipped when the owner has no such
    // variable.
    if (v != null)
      v.setValueWithoutValidation(chosen);
    OiisVariable vs = m_varOwner.getVariable("ToplevelComps");
    if (vs != null)
      vs.setValueWithoutValidation(new OiiiCompInstallID[] {chosen});
    return true;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_SELECT_PRODUCT");
  }

  public int getNext()
  {
    return m_nextInd;
  }
}
