/*
 * Chooses which install inventory reader to use from whether the installer runs next-gen.
 */
package oracle.sysman.oii.oiii;

import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Picks the install inventory reader: the next-gen reader (which reads next-gen homes through
 * their metadata and everything else as XML) when running next-gen, else the XML reader.
 */
public class OiiiReaderFactory
{
  public static OiiiInstallInventoryReader getInstallInvReader()
  {
    // The check is made on every call, not cached.
    if (OiixNextGenUtil.isNextGen())
      return OiiiNextGenInstallReader.getReader();
    return OiiiInstallXMLReader.getReader();
  }
}
