/*
 * Shows one configuration tool, or the list of a component's tools, in a tabbed panel. The first
 * tab is always a read-only details text. Unless the panel is for XML-defined tools, three more
 * tabs hold the specification file page, the post-requisite page and an argument table. setObject
 * fills them from the tool's post-install object and enables them only when there is one. apply
 * later compares the specification page's object with the tool's and swaps the new one in.
 */
package oracle.sysman.ois.oisu.oisup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPostInstallTool;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;

/**
 * The detail panel of a configuration tool of a component: its details; for a tool made from a
 * specification file also the file (which may be changed), whether a failure of the tool fails
 * the install, and its arguments. The panel of the configuration tools node lists the tools.
 */
public class OisupSelectedToolTab extends OisurTabPanel
{
  /**
   * When true, m_oSpec, m_oPostReq and m_oArgs stay null and only the details tab exists.
   */
  private final boolean m_bXML;
  /**
   * Set by setObject and read by apply, so apply always acts on whatever was shown last.
   */
  private OiscsInstallComponent m_oComponent;
  private OiscsConfigToolDetails m_oTool;
  private final LWTextArea m_txtDetails = new LWTextArea();
  private OisupConfigToolSpec m_oSpec;
  private OisupConfigToolPostReq m_oPostReq;
  private SpreadTable m_oArgs;

  /**
   * @param bXML true for tools defined in an XML file (details only)
   */
  public OisupSelectedToolTab(Frame f, boolean bXML)
  {
    m_bXML = bXML;
    m_txtDetails.setEditable(false);
    m_txtDetails.setLineWrap(true);
    m_txtDetails.setWrapStyleWord(true);
    EwtContainer p = new EwtContainer(new BorderLayout());
    p.setBorderPainter(new FixedBorderPainter(5, 5, 5, 5));
    p.add(new ScrollBox(m_txtDetails, 0, 0), BorderLayout.CENTER);
    addTabPage(OisruUIResourceLoader.getString("S_CONFIG_TOOL_DETAILS"), p);
    if (!bXML)
    {
      m_oSpec = new OisupConfigToolSpec(f, null);
      m_oPostReq = new OisupConfigToolPostReq(f, null);
      m_oArgs = new SpreadTable(new OisupConfigToolPropDataSource(null), new ArrayOneDDataSource(new Object[] {
        OisruUIResourceLoader.getString("S_CONFIG_ARG_NAME"), OisruUIResourceLoader.getString("S_TYPE") }), null);
      addTabPage(OisruUIResourceLoader.getString("S_CONFIG_TOOL_SPEC"), m_oSpec);
      addTabPage(OisruUIResourceLoader.getString("S_CONFIG_TOOL_POST_REQ"), m_oPostReq);
      addTabPage(OisruUIResourceLoader.getString("S_CONFIG_TOOL_ARGUMENTS"), m_oArgs);
    }
  }

  /** Shows the tool of the component (null: the list of its tools). */
  public void setObject(OiscsInstallComponent oComponent, OiscsConfigToolDetails oTool)
  {
    m_oComponent = oComponent;
    m_oTool = oTool;
    StringBuffer sb = new StringBuffer();
    if (oTool == null)
    {
      sb.append(OisruUIResourceLoader.getString("S_CONFIG_TOOLS_OF")).append('\n');
      // A null component, or one without a tool manager, lists only the heading line.
      OiscuUniqueVector v = oComponent == null || oComponent.getConfigToolManager() == null ? null
                            : oComponent.getConfigToolManager().getConfigTools();
      for (int i = 0; v != null && i < v.size(); i++)
        sb.append(((OiscsConfigToolDetails) v.elementAt(i)).getExternalName()).append('\n');
    }
    else
    {
      sb.append(OisruUIResourceLoader.getString("S_NAME")).append(": ").append(oTool.getExternalName()).append('\n');
      sb.append(OisruUIResourceLoader.getString("S_DESCRIPTION")).append(": ").append(oTool.getDescription()).append('\n');
      if (m_bXML)
        sb.append(OisruUIResourceLoader.getString("S_CONFIG_TOOL_XML_FILE")).append(": ")
          .append(oTool.getAggregateName()).append('\n');
    }
    m_txtDetails.setText(sb.toString());
    // The caret goes back to the start so the view shows the first line of the new text.
    m_txtDetails.setCaretPosition(0);
    OiscsPostInstallTool oPost = oTool == null ? null : oTool.getPostInstallTool();
    // Pages after the details page (index 0) are enabled only for a tool with a post-install
    // object. They are disabled for the list view and for tools without one.
    for (int i = 1; i < getPageCount(); i++)
      getPage(i).setEnabled(oPost != null);
    if (m_oSpec != null && oPost != null)
    {
      // The specification page gets the internal name before the object, the same order that
      // onAddConfigTool uses.
      m_oSpec.setConfigToolInternalName(oTool.getInternalName());
      m_oSpec.setObject(oComponent, oPost);
      m_oPostReq.setObject(oComponent, oPost);
      m_oArgs.setDataSource(new OisupConfigToolPropDataSource(oPost.getArguments()));
    }
    // Always returns to the details page, so a tab that has just been disabled is never left
    // selected.
    getPage(0).setSelected(true);
  }

  /**
   * Takes over a specification file browsed for on the panel: 0, or -1 when it does not fit the
   * component.
   */
  public int apply()
  {
    // There is nothing to apply for XML panels, the list view, tools without a specification or
    // imported components; these all count as success.
    if (m_oSpec == null || m_oTool == null || m_oTool.getPostInstallTool() == null
        || m_oComponent == null || m_oComponent.isImported())
      return 0;
    OiscsPostInstallTool oOld = m_oTool.getPostInstallTool();
    OiscsPostInstallTool oNew = m_oSpec.getPostObject();
    // Validation runs only when the specification page holds a different object from the tool's
    // current one.
    if (oNew != null && oNew != oOld && !m_oSpec.validateFields())
      return -1;
    // The object is read again after validation rather than reusing the value taken before it.
    oNew = m_oSpec.getPostObject();
    if (oNew != null && oNew != oOld)
    {
      // The new object inherits the old one's required flag, so picking another file keeps the
      // failure setting. The post-requisite tab and the argument table are then rebuilt from the
      // new object.
      oNew.setRequired(oOld.isRequired());
      m_oTool.setPostInstallTool(oNew);
      m_oPostReq.setObject(m_oComponent, oNew);
      m_oArgs.setDataSource(new OisupConfigToolPropDataSource(oNew.getArguments()));
    }
    return 0;
  }
}
