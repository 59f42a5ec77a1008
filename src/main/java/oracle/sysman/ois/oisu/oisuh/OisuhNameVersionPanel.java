/*
 * Builds and drives the name and version page for creating a patch. It shows the patch's internal
 * name and base version as read-only labels and lets the user edit the external name, patch
 * version and a filemap directory. createControls lays out the widgets, but they stay empty until
 * setObject binds an OiscsPatch and fills them. validateFields checks the edited values without
 * storing them, and setValues writes them onto the patch; each shows an alert and returns false or
 * -1 on a rejected value. Losing focus on the version or location field rewrites a valid version
 * in standard form, and the browse button checks a chosen directory before putting it in the
 * location field.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * CreatePatch wizard's name/version panel.
 */
public class OisuhNameVersionPanel extends EwtContainer implements FocusListener, ActionListener
{
    /**
     * Owner frame for the error alerts and the directory dialog.
     */
    private Frame m_oFrame;
    private LWLabel m_oInternalName;
    private LWTextField m_oExternalName;
    private LWLabel m_oCompVersion;
    private LWTextField m_oPatchVersion;
    private LWTextArea m_oDescription;

    
    private MultiLineLabel m_InternalNameLabel;
    private MultiLineLabel m_ExternalNameLabel;
    private MultiLineLabel m_CompVersionNameLabel;
    private MultiLineLabel m_PatchVersionNameLabel;
    private MultiLineLabel m_oDescLabel;
    private ScrollBox m_oScrollBox;
    
    /**
     * Patch bound by setObject; null until then, and validateFields returns false while it is.
     */
    private OiscsPatch m_oPatch;
    private LWTextField m_editMapfileLoc=null;
    /**
     * Holds either the last browse-dialog result or the field text read by setValues, whichever
     * came last; getMapfileLocation returns it.
     */
    private String m_location;
    private PushButton m_btBrowse;
    /**
     * Written only by isCorrectPath: true when the checked path does not exist, false when it
     * does.
     */
    private boolean m_bcanCreate=false;


    /**
     * Builds the widgets only; nothing is filled in until setObject supplies a patch.
     */
    public OisuhNameVersionPanel(Frame parent)
    {
        m_oFrame = parent;
        createControls();
    }

    
    /**
     * Create GUI controls.
     */
    private void createControls()
    {
        // Internal Name panel.
        
        m_oInternalName = new LWLabel();        
        m_InternalNameLabel = new MultiLineLabel(OisruUIResourceLoader.getString("S_CREATEPATCH_WIZRAD_NAMEVERSION_PAGE_INTERNALNAME_LABEL"));
        final EwtContainer pTopIntName = new EwtContainer();
        // With a nonzero row count, GridLayout derives the columns from the component count: six
        // components give (6 + 3) / 4 = 2 columns. The rows then hold the internal name, a blank
        // spacer pair and the component version, and the fourth row stays empty.
        pTopIntName.setLayout(new GridLayout(4, 2));

        pTopIntName.add(m_InternalNameLabel);
        pTopIntName.add(m_oInternalName);
        pTopIntName.add(new LWLabel());
        pTopIntName.add(new LWLabel());

        m_oExternalName             = new LWTextField();
        m_ExternalNameLabel         = new MultiLineLabel(OisruUIResourceLoader.getString("S_PATCH_EXTERNAL_LABEL"));
        
        // Component/Patch Version panel.
        m_oCompVersion              = new LWLabel();
        m_oPatchVersion             = new LWTextField();
        // Leaving this field normalizes the typed version; see focusLost.
        m_oPatchVersion.addFocusListener(this);
        
        m_CompVersionNameLabel  = 
        			new MultiLineLabel(OisruUIResourceLoader.getString("S_CREATEPATCH_WIZRAD_" +
										   						   "NAMEVERSION_PAGE_" +
										   		   	               "COMPONENTVERSIONNAME_LABEL"));
        m_PatchVersionNameLabel = 
                    new MultiLineLabel(OisruUIResourceLoader.getString("S_CREATEPATCH_WIZRAD_" +
                                                                        "NAMEVERSION_PAGE_" + 
                                                                        "PATCHVERSIONNAME_LABEL"));
        
        pTopIntName.add(m_CompVersionNameLabel);
        pTopIntName.add(m_oCompVersion);
        
        
        // Description panel.
        final EwtContainer pDescPanel = new EwtContainer();
        // Five components in six rows give one column: the external name label and field, a
        // spacer, the patch version label and field, and an empty last row.
        pDescPanel.setLayout(new GridLayout(6, 1));
        pDescPanel.add(m_ExternalNameLabel);
        pDescPanel.add(m_oExternalName);
        pDescPanel.add(new LWLabel());
        
        pDescPanel.add(m_PatchVersionNameLabel);
        pDescPanel.add(m_oPatchVersion);

        // set the layout
        setLayout(new BorderLayout(5, 5));

        final EwtContainer pTopPanel = new EwtContainer();
        pTopPanel.setLayout(new BorderLayout(5, 5));
        
        pTopPanel.add("North", pTopIntName);
        pTopPanel.add("South", pDescPanel);
       
        add("North", pTopPanel);
        // The mapfile location panel sits below the name and version block.
        add("South",getMapfileLocPanel());
        // initialize the controls
        initControls();
    }
    
