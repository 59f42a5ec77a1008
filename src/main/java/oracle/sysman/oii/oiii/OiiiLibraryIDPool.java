/*
 * A lazily created singleton whose synchronized get interns IDs: the first ID stored for a key is
 * returned for every later equal ID until clearPool drops them all.
 */
package oracle.sysman.oii.oiii;

import java.util.Hashtable;

/**
 * Shares one object per distinct library ID while inventories are read.
 */
public class OiiiLibraryIDPool
{
  private static OiiiLibraryIDPool s_instance = null;

  private Hashtable m_pool = new Hashtable();

  private OiiiLibraryIDPool()
  {
  }

  public static synchronized OiiiLibraryIDPool getInstance()
  {
    if (s_instance == null)
      s_instance = new OiiiLibraryIDPool();
    return s_instance;
  }

  /**
   * Returns the pooled ID equal to lid, adding lid when there is none.
   */
  public synchronized OiiiLibraryID get(OiiiLibraryID lid)
  {
    // The lookup uses the ID's equals and hashCode, so the platforms must match as well.
    OiiiLibraryID pooled = (OiiiLibraryID)m_pool.get(lid);
    if (pooled == null)
    {
      m_pool.put(lid, lid);
      pooled = lid;
    }
    return pooled;
  }

  public synchronized void clearPool()
  {
    m_pool.clear();
  }
}
