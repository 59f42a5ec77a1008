/*
 * Gives callers an abstract writer for a home's properties file; the factory always returns the
 * XML writer.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;

/**
 * Writes the properties file of an Oracle home (oraclehomeproperties.xml).
 */
public abstract class OiiiOracleHomeInfoWriter
{
  protected OiiiOracleHomeInfoWriter()
  {
  }

  /**
   * The writer of the home's properties into the file at sPath.
   */
  public static OiiiOracleHomeInfoWriter getOracleHomeInfoWriter(OiiiOracleHomeInfo ohi, String sPath)
  {
    // The XML writer is the only kind returned.
    return new OiiiOracleHomeInfoXMLWriter(ohi, sPath);
  }

  /**
   * Writes the home's properties, keeping what the existing file holds otherwise.
   */
  abstract void updateHomeProperties() throws IOException;
}
