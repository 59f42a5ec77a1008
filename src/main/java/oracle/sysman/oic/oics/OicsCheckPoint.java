/*
 * In-memory checkpoint node implementing OicsICheckPoint. The property and child lists are created
 * on first add, so their getters return null until then. Properties are unique by name, while
 * children are appended without checks.
 */
package oracle.sysman.oic.oics;

import java.util.List;
import java.util.Vector;

/**
 * A checkpoint: name, description, level, state, properties and child checkpoints. A new
 * checkpoint is in state START (1).
 */
public class OicsCheckPoint implements OicsICheckPoint
{
  private String m_sName;
  private String m_sDesc;
  private int    m_iLevel;
  /**
   * 1 is the START state of OicsICheckPoint.
   */
  private int    m_iState = 1;
  private Vector m_vProperties = null;
  private Vector m_vChildren = null;

  public OicsCheckPoint(String sName, String sDesc, int iLevel)
  {
    m_sName = sName;
    m_sDesc = sDesc;
    m_iLevel = iLevel;
  }

  public String getCheckPointName()
  {
    return m_sName;
  }

  public void setCheckPointName(String sName)
  {
    m_sName = sName;
  }

  public String getCheckPointDesc()
  {
    return m_sDesc;
  }

  public void setCheckPointDesc(String sDesc)
  {
    m_sDesc = sDesc;
  }

  public int getCheckPointLevel()
  {
    return m_iLevel;
  }

  public void setCheckPointLevel(int iLevel)
  {
    m_iLevel = iLevel;
  }

  public int getCheckPointState()
  {
    return m_iState;
  }

  public void setCheckPointState(int iState)
  {
    m_iState = iState;
  }

  public List getAllCheckPointProperties()
  {
    // The live list is returned, not a copy.
    return m_vProperties;
  }

  public void addCheckPointProperty(OicsICheckPointProperty oProp)
  {
    if (m_vProperties == null)
      m_vProperties = new Vector();
    for (int i = 0; i < m_vProperties.size(); i++)
    {
      OicsICheckPointProperty oOld = (OicsICheckPointProperty) m_vProperties.get(i);
      // A property with the same non-null name is replaced at its old position, so order is kept;
      // a property whose name is null is always appended.
      if (oOld.getName() != null && oOld.getName().equals(oProp.getName()))
      {
        m_vProperties.set(i, oProp);
        return;
      }
    }
    m_vProperties.add(oProp);
  }

  public List getChildCheckPoints()
  {
    return m_vChildren;
  }

  public void addChildCheckPoint(OicsICheckPoint oChild)
  {
    if (m_vChildren == null)
      m_vChildren = new Vector();
    // No duplicate check is made, so the same child added twice appears twice.
    m_vChildren.add(oChild);
  }
}
