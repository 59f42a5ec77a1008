/*
 * Looks up message IDs in OisrbResourceLoader with marker arguments. Each result must contain
 * every non-null argument, must leave no brace and no null in the text, and must not be the ID
 * itself.
 */
package oracle.sysman.ois.oisr.oisrb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Messages of the bundle read with the arguments their callers pass: each argument shows, and no
 * placeholder is left (null stands where the callers pass nothing in that place).
 */
class OisrbResourceTest
{
  @Test
  void messagesShowEveryArgumentTheirCallersPass()
  {
    // Each row is an ID followed by its arguments in order; a null holds a position that callers
    // leave empty.
    String[][] aCases = {
      {"S_STAGE_IO_EXCEPTION", "<stage>"},
      {"S_ACATALOG_LIB_NOT_FOUND", "<lib>", "<catalog>"},
      {"S_ILLEGAL_FUNCTION_NAME", "<function>", null},
      {"S_ILLEGAL_ALIAS_RAW", "<alias>", null},
      {"S_LIBRARY_NOT_IN_CATALOG", null, "<lib>"},
      {"S_PARTOF_ANOTHER_RULE", "<dependee>"},
      {"S_OLDER_INSTALLER_DETECTED", "<installer>", "<needed>"},
      {"S_VRF_AUTOLAUNCHVAR_ILLEGALTYPE", "<var>", "<arg>", "<mode>", "<tool>", "<type>"},
      {"S_VRF_AUTOLAUNCHVAR_NOTBOOLEAN", "<var>", "<tool>"},
      {"S_LOCATION_CAN_NOT_WRITE_INTO_DIRETORY", "<dir>"},
      {"S_LOCATION_CAN_NOT_WRITE_INTO_DIRECTORY_1", "<dir>"},
      {"S_TEXT_MISSING_SECTION", "<section>"},
      {"S_ACATALOG_ALIAS_EXISTS", "<alias>"},
      {"S_TEXT_DEPENDEE_PLATFORMS_NOT_VALID", "<line>", "<dependee>"}};
    for (String[] c : aCases)
    {
      // copyOfRange drops the ID, so the row for S_ACATALOG_LIB_NOT_FOUND passes <lib> and
      // <catalog> as the message's two arguments.
      String s = OisrbResourceLoader.getString(c[0], Arrays.copyOfRange(c, 1, c.length));
      // A leftover { would be an unfilled placeholder, null would be a null argument printed as
      // text, and the bare ID would mean the lookup found no message.
      assertFalse(s.contains("{") || s.contains("null") || s.equals(c[0]), c[0] + ": " + s);
      for (int i = 1; i < c.length; i++)
        assertTrue(c[i] == null || s.contains(c[i]), c[0] + ": " + s);
    }
  }
}
