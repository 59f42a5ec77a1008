/*
 * Keeps a component's configuration tools and the dependee tools it suppresses, and reads the
 * tools from text on demand. Accessors that need tools call load(), which for a text install unit
 * asks the component's text manager to fill this manager once and then registers the tools as
 * observers; m_iTextLoaded and m_bLoaded decide whether loading is still due. Changes are reported
 * through the component's change manager, and verify marks the config tools as verified.
 * createCopy fills the copy component's manager directly, and generateText writes the .cfg form
 * back. offloadObjects empties everything and drops the component.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiConfigAggregateXMLReader;
import oracle.sysman.oii.oiii.OiiiConfigToolID;
import oracle.sysman.oii.oiis.OiisConfigAggregate;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * The configuration tools of a component (OiscsConfigToolDetails, run
 * after the installation) and the tools of dependee components the
 * component suppresses (OiscsDependeeInfoObject, info type 1). A component
 * read from text gets its tools from its .cfg file (or, instead, from an
 * XML file of aggregates) the first time they are asked for.
 */
public class OiscsConfigToolsManager extends OiscsObjectManager implements OiscsIOffloadable
{
  private static final long serialVersionUID = 1L;

  private static final String TOOL_CLASS = "oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails";
  private static final String SUPPRESS_CLASS = "oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject";

  /**
   * Tools are OiscsConfigToolDetails; the unique vector refuses other classes and duplicates.
   */
  private OiscuUniqueVector m_uvConfigTools = new OiscuUniqueVector(TOOL_CLASS);
  private OiscuUniqueVector m_uvToolsToSuppress = new OiscuUniqueVector(SUPPRESS_CLASS);

  /**
   * The load flags are transient, so after deserialization loading counts as not yet done.
   */
  private transient boolean m_bLoaded = false;
  /** Loading from text: 0 not yet, 1 done, -1 failed. */
  private transient int m_iTextLoaded = 0;
  /**
   * Set while load runs, so a nested call returns at once.
   */
  private transient boolean m_bLoading = false;
  /**
   * Serialized, unlike the load flags. It is true when any tool comes from an XML aggregate file.
   */
  private boolean m_bInXML = false;

  public OiscsConfigToolsManager(OiscsInstallComponent oComp, boolean bAllObjectsLoaded)
  {
    super(oComp);
    m_bLoaded = bAllObjectsLoaded;
  }

  // ------------------------------------------------------------------ loading

  public void setAllObjectsLoaded(boolean bLoaded)
  {
    m_bLoaded = bLoaded;
    // Marking everything loaded also records the text load as done, but leaves a recorded failure
    // (-1) in place.
    if (bLoaded && m_iTextLoaded == 0)
      m_iTextLoaded = 1;
  }

  public boolean isConfigToolsLoaded()
  {
    // Only text install units load on demand; any other component counts as loaded.
    if (m_oComponent != null && m_oComponent.isTextInstallUnit())
      return m_iTextLoaded == 1 || m_bLoaded;
    return true;
  }

  /** Loading the tools from text failed. */
  public void setErrorinConfigToolLoading()
  {
    m_iTextLoaded = -1;
  }

  public boolean isErrorInConfigTools()
  {
    return m_iTextLoaded == -1;
  }

  private void load()
  {
    // Runs at most once. After an attempt m_iTextLoaded is 1 or -1, so neither success nor failure
    // leads to another read.
    if (m_bLoading || m_oComponent == null || !m_oComponent.isTextInstallUnit() || m_bLoaded || m_iTextLoaded != 0)
      return;
    if (m_oComponent.getTextManager() == null)
      return;
    m_bLoading = true;
    try
    {
      // Set to 1 before reading, so the reading itself can mark a failure through
      // setErrorinConfigToolLoading. Observers are registered only when it did not.
      m_iTextLoaded = 1;
      m_oComponent.getTextManager().getConfigTools(m_oComponent);
      if (m_iTextLoaded != -1)
        setupObservers(true);
    }
    catch (Exception e)
    {
      // An exception is logged and recorded as a failure instead of reaching the caller.
      m_iTextLoaded = -1;
      OiscuDebug.log(e);
    }
    finally
    {
      m_bLoading = false;
    }
  }

