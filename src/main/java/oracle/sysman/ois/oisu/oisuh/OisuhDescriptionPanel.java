/*
 * Edits a patch set's description in a word-wrapping, scrolling text area under an explanatory
 * label. setObject loads the description into the area, or empty text when there is none.
 * setValues writes the area's text back to the same patch set and reports a refused text in an
 * error alert.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The description of a patch set.
 */
public class OisuhDescriptionPanel extends EwtContainer
{
  private final Frame m_oFrame;
  private final LWTextArea m_oText = new LWTextArea(8, 40);
  private OiscsPatchset m_oPatchset;

  public OisuhDescriptionPanel(Frame oFrame)
  {
    super(new BorderLayout(5, 5));
    m_oFrame = oFrame;
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oText.setLineWrap(true);
    m_oText.setWrapStyleWord(true);
    add(OisurUIWidgetFactory.getMultiLineLabel("S_PATCH_SET_DESCRIPTION_TEXT"), BorderLayout.NORTH);
    add(new ScrollBox(m_oText, 0, 0), BorderLayout.CENTER);
  }

  public void setObject(OiscsPatchset oPatchset)
  {
    m_oPatchset = oPatchset;
    m_oText.setText(oPatchset == null || oPatchset.getDescription() == null ? "" : oPatchset.getDescription());
  }

  /**
   * Any text is a description; false only without a patch set.
   */
  public boolean validateFields()
  {
    return m_oPatchset != null;
  }

  public void setValues()
  {
    if (m_oPatchset == null)
      return;
    try
    {
      // A refusal is shown to the user and then swallowed, so callers cannot tell that the text
      // was not stored.
      m_oPatchset.setDescription(m_oText.getText());
    }
    catch (OiscuTextException e)
    {
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
    }
  }

  public void requestFocus()
  {
    m_oText.requestFocus();
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // If setFont runs from the superclass constructor, field initializers have not run yet and
    // m_oText is still null.
    if (m_oText != null)
      m_oText.setFont(f);
  }
}
