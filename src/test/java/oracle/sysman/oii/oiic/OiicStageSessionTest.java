package oracle.sysman.oii.oiic;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The steps of a stage session that copy components into a target stage and save its inventory. */
class OiicStageSessionTest
{
  @TempDir
  Path m_oDir;

  /** A stage session into the target stage, from the source. */
  private static OiicStageSession session(OiiiStageAreaControl target, OiiiSourceAccess source)
  {
    return new OiicStageSession()
    {
      public OiiiStageAreaControl getStageAreaControl()
      {
        return target;
      }

      public OiiiSourceAccess getSourceAccess()
      {
        return source;
      }
    };
  }

  @Test
  void aFailedSaveOfTheTargetInventoryEndsTheSession() throws Exception
  {
    OiiiStageAreaControl target = new OiiiStageAreaControl(m_oDir.toString());
    Files.createDirectories(m_oDir.resolve("products.xml")); // the inventory file cannot be written

    OiicStgSaveInvWCCE save = new OiicStgSaveInvWCCE(session(target, null).getSessionContext());

    assertThrows(OiifbEndIterateException.class, save::initialize);
  }
}