  // ------------------------------------------------------------------ tools

  /** The tools (OiscsConfigToolDetails); read from text first when needed. */
  public OiscuUniqueVector getConfigTools()
  {
    load();
    return m_uvConfigTools;
  }

  public void setConfigTools(OiscuUniqueVector uvTools)
  {
    m_uvConfigTools = uvTools == null ? new OiscuUniqueVector(TOOL_CLASS) : uvTools;
    // Each tool is pointed at this manager's component before the XML flag is recomputed. A null
    // list becomes an empty one.
    for (int i = 0; i < m_uvConfigTools.size(); i++)
      ((OiscsConfigToolDetails)m_uvConfigTools.elementAt(i)).setBackRef(m_oComponent);
    m_bInXML = false;
    // m_bInXML ends true when at least one tool is in XML format.
    for (int i = 0; i < m_uvConfigTools.size(); i++)
      if (((OiscsConfigToolDetails)m_uvConfigTools.elementAt(i)).isXMLFormat())
        m_bInXML = true;
  }

  private OiscsConfigToolDetails findTool(String sInternalName)
  {
    for (int i = 0; i < m_uvConfigTools.size(); i++)
    {
      OiscsConfigToolDetails t = (OiscsConfigToolDetails)m_uvConfigTools.elementAt(i);
      // The match is case-insensitive and the first one wins; tools without an internal name are
      // skipped.
      if (t.getInternalName() != null && t.getInternalName().equalsIgnoreCase(sInternalName))
        return t;
    }
    return null;
  }

  /** Removes the tool. */
  public void removeConfigTool(OiscsConfigToolDetails oTool)
  {
    // Change 4 is registered only when the tool was really in the list. Unlike the lookups, this
    // does not load first.
    if (oTool != null && m_uvConfigTools.removeElement(oTool))
      modified(4);
  }

  /**
   * The tool (type 9, by internal name) or argument of a tool (type 8, by
   * "tool.argument" or the argument's internal name); null when none.
   */
  public Object getConfigToolItem(int iType, String sName)
  {
    if (sName == null)
      return null;
    load();
    if (iType == 9)
      return findTool(sName);
    if (iType == 8)
    {
      String sTool = null;
      String sArg = sName;
      // Splits on the first dot unless it is at position 0. "tool1.arg1" searches only tool
      // "tool1" for argument "arg1", while "arg1" or ".arg1" searches every tool's arguments for
      // the whole name.
      int i = sName.indexOf('.');
      if (i > 0)
      {
        sTool = sName.substring(0, i);
        sArg = sName.substring(i + 1);
      }
      for (int t = 0; t < m_uvConfigTools.size(); t++)
      {
        OiscsConfigToolDetails tool = (OiscsConfigToolDetails)m_uvConfigTools.elementAt(t);
        // A null tool part means every tool is searched. Tools without a post-install tool or
        // without arguments are skipped.
        if (sTool != null && !sTool.equalsIgnoreCase(tool.getInternalName()))
          continue;
        OiscsPostInstallTool pit = tool.getPostInstallTool();
        if (pit == null || pit.getArgumentsVector() == null)
          continue;
        OiscuUniqueVector args = pit.getArgumentsVector();
        for (int a = 0; a < args.size(); a++)
        {
          OiscsConfigArgElm arg = (OiscsConfigArgElm)args.elementAt(a);
          if (sArg.equalsIgnoreCase(arg.getInternalName()))
            return arg;
        }
      }
    }
    // Types other than 8 and 9 always give null.
    return null;
  }

  /** Whether the tools come from an XML file of aggregates (not from the .cfg file). */
  public boolean isConfigToolinXML()
  {
    load();
    return m_bInXML;
  }

