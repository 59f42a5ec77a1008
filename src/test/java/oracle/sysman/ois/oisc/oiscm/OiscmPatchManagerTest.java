/*
 * Opens the current directory as a patch location with a manager built on null, expecting no
 * patches back and an error written into the buffer the caller passed.
 */
package oracle.sysman.ois.oisc.oiscm;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

import org.junit.jupiter.api.Test;

/** Opening patches by their locations. */
class OiscmPatchManagerTest
{
  @Test
  void theErrorsOfLocationsThatCannotBeOpenedReachTheCaller()
  {
    Vector vLocations = new Vector();
    vLocations.addElement(".");
    StringBuffer sErrors = new StringBuffer();

    assertNull(new OiscmPatchManager(null).openPatches(vLocations, false, sErrors));
    // The expected text is the localized message, one space, then the location exactly as given.
    assertTrue(sErrors.toString().contains(OisrbResourceLoader.getString("S_ILLEGAL_PATCH_LOCATION") + " ."), sErrors.toString());
  }
}
