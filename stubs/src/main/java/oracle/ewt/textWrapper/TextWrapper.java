// Stand-in for the maker's UI library: how text is broken into lines.
package oracle.ewt.textWrapper;

public interface TextWrapper
{
  /** True to break lines between words. */
  boolean wrapsWords();
}
