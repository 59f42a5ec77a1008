/*
 * A contract for persisting the parts of an inventory. Each part can be written with or without an
 * explicit OiiiInstallAreaControl, per-home writes take the home's index, and writeAll and
 * writeDirty cover several parts at once.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;

/**
 * Writes the install inventory: the home list of the central inventory and, per home, the
 * components and libraries files.
 */
public interface OiiiInstallInventoryWriter
{
  void writeHomes() throws IOException;

  void writeHomes(OiiiInstallAreaControl iac) throws IOException;

  void writeComps(int homeIndex) throws IOException;

  void writeComps(int homeIndex, OiiiInstallAreaControl iac) throws IOException;

  void writeLibs(int homeIndex) throws IOException;

  void writeLibs(int homeIndex, OiiiInstallAreaControl iac) throws IOException;

  void writeAll() throws IOException;

  void writeDirty() throws IOException;
}
