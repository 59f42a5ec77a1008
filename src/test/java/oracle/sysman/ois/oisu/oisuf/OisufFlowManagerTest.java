/*
 * Drives the packaging tool's flow chart on the event thread, skipping each test without a display
 * and closing windows afterwards. The first puts a condition block into Installation Phase I,
 * shows the component through a manager whose client reports move mode, selects the block and
 * clicks the arrow after its end block, expecting a refusal alert and the block still in the flow.
 * The second inserts a box after start in a shown chain and checks that the box and its arrow join
 * the panel.
 */
package oracle.sysman.ois.oisu.oisuf;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import oracle.ewt.alert.Alert;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;

/**
 * The install flow chart of the packaging tool (Edit > Move of a block, then a click on an arrow).
 */
class OisufFlowManagerTest
{
  @AfterEach
  void closeWindows()
  {
    // Windows exist only when the tests ran with a display, since both assume a non-headless
    // environment.
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
  }

  @Test
  void aMoveThatCannotBeDoneKeepsTheBlockInItsFlow() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("testcomp");
    c.setName("Test Component");
    c.setVersion("1.0.0.0.0");
    OiscuFlow oFlow = c.getFlowManager().getInstallPhaseI();
    OiscfConditionWrapper oCond = new OiscfConditionWrapper("Cond1");
    oCond.setComponent(c);
    oFlow.addBlock(oCond);

    // the tree node asks for a move within Installation Phase I
    Vector vPhases = new Vector();
    vPhases.addElement(OisufFlowManager.INSTALL_PHASE_I);
    OisufFlowManager fm = new OisufFlowManager(null);
    fm.setFlowClient(new OisufIFlowClient()
    {
      public OisufFlowSelectionMode getSelectionStatus() { return OisufFlowSelectionMode.MOVE_SELECTION_MODE; }
      public void setSelectionStatus(OisufFlowSelectionMode oMode) { }
      public void disableSelectionStatus() { }
      public BitSet getSelectionCommandID() { return null; }
      public Vector getSelectionValidPhases() { return vPhases; }
      public void deletePressedOn(Object oEvent) { }
      public void setEnableEditMenu(boolean bEnable) { }
      public void commandIssued(BitSet command) { }
    });
    // setObject runs through GuiTestSupport.edt so its Swing work happens on the event thread
    // before getPanel reads the panel.
    GuiTestSupport.edt(() -> fm.setObject(c));
    OisufFlowChildPanel p = fm.m_oOisFlow.getPanel(OisufFlowManager.INSTALL_PHASE_I);
    OisufCondBlock b = (OisufCondBlock)p.findBlock(oCond);
    GuiTestSupport.edt(() -> {
      fm.m_oOisFlow.selectBlock(b);
      fm.setFlowBlockMoveable(true);
    });

    // the condition is moved to the arrow just after itself: the flow refuses it with a message
    OisufArrowComponent oArrow = b.getCondEndBlock().getNextArrow().getAt(0);
    // The click is queued without waiting, so the test thread stays free to find and dismiss the
    // alert the click brings up.
    SwingUtilities.invokeLater(() -> fm.m_oOisFlow.mouseClicked(
        new MouseEvent(oArrow, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false)));
    Alert oAlert = GuiTestSupport.waitWindow(Alert.class, 10000);
    assertNotNull(oAlert, "move refused");
    GuiTestSupport.press(oAlert, "OK");
    assertTrue(GuiTestSupport.waitFor(() -> !oAlert.isShowing(), 10000));
    // An empty edt call waits for events queued before it, so the flow is checked only after the
    // click handling has finished.
    GuiTestSupport.edt(() -> { });
    assertTrue(oFlow.isBlockPresent(oCond), "condition still in the flow");
  }

  @Test
  void aBlockPutIntoAShownChainShowsItsArrowToTheNextBlock() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    OisufFlowChildPanel p = new OisufFlowChildPanel(OisufFlowManager.INSTALL_PHASE_I, null);
    OisufStartBlock oStart = new OisufStartBlock();
    OisufBoxBlock oFirst = new OisufBoxBlock("first", "", null);
    oStart.addNext(oFirst);
    oFirst.addNext(new OisufStopBlock());
    GuiTestSupport.edt(() -> p.setChain(oStart));

    // a new block goes between start and the first block of the shown chain
    OisufBoxBlock oNew = new OisufBoxBlock("new", "", null);
    GuiTestSupport.edt(() -> {
      oStart.addNext(oNew);
      // Laying the chart out after the insertion is what makes the new block and its arrow
      // children of the panel, as asserted below.
      p.layoutChart();
    });
    assertSame(p, oNew.getParent());
    OisufArrowComponent oArrow = oNew.getNextArrow().getAt(0);
    assertSame(p, oArrow.getParent(), "arrow from the new block to the first one");
    // findArrow maps the arrow component back to the new block's arrow holder.
    assertSame(oNew.getNextArrow(), p.findArrow(oArrow), "the arrow can be clicked");
  }
}
