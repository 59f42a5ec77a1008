/*
 * Collects the options for staging onto disks: a disk label, a bootstrap component, a disk size,
 * optional space reserved on the first disk and a choice between two fastcopy modes. Callers fill
 * the controls through the setters, show the panel, then read the values back through the getters.
 * validateInputs hands the trimmed label and both sizes to OiizStageVerifier, which reports bad
 * input as an IOException whose message is shown in an alert over m_oFrame. The panel listens to
 * its own reserved-space checkbox so that the reserved-size field is editable only while the box
 * is ticked.
 */
package oracle.sysman.oiv.oivu;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.lwAWT.lwText.NumberTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

public class OivuCDOptionsPanel extends LWContainer implements ItemListener {


    /**
     * Parent for error alerts raised by validateInputs.
     */
    private Frame  m_oFrame;

    private final int CONTENT_GAP = 3;
    
    private LWTextField    m_oCDLabel;
    private LWTextField             m_oBootStrapComp;
    private NumberTextField m_oCDSize;
    private NumberTextField m_oFirstCDSize;
    private LWCheckbox      m_oFirstCD;
    private LWChoice        m_oMBChoice;

    /**
     * Values returned by getFastcopyOption; note the array index does not equal the value:
     * m_cbFastcopy[0] maps to DEFAULT (1) and m_cbFastcopy[1] to NEVER (0).
     */
    public static final int NEVER_GENERATE_FASTCOPY    = 0;
    public static final int DEFAULT_GENERATE_FASTCOPY  = 1;

    private LWCheckboxGroup m_cbgFastcopy;
    private LWCheckbox m_cbFastcopy[] = new LWCheckbox[2];
    
   

    public OivuCDOptionsPanel(Frame f) {
        super();
	m_oFrame = f;
        setBorderPainter(new FixedBorderPainter(10, 10, 0, 10));
	initControls();
    }
    
