/*
 * Builds one chart panel per phase from the selected component's flows, and changes those flows
 * when the user works on the chart. Each model flow is a flat list of items in which START, ELSE
 * and END markers surround a condition's branches. build turns that list into nested chart blocks
 * and link chains them between start and stop blocks. Adding, copying or moving happens in two
 * steps: the client enters a selection mode (markSource records the source block, its phase and
 * the phases on offer), then arrowClicked changes the model flow where the clicked arrow points.
 * After that it clears the mode, rebuilds the chart, marks the component dirty and notifies
 * listeners through fire. m_oSource, m_sSourcePhase and m_vPendingPhases are set together by
 * markSource and cleared together by disableSelectionMode.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilLibElemInfo;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuFlowItem;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisui.OisuiActionWizard;
import oracle.sysman.ois.oisu.oisui.OisuiCodeBlockWizard;
import oracle.sysman.ois.oisu.oisui.OisuiDialogWizard;
import oracle.sysman.ois.oisu.oisui.OisuiEditComment;
import oracle.sysman.ois.oisu.oisui.OisuiEditCondition;
import oracle.sysman.ois.oisu.oisui.OisuiLibraryManager;

/**
 * Shows the flows of the component selected in the tree as a chart (one
 * panel per phase) and carries out what the flow nodes of the tree ask:
 * adding a block where the user clicks an arrow, copying or moving the
 * selected block there, deleting it. Tree data sources listening
 * (addPropertyChangeListener) hear of every change.
 */
public class OisufFlowManager
{
  /**
   * Phase names serve as panel titles and as keys for getPanel and getFlow; INTERVIEW_PHASE alone
   * takes dialogs, and every other phase takes actions.
   */
  public static final String INTERVIEW_PHASE = "Interview Phase";
  public static final String INSTALL_PHASE_I = "Installation Phase I";
  public static final String INSTALL_PHASE_II = "Installation Phase II";
  public static final String LINK_PHASE = "Link Phase";

  /** The chart. */
  public OisufFlowChartWidget m_oOisFlow;

  private OisuaAppContainer m_oAppContainer;
  private OisufFlowChartListener m_oEditListener;
  private ScrollBox m_oScroll;
  private OiscsInstallComponent m_oComponent;
  private OisufIFlowClient m_oClient;
  private final Vector m_vListeners = new Vector();
  /**
   * Only stored here; arrowClicked resets it after every click.
   */
  private boolean m_bMoveInProgress;
  /** The block being copied or moved, and its phase. */
  private OiscfIBlock m_oSource;
  private String m_sSourcePhase;
  /**
   * Phases whose arrows are offered for a pending copy or move; null when none is pending.
   */
  private Vector m_vPendingPhases;

  public OisufFlowManager(OisuaAppContainer oAppContainer)
  {
    m_oAppContainer = oAppContainer;
    // This listener has no frame yet; setObject replaces it with one bound to the frame and the
    // component.
    m_oEditListener = new OisufFlowChartListener(null, null);
    m_oOisFlow = new OisufFlowChartWidget(this, m_oEditListener);
  }

  private Frame getFrame()
  {
    if (m_oAppContainer == null || m_oAppContainer.getContainer() == null)
      return null;
    return m_oAppContainer.getContainer().getFrame();
  }

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    if (!m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_vListeners.removeElement(l);
  }

