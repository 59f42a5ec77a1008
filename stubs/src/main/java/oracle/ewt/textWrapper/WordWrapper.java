// Stand-in for the maker's UI library: breaks text into lines between words.
package oracle.ewt.textWrapper;

public class WordWrapper implements TextWrapper
{
  private static final WordWrapper s_wrapper = new WordWrapper();

  public static TextWrapper getTextWrapper()
  {
    return s_wrapper;
  }

  public boolean wrapsWords()
  {
    return true;
  }
}
