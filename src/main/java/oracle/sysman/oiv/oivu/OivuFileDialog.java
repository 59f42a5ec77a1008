/*
 * Keeps the mode, directory and file name in fields that callers set before show() and read after
 * it. show() builds a new JFileChooser each time from these fields and writes the result back into
 * them.
 */
package oracle.sysman.oiv.oivu;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file dialog (load or save, as java.awt.FileDialog's modes) on the Swing file chooser. After
 * show() the chosen directory and file name are read back; a cancelled dialog has no file.
 */
public class OivuFileDialog
{
  private final Frame m_oFrame;
  private final String m_sTitle;
  /**
   * Only FileDialog.SAVE opens a save dialog; any other value opens an open dialog.
   */
  private int m_iMode;
  private String m_sDirectory;
  private String m_sFile;
  private boolean m_bModal = true;

  public OivuFileDialog(Frame oFrame, String sTitle, int iMode)
  {
    m_oFrame = oFrame;
    m_sTitle = sTitle;
    m_iMode = iMode;
  }

  public void setMode(int iMode)
  {
    m_iMode = iMode;
  }

  public int getMode()
  {
    return m_iMode;
  }

  public void setModal(boolean bModal)
  {
    m_bModal = bModal;
  }

  public void setDirectory(String sDirectory)
  {
    m_sDirectory = sDirectory;
  }

  public String getDirectory()
  {
    return m_sDirectory;
  }

  public void setFile(String sFile)
  {
    m_sFile = sFile;
  }

  public String getFile()
  {
    return m_sFile;
  }

  /**
   * Shows the dialog and waits for the choice.
   */
  public void show()
  {
    // A null directory leaves the chooser at its own default folder.
    JFileChooser oChooser = new JFileChooser(m_sDirectory);
    oChooser.setDialogTitle(m_sTitle);
    if (m_sFile != null && m_sFile.length() > 0)
      oChooser.setSelectedFile(new File(m_sDirectory == null ? "." : m_sDirectory, m_sFile));
    int iResult = m_iMode == FileDialog.SAVE ? oChooser.showSaveDialog(m_oFrame) : oChooser.showOpenDialog(m_oFrame);
    // On cancel or no selection, only the file becomes null; the directory keeps its old value.
    if (iResult != JFileChooser.APPROVE_OPTION || oChooser.getSelectedFile() == null)
    {
      m_sFile = null;
      return;
    }
    File f = oChooser.getSelectedFile();
    // The directory gets a trailing separator; for example, /tmp/stage/products.xml yields
    // "/tmp/stage/" and "products.xml".
    m_sDirectory = f.getParent() == null ? "." : f.getParent() + File.separator;
    m_sFile = f.getName();
  }

  /**
   * Only true has an effect, because show() blocks until the chooser closes and there is nothing
   * to hide.
   */
  public void setVisible(boolean b)
  {
    if (b)
      show();
  }
}