  /** Reads the aggregates of the XML file as the component's tool (replacing the tools there). */
  public void addConfigToolFromXML(String sFileName)
  {
    try
    {
      OiisConfigAggregate agg = OiiiConfigAggregateXMLReader.loadConfigAggregate(sFileName, false);
      // The tool name is the aggregate's name when that is non-empty, otherwise the file name with
      // ".xml" removed: "/tmp/tool1.xml" gives "tool1".
      String sName = agg != null && agg.getName() != null && agg.getName().length() > 0 ? agg.getName()
        : new java.io.File(sFileName).getName().replace(".xml", "");
      // An existing tool of that name is reused, and only its XML file and aggregate are replaced.
      OiscsConfigToolDetails tool = findTool(sName);
      if (tool == null)
      {
        tool = new OiscsConfigToolDetails(sName, m_oComponent);
        m_uvConfigTools.addElement(tool);
      }
      tool.setXMLFile(sFileName);
      tool.setAggregate(agg);
      m_bInXML = true;
      // Marks the text load as done, so load() will not read the .cfg file afterwards.
      m_iTextLoaded = 1;
    }
    catch (Exception e)
    {
      OiscuDebug.log(e);
      setErrorinConfigToolLoading();
    }
  }

  /** Removes the tools no longer named in the text (vTools: internal names). */
  public void deleteTextMissingConfigTools(Vector vTools)
  {
    // Walks backwards so that removing an element does not shift the ones still to be visited.
    for (int i = m_uvConfigTools.size() - 1; i >= 0; i--)
    {
      OiscsConfigToolDetails t = (OiscsConfigToolDetails)m_uvConfigTools.elementAt(i);
      boolean bFound = false;
      // Names are trimmed and compared case-insensitively. A null vTools removes every tool.
      for (int j = 0; vTools != null && j < vTools.size(); j++)
        if (t.getInternalName().equalsIgnoreCase(String.valueOf(vTools.elementAt(j)).trim()))
          bFound = true;
      if (!bFound)
      {
        // A tool is unregistered as an observer before it leaves the list.
        if (m_oComponent != null)
          t.registerObserver(m_oComponent, false);
        m_uvConfigTools.removeElementAt(i);
      }
    }
  }

  /** Takes the tools named in the text from its sections (adding the new ones). */
  public void updateConfigToolsFromText(Hashtable oAllSections, Vector vTools)
    throws OiscuTextException, OiscuCannotAddException
  {
    for (int i = 0; vTools != null && i < vTools.size(); i++)
    {
      String sName = String.valueOf(vTools.elementAt(i)).trim();
      OiscsConfigToolDetails t = findTool(sName);
      if (t == null)
      {
        // A new tool is read from the sections before it is added, so if updateFromText throws it
        // is not added. Tools handled earlier in the list keep their updates.
        t = new OiscsConfigToolDetails(sName, m_oComponent);
        t.updateFromText(oAllSections);
        m_uvConfigTools.addElement(t);
      }
      else
        t.updateFromText(oAllSections);
    }
  }

  // ------------------------------------------------------------------ suppressed tools of dependees

  public void setConfigToolsToSuppress(OiscuUniqueVector uv)
  {
    m_uvToolsToSuppress = uv == null ? new OiscuUniqueVector(SUPPRESS_CLASS) : uv;
  }

  /** All the tools of dependees suppressed (OiscsDependeeInfoObject). */
  public OiscuUniqueVector getConfigToolsToSuppress()
  {
    return m_uvToolsToSuppress;
  }

  private static boolean isOf(OiscsDependeeInfoObject o, OiiiCompInstallID cid)
  {
    // Entries without a component ID never match.
    return o.getCompID() != null && o.getCompID().getID() != null && o.getCompID().getID().equals(cid);
  }

