/*
 * Opens a file chooser that accepts only directories, with the title and parent given at
 * construction, and returns the directory chosen.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A dialog to choose a directory.
 */
public class OiifmDirectoryDlg
{
  private Frame m_parent;
  private String m_sTitle;

  public OiifmDirectoryDlg(Frame parent, String sTitle)
  {
    m_parent = parent;
    m_sTitle = sTitle;
  }

  /** the directory chosen, starting at initDir; null when the user cancels */
  public File getDirectory(File initDir)
  {
    JFileChooser fc = new JFileChooser(initDir);
    fc.setDialogTitle(m_sTitle);
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Cancel, closing the chooser or an error all give null; a null initDir makes the chooser
    // start at its default directory.
    if (fc.showOpenDialog(m_parent) != JFileChooser.APPROVE_OPTION)
      return null;
    return fc.getSelectedFile();
  }
}
