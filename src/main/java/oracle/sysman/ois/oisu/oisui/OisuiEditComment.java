/*
 * Shows a modal dialog with a scrolling text area holding a comment block's text; OK stores the
 * edited text in the block and records that it did so. Any other button only hides the dialog, so
 * callers check isOK after it closes to learn whether the block changed.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Modal dialog editing the text of a comment block of a flow; OK writes the
 * text back to the block.
 */
public class OisuiEditComment extends BufferedDialog implements ActionListener
{
  private OiscfCommentBlock m_oBlock;
  private OiscsInstallComponent m_oComponent;
  private LWTextArea m_txtComment;
  private OisurOKPanel m_oOKPanel;

  public OisuiEditComment(Frame f, OiscfCommentBlock oBlock, OiscsInstallComponent oComponent)
  {
    super(f, true);
    m_oBlock = oBlock;
    m_oComponent = oComponent;
    setTitle(OisruUIResourceLoader.getString("S_EDIT_COMMENT_TITLE"));
    setLayout(new BorderLayout(5, 5));
    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new BorderLayout());
    m_txtComment = new LWTextArea();
    m_txtComment.setRows(8);
    String s = oBlock.getCommentText();
    m_txtComment.setText(s == null ? "" : s);
    // A null component counts as editable. For an imported component only the text area is
    // disabled; OK stays enabled and writes the unchanged text back.
    m_txtComment.setEnabled(oComponent == null || !oComponent.isImported());
    p.add("Center", new ScrollBox(m_txtComment, 0, 0));
    add("Center", p);
    m_oOKPanel = new OisurOKPanel(this, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    add("South", m_oOKPanel);
    // The size is set before centring, so the dialog is centred on the owner frame using its final
    // size.
    setSize(400, 250);
    WindowUtils.centerWindow(this, f);
  }

  /**
   * Stays false unless the OK button closed the dialog.
   */
  private boolean m_bOK;

  /** True when the dialog was closed with OK (the block was changed). */
  public boolean isOK()
  {
    return m_bOK;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any source other than the OK button, such as Cancel, only hides the dialog and leaves the
    // block untouched.
    if (e.getSource() == m_oOKPanel.getOKButton())
    {
      m_oBlock.setCommentText(m_txtComment.getText());
      m_bOK = true;
    }
    setVisible(false);
  }
}
