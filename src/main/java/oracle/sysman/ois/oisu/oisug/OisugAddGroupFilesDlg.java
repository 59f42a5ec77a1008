/*
 * Shows a modal dialog that wraps an OisugFileSelection panel for one component's file group,
 * placed above an OK/Cancel/Help panel. OK has the panel store its values through setValues and
 * then closes. Cancel and the window's close box only dispose the dialog, so setValues is never
 * called for them. Help opens the Swpkg help topic under a wait cursor and leaves the dialog open.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * <B>MODULE      : OisugAddGroupFilesDlg <B>
 * <B>DESCRIPTION : Modal dialog to select files for a file group of a
 *                  component <B>
 */

public class OisugAddGroupFilesDlg extends BufferedDialog
  implements ActionListener
{

  private OiscsInstallComponent m_component;
  private OiscsFileGroup        m_fileGrp;
  private boolean               m_bLanguage=false;
  private EwtContainer          m_grpFilePanel;
  private OisurOKPanel          m_oOKPanel;
  private Frame                 m_frame;

  public OisugAddGroupFilesDlg( Frame frame,
                                OiscsInstallComponent comp,
                                OiscsFileGroup grp )
  {
    super( frame, OisruUIResourceLoader.getString( "S_ADD_GRP_FILE_DLG" ), true );

    m_frame = frame;
    m_component = comp;
    m_fileGrp   = grp;

    // The panel is held as an EwtContainer for layout and cast back to OisugFileSelection in
    // actionPerformed to call setValues.
    m_grpFilePanel = (EwtContainer)
             new OisugFileSelection( frame, comp, grp, false );

    init();
  }

  class DlgWindowHandler extends WindowAdapter
  {
    /**
     * Closing the window disposes the dialog without calling setValues, which ends the same way as
     * Cancel.
     */
    public void windowClosing( WindowEvent e ) 
    {
      ((BufferedDialog)e.getSource()).dispose();
    }
  }

  private void init()
  {
    m_oOKPanel    = new OisurOKPanel( this );

    addWindowListener( new DlgWindowHandler() );

    EwtContainer innerPanel = new EwtContainer();
    innerPanel.setLayout( new BorderLayout( 10, 10 ) );
    innerPanel.setBorderPainter( new FixedBorderPainter( 10, 10, 10, 5 ) );
    innerPanel.add( "Center", m_grpFilePanel );
    innerPanel.add( "South",  m_oOKPanel );
    add( innerPanel );
    // The fixed 480x320 size is set after the content is added, and centering follows so it uses
    // that final size.
    setSize( 480, 320 );
    WindowUtils.centerWindow( this, getParent() );
  }

  public void actionPerformed(ActionEvent evt) 
  {
    if ( evt.getSource() == m_oOKPanel.getOKButton() )
    {
      OisugFileSelection grpPage = 
       (OisugFileSelection)m_grpFilePanel;

      // setValues is called before dispose so the panel's values are stored before the dialog
      // closes.
      grpPage.setValues();

      dispose();

    }
    if (evt.getSource() == m_oOKPanel.getCancelButton() )
    {
      dispose();
    }
    if (evt.getSource() == m_oOKPanel.getHelpButton() )
    {
      // The wait cursor is set through the shared cursor manager and restored after showHelp
      // returns.
      OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
      oCM.setCursor( Frame.WAIT_CURSOR );
      setHelpBook( "Swpkg" );
      setHelpTopic( "OisugAddGroupFilesDlg" );
      showHelp();
      oCM.restoreCursor();
    }
  }

  public static void main(String[] argv) 
  {
    Frame f = new Frame();
    // Passes null for both the component and the group; setSize repeats the 480x320 size that init
    // already applies.
    OisugAddGroupFilesDlg n = new OisugAddGroupFilesDlg( f, null, null );
    n.setSize (480, 320);
    n.show();
  }
}
