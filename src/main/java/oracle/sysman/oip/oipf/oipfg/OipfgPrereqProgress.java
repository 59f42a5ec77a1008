/*
 * Drives the graphical prerequisite-check window. Checker events arrive through onPrereqEvent and
 * are routed by ID to handlers that build the window or pass status changes to the progress panel.
 * initialize must run first, because it creates the frame, the sync object and the node-to-panel
 * map that later calls use. The session-start event builds the panel that every other handler
 * updates. waitForSessionEnd waits on the shared sync object that the Close button signals. When
 * remote checks are enabled, callPaintRemoteUI later fills one panel per node with that node's
 * results.
 */
package oracle.sysman.oip.oipf.oipfg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import oracle.sysman.oii.oiif.oiifb.OiifbSyncObject;
import oracle.sysman.oii.oiif.oiifm.OiifmCursorUtil;
import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpIProgressUIListener;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqEvent;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqProgress;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqResultsSummary;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

public class OipfgPrereqProgress extends OipcpPrereqProgress implements ActionListener 
{
    private static int INSET        = 5;
    public final static String CLOSE_COMMAND	= "close";
    public final static String HELP_COMMAND	= "help";
    private final static int   BUTTON_GAP	= 10; 
    public OipfgPrereqProgress(OipcpIProgressUIListener oProgressUIListener)
    {
        m_oProgressUIListener = oProgressUIListener;
    } 
    
    /**
     * Creates the frame, sync object and node-to-panel map that every later method uses, so it
     * must run before the first event arrives.
     */
    public void initialize(OipcuPrereqProps props)
    {
        m_oFrame = new OipfgPrereqAppFrame();
        m_oSyncObj = new OiifbSyncObject();
        
        prereqAppPanelRemoteMap = new HashMap();
    }
    
    /**
     * Handles event ID 0, and data must be the Vector of checks. It builds the progress panel that
     * later updates go to, then lays out the frame and shows it.
     */
    public void startSession(Object data)
    {
        m_vChecks = (Vector) data;
    
        m_oProgressPanel =  new OipfgPrereqProgressPanel(m_vChecks, getPrereqCheckerObj(), getGUIMode());
        m_oProgressPanel.setProgressUIListener(m_oProgressUIListener);
        m_oProgressPanel.setBackground(Color.lightGray);
        
        // The frame's corner sits a quarter of the screen in from the left and top edges. On a
        // 1920 by 1080 screen, x is 480 and y is 270, and WIDTH and HEIGHT make the frame 640 by
        // 480.
        int maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width; 
        int maxHeight = Toolkit.getDefaultToolkit().getScreenSize().height; 
        int x = maxWidth/4;
        int y = maxHeight/4;
   	
        m_oFrame.setBounds(x,y,WIDTH,HEIGHT);
        m_oFrame.setPreferredSize(new Dimension(640, 500));
        
        // Create a new Panel 
        OipfgPrereqAppPanel prereqAppPanel = new OipfgPrereqAppPanel();
       	prereqAppPanel.setLayout( new BorderLayout() );
       	
       	//Creating new Label for title    
        String sTitle = OiixResourceBundle.getString ("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
                                                      "OIPFG0113");	
	     //Create New Panel 
		JPanel titlePanel = new JPanel(new BorderLayout());
		JPanel newPanel = new JPanel(new BorderLayout());
	    titlePanel.setBackground(Color.lightGray);
	    newPanel.setBackground(Color.lightGray);

         //Set Title
        JLabel titleLabel = new JLabel(sTitle, SwingConstants.LEFT );
        titleLabel.setFont (new Font(OiixResourceBundle.getFont(),OiixLanguage.getFontStyle(Font.BOLD), 20));
        
         // Creating new Label for Header Info
        String sHeader = OiixResourceBundle.getString ("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
                                                           "OIPFG0114");
       
        JLabel descLabel = new JLabel(sHeader);
        
		//Setting Title and Label on the Panel if we have Remote Checks
      	if (getPrereqCheckerObj().getExecuteRemotePrereqs())
        	{
        		titlePanel.add( titleLabel,BorderLayout.NORTH );
        		newPanel.add(descLabel,BorderLayout.NORTH);
        		//Adding Title Panel and new Panel to the frame
        		m_oFrame.add(titlePanel,BorderLayout.NORTH);
        		m_oFrame.add(newPanel,BorderLayout.CENTER);
        		OiifmCursorUtil.setCursor( waitCursor,m_oFrame );
        		
        	}
        else
        	{
        	// For local checks, the whole app panel goes into the frame, and it later receives the
        	// progress panel and the button bar.
        	m_oFrame.add( prereqAppPanel, BorderLayout.CENTER );
        	}
       
        JPanel buttonBar = new JPanel();
        
        buttonBar.setLayout(new BorderLayout(BUTTON_GAP, BUTTON_GAP));
       
        m_oCloseButton = new JButton( OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
                                               "OIPFG0116" ));
        m_oCloseButton.setActionCommand( CLOSE_COMMAND );
        m_oCloseButton.setBackground(Color.lightGray);
		
