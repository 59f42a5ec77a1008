/*
 * A modal dialog that adds one more destination for a file already listed in a destinations grid.
 * init prefills a single text field with a path under %ORACLE_HOME% derived from the first file in
 * the given vector. On OK, OKclicked builds a new OiscsFile with the first file's name and the
 * typed destination, and takes platforms and languages from the group. It validates the
 * destination, rejects it if it duplicates an existing row path, then appends it to the vector,
 * hands the vector to the grid through setObject and links the file back to its group. Errors are
 * shown in an alert and keep the dialog open. Cancel and window close dispose it.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

//**********************************************************************************
//  OisugDialogForEditing
//**********************************************************************************


class OisugDialogForEditing extends BufferedDialog implements ActionListener, WindowListener {
    private Frame                      m_oFrame;
    private LWTextField                m_editName;
    private LWLabel                    editText;
    private OisurOKPanel               ok;
    private OiscuUniqueVector          m_oFileGroups;
    private OiscsFile                  m_oFile;
    private OisugFilesDestinationGrid  m_oParent;
    private OiscsFileGroup             m_oGroup;
    private int[]                      m_iPlatFroms;
    private OisugSortableRow[]         m_oDataRows;
    /**
     * The default empty Locale vector is replaced by the group's languages only when the group
     * reports language independence.
     */
    private OiscuUniqueVector          m_oLang = new OiscuUniqueVector( "java.util.Locale" );
	private boolean 				   m_bIsDirectory = false;


/**
 * oFiles must hold at least one element, since element 0 is the source file. dataRows needs at
 * least as many entries as oFiles, because the duplicate check indexes it by the vector's size.
 */
public OisugDialogForEditing( final Frame frame, final OiscuUniqueVector oFiles, OisugFilesDestinationGrid grid, OiscsFileGroup group, OisugSortableRow[] dataRows )
{
   super(frame, "Add Destination", true);
   m_oParent    = grid;
   m_oGroup     = group;
   m_oFrame     = frame;
   m_oFileGroups = oFiles;
   m_oDataRows = dataRows;
   m_oFile = (OiscsFile)m_oFileGroups.elementAt(0);
   // init must run first, because it creates the label and text field that the next lines add to
   // the container.
   init();
   // init GUI
   EwtContainer cont = new EwtContainer();
   cont.add(editText);
   cont.add(m_editName);
   ok = new OisurOKPanel(this);
   cont.add(ok);
   add(cont);
   setSize(500, 100);
   addWindowListener(this);
   WindowUtils.centerWindow(this, this.getParent());
}
private void init()
{
	m_editName = new LWTextField(25);
	m_editName.setFocusable(true);
	m_editName.requestFocus();
	// For a directory entry, only the last path segment of the standard form is kept, including
	// its leading slash. For example, a/b/lib becomes /lib and the field shows %ORACLE_HOME%/lib/.
	if(m_oFile.isDirectoryEntry()) {
		String s = OisugFilesDestinationGridDataSource.extractFilePath(m_oFile.getName());
		s = OiixPathOps.getStandardForm(s);
		int lastIndex = s.lastIndexOf("/");
		if(lastIndex != -1) 
			s=s.substring(lastIndex,s.length());
	  	m_editName.setText("%ORACLE_HOME%"+s+"/");
		m_bIsDirectory = true;
	} else {
		// For a plain file, the field shows the bare file name under %ORACLE_HOME%/.
		m_editName.setText("%ORACLE_HOME%/"+OisugFilesDestinationGridDataSource.extractFile(m_oFile.getName()));
		m_bIsDirectory = false;
	}
    editText = new LWLabel("Destination :");
}
public void actionPerformed(ActionEvent evt)
{
    if (evt.getSource() == ok.getOKButton())
    {
        // The dialog closes only when OKclicked returns 0. A return of -1 leaves it open so the
        // entry can be corrected.
        int result = OKclicked();
        if (result ==  0) {
            dispose();
        }
    }
    if (evt.getSource() == ok.getCancelButton()) {
        dispose();
    }
    if (evt.getSource() == ok.getHelpButton()) {
        // A wait cursor is shown while the help topic opens, then the default cursor is restored.
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        setHelpBook( "Swpkg" );
        setHelpTopic( "OisugFilesGrid" );
        showHelp();
        setCursor( Cursor.getDefaultCursor() );
    }
}
public int OKclicked()
{
    // When the group reports platform independence, the group's platform list is copied; otherwise
    // an empty array is used.
    if( m_oGroup.isPlatformIndependent() )
        m_iPlatFroms =  m_oGroup.getPlatforms();
    else
        m_iPlatFroms = new int[0];
    if(  m_oGroup.isLanguageIndependent() )
        m_oLang = m_oGroup.getLanguages();
    String sDest = m_editName.getText();
    // The new file keeps the source file's name and stores the text exactly as typed. The trimmed
    // copy below is used only for validation.
    OiscsFile file = new OiscsFile(m_oFile.getName(), sDest, m_iPlatFroms, m_oLang);
	// The directory flag is copied from the source file, so a directory stays a directory entry.
	if (m_bIsDirectory) file.setAsDirectoryEntry(true);
	else file.setAsDirectoryEntry(false);
    // Validate the destination path
    try
    {
	   String str=sDest.trim();
	   file.validateDestination(str);
	}
    catch( OiscuTextException exce )
	{
	    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
	    oAlert.displayProgressMessage(exce.getMessage(),
                OisruUIResourceLoader.getString("S_ERROR"),
                0,
                1 );
	    return  -1;
	}
    try
    {
        // The duplicate check runs before addElement, so a rejected destination leaves the vector
        // unchanged. setObject follows the add so the grid receives the new entry.
        checkIfDuplicateDestination();
        m_oFileGroups.addElement(file);
        m_oParent.setObject(m_oFileGroups);
        file.setBackRef(m_oGroup);
        return 0;
    }
    catch( OiscuCannotAddException exce )
    {
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(exce.getMessage(),
                OisruUIResourceLoader.getString("S_ERROR"),
                0,
                1 );
            return -1;
    }
}	
private void checkIfDuplicateDestination( )
//***********************************************************************
/**
 *  Check if the proposed  destination already exists in the list
 */
   throws OiscuCannotAddException
{
  // The check compares the untrimmed field text with each row's path by exact string equality. For
  // example, %ORACLE_HOME%/lib/ and %ORACLE_HOME%/lib do not match, so that pair is accepted.
  int nTotalFiles = m_oFileGroups.size();
  String targetDir = m_editName.getText();
  OisugSortableRow row = null;
  for(int i=0;i<nTotalFiles;i++) {
      row = m_oDataRows[i];
      if (targetDir.equals(row.getPath()))
      	throw new OiscuCannotAddException("S_ALREADY_EXISTING");
   }
}
public void    windowActivated(WindowEvent e){}
public void    windowDeactivated(WindowEvent e){}
public void    windowIconified(WindowEvent e){}
public void    windowDeiconified(WindowEvent e){}
public void    windowOpened(WindowEvent e){}
public void    windowClosed(WindowEvent e){}
/**
 * Closing the window disposes the dialog without saving, the same as Cancel.
 */
public void    windowClosing(WindowEvent e){
    dispose();
}
}
