/*
 * Collects and records node information for adding nodes to an existing Oracle home. initialize
 * looks up ORACLE_HOME in the inventory, sets ORACLE_HOME_NAME, and calls
 * OiipgOracleHomes.setupRegEntriesAndContext. It then reads the home's node list, resolves the
 * local node, fills the shared cluster install info and EXISTING_REMOTE_NODES, and registers the
 * existing-node and new-node values for the add-node panel. doOperation runs after the panel: it
 * copies CLUSTER_NEW_NODES into REMOTE_NODES and the cluster install info, and writes existing
 * plus new nodes into CLUSTER_NODES. A successful back step discards the cluster install info.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicClusterInstallInfo;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixUtilityOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Wizard Chain Dialog Element to collect information for adding nodes.
 **/

public class OiifwAddNodeWCDE
  extends OiifbWizChainDlgElem
{
  private static final Logger _logger = Logger.getLogger(OiifwAddNodeWCDE.class.getName());

  /**
   * Chain index returned unchanged by getNext.
   */
  private int          m_nextInd;
  /**
   * Resolved in initialize, in this order: a user-set LOCAL_NODE, then the inventory's local node,
   * then the detected local node name, then the home's first node.
   */
  private String       m_sLocalNode = null;

  /**
   * Nodes the inventory lists for this home; initialize guarantees at least one, or it aborts.
   */
  private String       m_nodeList[] = null;
  /**
   * Returned by getNewNodes, which supplies the NewNodes value when CLUSTER_NEW_NODES was not set
   * by the user.
   */
  private String       m_newNodes[] = null;

  private boolean       m_bCRS = false;

  private boolean       m_bVendorCW = false;

  private String        m_oracleHome = null;

  public final static String s_panelClass = "oracle.sysman.oii.oiif.oiifp.OiifpAddNodePanel";

  public OiifwAddNodeWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);

    setWizPanelClassName(s_panelClass);
    setHelpKey("S_OIIFW_ADDNODE_WCDE");

    String sTitle = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_NODE_ADDITION_TITLE");
    setTitle(sTitle);

    m_nextInd = nextInd;
  }

  @Override
