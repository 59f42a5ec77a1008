/*
 * Builds the options page and reads the user's choices back from its checkboxes. The constructor
 * reads the mode once: only mode 1 adds the pause, warnings and translations boxes, while the
 * three archive boxes appear in every mode inside a titled group. The getters read the box states
 * on demand and never change them.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The options page of the verify / stage wizards. A stage run (mode 1) may pause before staging,
 * treat warnings as errors and make the translations area. Both runs choose how the files are
 * stored: as each file group says (0), all archived in jars (1) or as the installer wants (2).
 */
public class OisusStageOptions extends EwtContainer
{
  private final boolean m_bStage;
  private final LWCheckbox m_cbPause = new LWCheckbox(OisruUIResourceLoader.getString("S_STAGE_OPTION_PAUSE"), false);
  private final LWCheckbox m_cbWarnings = new LWCheckbox(OisruUIResourceLoader.getString("S_STAGE_OPTION_WARNINGS_AS_ERRORS"), false);
  private final LWCheckbox m_cbTranslations = new LWCheckbox(OisruUIResourceLoader.getString("S_STAGE_OPTION_TRANSLATIONS_AREA"), true);
  /**
   * Index i is the archive option number that getArchiveOption returns, so the order of asKeys
   * below must stay 0, 1, 2.
   */
  private final LWCheckbox[] m_acbArchive = new LWCheckbox[3];

  public OisusStageOptions(Frame f, int iMode)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_bStage = iMode == 1;
    EwtContainer p = new EwtContainer(new GridLayout(0, 1, 2, 2));
    if (m_bStage)
    {
      p.add(m_cbPause);
      p.add(m_cbWarnings);
      p.add(m_cbTranslations);
    }
    EwtContainer a = new EwtContainer(new GridLayout(0, 1, 2, 2));
    a.setBorderPainter(UIManager.createGroupBoxPainter(OisruUIResourceLoader.getString("S_STAGE_OPTION_ARCHIVE")));
    // One shared group ties the three archive boxes together, and i == 0 starts with the first box
    // checked.
    LWCheckboxGroup g = new LWCheckboxGroup();
    String[] asKeys = { "S_STAGE_OPTION_ARCHIVE_AS_DEFINED", "S_STAGE_OPTION_ARCHIVE_ALL", "S_STAGE_OPTION_ARCHIVE_INSTALLER" };
    for (int i = 0; i < asKeys.length; i++)
    {
      m_acbArchive[i] = new LWCheckbox(OisruUIResourceLoader.getString(asKeys[i]), g, i == 0);
      a.add(m_acbArchive[i]);
    }
    p.add(a);
    add(OisurUIWidgetFactory.getMultiLineLabel(m_bStage ? "S_STAGE_OPTIONS_TEXT" : "S_VERIFY_OPTIONS_TEXT"), BorderLayout.NORTH);
    add(p, BorderLayout.CENTER);
  }

  public boolean pauseBeforeStage()
  {
    // In verify mode these boxes are never added, so m_bStage keeps their default states from
    // leaking out.
    return m_bStage && m_cbPause.getState();
  }

  public boolean treatWarningsAsErrors()
  {
    return m_bStage && m_cbWarnings.getState();
  }

  public boolean generateTranslationsArea()
  {
    // For example, the translations box starts checked, but outside mode 1 this still returns
    // false.
    return m_bStage && m_cbTranslations.getState();
  }

  public int getArchiveOption()
  {
    // Returns the index of the first checked box, for example 2 when the installer box is on.
    for (int i = 0; i < m_acbArchive.length; i++)
      if (m_acbArchive[i].getState())
        return i;
    // Falls back to 0 (as each file group says) when no box is checked.
    return 0;
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // Field initializers run only after the superclass constructor returns, so a setFont made
    // during it would find these fields null. The array is assigned after the three single boxes,
    // so once slot 0 is filled, every box exists.
    if (m_acbArchive == null || m_acbArchive[0] == null)
      return;
    m_cbPause.setFont(f);
    m_cbWarnings.setFont(f);
    m_cbTranslations.setFont(f);
    for (LWCheckbox c : m_acbArchive)
      c.setFont(f);
  }
}
