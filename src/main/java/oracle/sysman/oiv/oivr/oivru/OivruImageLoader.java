/*
 * Gets an image from the container's toolkit and, when bTrack is set, blocks on a MediaTracker
 * until it has loaded or failed.
 */
package oracle.sysman.oiv.oivr.oivru;

import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads an image for the disk maker from a URL through the toolkit of a container; when asked
 * to, waits until the image is fully loaded.
 */
public class OivruImageLoader
{
  public static Image getImage(Container oCont, URL oURL, boolean bTrack)
  {
    // A null container or URL yields null instead of an exception.
    if (oCont == null || oURL == null)
      return null;
    Toolkit tk = oCont.getToolkit();
    if (tk == null)
      tk = Toolkit.getDefaultToolkit();
    Image img = tk.getImage(oURL);
    if (img != null && bTrack)
    {
      MediaTracker mt = new MediaTracker(oCont);
      mt.addImage(img, 0);
      try
      {
        mt.waitForID(0);
      }
      catch (InterruptedException e)
      {
        // Restores the interrupt flag, then falls through to the error check below, so a partly
        // loaded image may be returned.
        Thread.currentThread().interrupt();
      }
      // A failed load returns null, not a broken image.
      if (mt.isErrorID(0))
        return null;
    }
    return img;
  }
}
