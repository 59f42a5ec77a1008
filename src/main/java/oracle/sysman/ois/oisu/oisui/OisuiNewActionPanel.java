/*
 * Collects the name of a new or edited action and whether it runs on install, on deinstall, or
 * both. The constructor builds three stacked rows (an explanatory label, the name field, and the
 * two option checkboxes) and then stores the action wrapper, which only isDataValid reads.
 * isDataValid is the gate: it returns true and stores the name in m_sActionName only when the name
 * is non-empty, free or unchanged, and syntactically valid. itemStateChanged keeps at least one
 * execute option ticked by re-ticking a box the user clears.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The Class OisuiNewActionPanel is used to define the name of a new action
 * and set its install and deinstall execute options.
 */
public class OisuiNewActionPanel extends EwtContainer implements ItemListener
{
	
	private OiscsInstallComponent m_oComponent;
	private String m_sActionName;
	private Frame m_oFrame;
	private  LWTextField m_txtActionLabel;
	private LWCheckbox m_cbInstallExecute;
	private  LWCheckbox m_cbDeinstallExecute;

	public OiscfActionWrapper m_oActionWrapper;

	/**
	 * Always returns true; the real checks are in isDataValid.
	 */
	public boolean isOK()
	{
		return true;
	}
	
	/**
	 * Each check that fails shows one error alert, disposes it, and returns false, so later checks
	 * never run; only full success updates m_sActionName.
	 */
	public boolean isDataValid()
	{
		// Do not allow empty action names to go through
		if(m_txtActionLabel.getText().length() < 1)
		{
			String sErrString = null;
			sErrString = OisruUIResourceLoader.getString("S_ACTION_WIZ_ACTION_NAME_EMPTY");
			OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
			oAlert.displayProgressMessage(sErrString,
				OisruUIResourceLoader.getString("S_ERROR"),
				0,
				1);
			oAlert.dispose();
			return false;
		}

		int wrapperOrigID = -1;
		if(m_oActionWrapper != null)
			wrapperOrigID = m_oActionWrapper.getID();
		// With no wrapper, as for a brand-new action, sOriginalName stays null, so only a name
		// unknown to the flow manager passes.
		String sOriginalName = null;
		String sChangedName = m_txtActionLabel.getText();
		
		if(m_oActionWrapper != null)
			sOriginalName= m_oActionWrapper.getBlockName();
		
		// the name is accepted if it is unchanged or not used by another action
		int actionID = m_oComponent.getFlowManager().nameExists(sChangedName, 1);
		
		// The name passes if it matches the wrapper's own block name ignoring case, or if
		// nameExists returns -1. Example: renaming an action from "Copy" to "COPY" passes even
		// though the name is found, while a name held by any other action falls to the "exists"
		// branch.
		if(((sOriginalName != null) && 
		   	   (sOriginalName.equalsIgnoreCase(sChangedName))) || (actionID == -1))
		{
			// The syntax check runs only after the uniqueness test has passed.
			if(OiscuHelper.validateBlockName(m_txtActionLabel.getText()) == true)
			{
				m_sActionName = m_txtActionLabel.getText();
				return true;
			}
			else
			{
				String sErrString = null;
				sErrString = OisruUIResourceLoader.getString("S_ACTION_WIZ_INVALID_ACTION_NAME");
				
				OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
				oAlert.displayProgressMessage(sErrString,
				  OisruUIResourceLoader.getString("S_ERROR"),
				  0,
				  1);	
				oAlert.dispose();
			}
		}
		else
		{
			String sErrString = null;
			sErrString = OisruUIResourceLoader.getString("S_ACTION_WIZ_ACTION_NAME_EXISTS");
			
			OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
			oAlert.displayProgressMessage(sErrString,
				OisruUIResourceLoader.getString("S_ERROR"),
				0,
				1);	
			oAlert.dispose();
		}
		
		// Reached after either the invalid-name or the name-exists alert.
		return false;
	}
	
	
	public String getActionName()
	{
		return m_sActionName;
	}

	/**
	 * Fills only the text field; m_sActionName changes only through isDataValid or saveActionName.
	 */
	public void setActionName(String sName)
	{
		m_txtActionLabel.setText(sName);
	}
	
	/**
	 * Unlike setActionName, this stores the name without any validation and mirrors it into the
	 * field.
	 */
	public void saveActionName(String sName)
	{
		m_sActionName = sName;
		m_txtActionLabel.setText(m_sActionName);
	}

