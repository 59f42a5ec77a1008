// Stand-in for the maker's UI library: a multi-line text area (Swing JTextArea).
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextArea;

import oracle.ewt.textWrapper.TextWrapper;

public class LWTextArea extends JTextArea
{
  public LWTextArea()
  {
  }

  public LWTextArea(String text)
  {
    super(text);
  }

  public LWTextArea(int rows, int columns)
  {
    super(rows, columns);
  }

  public void clear()
  {
    setText("");
  }

  public void setTextWrapper(TextWrapper wrapper)
  {
    setLineWrap(wrapper != null);
    setWrapStyleWord(wrapper != null && wrapper.wrapsWords());
  }
}
