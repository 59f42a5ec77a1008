/*
 * Edits an existing component in three tabs: general fields (internal name, name, version,
 * description), platforms and languages. setObject loads the component into all three tabs, and
 * apply writes back only the values that differ. apply also stores the platforms and languages,
 * then calls labelChanged on the listeners if either name or the version changed. An imported
 * component is shown disabled, and apply leaves it untouched.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;

/**
 * The properties of a component: its names, version and description, its platforms and its
 * languages. apply() stores the edits in the component; renaming tells the listeners.
 */
public class OisucPropertiesTab extends OisurTabPanel
{
  private final Frame m_oFrame;
  private final LWTextField m_oInternalName = new LWTextField(30);
  private final LWTextField m_oName = new LWTextField(30);
  private final LWTextField m_oVersion = new LWTextField(15);
  private final LWTextArea m_oDescription = new LWTextArea(5, 30);
  private final OisucPlatformsPanel m_oPlatforms;
  private final OisucLanguagesPanel m_oLanguages;
  /**
   * Listeners are kept without duplicates; addPropertyChangeListener checks before adding.
   */
  private final Vector m_vListeners = new Vector();
  private OiscsInstallComponent m_oComponent;

  public OisucPropertiesTab(Frame oFrame)
  {
    m_oFrame = oFrame;
    EwtContainer oFields = new EwtContainer(new GridLayout(0, 2, 5, 5));
    oFields.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_INTERNAL_NAME")));
    oFields.add(m_oInternalName);
    oFields.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_NAME")));
    oFields.add(m_oName);
    oFields.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_VERSION")));
    oFields.add(m_oVersion);
    EwtContainer oGeneral = new EwtContainer(new BorderLayout(5, 5));
    oGeneral.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    oGeneral.add(oFields, BorderLayout.NORTH);
    EwtContainer oDesc = new EwtContainer(new BorderLayout(5, 5));
    oDesc.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_DESCRIPTION")), BorderLayout.NORTH);
    m_oDescription.setLineWrap(true);
    oDesc.add(new ScrollBox(m_oDescription, 0, 0), BorderLayout.CENTER);
    oGeneral.add(oDesc, BorderLayout.CENTER);
    m_oPlatforms = new OisucPlatformsPanel(oFrame, new int[0]);
    m_oLanguages = new OisucLanguagesPanel(oFrame);
    addTabPage(OisruUIResourceLoader.getString("S_COMP_GENERAL_TAB"), oGeneral);
    addTabPage(OisruUIResourceLoader.getString("S_PLATFORMS"), m_oPlatforms);
    addTabPage(OisruUIResourceLoader.getString("S_LANGUAGES"), m_oLanguages);
  }

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    if (!m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_vListeners.removeElement(l);
  }

  /**
   * Shows the component; the open components are the ones it must not clash with.
   */
  public void setObject(OiscsInstallComponent oComponent, Hashtable oOpenComponents)
  {
    m_oComponent = oComponent;
    // A null component clears the binding but leaves the old text in the fields; apply then
    // returns 0 at once. The open-components table is not used here.
    if (oComponent == null)
      return;
    m_oInternalName.setText(oComponent.getInternalName());
    m_oName.setText(oComponent.getName());
    m_oVersion.setText(oComponent.getVersion());
    // A null description is shown as empty text; apply compares it the same way, so an untouched
    // empty field does not set a description.
    m_oDescription.setText(oComponent.getDescription() == null ? "" : oComponent.getDescription());
    // bInit true reloads the boxes from the component, replacing any earlier checks.
    m_oPlatforms.setObject(oComponent, null, true);
    m_oLanguages.setObject(oComponent, true);
    setEnabled(!oComponent.isImported());
  }

  /**
   * Stores the edits: 0 when done, -1 (after telling the user) when the component refused one.
   */
  public int apply()
  {
    if (m_oComponent == null || m_oComponent.isImported())
      return 0;
    boolean bRenamed = false;
    try
    {
      // Compares and stores the raw field text, untrimmed. Setters run in order and the first
      // OiscuTextException stops the rest, but earlier setters have already taken effect. For
      // example, an accepted internal name stays changed when the name is then refused and -1 is
      // returned.
      if (!m_oInternalName.getText().equals(m_oComponent.getInternalName()))
      {
        m_oComponent.setInternalName(m_oInternalName.getText());
        bRenamed = true;
      }
      if (!m_oName.getText().equals(m_oComponent.getName()))
      {
        m_oComponent.setName(m_oName.getText());
        bRenamed = true;
      }
      if (!m_oVersion.getText().equals(m_oComponent.getVersion()))
      {
        m_oComponent.setVersion(m_oVersion.getText());
        bRenamed = true;
      }
      String sDesc = m_oComponent.getDescription() == null ? "" : m_oComponent.getDescription();
      if (!m_oDescription.getText().equals(sDesc))
        m_oComponent.setDescription(m_oDescription.getText());
    }
    catch (OiscuTextException e)
    {
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
      return -1;
    }
    // When no platform is checked, setValues is skipped: the component keeps its old platforms, no
    // alert is shown and apply goes on.
    if (m_oPlatforms.validateFields() == 0 && m_oPlatforms.setValues() == -1)
      return -1;
    // The return value of the languages panel is not checked.
    m_oLanguages.setValues();
    // A version change counts as a rename here, a description change does not; each listener gets
    // the component as both arguments.
    if (bRenamed)
      for (int i = 0; i < m_vListeners.size(); i++)
        ((OisuaPropertyChangeListener) m_vListeners.elementAt(i)).labelChanged(m_oComponent, m_oComponent);
    return 0;
  }
}
