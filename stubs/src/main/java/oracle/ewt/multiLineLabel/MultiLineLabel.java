// Stand-in for the maker's UI library: a read-only label whose text wraps over several lines.
package oracle.ewt.multiLineLabel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import oracle.ewt.textWrapper.TextWrapper;

public class MultiLineLabel extends JTextArea
{
  private int m_iAlignment;
  private int m_iAspectRatio;

  public MultiLineLabel()
  {
    this(null, "");
  }

  public MultiLineLabel(String text)
  {
    this(null, text);
  }

  public MultiLineLabel(TextWrapper wrapper, String text)
  {
    super(text);
    setEditable(false);
    setFocusable(false);
    setOpaque(false);
    setFont(new JLabel().getFont());
    setBorder(null);
    setTextWrapper(wrapper);
  }

  public void setTextWrapper(TextWrapper wrapper)
  {
    setLineWrap(wrapper != null);
    setWrapStyleWord(wrapper != null && wrapper.wrapsWords());
  }

  /** Alignment of the text block in its space (1 left, 2 center, 3 right), kept as the component's alignment. */
  public void setAlignment(int alignment)
  {
    m_iAlignment = alignment;
    setAlignmentX(alignment == 2 ? Component.CENTER_ALIGNMENT
                  : alignment == 3 ? Component.RIGHT_ALIGNMENT : Component.LEFT_ALIGNMENT);
  }

  /** Width to height ratio wished for when the label picks its size; 0 for no preference. */
  public void setPreferredAspectRatio(int ratio)
  {
    m_iAspectRatio = ratio;
    revalidate();
  }
}