		m_oHelpButton = new JButton( OiixResourceBundle.getString("oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes",
                                               "OIPFG0115" ));
        m_oHelpButton.setActionCommand( HELP_COMMAND );
        m_oHelpButton.setBackground(Color.lightGray);
         
        buttonBar.add( m_oHelpButton, BorderLayout.WEST );
        buttonBar.add( m_oCloseButton, BorderLayout.EAST );
        // Both buttons report to actionPerformed, which tells them apart by the action commands
        // set above.
        m_oCloseButton.addActionListener( this );
        m_oHelpButton.addActionListener( this );
        
        	
        //Title label for local checks
        if (!getPrereqCheckerObj().getExecuteRemotePrereqs())
        	{
        		titlePanel.add( titleLabel,BorderLayout.CENTER );
        		prereqAppPanel.add( titlePanel, BorderLayout.NORTH );
        	}
         
         
        // Adding progress panel and button bar to prereqAppPanel
       prereqAppPanel.add( m_oProgressPanel, BorderLayout.CENTER );
       prereqAppPanel.add( buttonBar,BorderLayout.SOUTH ); 
       prereqAppPanel.validate();
      
       // Validating before setVisible lays out everything added above before the frame first
       // appears.
       m_oFrame.validate();
       m_oFrame.setVisible (true); 
    }
    
    /**
     * Handles event IDs 1 and 5. The data must be an OipcpPrereqResultsSummary, and startSession
     * must already have built the panel.
     */
    private void endSession(Object data)
    {
        OipcpPrereqResultsSummary oSummary = (OipcpPrereqResultsSummary) data;
        m_oProgressPanel.updateEndStatus(oSummary);
    }
    
    public void updateStatus(OipcpPrerequisiteCheck oCheck, int status)
    {
        m_oProgressPanel.updateStatus(oCheck,status);
    }
    
    /**
     * Handles event ID 4, whose data must be a Vector.
     */
    private void updateStatusOnRetry(Object data)
    {
        Vector v = (Vector) data;
        m_oProgressPanel.updateStatusOnRetry(v);
    }
    
   /**
    * Handles event ID 8, whose data must be a Vector.
    */
   public void updateOnAbortSession(Object data)
    {
        Vector v = (Vector) data;
        m_oProgressPanel.updateStatusOnAbort(v);
    }
    
    public void onPrereqEvent(OipcpPrereqEvent oEvent)
    {
        
        // Event data is cast according to the ID, so a mismatched type throws ClassCastException.
        // IDs not listed here, such as 6 and 7, are ignored.
        switch(oEvent.getID())
        {
            case 0:
            {
                startSession(oEvent.getEventInfo());
                break;
            }
            case 1:
            case 5:   
            {
                endSession(oEvent.getEventInfo());
                break;
            }
            case 2:
            {
                OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) oEvent.getEventInfo();
                displayPrereqStartProgress(oCheck);
                break;
            }
            case 3:
            {
                OipcpPrerequisiteCheck oCheck = (OipcpPrerequisiteCheck) oEvent.getEventInfo();
                displayPrereqEndProgress(oCheck);
                break;
            }
            case 4:
            {
                updateStatusOnRetry(oEvent.getEventInfo());
                break;
            }
            case 8:
            {
                updateOnAbortSession(oEvent.getEventInfo());
                break;
            }
        }
        
        
    }
    
    /**
     * A check whose execution mode is 0 starts at status code 1, and any other mode starts at 0.
     */
    private void displayPrereqStartProgress(OipcpPrerequisiteCheck oCheck)
    {
        if (oCheck.getExecutionMode() == 0)
        {
            updateStatus(oCheck,1);
        }
        else
        {
            updateStatus(oCheck,0);
        }
    }
    
    private void displayPrereqEndProgress(OipcpPrerequisiteCheck oCheck)
    {
        updateStatus(oCheck,getStatus(oCheck));
    }
    
    /**
     * PASSED maps to 2 and NOT_EXECUTED to 4. FAILED maps to 3 when the check is required and to 6
     * when it is not. Any other result keeps the initial 0.
     */
    private int getStatus(OipcpPrerequisiteCheck oCheck)
    {
        OipcpPrerequisiteResult oResult = oCheck.getResult();
        int status = 0;
        
        switch(oResult.getResult())
        {
            case OipcrIResult.PASSED:
            {
                status = 	2;
                break;
            }
            case OipcrIResult.NOT_EXECUTED:
            {
                status = 4;
                break;
            }
            case OipcrIResult.FAILED:
            {
                if (oCheck.isRequired())
                {
                    status = 3;
                }
                else
                {
                    status = 6;
                }
                break;
            }
            
        }
        
        return(status);
    }
    
    /**
     * Command names are compared ignoring case.
     */
    public void actionPerformed(ActionEvent e)
  {
  	if(e.getActionCommand().equalsIgnoreCase(CLOSE_COMMAND))
  	{
  		// The sync object is signalled before the frame is hidden and System.exit(0) ends the
  		// whole JVM.
  		m_oSyncObj.signal();
		m_oFrame.hide();
		
  		System.exit(0);
  	}
    else if(e.getActionCommand().equalsIgnoreCase(HELP_COMMAND))
	{
		OiixHelp.displayInstHelp("OiifwPrereqWCDE");
	}
  }
  
    /**
     * Waits on the sync object that the Close button signals in actionPerformed.
     */
    public void waitForSessionEnd()
    {
        m_oSyncObj.sync();
    }


	/**
	 * Runs only when remote checks are enabled. nodeList must be set, and every name in it needs
	 * an OipfgPrereqAppPanel in prereqAppPanelRemoteMap, or the layout call on a null panel
	 * throws. A node with a result object gets a panel built from it, and a node without one gets
	 * a panel labelled with the failure message.
	 */
	public void callPaintRemoteUI()
	{
        String nodeName = "";
        OipfgPrereqAppPanel prereqPanel = null;
        
		//Paint remote results only if the configuration asks for remote checks
		if (getPrereqCheckerObj().getExecuteRemotePrereqs())
		{
			
			for(int h=0; h< nodeList.length ; h++)
			{
				
				nodeName = nodeList[h];
				prereqPanel = (OipfgPrereqAppPanel) prereqAppPanelRemoteMap.get(nodeName);
								
				if(getPrereqCheckerObj().getPrereqResultObj(nodeName) != null)
				{
					// m_oProgressPanelRemote is replaced on every pass, so after the loop it
					// refers to the last node's panel.
					m_oProgressPanelRemote = new OipfgPrereqProgressRemotePanel(getPrereqCheckerObj().getPrereqResultObj(nodeName));
                    m_oProgressPanelRemote.setGUImode(getGUIMode());
                    prereqPanel.setLayout( new BorderLayout() );
                	prereqPanel.add( m_oProgressPanelRemote, BorderLayout.CENTER );
                    m_oProgressPanelRemote.createPanelComponents();
					m_oProgressPanelRemote.updateStatus();
				}
				else
				{
					m_oProgressPanelRemote = new OipfgPrereqProgressRemotePanel("Execution Failed On Node "+nodeName);
					m_oProgressPanelRemote.setGUImode(getGUIMode());
                    prereqPanel.setLayout( new BorderLayout() );
                	prereqPanel.add( m_oProgressPanelRemote, BorderLayout.CENTER );
                    m_oProgressPanelRemote.setLabelForFailingNode();
					
				}				
			}
			
                    	 // Restores the default cursor in place of the wait cursor that
                    	 // startSession set for the remote case.
                    	 OiifmCursorUtil.setCursor(defCursor,m_oFrame);
               	 
		}

	}
    private OipfgPrereqAppFrame m_oFrame;
    private OipfgPrereqProgressPanel m_oProgressPanel;
    private JButton  m_oCloseButton;
    private JButton m_oHelpButton;
    private static int WIDTH = 640;
    private static int HEIGHT = 480;
      
    private Vector m_vChecks;
    /**
     * Shared by actionPerformed, which signals it, and waitForSessionEnd, which waits on it.
     */
    private OiifbSyncObject m_oSyncObj;
    private OipcpIProgressUIListener m_oProgressUIListener;
    private OipfgPrereqProgressRemotePanel m_oProgressPanelRemote;
    
    JPanel titlePanel = null;
    JPanel newPanel = null;
    private OipfgPrereqAppPanel prereqAppPanelRemote;
    String nodeList[];
    /**
     * Maps each node name to the panel that callPaintRemoteUI fills with that node's results.
     */
    HashMap prereqAppPanelRemoteMap;
    private Cursor waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
	private Cursor defCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
}