	/**
	 * initControls runs before the wrapper is stored, and the wrapper is read only later in
	 * isDataValid.
	 */
	public OisuiNewActionPanel(Frame parent, OiscsInstallComponent ocomp, OiscfActionWrapper oActionWrapper)
	{
		
		super();
		
		m_oComponent = ocomp;
		m_oFrame = parent;
		initControls();
		m_oActionWrapper = oActionWrapper;

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}
	
	private void initControls()
	{
		FixedBorderPainter fbp = new FixedBorderPainter(10,10,10,10);
		
		// Three equal rows with 5-pixel gaps: the label, the name row and the checkbox row.
		setLayout(new GridLayout(3,1, 5, 5));
		
	// just text

		MultiLineLabel lblData = OisurUIWidgetFactory.getMultiLineLabel("S_ACTION_WIZ_LABEL_TXT");
		add(lblData);

		// action label and the name

		EwtContainer pLabel = new EwtContainer();		
		fbp = new FixedBorderPainter(5,5,5,5);
		pLabel.setBorderPainter(fbp);

		pLabel.setLayout(new FlowLayout());
		LWLabel lblActionLabel = new LWLabel(OisruUIResourceLoader.getString("S_ACTION_WIZ_ACTION_LABEL"));		

		m_txtActionLabel = new LWTextField(20);
				
		pLabel.add(lblActionLabel);
		pLabel.add(m_txtActionLabel);	
		add(pLabel);
							
		EwtContainer pExecuteOptions = new EwtContainer();
		pExecuteOptions.setLayout(new FlowLayout());
		fbp = new FixedBorderPainter(50,5,5,50);
		pExecuteOptions.setBorderPainter(fbp);
		// Both options start ticked, and this panel listens to both so that itemStateChanged can
		// undo clearing the last one.
		m_cbDeinstallExecute = new LWCheckbox(OisruUIResourceLoader.getString("S_ACTION_WIZ_EXECUTE_DEINSTALL"), true);
		m_cbInstallExecute = new LWCheckbox(OisruUIResourceLoader.getString("S_ACTION_WIZ_EXECUTE_INSTALL"), true);
				
		m_cbDeinstallExecute.addItemListener(this);
		m_cbInstallExecute.addItemListener(this);
		
		pExecuteOptions.add(m_cbInstallExecute);
		pExecuteOptions.add(m_cbDeinstallExecute);
		
		add(pExecuteOptions);
	}	

	public void checkForDisablity()
	{
	}
	
	
	private void setAllControl(boolean flag)
	{
		m_txtActionLabel.setEnabled(flag);
		m_cbInstallExecute.setEnabled(flag);
		m_cbDeinstallExecute.setEnabled(flag);
	}

	// ---------------------------------------
	// item checked: keep at least one execute option selected
	// ---------------------------------------	
	public void itemStateChanged(ItemEvent e)
	{
		// If deinstall is unticked while install is already unticked, deinstall is ticked again;
		// the block below does the same for install. Example: with only install ticked, unticking
		// it leaves install ticked.
		if((e.getSource() == m_cbDeinstallExecute) && 
			(m_cbDeinstallExecute.getState() == false) &&
			(m_cbInstallExecute.getState() == false))
		
		{
 			m_cbDeinstallExecute.setState(true);
		}
		
		if((e.getSource() == m_cbInstallExecute) &&
			(m_cbDeinstallExecute.getState() == false) &&
			(m_cbInstallExecute.getState() == false))
		{
			m_cbInstallExecute.setState(true);
		}
	}
	
	
	public boolean getInstallExecuteOption()
	{
		return m_cbInstallExecute.getState();
	}

	public boolean getDeinstallExecuteOption()
	{
		return m_cbDeinstallExecute.getState();
	}

	public void setInstallExecuteOption(boolean bExecute)
	{
		m_cbInstallExecute.setState(bExecute);
	}
	
	public void setDeinstallExecuteOption(boolean bExecute)
	{
		m_cbDeinstallExecute.setState(bExecute);
	}
	
	/**
	 * Standalone display with no component and no wrapper; it only lays out the controls.
	 */
	static public void main(String[] args){

		Frame f = new Frame();
		OisuiNewActionPanel pan = new OisuiNewActionPanel(f, null, null);
				
		f.add(pan);
		f.setVisible(true);
		f.setSize(800,600);
	}
}
