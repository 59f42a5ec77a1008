package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.sysman.oii.oiis.OiisFileEntry;

import org.junit.jupiter.api.Test;

/**
 * File entries of a component's file map: an entry read back from a staged file group, and an
 * entry of a plain text file map.
 */
class OiscsFileEntryTest
{
  @Test
  void aFileMadeOfAStagedEntryKeepsItsPermissions()
  {
    OiscsFile f = new OiscsFile(new OiisFileEntry("lib/run.sh", "%ORACLE_HOME%/bin/run.sh", "755", 10, false));
    assertEquals("755", f.getPermission());
  }

  @Test
  void anEntryWithoutDestinationGoesUnderTheProductHomeByItsSourceName()
  {
    OiscsAsciiFileMapEntry e = new OiscsAsciiFileMapEntry("group1", null, "run.sh", null, false);
    assertEquals("/%PROD_HOME%/run.sh", e.getDest());
  }
}
