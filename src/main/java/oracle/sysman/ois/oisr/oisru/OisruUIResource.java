/*
 * Serves window texts as a class-based ResourceBundle. Its entries come from a properties file
 * read once in the constructor, and both lookups and key listing go straight to that Properties
 * object.
 */
package oracle.sysman.ois.oisr.oisru;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The bundle of window texts. Its entries are read from OisruUIResource.txt
 * (properties format) beside this class; the class also anchors the help
 * files under oisru/help.
 */
public class OisruUIResource extends ResourceBundle
{
  private final Properties m_oTexts = new Properties();

  public OisruUIResource()
  {
    // The relative name resolves in this class's package.
    InputStream in = OisruUIResource.class.getResourceAsStream("OisruUIResource.txt");
    // Without the file the bundle stays empty. handleGetObject then returns null for every key, so
    // ResourceBundle.getString throws MissingResourceException, which OisruUIResourceLoader turns
    // into the key.
    if (in != null)
    {
      try
      {
        // A read error keeps whatever entries were loaded before it.
        m_oTexts.load(in);
      }
      catch (IOException e)
      {
      }
      finally
      {
        // The stream is closed whether or not loading failed.
        try { in.close(); } catch (IOException e) { }
      }
    }
  }

  protected Object handleGetObject(String sKey)
  {
    return m_oTexts.getProperty(sKey);
  }

  public Enumeration getKeys()
  {
    // Lists only this bundle's own keys, not those of a parent bundle.
    return m_oTexts.propertyNames();
  }
}
