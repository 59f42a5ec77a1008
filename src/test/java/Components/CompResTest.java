/*
 * Checks that a component's resource bundle is found by its package-qualified base name and that
 * two of its keys resolve to their English text.
 */
package Components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** A component's resource bundle, read by name the way the runtime's loader reads it. */
class CompResTest
{
  @Test
  void componentBundleLoadsByName()
  {
    // getBundle reads the dots as package separators and loads a class or properties file of that
    // name; Locale.ENGLISH picks an English bundle or falls back to the base one.
    ResourceBundle oBundle = ResourceBundle.getBundle(
        "Components.oracle.nginst.core.v13_9_1_0_3.resources.CompRes", Locale.ENGLISH);
    assertEquals("Typical", oBundle.getString("Typical_ALL"));
    assertEquals("Universal Installer Concepts Guide", oBundle.getString("GUIDE_ITEM_NAME_ALL"));
  }
}
