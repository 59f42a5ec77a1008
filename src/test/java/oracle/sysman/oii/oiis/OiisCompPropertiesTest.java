/*
 * Serializes component properties that hold a jar info into a byte array with the standard object
 * streams, reads them back, and checks that the jar info's context class survives the round trip.
 */
package oracle.sysman.oii.oiis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** Component properties written and read back as serialized objects. */
class OiisCompPropertiesTest
{
  @Test
  void propertiesWithAJarInfoAreSerializedAndReadBack() throws Exception
  {
    OiisCompJarInfo oInfo = new OiisCompJarInfo();
    oInfo.setContextClass("Components.demo.v1_0.CompContext");
    // A null component ID is enough here, since only the jar info is checked.
    OiisCompProperties oProps = new OiisCompProperties(null);
    oProps.setCompJarInfo(oInfo);

    ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
    try (ObjectOutputStream oOut = new ObjectOutputStream(oBytes))
    {
      oOut.writeObject(oProps);
    }
    // Reads from the bytes just written, so no file is involved.
    OiisCompProperties oRead = (OiisCompProperties) new ObjectInputStream(
        new ByteArrayInputStream(oBytes.toByteArray())).readObject();

    assertEquals("Components.demo.v1_0.CompContext", oRead.getCompJarInfo().getContextClass());
  }
}
