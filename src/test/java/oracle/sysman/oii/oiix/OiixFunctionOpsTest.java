/*
 * Checks that two expression string functions handle empty input: charAt returns an empty string
 * and replaceStr with an empty search string returns the input.
 */
package oracle.sysman.oii.oiix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/** String functions of the installer's expressions on empty input. */
class OiixFunctionOpsTest
{
  @Test
  void charAtOfAnEmptyStringIsEmpty()
  {
    // Index 0 of an empty string must give "" rather than an index exception.
    assertEquals("", OiixFunctionOps.charAt("", Integer.valueOf(0)));
  }

  @Test
  void replacingAnEmptyStringEnds()
  {
    // The 5-second limit turns an endless search for the empty string into a failure. The result
    // must be the input unchanged.
    assertEquals("abc", assertTimeoutPreemptively(Duration.ofSeconds(5),
        () -> OiixFunctionOps.replaceStr("abc", "", "")));
  }
}
