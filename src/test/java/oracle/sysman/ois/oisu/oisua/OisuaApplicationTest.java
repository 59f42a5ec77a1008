/*
 * Drives the packaging tool end to end through its own main window: system properties point its
 * home, library, scratch and settings folders into the test folder, main runs on a thread of its
 * own, and every action goes through the menu bar, the tree and the dialogs it opens, with
 * event-thread calls and timed waits. The long test is one sequence whose later steps reuse
 * earlier results: the saved component file, the patch node, the staged sample's products.xml and
 * the two open components, so steps cannot be reordered or run alone. Helpers find tree items by
 * label, walk wizards page by page, click flow arrows and answer alerts. cleanUp disposes windows,
 * restores the properties and resets OspPaths so the next test starts from the values it found.
 */
package oracle.sysman.ois.oisu.oisua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.oracle.cie.osp.OspPaths;

import oracle.ewt.alert.Alert;
import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.grid.Grid;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.wizard.BaseWizard;
import oracle.ewt.wizard.WizardDialog;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisuc.OisucCompWizard;
import oracle.sysman.ois.oisu.oisuc.OisucPlatformsPanel;
import oracle.sysman.ois.oisu.oisuf.OisufArrowComponent;
import oracle.sysman.ois.oisu.oisuf.OisufFlowChildPanel;
import oracle.sysman.ois.oisu.oisuf.OisufFlowManager;
import oracle.sysman.ois.oisu.oisuh.OisuhPatchCreatePropertiesPanel;
import oracle.sysman.ois.oisu.oisui.OisuiEditComment;
import oracle.sysman.ois.oisu.oisui.OisuiEditCondition;
import oracle.sysman.ois.oisu.oisud.OisudDependencyPanel;
import oracle.sysman.ois.oisu.oisud.OisudDependencyWizard;
import oracle.sysman.ois.oisu.oisui.OisuiLibMgmtDialog;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.ois.oisu.oisus.OisusResultsDlg;
import oracle.sysman.ois.oisu.oisus.OisusSLVGrid;
import oracle.sysman.ois.oisu.oisur.OisurResultsDlg;
import oracle.sysman.ois.oisu.oisus.OisusStageLocationPage;

/**
 * The packaging tool's window as its users start it (OisuaApplication: init, then start with the
 * welcome dialog), driven through its menus: new component, save, close, open, new patch, and
 * staging a text component to a folder; then, with the two components open, leaving an install
 * type, export files, adding install flow blocks where arrows are clicked, create like and the
 * message stage's location check; plus the name rule of the new-component wizard.
 */
class OisuaApplicationTest
{
  /**
   * Positions pair up: entry i here goes with entry i of the values in setUpTool and of m_asOld,
   * so a new property needs its value at the same index.
   */
  private static final String[] PROPS = {"ng.osp.path", "ng.oui.lib", "ng.osp.tmp", "OSP_Dat", "COMPILE_STAGE_SOURCE"};

  @TempDir
  Path m_oTmp;

  /**
   * Saved values, null where a property was unset; only setUpTool fills them, so after a test that
   * never calls it every slot is null and cleanUp clears all five properties.
   */
  private final String[] m_asOld = new String[PROPS.length];
  /**
   * The tool's main frame, taken from the welcome dialog's owner; the menu and arrow helpers
   * search it.
   */
  private JFrame m_oFrame;
  /**
   * The first DTree in the frame; every label lookup starts from its root.
   */
  private DTree m_oTree;

  @AfterEach
  void cleanUp()
  {
    // Disposal needs a display; the tests are skipped under a headless JVM anyway.
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
    for (int i = 0; i < PROPS.length; i++)
      if (m_asOld[i] == null)
        System.clearProperty(PROPS[i]);
      else
        System.setProperty(PROPS[i], m_asOld[i]);
    // Done after the restore, as setUpTool does after setting, so that OspPaths goes back to the
    // current property values.
    OspPaths.reset();
  }

