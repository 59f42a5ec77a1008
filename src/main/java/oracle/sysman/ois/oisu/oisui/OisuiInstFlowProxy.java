/*
 * Tree proxy for one item under an installer component's flow, such as a phase or a block, whose
 * behaviour depends on the item index given at construction. Selecting the item shows the
 * component's flow panel, or a blank panel for imported components. It then marks the block whose
 * name matches the tree label as current and selected in each phase flow where it exists.
 * getMenuMask switches on the item index to enable add and edit entries, and drops 'add action'
 * when the component lists no platforms. commandIssued handles only delete itself and forwards
 * every other command to the parent proxy. Each proxy shares the flow manager taken from the
 * application container.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisuf.OisufChartBlock;
import oracle.sysman.ois.oisu.oisuf.OisufFlowChartWidget;
import oracle.sysman.ois.oisu.oisuf.OisufFlowManager;
import oracle.sysman.ois.oisu.oisuf.OisufFlowSelectionMode;

/**
 * The proxy for an installer phase block.  Its functional interfaces are
 * geared towards moving, copying and deleting blocks in a flow, and
 * displaying the flow panel when the label is selected
 */
public class OisuiInstFlowProxy extends OisuaBaseProxy implements OisuaCommandListener
{
  /**
   * Shared flow manager from the application container; its chart widget (m_oOisFlow) supplies the
   * phase flows and the current block used in treeSelectionChanged.
   */
  private OisufFlowManager        m_oFlowMgr;
  private OisufFlowChartWidget    m_oOisFlow;
  /**
   * Index that getMenuMask switches on to pick which menu entries to enable; the case comments
   * there name 0 to 3 as the four phases.
   */
  private int                   m_iItem;
  private OiscsInstallComponent   m_oComponent;
  /**
   * Command, valid phases and selection mode are set together by addBlockCommandIssued, and only
   * when the flow manager reports at least one valid phase.
   */
  private BitSet                  m_oArrowSelectionCommandID;
  private java.util.Vector        m_sArrowSelectionValidPhases = new java.util.Vector();
  private OisufFlowSelectionMode        m_oSelectionStatus = OisufFlowSelectionMode.NORMAL_SELECTION_MODE;


  public OisuiInstFlowProxy (DataDrivenTree tree,
                                  TreeItem parent,
                                  TreeDataSource ds,
                                  OiscsInstallComponent oComp,
                                  int item)
  {
    super (tree, parent, ds, oComp);

    // A null component is only logged with a stack trace; construction goes on.
    m_oComponent = oComp;
    if (m_oComponent == null)
      OiscuDebug.log (new Throwable());

    // The flow manager is fetched here but this proxy is not registered as its flow client.
    m_oFlowMgr = m_appContainer.getFlowManager();
    m_iItem = item;
  }


  // override this method from OisuaBaseProxy; we apply any pending changes
  // and remove the detail listener
  public void treeSelectionChanging (DTreeSelectionEvent evt,
                                            TreeItem node)
  {
    // applyChanges currently returns 0 without effect; the enable-detail listener is removed
    // before the selection moves to another item.
    applyChanges();
    m_appContainer.getComponentManager().removeEnableDetailListener();
  }



