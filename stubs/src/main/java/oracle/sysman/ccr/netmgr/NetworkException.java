// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.netmgr;

/** The network failed while talking to the collector's server. */
public class NetworkException extends Exception
{
}
