/*
 * Handles double-clicks on flowchart blocks by opening the wizard or edit dialog that matches the
 * clicked block's type. The parent frame passed to the constructor owns each window and is brought
 * back to the front when the window closes. setComponent must supply the install component before
 * any click has an effect. While the component is null, or the event has no phase name, the
 * handler only prints a debug message and returns.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisui.OisuiActionWizard;
import oracle.sysman.ois.oisu.oisui.OisuiCodeBlockWizard;
import oracle.sysman.ois.oisu.oisui.OisuiDialogWizard;
import oracle.sysman.ois.oisu.oisui.OisuiEditComment;
import oracle.sysman.ois.oisu.oisui.OisuiEditCondition;

public
class OisufFlowChartListener implements OisufBlockClickedListener {

  /**
   * The navigator argument is not stored. m_comp starts as null, so double-clicks are ignored
   * until setComponent runs.
   */
  public OisufFlowChartListener (
      Frame parent, Object oNavigator ) {
    m_parent = parent;
    m_comp = null;
  }

  /**
   * Sets the component that each wizard and dialog edits; getCurrentFlow also reads its flow
   * manager.
   */
  public void setComponent ( OiscsInstallComponent comp ) {
    m_comp = comp;
  }

  /**
   * Gets a simple String representation of the object.
   *
   * Used by eqauls ().
   *
   * @return simple String representation of the object.
   */
  public String toString () {
    return "";
  }

  /**
   * Determines if two OisufFlowChartListener are equal.
   *
   * Equality between two OisufFlowChartListener is defined by equality between
   * the String representations of the two objects.
   *
   * @return true if two OisufFlowChartListener are equal.
   */
  public boolean equals ( Object oOtherObject ) {

    if ( this == oOtherObject )
      return true;

    if ( ! ( oOtherObject instanceof OisufFlowChartListener ) )
      return false;

    OisufFlowChartListener other =
      ( OisufFlowChartListener ) oOtherObject;

    // Both toString calls return the same interned literal "", so == holds and any two listeners
    // compare equal.
    if ( toString () == other.toString () )
      return true;

    return false;
  }

  /**
   * Checks the dialogs flow, then install phase I, install phase II and the link phase, and
   * returns the first non-null flow that contains the block. Returns null if none of them does.
   */
  private OiscuFlow getCurrentFlow ( OiscfIBlock block ) {

    OiscsFlowManager flowMgr;
    OiscuFlow flow;
    flowMgr = m_comp.getFlowManager();

    flow = flowMgr.getDialogs ();
    if ( flow != null && flow.isBlockPresent ( block ) )
      return flow;

    flow = flowMgr.getInstallPhaseI ();
    if ( flow != null && flow.isBlockPresent ( block ) )
      return flow;

    flow = flowMgr.getInstallPhaseII ();
    if (flow != null && flow.isBlockPresent ( block ) )
      return flow;

    flow = flowMgr.getLinkPhase ();
    if ( flow != null && flow.isBlockPresent ( block ) )
      return flow;

    return null;
  }

  public void blockedDoubleClicked ( OisufBlockClickedEvent evt ) {

    // Checking here stops getCurrentFlow from dereferencing a null component.
    if ( m_comp == null )  {
      if ( OiscuDebug.s_debug )
        OiscuDebug.print ( "Component is NULL" );
      return;
    }

    if ( evt.getPhaseName () == null ) {
      if ( OiscuDebug.s_debug )
        OiscuDebug.print ( "Phase name is NULL" );
      return;
    }

    getCurrentFlow ( (OiscfIBlock) evt.getSource() );

    String phaseName = evt.getPhaseName ();
    boolean bIsInstallPhase =
      !phaseName.equals ( OisruUIResourceLoader.getString( "S_INTERVIEW_STAGE" ) );

    // Only the first instanceof branch that matches runs; a source of any other type opens
    // nothing.
    if ( evt.getSource() instanceof OiscfDialogWrapper ) {
        // OiscuNoSuchObjectException from building or running the wizard is swallowed, so the
        // frame is still brought to the front.
        try {
            OisuiDialogWizard dWiz;
            dWiz = new
                OisuiDialogWizard ( m_parent, m_comp, (OiscfDialogWrapper) evt.getSource () );
            dWiz.runWizard ();
        }catch (OiscuNoSuchObjectException e){
            // Do nothing.
        }
        m_parent.toFront ();
    } else if ( evt.getSource() instanceof OiscfActionWrapper ) {
        try {
            OisuiActionWizard aWiz;
            aWiz = new
            OisuiActionWizard ( m_parent, m_comp, (OiscfActionWrapper) evt.getSource (), true );
            aWiz.runWizard ();
        }catch (OiscuNoSuchObjectException e){
            // Do nothing.
        }
        m_parent.toFront ();

    } else if ( evt.getSource() instanceof OiscfCalculation ) {
      // No exception is caught here, unlike the dialog and action branches.
      OiscfCalculation ocw = (OiscfCalculation) evt.getSource();
      OisuiCodeBlockWizard aWiz;
      aWiz = new OisuiCodeBlockWizard ( m_parent, m_comp, ocw, true );

      aWiz.runWizard ();
      m_parent.toFront ();

    } else if ( evt.getSource() instanceof OiscfConditionWrapper ) {
      OiscfConditionWrapper ocw = (OiscfConditionWrapper) evt.getSource();
      OisuiEditCondition expDlg = new OisuiEditCondition ( m_parent, ocw, m_comp );
      expDlg.setVisible ( true );
      // Once setVisible returns, the dialog is disposed to release its window resources.
      expDlg.dispose ();
      m_parent.toFront ();
    } else if ( evt.getSource() instanceof OiscfCommentBlock ) {
      OiscfCommentBlock ocb = (OiscfCommentBlock) evt.getSource();
      String sComments = ocb.getCommentText();
      // The cleaned text is written back to the block before the dialog opens, so the block keeps
      // it even if the edit is abandoned.
      sComments = OiscuHelper.clearBoxChars (sComments);
      ocb.setCommentText(sComments);
      OisuiEditComment cmDlg = new OisuiEditComment ( m_parent, ocb, m_comp );
      cmDlg.setVisible ( true );
      cmDlg.dispose ();
      m_parent.toFront ();
    }
  }

  /**
   * Owner window for every wizard and dialog; it is brought to the front after each one.
   */
  Frame m_parent;
  /**
   * Null until setComponent is called.
   */
  OiscsInstallComponent m_comp;
}

// EOF
