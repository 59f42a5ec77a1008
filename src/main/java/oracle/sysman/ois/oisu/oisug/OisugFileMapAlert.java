/*
 * Asks the user what to do when a new file group meets an existing one, showing both groups' names
 * and file counts. Two replace buttons are added to an alert as dismiss buttons, and
 * actionPerformed records which one was pressed. runAlert shows the alert and returns the cancel
 * code or that recorded button value.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import oracle.ewt.alert.Alert;
import oracle.ewt.button.PushButton;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

public class OisugFileMapAlert implements ActionListener 
{
	public final static int BUTTON_REPLACE = 0;
	public final static  int BUTTON_REPLACE_ALL = 1;
	public final static  int BUTTON_UPDATE = 2;
	public final static  int BUTTON_UPDATE_ALL = 3;
	private PushButton btnReplaceAll ;
	private PushButton btnReplace ;
	/**
	 * Stays BUTTON_REPLACE unless the replace-all button is pressed.
	 */
	private int btn_Clicked = BUTTON_REPLACE;
	OiscsFileGroup    m_oNewGr;
   OiscsFileGroup    m_oExistingGr;
   Alert alert;
   private Frame   m_oFrame;

public OisugFileMapAlert(Frame	frame, OiscsFileGroup  newGr, OiscsFileGroup  existingGr)
{
	m_oNewGr       = newGr;
   m_oExistingGr  = existingGr;
   m_oFrame       = frame;
	// The buttons are built here, so setReplaceAllEnabled can be called before runAlert.
	btnReplaceAll = OisurUIWidgetFactory.getButton("S_FILEMAP_ALERT_REPLACE_ALL");
	btnReplace	= OisurUIWidgetFactory.getButton("S_FILEMAP_ALERT_REPLACE",OisurUIWidgetFactory.BUTTON_LEFTMOST);

	btnReplaceAll.addActionListener(this);
	btnReplace.addActionListener(this);
}
public void actionPerformed (ActionEvent e) 
{
	if(e.getSource() == btnReplaceAll)
	{
		btn_Clicked = BUTTON_REPLACE_ALL;
	}
	if(e.getSource() == btnReplace)
	{
		btn_Clicked = BUTTON_REPLACE;
	}
}
/*
 * Shows the alert.
 * Returns 4 if cancelled, otherwise the button clicked
 * (BUTTON_REPLACE or BUTTON_REPLACE_ALL).
 */
public int runAlert()
{
   MessageFormat mf = new MessageFormat(OisruUIResourceLoader.getString("S_UPDATE"));
   // Parameters 0 and 1 are the existing group's name and count, 2 and 3 the new group's.
   Object[] oaParams = new Object[4];
   oaParams[0] = m_oExistingGr.getName();
   oaParams[1] = new Integer(m_oExistingGr.count());
   oaParams[2] = m_oNewGr.getName();
   oaParams[3] = new Integer(m_oNewGr.count());

	alert = new Alert(m_oFrame,mf.format(oaParams),1,4);
	alert.setTitle(OisruUIResourceLoader.getString("S_UPDATE_TITLE"));
	
	alert.addDismissButton(btnReplace);
	alert.addDismissButton(btnReplaceAll);
	
	Component oComponent = alert.getCancelComponent();
	if (oComponent instanceof PushButton) {
		((PushButton) oComponent).setLeftmost(true);
		((PushButton) oComponent).setRightmost(true);
	}
	
	// Any result other than cancel returns the button recorded by actionPerformed, since both
	// buttons dismiss the alert.
	int alertResult = alert.runAlert();
	switch (alertResult) {
		case Alert.CANCEL:
			return Alert.CANCEL;
		default:
			return btn_Clicked;
	}
}
public void setReplaceAllEnabled(boolean bEnabled){
	btnReplaceAll.setEnabled(bEnabled);
}
/*
 * Disposes the alert
 */
public void dispose()
{
   // The alert is created only in runAlert, so this must come after it.
   alert.dispose();
}
}
