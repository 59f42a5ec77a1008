// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.netmgr;

/** The collector's server answered with an HTTP error status. */
public class HTTPServerException extends Exception
{
  private final int m_iStatus;

  public HTTPServerException(int iStatus, String sMsg)
  {
    super(sMsg);
    m_iStatus = iStatus;
  }
}
