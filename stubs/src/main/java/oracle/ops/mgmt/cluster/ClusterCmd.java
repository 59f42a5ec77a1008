// Stand-in for the maker's library (written from this project's calls).
package oracle.ops.mgmt.cluster;

public class ClusterCmd 
{
}
