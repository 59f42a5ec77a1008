package oracle.sysman.ois.oisc.oiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A code block calling a query of an imported query library: the query registers with the
 * component, whose observers are saved with it; after the component is read back, verifying
 * (which compiles the block again) still works.
 */
class OiscsQueryReloadTest
{
  @TempDir
  Path m_oTmp;

  private final Vector<String> m_vErrors = new Vector<>();

  private final OiscgIMessageListener m_oListener = new OiscgIMessageListener()
  {
    public void displayProgressMessage(String sMsg)
    {
    }

    public void displayProgressMessage(OiscuErrorInformation oErr)
    {
      if (oErr.getErrorType() == 0)
        m_vErrors.add(oErr.getError());
    }
  };

  @Test
  void aCodeBlockWithAQueryOfAnImportedLibraryVerifiesAfterSaveAndOpen() throws Exception
  {
    Path oJar = m_oTmp.resolve("homeQueries.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar)))
    {
      out.putNextEntry(new JarEntry("library.xml"));
      out.write(("<LIBRARY NAME=\"homeQueries\" VER=\"1.0\" TYPE=\"QUERY\" PLAT=\"226\">"
        + "<QUERY INT_NAME=\"getHome\" NAME=\"getHome\" DESC=\"d\" RETURN=\"String\"><IMPL PLAT=\"0\" CLASS=\"q.GetHome\"/>"
        + "</QUERY></LIBRARY>").getBytes(StandardCharsets.UTF_8));
    }
    OiiiLibraryID lid = OiscfCatalog.getCatalog().addItem(1, oJar.toString());

    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("qcomp");
    c.setName("Q Component");
    c.setVersion("1.0.0.0.0");
    c.setPlatforms(new int[] {226});
    OiscfCalculation oCalc = new OiscfCalculation();
    oCalc.setComponent(c);
    oCalc.setTextData("@codeblock:Blk\n{\nstring s = " + OiscfCatalog.getCatalog().getAlias(lid) + ".getHome();\n}");
    oCalc.invalidate();
    c.getFlowManager().getInstallPhaseI().insertBlock(oCalc, false, null);
    oCalc.registerObserver(c, true);
    int[] aiFdbk = new int[3];
    c.verify(null, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());

    Path oFile = m_oTmp.resolve("qcomp.prp");
    c.setLocation(oFile.toString());
    c.save();
    OiscsInstallComponent r = (OiscsInstallComponent) OiscsComponentFileManager.loadInstallUnit(oFile.toString(), 1);
    // the query's observer read back has no object of its own: it gives way to the query compiled again
    r.verify(null, null, m_oListener, aiFdbk, new OiscmThreadStatus());
    assertEquals(0, aiFdbk[0], m_vErrors.toString());
    OiscfCatalog.getCatalog().remove(lid, false);
  }
}