  public void treeSelectionChanged (DTreeSelectionEvent evt,
      TreeItem node)
  {
    // The base proxy's handling runs first, and the flow panel and block selection below follow
    // it.
    super.treeSelectionChanged (evt, node);

    String blockName = null;
    OiscfIBlock iBlock = null;
    OiscfIBlock i1Block = null;
    OiscfIBlock i2Block = null;
    OiscfIBlock lBlock = null;

    Object app = getTree().getAppComponent();

    if (app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent) app;

      // The flow manager is pointed at this component before the panel is shown, so the panel and
      // the phase flows looked up below belong to it.
      m_oFlowMgr.setObject (m_oComponent);

      // Imported components get a blank right-hand panel looked up by the constant 22 instead of
      // the editable flow panel.
      if (m_oComponent.isImported())
        view.getTreeDetail().showComponent (m_appContainer.getRhsObject (22));
      else
        view.getTreeDetail().showComponent (m_oFlowMgr.getFlowPanel());


      // We set the current block in each phase flow to the block named by this label
      blockName = node.getLabel();

          // Flows are found by their display names; only the link flow is checked for null before
          // use, while the other three are dereferenced directly.
          OiscuFlow interviewFlow = m_oFlowMgr.m_oOisFlow.getFlow ("Interview Phase");
          OiscuFlow installPhase1Flow = m_oFlowMgr.m_oOisFlow.getFlow ("Installation Phase I");
          OiscuFlow installPhase2Flow = m_oFlowMgr.m_oOisFlow.getFlow ("Installation Phase II");
          OiscuFlow linkFlow = m_oFlowMgr.m_oOisFlow.getFlow ("Link Phase");
          // The same label is searched in every phase, so a name present in several phases is made
          // current in each one in turn.
          iBlock = interviewFlow.getBlock (blockName);
          i1Block = installPhase1Flow.getBlock (blockName);
          i2Block = installPhase2Flow.getBlock (blockName);
          if (linkFlow != null)
              lBlock = linkFlow.getBlock (blockName);


          // instanceof is false for null, so a phase with no matching block is skipped.
          if (iBlock instanceof OiscfIBlock)
          {
            // Any exception here, such as a failed cast of the widget's current block to
            // OisufChartBlock, is discarded, so the remaining phases are still processed.
            try
            {
              m_oFlowMgr.setCurrentBlock ("Interview Phase", iBlock);
              Object obj =  m_oFlowMgr.m_oOisFlow.getCurrentBlock();
              OisufChartBlock currentBlock = (OisufChartBlock) obj;

              currentBlock.setSelected ();
            }
            catch (Exception e)
            {

            }

          }

          if (i1Block instanceof OiscfIBlock)
          {
            try
            {
              m_oFlowMgr.setCurrentBlock ("Installation Phase I", i1Block);
              Object obj =  m_oFlowMgr.m_oOisFlow.getCurrentBlock();
              OisufChartBlock currentBlock = (OisufChartBlock) obj;

              currentBlock.setSelected ();
            }
            catch (Exception e)
            {

            }

          }

          if (i2Block instanceof OiscfIBlock)
          {
            try
            {
              m_oFlowMgr.setCurrentBlock ("Installation Phase II", i2Block);
              Object obj =  m_oFlowMgr.m_oOisFlow.getCurrentBlock();
              OisufChartBlock currentBlock = (OisufChartBlock) obj;

              currentBlock.setSelected ();
            }
            catch (Exception e)
            {

            }

          }


          // The null check also covers the case where no link flow exists and lBlock stays null.
          if (lBlock != null &&
              lBlock instanceof OiscfIBlock)
          {
            try
            {
              m_oFlowMgr.setCurrentBlock ("Link Phase", lBlock);
              Object obj =  m_oFlowMgr.m_oOisFlow.getCurrentBlock();
              OisufChartBlock currentBlock = (OisufChartBlock) obj;

              currentBlock.setSelected ();
            }
            catch (Exception e)
            {

            }

          }
  } // application is an instance of TreeDetailAppComponent
} // End of treeSelectionChanged


/**
 * Bits are only ever ORed into the masks here, so entries enabled by earlier calls stay enabled;
 * move and copy go into m_menuMask, while add and delete go into m_rMenuMask.
 */
