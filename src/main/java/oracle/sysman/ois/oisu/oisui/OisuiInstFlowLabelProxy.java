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
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisuf.OisufFlowManager;
import oracle.sysman.ois.oisu.oisuf.OisufFlowSelectionMode;
import oracle.sysman.ois.oisu.oisuf.OisufIFlowClient;

/**
 * The proxy for an installer flow label.  Its functional interfaces are
 * geared towards adding, moving, copying and deleting blocks in a flow,
 * and displaying the flow panel when the label is selected
 */
public class OisuiInstFlowLabelProxy extends OisuaBaseProxy implements OisuaCommandListener, OisufIFlowClient
{
    private OisufFlowManager        m_oFlowMgr;
    private OiscsInstallComponent   m_oComponent;
    /**
     * Arrow-selection state. It is set only when an add, copy or move command finds at least one
     * valid phase. The flow manager reads it back through the getters at the end of this class.
     */
    private BitSet                  m_oArrowSelectionCommandID;
    private java.util.Vector        m_sArrowSelectionValidPhases = new java.util.Vector();
    private OisufFlowSelectionMode       m_oSelectionStatus = OisufFlowSelectionMode.NORMAL_SELECTION_MODE;

  public OisuiInstFlowLabelProxy (DataDrivenTree tree,
                                  TreeItem parent,
                                  TreeDataSource ds,
                                  OiscsInstallComponent oComp)
  {
    super (tree, parent, ds, oComp);

    m_oComponent = oComp;
    if (m_oComponent == null)
      OiscuDebug.log (new Throwable());

    // register this label as the client of the flow manager
    m_oFlowMgr = m_appContainer.getFlowManager();
    // The label registers itself as flow client on construction. commandIssued registers it again
    // before every command.
    m_oFlowMgr.setFlowClient (this);
  }


  // override this method from OisuaBaseProxy; we apply any pending changes
  // and reset the selection status
  public void treeSelectionChanging (DTreeSelectionEvent evt,
                                            TreeItem node)
  {
    // Pending changes are applied first. The selection mode is then reset to NORMAL, so an
    // unfinished add, copy or move selection does not carry over to the next tree node.
    applyChanges();
    disableSelectionStatus();
  }


  public void treeSelectionChanged (DTreeSelectionEvent evt,
      TreeItem node)
  {
    super.treeSelectionChanged (evt, node);

    Object app = getTree().getAppComponent();

    if (app instanceof TreeDetailAppComponent)
    {
      TreeDetailAppComponent view = (TreeDetailAppComponent) app;

      // setObject must run before the panel is shown, so the flow panel draws this component's
      // flow. Imported components get a different right-hand view instead of the flow panel.
      m_oFlowMgr.setObject (m_oComponent);

      if (m_oComponent.isImported())
        view.getTreeDetail().showComponent (m_appContainer.getRhsObject (OisuaAppContainer.BLANK_IMPORTED_PANEL));
      else
        view.getTreeDetail().showComponent (m_oFlowMgr.getFlowPanel());
    }
  }


  /**
   * The masks are rebuilt on every call. m_rMenuMask holds the add items and m_menuMask holds
   * move, copy and delete. ADD_ACTION stays on only while the component lists at least one
   * platform.
   */
  public BitSet getMenuMask()
  {
    int []plats;

    // we will show no 'edit' items for an imported component
    if (m_oComponent != null && m_oComponent.isImported())
      return super.getMenuMask();


    plats = m_oComponent.getPlatforms();
    if (plats == null || plats.length == 0)
    {
        // disable the 'add action' type
        BitSet t = OisuaMenuManager.getBitMask();
        t.or (OisuaMenuManager.ADD_ACTION);
        // t holds only the ADD_ACTION bits. After not(), ANDing clears just those bits and keeps
        // every other bit of m_rMenuMask.
        t = OiscuHelper.not (t);

        m_rMenuMask.and (t);
    }
    else
    {
        m_rMenuMask.or (OisuaMenuManager.ADD_ACTION);
    }


    BitSet tempMask = OisuaMenuManager.getBitMask();
    tempMask.or (OisuaMenuManager.EDIT_MOVE);
    tempMask.or (OisuaMenuManager.EDIT_COPY);
    tempMask.or (OisuaMenuManager.EDIT_DELETE);

    // disable move, copy & delete unless a block is selected
    tempMask = OiscuHelper.not (tempMask);
    // Move, copy and delete are cleared first. They are set again only when the flow's current
    // block is an OiscfIBlock, so they follow the current selection on every call.
    m_menuMask.and (tempMask);

    if (m_oFlowMgr != null)
    {
        Object obj = m_oFlowMgr.m_oOisFlow.getCurrentBlock();
        if (obj != null && obj instanceof OiscfIBlock)
        {
            m_menuMask.or (OisuaMenuManager.EDIT_MOVE);
            m_menuMask.or (OisuaMenuManager.EDIT_COPY);
            m_menuMask.or (OisuaMenuManager.EDIT_DELETE);
        }
    }

    return super.getMenuMask();
  }



   // Helper method for addBlockCommand
   public void addBlockCommandIssued (BitSet command)
   {
     // ADD_SELECTION_MODE is entered only when at least one valid phase exists. Otherwise the mode
     // and the stored command keep their previous values.
     m_sArrowSelectionValidPhases = m_oFlowMgr.getValidPhases (command);

    if (    m_sArrowSelectionValidPhases != null
            && m_sArrowSelectionValidPhases.size() != 0)  // Check if there is any Valid Phase
    {
        m_oSelectionStatus = OisufFlowSelectionMode.ADD_SELECTION_MODE;

        m_oArrowSelectionCommandID = command;
    }
    else
    {
        //Can't add this
       if ( command.equals ( OisuaMenuManager.EDIT_DELETE))
          m_oFlowMgr.deleteCurrBlockFromFlow();
    }
   }



