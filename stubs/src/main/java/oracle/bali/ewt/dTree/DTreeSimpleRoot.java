// Stand-in for the maker's UI library (newer package name): the hidden root of a tree.
package oracle.bali.ewt.dTree;

public class DTreeSimpleRoot extends oracle.ewt.dTree.DTreeSimpleRoot
{
}
