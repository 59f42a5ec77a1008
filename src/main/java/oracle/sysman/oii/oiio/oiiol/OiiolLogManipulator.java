/*
 * Contract for an action log, written in the order startWrite, addEntry for each action, close,
 * and read back through the getEntries methods, with markCurrentEntry recording progress between
 * reads.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A log of the actions an install ran (OiiolActionLogEntry), written while
 * installing and read back to undo them at deinstall.
 */
public interface OiiolLogManipulator
{
  /** the file the log is kept in */
  String getLogFileName();

  /** the entries in the order they were written */
  Enumeration getEntries() throws IOException;

  /** the entries to run again at install, in the order they were written */
  Enumeration getEntriesForInstall() throws IOException;

  /** the entries to undo at deinstall, last written first */
  Enumeration getEntriesForDeinstall() throws IOException;

  /** marks the entry last read as done, so a later read starts after it */
  void markCurrentEntry() throws IOException;

  /** starts a new log, dropping an old one */
  void startWrite() throws IOException;

  /**
   * Appends one entry after those added since startWrite.
   */
  void addEntry(OiiolActionLogEntry oEntry) throws IOException;

  /** ends the writing of the log */
  void close() throws IOException;
}