public void initialize() throws OiifbEndIterateException
  {
    OiiiInstallAreaControl oAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
    OiiiInstallInventory oInventory = oAreaControl.getInstallInventory();

    String sErr = null;

    m_oracleHome = (String)m_varOwner.getVariable("ORACLE_HOME").getValue();

    OiisVariable nodes = m_varOwner.getVariable("CLUSTER_NEW_NODES");
    try
    {
      // CLUSTER_NEW_NODES may arrive as one comma-separated string, such as "n3,n4". It is
      // exploded on "," into an array here, because later code casts the value to String[]. Any
      // failure is silently ignored.
      if(nodes.getValue() instanceof String)
        nodes.setValue(OiixFunctionOps.explodeString((String)nodes.getValue(), ","));
    }
    catch(Exception e)
    {
    }

    OiiiOracleHomeInfo oInfo = oInventory.getHomeWithLocation(m_oracleHome);

    try
    {
      // A home missing from the inventory aborts initialize; the catch at the end shows the
      // message in an alert and rethrows.
      if(oInfo == null)
      {
        sErr= OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                  "S_OH_LOCATION_ERROR");

        throw new OiifbEndIterateException(sErr);
      }
      // set the ORACLE_HOME_NAME variable
      try
      {
        OiisVariable oHomeName = m_varOwner.getVariable("ORACLE_HOME_NAME");
        String sOracleHomeName = oInfo.getName();
        oHomeName.setValue(sOracleHomeName);
      }
      catch (OiisVarSettingException e)
      {
        _logger.warning(StringUtil.getStackTrace(e));
      }
      catch(OiifbCancelException ce)
      {
        _logger.warning(StringUtil.getStackTrace(ce));
      }
      try
      {
        OiipgOracleHomes.setupRegEntriesAndContext(m_varOwner, false);
      }
      catch (IOException e)
      {
        _logger.warning(StringUtil.getStackTrace(e));
      }


      if(oInfo.isCRSHome())
      {
        m_bCRS = true;
      }

      Vector nodeList = oInfo.getNodeList();

      // A home with a null or empty node list aborts initialize the same way.
      if(nodeList == null || nodeList.size() <= 0)
      {
        sErr= OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                           "S_NO_NODES_IN_INSTALLATION");

        throw new OiifbEndIterateException(sErr);
      }

      m_nodeList = OiixVectorOps.vect2StrArr(nodeList);

      OiipgDetectCluster detectCluster = OiipgDetectCluster.getDetectCluster();
      // -------------------------------------------------
      // Get the local node name or the VIP name. Skip if the user has set it already
      OiisVariable oLocalNodeVar = m_varOwner.getVariable("LOCAL_NODE");
      // A LOCAL_NODE set by the user is kept as is and is not written back.
      if (oLocalNodeVar.isValueSetByUser())
      {
        m_sLocalNode = (String)oLocalNodeVar.getValue();
        _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OIIFW1020", new String[]{m_sLocalNode}));
      }
      else
      {
        // Check the inventory for the local node name when in add node mode
        m_sLocalNode = oInfo.getLocalNode();
        if (m_sLocalNode == null)
        {
          m_sLocalNode = detectCluster.getLocalNodeName();
          if (m_sLocalNode == null)
          {
            // The check above ensures the list has at least one entry, so the first inventory node
            // is chosen; the log message records that this fallback was used.
            m_sLocalNode = (m_nodeList.length > 0 ? m_nodeList[0] : null);
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OIIFW1021", new String[]{m_sLocalNode}));
          }
          else
          {
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OIIFW1024", new String[]{m_sLocalNode}));
          }
        }
        else _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OIIFW1025", new String[]{m_sLocalNode}));
        
        // set the value for the variable
        if(m_sLocalNode != null)
        {
          try
          {
            oLocalNodeVar.setValue(m_sLocalNode);
          }
          catch(OiifbCancelException ce)
          {
            _logger.finest(StringUtil.getStackTrace(ce));
          }
          catch(OiisVarSettingException ve)
          {
            _logger.finest(StringUtil.getStackTrace(ve));
          }
        }
      }
      // -------------------------------------------------
      OiicClusterInstallInfo clusterInfo = OiicClusterInstallInfo.getClusterInstallInfo();
      String[]    clusterInfoList = detectCluster.getNodeNames();
         // set the cluster nodes info in the OiicClusterInstallInfo

      if(clusterInfoList == null || clusterInfoList.length == 0)
      {
        OiisVariable clusterNewNodesVar = m_varOwner.getVariable("CLUSTER_NEW_NODES");
          if (clusterNewNodesVar.isValueSetByUser())
          {
            String[] clusterNewNodes = (String[])clusterNewNodesVar.getValue();
            clusterInfoList = OiixFunctionOps.union(m_nodeList, clusterNewNodes);
          }
      }
      clusterInfo.setClusterNodes(clusterInfoList);

      if(m_sLocalNode != null)
      {
        clusterInfo.setLocalNode(m_sLocalNode, true);
      }

      // Existing nodes minus the local node; for example {a,b,c} with local node a gives {b,c}.
      String[] asExistingRemoteNodes = OiixFunctionOps.subtractStr(m_nodeList, m_sLocalNode);
      OiisVariable oExistingRemoteNodesVar = m_varOwner.getVariable("EXISTING_REMOTE_NODES");
      try
      {
        oExistingRemoteNodesVar.setValue(asExistingRemoteNodes);
      }
      catch(OiifbCancelException ce)
      {
        _logger.finest(StringUtil.getStackTrace(ce));
      }
      catch(OiisVarSettingException ve)
      {
        _logger.finest(StringUtil.getStackTrace(ve));
      }

      // add the existing cluster nodes to a dlg element

      addInElem(new OiisDlgInElem("ExistingClusterNodes",
                                  m_nodeList));

      // The system property defaults to "true"; the flag is handed to the panel only for a CRS
      // home.
      boolean bEnableVirtualHostNameEntry =
        Boolean.valueOf(System.getProperty("oracle.installer.enableVirtualHostNameEntry", "true")).booleanValue();
      if (m_bCRS && bEnableVirtualHostNameEntry)
      {
        addInElem(new OiisDlgInElem("EnableVirtualHostNameEntry",
                                    OiixUtilityOps.booleanValueOf(bEnableVirtualHostNameEntry)));
      }

      String[] asRemoteNodes = null;
      OiisVariable oRemoteNodesVar = m_varOwner.getVariable("REMOTE_NODES");
      OiisVariable oClusterNewNodesVar = m_varOwner.getVariable("CLUSTER_NEW_NODES");
      // New nodes set by the user are copied to REMOTE_NODES now; otherwise the panel default
      // comes from getNewNodes.
      if (oClusterNewNodesVar.isValueSetByUser())
      {
        asRemoteNodes = (String[])oClusterNewNodesVar.getValue();
        try
        {
          oRemoteNodesVar.setValue(asRemoteNodes);
        }
        catch (OiifbCancelException ce)
        {
          _logger.finest(StringUtil.getStackTrace(ce));
        }
        catch (OiisVarSettingException ve)
        {
          _logger.finest(StringUtil.getStackTrace(ve));
        }
      }
      else asRemoteNodes = getNewNodes();

      // Pairs the NewNodes panel value with CLUSTER_NEW_NODES, which doOperation reads back after
      // the panel.
      addInOutElem(new OiisDlgInOutElem("NewNodes",
                                         "CLUSTER_NEW_NODES",
                                        asRemoteNodes));
    }
    catch(OiifbEndIterateException e)
    {
      // The user sees the error before the exception ends the chain.
      OiifmAlert.displayError(e.getMessage());
      throw e;
    }


  }

  @Override
  public int getNext()
  {
    return m_nextInd;
  }

  @Override
