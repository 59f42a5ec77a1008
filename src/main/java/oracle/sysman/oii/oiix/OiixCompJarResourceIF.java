/*
 * Declares how a component jar's bundles are read: its own bundle, a bundle for a given locale,
 * and a setter that installs a bundle supplied from outside.
 */
package oracle.sysman.oii.oiix;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The resources of a component jar: its bundle, its bundle for a language, and the bundle given
 * to it from outside (translations shipped apart).
 */
public interface OiixCompJarResourceIF
{
   public ResourceBundle getJarBundle();

   public ResourceBundle getLanguageBundle(Locale l);

   public void setJarBundle(OiixJarResourceBundle bundle);
}
