/*
 * Collects dependency objects in the order added, keeping duplicates and nulls alike.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

/**
 * The components a patch applies to (OiisPatchDepObj).
 */
public class OiisPatchDeps implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Vector m_vDepObjs = new Vector();

  public OiisPatchDeps()
  {
  }

  public void addDepObj(OiisPatchDepObj oDep)
  {
    m_vDepObjs.addElement(oDep);
  }

  /**
   * Returns the held vector itself, so changes made by a caller alter this object.
   */
  public Vector getDepObjs()
  {
    return m_vDepObjs;
  }
}