public BitSet getMenuMask()
{
       int []plats;

       // we will show no 'edit' items for an imported component
       if (m_oComponent != null && m_oComponent.isImported())
         return super.getMenuMask();

        // Platforms are read before the switch because the 'add action' bit it may set is cleared
        // afterwards when the list is empty.
        plats = m_oComponent.getPlatforms();

       // Item values with no case add nothing. Example: item 1 enables action, code block,
       // condition and comment; with no platforms the action bit is cleared again, leaving three.
       switch (m_iItem)
       {
           // The interview phase offers dialogs instead of actions, and only the three
           // installation and link phases offer actions.
           case 0: //Interview phase
          m_rMenuMask.or (OisuaMenuManager.ADD_CODEBLOCK);
          m_rMenuMask.or (OisuaMenuManager.ADD_DIALOG);
          m_rMenuMask.or (OisuaMenuManager.ADD_CONDITION);
          m_rMenuMask.or (OisuaMenuManager.ADD_COMMENT);
          break;
           case 1: //Installation phase I
              m_rMenuMask.or (OisuaMenuManager.ADD_ACTION);
          m_rMenuMask.or (OisuaMenuManager.ADD_CODEBLOCK);
          m_rMenuMask.or (OisuaMenuManager.ADD_CONDITION);
          m_rMenuMask.or (OisuaMenuManager.ADD_COMMENT);
          break;
          case 2: //Installation phase II
              m_rMenuMask.or (OisuaMenuManager.ADD_ACTION);
          m_rMenuMask.or (OisuaMenuManager.ADD_CODEBLOCK);
          m_rMenuMask.or (OisuaMenuManager.ADD_CONDITION);
          m_rMenuMask.or (OisuaMenuManager.ADD_COMMENT);
          break;
           case 3: //Link phase
              m_rMenuMask.or (OisuaMenuManager.ADD_ACTION);
          m_rMenuMask.or (OisuaMenuManager.ADD_CODEBLOCK);
          m_rMenuMask.or (OisuaMenuManager.ADD_CONDITION);
          m_rMenuMask.or (OisuaMenuManager.ADD_COMMENT);
          break;
           case 4: //Add Action
                m_rMenuMask.or (OisuaMenuManager.ADD_ACTION);
           break;
           case 5: //Add Dialog
                m_rMenuMask.or (OisuaMenuManager.ADD_DIALOG);
           break;
           // Cases 6, 8, 9, 10 and 19 enable move and copy through m_menuMask and delete through
           // m_rMenuMask.
           case 6:
               m_menuMask.or( OisuaMenuManager.EDIT_MOVE );
               m_menuMask.or( OisuaMenuManager.EDIT_COPY );
               m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
           break;
           case 7://Add Condition
                m_rMenuMask.or (OisuaMenuManager.ADD_CONDITION);
           break;
           case 8:
               m_menuMask.or( OisuaMenuManager.EDIT_MOVE );
               m_menuMask.or( OisuaMenuManager.EDIT_COPY );
               m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
               break;
           case 9:
                m_menuMask.or( OisuaMenuManager.EDIT_MOVE );
                m_menuMask.or( OisuaMenuManager.EDIT_COPY );
                m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
               break;
           case 10:
             m_menuMask.or( OisuaMenuManager.EDIT_MOVE );
             m_menuMask.or( OisuaMenuManager.EDIT_COPY );
             m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
              break;

           case 11://Add code block
               m_rMenuMask.or (OisuaMenuManager.ADD_CODEBLOCK);
           break;
           case 17://Add comment
               m_rMenuMask.or (OisuaMenuManager.ADD_COMMENT);
           break;

           case 19:
             m_menuMask.or( OisuaMenuManager.EDIT_MOVE );
             m_menuMask.or( OisuaMenuManager.EDIT_COPY );
             m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
           break;

        }


          // ANDing with the complement of a mask holding only ADD_ACTION clears that one bit and
          // keeps the others.
          if (plats == null || plats.length == 0)
          {
                // disable the 'add action' type
                BitSet t = OisuaMenuManager.getBitMask();
                t.or (OisuaMenuManager.ADD_ACTION);
                t = OiscuHelper.not (t);

                m_rMenuMask.and (t);
          }

    // The superclass builds the returned mask from the fields updated above.
    return super.getMenuMask();
    } // End of getMenuMask


   // Helper method for addBlockCommand
   public void addBlockCommandIssued (BitSet command)
   {
     // The flow manager decides in which phases the requested block kind may be added; a null or
     // empty result leaves the mode, command and phases untouched except for the stored phase
     // list.
     m_sArrowSelectionValidPhases = m_oFlowMgr.getValidPhases (command);

    if (    m_sArrowSelectionValidPhases != null
            && m_sArrowSelectionValidPhases.size() != 0)  // Check if there is any Valid Phase
    {
        m_oSelectionStatus = OisufFlowSelectionMode.ADD_SELECTION_MODE;

        m_oArrowSelectionCommandID = command;
    }
   }



  /**
   * Only EDIT_DELETE is handled here; every other command, including add, move and copy, goes to
   * the parent proxy.
   */
  public void commandIssued (BitSet command)
  {

       if ( command.equals( OisuaMenuManager.EDIT_DELETE) )
       {
                // A pending move is cancelled and the selection mode reset before the delete, so
                // the flow is not left waiting for a move target that was deleted.
                if( m_oFlowMgr.isMoveInProgress() )
                {
                        // reset the move to normal
                        m_oFlowMgr.setMoveInProgress(false);
                        m_oFlowMgr.disableSelectionMode();
                }
                // delete the currently selected block
                m_oFlowMgr.deleteCurrBlockFromFlow();
       }
       else  // here we just pass the command to the parent proxy, which is the root proxy
       {
                   // The cast requires the parent item's proxy to be an OisuaBaseProxy.
                   OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
                bp.commandIssued (command);

       }
  } // End of commandissued


  public void focusGained (FocusEvent evt)
  {
        // we do nothing here
  }

  //---------------------------------------------------------------------------------
  //  Edit Block
  //---------------------------------------------------------------------------------

  public void cut (Object appComponent)
  {
    //we do nothing here
  }

  public void copy (Object appComponent)
  {
    //we do nothing here
  }

  public void paste (Object appComponent)
  {
    //we do nothing here
  }



  //---------------------------------------------------------------------------
  // setMenuMask
  //
  // Set the menu mask based on the type and state of the current
  // component.
  //
  // This method fills ivar m_rMenuMask
  //---------------------------------------------------------------------------

  protected void setMenuMask()
  {
        // Imported components get a fresh mask from getBitMask; otherwise nothing is set here, and
        // getMenuMask does the per-item work.
        if (m_oComponent != null && m_oComponent.isImported())
        {
           m_rMenuMask = OisuaMenuManager.getBitMask();
           return;
        }

      return;

  } // end of SetMenuMask


  // Returns the component at the given index of the component manager's list, or null
  private OiscsInstallComponent getComponentAt (int ndx)
  {
      // Only the upper bound is checked: an index at or beyond the list size returns null.
      OiscuUniqueVector oComponents;

      // get the current list of components
      oComponents = m_appContainer.getComponentManager().getComponents();

      if (ndx < oComponents.size())
          return (OiscsInstallComponent) oComponents.elementAt (ndx);
      else
         return null;
  }


  /**
   * Called from treeSelectionChanging; always returns 0, the 'no errors' code.
   */
  public int applyChanges()
  {
      // currently doing nothing; 0 is the 'no errors' code
      return 0;
  }

} // End of OisuiInstFlowProxy