  public void commandIssued (BitSet command)
  {
   // Registering again ensures that flow-manager callbacks caused by this command reach this label
   // and not a client set later.
   m_oFlowMgr.setFlowClient (this);

   if (command.equals (OisuaMenuManager.EDIT_COPY)
       || command.equals (OisuaMenuManager.EDIT_MOVE))
   {
       // a copy issued while a move is in progress cancels the move
       if (m_oFlowMgr.isMoveInProgress () && command.equals (OisuaMenuManager.EDIT_COPY))
       {
               // restore the labels to their original state
               m_oFlowMgr.setMoveInProgress (false);
               m_oFlowMgr.disableSelectionMode ();
       }

       if (command.equals (OisuaMenuManager.EDIT_MOVE))
       {
               // Move-in-progress is set even if no valid phase is found below. It stays set until
               // a copy, add or delete command clears it.
               m_oFlowMgr.setMoveInProgress (true);
       }

       // With null or no valid phases, neither the selection mode nor the stored command changes.
       m_sArrowSelectionValidPhases = m_oFlowMgr.getValidPhases (command);

       if (m_sArrowSelectionValidPhases != null && m_sArrowSelectionValidPhases.size() != 0)  // Check if there is any Valid Phase
       {

           if ( command.equals( OisuaMenuManager.EDIT_COPY) )
             {
             m_oSelectionStatus = OisufFlowSelectionMode.COPY_SELECTION_MODE;
             // A copy hands the valid phases to the flow manager straight away. A move only marks
             // the flow block as moveable.
             m_oFlowMgr.setCurrentBlockForCopy ( m_sArrowSelectionValidPhases, command, m_oSelectionStatus);
             }
           else             // should just be move
             {
               m_oSelectionStatus = OisufFlowSelectionMode.MOVE_SELECTION_MODE;
               m_oFlowMgr.setFlowBlockMoveable(true);
             }

           m_oArrowSelectionCommandID = command;
       }

   }

    //---------------------------------when add command is issued then call Helper addBlockCommandIssued ----------

   else
    if (command.equals(OisuaMenuManager.ADD_DIALOG)
      || command.equals(OisuaMenuManager.ADD_ACTION)
      || command.equals(OisuaMenuManager.ADD_CODEBLOCK)
      || command.equals(OisuaMenuManager.ADD_CONDITION)
      || command.equals(OisuaMenuManager.ADD_COMMENT)
      || command.equals(OisuaMenuManager.ADD_LOOP)  )  // Add Command
        {
            // An add cancels a pending move and restores the labels before entering add mode.
            if ( m_oFlowMgr.isMoveInProgress() )
            {
                    // restore the labels to their original state
                     m_oFlowMgr.setMoveInProgress(false);
                     m_oFlowMgr.disableSelectionMode();
            }
            addBlockCommandIssued( command );
        }

    else if ( command.equals( OisuaMenuManager.EDIT_DELETE) )
    {
        // A delete cancels a pending move before removing the current block.
        if( m_oFlowMgr.isMoveInProgress() )
        {
                // reset the move to normal
                m_oFlowMgr.setMoveInProgress(false);
                m_oFlowMgr.disableSelectionMode();
        }
        // delete the currently selected block
        m_oFlowMgr.deleteCurrBlockFromFlow();
     }

    else
        {   // here we just pass the command to the parent proxy, which is the root proxy
            // Every other command goes to the parent. The parent's proxy must be an
            // OisuaBaseProxy, or the cast throws ClassCastException.
            OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
            bp.commandIssued (command);
        }
  }

  //--------------------------------------------------------------------------------------------------------------------------

  public int applyChanges()
  {
       // currently doing nothing; 0 is the 'no errors' code
       return 0;
  }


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
        // An imported component gets a fresh mask from getBitMask, so no add items are set for it.
        // m_menuMask is left untouched.
        if (m_oComponent != null && m_oComponent.isImported())
        {
           m_rMenuMask = OisuaMenuManager.getBitMask();
           return;
        }

      m_rMenuMask.or (OisuaMenuManager.ADD_DIALOG);
      m_rMenuMask.or (OisuaMenuManager.ADD_ACTION);
      m_rMenuMask.or (OisuaMenuManager.ADD_CODEBLOCK);
      m_rMenuMask.or (OisuaMenuManager.ADD_CONDITION);
      m_rMenuMask.or (OisuaMenuManager.ADD_COMMENT);

               m_menuMask.or (OisuaMenuManager.EDIT_MOVE);
               m_menuMask.or (OisuaMenuManager.EDIT_COPY);
               m_menuMask.or (OisuaMenuManager.EDIT_DELETE);
      return;
  }


    // forwards a delete key press on the given object to the flow manager
    public void deletePressedOn(Object e) {
       m_oFlowMgr.deletePressed(e);
    }

    public void setEnableEditMenu(boolean bEnable) {
        m_appContainer.enableMenus();
    }


  public OisufFlowSelectionMode getSelectionStatus()
  {
      return m_oSelectionStatus;
  }


  /**
   * Only the mode is reset. The stored command ID and valid phases keep their last values.
   */
  public void disableSelectionStatus()
  {
      m_oSelectionStatus = OisufFlowSelectionMode.NORMAL_SELECTION_MODE;
  }


  public BitSet getSelectionCommandID()
  {
      return m_oArrowSelectionCommandID;
  }

  public java.util.Vector getSelectionValidPhases()
  {
      return m_sArrowSelectionValidPhases;
  }

public void setSelectionStatus(OisufFlowSelectionMode selectedMode)
{
    m_oSelectionStatus = selectedMode;
}


} // End of OisuiInstFlowLabelProxy
