// Stand-in for the maker's UI library: a top-level window (Swing JFrame) that can show its help topic.
package oracle.ewt.lwAWT;

import javax.swing.JFrame;

public class BufferedFrame extends JFrame
{
  private String m_sHelpBook;
  private String m_sHelpTopic;

  public BufferedFrame()
  {
  }

  public BufferedFrame(String title)
  {
    super(title);
  }

  public void setHelpBook(String book)
  {
    m_sHelpBook = book;
  }

  public void setHelpTopic(String topic)
  {
    m_sHelpTopic = topic;
  }

  /** Shows the window's help topic in the help window. */
  public void showHelp()
  {
    if (m_sHelpTopic != null)
      oracle.help.Help.showHelp(m_sHelpBook, m_sHelpTopic);
  }
}
