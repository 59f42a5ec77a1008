// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

/** A connection to the collector's server or proxy could not be made. */
public class ConnectionException extends Exception
{
  public ConnectionException(String sMsg)
  {
    super(sMsg);
  }
}
