/*
 * Resolves logical image keys to AWT images. Each instance loads the "<package>.<facility>Img"
 * resource bundle for its locale when it is built, maps a key to a classpath path through that
 * bundle, and passes the URL and the container to OivruImageLoader. The static helpers use
 * facility "Oivru" and so read the OivruImg bundle. A missing key, null container or unresolved
 * path each gives null, but a missing bundle throws from the constructor.
 */
package oracle.sysman.oiv.oivr.oivru;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.oiv.oivu.OivuResourceBundle;

/* Loads the images used in the installer.
 *
 * Image paths are looked up by key in the "<facility>Img" resource bundle
 * of the current package.
 */

public class OivruImage {
    // ---------------- variables ---------------- 

    private ResourceBundle m_bundle;
    private Container m_imgCont;

    /**
     * Base of the bundle name: setPackage appends ".<facility>Img", so facility "Oivru" yields
     * oracle.sysman.oiv.oivr.oivru.OivruImg.
     */
    private String m_package = "oracle.sysman.oiv.oivr.oivru";
 
    private Locale m_locale = Locale.getDefault();
    private String m_facility;

    // ---------------- constructors ---------------- 

    public OivruImage(Container imgCont, String facility) {
        this(imgCont, Locale.getDefault(), facility);
    }

    public OivruImage(Container imgCont, Locale locale, String facility) {
        m_imgCont = imgCont;
        if (locale != null) {
            m_locale = locale;
        }
        
        m_facility = facility;

        // Loads m_bundle at once so getImage never reads it unset; a missing bundle throws
        // MissingResourceException out of the constructor.
        setPackage(getPackage());
    }

    // ---------------- methods ---------------- 

    public Image getImage(String key, boolean bTrack) {
        String imgStr = null;

        try {
            imgStr = m_bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }

        return getImageFromString(imgStr, bTrack);
    }

    private Image getImageFromString(String imgStr, boolean bTrack) {
        if (m_imgCont == null) {
            return null;
        }
        
        // find the resource from the classpath
        Class baseClass = getClass();

        // Resolved through this class on the classpath; the bundle values begin with "/", so they
        // are absolute resource paths.
        URL url = baseClass.getResource(imgStr);
        if (url == null) {
            return null;
        }
        
        return OivruImageLoader.getImage(m_imgCont, url, bTrack);
    }

    public synchronized String getPackage() {
        return m_package;
    }

    // throws MissingResourceException if the Bundle is not found.
    public synchronized void setPackage(String packageName) throws MissingResourceException {
        m_package = packageName;
        String resourceString = m_package + "." + m_facility + "Img";
       m_bundle = ResourceBundle.getBundle(resourceString, m_locale);
    }

    public static Image getImage(Container container, String sImageID) {
        return getImage(container, sImageID, true);
    }

    public static Image getImage(Container container, String sImageID, boolean bTrack) {
        try {
            // Each call builds a new instance and repeats the bundle lookup; a
            // MissingResourceException is not caught here and reaches the caller.
            OivruImage imgBundle = new OivruImage(container, "Oivru");
            Image image = imgBundle.getImage(sImageID,bTrack);
    
            imgBundle = null;
            
            return image;
        } catch (OutOfMemoryError errorOutOfMemory) {
            //
            // since we're out of memory, just display a message
            //
            OisuaAlerter oAlert = new OisuaAlerter((Frame)null);
            // Only OutOfMemoryError is handled: an alert is shown and disposed, and the caller
            // gets null as for any other failure.
            oAlert.displayProgressMessage(OivuResourceBundle.getString("S_NOT_ENOUGH_MEMORY_FOR_OPERATION"),
                OivuResourceBundle.getString("S_ERROR"),
                0,
                1);
            oAlert.dispose();
            
            return null;
        }
    }
}
