/*
 * Shows a dialog naming a missing dependee, its expected location and the dependent component,
 * with four buttons that all report to actionPerformed. The caller calls show(), which clears the
 * answer first, and reads the flags once a button has hidden the dialog; only Locate also fills
 * m_fileName.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.oiv.oivu.OivuFileDialog;

/**
 * Asks what to do about a dependee that could not be found: locate its file, remove it from the
 * dependency, skip it, or skip all such dependees. After show() the flags hold the answer and
 * m_fileName the located file ("" when none).
 */
public class OisudLocateDependeeDlg extends BufferedDialog implements ActionListener
{
  /**
   * At most one of m_bLocate, m_bRemove and m_bCancel is set per show; Cancel All sets m_bCancel
   * as well as m_bCancelAll, so code that checks m_bCancel alone treats both cancels alike.
   */
  public boolean m_bLocate;
  public boolean m_bRemove;
  public boolean m_bCancel;
  public boolean m_bCancelAll;
  public String m_fileName = "";
  /** A message to show after a cancel, or null. */
  public String sOpenImportMsg;

  private final Frame m_oFrame;
  private final OiscsComponentPathInfo m_oInfo;
  private final PushButton m_oLocate = new PushButton(OisruUIResourceLoader.getString("S_LOCATE"));
  private final PushButton m_oRemove = new PushButton(OisruUIResourceLoader.getString("S_REMOVE"));
  private final PushButton m_oCancel = new PushButton(OisruUIResourceLoader.getString("S_CANCEL"));
  private final PushButton m_oCancelAll = new PushButton(OisruUIResourceLoader.getString("S_CANCEL_ALL"));

  public OisudLocateDependeeDlg(Frame oFrame, OiscsInstallComponent oComponent, OiscsComponentPathInfo oInfo)
  {
    super(oFrame, OisruUIResourceLoader.getString("S_LOCATE_DEPENDEE_TITLE"), true);
    m_oFrame = oFrame;
    m_oInfo = oInfo;
    // The message gets the dependee's external name, its expected location and the component's
    // display name, or an empty string when no component is given.
    String sText = OisruUIResourceLoader.getString("S_LOCATE_DEPENDEE_TEXT", new Object[] {
      oInfo.getDepExtName(), oInfo.getDepLocation(), oComponent == null ? "" : oComponent.getDisplayName() });
    EwtContainer p = new EwtContainer(new BorderLayout(5, 10));
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.add(new MultiLineLabel(WordWrapper.getTextWrapper(), sText), BorderLayout.CENTER);
    EwtContainer oButtons = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    // All four buttons share this dialog as listener; actionPerformed tells them apart by the
    // event source.
    for (PushButton b : new PushButton[] { m_oLocate, m_oRemove, m_oCancel, m_oCancelAll })
    {
      oButtons.add(b);
      b.addActionListener(this);
    }
    p.add(oButtons, BorderLayout.SOUTH);
    getContentPane().add(p, BorderLayout.CENTER);
    pack();
    WindowUtils.centerWindow(this, oFrame);
  }

  public void show()
  {
    // Clearing the answer on every show lets one dialog instance be reused for several dependees
    // without a stale answer from the last one.
    m_bLocate = m_bRemove = m_bCancel = m_bCancelAll = false;
    m_fileName = "";
    sOpenImportMsg = null;
    super.show();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_oLocate)
    {
      OivuFileDialog oDlg = new OivuFileDialog(m_oFrame, OisruUIResourceLoader.getString("S_LOCATE_DEPENDEE_TITLE"),
                                               FileDialog.LOAD);
      String sLoc = m_oInfo.getDepLocation();
      // Starts the file chooser in the folder of the expected location when it has one; a bare
      // file name has no parent and leaves the chooser's default folder.
      if (sLoc != null && new File(sLoc).getParent() != null)
        oDlg.setDirectory(new File(sLoc).getParent());
      oDlg.show();
      // A cancelled chooser leaves this dialog open with no flag set, so the user can still pick
      // another answer.
      if (oDlg.getFile() == null)
        return;
      // Joins the chosen folder and file; on a system using / as separator, folder /opt/lib and
      // file a.jar give /opt/lib/a.jar.
      m_fileName = new File(oDlg.getDirectory(), oDlg.getFile()).getPath();
      m_bLocate = true;
    }
    else if (e.getSource() == m_oRemove)
      m_bRemove = true;
    else if (e.getSource() == m_oCancelAll)
      m_bCancel = m_bCancelAll = true;
    else
      m_bCancel = true;
    // Every path that sets a flag ends here, hiding the dialog so the caller can read the answer.
    setVisible(false);
  }
}