  /** The tool's home, libraries, scratch and settings folders, all in the test folder. */
  private void setUpTool() throws Exception
  {
    // The scratch folder is only named, the others are created, the libraries folder inside the
    // home; the settings folder is also where the library import is checked for its copy later on.
    String[] asNew = {
      Files.createDirectories(m_oTmp.resolve("osp")).toString(),
      Files.createDirectories(m_oTmp.resolve("osp/oui-libraries")).toString(),
      m_oTmp.resolve("osptmp").toString(),
      Files.createDirectories(m_oTmp.resolve("dat")).toString(),
      "8"};   // the level the generated classes of a stage are compiled for
    for (int i = 0; i < PROPS.length; i++)
    {
      // Each old value is saved just before it is overwritten, so cleanUp restores exactly what
      // was there.
      m_asOld[i] = System.getProperty(PROPS[i]);
      System.setProperty(PROPS[i], asNew[i]);
    }
    OspPaths.reset();
  }

  private static String res(String sKey)
  {
    // Labels come from the tool's own resources, so they match whatever text its tree and menus
    // show.
    return OisruUIResourceLoader.getString(sKey);
  }

  private DTreeItem item(String sLabel)
  {
    // Searches the whole tree from the root; null when no item has the label.
    return find(m_oTree.getRoot(), sLabel);
  }

  private static DTreeItem find(DTreeItem it, String sLabel)
  {
    // Depth-first, parent before children, so the first match in that order wins; with a label no
    // item has, such as "", every descendant is visited and the result is null, which the test
    // uses to touch all nodes of a subtree.
    if (sLabel.equals(it.getLabel()))
      return it;
    for (int i = 0; i < it.getItemCount(); i++)
    {
      DTreeItem r = find(it.getItem(i), sLabel);
      if (r != null)
        return r;
    }
    return null;
  }

  private void select(String sLabel)
  {
    DTreeItem it = item(sLabel);
    // Fails with the label rather than with a null inside the event-thread task.
    assertNotNull(it, "tree item " + sLabel);
    GuiTestSupport.edt(() -> m_oTree.selectItem(it));
  }

  /** Answers the alerts up now: Yes where it is offered, else OK. */
  private static void answerAlerts() throws Exception
  {
    // The empty task and the pause give an alert raised by the last action time to appear before
    // the windows are scanned.
    GuiTestSupport.edt(() -> { });
    Thread.sleep(300);
    for (Window w : Window.getWindows())
      if (w.isShowing() && w instanceof Alert)
      {
        // Yes is preferred where an alert offers it, otherwise OK; each press is followed by a
        // pause so a following alert can come up.
        AbstractButton b = GuiTestSupport.button(w, "Yes");
        GuiTestSupport.press(b != null ? b : GuiTestSupport.button(w, "OK"));
        Thread.sleep(300);
      }
  }

  /**
   * Walks the wizard: before each step the page's own content is handed to fill; at the last page
   * the wizard is finished.
   */
  private static void runWizard(WizardDialog wd, Consumer<Component> fill) throws Exception
  {
    BaseWizard wz = wd.getWizard();
    // At most 20 rounds, ending early once the dialog closes; each round fills the current page,
    // reads the Next button's state on the event thread and then posts the move without waiting
    // for it.
    for (int i = 0; i < 20 && wd.isShowing(); i++)
    {
      Component page = wz.getSelectedPage().getContent();
      GuiTestSupport.edt(() -> fill.accept(page));
      boolean[] ab = new boolean[1];
      GuiTestSupport.edt(() -> ab[0] = GuiTestSupport.button(wz, "Next >").isEnabled());
      // A disabled Next marks the last page, so finish is posted instead; for a three-page wizard
      // that is next, next, finish. Posting keeps the test thread free to answer a modal alert the
      // move may open.
      SwingUtilities.invokeLater(ab[0] ? wz::next : wz::finish);
      answerAlerts();
    }
    // Also catches a wizard still open after the 20 rounds.
    assertTrue(GuiTestSupport.waitFor(() -> !wd.isShowing(), 30000), "wizard finished");
  }

  private static void check(Component page, String sLabel)
  {
    // Every checkbox with the label is ticked; a label that matches none leaves the page
    // unchanged.
    for (LWCheckbox c : GuiTestSupport.find(page, LWCheckbox.class))
      if (sLabel.equals(c.getText()))
        c.setState(true);
  }

  @Test
  void menuJobsOfTheMainWindow() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    setUpTool();

