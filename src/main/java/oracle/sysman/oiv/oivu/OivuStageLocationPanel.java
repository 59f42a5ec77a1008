/*
 * Serves as the content of a modal dialog built anew by each getALocation call. actionPerformed
 * records whether the user confirmed and hides the dialog, which lets getALocation continue.
 * validatePath is a separate check that callers run on the returned path, telling the user when it
 * fails.
 */
package oracle.sysman.oiv.oivu;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

/**
 * Asks for the location of a stage: a text field with the stage's products.xml (or its folder)
 * and a Browse button.
 */
public class OivuStageLocationPanel extends EwtContainer implements ActionListener
{
  private final Frame m_oFrame;
  private final LWTextField m_oPath = new LWTextField(40);
  private final PushButton m_oBrowse = new PushButton(OivuResourceBundle.getString("S_STAGE_LOCATION_BROWSE"));
  private final PushButton m_oOK = new PushButton(OivuResourceBundle.getString("S_BUTTON_OK"));
  private final PushButton m_oCancel = new PushButton(OivuResourceBundle.getString("S_BUTTON_CANCEL"));
  /**
   * Set for each getALocation call and used by actionPerformed to close it.
   */
  private BufferedDialog m_oDialog;
  /**
   * True only when the dialog was closed by OK or Enter in the text field.
   */
  private boolean m_bOK;

  public OivuStageLocationPanel(Frame oFrame, String sPath)
  {
    super(new BorderLayout(5, 5));
    m_oFrame = oFrame;
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oPath.setText(sPath == null ? "" : sPath);
    add(new MultiLineLabel(WordWrapper.getTextWrapper(), OivuResourceBundle.getString("S_STAGE_LOCATION_TEXT")),
        BorderLayout.NORTH);
    EwtContainer oRow = new EwtContainer(new BorderLayout(5, 0));
    oRow.add(m_oPath, BorderLayout.CENTER);
    oRow.add(m_oBrowse, BorderLayout.EAST);
    add(oRow, BorderLayout.CENTER);
    EwtContainer oButtons = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    oButtons.add(m_oOK);
    oButtons.add(m_oCancel);
    add(oButtons, BorderLayout.SOUTH);
    m_oBrowse.addActionListener(this);
    m_oOK.addActionListener(this);
    m_oCancel.addActionListener(this);
    // Enter in the text field reaches actionPerformed and counts as OK.
    m_oPath.addActionListener(this);
  }

  /**
   * Asks for the location, starting from the given one; null when the user cancels.
   */
  public String getALocation(String sDefault)
  {
    // A null default keeps the text that is already in the field.
    if (sDefault != null)
      m_oPath.setText(sDefault);
    m_oDialog = new BufferedDialog(m_oFrame, OivuResourceBundle.getString("S_STAGE_LOCATION_TITLE"), true);
    m_oDialog.getContentPane().add(this, BorderLayout.CENTER);
    m_oDialog.pack();
    WindowUtils.centerWindow(m_oDialog, m_oFrame);
    // Reset before showing, so closing the window without a button counts as cancel.
    m_bOK = false;
    // Blocks until actionPerformed hides the modal dialog.
    m_oDialog.setVisible(true);
    // Detaches the panel so the next call can add it to a new dialog.
    m_oDialog.getContentPane().remove(this);
    m_oDialog.dispose();
    String s = m_oPath.getText().trim();
    // Both a cancel and a blank path yield null.
    return m_bOK && s.length() > 0 ? s : null;
  }

  /**
   * True when a stage is there (a products.xml, or a folder holding one); else the user is told.
   */
  public boolean validatePath(String sPath)
  {
    File f = sPath == null ? null : new File(sPath);
    // Any existing file is accepted as it stands; a folder is accepted only when it holds
    // products.xml.
    if (f != null && (f.isFile() || new File(f, "products.xml").isFile()))
      return true;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    // The path goes into the message as argument {0}; a null path reaches here too.
    oAlert.displayProgressMessage(OivuResourceBundle.getString("S_STAGE_LOCATION_INVALID", new Object[] { sPath }),
                                  OivuResourceBundle.getString("S_ERROR_TITLE"), 0, 1);
    oAlert.dispose();
    return false;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_oBrowse)
    {
      OivuFileDialog oDlg = new OivuFileDialog(m_oFrame, OivuResourceBundle.getString("S_STAGE_LOCATION_TITLE"),
                                               FileDialog.LOAD);
      // With an empty field, getParent() is null and the chooser opens at its default folder.
      File f = new File(m_oPath.getText().trim());
      oDlg.setDirectory(f.isDirectory() ? f.getPath() : f.getParent());
      oDlg.setFile("products.xml");
      oDlg.show();
      if (oDlg.getFile() != null)
        m_oPath.setText(new File(oDlg.getDirectory(), oDlg.getFile()).getPath());
      return;
    }
    // Any source other than Browse or Cancel (the OK button or the text field) confirms.
    m_bOK = e.getSource() != m_oCancel;
    if (m_oDialog != null)
      m_oDialog.setVisible(false);
  }
}
