/*
 * Interns component IDs in one lazily created, process-wide instance. get returns the first stored
 * ID that equals the given one under OiiiCompInstallID's equals and hashCode, so equal IDs read
 * from many files can share one object.
 */
package oracle.sysman.oii.oiii;

import java.util.Hashtable;

/**
 * Shares one object per distinct component ID while inventories are read.
 */
public class OiiiCompIDPool
{
  private static OiiiCompIDPool s_instance = null;

  private Hashtable m_pool = new Hashtable();

  private OiiiCompIDPool()
  {
  }

  public static synchronized OiiiCompIDPool getInstance()
  {
    if (s_instance == null)
      s_instance = new OiiiCompIDPool();
    return s_instance;
  }

  /**
   * Returns the pooled ID equal to cid, adding cid when there is none.
   */
  public synchronized OiiiCompInstallID get(OiiiCompInstallID cid)
  {
    OiiiCompInstallID pooled = (OiiiCompInstallID)m_pool.get(cid);
    if (pooled == null)
    {
      // The ID maps to itself, so later equal IDs get back this same instance.
      m_pool.put(cid, cid);
      pooled = cid;
    }
    return pooled;
  }

  public synchronized void clearPool()
  {
    m_pool.clear();
  }
}
