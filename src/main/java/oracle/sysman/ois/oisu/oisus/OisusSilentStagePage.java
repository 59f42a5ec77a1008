/*
 * Builds a panel with a checkbox, a file-name field and a Browse button, where the field and the
 * button are enabled only while the checkbox is ticked. Browse opens a save dialog seeded from the
 * field or from the stored spec location, and writes the chosen path back to both. validateFields
 * checks the path through validatePath and bIsCorrectPath, shows any problem in an alert and can
 * offer to create a missing folder. getObject, getGenerationRequired and getSpecFilename then read
 * the result, which lives only in the text field and in OisuaDefaultInfo.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import oracle.ewt.EwtContainer;
import oracle.ewt.alert.Alert;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

public class OisusSilentStagePage extends LWContainer implements ActionListener, ItemListener
{ 
    private LWTextField m_tfSource;
    private PushButton m_btBrowseButton;
    private LWCheckbox m_cbCheck;
    Frame m_oFrame;
    /**
     * Chooses the heading text. It must be set before createControls runs, which is why the second
     * constructor assigns it first.
     */
    private boolean stageTranslations = false;

    public OisusSilentStagePage(Frame frame){
      createControls();
      // The frame is used only later, as the owner of the file dialog and the alerts, so it need
      // not be set before createControls.
      m_oFrame = frame;
    }

    public OisusSilentStagePage(Frame frame, boolean stage){
      stageTranslations = stage;
      createControls();
      m_oFrame = frame;
    }
 

    public void setObject ()
    {
      populateControls();
    }

    /**
     * The field and the button start disabled to match the unticked checkbox, and this page
     * listens to the checkbox for item events and to the button for action events. The heading
     * sits above a panel with the checkbox on top, the description label on the left, the field in
     * the middle and the button on the right.
     */
    private void createControls ()
    {
        MultiLineLabel headingLabel = null;
        if(stageTranslations){
            headingLabel =
              new MultiLineLabel(WordWrapper.getTextWrapper(),
                      OisruUIResourceLoader.
                            getString("S_STAGE_TRANSLATIONS_SILENT_TEXT"));
        }else{
            headingLabel =
              new MultiLineLabel(WordWrapper.getTextWrapper(),
                      OisruUIResourceLoader.
                            getString("S_STAGE_SILENT_TEXT"));
       }
      setLayout(new BorderLayout(5,5));
      LWLabel descLabel = new LWLabel(OisruUIResourceLoader.getString("S_EDIT_FILE_DESCRIPTION"));
      m_btBrowseButton = OisurUIWidgetFactory.getButton("S_BUTTONPANEL_BROWSE", OisurUIWidgetFactory.BUTTON_RIGHTMOST);

      m_tfSource = new LWTextField();
      String checkboxStr = OisruUIResourceLoader.getString("S_STAGE_SILENT_OPTION");
      m_cbCheck = new LWCheckbox(checkboxStr, false);
      m_btBrowseButton.setEnabled(false);
      m_tfSource.setEnabled(false);
      m_cbCheck.addItemListener(this);
      m_btBrowseButton.addActionListener(this);

      EwtContainer p = new EwtContainer();
      p.setLayout(new BorderLayout(5,5));
      p.add("North",m_cbCheck);
      p.add("West",descLabel);
      p.add("East",m_btBrowseButton);
      p.add("Center",m_tfSource);

      EwtContainer p2 = new EwtContainer();
      p2.setLayout(new BorderLayout(5,5));
      p2.add("North",headingLabel);
      p2.add("Center",p);

      add("North",p2);
    }

    private void populateControls ()
    {

    }

    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource() == m_btBrowseButton)
            {
                invokeFileDialog();
            }
    }

    /**
     * Enables or disables the field and the Browse button together so that they follow the
     * checkbox state.
     */
    public void itemStateChanged (ItemEvent e)
    {
        if (e.getSource() == m_cbCheck)
            {
                boolean required = m_cbCheck.getState();
                if (required)
                  {
                        m_btBrowseButton.setEnabled(true);
                        m_tfSource.setEnabled(true);
                  }
                  else
                  {
                        m_btBrowseButton.setEnabled(false);
                        m_tfSource.setEnabled(false);
                  }

            }
    }
    /**
     * Starts in the folder and file of the field text when it is not blank, and otherwise in those
     * of the stored spec location. If the dialog returns a null directory or file the method
     * changes nothing. Otherwise the directory and the file are joined by plain concatenation and
     * stored in both the field and OisuaDefaultInfo.
     */
    private void invokeFileDialog()
    {
        OivuFileDialog fdialog = new OivuFileDialog(m_oFrame, "Choose file", FileDialog.SAVE);

        String filename = OisuaDefaultInfo.getSpecLocation();

        File file = new File(filename);
        if(!(m_tfSource.getText().trim()).equals(""))
            filename = m_tfSource.getText();
        String dir = OiscuHelper.extractFilePath(filename);

        fdialog.setDirectory(dir);
        fdialog.setFile(OiscuHelper.extractFilename(filename));

        fdialog.show();
        filename = fdialog.getFile();
        String directory = fdialog.getDirectory();

        if(directory == null || filename == null)
            return;
        filename = directory.concat(filename);
        m_tfSource.setText(filename);
        OisuaDefaultInfo.setSpecLocation(filename);
    }

    /**
     * Returns -1 after an error alert only when the box is ticked and the field text is null. An
     * empty string still returns 0, as does an unticked box.
     */
    public int setValues(){
      if (m_cbCheck.getState()) {
          String filename = m_tfSource.getText();
          if (filename == null) {
              OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
              oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_SOURCE_FILE_NAME_BAD"), OisruUIResourceLoader.getString(
                      "S_ERROR"), 0, 1);
              oAlert.dispose();
              return -1;
          }
      }
      return 0;
    }

    /**
     * Returns true when the box is unticked or the path passes. A missing folder triggers an
     * alert, and answering YES tries to create it and shows any failure. False is still returned
     * in either case, so the new folder is checked only when the page is validated again. Any
     * other problem is shown in an error alert and also returns false.
     */
    public boolean validateFields(){

      if (m_cbCheck.getState()) {
           try {
               validatePath();
           } catch (OiscuTextException exp) { //show validation msg here
               String tempStr = exp.getMessage();

               // Tells the missing-folder case apart by comparing the exception message with the
               // resolved text for that key.
               if (tempStr.equals(OisrbResourceLoader.getString("S_LOCATION_DIRECTORY_DOESNT_EXIST"))) {
                   OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                   oAlert.
                           displayProgressMessage(OisrbResourceLoader.getString(
                                   "S_LOCATION_DIRECTORY_DOESNT_EXIST"),
                                                  OisruUIResourceLoader.getString(
                                                          "S_ERROR"), 0,
                                                  3);
                   // on confirmation, try to create the missing directory
                   switch (oAlert.getAlertStatus()) {

                       case Alert.YES: {
                           try {
                             createFile();
                           }
                           catch (OiscuTextException e) {
                               OisuaAlerter oAlerter = new OisuaAlerter(m_oFrame);
                               oAlerter.
                                       displayProgressMessage(e.getMessage(),
                                               OisruUIResourceLoader.
                                               getString(
                                                       "S_ERROR"),
                                               0,
                                               3);
                               oAlerter.dispose();

                           }

                           break;
                       }
                       default: {
                         break;
                       }
                   }
                   oAlert.dispose();
                   return false;
               }
               else {
                   OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                   oAlert.
                           displayProgressMessage(exp.getMessage(),
                                                  OisruUIResourceLoader.getString(
                                                          "S_ERROR"), 0,
                                                  3);
                   oAlert.dispose();
                   return false;
               }
           } // end exp catch
      }
      return true;
    }

    /**
     * Returns the field text only while the box is ticked and null otherwise, whereas
     * getSpecFilename returns the text regardless of the box.
     */
    public String getObject(){
      if (m_cbCheck.getState())
        return m_tfSource.getText();
      else
        return null;
    }

    public boolean getGenerationRequired(){
      return m_cbCheck.getState();
    }

    public String getSpecFilename(){
      return m_tfSource.getText();
    }

  /**
   * An empty field throws the empty-location text, and an existing directory at that path throws
   * the is-a-directory text. Anything else, including an existing file, goes to bIsCorrectPath, so
   * an existing file is accepted.
   */
  public void validatePath () throws OiscuTextException {
    String location = m_tfSource.getText();
    if ( (location != null) && (location.length() > 0))
    {
      File f = new File(location);
      if (f.exists() && f.isDirectory())
      {
        throw new OiscuTextException("S_SILENT_SPEC_FILE_IS_DIR");
      }
      else
      {
        bIsCorrectPath(location);
      }
    }
    else
    {
      throw new OiscuTextException("S_LOCATION_LOCATION_IS_EMPTY");
    }
  }

  /**
   * Creates the parent folder of the field's path together with all missing ancestors. File.mkdirs
   * returns false when it creates nothing, including when the folder already exists, and that case
   * is reported with the could-not-be-created text.
   */
  public void createFile() throws OiscuTextException
  {
    String dir = OiscuHelper.extractFilePath(m_tfSource.getText());
    File path = new File(dir);
    if (path.mkdirs())
      return;
    else
      throw new OiscuTextException("S_LOCATION_DIRECTORY_COULD_NOT_BE_CREATED");
  }

  /**
   * Never returns false. A path with no folder part, such as "spec.rsp", is accepted, and a folder
   * part that does not exist throws the doesn't-exist text that validateFields handles specially.
   * An existing folder that is not writable throws the can-not-write text with the full path as
   * argument.
   */
  public boolean bIsCorrectPath (String loc) throws OiscuTextException
  {    
    String dir = OiscuHelper.extractFilePath(loc);
    if (dir.length() != 0) //means it has / or \  in file name
    {
      File path = new File(dir);
      Object[] args = { loc};
      if (!path.exists())
      {
        throw new OiscuTextException("S_LOCATION_DIRECTORY_DOESNT_EXIST");
      }
      else // => such dir exists, check that it is writable
      {
        if (!path.canWrite())
        {
          throw new OiscuTextException(
              "S_LOCATION_CAN_NOT_WRITE_INTO_DIRETORY",
              args);
        }
        else
        {
          return true;
        }
      }
    }
    else
      return true;

  }// end bIsCorrect()

  /**
   * Shows an empty frame and then a modal 500 by 500 dialog over it; dlg.show blocks until the
   * dialog is closed.
   */
  public static void main (String[] args) throws Exception{
    Frame f = new Frame();
    Dialog dlg = new Dialog(f,"Expression Editor dialog", true);
    dlg.setSize(500,500);
    f.show();
    dlg.show();

  }

} //end of OisusSilentStagePage
