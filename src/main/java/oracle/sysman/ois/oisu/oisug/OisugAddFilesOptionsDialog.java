package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.alert.Alert;
import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * 
 * <B>MODULE      :</B>  OisugAddFilesOptionsDialog <BR>
 * <B>DESCRIPTION :</B>  Dialog to select various add files from directory options <BR>
 *
 * A dialog window with user options: <BR>
 * OK, Cancel and Help. <BR>
 *
 */

public class OisugAddFilesOptionsDialog
  extends BufferedDialog
  implements ActionListener, WindowListener, ItemListener, TextListener
{

  /**
   * Add the selected file only option.
   */
  public static final int SELECTED_FILE_ONLY=0;
  /**
   * Add all of selected file type option.
   */
  public static final int ALL_OF_SELECTED_FILE_TYPE=1;
  /**
   * Add all files of selected file type option.
   */
  public static final int RECURSE_FOR_SELECTED_FILE_TYPE=2;
  /**
   * Help option.
   */
  public static final int HELP=2;
  /**
   * Cancel selection option.
   */
  public static final int CANCEL=3;
  /**
   * File type selected.
   */
  public String            m_sFileType=OisruUIResourceLoader.getString("S_ADD_ALL_FILES7");
  /**
   * Kept so the empty-filter warning can be shown over the same parent frame.
   */
  private Frame m_oFrame;
  OisurOKPanel             m_pOKCancelHelp;
  private LWCheckbox       m_cbSelectedFile;
  private LWCheckbox       m_cbSelectedType;
  private LWCheckboxGroup  m_cbg;
  private ComboBox         m_cbxFileTypes;
  private LWCheckbox       m_cbRecurse;
  private LWCheckbox       m_cbIgnoreCase;

  /**
   * Selected option.
   */
  public int m_iSelection=SELECTED_FILE_ONLY;
  /**
   * Defaults to true and seeds the ignore-case checkbox. It is overwritten only when OK completes,
   * so Cancel or closing the window leaves the earlier value.
   */
  public boolean m_bIgnoreCase=true;
  /**
   * Filename extensions array.
   */
  public String m_saFileExtns[];
  /**
   * Default Filename extension string.
   */
  public String m_sFileExtns=OisruUIResourceLoader.getString( "S_ADD_ALL_FILTERS" );

   /**
	* Checks if filter has to ignore case.
    *
   */
  public boolean isIgnoreCase(){
    return m_bIgnoreCase;
  }
  /**
   * On click Cancel.
   */
  private void onClickCancel(){
    // The caller reads m_iSelection after the modal show returns, so Cancel must record CANCEL
    // before dispose. The filter and ignore-case fields are left untouched.
    m_iSelection=this.CANCEL;
    dispose();
  }
  /**
   * On click OK.
   */
  private void onClickOK(){
    LWCheckbox cbSelected;

    // Never null here: the group starts with m_cbSelectedFile checked, and the pair acts as radio
    // buttons.
    cbSelected=m_cbg.getSelectedCheckbox();

    // The chosen option is identified by comparing label text, not by object identity.
    if (cbSelected.getLabel().equals(m_cbSelectedFile.getLabel())){
      m_iSelection=this.SELECTED_FILE_ONLY;
    } else if (cbSelected.getLabel().equals(m_cbSelectedType.getLabel())){
      // The recurse box matters only when the file-type option is chosen.
      if (m_cbRecurse.getState())
        m_iSelection=this.RECURSE_FOR_SELECTED_FILE_TYPE;
      else
        m_iSelection=this.ALL_OF_SELECTED_FILE_TYPE;
      // The combo box is editable, so the filter is read at OK time and may be text the user
      // typed.
      m_sFileType=m_cbxFileTypes.getSelectedItem();

      // A blank or whitespace-only filter raises a warning. Status 1 falls back to the all-files
      // pattern. Status 4 keeps the dialog open. Any other status falls through and the dialog
      // closes with the blank filter.
      if ((m_sFileType.trim().length() == 0)) {
        String msg=OisruUIResourceLoader.getString("S_ADD_FILES_NO_FILTER");
        OisuaAlerter oAlert=new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(msg,
                                  OisruUIResourceLoader.getString("S_WARNING"),
                                  0,
                                  5,
                                  1);

        // 1: fall back to all files; 4: return to the file type field
        switch (oAlert.getAlertStatus()){
          case Alert.YES:
            m_sFileType=OisruUIResourceLoader.getString("S_ADD_ALL_FILES7");
            oAlert.dispose();
            break;
          case Alert.CANCEL:
            oAlert.dispose();
            m_cbxFileTypes.requestFocus();
            // Returns before the dialog is disposed, so it stays open. m_iSelection already holds
            // a file-type option, and m_bIgnoreCase is not yet updated.
            return;
        }
      }
    }
    // Taken on every OK, even for the selected-file option, where the disabled checkbox still
    // holds its last state.
    m_bIgnoreCase=m_cbIgnoreCase.getState();
    dispose();
  }
  /**
   * On click Help.
   */
  private void onClickHelp(){
    // Help does not close the dialog. The value stays HELP until a later OK or Cancel replaces it.
    m_iSelection=this.HELP;
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    this.setHelpBook("Swpkg");
    this.setHelpTopic("OisugAddFilesOptionsDialog");
    this.showHelp();
    this.setCursor(Cursor.getDefaultCursor());
  }
  /**
   * Initializes the controls on the dialog
   * @param filename       the name of the file to add
   * @param directory      the name of the directory in which the file is
  */
  private void initControls(String filename, String directory) {
    // Form the FileExtns array with the FileExtns string
    StringTokenizer sToken=new StringTokenizer(this.m_sFileExtns, ",");
    // Splits on commas only and does not trim. "*.java,*.class" gives two entries, "a, b" gives
    // "a" and " b", and empty pieces between commas are dropped.
    int iSize=sToken.countTokens();
    m_saFileExtns=new String[iSize];
    int j=0;
    while(sToken.hasMoreTokens()){
      m_saFileExtns[j]=sToken.nextToken();
      j++;
    }

    m_cbg=new LWCheckboxGroup();

    m_cbSelectedFile=new LWCheckbox(OisruUIResourceLoader.getString( "S_ADD_FILES_THIS1" ) + filename + OisruUIResourceLoader.getString( "S_ADD_FILES_THIS2" ), m_cbg,true);
    m_cbSelectedFile.addItemListener(this);

    m_cbSelectedType=new LWCheckbox(OisruUIResourceLoader.getString( "S_ADD_FILES_SEL_TYPE1" ) + directory + OisruUIResourceLoader.getString( "S_ADD_FILES_SEL_TYPE2" ), m_cbg,false);
    m_cbSelectedType.addItemListener(this);

    m_cbxFileTypes=new ComboBox(true);

    for(int i=0;i<m_saFileExtns.length;i++)
      m_cbxFileTypes.addItem(m_saFileExtns[i]);

    // "Foo.java" selects "*.java". A name with no dot, or ending in a dot, selects "*".
    String sExtn=getExtn(filename);
    if(sExtn != null && sExtn.length() > 0)
      m_cbxFileTypes.select("*." + sExtn);
    else
      m_cbxFileTypes.select("*");
    // The dependent controls start disabled because the selected-file option starts checked.
    // itemStateChanged enables them.
    m_cbxFileTypes.setEnabled(false);
    // Keeps m_sFileType in step with typing, not just with list picks.
    m_cbxFileTypes.addTextListener(this);

    m_cbRecurse=new LWCheckbox(OisruUIResourceLoader.getString( "S_ADD_FILES_RECURSE" ));
    m_cbRecurse.setEnabled(false);

    m_cbIgnoreCase=new LWCheckbox(OisruUIResourceLoader.getString( "S_ADD_FILES_IGNORE_CASE" ));
    m_cbIgnoreCase.setState(m_bIgnoreCase);
    m_cbIgnoreCase.setEnabled(false);

    m_pOKCancelHelp=new OisurOKPanel(this);

    // Controls must be placed before pack, which sizes the dialog from its children.
    placeControls();
    pack();
    setResizable(false);
    setTitle(OisruUIResourceLoader.getString( "S_ADD_FILES_TITLE1" ) + directory + OisruUIResourceLoader.getString( "S_ADD_FILES_TITLE2" ));

    // Center to the parent's window
    WindowUtils.centerWindow(this,getParent());

    // Add the dialog to window listener
    addWindowListener(this);

  }
  /**
   * Places the various controls inside options inside dialog.
  */
  private void placeControls() {

    EwtContainer mainPanel=new EwtContainer();
    mainPanel.setBorderPainter(new FixedBorderPainter(10,10,10,10));
    mainPanel.setLayout(new BorderLayout(5,5));

    EwtContainer p = new EwtContainer();
    p.setLayout(new BorderLayout(5,5));
    
    EwtContainer pOptions=new EwtContainer();
    // Four rows: the two options, the file-type row, and the recurse and ignore-case box.
    pOptions.setLayout(new GridLayout(4,1,5,5));
    pOptions.setBorderPainter(UIManager.createGroupBoxPainter("Options"));

    pOptions.add(m_cbSelectedFile);
    pOptions.add(m_cbSelectedType);

    EwtContainer dropdown = new EwtContainer();
    dropdown.setLayout(new GridLayout(1,2,5,5));
    // The 15-pixel left inset indents the combo under the file-type option.
    dropdown.setBorderPainter(new FixedBorderPainter(0,15,0,0));

    EwtContainer subdropdown = new EwtContainer();
    subdropdown.setLayout(new BorderLayout());
    subdropdown.add(m_cbxFileTypes, "North");

    dropdown.add(subdropdown);
    // To make the Combo up and down Buttons visible by empty Text Label
    dropdown.add (new LWLabel(""));
    
    pOptions.add(dropdown);

    EwtContainer custom = new EwtContainer();
    custom.setLayout(new GridLayout(2,1,5,5));
    // Same 15-pixel indent, so recurse and ignore-case sit under the file-type option.
    custom.setBorderPainter(new FixedBorderPainter(0,15,0,0));

    custom.add (m_cbRecurse);
    custom.add (m_cbIgnoreCase);

    pOptions.add(custom);

    p.add("North", new MultiLineLabel(WordWrapper.getTextWrapper(),OisruUIResourceLoader.getString("S_ADD_FILES_GENERAL_INFO")));
    p.add("Center", pOptions);
    mainPanel.add(p, "North");
    mainPanel.add("South",m_pOKCancelHelp);
    add(mainPanel);
  }
  /**
   * Constructor creates modal dialog and its various components.
   */
  public OisugAddFilesOptionsDialog(Frame parent, String filename, String directory){

    // Modal, so show blocks until dispose. The caller can then read the public result fields.
    super(parent, true);
    m_oFrame = parent;
    initControls(filename, directory);
  }
  /**
   * Show the dialog.
   * @param b true if it has to be made visible, false to be invisible.
  */
  public synchronized void setVisible(boolean b){
    // Recenters over the parent on every call, hiding included, using the dialog's current size.
    Rectangle bounds=getParent().getBounds() ;
    Rectangle abounds=getBounds() ;
    setLocation(bounds.x + (bounds.width - abounds.width)/2,
                  bounds.y + (bounds.height - abounds.height)/2);
    super.setVisible(b);
  }
  
  private void debug(String s) {
  }

  /**
   * Process events from the respective component. For example, when OK button
   * was clicked.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource()==m_pOKCancelHelp.getOKButton())
      onClickOK();
    else if (e.getSource()==m_pOKCancelHelp.getCancelButton())
      onClickCancel();
    else if (e.getSource()==m_pOKCancelHelp.getHelpButton())
      onClickHelp();
  }
  /** Boiler plate stuff for the window listener. */
  public void windowClosed(WindowEvent e) {};
  /** Boiler plate stuff for the window listener. */
  public void windowClosing(WindowEvent e) {
    onClickCancel();
  }
  /** Boiler plate stuff for the window listener. */
  public void windowIconified(WindowEvent e) {};
  /** Boiler plate stuff for the window listener. */
  public void windowDeiconified(WindowEvent e) {};
  /** Boiler plate stuff for the window listener. */
  public void windowOpened(WindowEvent e) {};
  /** Boiler plate stuff for the window listener. */
  public void windowActivated(WindowEvent e) {};
  /** Boiler plate stuff for the window listener. */
  public void windowDeactivated(WindowEvent e) {};
  /** Boiler plate stuff for the item listener. */
  public void itemStateChanged(ItemEvent e) {
    // Toggling recurse must not change enablement. Any change in the option pair enables the
    // dependent controls exactly when the file-type option is checked.
    if(!e.getSource().equals(m_cbRecurse)){
      m_cbxFileTypes.setEnabled (m_cbSelectedType.getState());
      m_cbRecurse.setEnabled (m_cbSelectedType.getState());
      m_cbIgnoreCase.setEnabled (m_cbSelectedType.getState());
    }
  }
  /** Text listener to check for change in category (or filetype). */
  public void textValueChanged(TextEvent e){
    m_sFileType=m_cbxFileTypes.getSelectedItem();
  }
  /** get the extension for a filename */
  private String getExtn(String file){
    // Uses the last dot: "a.tar.gz" gives "gz" and ".profile" gives "profile".
    int i=file.lastIndexOf('.');
    if (i==-1)
     return new String("");
    else
     return new String(file.substring(i+1, file.length()));
  }
  public static void main(String args[]) {
    Frame f = new Frame();
    // Expects the file name as args[0] and the directory as args[1].
    OisugAddFilesOptionsDialog dlg=new OisugAddFilesOptionsDialog(f, args[0], args[1]);
    dlg.show();
    System.out.println("Selected :" + dlg.m_iSelection);
    System.out.println("Ignorecase :" + dlg.isIgnoreCase());
    System.exit(1);
 }
}
