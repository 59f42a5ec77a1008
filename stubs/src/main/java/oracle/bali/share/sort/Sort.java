// Stand-in for the maker's shared library: sorting.
package oracle.bali.share.sort;

public class Sort
{
  /** Sorts the first count entries of the array. */
  public static void qSort(Object[] data, int count, Comparator c)
  {
    java.util.Arrays.sort(data, 0, Math.min(count, data.length), c::compare);
  }
}
