/*
 * Keeps per-home read state for an Oracle home of a remote node: two flags that callers set once
 * the home's properties or components have been read, and an inventory home info object stored
 * through setInvInfo.
 */
package oracle.sysman.oii.oiii;

/**
 * An Oracle home as listed in the inventory of a remote cluster node; remembers whether its
 * properties and components were read yet, and the components read.
 */
public class OiiiRemoteHome extends OiiiOracleHomeInfo
{
  /**
   * Both flags start false, so a new home reads as not loaded until a caller sets them.
   */
  private boolean m_bHomePropsRead = false;
  private boolean m_bCompsRead = false;
  private OiiiInvHomeInfo m_invInfo;

  public OiiiRemoteHome(String sLocation)
  {
    super(-1, sLocation, 0, true);
  }

  public boolean isHomePropsRead()
  {
    return m_bHomePropsRead;
  }

  public void setHomePropsRead(boolean b)
  {
    m_bHomePropsRead = b;
  }

  public boolean isCompsRead()
  {
    return m_bCompsRead;
  }

  public void setCompsRead(boolean b)
  {
    m_bCompsRead = b;
  }

  public void setInvInfo(OiiiInvHomeInfo invInfo)
  {
    m_invInfo = invInfo;
  }
}
