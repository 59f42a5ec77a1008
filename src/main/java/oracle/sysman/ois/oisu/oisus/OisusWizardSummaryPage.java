/*
 * Wraps a non-editable, word-wrapping text area in a scroll box, and lets the summary be replaced
 * after construction.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;

/**
 * The last page of the verify / stage wizards: a read-only text telling what the run will do.
 */
public class OisusWizardSummaryPage extends EwtContainer
{
  private final LWTextArea m_txtSummary = new LWTextArea();

  public OisusWizardSummaryPage(Frame f, String sSummary)
  {
    super(new BorderLayout());
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_txtSummary.setEditable(false);
    m_txtSummary.setLineWrap(true);
    m_txtSummary.setWrapStyleWord(true);
    setSummaryText(sSummary);
    add(new ScrollBox(m_txtSummary, 0, 0), BorderLayout.CENTER);
  }

  public void setSummaryText(String sSummary)
  {
    // A null summary shows as an empty area instead of being passed on.
    m_txtSummary.setText(sSummary == null ? "" : sSummary);
    // Moves the caret back to the start so a long summary opens at its top.
    m_txtSummary.setCaretPosition(0);
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Null while the superclass constructor runs, before field initializers.
    if (m_txtSummary != null)
      m_txtSummary.setFont(f);
  }
}