    /**
     * Builds the panel for choosing the mapfile location.
     */
    private EwtContainer getMapfileLocPanel() 
    {
   	
    	m_editMapfileLoc = new LWTextField();
        // This field shares focusLost with the version field, so leaving it also normalizes the
        // version text.
        m_editMapfileLoc.addFocusListener(this);
        
    	final EwtContainer mapfileNamePanel = new EwtContainer();
    	mapfileNamePanel.setLayout(new BorderLayout());
    	mapfileNamePanel.setBorderPainter(new FixedBorderPainter(0, 3, 3, 0));
    	final LWLabel mapfileText = new LWLabel(OisruUIResourceLoader.getString("S_COMP_MAPLOC_RHS_TITLE"));
    	
    	mapfileNamePanel.add("North",mapfileText);
    	/* Panel for Dummy text */
       
        String sDummyText = OisruUIResourceLoader.getString("S_COMP_RELEASE_TEXT");
        
        MultiLineLabel m_dummyLabelText = new MultiLineLabel(WordWrapper.getTextWrapper(), sDummyText);
        
        mapfileNamePanel.add("Center", m_dummyLabelText);
        
        final EwtContainer locPanel = new EwtContainer();
        m_btBrowse = 
                OisurUIWidgetFactory.getButton("S_COMP_LOCATION_BUTTON_LABEL", 
                        OisurUIWidgetFactory.BUTTON_RIGHTMOST);
        // actionPerformed reacts only when this button is the event source.
        m_btBrowse.addActionListener(this);
        // add the text field and the browse button
        locPanel.setLayout(new BorderLayout(5, 5));
        locPanel.add("Center", m_editMapfileLoc);
        locPanel.add("East",m_btBrowse);
        mapfileNamePanel.add("South", locPanel);
        return mapfileNamePanel;
    }
    
    /**
     * Initialize controls with current data.
     */
    private void initControls()
    {
        // With no patch bound, the widgets keep whatever they already show.
        if (m_oPatch != null){
        	
        	m_location = m_oPatch.getFilemapLocation();
        	
        	m_editMapfileLoc.setText(m_location);
        	
            m_oCompVersion.setText(m_oPatch.getBaseVersion());
            
            m_oPatchVersion.setText(m_oPatch.getVersion());
            
            m_oInternalName.setText(m_oPatch.getInternalName());
            
            // display external name
           
            if (m_oPatch.getName() == null) 
            {
                m_oExternalName.setText(m_oPatch.getDefaultName());
                try 
                {
                    m_oPatch.setName(m_oPatch.getDefaultName());
                } 
                catch (OiscuTextException e)
                {
                    // ignore the exception if the default name fails to get set.
                }
            } 
            else 
            {
                m_oExternalName.setText(m_oPatch.getName());
            }
        }
    }

    /**
     * This is for the setting of the object to be data bound in write mode.
     */
    public void setObject(OiscsPatch oObject)
    {
        m_oPatch = oObject;
        initControls();
    }

    
    /**
     * Checks the version, only when it is non-empty, and then the external name, against the patch
     * rules. Both messages are collected, the version's first followed by a blank line, and shown
     * together in one alert. Returns false with no patch bound or on any rejection.
     */
    public boolean validateFields()
    {
        boolean bValidate = true;
        String errMsgs = new String();

        if (m_oPatch == null)
            return false;

        //Validate Version
        String version = m_oPatchVersion.getText();
        
        // An empty version skips this check; setValues then stores a fresh empty version object
        // instead.
        if(version.length()>0)
        {
	        try 
	        {
	            m_oPatch.validatePatchVersion(version);
	            bValidate = true;
	        } 
	        catch (OiscuTextException e) 
	        {
	            errMsgs = e.getMessage() + "\n\n";
	            bValidate = false;
	        }
        }


        // Get external name and validate

        String externalName = m_oExternalName.getText();

        // The name is checked even after a version failure, so the user sees both errors at once.
        try
        {
        	OiscsPatch.validateName(externalName);
        }
        catch (OiscuTextException e)
        {
            errMsgs = errMsgs + e.getMessage();
            bValidate = false;
        }
        if (!bValidate)
        {
            OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
            oAlert.displayProgressMessage(errMsgs,
                            OisruUIResourceLoader.getString("S_ERROR"),
                            0, 1);
            return false;
        }

        return true;
    }


