// Stand-in for the maker's UI library (newer package name): window helpers.
package oracle.bali.ewt.util;

public class WindowUtils extends oracle.ewt.util.WindowUtils
{
}
