/*
 * Lets the user pick a post-install tool specification file, by file dialog or by typing a path,
 * and parses it into an OiscsPostInstallTool whose description is shown under the path field.
 * onBrowse builds and consistency-checks the tool; on any failure it shows an error and sets
 * m_oPostInstall to null, so callers test for null to learn whether loading worked. validateFields
 * is the check run before moving on: it re-parses a path typed since the last load and re-checks
 * the loaded tool against the current component. setObject needs a non-null tool, because it shows
 * that tool's description at once.
 */
package oracle.sysman.ois.oisu.oisup;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.sysman.ois.oisc.oisci.ParseException;
import oracle.sysman.ois.oisc.oisci.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPostInstallTool;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/***********************************************************************
 * UI panel for entering the post install tool specification file
 **********************************************************************/
public class OisupConfigToolSpec
  extends     OisurDetailPanel
  implements  ActionListener, KeyListener
{
  private LWTextField m_tfSource;
  private PushButton m_btBrowseButton;
  private MultiLineLabel m_description;
  private OiscsInstallComponent m_oComponent;
  private Frame  m_oFrame;
  /**
   * Set by keyReleased on the path field and cleared only after validateFields re-reads the typed
   * path, so a tool parsed from an older path is not accepted for an edited one.
   */
  private boolean m_bTextEntered = false;
  /**
   * Holds the last tool that parsed and passed its check, or null after a failed load;
   * validateFields and getPostObject both rely on that null.
   */
  private OiscsPostInstallTool m_oPostInstall;
  /**
   * Passed to the OiscsPostInstallTool constructor on every load; it stays null until
   * setConfigToolInternalName is called.
   */
  private String m_sConfigToolInternalName = null;

  /** Creates the panel for the given component. */
  public OisupConfigToolSpec(Frame frame,OiscsInstallComponent oComp)
  {
    m_oComponent = oComp;
    m_oFrame = frame;
    createControls();
  }

  /**
   * Replaces both the component and the tool and refreshes the description; showDescription calls
   * a method on the tool, so tool must not be null here.
   */
  public void setObject(OiscsInstallComponent comp, OiscsPostInstallTool tool)
  {
    m_oComponent = comp;
    m_oPostInstall = tool;
    showDescription();
  }

  public void setConfigToolInternalName(String sConfigToolInternalName)
  {
    m_sConfigToolInternalName = sConfigToolInternalName;
  }

  /****************************************************************
   * Builds the controls of the panel
   **************************************************************/
  private void createControls()
  {
    MultiLineLabel headingLabel =
        OisurUIWidgetFactory.getMultiLineLabel(
            "S_CONFIG_SPEC_HEADING");
    setLayout(new BorderLayout(5,5));
    LWLabel descLabel = new LWLabel(OisruUIResourceLoader.getString(
        "S_CONFIG_SPEC_FILE"));
    m_btBrowseButton = OisurUIWidgetFactory.getButton(
        "S_TOOLWIZ_LOCATION_PAGE_BROWS_BTN_TEXT",
        OisurUIWidgetFactory.BUTTON_RIGHTMOST);
    m_btBrowseButton.addActionListener(this);
    m_tfSource = new LWTextField();
    // This panel also listens for actions on the field, but actionPerformed reacts only to the
    // browse button, so pressing Enter in the field starts no load; typed paths are read later by
    // validateFields.
    m_tfSource.addActionListener(this);
    m_tfSource.addKeyListener(this);

    m_description = OisurUIWidgetFactory.getMultiLineLabel();

    LWContainer pnlSpecFileCntrls = new LWContainer();
    pnlSpecFileCntrls.setLayout(new BorderLayout(5,5));

    LWContainer pnlSpecFile = new LWContainer();
    pnlSpecFile.setLayout(new BorderLayout(5,5));
    pnlSpecFile.add("West", descLabel);
    pnlSpecFile.add("East", m_btBrowseButton);
    pnlSpecFile.add("Center", m_tfSource);

    pnlSpecFileCntrls.add("North", pnlSpecFile);
    pnlSpecFileCntrls.add("Center", m_description);

    EwtContainer p = new EwtContainer();
    p.setLayout(new BorderLayout(5,5));
    p.add("North", headingLabel);
    p.add("Center", pnlSpecFileCntrls);

    add("North", p);
  }

  /****************************************************************
   * Method which enables/disables the master group of controls.
   *
   * param bEnable
   **************************************************************/
  public void enableControls(boolean bEnable)
  {
    m_btBrowseButton.setEnabled(bEnable);
    m_tfSource.setEnabled(bEnable);
  }

  public void actionPerformed(ActionEvent e)
  {
    String specFileName = new String();
    // Only the browse button triggers a load; other sources leave the field and the tool
    // untouched.
    if (e.getSource() == m_btBrowseButton)
    {
      specFileName = getSpecFileName();
      onBrowse(specFileName);
    }
  }

  /****************************************************************
   * Catches the KeyReleased event and marks the source text
   * as edited.
   *
   * param e
   **************************************************************/
  public void keyReleased(KeyEvent e)
  {
    if (e.getSource() == m_tfSource)
      m_bTextEntered = true;
  }

  public void keyPressed(KeyEvent e) {}

  public void keyTyped(KeyEvent e) {}

  /**********************************************************
   * Handles the action associated with the Browse button
   ***************************************************************/
  private void onBrowse(String specFileName)
  {
    if (specFileName == null) // dialog box cancel
      return;
    try
    {
      // The constructor may throw IOException, OiscuTextException, ParseException or
      // TokenMgrError, all caught below; each handler shows an error and sets m_oPostInstall back
      // to null.
      m_oPostInstall = new OiscsPostInstallTool(specFileName, m_oComponent, m_sConfigToolInternalName);
      try
      {
        m_oPostInstall.checkConsistency();
        showDescription();

        // The field text is replaced only after the consistency check passes, so on failure it
        // keeps its previous text.
        m_tfSource.setText(specFileName);
      }
      catch(OiscuTextException exp)
      {
        OisuaAppContainer.showErrorMessage( exp.getMessage() );
        // A file that parsed but failed its check is dropped, so it cannot be returned by
        // getPostObject.
        m_oPostInstall = null;
      }

    }
    catch(IOException ioExp)
    {
      // This will also catch the FileNotFound exp
      String errMsg = OisruUIResourceLoader.getString( "S_CONFIGSPEC_FILE_NOT_FOUND" );

      // Tells a missing path from an existing file that could not be read: only an existing
      // regular file gets the general I/O message; otherwise the not-found message is trimmed and
      // joined to the exception text.
      File specFile = new File( specFileName );
      if( specFile.exists() == true && specFile.isFile() == true )
      {
          errMsg = OisruUIResourceLoader.getString( "S_IO_CONFIGSPEC_EXCEPTION" );
          OisuaAppContainer.showErrorMessage( errMsg + ioExp.getMessage() );
      }
      else
      {
          OisuaAppContainer.showErrorMessage( errMsg.trim() + ioExp.getMessage().trim() );
      }

      m_oPostInstall = null;
    }
    catch(OiscuTextException textExp)
    {
      OisuaAppContainer.showErrorMessage(textExp.getMessage());
      m_oPostInstall = null;
    }
  catch(ParseException e)
  {
    // ParseException and TokenMgrError both map to the same invalid-name message, and the
    // exception detail is not shown.
    OisuaAppContainer.showErrorMessage(
        OisruUIResourceLoader.getString("S_TOOLNAME_INVALID"));
    m_oPostInstall = null;
  }
  catch (TokenMgrError e) {
    OisuaAppContainer.showErrorMessage(
        OisruUIResourceLoader.getString("S_TOOLNAME_INVALID"));
    m_oPostInstall = null;
  }
  }

  private String getSpecFileName()
  {
    OivuFileDialog fdialog = new OivuFileDialog(m_oFrame,
                                                "Specification file",
                                                java.awt.FileDialog.LOAD);
    // The dialog opens in the last directory a file was chosen from; that location is stored only
    // when a file is actually picked.
    fdialog.setDirectory(OisuaDefaultInfo.getConfigSpecLocation());
    fdialog.show();
    // Focus returns to the browse button once the dialog is closed.
    m_btBrowseButton.requestFocus();
    String path = fdialog.getDirectory();
    String sFile = fdialog.getFile();
    if (sFile != null)
    {
    OisuaDefaultInfo.setConfigSpecLocation(path);
    // Directory and file name are joined directly, with no separator added here.
    return path + sFile;
    }
    else
      return null;
  }

  /**
   * No values are written back from this panel; it always reports 0.
   */
  public int setValues()
  {
    return 0;
  }

  /**
   * validates the user entered value
   */
  public boolean validateFields()
  {
    // An empty path is rejected at once; a path of only spaces passes this test and fails later
    // when loaded.
    if (m_tfSource.getText().equals(""))
    {
      OisuaAppContainer.showErrorMessage(OisruUIResourceLoader.getString(
          "S_SPECFILE_NOT_SPECIFIED"));
      return false;
    }
    else
    {
      if (m_oPostInstall != null)
      {
        // re-read the file if the path was typed in
        if (m_bTextEntered)
        {
          // A typed path is parsed again; onBrowse nulls the tool on failure, hence the null test
          // after it.
          onBrowse(m_tfSource.getText());
          m_bTextEntered = false;
          if(m_oPostInstall == null) return false;
        }
        try
        {
          // The tool is rebound to the current component before the check, because setObject may
          // have changed the component after the file was parsed.
          m_oPostInstall.setComponent(m_oComponent);
          m_oPostInstall.checkConsistency();
          showDescription();
          return true;
        }
        catch(OiscuTextException exp)
        {
          OisuaAppContainer.showErrorMessage(exp.getMessage());
          return false;
        }

      }
      else
      {
        // No tool loaded yet, so the typed path is parsed now; on success control reaches the
        // final return true.
        onBrowse(m_tfSource.getText());
        if (m_oPostInstall == null)
          return false;
      }

    }
    return true;
  }

  public OiscsPostInstallTool getPostObject()
  {
    return m_oPostInstall;
  }

  private void showDescription()
  {
    // The description can change its line count, so validate and repaint lay the panel out again.
    m_description.setText(m_oPostInstall.getConfigToolDescription());

    validate();
    repaint();
  }

  /**********************************************************
   ** MAIN: TEST ONLY
   **********************************************************/
  public static void main(String[] args) throws Exception
  {
    // Test entry point: the first argument names a file holding a serialized component; with no
    // arguments the panel is built with a null component.
    OiscsInstallComponent oComponent = null;
    if( args.length >= 1 )
    {
      ObjectInputStream oStream = new ObjectInputStream(new FileInputStream(args[0]));
      oComponent =  (OiscsInstallComponent) oStream.readObject();
      oStream.close();
    }
    Frame f = new Frame();
    Dialog dlg = new Dialog(f,"Expression Editor dialog",true);
    dlg.setSize(480,320);
    OisupConfigToolSpec Src = new OisupConfigToolSpec( f, oComponent );
    dlg.add(Src);
    dlg.show();
  }
}
/* end of class OisupConfigToolSpec.java */
