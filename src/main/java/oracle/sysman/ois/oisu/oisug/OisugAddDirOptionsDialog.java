/*
 * Shows a dialog that asks which file types to take from a directory and whether to recurse into
 * it, then leaves the answer in public fields and in shared static state. runDialog calls
 * initControls, which builds the controls, lays them out through placeControls and shows the
 * dialog. OK, Cancel and Help clicks reach the private handlers through actionPerformed, and
 * closing the window goes through windowClosing. OK turns the filter text into m_oFilters and the
 * checkbox into m_iSelection. Cancel disposes the dialog and sets the static CANCEL flag, which
 * runDialog turns into its result.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.alert.Alert;
import oracle.ewt.button.PushButton;
import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 *
 * This class flashes a dialog to get the options required to add files from a directory
 * <ul>
 * <li>Extension if any </li>
 * <li>Recursion,method to enable or disable the filedialog</li>
 * <li>sets the filter if set by the client and uses it in the Add Files dialog</li>
 * </ul> 
 */

public class OisugAddDirOptionsDialog implements ActionListener,
                                                 FocusListener,
                                                 WindowListener
{
  /**
   * Stored in m_iSelection when the recurse checkbox is ticked on OK, and 0 otherwise.
   */
  public static final int RECURSE_FOR_SELECTED_FILE_TYPE = 1;
  public static final int okClicked  =2;
  public static final int cancelClicked = 3;
  public static final int helpClicked = 4;

  /**
   * Method sets the client defined filter
   *
   * @param oFilters   vector of the filters to set
   */

  public void setFilters (OiscuUniqueVector oFilters)
  { m_oFilters = oFilters;
  }
  
  /**
   * Method returns the client defined filter
   *
   * @return the vector of the filters
   */

  public OiscuUniqueVector getFilters()
  { return m_oFilters;
  }

  public String m_sFileType;

  private Frame m_oFrame = null;
  private String m_sDir = "";
  private BufferedDialog m_oDlg = null;
  private ComboBox m_cbxFileTypes = null;
  private LWCheckbox m_cbRecurse = null;

  OisurOKPanel m_pOKCancelHelp=null;

  /**
   * Starts as an empty vector of Strings. OK replaces it as a whole through setFilters and never
   * appends to it.
   */
  private OiscuUniqueVector m_oFilters = new OiscuUniqueVector("java.lang.String"); 
  public String[] m_saFileExtns = null;

  /**
   * Comma-separated list from the resource bundle. initControls splits it into m_saFileExtns to
   * fill the file-type combo box.
   */
  public String m_sFileExtns = OisruUIResourceLoader.getString("S_ADD_ALL_FILTERS");
  public int m_iSelection = 0;
  /**
   * Static, so all instances share it. Cancel and window closing set it to true, and only an OK
   * click sets it back to false.
   */
  public static boolean CANCEL = false;

  /**
   * Method to execute when the user clicks on Cancel Button
   *
   * @return void
   */

  private void onClickCancel()
  {
       // The dialog is disposed before the flag is set, so the flag is true only after the window
       // is gone.
       m_oDlg.dispose();
       CANCEL = true;
  }

  /**
   * Method to execute when the user clicks on Ok Button
   *
   * @return void
   */

  private void onClickOK()
  {

    OisuaCursorManager          oCursorMgr        = OisuaCursorManager.getCursorManager();
    // Every path below restores this cursor before handing control back to the user.
    oCursorMgr.setCursor(Cursor.WAIT_CURSOR);

    // A fresh vector used only by the two warning branches. The parsed-text branch sets its own
    // result instead.
    OiscuUniqueVector filter = new OiscuUniqueVector("java.lang.String");

    // A blank or whitespace-only selection takes the warning path and never reaches the parser.
    if(m_cbxFileTypes.getSelectedItem().trim().length()==0)
    {
        String sMessageText =  OisruUIResourceLoader.getString("S_ADD_DIR_NO_FILTER");
        //Display the warning            
        
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage( sMessageText,
            OisruUIResourceLoader.getString("S_WARNING"),0,5,1);
                    
        // Yes sets the filter to "*" and carries on to the recursion step. Cancel returns focus to
        // the combo box and leaves the dialog open. Any other status leaves the switch with the
        // filters unchanged, so the method carries on and disposes the dialog.
        switch(oAlert.getAlertStatus())
        {
            case Alert.YES:
                
                try {
                  // If the add fails, the exception is swallowed and the empty vector is still
                  // installed as the filter.
                  filter.addElement("*");
                } catch (OiscuCannotAddException ex) {
                }

                setFilters(filter);
                oAlert.dispose();
                oCursorMgr.restoreCursor();
             break;

            case Alert.CANCEL:
               oAlert.dispose();
               oCursorMgr.restoreCursor();
               m_cbxFileTypes.requestFocus();
               return;
        }
    }
    else {
        // Use this static method from OiscuHelper
        
        OiscuUniqueVector uv = null;
        try {
            // For non-blank text, OiscuHelper parses the selection. On success the parsed vector
            // becomes the filter and control goes to the recursion step.
            uv = oracle.sysman.ois.oisc.oiscu.OiscuHelper.getFiltersFromStringForGUI(m_cbxFileTypes.getSelectedItem());
            setFilters(uv);            
            oCursorMgr.restoreCursor();
        } catch (OiscuTextException textEx) {
            // The message ID S_ADD_DIR_DEFAULT_FILTER marks a warning the user may accept. Every
            // other text exception is shown as an error, and the dialog stays open.
            if (textEx.getMessageID().equals("S_ADD_DIR_DEFAULT_FILTER"))
            {
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage( textEx.getMessage() ,OisruUIResourceLoader.getString("S_WARNING"),
                    0,5,1);
                                  
                switch(oAlert.getAlertStatus())
                {
                    case Alert.YES:
                         filter.removeAllElements() ;
                         try
                         {    
                              // On Yes, only the literal tokens "*" and "*.*" from the
                              // semicolon-separated text are kept. For example, "*;*.txt" becomes
                              // just "*", and "*.txt" alone leaves an empty filter.
                              java.util.StringTokenizer sToken =  new java.util.StringTokenizer (m_cbxFileTypes.getSelectedItem(),";");
                              
                              while (sToken.hasMoreTokens()) 
                              {
                                String token = sToken.nextToken();                        
                                             
                               if (token.equals("*") ) 
                               {                                  
                                 filter.addElement("*");
                               }
                               else if (token.equals("*.*"))
                                       filter.addElement("*.*");
                              }
                              
                         } catch (OiscuCannotAddException e){}                         
                         setFilters(filter);
                         oAlert.dispose();
                         oCursorMgr.restoreCursor();
                         break;

                    case Alert.CANCEL:
                         m_cbxFileTypes.requestFocus();
                         oAlert.dispose();
                         oCursorMgr.restoreCursor();
                         return;

                }
            }
            else
            {
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage( textEx.getMessage(),     
                  OisruUIResourceLoader.getString("S_ERROR"),0,1,1);
              
              // This error path returns before m_iSelection is set or the dialog is disposed, so
              // the user can correct the text.
              m_cbxFileTypes.requestFocus();
              oAlert.dispose();
              oCursorMgr.restoreCursor();
              return;

            }
        }
    }
    
    m_cbRecurse.getState(); 
    // The recursion choice is recorded only on paths that reach here: a ticked box gives
    // RECURSE_FOR_SELECTED_FILE_TYPE (1), and an unticked box gives 0.
    if (m_cbRecurse.getState())
      m_iSelection = RECURSE_FOR_SELECTED_FILE_TYPE;
    else
      m_iSelection = 0;    

    // actionPerformed sets CANCEL to false after this method returns, and it does so on the
    // early-return paths too.
    m_oDlg.dispose();
    return;
  }


  /**
   * Method to execute when the user clicks on Help Button
   *
   * @return void
   */

  private void onClickHelp()
  {
    // The wait cursor covers the showHelp call and is reset to the default cursor afterwards.
    m_oDlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    m_oDlg.setHelpBook("Swpkg");
    m_oDlg.setHelpTopic("S_ADDDIROPTIONSDIALOG");
    m_oDlg.showHelp();
    m_oDlg.setCursor(Cursor.getDefaultCursor());
  }


  /**
   * Method to initializes the controls of the Dialog
   *
   * @return void
   */

  private void initControls  (String sDir)
  {
    // countTokens sizes the array before any token is consumed, so the loop fills exactly iSize
    // slots. For example, "a,b,c" gives three entries.
    java.util.StringTokenizer sToken =  new java.util.StringTokenizer (m_sFileExtns,",");
    int iSize = sToken.countTokens();
    m_saFileExtns = new String [iSize];

    int j=0;

    while (sToken.hasMoreTokens())
    {
      m_saFileExtns[j] = sToken.nextToken();
      j++;
    }
    
    m_oDlg = new BufferedDialog(m_oFrame,true);

    // The title is two resource strings with the directory placed between them.
    m_oDlg.setTitle(OisruUIResourceLoader.getString("S_ADD_FILES_TITLE3") + sDir + OisruUIResourceLoader.getString("S_ADD_FILES_TITLE2"));

    m_cbxFileTypes = new ComboBox(true);
    m_cbxFileTypes.requestFocus();

    for (int i = 0; i < m_saFileExtns.length; i++)
       m_cbxFileTypes.addItem(m_saFileExtns[i]);

   /**
    * By default all the files without any extension are added
    */
    m_cbxFileTypes.select("*");
    m_cbxFileTypes.setEnabled(true);

    m_cbRecurse = new LWCheckbox(OisruUIResourceLoader.getString("S_ADD_FILES_RECURSE"));
    m_cbRecurse.requestFocus();
    m_cbRecurse.setEnabled(true);

    // This object is handed to the panel, and actionPerformed matches event sources against the
    // panel's OK, Cancel and Help buttons.
    m_pOKCancelHelp=  new OisurOKPanel(this);
    PushButton okb=m_pOKCancelHelp.getOKButton();
    okb.requestFocus();

    // The controls must exist before placeControls adds them. The size is fixed before setVisible,
    // because setVisible centres the dialog using the dialog's current bounds.
    placeControls ();
    m_oDlg.setSize(450,350);
    m_oDlg.setResizable(false);
    // This is the class's own setVisible, which positions the dialog over the parent before
    // showing it. centerWindow then centres it again once that call returns.
    setVisible(true);
    WindowUtils.centerWindow(m_oDlg,m_oDlg.getParent());
  }

  /**
   * Method to place the controls on the Dialog
   *
   * @return void
   */


  private void placeControls (){
    
    // mainPanel holds p at the top and the OK/Cancel/Help panel in the centre. p holds the wrapped
    // info label at the top and subPanel, which wraps the options group box, in the centre.
    EwtContainer mainPanel = new EwtContainer();
    mainPanel.setBorderPainter (new FixedBorderPainter (10,10,5,10));
    mainPanel.setLayout (new BorderLayout (5,5));

    EwtContainer subPanel = new EwtContainer();
    subPanel.setBorderPainter (new FixedBorderPainter (10,10,10,10));
    subPanel.setLayout (new BorderLayout (5,5));

    EwtContainer p = new EwtContainer();
    p.setBorderPainter (new FixedBorderPainter (0,0, 0,0));
    p.setLayout (new BorderLayout (5,5));

    EwtContainer pOptions = new EwtContainer();
    pOptions.setLayout(new GridLayout(3,1,5,5));    
    pOptions.setBorderPainter(UIManager.createGroupBoxPainter("Options"));
    
    //File Types
    EwtContainer dropdown = new EwtContainer();
    dropdown.setLayout (new GridLayout (1,3,0,5));    
    dropdown.setBorderPainter (new FixedBorderPainter (0,15,0,0));

    EwtContainer subdropdown = new EwtContainer();
    subdropdown.setLayout (new BorderLayout ());
    subdropdown.add(m_cbxFileTypes,BorderLayout.NORTH);   
    dropdown.add (new LWLabel (OisruUIResourceLoader.getString("S_FILTER")));
    dropdown.add (subdropdown);
    pOptions.add(dropdown);

    //Recursive Option
    EwtContainer custom = new EwtContainer();
    custom.setLayout (new GridLayout (1,1,5,5));    
    custom.setBorderPainter (new FixedBorderPainter (0,15,15,0));
    custom.add(m_cbRecurse);

    pOptions.add(custom);    

    p.add(BorderLayout.NORTH,new MultiLineLabel (  WordWrapper.getTextWrapper() , OisruUIResourceLoader.getString("S_ADD_DIR_GENERAL_INFO")));

    subPanel.add(pOptions);

    p.add(BorderLayout.CENTER,subPanel);

    mainPanel.add(p,BorderLayout.NORTH);
    mainPanel.add(BorderLayout.CENTER,m_pOKCancelHelp);

    m_oDlg.add(mainPanel);

    m_oDlg.requestFocus();
    // Registering here routes a window close to windowClosing, which treats it as Cancel.
    m_oDlg.addWindowListener (this);

  }
  

  /**
   * Constructor
   *
   * @param  pParent
   * @param  sDir
   * 
   */
  
  public OisugAddDirOptionsDialog(Frame pParent, String sDir) 
  {
        // The constructor only stores the parent frame and directory. Nothing is built or shown
        // until runDialog.
        m_oFrame  = pParent;
        m_sDir    = sDir;
  }

  /**
   * Method which is called by the client
   *
   * -- It initiates the Dialog  
   * -- runs the Dialog
   * -- and returns the cancel status of the dialog
   * -- true if clicks OK 
   * -- false if clicks cancel 
   *
   */    
  public boolean runDialog() 
  { 
    // The result is the inverse of the shared CANCEL flag as it stands when initControls returns.
    initControls(m_sDir);
    
    if(CANCEL)
      return false;
    
    return true;
  }

/**
 * Action Listener interface implemented to call the corresponding member method 
 * on click of the respective buttons
 */

  public void focusGained(FocusEvent fe)
  {
    // Any focus gained on this listener is passed on to the file-type combo box.
    m_cbxFileTypes.requestFocus();
  }
  public void focusLost(FocusEvent fe) { }

  public void actionPerformed(ActionEvent event)
  {
   // CANCEL is cleared after onClickOK, including the case where onClickOK returned early and the
   // dialog is still open.
   if (event.getSource() == m_pOKCancelHelp.getOKButton())
   {
     onClickOK();
     CANCEL = false;
   }
   else if (event.getSource() == m_pOKCancelHelp.getCancelButton())
   {
     onClickCancel();
   }
   else if (event.getSource() == m_pOKCancelHelp.getHelpButton())
   {
     onClickHelp();
   }
  }

  public void windowClosed      (java.awt.event.WindowEvent e) { };
  public void windowClosing     (java.awt.event.WindowEvent e)
  {
       // Closing the window has the same effect as clicking Cancel.
       onClickCancel();
    };
  public void windowIconified   (java.awt.event.WindowEvent e) { };
  public void windowDeiconified (java.awt.event.WindowEvent e) { };
  public void windowOpened      (java.awt.event.WindowEvent e) { };
  public void windowActivated   (java.awt.event.WindowEvent e) { };
  public void windowDeactivated (java.awt.event.WindowEvent e) { };
  
  public synchronized void setVisible (boolean bVisible)
  {   
            // The dialog is centred on its parent's bounds. For example, a parent at x 0 with
            // width 1000 and a 450-wide dialog gives x = 275, and a parent height of 800 with a
            // 350-high dialog gives y = 225.
            Rectangle rcParent = m_oDlg.getParent().getBounds();
            Rectangle rcDlg    = m_oDlg.getBounds();  

            m_oDlg.setLocation(  rcParent.x + (rcParent.width - rcDlg.width) / 2,
                                 rcParent.y + (rcParent.height - rcDlg.height) / 2);        
            
     m_oDlg.setVisible(bVisible);
  }

/**
 * args[0] is read as the directory, so the program needs at least one argument.
 */
public static void main(String[] args)
  {
    Frame f = new Frame();
     // The dialog is only constructed here, and runDialog is not called before the exit.
     new OisugAddDirOptionsDialog (f,args[0]);
     System.exit(1);
  
   }
}
