// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

/** A setting of the network configuration is out of range. */
public class InvalidValueException extends Exception
{
  public InvalidValueException(String sMsg)
  {
    super(sMsg);
  }
}
