/*
 * An OiixJarResourceBundle built with no bundles must give an empty key enumeration rather than
 * fail.
 */
package oracle.sysman.oii.oiix;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** A component's resources without any bundle, as for a jar that names no resources class. */
class OiixJarResourceBundleTest
{
  @Test
  void keysOfAChainWithoutBundlesAreEmpty()
  {
    assertFalse(new OiixJarResourceBundle().getKeys().hasMoreElements());
  }
}