  /**
   * Every listener (a tree node of one kind of block, phase and component) shows the flows again;
   * only those whose items changed hear of the add or delete, which selects their node.
   */
  private void fire(int iWhat, Object oBlock)
  {
    // Iterates over a copy, so a listener that adds or removes listeners during its callback does
    // not disturb the loop.
    Vector v = (Vector)m_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
    {
      OisuaPropertyChangeListener l = (OisuaPropertyChangeListener)v.elementAt(i);
      // Codes: 0 added, 1 deleted, 2 label changed. A tree source first redraws and then compares
      // its item count; if the count did not change, that node gets no add or delete. Example:
      // adding an action leaves a node listing dialogs at the same count, so only the node that
      // grew hears itemAdded.
      if (iWhat != 2 && l instanceof TreeDataSource)
      {
        int n = ((TreeDataSource)l).getItemCount();
        l.labelChanged(m_oComponent, oBlock);
        if (((TreeDataSource)l).getItemCount() == n)
          continue;
      }
      if (iWhat == 0)
        l.itemAdded(m_oComponent, oBlock);
      else if (iWhat == 1)
        l.itemDeleted(m_oComponent, oBlock);
      else
        l.labelChanged(m_oComponent, oBlock);
    }
  }

  public void setFlowClient(OisufIFlowClient oClient)
  {
    m_oClient = oClient;
  }

  /** The chart, in a scroll box, for the right-hand side. */
  public Component getFlowPanel()
  {
    // Created on first use; later calls return the same scroll box.
    if (m_oScroll == null)
      m_oScroll = new ScrollBox(m_oOisFlow, 0, 0);
    return m_oScroll;
  }

  // ------------------------------------------------------------ building the chart

  /** Shows the flows of the component (nothing when null). */
  public void setObject(OiscsInstallComponent oComponent)
  {
    m_oComponent = oComponent;
    // A fresh listener per component, so it carries the current frame and component.
    m_oEditListener = new OisufFlowChartListener(getFrame(), null);
    m_oEditListener.setComponent(oComponent);
    refresh();
  }

  /** Builds the chart again from the model, keeping the selected block. */
  public void refresh()
  {
    // The selection is read before setPanels replaces every chart block; afterwards it is found
    // again by model block identity.
    Object oSelected = m_oOisFlow.getCurrentBlock();
    String sPhase = m_oOisFlow.getCurrentPhase();
    Vector vPanels = new Vector();
    if (m_oComponent != null && m_oComponent.getFlowManager() != null)
    {
      OiscsFlowManager fm = m_oComponent.getFlowManager();
      // The order of these calls sets the order of the panels, with the link phase shown before
      // phase II.
      addPanel(vPanels, INTERVIEW_PHASE, fm.getDialogs());
      addPanel(vPanels, INSTALL_PHASE_I, fm.getInstallPhaseI());
      addPanel(vPanels, LINK_PHASE, fm.getLinkPhase());
      addPanel(vPanels, INSTALL_PHASE_II, fm.getInstallPhaseII());
    }
    m_oOisFlow.setBlockListener(m_oEditListener);
    m_oOisFlow.setPanels(vPanels);
    if (oSelected != null && sPhase != null)
      selectInPhase(sPhase, oSelected);
  }

  private void addPanel(Vector vPanels, String sPhase, OiscuFlow oFlow)
  {
    if (oFlow == null)
      return;
    OisufFlowChildPanel p = new OisufFlowChildPanel(sPhase, oFlow);
    OisufStartBlock oStart = new OisufStartBlock();
    OisufStopBlock oStop = new OisufStopBlock();
    Vector vChain = new Vector();
    build(oFlow, 0, vChain);
    link(oStart, vChain, oStop);
    p.setChain(oStart);
    vPanels.addElement(p);
  }

  /** Links start, the blocks and stop into one chain and makes their arrows. */
  private static void link(OisufChartBlock oFirst, Vector vChain, OisufChartBlock oLast)
  {
    OisufChartBlock prev = oFirst;
    // The loop runs size + 1 times, and the last pass links the final block to oLast; an empty
    // chain links start straight to stop.
    for (int i = 0; i <= vChain.size(); i++)
    {
      OisufChartBlock b = i < vChain.size() ? (OisufChartBlock)vChain.elementAt(i) : oLast;
      prev.setNext(b);
      b.setPrev(prev);
      prev = b;
    }
    // Arrows are adjusted only after all links exist. Walking getNext passes over a condition's
    // join, so the join's arrow is adjusted explicitly.
    for (OisufChartBlock b = oFirst; b != null; b = b.getNext())
    {
      b.adjustNextArrow();
      if (b instanceof OisufCondBlock)
        ((OisufCondBlock)b).getCondEndBlock().adjustNextArrow();
      if (b == oLast)
        break;
    }
  }

