// Stand-in for the maker's UI library (newer package name): a push button.
package oracle.bali.ewt.button;

import java.awt.Image;

public class PushButton extends oracle.ewt.button.PushButton
{
  public PushButton()
  {
  }

  public PushButton(String text)
  {
    super(text);
  }

  public PushButton(Image image)
  {
    super(image);
  }
}
