/*
 * Chooses the install inventory writer from the next-gen check, so callers get the next-gen writer
 * in a next-gen run and the XML writer otherwise, without naming either.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;

import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Picks the install inventory writer: the next-gen writer when running next-gen, else the XML
 * writer.
 */
public class OiiiWriterFactory
{
  public static OiiiInstallInventoryWriter getInstallInventoryWriter() throws IOException
  {
    if (OiixNextGenUtil.isNextGen())
      return OiiiNextGenInstallWriter.getWriter();
    return OiiiInstallXMLWriter.getWriter();
  }
}