  /**
   * Makes the chart blocks of the entries from i up to the else / end of the
   * condition being read (or the end); returns the index stopped at.
   */
  private int build(OiscuFlow oFlow, int i, Vector vOut)
  {
    // Recursive descent over the flat item list: each call fills vOut with one level of blocks and
    // returns the index of the ELSE or END that closed its condition branch.
    while (i < oFlow.size())
    {
      OiscuFlowItem item = oFlow.getItemAt(i);
      OiscfIBlock oBlock = item.getBlock();
      int iType = item.getType();
      // Block type 0 is treated as a condition.
      boolean bCondition = oBlock != null && oBlock.getBlockType() == 0;
      if (iType == OiscuFlowItem.ELSE || iType == OiscuFlowItem.END)
      {
        // An ELSE or END that belongs to a condition ends the branch being read and is left for
        // the caller; one that belongs to any other block is skipped.
        if (bCondition)
          return i;
        i++;
        continue;
      }
      if (iType == OiscuFlowItem.START && bCondition)
      {
        OisufCondBlock c = new OisufCondBlock(oBlock.getBlockName(), oBlock);
        Vector vTrue = new Vector();
        Vector vFalse = new Vector();
        // Example: for items [START c, A, ELSE c, B, END c, D], the true branch reads A and stops
        // at 2, the false branch reads B and stops at 4, i becomes 5, and D is read next; the call
        // returns 6.
        i = build(oFlow, i + 1, vTrue);
        if (i < oFlow.size() && oFlow.getItemAt(i).getType() == OiscuFlowItem.ELSE)
          i = build(oFlow, i + 1, vFalse);
        // This skips the condition's END item.
        i++;
        // branches are filled from their last block (each is put first)
        for (int k = vTrue.size() - 1; k >= 0; k--)
          c.addToDown((OisufChartBlock)vTrue.elementAt(k));
        for (int k = vFalse.size() - 1; k >= 0; k--)
          c.addToRight((OisufChartBlock)vFalse.elementAt(k));
        vOut.addElement(c);
        continue;
      }
      // Every other item, including the START of a block that is not a condition, becomes one box
      // block.
      vOut.addElement(new OisufBoxBlock(oBlock.getBlockName(), kindOf(oBlock), oBlock));
      i++;
    }
    return i;
  }

  private static String kindOf(OiscfIBlock oBlock)
  {
    // These labels name the block kind in the box and in the removal alert; unlisted types get an
    // empty string.
    switch (oBlock.getBlockType())
    {
      case 1:
        return OisruUIResourceLoader.getString("S_FLOW_KIND_ACTION");
      case 2:
        return OisruUIResourceLoader.getString("S_FLOW_KIND_DIALOG");
      case 5:
        return OisruUIResourceLoader.getString("S_FLOW_KIND_CODEBLOCK");
      case 6:
        return OisruUIResourceLoader.getString("S_FLOW_KIND_LOOP");
      case 13:
        return OisruUIResourceLoader.getString("S_FLOW_KIND_COMMENT");
      default:
        return "";
    }
  }

  private void selectInPhase(String sPhase, Object oBlock)
  {
    OisufFlowChildPanel p = m_oOisFlow.getPanel(sPhase);
    // If the block is no longer in that phase, the selection is simply not restored.
    OisufChartBlock b = p == null ? null : p.findBlock(oBlock);
    if (b != null)
      m_oOisFlow.selectBlock(b);
  }

  /** Selects the chart block of the model block in the phase. */
  public void setCurrentBlock(String sPhase, OiscfIBlock oBlock)
  {
    selectInPhase(sPhase, oBlock);
  }

