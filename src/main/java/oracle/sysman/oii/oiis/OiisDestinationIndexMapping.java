/*
 * Gives each destination volume a number equal to its position in an internal list, assigned in
 * first-seen order, and maps numbers back to names.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

/**
 * Numbers the destination volumes (e.g. %ORACLE_HOME%) files of a component go to.
 */
public class OiisDestinationIndexMapping implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Vector m_vDests = new Vector();

  public OiisDestinationIndexMapping()
  {
  }

  /**
   * The index of the destination, added when not yet known.
   */
  public int getDestinationIndex(String sDest)
  {
    // Equality is by equals, so asking for A, B, A gives 0, 1, 0; indexes never change because
    // entries are never removed.
    int i = m_vDests.indexOf(sDest);
    if (i < 0)
    {
      m_vDests.addElement(sDest);
      i = m_vDests.size() - 1;
    }
    return i;
  }

  public String getDestination(int iIndex)
  {
    // An index not yet handed out throws ArrayIndexOutOfBoundsException from Vector.elementAt.
    return (String) m_vDests.elementAt(iIndex);
  }

  public int size()
  {
    return m_vDests.size();
  }
}
