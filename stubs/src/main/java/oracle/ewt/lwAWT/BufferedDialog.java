// Stand-in for the maker's UI library: a dialog (Swing JDialog) that can show its help topic.
package oracle.ewt.lwAWT;

import java.awt.Frame;

import javax.swing.JDialog;

public class BufferedDialog extends JDialog
{
  private String m_sHelpBook;
  private String m_sHelpTopic;

  public BufferedDialog()
  {
  }

  public BufferedDialog(Frame parent)
  {
    super(parent);
  }

  public BufferedDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
  }

  public BufferedDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
  }

  public void setHelpBook(String book)
  {
    m_sHelpBook = book;
  }

  public void setHelpTopic(String topic)
  {
    m_sHelpTopic = topic;
  }

  /** Shows the dialog's help topic in the help window. */
  public void showHelp()
  {
    if (m_sHelpTopic != null)
      oracle.help.Help.showHelp(m_sHelpBook, m_sHelpTopic);
  }
}
