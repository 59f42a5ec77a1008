/*
 * Maps an id to a GIF resource named after the bundle and looked up relative to this class's
 * package.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * The images of an image bundle: images/&lt;bundle&gt;_&lt;id&gt;.gif beside this
 * class on the class path.
 */
public class OiifmImage
{
  private Component m_comp;
  private String m_sBundle;

  public OiifmImage(Component comp, String sBundle)
  {
    m_comp = comp;
    m_sBundle = sBundle;
  }

  /** the image of that id; null when the bundle has none */
  public Image getImage(String sId)
  {
    // The path has no leading slash, so it resolves under this package: bundle "wiz" and id "logo"
    // give images/wiz_logo.gif, and a missing resource gives null.
    URL url = OiifmImage.class.getResource("images/" + m_sBundle + "_" + sId + ".gif");
    if (url == null)
      return null;
    return Toolkit.getDefaultToolkit().getImage(url);
  }
}
