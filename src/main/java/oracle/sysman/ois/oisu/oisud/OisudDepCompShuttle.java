/*
 * Fills a two-list shuttle for one dependency group: the right list starts with the group's
 * dependees, the left with every other open component except the owning one. setValues later
 * compares the right list with the group by name, removes dependees that are no longer listed and
 * adds listed open components that are not yet in it. It then tells the registered listeners once
 * if anything changed. Names are the only link between list items and components, so two open
 * components with the same name are both added.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Frame;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurShuttle;

/**
 * Chooses the dependees of a dependency group among the open components (the component itself
 * excluded); setValues makes the group hold the chosen ones and tells the listeners.
 */
public class OisudDepCompShuttle extends OisurShuttle
{
  /**
   * Open components, which may be null; the name lookups and the additions in setValues both
   * search it.
   */
  private final OiscuUniqueVector m_oComponents;
  private final OiscsInstallComponent m_oComponent;
  private final Vector m_vListeners = new Vector();

  public OisudDepCompShuttle(Frame oFrame, OiscuUniqueVector oComponents, OiscsInstallComponent oComponent,
                             OiscsDepRule oRule, boolean bOrderable)
  {
    super(oFrame);
    m_oComponents = oComponents;
    m_oComponent = oComponent;
    setHeaderText(true, OisruUIResourceLoader.getString("S_DEP_AVAILABLE_COMPS"));
    setHeaderText(false, OisruUIResourceLoader.getString("S_DEP_SELECTED_COMPS"));
    isOrderable(bOrderable);
    Vector vFrom = new Vector();
    Vector vTo = new Vector();
    // Dependees are named through name(), so a dependee that is open shows the open component's
    // name.
    for (int i = 0; oRule != null && i < oRule.size(); i++)
      vTo.addElement(name(oRule.getDependeeComponentAt(i)));
    for (int i = 0; oComponents != null && i < oComponents.size(); i++)
    {
      OiscsInstallComponent c = (OiscsInstallComponent) oComponents.elementAt(i);
      // The identity check drops the owning component itself; the name check keeps a component
      // from appearing on both sides.
      if (c != oComponent && !vTo.contains(c.getName()))
        vFrom.addElement(c.getName());
    }
    setListOfShuttle(true, toArray(vFrom));
    setListOfShuttle(false, toArray(vTo));
  }

  private String name(OiiiCompInstallID oID)
  {
    // Falls back to the ID's own name when the dependee is not among the open components.
    OiscsInstallComponent c = OiscsDependencies.getComponent(oID, m_oComponents);
    return c != null ? c.getName() : oID.getName();
  }

  private static String[] toArray(Vector v)
  {
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    // Adding the same listener twice registers it once.
    if (!m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_vListeners.removeElement(l);
  }

  public void setEnabledGrid(boolean bEnable)
  {
    setEnabled(bEnable);
  }

  /**
   * Makes the group's dependees the chosen components; 0 when done.
   */
  public int setValues(OiscsDepRule oRule)
    throws OiscuCannotAddException, OiscuEnumException, OiscuCantModifyObjectExcpn
  {
    // Without a group or an owning component nothing changes, and 0 is still returned.
    if (oRule == null || m_oComponent == null)
      return 0;
    OiscsDependencies oDeps = m_oComponent.getDependencies();
    String[] asChosen = getItemOfList(false);
    boolean bChanged = false;
    // Walks backwards so that removing a dependee does not shift the indices still to be visited.
    for (int i = oRule.size() - 1; i >= 0; i--)
    {
      OiiiCompInstallID oID = oRule.getDependeeComponentAt(i);
      boolean bKeep = false;
      // A dependee is kept when any chosen name equals its resolved name.
      for (String s : asChosen)
        bKeep |= s.equals(name(oID));
      if (!bKeep)
      {
        try
        {
          oDeps.removeComponentFromRule(oRule.getName(), oID);
          bChanged = true;
        }
        catch (OiscuTextException e)
        {
          // A refused removal is logged and skipped, and the rest of the update continues.
          OiscuDebug.log(e);
        }
      }
    }
    for (String s : asChosen)
      for (int i = 0; m_oComponents != null && i < m_oComponents.size(); i++)
      {
        OiscsInstallComponent c = (OiscsInstallComponent) m_oComponents.elementAt(i);
        // Adds only components not yet in the group, so a dependee kept above is not added twice.
        // Example: group {A, B} with right list [B, C] removes A and adds the open component C.
        if (c.getName().equals(s) && oRule.findDependeeComponent(c.getID()) < 0)
        {
          oDeps.addComponentToRule(oRule, c);
          bChanged = true;
        }
      }
    // Listeners hear itemAdded once per call, and removals trigger it as well as additions.
    if (bChanged)
      for (int i = 0; i < m_vListeners.size(); i++)
        ((OisuaPropertyChangeListener) m_vListeners.elementAt(i)).itemAdded(m_oComponent, oRule);
    return 0;
  }
}
