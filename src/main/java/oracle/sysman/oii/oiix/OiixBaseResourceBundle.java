/*
 * Loads, once, the resource bundle named by a class name for one locale, and caches it. It uses
 * the class loader that defined that class, so the bundle is read from the same jar as the class.
 */
package oracle.sysman.oii.oiix;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The default resource bundle class packed into component jars: it gives the bundle of the
 * component's resource class for a language. The resource class is looked up through the jar
 * loaders that are open (see OiixJarClassLoader.getClass), so the bundle is found in the jar
 * that holds it.
 */
public class OiixBaseResourceBundle implements OiixJarResourceIF
{
   private String m_sClassName;
   private Locale m_locale;
   private ResourceBundle m_bundle;

   public OiixBaseResourceBundle(String sClassName, Locale l)
   {
      m_sClassName = sClassName;
      // A null locale is replaced by OiixLanguage.getDefaultLocale(), so m_locale is never null.
      m_locale = l == null ? OiixLanguage.getDefaultLocale() : l;
   }

   public synchronized ResourceBundle getJarBundle()
   {
      if (m_bundle != null)
         return m_bundle;
      ClassLoader cl = null;
      try
      {
         cl = OiixJarClassLoader.getClass(m_sClassName).getClassLoader();
      }
      catch (ClassNotFoundException e)
      {
         // When the class cannot be found through the open jar loaders, the loader of this class
         // is tried instead.
         cl = getClass().getClassLoader();
      }
      // A null loader means the bootstrap loader, which is replaced by the system loader before
      // getBundle is called.
      if (cl == null)
         cl = ClassLoader.getSystemClassLoader();
      m_bundle = ResourceBundle.getBundle(m_sClassName, m_locale, cl);
      return m_bundle;
   }
}
