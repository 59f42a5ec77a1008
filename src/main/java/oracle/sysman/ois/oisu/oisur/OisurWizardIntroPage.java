/*
 * Builds a wizard introduction page: the given text in the center, with a 10-pixel border, above a
 * checkbox. The checkbox label comes from the S_SHOW_INTRO_AGAIN resource, and its first state is
 * bShowAgain.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * The introduction page of a wizard: its text and a box to show the page again next time.
 */
public class OisurWizardIntroPage extends EwtContainer
{
  private final MultiLineLabel m_oText;
  private final LWCheckbox m_oShowAgain;

  public OisurWizardIntroPage(Frame oFrame, String sText, boolean bShowAgain)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oText = new MultiLineLabel(WordWrapper.getTextWrapper(), sText);
    m_oShowAgain = new LWCheckbox(OisruUIResourceLoader.getString("S_SHOW_INTRO_AGAIN"), bShowAgain);
    add(m_oText, BorderLayout.CENTER);
    add(m_oShowAgain, BorderLayout.SOUTH);
  }

  public boolean isShowAgain()
  {
    // Reads the checkbox at the time of the call, so the user's latest choice is returned.
    return m_oShowAgain.getState();
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Guards against calls made before the constructor has assigned the final fields, while they
    // are still null.
    if (m_oText != null)
    {
      m_oText.setFont(f);
      m_oShowAgain.setFont(f);
    }
  }
}
