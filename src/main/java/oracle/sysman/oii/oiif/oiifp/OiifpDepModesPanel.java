/*
 * Builds a page of radio buttons, one for each dependency mode of the selected top-level
 * component, and on save writes the chosen mode's internal name to DEP_MODE. buildPage reads the
 * modes from the component's stage inventory entry and falls back to its install dependency info.
 * If it finds no modes, it shows the generic page instead. saveValues walks the buttons that build
 * recorded in m_choices.
 */
package oracle.sysman.oii.oiif.oiifp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDeps;

/**
 * The install type page: one choice per install type of the product chosen;
 * the choice goes to DEP_MODE.
 */
public class OiifpDepModesPanel extends OiifpWizPanel
{
  /**
   * Pairs of a radio button and the internal name it stands for. buildPage fills them in mode
   * order and saveValues reads them.
   */
  private List<Object[]> m_choices = new ArrayList<Object[]>();

  protected void buildPage()
  {
    Vector modes = null;
    try
    {
      OiicPullSession session = m_varOwner.getSession();
      OiiiCompInstallID cid = session.getSelTopLevelCompID();
      // those the stage gives the product, else those of its installation (as its page reads them)
      OiisDeps deps = session.getSourceAccess().getStageInventory().getStageCompInvEntry(cid).getDeps();
      if (deps == null)
        deps = session.getCompInstall(cid).getDepInfo().getDeps();
      modes = deps.getDepModes();
    }
    catch (RuntimeException e)
    {
      // Any failure along the lookup chain, such as no stage entry, is treated the same as having
      // no modes.
      modes = null;
    }
    if (modes == null || modes.isEmpty())
    {
      super.buildPage();
      return;
    }
    addText("Which type of installation do you want?");
    Object cur = value("DEP_MODE");
    ButtonGroup group = new ButtonGroup();
    for (int i = 0; i < modes.size(); i++)
    {
      OiisDepMode mode = (OiisDepMode)modes.elementAt(i);
      String sDesc = mode.getDescription();
      JRadioButton rb = new JRadioButton(mode.getName() + ((sDesc == null) ? "" : "  -  " + sDesc));
      rb.setName(mode.getInternalName());
      // The current DEP_MODE wins. With no value yet, the first mode is preselected so that one
      // button is always on. For example, with cur null and three modes, only i == 0 is selected.
      rb.setSelected(mode.getInternalName().equals(cur) || (cur == null && i == 0));
      group.add(rb);
      addRow(null, rb);
      m_choices.add(new Object[] {rb, mode.getInternalName()});
    }
  }

  public boolean saveValues()
  {
    for (Object[] c : m_choices)
      if (((JRadioButton)c[0]).isSelected())
        return setValue("DEP_MODE", c[1]);
    // Reached when no mode buttons were built, so the generic editors are saved instead.
    return super.saveValues();
  }
}