    // main with no arguments; the assertion below expects it to return once the welcome dialog and
    // the new-component wizard are done.
    Thread oMain = new Thread(() -> OisuaApplication.main(new String[0]));
    oMain.setDaemon(true);
    oMain.start();

    // the welcome dialog: create a new component (the first choice)
    OisuaWelcomeDialog oWelcome = GuiTestSupport.waitWindow(OisuaWelcomeDialog.class, 30000);
    assertNotNull(oWelcome, "welcome dialog");
    // The welcome dialog's owner is the main frame, which holds the tree.
    m_oFrame = (JFrame) oWelcome.getOwner();
    m_oTree = GuiTestSupport.find(m_oFrame, DTree.class).get(0);
    GuiTestSupport.press(GuiTestSupport.find(oWelcome, oracle.sysman.ois.oisu.oisur.OisurOKPanel.class).get(0).getOKButton());

    runWizard(GuiTestSupport.waitWindow(WizardDialog.class, 10000), page -> {
      List<LWTextField> l = GuiTestSupport.find(page, LWTextField.class);
      // The names page is recognised by its three text fields; the version keeps the value the
      // wizard offers.
      if (l.size() == 3)   // internal name, name, version
      {
        l.get(0).setText("testcomp");
        l.get(1).setText("Test Component");
      }
      if (page instanceof OisucPlatformsPanel)
        check(page, "Linux x86-64");
    });
    oMain.join(10000);
    assertFalse(oMain.isAlive(), "start() returned");
    assertNotNull(item("Test Component"), "new component in the tree");

    // save: the file dialog asks where
    select("Test Component");
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_SAVE");
    // The file is given without extension; the tool writes testcomp.prp, which the next wait
    // expects.
    GuiTestSupport.chooseFile(m_oTmp.resolve("comps/testcomp").toFile());
    Path oSaved = m_oTmp.resolve("comps/testcomp.prp");
    assertTrue(GuiTestSupport.waitFor(() -> Files.isRegularFile(oSaved), 10000), "component file written");
    // Saving ends with the file's path at the end of the frame's title.
    assertTrue(GuiTestSupport.waitFor(() -> m_oFrame.getTitle().endsWith(oSaved.toString()), 5000), m_oFrame.getTitle());

    // close, and open the file again
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_CLOSE");
    assertTrue(GuiTestSupport.waitFor(() -> item("Test Component") == null, 5000), "closed");
    // Open is issued with the components node selected, as a user starts it from there.
    select(res("S_COMPONENTS"));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_OPEN_COMP");
    GuiTestSupport.chooseFile(oSaved.toFile());
    assertTrue(GuiTestSupport.waitFor(() -> item("Test Component") != null, 10000), "opened again");

    // a patch of it
    select(res("S_COMPONENTS"));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_NEW_PATCH");
    runWizard(GuiTestSupport.waitWindow(WizardDialog.class, 10000), page -> {
      // Every non-empty list with nothing selected gets its first entry; the rest of each page
      // keeps its defaults.
      for (JList l : GuiTestSupport.find(page, JList.class))
        if (l.getModel().getSize() > 0 && l.getSelectedIndex() < 0)
          l.setSelectedIndex(0);
    });
    DTreeItem oPatches = item(res("S_PATCHES"));
    // Exactly one patch node, labelled with the component's internal name.
    assertEquals(1, oPatches.getItemCount());
    assertEquals("testcomp", oPatches.getItem(0).getLabel());

