/*
 * Builds the unit selection page: components, the patches of every patch group and the patch sets
 * are gathered from the two managers, only those built for the chosen platforms are kept, and they
 * are shown in a five-column table (chosen, name, version, type, build number). The inner
 * UnitsDataSource holds one OiscsStageInstallUnit per row plus a parallel vector of Boolean
 * choices. Relisting through recreateTreeUponCloseOrOpenSomeComponents keeps the row and choice of
 * every unit still listed and gives new units a default. Results are read through getAllComponents
 * and the getSelected methods, which first end any open cell edit so a ticked box or typed build
 * number counts.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsStageInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The selection page of the verify / stage wizards: every open unit (components, patches, patch
 * sets) made for one of the run's platforms, with a box to take it into the run and its build
 * number. The unit the wizard was started on is chosen (or, started on none, all units of its
 * kind).
 */
public class OisusStageInstallUnitsPage extends EwtContainer
{
  /**
   * Static, so it is shared by every page; it is only written through setValidationDone.
   */
  private static boolean s_bValidationDone;

  private final OisuaComponentManager m_oCompManager;
  private final OisuaPatchManager m_oPatchManager;
  private final OiscsInstallUnit m_oLaunchUnit;
  /**
   * Kind code of the wizard: 1 components, 2 patches, 4 patch sets. With m_bAll it decides which
   * new units start ticked.
   */
  private final int m_iKind;
  private final boolean m_bAll;
  /**
   * Starts from the wizard's static platform selection; null or empty means no platform filter.
   */
  private int[] m_aiPlatforms;
  private String m_sStageLocation = "";
  /**
   * Every relisting clears this flag; only callers set it.
   */
  private boolean m_bRedrawTree;
  private final UnitsDataSource m_oDS = new UnitsDataSource();
  private final SpreadTable m_oTable;
  private final LWLabel m_oStageLabel = new LWLabel(" ");

  public OisusStageInstallUnitsPage(Frame f, OiscsPatch oPatch, OiscuUniqueVector oPatchGroups, boolean bAll,
                                    OisuaPatchManager oManager, OisusVerifyStageWizard oWizard)
  {
    // Patch wizard: the component manager is reached through the patch manager's app container and
    // the kind is 2; the frame, group list and wizard are not kept.
    this(oManager.getAppContainer().getComponentManager(), oManager, oPatch, 2, bAll);
  }

  public OisusStageInstallUnitsPage(Frame f, OiscsPatchset oPatchSet, OiscuUniqueVector oPatchSets, boolean bAll,
                                    OisuaPatchManager oManager, OisusVerifyStageWizard oWizard)
  {
    this(oManager.getAppContainer().getComponentManager(), oManager, oPatchSet, 4, bAll);
  }

  public OisusStageInstallUnitsPage(Frame f, OiscsInstallComponent oComponent, OiscuUniqueVector oComponents,
                                    boolean bAll, OisuaComponentManager oManager, OisusVerifyStageWizard oWizard)
  {
    // Component wizard: the patch manager is reached through the component manager's container and
    // the kind is 1.
    this(oManager, oManager.getAppContainer().getPatchManager(), oComponent, 1, bAll);
  }