public int doOperation(boolean bBack) throws OiifbEndIterateException
  {
    // The superclass operation runs first so the panel's values are in place before
    // CLUSTER_NEW_NODES is read.
    int retval = super.doOperation(bBack);
    // store the nodes on which cluster install has to be done
    // in CLUSTER_NODES

    OiisVariable oRemoteNodesVar = m_varOwner.getVariable("REMOTE_NODES");
    OiisVariable oClusterNewNodesVar = m_varOwner.getVariable("CLUSTER_NEW_NODES");

    String[] asRemoteNodes = null;
    try
    {
      asRemoteNodes = (String [])oClusterNewNodesVar.getValue();
      oRemoteNodesVar.setValue(asRemoteNodes);
    }
    catch(OiifbCancelException ce)
    {
      _logger.finest(StringUtil.getStackTrace(ce));
    }
    catch(OiisVarSettingException ve)
    {
      _logger.finest(StringUtil.getStackTrace(ve));
    }
    // set the remote nodes in OiicClusterInstallInfo
    OiicClusterInstallInfo clusterInstallInfo = OiicClusterInstallInfo.getClusterInstallInfo();
    // The new nodes are added to the shared cluster install info alongside the nodes set in
    // initialize.
    clusterInstallInfo.addClusterNodes(asRemoteNodes);

    OiisVariable oClusterNodesVar = m_varOwner.getVariable("CLUSTER_NODES");
    // With no new nodes, CLUSTER_NODES is just the existing nodes. Otherwise it is the existing
    // nodes followed by the new ones, for example {a,b} then {c} gives {a,b,c}. Duplicates are not
    // removed.
    if(asRemoteNodes == null || asRemoteNodes.length <= 0)
    {
      try
      {
        oClusterNodesVar.setValue(m_nodeList);
      }
      catch (OiifbCancelException ce)
      {
        _logger.warning(StringUtil.getStackTrace(ce));
      }
      catch (OiisVarSettingException ve)
      {
        _logger.warning(StringUtil.getStackTrace(ve));
      }
    }
    else
    {
      String[] asClusterNodes = new String[m_nodeList.length + asRemoteNodes.length];
      System.arraycopy(m_nodeList, 0, asClusterNodes, 0, m_nodeList.length);
      System.arraycopy(asRemoteNodes, 0, asClusterNodes, m_nodeList.length, asRemoteNodes.length);
      try
      {
        oClusterNodesVar.setValue(asClusterNodes);
      }
      catch (OiifbCancelException ce)
      {
        _logger.warning(StringUtil.getStackTrace(ce));
      }
      catch (OiisVarSettingException ve)
      {
        _logger.warning(StringUtil.getStackTrace(ve));
      }
    }

    return retval;
  }

  @Override
public boolean onBack()
  {
    boolean bRet = super.onBack();
    // Cluster install info is discarded only when the back step succeeded, so a later initialize
    // rebuilds it from scratch.
    if(bRet)
    {
      OiicClusterInstallInfo.dispose();
    }

    return bRet;
  }

  public String[] getClusterNodesForHome()
  {
    return m_nodeList;
  }

  public boolean isCRSHome()
  {
    return m_bCRS;
  }

  public boolean isVendorClusterware()
  {
    return m_bVendorCW;
  }

  public String[] getNewNodes()
  {
    return m_newNodes;
  }

  /**
   * True while the shared cluster install info reports it is not available.
   */
  public boolean showStatus()
  {
    OiicClusterInstallInfo clusterInfo = OiicClusterInstallInfo.getClusterInstallInfo();

    return !clusterInfo.isAvailable();
  }
}