  // ------------------------------------------------------------ what the chart tells

  void selectionChanged()
  {
    if (m_oClient != null)
      m_oClient.setEnableEditMenu(m_oOisFlow.getCurrentBlock() != null);
  }

  /** A block was edited (double click): its labels may have changed. */
  void blockEdited(Object oBlock)
  {
    // The chart is rebuilt and the component marked dirty before listeners are told, so they run
    // after the model and chart agree.
    refresh();
    setDirty();
    fire(2, oBlock);
  }

  void deleteKeyPressed(Object oEvent)
  {
    // With a client, the key goes through it; with none, the block is deleted directly.
    if (m_oClient != null)
      m_oClient.deletePressedOn(oEvent);
    else
      deletePressed(oEvent);
  }

  /** The Delete key: deletes the selected block. */
  public void deletePressed(Object oEvent)
  {
    deleteCurrBlockFromFlow();
  }

  /** The popup menu of the chart: the flow node's commands for the selected block. */
  void rightClick(String sPhase, MouseEvent e)
  {
    // There is no menu without a client, or for an imported component.
    if (m_oClient == null || m_oComponent == null || m_oComponent.isImported())
      return;
    JPopupMenu oMenu = new JPopupMenu();
    boolean bBlock = m_oOisFlow.getCurrentBlock() != null;
    // Copy, move and delete need a selected block; the add items are always enabled.
    addItem(oMenu, "S_MENU_EDIT_COPY", OisuaMenuManager.EDIT_COPY, bBlock);
    addItem(oMenu, "S_MENU_EDIT_MOVE", OisuaMenuManager.EDIT_MOVE, bBlock);
    addItem(oMenu, "S_MENU_EDIT_DELETE", OisuaMenuManager.EDIT_DELETE, bBlock);
    oMenu.addSeparator();
    if (INTERVIEW_PHASE.equals(sPhase))
      addItem(oMenu, "S_MENU_ADD_DIALOG", OisuaMenuManager.ADD_DIALOG, true);
    else
      addItem(oMenu, "S_MENU_ADD_ACTION", OisuaMenuManager.ADD_ACTION, true);
    addItem(oMenu, "S_MENU_ADD_CONDITION", OisuaMenuManager.ADD_CONDITION, true);
    addItem(oMenu, "S_MENU_ADD_CODEBLOCK", OisuaMenuManager.ADD_CODEBLOCK, true);
    addItem(oMenu, "S_MENU_ADD_COMMENT", OisuaMenuManager.ADD_COMMENT, true);
    oMenu.show(e.getComponent(), e.getX(), e.getY());
  }