    // stage a text component (the sample) into a new folder
    URL oUrl = getClass().getResource("/osp-sample/sample.prp");
    // The whole folder of the sample resource is copied; the walk lists a folder before its
    // contents, and its first entry is the source folder itself, which relativizes to "" and so
    // creates oComp before anything goes into it.
    Path oSrc = Paths.get(oUrl.toURI()).getParent();
    Path oComp = m_oTmp.resolve("sample");
    try (Stream<Path> s = Files.walk(oSrc))
    {
      for (Path p : (Iterable<Path>) s::iterator)
        Files.copy(p, oComp.resolve(oSrc.relativize(p).toString()));
    }
    select(res("S_COMPONENTS"));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_OPEN_COMP");
    GuiTestSupport.chooseFile(oComp.resolve("sample.prp").toFile());
    assertTrue(GuiTestSupport.waitFor(() -> item("Sample Tools") != null, 10000), "sample opened");
    select("Sample Tools");
    Path oStage = m_oTmp.resolve("stage");
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "STAGE");
    runWizard(GuiTestSupport.waitWindow(WizardDialog.class, 10000), page -> {
      if (page instanceof OisusStageLocationPage)
        GuiTestSupport.find(page, LWTextField.class).get(0).setText(oStage.toString());
      if (page instanceof OisucPlatformsPanel)
        check(page, "Linux x86-64");
      if (page instanceof OisusSLVGrid)   // the source folder of SAMPLE_SRC
        GuiTestSupport.find(page, SpreadTable.class).get(0).getDataSource().setData(2, 0, oComp.resolve("src").toString());
    });
    Path oProducts = oStage.resolve("Disk1/stage/products.xml");
    // the results window comes up at once; the summary of the run ends it
    assertTrue(GuiTestSupport.waitFor(() -> Stream.of(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof OisusResultsDlg), 30000),
               "stage results shown");
    // The summary alert marks the end of the run, so it may take up to two minutes; only then are
    // the written files checked.
    Alert oSummary = GuiTestSupport.waitWindow(Alert.class, 120000);
    assertNotNull(oSummary, "stage summary");
    assertTrue(Files.isRegularFile(oProducts), "stage inventory written");
    assertTrue(new String(Files.readAllBytes(oProducts), StandardCharsets.UTF_8).contains("NAME=\"sample.tools\""));
    // The staged copy of hello.sh must read the same as its source.
    assertEquals(new String(Files.readAllBytes(oComp.resolve("src/bin/hello.sh")), StandardCharsets.UTF_8),
                 new String(Files.readAllBytes(oStage.resolve("Disk1/stage/Components/sample.tools/1.0.0.0.0/DataFiles/Expanded/core/hello.sh")),
                            StandardCharsets.UTF_8));

    // the summary read, the user goes on with the two components open
    GuiTestSupport.press(oSummary, "OK");
    // The results windows are disposed directly rather than through a button.
    GuiTestSupport.edt(() -> Stream.of(Window.getWindows()).filter(w -> w instanceof OisusResultsDlg).forEach(Window::dispose));
    find(item("Sample Tools"), "");   // all its tree nodes are made
    // The tree's app component is the container that holds the item in focus and the component
    // manager.
    OisuaAppContainer oApp = (OisuaAppContainer) ((DataDrivenTree) m_oTree).getAppComponent();

    // an install type shown, the user goes on to the component
    GuiTestSupport.edt(() -> m_oTree.selectItem(find(item("Sample Tools"), "Complete")));
    select("Sample Tools");
    assertEquals("Sample Tools", ((DTreeItem) oApp.m_oItemInFocus).getLabel());

    // export files
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILES_EXPORT");
    GuiTestSupport.chooseFile(m_oTmp.resolve("export.map").toFile());
    assertTrue(GuiTestSupport.waitFor(() -> Files.exists(m_oTmp.resolve("export.map")), 10000), "files exported");

    // in the other component: a condition after START, then a comment after the condition, each
    // where its arrow was clicked
    DTreeItem oPhase = find(find(item("Test Component"), res("S_NODE_INSTALL_FLOW")), res("S_NODE_INSTALL_PHASE1"));
    GuiTestSupport.edt(() -> m_oTree.selectItem(oPhase));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "ADD_CONDITION");
    // The block goes where the clicked arrow is: the condition after START, the comment after the
    // condition's end block, which the checks below expect as first and last item of the flow.
    clickArrow("OisufStartBlock");
    answer(OisuiEditCondition.class, "isSmall", "1 < 2");
    // The phase is selected again before the second block, as before the first.
    GuiTestSupport.edt(() -> m_oTree.selectItem(oPhase));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "ADD_COMMENT");
    clickArrow("OisufCondEndBlock");
    answer(OisuiEditComment.class, null, "a note");
    // The first open component is taken; the next check proves it is the one edited.
    OiscsInstallComponent oTest = (OiscsInstallComponent) oApp.getComponentManager().getComponents().elementAt(0);
    assertEquals("Test Component", oTest.getName());
    OiscuFlow oFlow = oTest.getFlowManager().getInstallPhaseI();
    assertTrue(oFlow.getItemAt(0).getBlock() instanceof OiscfConditionWrapper);
    assertTrue(oFlow.getItemAt(oFlow.size() - 1).getBlock() instanceof OiscfCommentBlock);
    assertTrue(((OiscfConditionWrapper) oFlow.getItemAt(0).getBlock()).getTextData().contains("1 < 2"));
    // the tree stays in the component edited
    DTreeItem oIt = (DTreeItem) oApp.m_oItemInFocus;
    // Walks up from the focused item until Test Component or past the root.
    while (oIt != null && !"Test Component".equals(oIt.getLabel()))
      oIt = oIt.getParent();
    assertNotNull(oIt, "selection in the component edited");

    // a patch created like the patch
    DTreeItem oPatch = oPatches.getItem(0);
    // Create like starts from the patch node's first child, and a second child is expected after
    // OK.
    GuiTestSupport.edt(() -> m_oTree.selectItem(oPatch.getItem(0)));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "EDIT_CREATE_LIKE");
    Window oLike = GuiTestSupport.waitWindow(OisuhPatchCreatePropertiesPanel.class, 10000);
    assertNotNull(oLike, "create like dialog");
    // The second text field gets the new patch's version.
    GuiTestSupport.edt(() -> GuiTestSupport.find(oLike, LWTextField.class).get(1).setText("1.0.0.2.0"));
    GuiTestSupport.press(GuiTestSupport.find(oLike, OisurOKPanel.class).get(0).getOKButton());
    assertTrue(GuiTestSupport.waitFor(() -> oPatch.getItemCount() == 2, 10000), "second patch");

    // message stage: a file given as the stage folder is refused with a message, not its key
    select(res("S_COMPONENTS"));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "MESG_STAGE");
    WizardDialog oMesg = GuiTestSupport.waitWindow(WizardDialog.class, 10000);
    BaseWizard wz = oMesg.getWizard();
    // The first Next is posted, then the test waits for the page with two text fields.
    SwingUtilities.invokeLater(wz::next);
    assertTrue(GuiTestSupport.waitFor(() -> GuiTestSupport.showing(wz, LWTextField.class).size() == 2, 5000));
    GuiTestSupport.edt(() -> {
      // The stage location is given the file products.xml instead of its folder; the alert must
      // hold a real message, not a text starting with "S_" as the resource keys do.
      GuiTestSupport.showing(wz, LWTextField.class).get(0).setText(oProducts.toString());
      GuiTestSupport.showing(wz, LWTextField.class).get(1).setText(m_oTmp.toString());
    });
    SwingUtilities.invokeLater(wz::next);
    Alert oAlert = GuiTestSupport.waitWindow(Alert.class, 10000);
    assertNotNull(oAlert);
    String sMsg = GuiTestSupport.find(oAlert, JTextArea.class).get(0).getText();
    assertFalse(sMsg.startsWith("S_"), sMsg);
    GuiTestSupport.press(oAlert, "OK");
    // given the stage folder, it runs; its results window closes with its own Close button
    GuiTestSupport.edt(() -> GuiTestSupport.showing(wz, LWTextField.class).get(0).setText(oProducts.getParent().toString()));
    runWizard(oMesg, page -> { });
    AbstractButton oMesgClose = GuiTestSupport.button(GuiTestSupport.waitWindow(OisurResultsDlg.class, 30000),
                                                      res("S_MESG_STAGE_RESULTS_WINDOWS_CLOSE_BUTTON_TITLE"));
    // Close is enabled only when the run is over, which may take up to a minute.
    assertTrue(GuiTestSupport.waitFor(oMesgClose::isEnabled, 60000), "run over");
    GuiTestSupport.press(oMesgClose);
    assertTrue(GuiTestSupport.waitFor(() -> !oMesgClose.isShowing(), 5000), "message stage results closed");

    // add variable, keeping the name offered and giving a value: Ok adds it, so the next one is offered another name
    for (String sName : new String[] {"Variable1", "Variable2"})
    {
      selectComp("Test Component");
      GuiTestSupport.menu(m_oFrame.getJMenuBar(), "ADD_VARIABLE");
      Window oDlg = GuiTestSupport.waitWindow(w -> res("S_NEW_VARIABLE_TITLE").equals(GuiTestSupport.title(w)), 10000);
      List<LWTextField> l = GuiTestSupport.find(oDlg, LWTextField.class);   // name, value
      assertEquals(sName, l.get(0).getText());
      GuiTestSupport.edt(() -> l.get(1).setText("a value"));
      GuiTestSupport.press(GuiTestSupport.find(oDlg, OisurOKPanel.class).get(0).getOKButton());
      assertTrue(GuiTestSupport.waitFor(() -> !oDlg.isShowing(), 10000), "variable added");
    }

    // add install type with a name in use: OK says why it refuses
    selectComp("Test Component");
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "ADD_INSTALLTYPE");
    Window oType = GuiTestSupport.waitWindow(w -> res("S_NEW_INSTALL_TYPE_TITLE").equals(GuiTestSupport.title(w)), 10000);
    // Typical is given as the name, and OK must bring up an alert; Cancel then closes the dialog.
    GuiTestSupport.edt(() -> GuiTestSupport.find(oType, LWTextField.class).get(0).setText("Typical"));
    GuiTestSupport.press(GuiTestSupport.find(oType, OisurOKPanel.class).get(0).getOKButton());
    Alert oInUse = GuiTestSupport.waitWindow(Alert.class, 10000);
    assertNotNull(oInUse, "name in use reported");
    GuiTestSupport.press(oInUse, "OK");
    GuiTestSupport.press(GuiTestSupport.find(oType, OisurOKPanel.class).get(0).getCancelButton());
    assertTrue(GuiTestSupport.waitFor(() -> !oType.isShowing(), 10000));

    // the dependencies of a component that has none yet: an empty grid, nothing selected
    find(comp("Test Component"), "");   // all its tree nodes are made
    GuiTestSupport.edt(() -> m_oTree.selectItem(find(comp("Test Component"), res("S_NODE_DEPENDENCIES"))));

    // the sample is a dependee of the component; with both closed, opening the component opens it too
    selectComp("Test Component");
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "ADD_DEPENDEES");
    runWizard(GuiTestSupport.waitWindow(WizardDialog.class, 10000), page -> {
      // On the group type page the checkbox with that resource label is ticked.
      if (page instanceof OisudDependencyWizard.GroupTypePanel)   // a group of the type chosen
        check(page, res("S_DEPENDENCY_TYPE_ONE_OR_MORE"));
      if (page instanceof OisudDependencyPanel)
      {
        GuiTestSupport.find(page, JList.class).get(0).setSelectedIndex(0);
        // The first entry of the list is selected and moved over with the ">" button.
        GuiTestSupport.press((java.awt.Container) page, ">");
      }
    });
    assertEquals(1, oTest.getDependencies().getDepRuleAt(0).getType(), "a group of one or more");
    for (String s : new String[] {"Test Component", "Sample Tools"})
    {
      selectComp(s);
      GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_CLOSE");   // saving it
      // yes() answers the save question on every poll and always returns true, so only the
      // component's absence decides the wait.
      assertTrue(GuiTestSupport.waitFor(() -> yes() && comp(s) == null, 10000), "closed");
    }
    select(res("S_COMPONENTS"));
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "FILE_OPEN_COMP");
    GuiTestSupport.chooseFile(oSaved.toFile());
    // The question whether to open the dependee too is answered by yes() inside the wait.
    assertTrue(GuiTestSupport.waitFor(() -> yes() && comp("Test Component") != null && comp("Sample Tools") != null, 10000),
               "opened with its dependee");   // after the question whether to open it too

    // a verify-only run ends with its results: Verify and Stage are offered again; each step title
    // counts the same steps
    selectComp("Test Component");
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "VERIFY");
    WizardDialog oVerify = GuiTestSupport.waitWindow(WizardDialog.class, 10000);
    Set<String> oCounts = new HashSet<>();
    runWizard(oVerify, page -> {
      // The regex keeps the number between " of " and ":", so "Step 2 of 5: Platforms" yields "5";
      // a title without that pattern is added whole, and exactly one distinct value is expected.
      oCounts.add(oVerify.getTitle().replaceAll(".* of (\\d+):.*", "$1"));
      if (page instanceof OisucPlatformsPanel)
        check(page, "Linux x86-64");
    });
    assertEquals(1, oCounts.size(), oCounts.toString());
    closeResults();
    // Menu items are found by action command; a command with no item counts as disabled.
    assertTrue(GuiTestSupport.waitFor(() -> menuEnabled("VERIFY") && menuEnabled("STAGE"), 5000), "verify and stage offered again");

    // an imported action library is kept with the installer libraries, the catalog of the next start
    Path oJar = m_oTmp.resolve("fileActions.jar");
    // The jar holds only a library.xml copied from the test resources.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(oJar));
         InputStream in = getClass().getResourceAsStream("/ouilibs/fileActions/library.xml"))
    {
      out.putNextEntry(new JarEntry("library.xml"));
      in.transferTo(out);
    }
    GuiTestSupport.menu(m_oFrame.getJMenuBar(), "ACTION_LIBRARIES");
    Window oLibs = GuiTestSupport.waitWindow(OisuiLibMgmtDialog.class, 10000);
    GuiTestSupport.press(oLibs, res("S_LIB_MGMT_IMPORT"));
    GuiTestSupport.chooseFile(oJar.toFile());
    assertTrue(GuiTestSupport.waitFor(() -> Files.isRegularFile(m_oTmp.resolve("osp/oui-libraries/fileActions.jar")), 10000),
               "library kept");
    Grid oList = GuiTestSupport.find(oLibs, Grid.class).get(0);   // and listed at once
    // One row, and a grid at least one row high, so the library is listed visibly without
    // reopening the dialog.
    assertTrue(GuiTestSupport.waitFor(() -> oList.getRowCount() == 1 && oList.getHeight() >= oList.getRowHeight(), 5000), "library listed");
  }


  /** Clicks, as the user does, the arrow of the Installation Phase I chart leaving a block of the kind. */
  private void clickArrow(String sFromKind) throws Exception
  {
    OisufFlowChildPanel[] ap = new OisufFlowChildPanel[1];
    assertTrue(GuiTestSupport.waitFor(() -> {
      for (OisufFlowChildPanel p : GuiTestSupport.showing(m_oFrame, OisufFlowChildPanel.class))
        if (OisufFlowManager.INSTALL_PHASE_I.equals(p.getPhaseName()))
          ap[0] = p;
      return ap[0] != null;
    }, 5000));
    for (Component c : ap[0].getComponents())
      if (c instanceof OisufArrowComponent && ap[0].findArrow(c).getParent().getClass().getSimpleName().equals(sFromKind))
      {
        // A single click at (2, 2) in the arrow is posted, not waited for, since it may open a
        // modal dialog that the caller answers.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
        return;
      }
    throw new AssertionError("no arrow from " + sFromKind);
  }

  /** Waits for the dialog of the class, gives its first text field and area the texts and presses OK. */
  private static void answer(Class<? extends Window> k, String sField, String sArea) throws Exception
  {
    Window w = GuiTestSupport.waitWindow(k, 10000);
    assertNotNull(w, k.getSimpleName());
    GuiTestSupport.edt(() -> {
      // A null text leaves that field or area as it is.
      if (sField != null)
        GuiTestSupport.find(w, LWTextField.class).get(0).setText(sField);
      if (sArea != null)
        GuiTestSupport.find(w, LWTextArea.class).get(0).setText(sArea);
    });
    GuiTestSupport.press(GuiTestSupport.find(w, OisurOKPanel.class).get(0).getOKButton());
    assertTrue(GuiTestSupport.waitFor(() -> !w.isShowing(), 10000), k.getSimpleName() + " closed");
  }

  /** Closes the results window of a verify or stage run once the run is over. */
  private static void closeResults() throws Exception
  {
    AbstractButton oClose = GuiTestSupport.button(GuiTestSupport.waitWindow(OisusResultsDlg.class, 30000),
                                                  res("S_STAGE_RESULTS_WINDOWS_CLOSE_BUTTON_TITLE"));
    assertTrue(GuiTestSupport.waitFor(oClose::isEnabled, 60000), "run over");
    GuiTestSupport.press(oClose);
    assertTrue(GuiTestSupport.waitFor(() -> !oClose.isShowing(), 5000));
  }

  /** The open component of the name (a child of the components node), or null. */
  private DTreeItem comp(String sLabel)
  {
    // Only direct children of the components node count, so deeper items with the same label are
    // never returned.
    DTreeItem oComps = item(res("S_COMPONENTS"));
    for (int i = 0; i < oComps.getItemCount(); i++)
      if (sLabel.equals(oComps.getItem(i).getLabel()))
        return oComps.getItem(i);
    return null;
  }

  private void selectComp(String sLabel)
  {
    DTreeItem it = comp(sLabel);
    assertNotNull(it, "component " + sLabel);
    GuiTestSupport.edt(() -> m_oTree.selectItem(it));
  }

  /** Answers Yes to the alerts up now; true. */
  private static boolean yes()
  {
    // Every showing alert that offers Yes gets it pressed; the constant true lets the call sit
    // inside wait predicates.
    for (Window w : Window.getWindows())
      if (w.isShowing() && w instanceof Alert && GuiTestSupport.button(w, "Yes") != null)
        GuiTestSupport.press(w, "Yes");
    return true;
  }

  private boolean menuEnabled(String sCommand)
  {
    // The first menu item with the command decides; false when none has it.
    for (javax.swing.JMenuItem m : GuiTestSupport.find(m_oFrame.getJMenuBar(), javax.swing.JMenuItem.class))
      if (sCommand.equals(m.getActionCommand()))
        return m.isEnabled();
    return false;
  }

  @Test
  void aMessageIsShownWithoutItsTitlePrefix() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    Frame oFrame = new Frame();
    // a prefixed error, and a message shorter than the title and ": "
    for (String[] as : new String[][] {{"Error: disk full", "disk full"}, {"Busy", "Busy"}})
    {
      // The alerter runs on its own thread because displayProgressMessage returns only once its
      // alert is answered, which the join below checks; "Error: disk full" must show as "disk
      // full", and "Busy" unchanged.
      Thread t = new Thread(() -> new OisuaAlerter(oFrame).displayProgressMessage(as[0]));
      t.setDaemon(true);
      t.start();
      Alert oAlert = GuiTestSupport.waitWindow(Alert.class, 5000);
      assertNotNull(oAlert, "alert for " + as[0]);
      assertEquals(res("S_ERROR"), oAlert.getTitle());
      assertEquals(as[1], GuiTestSupport.find(oAlert, JTextArea.class).get(0).getText());
      GuiTestSupport.press(oAlert, "OK");
      t.join(5000);
      assertFalse(t.isAlive(), "alert answered");
    }
  }

  @Test
  void theNewComponentWizardRefusesAnEmptyName() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // The wizard is built with an empty string and null, then run on its own thread, since
    // runWizard blocks.
    OisucCompWizard oWiz = new OisucCompWizard(new Frame(), "", null);
    Thread t = new Thread(oWiz::runWizard);
    t.setDaemon(true);
    t.start();
    WizardDialog wd = GuiTestSupport.waitWindow(WizardDialog.class, 10000);
    BaseWizard wz = wd.getWizard();
    Component oIntro = wz.getSelectedPage().getContent();
    SwingUtilities.invokeLater(wz::next);
    // Waits until the page has changed from the intro page.
    assertTrue(GuiTestSupport.waitFor(() -> wz.getSelectedPage().getContent() != oIntro, 5000));
    Component oNames = wz.getSelectedPage().getContent();
    assertEquals("", GuiTestSupport.find(oNames, LWTextField.class).get(0).getText());

    // Next with the name field empty must raise an alert and leave the wizard on the same page.
    SwingUtilities.invokeLater(wz::next);
    Alert oAlert = GuiTestSupport.waitWindow(Alert.class, 5000);
    assertNotNull(oAlert, "the empty name is reported");
    GuiTestSupport.press(oAlert, "OK");
    assertTrue(GuiTestSupport.waitFor(() -> !oAlert.isShowing(), 5000));
    assertTrue(wz.getSelectedPage().getContent() == oNames, "the wizard stays on the name page");

    // After cancel, getObject must be null, so no component was made.
    SwingUtilities.invokeLater(wz::cancel);
    t.join(5000);
    assertNull(oWiz.getObject(), "no component made");
  }
}