    /**
     * Copies the field values onto the bound patch and returns 0, or returns -1 after an alert if
     * the version or name is rejected. A rejected version does not stop the name from being set,
     * and the filemap location is stored either way.
     */
    public int setValues()
    {
        int retVal = 0;
        String errMsgs = new String("");
        
        //Populate Version
        String version = m_oPatchVersion.getText();
        
        if(version.length()>0)
        {
	        try 
	        {
	            m_oPatch.setVersion(version);
	            retVal = 0;
	        } 
	        catch (OiscuTextException e) 
	        {
	            retVal = -1;
	            errMsgs = e.getMessage() + "\n\n";
	        }
        }
        else
        {
            // create Null version and add to Patch
            OiscsVersion oVer = new OiscsVersion();
            
            // An empty field replaces the patch's version with a newly constructed OiscsVersion
            // rather than keeping the old one.
            m_oPatch.setVersionObject(oVer);
            
        }
        try
        {
            m_oPatch.setName(m_oExternalName.getText());
        }
        catch (OiscuTextException e)
        {
            retVal = -1;
            errMsgs = errMsgs + e.getMessage();
        }
        
        // m_location takes the field text here, so a typed path replaces any earlier browse
        // result.
        m_location = m_editMapfileLoc.getText();
        
        m_oPatch.setFilemapLocation(m_location);

        if (retVal == -1)
        {
            final OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
            oAlert.displayProgressMessage(errMsgs,
                                OisruUIResourceLoader.getString("S_ERROR"),
                                0, 1);
            return -1;
        }
        return 0;
    }

    public void focusGained(FocusEvent event) {
    }

    /**
     * Only a non-blank version that passes validatePatchVersion is rewritten in OiiiVersion
     * standard form. Invalid text is left as typed for validateFields to report. This runs for
     * both the version and location fields, because both register this listener.
     */
    public void focusLost(FocusEvent event) {
        String sUserVer = m_oPatchVersion.getText();
 
        OiiiVersion oStdVer = null;
        
        if(!sUserVer.trim().equals(""))
        {
            
            try
            {
                m_oPatch.validatePatchVersion(m_oPatchVersion.getText());
                oStdVer = OiiiVersion.getStandardForm(sUserVer);
                m_oPatchVersion.setText(oStdVer.toString());
            }
            catch(OiscuTextException e)
            {
            }
        }       
    }

	public String getMapfileLocation() {
		return m_location;
	}

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        String sTitleStr;
        if (event.getSource() == m_btBrowse) { // invoke BrowseForDir dialog
            m_btBrowse.setEnabled(false); // disable button when dialog
                                          // present
            
            sTitleStr = OisruUIResourceLoader.getString("S_COMP_MAPLOC_RHS_TITLE");
            
            // A busy cursor covers the blocking directory dialog and is restored when it returns.
            final OisuaCursorManager oCursorMgr = OisuaCursorManager.getCursorManager();
            
            oCursorMgr.setBusyCursor();
            // The dialog opens at the field's current text. Its result is assigned to m_location
            // before any check, so a choice that fails the checks below still stays there until
            // setValues rereads the field.
            m_location  = OisuaUIHelper.getDirLocation(m_oFrame, sTitleStr, m_editMapfileLoc.getText());
            oCursorMgr.restoreCursor();
            try {
                // A null or empty result means nothing was chosen, and the field is left
                // unchanged.
                if ((m_location != null) && (m_location.length() > 0)) {
                    isCorrectPath(m_location);
                    // The field is updated only after the path passes every check in
                    // isCorrectPath.
                    m_editMapfileLoc.setText(m_location);                    
                }
            } catch (OiscuTextException exp) {
                // Rebuilds the not-writable message for this location. The next branch runs only
                // when the caught message equals it exactly, so missing paths and non-directories
                // are not recorded as the staged location.
                String temp = OisrbResourceLoader.getString("S_LOCATION_CAN_NOT_WRITE_INTO_DIRETORY", new Object[] {m_location});
                // If the path is not writable then we should take that location and
                // let user fix it later.
                if (exp.getMessage().equals(temp)) {
                    OisuaDefaultInfo.setCompStagedOrImport(m_location);
                }
                final OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(exp.getMessage(), OisruUIResourceLoader.getString("S_ERROR"),
                        0, 1);
                // The alert is disposed once its message has been displayed.
                oAlert.dispose();
            }
            // The catch does not rethrow, so the button is re-enabled on every path through the
            // handler.
            m_btBrowse.setEnabled(true); // enable button after dialog
        }

    }

    /**
     * Checks, in this order, that the path exists, is a directory and is writable, and throws an
     * OiscuTextException keyed to the first failure; otherwise it returns normally. For example,
     * an existing plain file fails the directory check and never reaches the write check.
     */
    public void isCorrectPath(String loc) throws OiscuTextException {
        // Check whether the directory you browsed exists or
        // not.                  
            
        File path = new File(loc);
        Object[] args = { loc };
        if (!path.exists()) {
            // If the directory doesn't exists, then give the error.
            m_bcanCreate=true;
            throw new OiscuTextException("S_LOCATION_DIRECTORY_DOESNT_EXIST");
        } else {
            m_bcanCreate=false;
            
            if (!path.isDirectory()) {
                // If the pathname is not directory, then throw an
                // error.
                throw new OiscuTextException("S_LOCATION_IS_NOT_DIRETORY");
            } else if (!path.canWrite()) {
                // If the path is not writable then throw an error.
                throw new OiscuTextException(
                        "S_LOCATION_CAN_NOT_WRITE_INTO_DIRETORY", args);
            }
        }
    }
}
