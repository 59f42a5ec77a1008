// Stand-in for the maker's library (written from this project's calls).
package oracle.sysman.ccr.netmgr;

public class EndPoint 
{
}
