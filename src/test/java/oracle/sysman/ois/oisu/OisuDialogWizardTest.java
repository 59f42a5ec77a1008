/*
 * Builds a library jar with one dialog in the test folder, registers it in the shared catalog,
 * wraps its "ask" dialog for a new component, runs the dialog wizard on a background thread, fills
 * its two pages through the event thread, and checks the text the wrapper then holds. The catalog
 * entry and the osp.gui property are process-wide, so cleanUp removes the library and restores the
 * property whatever the outcome. The order is fixed: the library must be in the catalog before the
 * wrapper is made from its element info, and the pages are filled in the order the wizard shows
 * them.
 */
package oracle.sysman.ois.oisu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.WizardDialog;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisue.OisueExpressionEditor;
import oracle.sysman.ois.oisu.oisui.OisuiDialogWizard;

/**
 * The packaging tool's dialog wizard on a dialog of a library (Component > Add Dialog).
 */
class OisuDialogWizardTest
{
  /**
   * A fresh folder per test for the library jar, removed by JUnit afterwards.
   */
  @TempDir
  Path m_oTmp;

  /**
   * Set only once the catalog has taken the jar; null means there is nothing to remove.
   */
  private OiiiLibraryID m_oLib;
  /**
   * Read when the instance is built, before the test sets the property; JUnit builds one instance
   * per test method by default, so each test restores what it found.
   */
  private final String m_sOldGui = System.getProperty("osp.gui");

  @AfterEach
  void cleanUp() throws Exception
  {
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
    // Removes the library so that later tests in the same JVM do not find it in the catalog.
    if (m_oLib != null)
      OiscfCatalog.getCatalog().remove(m_oLib, false);
    // Null means the property was absent, and System.setProperty rejects a null value, so it is
    // cleared instead.
    if (m_sOldGui == null)
      System.clearProperty("osp.gui");
    else
      System.setProperty("osp.gui", m_sOldGui);
  }

  @Test
  void aDialogWithAnInputAndAReturnValueIsAddedWithBoth() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    Path oJar = m_oTmp.resolve("wizDialogs.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar)))
    {
      // The jar holds only library.xml; its dialog "ask" has two String properties, name and port,
      // and only port carries INOUT.
      out.putNextEntry(new JarEntry("library.xml"));
      out.write(("<LIBRARY NAME=\"wizDialogs\" VER=\"1.0.0.0.0\" TYPE=\"DIALOG\" PLAT=\"46 226\">"
        + "<DIALOG INT_NAME=\"ask\" NAME=\"Ask\" DESC=\"Ask\" CLASS=\"my.Ask\">"
        + "<PROPERTY INT_NAME=\"name\" NAME=\"Name\" DESC=\"Name\" TYPE=\"String\"/>"
        + "<PROPERTY INT_NAME=\"port\" NAME=\"Port\" DESC=\"Port\" TYPE=\"String\" INOUT=\"T\"/>"
        + "</DIALOG></LIBRARY>").getBytes(StandardCharsets.UTF_8));
    }
    // The id returned here serves both the element lookup below and the removal in cleanUp.
    m_oLib = OiscfCatalog.getCatalog().addItem(oJar.toString());
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("testcomp");
    c.setName("Test Component");
    c.setVersion("1.0.0.0.0");

    // as the packaging tool makes the block of the dialog picked
    System.setProperty("osp.gui", "true");
    // The element of internal name "ask" is looked up in the new library and cast to dialog info;
    // "Dialog1" and the component are passed as they are.
    OiscfDialogWrapper odw = OiscfDialogWrapper.createDialogWrapper(m_oLib,
      (OiilDialogInfo) OiscfCatalog.getCatalog().getElementInfo(m_oLib, 2, "ask"), "Dialog1", c);
    // Single-element arrays let the lambda hand its result and error back, since captured locals
    // must be effectively final; they are read after the join.
    Throwable[] aErr = new Throwable[1];
    boolean[] abDone = new boolean[1];
    Thread t = new Thread(() -> {
      try
      {
        // runWizard blocks until the wizard ends, hence its own thread; its boolean result tells
        // whether it was finished.
        abDone[0] = new OisuiDialogWizard(new Frame(), c, odw).runWizard();
      }
      catch (Throwable e)
      {
        aErr[0] = e;
      }
    });
    // Daemon, so a wizard left open cannot keep the JVM running.
    t.setDaemon(true);
    t.start();

    // the input's value, then the variable of the return value, and finish
    WizardDialog wd = GuiTestSupport.waitWindow(WizardDialog.class, 10000);
    // Checked before the dialog, so an exception thrown while building the wizard is reported
    // instead of a bare missing window.
    assertNull(aErr[0]);
    assertNotNull(wd, "dialog wizard");
    BaseWizard wz = wd.getWizard();
    // The value is an expression, so the name is given as a quoted string literal, while the port
    // gets a bare variable name; both forms reappear as written in the checked text.
    GuiTestSupport.edt(() -> GuiTestSupport.showing(wz, OisueExpressionEditor.class).get(0).setText("\"Joe\""));
    GuiTestSupport.edt(wz::next);
    GuiTestSupport.edt(() -> GuiTestSupport.showing(wz, OisueExpressionEditor.class).get(0).setText("ORACLE_HOME"));
    GuiTestSupport.edt(wz::finish);
    // The join is bounded, so a wizard that does not end makes the assertions below fail instead
    // of hanging.
    t.join(10000);
    assertNull(aErr[0]);
    assertTrue(abDone[0], "wizard finished");
    // Two blocks, one per property, each written as "name = value".
    assertEquals(2, odw.getSize());
    assertTrue(odw.getTextData().contains("name = \"Joe\""), odw.getTextData());
    assertTrue(odw.getTextData().contains("port = ORACLE_HOME"), odw.getTextData());
  }
}
