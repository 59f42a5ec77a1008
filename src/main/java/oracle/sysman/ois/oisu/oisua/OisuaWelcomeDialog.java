/*
 * Modal start-up dialog offering four mutually exclusive choices plus a check box. OK, Cancel and
 * closing the window all go through close, which stores both the choice and the check box value
 * before hiding the dialog.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Asks, at start-up, what to do first. After it closes m_iSelection holds the choice: 0 new
 * component, 1 open a component, 2 quick tour, 5 import from a stage, -1 none (cancelled).
 * The "show at start-up" box sets OisuaUISettings.m_bShowWelcomeWizard.
 */
public class OisuaWelcomeDialog extends BufferedDialog implements ActionListener
{
  /**
   * Selection code for each box, by index into S_KEYS. The third box (import) yields 5 and the
   * fourth (tour) yields 2, so the codes do not follow screen order.
   */
  private static final int[] AI_CHOICES = { 0, 1, 5, 2 };
  private static final String[] S_KEYS = { "S_WELCOME_NEW", "S_WELCOME_OPEN", "S_WELCOME_IMPORT", "S_WELCOME_TOUR" };

  public int m_iSelection = -1;

  private final LWCheckbox[] m_aoChoices = new LWCheckbox[S_KEYS.length];
  private final LWCheckbox m_oShowAgain;
  private final OisurOKPanel m_okPanel;

  public OisuaWelcomeDialog(Frame oFrame)
  {
    super(oFrame, OisruUIResourceLoader.getString("S_WELCOME_TITLE"), true);
    LWCheckboxGroup oGroup = new LWCheckboxGroup();
    EwtContainer oChoices = new EwtContainer(new GridLayout(0, 1, 0, 4));
    for (int i = 0; i < S_KEYS.length; i++)
    {
      // All boxes share one group, so only one can be checked; the first, new component, starts
      // checked.
      m_aoChoices[i] = new LWCheckbox(OisruUIResourceLoader.getString(S_KEYS[i]), oGroup, i == 0);
      oChoices.add(m_aoChoices[i]);
    }
    // Starts from the current setting, so the box shows the value the setting holds now.
    m_oShowAgain = new LWCheckbox(OisruUIResourceLoader.getString("S_WELCOME_SHOW_AGAIN"),
                                  OisuaUISettings.m_bShowWelcomeWizard);
    m_okPanel = new OisurOKPanel(this);
    EwtContainer p = new EwtContainer(new BorderLayout(5, 10));
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.add(new MultiLineLabel(WordWrapper.getTextWrapper(), OisruUIResourceLoader.getString("S_WELCOME_TEXT")),
          BorderLayout.NORTH);
    p.add(oChoices, BorderLayout.CENTER);
    EwtContainer south = new EwtContainer(new BorderLayout());
    south.add(m_oShowAgain, BorderLayout.NORTH);
    south.add(m_okPanel, BorderLayout.SOUTH);
    p.add(south, BorderLayout.SOUTH);
    getContentPane().add(p, BorderLayout.CENTER);
    // Closing the window counts as Cancel, yet close still copies the check box into the settings.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        close(-1);
      }
    });
    pack();
    WindowUtils.centerWindow(this, oFrame);
  }

  /**
   * Hides without disposing, so m_iSelection stays readable on this object after the dialog
   * disappears; the check box value is saved whichever button ended the dialog.
   */
  private void close(int iSelection)
  {
    m_iSelection = iSelection;
    OisuaUISettings.m_bShowWelcomeWizard = m_oShowAgain.getState();
    setVisible(false);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_okPanel.getOKButton())
    {
      // The first checked box wins; if none is checked, the result is -1, as for Cancel.
      for (int i = 0; i < m_aoChoices.length; i++)
        if (m_aoChoices[i].getState())
        {
          close(AI_CHOICES[i]);
          return;
        }
      close(-1);
    }
    else if (e.getSource() == m_okPanel.getCancelButton())
      close(-1);
    else if (e.getSource() == m_okPanel.getHelpButton())
    {
      // Help leaves the dialog showing and stores nothing.
      setHelpBook("Swpkg");
      setHelpTopic("OisuaWelcomeDialog");
      showHelp();
    }
  }
}
