/*
 * Checks that OiixSpawner.execute returns only after the child's error output has reached the
 * stream it was given. The sink sleeps 500 ms in every write, so an early return would find the
 * buffer still empty.
 */
package oracle.sysman.oii.oiix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class OiixSpawnerTest
{
  @Test
  void executeReturnsOnlyAfterTheErrorsAreWritten() throws Exception
  {
    // a sink that takes a while, as a file on a busy disk does
    ByteArrayOutputStream err = new ByteArrayOutputStream()
    {
      public void write(byte[] b, int off, int len)
      {
        try
        {
          Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
          // The interrupt flag is set again, so the sleep does not swallow an interrupt.
          Thread.currentThread().interrupt();
        }
        super.write(b, off, len);
      }
    };
    OiixSpawner spawner = new OiixSpawner(null, err);

    // sh prints "failed" on standard error and exits with 3. The spawner must report that exit
    // code.
    spawner.execute("sh -c \"echo failed >&2; exit 3\"");

    assertEquals(3, spawner.getResultCode());
    assertEquals("failed\n", err.toString());
  }
}
