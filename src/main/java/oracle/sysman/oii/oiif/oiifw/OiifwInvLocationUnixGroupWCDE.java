/*
 * A page with two in/out elements, InventoryLocation and UnixGroup. validate checks only the
 * group: it compares the entered name with the current user's Unix groups. If nothing matches it
 * shows an error alert and returns false, which keeps the page from passing. The inventory path
 * gets no check here.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * On a machine without a central inventory: the page of the inventory
 * directory (INVENTORY_LOCATION) and of the group that owns it
 * (UNIX_GROUP_NAME), which must be one of the user's groups.
 */
public class OiifwInvLocationUnixGroupWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;

  public OiifwInvLocationUnixGroupWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("InventoryLocation", "INVENTORY_LOCATION"));
    m_dlgInOutElems.addElement(new OiisDlgInOutElem("UnixGroup", "UNIX_GROUP_NAME"));
    setHelpKey("OiifwInvLocationUnixGroupWCDE");
    m_nextInd = nextInd;
  }

  public boolean validate() throws OiifbCancelException
  {
    OiisVariable v = m_varOwner.getVariable("UNIX_GROUP_NAME");
    Object group = (v == null) ? null : v.getValue();
    // An unset or empty group passes; the membership check applies only when a name was given.
    if (group == null || group.toString().length() == 0)
      return true;
    String[] groups = OiixEnvironmentOps.getUnixGroups();
    // The comparison is exact and case-sensitive, so "staff" against the list ["Staff", "dba"]
    // fails; a null group list matches nothing.
    for (int i = 0; groups != null && i < groups.length; i++)
      if (group.toString().equals(groups[i]))
        return true;
    // The error is shown to the user before the page is refused.
    oracle.sysman.oii.oiif.oiifm.OiifmAlert.displayError("The user is not a member of the group " + group + ".");
    return false;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_INVENTORY_LOC");
  }

  public int getNext()
  {
    return m_nextInd;
  }
}