  private OisusStageInstallUnitsPage(OisuaComponentManager oCompManager, OisuaPatchManager oPatchManager,
                                     OiscsInstallUnit oLaunchUnit, int iKind, boolean bAll)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oCompManager = oCompManager;
    m_oPatchManager = oPatchManager;
    m_oLaunchUnit = oLaunchUnit;
    m_iKind = iKind;
    m_bAll = bAll;
    // Platforms are read before the first listing, so the filter applies from the start.
    m_aiPlatforms = OisusVerifyStageWizard.m_iSelectedPlatforms;
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(new Object[] {
      OisruUIResourceLoader.getString("S_SELECT"), OisruUIResourceLoader.getString("S_COMPONENT"),
      OisruUIResourceLoader.getString("S_VERSION"), OisruUIResourceLoader.getString("S_TYPE"),
      OisruUIResourceLoader.getString("S_BUILD_NUMBER") }), null);
    Grid g = m_oTable.getGrid();
    g.setColumnCellInputHandler(0, BooleanInputHandler.getCellInputHandler());
    g.setColumnCellInputHandler(4, new TextFieldInputHandler());
    m_oTable.setColumnWidth(0, 50);
    m_oTable.setColumnWidth(1, 180);
    EwtContainer n = new EwtContainer(new BorderLayout(5, 5));
    n.add(OisurUIWidgetFactory.getMultiLineLabel("S_STAGE_SELECTION_TEXT"), BorderLayout.NORTH);
    n.add(m_oStageLabel, BorderLayout.SOUTH);
    add(n, BorderLayout.NORTH);
    add(m_oTable, BorderLayout.CENTER);
    // The table is filled during construction.
    recreateTreeUponCloseOrOpenSomeComponents();
  }

  /** Whether the selection was checked since the wizard was made. */
  public static void setValidationDone(boolean bDone)
  {
    s_bValidationDone = bDone;
  }

  /** The products file or stage inventory of the stage location chosen. */
  public void setStageLocation(String sLocation)
  {
    m_sStageLocation = sLocation == null ? "" : sLocation;
  }

  /** Tells whether the units go into an existing stage or a new one. */
  public void setStageOptions()
  {
    // Any existing path, file or directory, counts as an existing stage; an empty location shows a
    // blank label instead.
    boolean bExists = m_sStageLocation.length() > 0 && new File(m_sStageLocation).exists();
    m_oStageLabel.setText(m_sStageLocation.length() == 0 ? " "
                          : OisruUIResourceLoader.getString(bExists ? "S_STAGE_SELECTION_EXISTING" : "S_STAGE_SELECTION_NEW",
                                                            new Object[] { m_sStageLocation }));
  }

  public boolean getRedrawTree()
  {
    return m_bRedrawTree;
  }

  public void setRedrawTree(boolean bRedraw)
  {
    m_bRedrawTree = bRedraw;
  }

  public int[] getPlatforms()
  {
    return m_aiPlatforms;
  }

  /** Lists only the units made for one of the platforms. */
  public void setPlatforms(int[] aiPlatforms)
  {
    m_aiPlatforms = aiPlatforms;
    // Changing platforms relists at once; units that still pass keep their tick and build number.
    recreateTreeUponCloseOrOpenSomeComponents();
  }

  /** Lists the open units again, keeping the choices made for those still open. */
  public void recreateTreeUponCloseOrOpenSomeComponents()
  {
    Vector vUnits = new Vector();
    if (m_oCompManager != null)
      addAll(vUnits, m_oCompManager.getComponents());
    if (m_oPatchManager != null)
    {
      OiscuUniqueVector vGroups = m_oPatchManager.getAllPatchGroups();
      for (int i = 0; vGroups != null && i < vGroups.size(); i++)
        addAll(vUnits, ((OiscmCmpPatchGroup) vGroups.elementAt(i)).getPatches());
      addAll(vUnits, m_oPatchManager.getPatchsets());
    }
    m_oDS.setUnits(vUnits);
    m_bRedrawTree = false;
  }

  private void addAll(Vector vUnits, OiscuUniqueVector oFrom)
  {
    for (int i = 0; oFrom != null && i < oFrom.size(); i++)
    {
      OiscsInstallUnit u = (OiscsInstallUnit) oFrom.elementAt(i);
      // A unit reached twice appears once, at its first place; contains compares with equals.
      if (isForPlatforms(u) && !vUnits.contains(u))
        vUnits.addElement(u);
    }
  }

  private boolean isForPlatforms(OiscsInstallUnit u)
  {
    int[] ai = u.getPlatforms();
    // No filter applies when either side has no platforms, so a unit with no platform list is
    // always shown; otherwise one shared code suffices, e.g. a unit for {46, 453} passes a
    // selection of {453}.
    if (m_aiPlatforms == null || m_aiPlatforms.length == 0 || ai == null || ai.length == 0)
      return true;
    for (int a : ai)
      for (int b : m_aiPlatforms)
        if (a == b)
          return true;
    return false;
  }

  private boolean isOfKind(OiscsInstallUnit u)
  {
    // Kind 4 takes patch sets, kind 2 patches, any other code components; the isPatch test keeps
    // patches out of kind 1 even when isComponent is true for them.
    return m_iKind == 4 ? u.isPatchSet() : m_iKind == 2 ? u.isPatch() : u.isComponent() && !u.isPatch();
  }

  /** Shows the units' names again. */
  public void updatePage()
  {
    m_oDS.refresh();
  }

  /** Drops the units that were closed. */
  public void removeCompsIfClosed()
  {
    recreateTreeUponCloseOrOpenSomeComponents();
  }

  /** Every unit listed with the build number given (OiscsStageInstallUnit). */
  public OiscuUniqueVector getAllComponents()
  {
    // Ends an open edit so a build number being typed is included.
    stopEditing();
    OiscuUniqueVector v = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsStageInstallUnit");
    // Every row in table order, ticked or not, as its OiscsStageInstallUnit row object.
    for (int i = 0; i < m_oDS.m_vRows.size(); i++)
      add(v, m_oDS.m_vRows.elementAt(i));
    return v;
  }

  public OiscuUniqueVector getSelectedComponents()
  {
    return getSelected("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent", 1);
  }

  public OiscuUniqueVector getSelectedPatches()
  {
    return getSelected("oracle.sysman.ois.oisc.oiscs.OiscsPatch", 2);
  }

  public OiscuUniqueVector getSelectedPatchSets()
  {
    return getSelected("oracle.sysman.ois.oisc.oiscs.OiscsPatchset", 4);
  }

  private OiscuUniqueVector getSelected(String sClass, int iKind)
  {
    stopEditing();
    OiscuUniqueVector v = new OiscuUniqueVector(sClass);
    for (int i = 0; i < m_oDS.m_vRows.size(); i++)
    {
      OiscsInstallUnit u = ((OiscsStageInstallUnit) m_oDS.m_vRows.elementAt(i)).getInstallUnit();
      // Kind is decided in the same order as isOfKind: patch set first, then patch, and everything
      // else counts as 1.
      int iUnitKind = u.isPatchSet() ? 4 : u.isPatch() ? 2 : 1;
      // m_vChosen is parallel to m_vRows, so index i holds row i's tick.
      if (iUnitKind == iKind && ((Boolean) m_oDS.m_vChosen.elementAt(i)).booleanValue())
        add(v, u);
    }
    return v;
  }

  private static void add(OiscuUniqueVector v, Object o)
  {
    try
    {
      // An element the vector refuses is left out without notice.
      v.addElement(o);
    }
    catch (OiscuCannotAddException e)
    {
    }
  }

  private void stopEditing()
  {
    Grid g = m_oTable.getGrid();
    if (g.isEditing())
      g.getCellEditor().stopCellEditing();
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // m_oStageLabel is null when setFont runs before this object's fields are set, for instance
    // from the superclass constructor.
    if (m_oStageLabel != null)
      m_oStageLabel.setFont(f);
  }

  private class UnitsDataSource extends OisurTwoDDataSource
  {
    final Vector m_vRows = new Vector();
    final Vector m_vChosen = new Vector();

    UnitsDataSource()
    {
      super(null, 5);
    }

    void setUnits(Vector vUnits)
    {
      // The units of the current rows, compared with indexOf (equals) against the new list.
      Vector vOldUnits = new Vector();
      for (int i = 0; i < m_vRows.size(); i++)
        vOldUnits.addElement(((OiscsStageInstallUnit) m_vRows.elementAt(i)).getInstallUnit());
      Vector vRows = new Vector();
      Vector vChosen = new Vector();
      for (int i = 0; i < vUnits.size(); i++)
      {
        OiscsInstallUnit u = (OiscsInstallUnit) vUnits.elementAt(i);
        int iOld = vOldUnits.indexOf(u);
        if (iOld >= 0)
        {
          // A unit still listed keeps its row object, so its edited build number and its tick
          // survive.
          vRows.addElement(m_vRows.elementAt(iOld));
          vChosen.addElement(m_vChosen.elementAt(iOld));
        }
        else
        {
          // A new row starts with the unit's own build number.
          vRows.addElement(new OiscsStageInstallUnit(u, u.getBuildNumber()));
          // Default tick: with a launch unit only that unit is ticked; without one, every unit of
          // the page's kind when m_bAll is set, else none. A page started on component C ticks
          // only C.
          vChosen.addElement(Boolean.valueOf(m_oLaunchUnit != null ? u == m_oLaunchUnit : m_bAll && isOfKind(u)));
        }
      }
      // The live vectors are replaced only after both new lists are complete, then the row count
      // is updated.
      m_vRows.removeAllElements();
      m_vRows.addAll(vRows);
      m_vChosen.removeAllElements();
      m_vChosen.addAll(vChosen);
      refresh();
    }

    void refresh()
    {
      m_nRows = m_vRows.size();
      sendInvalidateRowsEvent();
    }

    public Object getData(int iColumn, int iRow)
    {
      OiscsStageInstallUnit s = (OiscsStageInstallUnit) m_vRows.elementAt(iRow);
      OiscsInstallUnit u = s.getInstallUnit();
      switch (iColumn)
      {
        case 0:
          return m_vChosen.elementAt(iRow);
        case 1:
          // Same name rule as isOfKind: only non-patch components show their name; patches and
          // patch sets show their display name.
          return u.isComponent() && !u.isPatch() ? u.getName() : u.getDisplayName();
        case 2:
          return u.getVersion();
        case 3:
          return OisruUIResourceLoader.getString(u.isPatchSet() ? "S_TYPE_PATCHSET" : u.isPatch() ? "S_TYPE_PATCH"
                                                 : "S_TYPE_COMPONENT");
        default:
          // Column 4, and any column past it, shows the build number.
          return String.valueOf(s.getBuild());
      }
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      if (iColumn == 0 && oData instanceof Boolean)
        m_vChosen.setElementAt(oData, iRow);
      else if (iColumn == 4 && oData != null)
      {
        try
        {
          // The entry is trimmed and parsed: " 12 " sets 12, while "-3" or "abc" leave the old
          // build number.
          int iBuild = Integer.parseInt(oData.toString().trim());
          if (iBuild >= 0)
            ((OiscsStageInstallUnit) m_vRows.elementAt(iRow)).setBuild(iBuild);
        }
        catch (NumberFormatException e)
        {
          // not a number: the build number stays
        }
      }
      // The cell is invalidated even when nothing was stored, so a rejected entry is redrawn with
      // the value kept.
      _invalidateCell(iColumn, iRow);
    }
  }
}