    private void initControls() {
	

	String text = OivuResourceBundle.getString("S_CD_LABEL");
	LWLabel  locLabel = new LWLabel(text);
	LWLabel  dummyLabel = new LWLabel("");
	m_oCDLabel = new LWTextField();
        String bootStrapText = OivuResourceBundle.getString("S_BOOTSTRAP_COMP"); //Add bootstrap Component;
        LWLabel  bootStrapLabel = new LWLabel(bootStrapText);
        dummyLabel = new LWLabel("");
        m_oBootStrapComp = new LWTextField();
	
        LWContainer spacePanel = new LWContainer();
	spacePanel.setLayout(new GridBagLayout());
	text = OivuResourceBundle.getString("S_SPACE_OPTIONS");
        // Draws a titled group box, titled S_SPACE_OPTIONS, around the size controls.
        spacePanel.setBorderPainter(UIManager.createGroupBoxPainter(text));
        
	text = OivuResourceBundle.getString("S_SPACE_LABEL");
	LWLabel  spaceLabel = new LWLabel(text);
	m_oCDSize = new NumberTextField(new Float("600.00"), 6);
        // Makes getNumber return a Float, which the casts in getDiskSize rely on.
        m_oCDSize.setDataType(float.class);
	text = OivuResourceBundle.getString("S_SPACE_MB_SIZE");
	LWLabel mbLabel1 = new LWLabel(text);
	LWLabel mbLabel2 = new LWLabel(text);

	text = OivuResourceBundle.getString("S_ADDITIONAL_SPACE_LABEL");
	m_oFirstCD      = new LWCheckbox(text);
	m_oFirstCD.addItemListener(this);
	// Starts at 0 and disabled; itemStateChanged or setReservedSize enables it only when the
	// checkbox is ticked.
	m_oFirstCDSize = new NumberTextField(new Float("000.00"), 6);
        m_oFirstCDSize.setEnabled(false);
        // Same Float data type as the disk size, for the cast in getReservedSize.
        m_oFirstCDSize.setDataType(float.class);

	
        setLayout(new GridBagLayout());

        Insets insets = new Insets(5, 5, 5, 5);
	
        GridBagConstraints gbc = new GridBagConstraints();
    
	// Container for CD label and bootstrap component
	EwtContainer label_container = new EwtContainer();
	label_container.setLayout(new BorderLayout());
	label_container.add("West", locLabel);
	label_container.add("Center", m_oCDLabel);
        EwtContainer bootStrapComp_container = new EwtContainer();
        bootStrapComp_container.setLayout(new BorderLayout());
        bootStrapComp_container.add("West", bootStrapLabel);
        bootStrapComp_container.add("Center", m_oBootStrapComp);
        
        label_container.add("South", bootStrapComp_container);
        
	// One gbc object is reused for every add; this works because GridBagLayout keeps a copy of the
	// constraints and the helper overwrites every field it sets. The grid is row 0: size label,
	// size field, unit label; row 1: checkbox, reserved field, unit label.
	spacePanel.add(spaceLabel, updateGridBagConstraints(gbc, 0, 0, 1, 1, 0.0, 0.0, 
							    GridBagConstraints.WEST, 
							    GridBagConstraints.BOTH, 
							    insets, 0, 0));
	spacePanel.add(m_oCDSize, updateGridBagConstraints(gbc, 1, 0, 1, 1, 0.0, 0.0, 
							       GridBagConstraints.CENTER, 
							       GridBagConstraints.NONE, 
							       insets, 0, 0));
	
	spacePanel.add(mbLabel1, updateGridBagConstraints(gbc, 2, 1, 1, 1, 0.0, 0.0, 
							      GridBagConstraints.CENTER, 
							      GridBagConstraints.BOTH, 
							      insets, 0, 0));
	
	spacePanel.add(m_oFirstCD, updateGridBagConstraints(gbc, 0, 1, 1, 1, 0.0, 0.0, 
							    GridBagConstraints.CENTER, 
							    GridBagConstraints.NONE, 
							    insets, 0, 0));
	spacePanel.add(m_oFirstCDSize, updateGridBagConstraints(gbc, 1, 1, 1, 1, 0.0, 0.0, 
							 GridBagConstraints.CENTER, 
							 GridBagConstraints.BOTH, 
							 insets, 0, 0));
	spacePanel.add(mbLabel2, updateGridBagConstraints(gbc, 2, 0, 1, 1, 0.0, 0.0, 
							  GridBagConstraints.CENTER,
							  GridBagConstraints.BOTH, 
							  insets, 0, 0));


       m_cbgFastcopy = new LWCheckboxGroup();
       // The default-fastcopy box starts selected, so the group always has a selection until the
       // user picks the other one.
       m_cbFastcopy[0] = new LWCheckbox( OivuResourceBundle.getString("S_DEFAULT_FASTCOPY"),
                                                             m_cbgFastcopy, true);

       m_cbFastcopy[1] = new LWCheckbox( OivuResourceBundle.getString("S_NEVER_FASTCOPY"),
                                                           m_cbgFastcopy, false);

       EwtContainer  default_container = new EwtContainer();
       default_container.setLayout( new BorderLayout() );
       default_container.add( "Center", m_cbFastcopy[0] );
       default_container.add( "South", m_cbFastcopy[1] );

	// Container for label, space panel and fastcopy options
	EwtContainer mainContainer = new EwtContainer();
	mainContainer.setLayout(new BorderLayout());
	mainContainer.add( "North", label_container );
	mainContainer.add( "Center", spacePanel );
	// Stacks the label rows on top, the size group in the middle and the fastcopy choice at the
	// bottom.
	mainContainer.add( "South", default_container );
	

	add(mainContainer);
    }
    
    /** Returns the size the user has inputted
     *  for the disk. */
    
    public float getDiskSize() {   
        Float f = (Float) m_oCDSize.getNumber();
        // An empty field gives a null number, read as 0.
        if (f == null)
            return 0.0f;
        return (float) f;
    }

    /** Sets the size for the disk; 0 selects the default of 600 */
    
    public void setDiskSize( float fVal){ 
        // Only an exact 0 is replaced by 600; any other value, negative ones included, is shown as
        // given. For example setDiskSize(0) shows 600 and setDiskSize(650) shows 650.
        if( fVal == (float)0.0 ) fVal = 600.0f;
        Float f = new Float( fVal);
        m_oCDSize.setNumber(f);
    }

    /** Returns the space reserved on the first disk,
      * or 0 when no space is reserved. */
      
    public float getReservedSize() {
        // The checkbox gates the value: with the box unticked and 50 typed in the field, the
        // result is still 0.
        if (m_oFirstCD.getState()) {
            Float f = (Float) m_oFirstCDSize.getNumber();
            if (f == null)
                return 0.0f;
            return (float) f;
        } else {
            return 0.0f;
        }
    }
    
