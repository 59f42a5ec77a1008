// Stand-in for the maker's UI library: shows an image.
package oracle.ewt.imageCanvas;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ImageCanvas extends JLabel
{
  public ImageCanvas(Image image)
  {
    setImage(image);
  }

  public void setImage(Image image)
  {
    setIcon(image == null ? null : new ImageIcon(image));
  }
}
