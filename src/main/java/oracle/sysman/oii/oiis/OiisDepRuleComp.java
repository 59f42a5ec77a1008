/*
 * Records, for one dependee in one install type's rule property, the component ID, whether it is
 * selected, and the internal name of the install type to use for it. Every field is settable, so a
 * selection can be changed in place.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * One dependee of a dependency rule within an install type: whether it is selected, and the
 * install type it is installed with.
 */
public class OiisDepRuleComp implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiCompInstallID m_comp;
  private boolean           m_bSelected;
  private String            m_sDepModeName;

  public OiisDepRuleComp(OiiiCompInstallID comp, boolean bSelected, String sDepModeName)
  {
    m_comp = comp;
    m_bSelected = bSelected;
    m_sDepModeName = sDepModeName;
  }

  public OiiiCompInstallID getComp()        { return m_comp; }
  public void setComp(OiiiCompInstallID c)  { m_comp = c; }
  public boolean getSelected()              { return m_bSelected; }
  public void setSelected(boolean b)        { m_bSelected = b; }
  public String getDepModeName()            { return m_sDepModeName; }
  public void setDepModeName(String s)      { m_sDepModeName = s; }

  public String toString()
  {
    // Gives the ID's text, then selected or not selected, then the install type name, which prints
    // as null when none is set.
    return m_comp + (m_bSelected ? " selected " : " not selected ") + m_sDepModeName;
  }
}
