// Stand-in for the maker's shared library: orders two objects (negative, 0, positive).
package oracle.bali.share.sort;

public interface Comparator
{
  int compare(Object a, Object b);
}
