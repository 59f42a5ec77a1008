/*
 * Shows progress messages in a scrolling list inside a frame with a Clear button that empties the
 * list. getMessageWindow keeps one current window in a static field and replaces it on every call.
 * Each appended message scrolls the list to the newest entry and raises the window. Closing the
 * frame only hides it, so the instance and its messages stay available.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.LWList;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 *  Frame that lists progress messages and lets the user clear them.
 **/


public class OisuaMessageWindow extends BufferedFrame implements OiscgIMessageListener,ActionListener 
{

    private LWList          m_lbMessageList; 
    /**
     * The most recently created window; each getMessageWindow call replaces it.
     */
    private static OisuaMessageWindow  s_oMessageWindow = null; 
	private PushButton btnClear;
    
    EwtContainer mainPanel = new EwtContainer();
    EwtContainer subPanel = new EwtContainer();

	// Hides the window when it is closed
	class MessageWindowHandler extends WindowAdapter
	{
		/**
		 * Hides the frame instead of disposing it, so a hidden window keeps its list and can be
		 * shown again.
		 */
		public void windowClosing(WindowEvent e) 
		{ 
			((Frame)e.getSource()).setVisible(false);
		}
	}

    private OisuaMessageWindow(String title)
    {
       super(title);

		mainPanel.setLayout(new BorderLayout(1,1));
		subPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		m_lbMessageList = new LWList();

		mainPanel.add("Center",m_lbMessageList);
		btnClear = OisurUIWidgetFactory.getButton("CLEAR_COMPILATION_WINODW" );
		subPanel.add(btnClear);
		// The button strip takes the button's background colour so it matches the button.
		Color c = btnClear.getBackground();
		subPanel.setBackground(c);
		mainPanel.add( "South", subPanel);
	


      	setSize(700, 150);
        setIconImage(OisuaApplication.m_AppIcon);
		
		add(mainPanel);
      	addWindowListener(new MessageWindowHandler());

		addListeners();
    }

	private void addListeners()
	{
		btnClear.addActionListener(this);
	}

	public void actionPerformed(ActionEvent evt) 
	{
		if (evt.getSource() == btnClear) 
		{
			clearMessageWindow();
		}
	}

    /**
     * Disposes any earlier window before building a new one, so earlier messages are lost and old
     * references point to a disposed frame.
     */
    public static OisuaMessageWindow getMessageWindow(String sTitleID)
    {
        if (s_oMessageWindow != null)
            s_oMessageWindow.dispose ();
        s_oMessageWindow = new OisuaMessageWindow( OisruUIResourceLoader.getString(sTitleID));
        return s_oMessageWindow;
    }

    public void clearMessageWindow()
    {
        m_lbMessageList.removeAll();
    }

    /**
     * Null messages are ignored. After adding, the last index is made visible; e.g. with three
     * items it scrolls to index 2. The window is then raised on every append.
     */
    public void appendToMessage(String sMsg)
    {
        if(sMsg == null)
            return;

        m_lbMessageList.addItem(sMsg);
        int iNumItems = m_lbMessageList.getItemCount();
        m_lbMessageList.makeVisible(iNumItems-1);
        setResultsInfoToFront();
    }

    public void displayProgressMessage(String str){
        if (str != null){
            this.appendToMessage(str);

            // show is called only when the frame is not already on screen.
            if (!this.isShowing())
                this.show();
        }
     }

    /**
     * Appends the error text; for the ERROR type the window is raised once more after appending.
     */
    public void displayProgressMessage(OiscuErrorInformation oErr)
    {
        if (oErr != null){
            this.displayProgressMessage(oErr.getError());
            if (oErr.getErrorType() == OiscuErrorInformation.ERROR){
                this.setResultsInfoToFront();
            }
        }
    }

    /**
     * Brings the frame to the front, makes it visible and asks for focus, in that order.
     */
    public void setResultsInfoToFront()
    {
        this.toFront();
        this.setVisible(true);
        this.requestFocus();
    }

    /**
     * Fills a window with 200 numbered test lines; each append makes the window visible.
     */
    public static void main (String[] args)
    {
		String sStr = OisruUIResourceLoader.getString("S_STAGE_MSG_WINDOW");
        OisuaMessageWindow m_fMessageWindow = new OisuaMessageWindow(sStr);

		int i = 0;

		while (i<200)
        	m_fMessageWindow.appendToMessage ("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD Int is " + (i++));
    }


}