  /** The tools of the dependee suppressed. */
  public OiscuUniqueVector getConfigToolsToSuppress(OiiiCompInstallID cid)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector(SUPPRESS_CLASS);
    for (int i = 0; i < m_uvToolsToSuppress.size(); i++)
    {
      OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)m_uvToolsToSuppress.elementAt(i);
      if (isOf(o, cid))
      {
        try
        {
          uv.addElement(o);
        }
        catch (OiscuCannotAddException e)
        {
          // already there
        }
      }
    }
    return uv;
  }

  /** The tools suppressed as the installer keeps them (OiiiConfigToolID). */
  public Vector getConfigToolsToSupressVector()
  {
    Vector v = new Vector();
    for (int i = 0; i < m_uvToolsToSuppress.size(); i++)
    {
      OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)m_uvToolsToSuppress.elementAt(i);
      // Entries without a component ID are left out of the result.
      if (o.getCompID() != null)
        v.addElement(new OiiiConfigToolID(o.getInternalName(), o.getCompID().getID()));
    }
    return v;
  }

  /** The dependee is gone: none of its tools is suppressed any more. */
  public void removeAllConfigToolToSuppress(OiiiCompInstallID cid)
  {
    boolean bChanged = false;
    // Walks backwards for the same reason as deleteTextMissingConfigTools. Change 4 is registered
    // only when something was removed.
    for (int i = m_uvToolsToSuppress.size() - 1; i >= 0; i--)
      if (isOf((OiscsDependeeInfoObject)m_uvToolsToSuppress.elementAt(i), cid))
      {
        m_uvToolsToSuppress.removeElementAt(i);
        bChanged = true;
      }
    if (bChanged)
      modified(4);
  }

  /** The dependee is now another version (or platforms): its suppressed tools follow. */
  public void updateDependeesInConfigToolsToSupress(OiiiCompInstallID oOld, OiiiCompInstallID oNew)
  {
    for (int i = 0; i < m_uvToolsToSuppress.size(); i++)
    {
      OiscsDependeeInfoObject o = (OiscsDependeeInfoObject)m_uvToolsToSuppress.elementAt(i);
      if (isOf(o, oOld))
      {
        try
        {
          // Changes the ID in place on the kept info object. A failure is logged, and the entry
          // keeps the old ID.
          o.getCompID().setID(oNew);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
  }

  /** The tools of the dependee to suppress, as the text names them (replacing the ones there). */
  public void updateToolsToSuppressFromText(OiiiCompInstallID cid, Vector vNames)
  {
    // All entries for this dependee are dropped first, so the text's list replaces them rather
    // than adding to them. No change is registered here.
    for (int i = m_uvToolsToSuppress.size() - 1; i >= 0; i--)
      if (isOf((OiscsDependeeInfoObject)m_uvToolsToSuppress.elementAt(i), cid))
        m_uvToolsToSuppress.removeElementAt(i);
    for (int i = 0; vNames != null && i < vNames.size(); i++)
    {
      String sName = String.valueOf(vNames.elementAt(i)).trim();
      // Blank names are skipped, and a name given twice is dropped by the unique vector.
      if (sName.length() == 0)
        continue;
      try
      {
        m_uvToolsToSuppress.addElement(new OiscsDependeeInfoObject(new OiiiConfigToolID(sName, cid)));
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
      catch (OiscuCannotAddException e)
      {
        // named twice
      }
    }
  }

  // ------------------------------------------------------------------ observers, verification, copies

  /** Registers (or unregisters) every tool as an observer of what it uses. */
  public void setupObservers(boolean bAdd)
  {
    // Without a component, for example after offloadObjects, nothing is registered.
    if (m_oComponent == null)
      return;
    for (int i = 0; i < m_uvConfigTools.size(); i++)
      ((OiscsConfigToolDetails)m_uvConfigTools.elementAt(i)).registerObserver(m_oComponent, bAdd);
  }

  /** Verifies every tool (against the component's variables; oHint is the component's stage hint). */
  public void verify(Object oHint, int[] aiPlatforms, OiscgIMessageListener ml, int[] aiFdbk,
                     OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // getConfigTools loads from text first, so verification sees the tools read from the .cfg
    // file.
    OiscuUniqueVector uv = getConfigTools();
    for (int i = 0; i < uv.size(); i++)
    {
      // Checked before each tool, so a stop request aborts between tools with OiscmAbortException.
      if (oThreadStatus != null)
        oThreadStatus.canContinue();
      ((OiscsConfigToolDetails)uv.elementAt(i)).verify(m_oComponent.getIdentifierManager().getAllVariables(),
                                                       aiPlatforms, ml, aiFdbk, oThreadStatus);
    }
    // The config tools are marked verified only when the loop has finished without an abort.
    if (m_oComponent != null && m_oComponent.getComponentChangeManager() != null)
      m_oComponent.getComponentChangeManager().setVerified(OiscsComponentChangeManager.CONFIG_TOOLS);
  }

  /** Copies the tools (and the suppressed ones) into the copy of the component. */
  public void createCopy(OiscsInstallComponent oCompCopy, Vector vNameTables, Vector vMLs,
                         OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // The copy's own manager is filled; a copy component without one is left as it is.
    OiscsConfigToolsManager oCopy = oCompCopy.getConfigToolManager();
    if (oCopy == null)
      return;
    OiscuUniqueVector uv = getConfigTools();
    OiscuUniqueVector uvCopy = new OiscuUniqueVector(TOOL_CLASS);
    for (int i = 0; i < uv.size(); i++)
    {
      if (oThreadStatus != null)
        oThreadStatus.canContinue();
      Object o = ((OiscsConfigToolDetails)uv.elementAt(i)).createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);
      // Tools whose copy is null are left out, and a copy the vector refuses is logged and
      // skipped.
      if (o != null)
      {
        try
        {
          uvCopy.addElement(o);
        }
        catch (OiscuCannotAddException e)
        {
          OiscuDebug.log(e);
        }
      }
    }
    oCopy.m_uvConfigTools = uvCopy;
    oCopy.m_bInXML = m_bInXML;
    oCopy.m_uvToolsToSuppress = (OiscuUniqueVector)m_uvToolsToSuppress.clone();
    // The copy is marked fully loaded, which also sets its text load to done, so it never reads
    // text itself.
    oCopy.setAllObjectsLoaded(true);
  }

  private void modified(int iChange)
  {
    // Without a component or change manager, changes are not recorded; a failure to record one is
    // only logged.
    if (m_oComponent == null || m_oComponent.getComponentChangeManager() == null)
      return;
    try
    {
      m_oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.CONFIG_TOOLS, iChange);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
  }

  // ------------------------------------------------------------------ text

  /**
   * Writes the .cfg file of the tools: [CONFIGTOOLS] with configtoolslist,
   * the sections of each tool and the closing [RELNOTES] section.
   */
  public void generateText(String sLocation) throws IOException
  {
    // Adds the extension unless it is already there: "/out/comp" writes "/out/comp.cfg".
    String s = sLocation.endsWith(".cfg") ? sLocation : sLocation + ".cfg";
    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(s)));
    try
    {
      OiscuUniqueVector uv = getConfigTools();
      StringBuffer sb = new StringBuffer("configtoolslist={");
      for (int i = 0; i < uv.size(); i++)
        sb.append(i > 0 ? ", " : "").append(((OiscsConfigToolDetails)uv.elementAt(i)).getInternalName());
      sb.append('}');
      pw.println("[CONFIGTOOLS]");
      pw.println(sb.toString());
      pw.println();
      for (int i = 0; i < uv.size(); i++)
      {
        OiscsConfigToolDetails t = (OiscsConfigToolDetails)uv.elementAt(i);
        // Each tool writes itself twice, with 19 and then with 20, followed by a blank line.
        t.generateText(pw, 19);
        t.generateText(pw, 20);
        pw.println();
      }
      pw.println("[RELNOTES]");
    }
    finally
    {
      // Closed in finally so the file is released even when writing throws.
      pw.close();
    }
  }

  public void offloadObjects()
  {
    // Empties both lists and drops the component; afterwards load, setupObservers and modified do
    // nothing.
    m_uvConfigTools.removeAllElements();
    m_uvToolsToSuppress.removeAllElements();
    m_oComponent = null;
  }

  public String toString()
  {
    return "config tools " + m_uvConfigTools + " suppressed " + m_uvToolsToSuppress;
  }
}
