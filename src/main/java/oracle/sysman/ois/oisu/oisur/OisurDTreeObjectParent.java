/*
 * Tree node with a label and icon that also holds an arbitrary object, which can be read or
 * replaced after the node is built.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Image;

import oracle.ewt.dTree.DTreeSimpleParent;

/**
 * A tree item carrying the object it shows.
 */
public class OisurDTreeObjectParent extends DTreeSimpleParent
{
  private Object m_oObject;

  public OisurDTreeObjectParent(Object oObject, String sLabel, Image oIcon)
  {
    super(sLabel, oIcon);
    m_oObject = oObject;
  }

  public Object getObject()
  {
    return m_oObject;
  }

  public void setObject(Object oObject)
  {
    m_oObject = oObject;
  }
}