    /** Sets the space reserved on the first disk */
    
    public void setReservedSize(float fVal) {
        Float f = new Float(fVal);
        // A positive value ticks the box and enables the field. Zero or less leaves the box as it
        // was but still writes the number, so setReservedSize(0) after an earlier 100 shows 0 in a
        // ticked field, and getReservedSize then returns 0.
        if ( fVal > 0 ) {
            m_oFirstCD.setState(true);
            m_oFirstCDSize.setEnabled(m_oFirstCD.getState());
        }
        m_oFirstCDSize.setNumber(f);
    }
    
    public String getBootStrapComp() {
        return m_oBootStrapComp.getText();
    }
    
    public void setBootStrapComp( String m_bootStrapComp ) {
        m_oBootStrapComp.setText( m_bootStrapComp );
    }
    
    public String getDiskLabel() {
	return m_oCDLabel.getText();
    }
    
    public void setDiskLabel(String sLabel) {
	m_oCDLabel.setText(sLabel);
    }
    
    public int getFastcopyOption()
    {
        LWCheckbox cbSelected = m_cbgFastcopy.getSelectedCheckbox();
	    // Any state other than the first box selected, including no selection, counts as
	    // NEVER_GENERATE_FASTCOPY.
	    if (cbSelected == m_cbFastcopy[0])
		    return DEFAULT_GENERATE_FASTCOPY;
        else
		    return NEVER_GENERATE_FASTCOPY;
    }


    public boolean validateInputs() {
	// Only the value passed to the verifier is trimmed; the text in the field is left unchanged.
	String  sLabel = getDiskLabel().trim();
	boolean bRet = true;
	String  sError = "";
	float   nDiskSpace = getDiskSize();
	float   nReservedDiskSpace = getReservedSize();
      
    try {
        // The verifier signals invalid input by throwing IOException; its message is shown to the
        // user and the method returns false.
        OiizStageVerifier.validateCDStageInput(sLabel, nDiskSpace, nReservedDiskSpace);
    } catch (IOException e) {
        displayError(m_oFrame,e.getMessage());
        return false;
    }
    
    return true;
    }
    
    public void itemStateChanged(ItemEvent event) {
    	// Keeps the reserved-size field's enabled state in step with the checkbox; events from
    	// other sources are ignored.
    	if (event.getSource() == m_oFirstCD ) {
		m_oFirstCDSize.setEnabled(m_oFirstCD.getState());
	}
    }
    
    /**
     * Displays an error that occurred during OIV
     */
    public void displayError(Frame f, String s) {
        OisuaAlerter oAlert = new OisuaAlerter(f);
        oAlert.displayProgressMessage (s,
               OivuResourceBundle.getString("S_ERROR_TITLE"),
               0,
               1,
               1);
    }

    //Helper method to fill in grid bag constraints
    static GridBagConstraints updateGridBagConstraints(GridBagConstraints gbc,
						       int gridx, int gridy,
						       int gridwidth, int gridheight,
						       double weightx, double weighty,
						       int anchor,int fill,    
						       Insets insets, int ipadx, int ipady) {
	// A null argument gets a fresh object; otherwise the given object is changed in place and
	// returned, and because every field is overwritten no value carries over between calls.
	if( gbc == null ) {
	    gbc = new GridBagConstraints();
	}
	
	gbc.gridx = gridx;
	gbc.gridy = gridy;
	gbc.gridwidth= gridwidth; 
	gbc.gridheight = gridheight;
	
	gbc.weightx = weightx;
	gbc.weighty = weighty;
	gbc.anchor = anchor;
	
	gbc.fill = fill;
	gbc.insets = insets;
	
	gbc.ipadx = ipadx;
	gbc.ipady = ipady;
	return gbc;
    }
    
    /**
     * Standalone preview that shows the panel in a dialog for viewing by hand.
     */
    public static void main(String [] argv) {
          Frame f = new Frame();
	  BufferedDialog dlg = new BufferedDialog(f, "Disk Staging Options", true);
	  OivuCDOptionsPanel panel = new OivuCDOptionsPanel(f);
	  dlg.add(panel);
      dlg.setSize(305,275);
      dlg.setVisible(true);
    }
}
