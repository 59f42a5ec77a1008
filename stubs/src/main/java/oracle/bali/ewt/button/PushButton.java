// Stand-in for the maker's UI library (newer package name): a push button.
package oracle.bali.ewt.button;

public class PushButton extends oracle.ewt.button.PushButton
{
  public PushButton(String text)
  {
    super(text);
  }
}
