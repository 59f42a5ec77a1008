package oracle.sysman.ois.oisr.oisru;

import java.awt.Container;
import java.awt.Image;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The OisruImage class loads images whose resource paths are listed in
 * the facility's image resource bundle.
 */
public class OisruImage
{
   /**
   @param imgCont - Container used to load images
   @param facility - facility used to get image
   */
   public OisruImage(Container imgCont, String facility)
   { this(imgCont,Locale.getDefault(),facility); }

   /**
   @param imgCont - Container used to load images
   @param locale - Locale to use when obtaining the bundle; the default is kept if null
   @param facility - facility used to get image
   */
   public OisruImage(Container imgCont, Locale locale, String facility)
   {
      m_imgCont = imgCont;
      // A null locale keeps the default set in the field.
      if ( locale != null ) m_locale = locale;

      m_facility = facility;
      // Loads the bundle for the default package; a missing bundle throws MissingResourceException
      // out of the constructor.
      setPackage(getPackage());
   }

   /**
   If the image is not found a null image is returned.
   @param key - name of the image to load
   @param bTrack - whether the image loading is tracked
   @return image, or null if it can't be loaded
   */
   public Image getImage(String key, boolean bTrack)
   {
      String imgStr = null;
      try
      {
         // A missing key yields null rather than an exception.
         imgStr =  m_bundle.getString(key);
      }
      catch (MissingResourceException e)
      {
         return null;
      }
      return getImageFromString(imgStr,bTrack);
   }

   /**
   @return image from image string
   */
   private Image getImageFromString(String imgStr,boolean bTrack)
   {
      // Without a container nothing can be loaded, so null is returned.
      if ( m_imgCont == null ) return null;
      Class baseClass = getClass();
      // Resolved against this class's package unless the path starts with "/", as in the sample
      // entries; a missing resource gives null.
      URL url = baseClass.getResource(imgStr);
      if ( url == null ) return null;
      return OisruImageLoader.getImage(m_imgCont,url,bTrack);
   }

   public synchronized String getPackage() { return m_package; }

   /**
    * Changing the package reloads the bundle named package + "." + facility + "Img".
    */
   public synchronized void setPackage(String packageName) throws MissingResourceException
   {
      m_package = packageName;
      String resourceString = m_package + "." + m_facility + "Img";
      m_bundle = ResourceBundle.getBundle(resourceString,m_locale);
   }

   //
   // examples
   // **********************************
   // packageName=com.foo.bar
   // facility=myapp
   //
   // ResourceBundles would be
   //
   // com.foo.bar.myappImg
   // com.foo.bar.myappImg_en
   // com.foo.bar.myappImg_en_US
   //
   // A sample for a properties file is (myappImg.properties)
   //
   /*
   ---------------------------------------------------------
   button1=/image/button1.gif
   button2=/image/button2.jpg
   ---------------------------------------------------------
   */

   private Container m_imgCont;
   private ResourceBundle m_bundle;
   private String m_package = "oracle.sysman.ois.oisr.oisru";
   private Locale   m_locale = Locale.getDefault();
   private String   m_facility;
}