  private void addItem(JPopupMenu oMenu, String sKey, final BitSet oCommand, boolean bEnabled)
  {
    JMenuItem oItem = new JMenuItem(OisruUIResourceLoader.getString(sKey));
    oItem.setEnabled(bEnabled);
    oItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The menu only hands the command's BitSet to the client and does nothing itself.
        if (m_oClient != null)
          m_oClient.commandIssued(oCommand);
      }
    });
    oMenu.add(oItem);
  }

  // ------------------------------------------------------------ selection modes

  /** The phases where a block may go for the command (empty when none). */
  public Vector getValidPhases(BitSet oCommand)
  {
    Vector v = new Vector();
    if (m_oComponent == null || m_oComponent.isImported())
      return v;
    Vector vAll = new Vector();
    for (int i = 0; i < m_oOisFlow.getPanels().size(); i++)
      vAll.addElement(((OisufFlowChildPanel)m_oOisFlow.getPanels().elementAt(i)).getPhaseName());
    // iKind 2 means interview phase only, 1 means every other phase, and -1 means any phase.
    // Example: copying an action (type 1) offers phase I, the link phase and phase II.
    int iKind;
    if (oCommand.equals(OisuaMenuManager.ADD_DIALOG))
      iKind = 2;
    else if (oCommand.equals(OisuaMenuManager.ADD_ACTION))
      iKind = 1;
    else if (oCommand.equals(OisuaMenuManager.ADD_CODEBLOCK) || oCommand.equals(OisuaMenuManager.ADD_CONDITION)
             || oCommand.equals(OisuaMenuManager.ADD_COMMENT))
      iKind = -1;
    else if (oCommand.equals(OisuaMenuManager.EDIT_COPY) || oCommand.equals(OisuaMenuManager.EDIT_MOVE))
    {
      Object o = m_oOisFlow.getCurrentBlock();
      // With no model block selected, copy and move offer no phases.
      if (!(o instanceof OiscfIBlock))
        return v;
      int t = ((OiscfIBlock)o).getBlockType();
      iKind = t == 2 ? 2 : t == 1 ? 1 : -1;
    }
    else
      return v;
    for (int i = 0; i < vAll.size(); i++)
    {
      String s = (String)vAll.elementAt(i);
      boolean bInterview = INTERVIEW_PHASE.equals(s);
      if (iKind == -1 || (iKind == 2 && bInterview) || (iKind == 1 && !bInterview))
        v.addElement(s);
    }
    return v;
  }

  /** The phases whose arrows are offered now (null when nothing is pending). */
  Vector getSelectablePhases()
  {
    // Phases from a pending copy or move come before those of add mode.
    if (m_vPendingPhases != null)
      return m_vPendingPhases;
    if (m_oClient != null && m_oClient.getSelectionStatus() == OisufFlowSelectionMode.ADD_SELECTION_MODE)
      return m_oClient.getSelectionValidPhases();
    return null;
  }

  public boolean isMoveInProgress()
  {
    return m_bMoveInProgress;
  }

  public void setMoveInProgress(boolean b)
  {
    m_bMoveInProgress = b;
  }

  /** Nothing pending any more: the arrows and the block copied or moved look normal again. */
  public void disableSelectionMode()
  {
    m_vPendingPhases = null;
    m_oSource = null;
    m_sSourcePhase = null;
    OisufChartBlock b = m_oOisFlow.getSelectedChartBlock();
    if (b != null)
      b.setDottedDrawable(false);
    m_oOisFlow.setSelectablePhases(null);
  }

  /** The selected block is to be copied to an arrow of the phases. */
  public void setCurrentBlockForCopy(Vector vPhases, BitSet oCommand, OisufFlowSelectionMode oMode)
  {
    markSource(vPhases);
  }

  /** The selected block is to be moved (or not any more). */
  public void setFlowBlockMoveable(boolean b)
  {
    if (b)
      markSource(m_oClient == null ? null : m_oClient.getSelectionValidPhases());
    else
      disableSelectionMode();
  }

  private void markSource(Vector vPhases)
  {
    Object o = m_oOisFlow.getCurrentBlock();
    // Nothing is marked unless a model block is selected.
    if (!(o instanceof OiscfIBlock))
      return;
    m_oSource = (OiscfIBlock)o;
    m_sSourcePhase = m_oOisFlow.getCurrentPhase();
    m_vPendingPhases = vPhases;
    // The source block is drawn dotted until disableSelectionMode clears it.
    m_oOisFlow.getSelectedChartBlock().setDottedDrawable(true);
    m_oOisFlow.setSelectablePhases(vPhases);
  }

  // ------------------------------------------------------------ changing the flows

  /** The user clicked an arrow offered: the pending add, copy or move happens there. */
  void arrowClicked(OisufFlowChildPanel oPanel, OisufArrowItem oArrow)
  {
    if (m_oClient == null || m_oComponent == null)
      return;
    OisufFlowSelectionMode oMode = m_oClient.getSelectionStatus();
    BitSet oCommand = m_oClient.getSelectionCommandID();
    OiscuFlow oFlow = oPanel.getFlow();
    OiscfIBlock oBlock = null;
    try
    {
      // The mode comes from the client, while the source block comes from markSource; a copy or
      // move with no source does nothing.
      if (oMode == OisufFlowSelectionMode.ADD_SELECTION_MODE)
      {
        oBlock = createBlock(oCommand);
        if (oBlock != null)
          insert(oFlow, oArrow, oBlock);
      }
      else if (oMode == OisufFlowSelectionMode.COPY_SELECTION_MODE && m_oSource != null)
      {
        oBlock = copyOf(m_oSource);
        if (oBlock != null)
          insert(oFlow, oArrow, oBlock);
      }
      else if (oMode == OisufFlowSelectionMode.MOVE_SELECTION_MODE && m_oSource != null)
      {
        // Returns before the cleanup below, so the move stays pending and another arrow can be
        // chosen.
        if (isInside(oArrow, m_oSource))
          return;
        OiscuFlow oFrom = m_oOisFlow.getFlow(m_sSourcePhase);
        oBlock = m_oSource;
        OiscuFlowItem oPrev = null;
        // The item before the block is noted before removal, so a failed insert can put the block
        // back at the same place.
        if (oFrom != null)
        {
          for (int i = 0; i < oFrom.size(); i++)
            if (oFrom.getItemAt(i).getBlock() == oBlock)
            {
              if (i > 0)
                oPrev = oFrom.getItemAt(i - 1);
              break;
            }
          oFrom.removeBlock(oBlock);
        }
        try
        {
          insert(oFlow, oArrow, oBlock);
        }
        catch (OiscuException e)
        {
          if (oFrom != null)
            putBack(oFrom, oPrev, oBlock);
          // Rethrown so the outer handler shows the error and clears oBlock.
          throw e;
        }
      }
    }
    catch (OiscuException e)
    {
      OisuaAlerter oAlert = new OisuaAlerter(getFrame());
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
      // With oBlock null, nothing is selected, marked dirty or announced.
      oBlock = null;
    }
    // The mode is always cleared and the chart rebuilt, whether the step succeeded, failed or was
    // cancelled.
    m_oClient.disableSelectionStatus();
    m_bMoveInProgress = false;
    disableSelectionMode();
    refresh();
    if (oBlock != null)
    {
      selectInPhase(oPanel.getPhaseName(), oBlock);
      setDirty();
      // A moved block already existed, so listeners hear a label change instead of an add.
      fire(oMode == OisufFlowSelectionMode.MOVE_SELECTION_MODE ? 2 : 0, oBlock);
    }
  }

  /** Whether the arrow lies inside the condition being moved (a block cannot go into itself). */
  private static boolean isInside(OisufArrowItem oArrow, OiscfIBlock oMoved)
  {
    // Walks back along prev links from the block that owns the arrow, jumping from a join to its
    // condition, and reports true as soon as it meets the moved model block.
    for (OisufChartBlock b = oArrow.getParent(); b != null; b = b.getPrev())
    {
      if (b.getDataBlock() == oMoved)
        return true;
      if (b instanceof OisufCondEndBlock)
        b = ((OisufCondEndBlock)b).getParentCondBlock();
    }
    return false;
  }

  /** Puts the block back after the flow item that preceded it (the start when null). */
  private static void putBack(OiscuFlow oFlow, OiscuFlowItem oPrev, OiscfIBlock oBlock) throws OiscuException
  {
    OiscfIBlock oAt = oPrev == null ? null : oPrev.getBlock();
    // If the preceding item was the condition's START, the block was first in the true branch; if
    // it was ELSE, it was first in the false branch. Otherwise it went after that item's block.
    if (oAt != null && oPrev.getType() == OiscuFlowItem.START)
      oFlow.insertBlock(oBlock, true, oAt);
    else if (oAt != null && oPrev.getType() == OiscuFlowItem.ELSE)
      oFlow.addToFalseBranch(oAt, oBlock);
    else
      oFlow.insertBlock(oBlock, false, oAt);
  }

  /** Puts the block into the flow where the arrow points. */
  private static void insert(OiscuFlow oFlow, OisufArrowItem oArrow, OiscfIBlock oBlock) throws OiscuException
  {
    OisufChartBlock oFrom = oArrow.getParent();
    // The arrow's owner decides the place: after a join means after the whole condition, the down
    // arrow means first in the true branch, the right arrow means the false branch, and any other
    // block means after it. An owner without a model block passes null.
    if (oFrom instanceof OisufCondEndBlock)
    {
      OisufCondBlock c = ((OisufCondEndBlock)oFrom).getParentCondBlock();
      oFlow.insertBlock(oBlock, false, (OiscfIBlock)c.getDataBlock());
    }
    else if (oFrom instanceof OisufCondBlock && oArrow == ((OisufCondBlock)oFrom).getDownArrow())
      oFlow.insertBlock(oBlock, true, (OiscfIBlock)oFrom.getDataBlock());
    else if (oFrom instanceof OisufCondBlock && oArrow == ((OisufCondBlock)oFrom).getRightArrow())
      oFlow.addToFalseBranch((OiscfIBlock)oFrom.getDataBlock(), oBlock);
    else if (oFrom.getDataBlock() instanceof OiscfIBlock)
      oFlow.insertBlock(oBlock, false, (OiscfIBlock)oFrom.getDataBlock());
    else
      oFlow.insertBlock(oBlock, false, null);
  }

  private String defaultName(String sKey)
  {
    return m_oComponent.getFlowManager().getDefaultName(OisruUIResourceLoader.getString(sKey));
  }

  /** Asks the user for the new block of the add command; null when cancelled. */
  private OiscfIBlock createBlock(BitSet oCommand) throws OiscuException
  {
    Frame f = getFrame();
    // Each kind of block has its own dialog or wizard; a cancel anywhere returns null, so no block
    // is inserted.
    if (oCommand == null)
      return null;
    if (oCommand.equals(OisuaMenuManager.ADD_CODEBLOCK))
    {
      OisuiCodeBlockWizard oWiz = new OisuiCodeBlockWizard(f, m_oComponent, false);
      oWiz.runWizard();
      return oWiz.isFinished() ? oWiz.getCodeBlock() : null;
    }
    if (oCommand.equals(OisuaMenuManager.ADD_CONDITION))
    {
      OiscfConditionWrapper oCond = new OiscfConditionWrapper(defaultName("S_CONDITION_DEFAULT"));
      oCond.setComponent(m_oComponent);
      OisuiEditCondition oDlg = new OisuiEditCondition(f, oCond, m_oComponent);
      oDlg.setVisible(true);
      oDlg.dispose();
      return oDlg.isOK() ? oCond : null;
    }
    if (oCommand.equals(OisuaMenuManager.ADD_COMMENT))
    {
      OiscfCommentBlock oComment = new OiscfCommentBlock(defaultName("S_COMMENT_DEFAULT"), "");
      OisuiEditComment oDlg = new OisuiEditComment(f, oComment, m_oComponent);
      oDlg.setVisible(true);
      oDlg.dispose();
      return oDlg.isOK() ? oComment : null;
    }
    if (oCommand.equals(OisuaMenuManager.ADD_ACTION))
    {
      OisufLibraryItemPicker oPicker = new OisufLibraryItemPicker(f, OisuiLibraryManager.ACTION_LIB);
      // The picker must return library info of the matching type, or nothing is created.
      if (!oPicker.runDialog() || !(oPicker.getItem() instanceof OiilActionInfo))
        return null;
      OiscfActionWrapper oAction = OiscfActionWrapper.createActionWrapper(oPicker.getLibraryID(),
          (OiilActionInfo)oPicker.getItem(), defaultName("S_ACTION_DEFAULT"), m_oComponent);
      if (oAction == null)
        return null;
      OisuiActionWizard oWiz = new OisuiActionWizard(f, m_oComponent, oAction, false);
      return oWiz.runWizard() ? oAction : null;
    }
    if (oCommand.equals(OisuaMenuManager.ADD_DIALOG))
    {
      OisufLibraryItemPicker oPicker = new OisufLibraryItemPicker(f, OisuiLibraryManager.DIALOG_LIB);
      if (!oPicker.runDialog() || !(oPicker.getItem() instanceof OiilDialogInfo))
        return null;
      OiscfDialogWrapper oDialog = OiscfDialogWrapper.createDialogWrapper(oPicker.getLibraryID(),
          (OiilDialogInfo)oPicker.getItem(), defaultName("S_DIALOG_DEFAULT"), m_oComponent);
      if (oDialog == null)
        return null;
      OisuiDialogWizard oWiz = new OisuiDialogWizard(f, m_oComponent, oDialog);
      return oWiz.runWizard() ? oDialog : null;
    }
    return null;
  }

  /** A copy of the block under a new name (conditions are not copied). */
  private OiscfIBlock copyOf(OiscfIBlock oBlock)
  {
    // The new name comes from the flow manager, built from the old name plus "_". Each clone also
    // gets a new ID from the running count.
    String sName = m_oComponent.getFlowManager().getDefaultName(oBlock.getBlockName() + "_");
    if (oBlock instanceof OiscfActionWrapper)
    {
      OiscfActionWrapper c = (OiscfActionWrapper)((OiscfActionWrapper)oBlock).clone();
      c.setBlockName(sName, true);
      c.setID(OiscsInstallComponent.getRunningCount());
      return c;
    }
    if (oBlock instanceof OiscfDialogWrapper)
    {
      OiscfDialogWrapper c = (OiscfDialogWrapper)((OiscfDialogWrapper)oBlock).clone();
      c.setBlockName(sName, true);
      c.setID(OiscsInstallComponent.getRunningCount());
      return c;
    }
    if (oBlock instanceof OiscfCalculation)
    {
      OiscfCalculation c = (OiscfCalculation)((OiscfCalculation)oBlock).clone();
      c.setBlockName(sName, true);
      c.setID(OiscsInstallComponent.getRunningCount());
      return c;
    }
    if (oBlock instanceof OiscfCommentBlock)
      return new OiscfCommentBlock(sName, ((OiscfCommentBlock)oBlock).getCommentText());
    // Conditions and any other type give null, so arrowClicked inserts nothing.
    return null;
  }

  /** Deletes the selected block (after the user agreed). */
  public void deleteCurrBlockFromFlow()
  {
    Object o = m_oOisFlow.getCurrentBlock();
    String sPhase = m_oOisFlow.getCurrentPhase();
    if (!(o instanceof OiscfIBlock) || m_oComponent == null || m_oComponent.isImported())
      return;
    OiscfIBlock oBlock = (OiscfIBlock)o;
    // Nothing changes unless the user confirms the removal.
    if (!OisuaUIHelper.processRemoveAlert(getFrame(), kindOf(oBlock), oBlock.getBlockName()))
      return;
    OiscuFlow oFlow = m_oOisFlow.getFlow(sPhase);
    if (oFlow == null)
      return;
    // An action is deleted through the component's flow manager; if that throws, it is removed
    // only from this phase's flow.
    if (oBlock instanceof OiscfActionWrapper)
    {
      try
      {
        m_oComponent.getFlowManager().deleteAction((OiscfActionWrapper)oBlock);
      }
      catch (OiscuException e)
      {
        oFlow.removeBlock(oBlock);
      }
    }
    else
      oFlow.removeBlock(oBlock);
    // The selection is cleared first, so refresh does not try to reselect the deleted block.
    m_oOisFlow.selectBlock(null);
    refresh();
    setDirty();
    fire(1, oBlock);
  }

  private void setDirty()
  {
    // Every change to a flow ends here, so the container knows the component has unsaved edits.
    if (m_oAppContainer != null)
      m_oAppContainer.setComponentDirty();
  }
}
