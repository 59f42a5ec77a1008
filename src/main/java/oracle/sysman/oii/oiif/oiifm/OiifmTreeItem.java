/*
 * Tree item that stores a font and an array of state images besides the label and icon kept by
 * DTreeSimpleParent.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.Font;
import java.awt.Image;

import oracle.ewt.dTree.DTreeSimpleParent;

/**
 * An item of an OiifmTree: a label with an icon, its own font, and items
 * below it. The images are the icons of its states (closed, open), the
 * first being the one shown.
 */
public class OiifmTreeItem extends DTreeSimpleParent
{
  private Font m_font;
  private Image[] m_images;

  public OiifmTreeItem(String sLabel, Image icon, Image[] images)
  {
    // When icon is null, the first of images is used; a null or empty array leaves the icon null.
    super(sLabel, (icon == null && images != null && images.length > 0) ? images[0] : icon);
    m_images = images;
  }

  public void setFont(Font font)
  {
    m_font = font;
  }

  public Font getFont()
  {
    return m_font;
  }

  public Image[] getImages()
  {
    // Returns the array given to the constructor, not a copy.
    return m_images;
  }
}
