// Stand-in for the maker's library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

public class ProxyInfo 
{
}
