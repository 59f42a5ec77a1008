/*
 * Asks for the stage directory with a text field filled from the remembered default and a Browse
 * button that fills it from a file dialog. getPath trims the entry and makes it absolute;
 * validatePath returns true for an existing writable directory, false for a missing path, and
 * throws for an empty entry, a non-directory or a directory it cannot write into. Passing true to
 * setDirectoryShouldBeCreated makes the directory at once and shows an error dialog if that fails;
 * the flag is kept either way for ifDirectoryShouldBeCreated.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * The page of the stage wizard asking for the directory the units are staged into. A directory
 * that does not exist yet is made once the user agrees to it.
 */
public class OisusStageLocationPage extends EwtContainer implements ActionListener
{
  /**
   * Package-private, not private like the other fields.
   */
  LWTextField m_editPath = new LWTextField();
  private final PushButton m_btBrowse = OisurUIWidgetFactory.getButton("S_STAGE_LOCATION_BUTTON_LABEL",
                                                                       OisurUIWidgetFactory.BUTTON_RIGHTMOST);
  private final LWLabel m_oLabel = new LWLabel(OisruUIResourceLoader.getString("S_STAGE_LOCATION_LABEL"));
  private final Frame m_oFrame;
  private boolean m_bCreateDirectory;

  public OisusStageLocationPage(Frame f)
  {
    super(new BorderLayout(5, 10));
    m_oFrame = f;
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    String s = OisuaDefaultInfo.getCompStagedOrImport();
    m_editPath.setText(s == null ? "" : s);
    EwtContainer p = new EwtContainer(new BorderLayout(5, 5));
    p.add(m_oLabel, BorderLayout.WEST);
    p.add(m_editPath, BorderLayout.CENTER);
    p.add(m_btBrowse, BorderLayout.EAST);
    m_btBrowse.addActionListener(this);
    add(OisurUIWidgetFactory.getMultiLineLabel("S_STAGE_LOCATION_DESCRIPTION"), BorderLayout.NORTH);
    add(OisurUIWidgetFactory.getOptimalComponent(p), BorderLayout.CENTER);
  }

  /** The directory entered, made absolute. */
  public String getPath()
  {
    String s = m_editPath.getText().trim();
    // An empty entry stays "" instead of becoming the current directory; "stage" becomes <current
    // directory>/stage.
    return s.length() == 0 ? s : new File(s).getAbsolutePath();
  }

  /**
   * True when the directory exists, false when it is still to be made.
   *
   * @throws OiscuTextException when nothing is entered or the path cannot take a stage
   */
  public boolean validatePath() throws OiscuTextException
  {
    String s = getPath();
    if (s.length() == 0)
      throw new OiscuTextException("S_LOCATION_LOCATION_IS_EMPTY");
    File f = new File(s);
    // A missing path is not an error: false lets the caller offer to make it.
    if (!f.exists())
      return false;
    if (!f.isDirectory())
      throw new OiscuTextException("S_LOCATION_NOT_A_DIRECTORY", new Object[] { s });
    if (!f.canWrite())
      throw new OiscuTextException("S_LOCATION_CAN_NOT_WRITE_INTO_DIRECTORY_1", new Object[] { s });
    return true;
  }

  /** Set when the user agreed to have the missing directory made; it is made at once. */
  public void setDirectoryShouldBeCreated(boolean bCreate)
  {
    m_bCreateDirectory = bCreate;
    // False only records the answer; nothing is made or removed.
    if (!bCreate)
      return;
    try
    {
      // On failure the error is shown in a dialog, but the flag stays true.
      OisusVerifyStageWizard.CreateDirectory(getPath());
    }
    catch (OiscuTextException e)
    {
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
    }
  }

  public boolean ifDirectoryShouldBeCreated()
  {
    return m_bCreateDirectory;
  }

  public void actionPerformed(ActionEvent e)
  {
    OivuFileDialog dlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString("S_STAGE_LOCATION_LABEL"),
                                            FileDialog.LOAD);
    // The dialog opens at the path entered so far.
    dlg.setDirectory(getPath());
    dlg.show();
    if (dlg.getDirectory() != null && dlg.getFile() != null)
    {
      File f = new File(dlg.getDirectory(), dlg.getFile());
      // A chosen directory gives its own path; a chosen file gives the directory holding it.
      m_editPath.setText(f.isDirectory() ? f.getPath() : dlg.getDirectory());
    }
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // The fields are still null when setFont runs before they are set, for instance from the
    // superclass constructor.
    if (m_oLabel != null)
    {
      m_oLabel.setFont(f);
      m_editPath.setFont(f);
    }
  }
}
