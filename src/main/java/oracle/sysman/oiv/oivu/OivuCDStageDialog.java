/*
 * Wraps OivuCDOptionsPanel in a dialog with OK, Cancel and Help buttons. Callers set the panel
 * values through the forwarding setters, call runDialog, and read the values back afterwards if it
 * returned true. The dialog is created modal, and runDialog relies on setVisible(true) returning
 * only after the dialog is hidden. m_bOK becomes true only when OK is pressed and validation
 * passes. The help book and context are static, so one initHelp call serves every instance.
 */
package oracle.sysman.oiv.oivu;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.layout.EqualRowLayout;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.help.Help;
import oracle.help.library.Book;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;

public class OivuCDStageDialog extends BufferedDialog
                    implements ActionListener, WindowListener{

	private Frame m_oFrame;
        private final int CONTENT_GAP = 3;

	private final int WIDTH  = 305;
	private final int HEIGHT = 250;
        /**
         * The result of runDialog; only the OK path sets it to true.
         */
        private boolean   m_bOK;

        private OivuCDOptionsPanel m_oCdOptionsPanel;

        private PushButton btnOK;
	private PushButton btnCancel;
	private PushButton btnHelp;
    /**
     * Static and shared by all dialogs, although they are set through the instance method
     * initHelp.
     */
    private static Book   s_helpBook = null;
    private static Help   s_helpContext = null;
    private static final String m_helpKey = "OivuCDStageDialog";

	public OivuCDStageDialog(Frame f) {
	  super(f, OivuResourceBundle.getString("S_CDOPT_TITLE"), true);
	  m_oFrame = f;
	  setLayout(new BorderLayout(10, 10));
	  m_oCdOptionsPanel = new OivuCDOptionsPanel(m_oFrame);
	  add(m_oCdOptionsPanel, BorderLayout.CENTER);
	  LWContainer buttonPanel = createButtonPanel();
	  add(buttonPanel, BorderLayout.SOUTH);
	  addWindowListener(this);
	}

    private LWContainer createButtonPanel() {
	LWContainer  buttonPanel;

	// Create the Layout manager and components
	buttonPanel = new LWContainer();
	buttonPanel.setBorderPainter(new FixedBorderPainter(0, 10, 10, 10));
	buttonPanel.setLayout(new EqualRowLayout(5));

	// Create the OK button
        btnOK = new PushButton(OivuResourceBundle.getString("S_BUTTON_OK"));
	// Marks OK as the dialog's default button.
	btnOK.setDefault(true);
	btnOK.setLeftmost(true);
	btnOK.setMnemonicChar('O');
	btnOK.setToolTipValue(OivuResourceBundle.getString("S_BUTTON_OK"));
	btnOK.addActionListener(this);
	buttonPanel.add(btnOK);

	// Create the Cancel button
        btnCancel = new PushButton(OivuResourceBundle.getString("S_BUTTON_CANCEL"));
	btnCancel.addActionListener(this);	
	btnCancel.setToolTipValue(OivuResourceBundle.getString("S_BUTTON_CANCEL"));
	btnCancel.setMnemonicChar('C');
	buttonPanel.add(btnCancel);
	
	// Next add the Help button
        btnHelp = new PushButton(OivuResourceBundle.getString("S_BUTTON_HELP"));
    	btnHelp.setToolTipValue(OivuResourceBundle.getString("S_BUTTON_HELP"));
	btnHelp.addActionListener(this);
	btnHelp.setRightmost(true);
	btnHelp.setMnemonicChar('H');
	buttonPanel.add(btnHelp);

	return buttonPanel;
    }
    
    public boolean runDialog() {
	// Reset on each run so a reused dialog does not report an earlier OK.
	m_bOK = false;

  	validate();
      
	setSize(305, 250);	
  	// pack resizes the window to its preferred size, so the final size comes from the layout
  	// rather than from the setSize call before it.
  	pack();

        // Centers the dialog over the parent frame.
        WindowUtils.centerWindow(this, m_oFrame);
        requestFocus();
        setVisible(true);
        return m_bOK;
    }

    /* Stores the help object and book used to show help topics */
    public  void    initHelp(Help help, Book book)
    {
        s_helpBook    = book;    
        s_helpContext = help;
    }

    public static void    displayHelp(String key)
    {
        // With no help configured, or when showTopic throws, the only result is a message on
        // standard error.
        if(s_helpBook != null && s_helpContext != null)
        {
            try{
                s_helpContext.showTopic(s_helpBook, key);
            }catch(Exception e){
                System.err.println("Help Topic not found for: " + key);
            }
        }
        else
        {
            System.err.println("HELP::WARNING: Make CD Stage help not available.");
        }
    }

    
    public void actionPerformed(ActionEvent e) {

	if (e.getSource() == btnOK) {
	      /*Make sure the inputs are valid */
      	      if (validateInputs()) {
	          m_oFrame.requestFocus();
      	          m_oFrame.toFront();
	          m_bOK = true;
	          setVisible(false);
              }
	}

	// Cancel hides the dialog without touching m_bOK, so runDialog returns false.
	if (e.getSource() == btnCancel) {
	  m_oFrame.requestFocus();
      	  m_oFrame.toFront();
	  setVisible(false);
	  return;
	}

	if (e.getSource() == btnHelp) {
            displayHelp(m_helpKey);
            return;
        }
    }
    
    public float getDiskSize() {
        return m_oCdOptionsPanel.getDiskSize();
    }
    
    /**
     * Forwarded unchanged; the panel turns 0 into 600.
     */
    public void setDiskSize(float bytes) {
        m_oCdOptionsPanel.setDiskSize(bytes);
    }
    
    /**
      * Returns the reserved disk space,
      * i.e. The size reserved on the first disk
    */
    public float getReservedSize() {
        return m_oCdOptionsPanel.getReservedSize();
    }
    
    public String getBootStrapComp() {
        return m_oCdOptionsPanel.getBootStrapComp();
    }
    
    public void setBootStrapComp(String sBootStrapcomp) {
        m_oCdOptionsPanel.setBootStrapComp( sBootStrapcomp );
    }
    
    /**
      * Sets the reserved disk space
      * i.e. The size reserved on the first disk
     */
    public void setReservedSize(float bytes) {
        m_oCdOptionsPanel.setReservedSize(bytes);
    }
    
    public void setDiskLabel(String sLabel) {
        m_oCdOptionsPanel.setDiskLabel(sLabel);
    }
    
    /** Returns the label specified for the stageLocation */ 
    public String getDiskLabel() {
        return m_oCdOptionsPanel.getDiskLabel();
    } 

    /** Returns fastcopy stage area options:
      * one of the NEVER/DEFAULT values of OivuCDOptionsPanel
      */

     public int getFastcopyOption()
     {
        return m_oCdOptionsPanel.getFastcopyOption();
     }

    public boolean validateInputs() {
	boolean bValid = true;
        // Brackets validation with START and STOP entries under MULTI_CD_VALIDATE so its duration
        // is logged.
        OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.MULTI_CD_VALIDATE,OiscuTimeLogger.START);
	bValid = m_oCdOptionsPanel.validateInputs();
        OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.MULTI_CD_VALIDATE,OiscuTimeLogger.STOP);
        return bValid;
    }
    
    public void windowOpened(WindowEvent e) {
    }
    
    public void windowClosing(WindowEvent e) {
                // Closing from the title bar hides the dialog like Cancel, leaving m_bOK false.
                setVisible(false);
    }
    
    public void windowClosed(WindowEvent e) {
         // Runs only when the dialog is disposed, not when it is merely hidden, and then gives
         // focus back to the parent frame.
         m_oFrame.requestFocus();
         m_oFrame.toFront();
    }
    
    public void windowIconified(WindowEvent e) {
    }
    
    public void windowDeiconified(WindowEvent e) {
    }
    
    public void windowActivated(WindowEvent e) {
    }
    
    public void windowDeactivated(WindowEvent e) {
    }
    
    public static void main(String [] argv) {
          Frame f = new Frame();
	  OivuCDStageDialog panel = new OivuCDStageDialog(f);
	  panel.runDialog();
          // Exits explicitly because the AWT threads would otherwise keep the JVM running after
          // the dialog closes.
          System.exit( 0 );
    }
}
