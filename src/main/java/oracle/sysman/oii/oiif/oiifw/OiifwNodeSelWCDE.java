package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicClusterInstallInfo;
import oracle.sysman.oii.oiic.OiicClusterNode;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiin.OiinNetOps;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiis.OiisAdvisedValue;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixUtilityOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Node selection page. It works out the cluster nodes, the local node and the preselected remote
 * nodes, records them in the session and the cluster info, and hands them to the panel.
 */
public class OiifwNodeSelWCDE extends OiifbWizChainDlgElem {
    /**
     * _logger - global logger definition
     */
    private static final Logger _logger =
            Logger.getLogger(OiifwNodeSelWCDE.class.getName());

    /**
     * m_nextInd - holds the index of next OiifbWizChainDlgElem instance
     * that is called from this instance.
     */
    private int m_nextInd;

    /**
     * m_nodeList - list of all nodes in cluster
     */
    private String m_nodeList[] = null;

    /**
     * vo OiisVariableOwner object
     */
    OiisVariableOwner m_vo;

    /**
     * Class to be loaded to represent this wizard (WCDE) page
     */
    public static final String s_panelClass =
            "oracle.sysman.oii.oiif.oiifp.OiifpNodeSelPanel";

    /**
     * Oracle home selected for this installation.
     */
    private OiiiOracleHomeInfo m_oHomeInfo = null;

    /**
     * Local node in the cluster
     */
    private String m_sLocalNode = null;

    /**
     * List of selected nodes by the user.
     */
    private String[] m_asSelectedNodes = null;

    /**
     * List of 'invalid' nodes whose version does not fit the selected version.
     */
    private String[] m_asInvalidNodes = null;

    /**
     * Are there any CRS version known for some of the cluster nodes?
     */
    private boolean m_bCRSVersionKnown = false;

    /**
     * Is the selected Oracle Home shared among all nodes?
     */
    private boolean m_bSharedHome = false;

    public OiifwNodeSelWCDE(OiisVariableOwner vo, int nextInd) {
        super(vo);
        m_vo = vo;

        setWizPanelClassName(s_panelClass);
        setHelpKey("OiifwNodeSelWCDE");

        String sTitle = OiixResourceBundle.getString(
                "S_NODE_SELECTION_TITLE");

        setTitle(sTitle);

        m_nextInd = nextInd;
    } // end of OiifwNodeSelWCDE()

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem#initialize()
     */
    @Override
    public void initialize() throws OiifbEndIterateException {
        // Update the descriptions from the resource bundle
        String sClusterInstallDesc = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NODE_SEL_DESC");

        String sStandAloneInstallDesc = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NON_CLUSTER_DESC");

        // Must be set before any isNewHome() or isClusterInstall() call, since both read
        // m_oHomeInfo.
        m_oHomeInfo = getHomeInfo();

        // Lookup all cluster nodes
        List oNodeList = m_oHomeInfo.getNodeList();
        List oSelectedNodes = null;
        List oInvalidNodes = null;

	OiipgDetectCluster detectCluster = OiipgDetectCluster.getDetectCluster();
        
        // Figure out how to initialize the node list.
        OiicInstallSession oSession = (OiicInstallSession) m_vo.getSession();
        OiisVariable oRemoteNodesVar =
                oSession.getSessionContext().getVariable("REMOTE_NODES");
        OiisVariable oClusterNodesVar =
                oSession.getSessionContext().getVariable("CLUSTER_NODES");
        // An existing home keeps the node list stored in its inventory; that list overrides
        // detection and is copied into CLUSTER_NODES.
        if (!isNewHome()) {
            // Existing Oracle Home, read the nodes from the home.
            m_nodeList = OiixVectorOps.list2StrArr(oNodeList);
            try {
                oClusterNodesVar.setValue(m_nodeList);
            } catch (OiisVarSettingException e) {
                _logger.finest(StringUtil.getStackTrace(e));
            } catch (OiifbCancelException e) {
                _logger.finest(StringUtil.getStackTrace(e));
            }
            _logger.info(
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                             "OIIFW1023",
                                             new String[] {
                                                 OiixFunctionOps.implodeList(m_nodeList, ",")
                                                 }
                                             )
                );
        } // end of if
        else {
        	//In silent mode, if no cluster nodes were provided, mark the 
        	//variable as advised so that the installer won't ask the user 
        	//for the nodes.
        	if(OiicPullSession.isSilentMode() && !oClusterNodesVar.getAdvice())
        	{
        		_logger.info(
				OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
						"OIIFW1037")
		);
        		// Once advised, the branch below takes the node list from CLUSTER_NODES instead of
        		// running cluster detection.
        		oClusterNodesVar.setAdvice(true);
        	}
            // Only detect nodes if the variable does not have an advised value.
            if (oClusterNodesVar.getAdvice()) {
                m_nodeList = (String[]) oClusterNodesVar.getValue();
            } 
            else {
                // Go and lookup nodes with the OUI detection code
                m_nodeList = detectCluster.getNodeNames();
                _logger.info(
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "OIIFW1022",
                                                 new String[] {
                                                     OiixFunctionOps.implodeList(m_nodeList, ",")
                                                     }
                                                 )
                    );
            } // end of else
        } // end of else

        // Lookup local node name.
        // NOTE: This is only used as fall-back, if the user actually specified
        // any value through the command line, use this.
        OiisVariable oLocalNodeVar = oSession.getSessionContext().getVariable(
                "LOCAL_NODE");

        // Local node precedence: a user-set LOCAL_NODE, then the home's stored local node
        // (existing home only), then the detector, then a host address match, then the first
        // listed node.
        if (oLocalNodeVar.isValueSetByUser()) {
            m_sLocalNode = (String) oLocalNodeVar.getValue();
            _logger.info(
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                             "OIIFW1020",
                                             new String[] {
                                                 m_sLocalNode
                                                 }
                                             )
                );
        } // end of if
        else {
            if ((!isNewHome()) && (oNodeList != null)) {
                m_sLocalNode = m_oHomeInfo.getLocalNode();
            }
            if (m_sLocalNode == null) {
                // Unable to obtain local node from home inventory,
                // get it from the detector.
                m_sLocalNode = detectCluster.getLocalNodeName();
                if (m_sLocalNode == null) {
                    // We were not able to figure out the local node name automatically.
                    // Try matching the host address, else assume the first node
                    // in the list is the local node. 
                	computeLocalNode();
                	if(m_sLocalNode == null){
                		// An empty node list leaves the local node null, and LOCAL_NODE is then
                		// not updated.
                		m_sLocalNode = ((m_nodeList.length > 0) ? m_nodeList[0] : null);
                		_logger.info(
                                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                             "OIIFW1021",
                                                             new String[] {
                                                                 m_sLocalNode
                                                                 }
                                                             )
                            );
                    }
                } // end of if
                else {
                    _logger.info(
                        OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                     "OIIFW1024",
                                                     new String[] {
                                                         m_sLocalNode
                                                         }
                                                     )
                        );
                } // end of else
            } // end of if
            else {
                _logger.info(
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "OIIFW1025",
                                                 new String[] {
                                                     m_sLocalNode
                                                     }
                                                 )
                    );
            } // end of else

            // Update the variable, if we obtained a local node name
            if (m_sLocalNode != null) {
                // Written only when the user did not set LOCAL_NODE, so a command-line value is
                // never overwritten here.
                try {
                    oLocalNodeVar.setValue(m_sLocalNode);
                } catch (OiifbCancelException e) {
                    _logger.finest(StringUtil.getStackTrace(e));
                } catch (OiisVarSettingException e) {
                    _logger.finest(StringUtil.getStackTrace(e));
                }
            } // end of if
        } // end of else

        // Set the local node name.
        addInOutElem(new OiisDlgInOutElem("LocalNode", "LOCAL_NODE",
                                          m_sLocalNode));

        // Set the cluster topology in the global variable.
        OiicClusterInstallInfo clusterInfo =
                OiicClusterInstallInfo.getClusterInstallInfo();
        // The topology is stored in the shared cluster install info, where other steps read the
        // nodes and local node.
        clusterInfo.setClusterNodes(m_nodeList);
        if (m_sLocalNode != null) {
            clusterInfo.setLocalNode(m_sLocalNode, true);
        }

        // Check if file system is common to all nodes we can see.
        String sOHLocation = m_oHomeInfo.getLocation();
        String sInvOHLoc = OiixPathOps.getNativeForm(OiixPathOps.concatPath(
                sOHLocation, "inventory"));
        // For a forced local install, sharing is taken from the oracle.installer.cfs property.
        // Otherwise the home's inventory directory is checked across the nodes.
        m_bSharedHome = isLocalOnly() ?
                isCFS() :
                OiipgCFSDriveCheck.isDriveOnCFS(m_nodeList, m_sLocalNode,
                                                sInvOHLoc);

        boolean bShowCRSVersion = Boolean.getBoolean(
                "oracle.installer.showClusterSoftwareVersion");

        // m_bCRSVersionKnown becomes true only in the rolling-upgrade loop below, which also
        // requires bShowCRSVersion.
        if (!bShowCRSVersion) { // No cluster software version will be shown.
            m_bCRSVersionKnown = false;
        } // end of if

        // New shared home: all nodes preselected. New non-shared home: only the local node.
        // Existing home without rolling upgrade: all nodes, and the page is not meant to be shown.
        if (isNewHome()) { // installing in new home
            if (m_bSharedHome) {
                m_asSelectedNodes = new String[m_nodeList.length];
                System.arraycopy(m_nodeList, 0, m_asSelectedNodes, 0,
                                 m_nodeList.length);
            } else {
                m_asSelectedNodes = new String[] { m_sLocalNode };
            }
            m_asInvalidNodes = null;
        } // end of if
        else if (isRollingUpgradeEnabled()) {
            // Rolling upgrade enabled.
            if (m_bSharedHome) {
                // Sets a JVM-wide property, so every later isRollingUpgradeEnabled() call in this
                // session returns false. That includes AllowRemoteNodeSelection below and
                // canShowWCDE().
                System.setProperty("oracle.installer.enableRollingUpgrade",
                                   "false");
                _logger.info(
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "OIIFW1027",
                                                 new String[] {
                                                     sOHLocation
                                                     }
                                                 )
                    );
            } else {
                _logger.info(
                    OiixResourceBundle.getString("OIIFW1026")
                    );
            } // end of else
            // Each node is sorted into selected or invalid by its cluster software version
            // compared with the version of the selected top-level component.
            if (isClusterInstall() && bShowCRSVersion) { // show CRS version.
                OiiiCompInstallID cid =
                        (OiiiCompInstallID)
                                             oSession.getSessionContext().getVariable("ToplevelComp").
                                             getValue();
                OiiiVersion oSelectedVersion = cid.getVersion();
                oSelectedNodes = new ArrayList();
                oInvalidNodes = new ArrayList();
                OiiiVersion oVersion;
                for (int i = 0; i < m_nodeList.length; i++) {
                    // Save the CRS version in the cluster node object.
                    OiicClusterNode oNode =
                            clusterInfo.getClusterNode(m_nodeList[i]);
                    String sVersion =
                            detectCluster.getSoftwareVersion(m_nodeList[i]);
                    oNode.setVersion(sVersion);
                    oVersion = (sVersion != null) ?
                            new OiiiVersion(sVersion) :
                            null;
                    // Becomes true once any node reports a version, even if the other nodes report
                    // none.
                    m_bCRSVersionKnown |= (oVersion != null);

                    // Pre-validate nodes
                    if (isValidNode(oVersion, oSelectedVersion)) {
                        oSelectedNodes.add(m_nodeList[i]);
                    } // end of if
                    else { // Node does not met CRS version requirements.
                        oInvalidNodes.add(m_nodeList[i]);
                    } // end of else
                } // end of for
                m_asSelectedNodes = OiixVectorOps.list2StrArr(oSelectedNodes);
                m_asInvalidNodes = OiixVectorOps.list2StrArr(oInvalidNodes);
            } // end of if
            else { // Not installing in CRS home, but user is allowed to remove nodes.
                // The nodes are all preselected here, with no version screening.
                m_asSelectedNodes = new String[m_nodeList.length];
                System.arraycopy(m_nodeList, 0, m_asSelectedNodes, 0,
                                 m_nodeList.length);
                m_asInvalidNodes = null;
            } // end of else
        } // end of else
        else { // Don't show the dialog.
            m_asSelectedNodes = new String[m_nodeList.length];
            System.arraycopy(m_nodeList, 0, m_asSelectedNodes, 0,
                             m_nodeList.length);
            m_asInvalidNodes = null;
        } // end  of else

        boolean bLocalOnly = isLocalOnly();
        if (bLocalOnly) { // Force local install.
            _logger.info(
                OiixResourceBundle.getString("OIIFW1028")
                );
            // Applied after the branches above, so a forced local install always ends with an
            // empty selection whatever they chose.
            m_asSelectedNodes = new String[0];
        } // end of if

        // Save the selected nodes in the session for later reference.
        try {
            // We want to save the selected nodes in the variable if the user didn't
            // set it or if we are forcing local install.
            if (!oRemoteNodesVar.isValueSetByUser() || bLocalOnly) {
                // A user-set REMOTE_NODES is kept unless a local install is forced.
                oRemoteNodesVar.setValue(m_asSelectedNodes);
            }
        } catch (OiifbCancelException e) {
                _logger.finest(StringUtil.getStackTrace(e));
        } catch (OiisVarSettingException e) {
                _logger.finest(StringUtil.getStackTrace(e));
        }

        // Pass the variable to the panel by adding appropriate variables to the WCDE.
        addInOutElem(new OiisDlgInOutElem("RemoteNodes", "REMOTE_NODES",
                                          m_asSelectedNodes));
        addInElem(new OiisDlgInElem("ClusterInstallDescription",
                                    sClusterInstallDesc));
        addInElem(new OiisDlgInElem("SingleInstanceDescription",
                                    sStandAloneInstallDesc));
        addInElem(new OiisDlgInElem("InvalidNodes", m_asInvalidNodes));
        // Remote selection is allowed only when not forced local and either the home is new or
        // rolling upgrade is still enabled. This is evaluated after the possible property reset
        // above.
        addInElem(
            new OiisDlgInElem(
                 "AllowRemoteNodeSelection",
                 OiixUtilityOps.booleanValueOf(
                         (!bLocalOnly) && (isRollingUpgradeEnabled() || isNewHome())
                         )
                 )
            );
        addInElem(
            new OiisDlgInElem(
                    "ShowCRSSoftwareVersion",
                    OiixUtilityOps.booleanValueOf(
                            m_bCRSVersionKnown &&
                            isClusterInstall() &&
                            (!isNewHome())
                            )
                    )
            );
        addInElem(new OiisDlgInElem("NewHome", OiixUtilityOps.booleanValueOf(
                isNewHome())));
    }

    /**
     * Checks a node's software version against the selected version.
     */
    private boolean isValidNode(OiiiVersion oVersion, OiiiVersion oSelectedVersion) {
        // In install mode a node passes if its version is unknown or the selected version is
        // laterThan it. In language add-on mode it passes if its version is unknown, later than or
        // equal to the selected one. In any other mode every node passes.
        if(m_session.isInstallMode())
        {
            return (oVersion == null) || oSelectedVersion.laterThan(oVersion);
        }
        else if(OiicPullSession.isLangAddonMode())
        {
            return  (oVersion == null) || (oVersion.laterThan(oSelectedVersion))|| oVersion.equals(oSelectedVersion);
        }
        return true;
    }

    /**
     * @return whether a local-only install is forced
     */
    private boolean isLocalOnly() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // an absent property gives false.
        return Boolean.getBoolean("oracle.installer.local");
    }

    /**
     * @return whether the home is declared to be on a cluster file system
     */
    private boolean isCFS() {
        return Boolean.getBoolean("oracle.installer.cfs");
    }

    /**
     * @return the index of the next wiz chain dialog element
     */
    @Override
    public int getNext() {
        return m_nextInd;
    } // end of getNext()

    @Override
    public int doOperation(boolean bBack) throws OiifbEndIterateException {
        int retval = super.doOperation(bBack);

        // Only a result of 1 resets the cluster properties; any other result records the node
        // choice below.
        if (retval == 1) {
            // Reset the cluster variables so that
            // we can switch back to local install.
            System.setProperty("oracle.installer.clusterswitch", "OFF");
            System.setProperty("oracle.installer.clusterlist", "");
        }
        else {
        // Save the selected nodes list in the home object.
        OiicInstallSession oSession =
                (OiicInstallSession) m_vo.getSession();
        OiisVariable oRemoteNodes =
                oSession.getSessionContext().getVariable("REMOTE_NODES");
        OiisVariable oLocalNode =
                oSession.getSessionContext().getVariable("LOCAL_NODE");
        OiisVariable oClusterNodes =
                oSession.getSessionContext().getVariable("CLUSTER_NODES");
        String[] asClusterNodes = (String[]) oClusterNodes.getValue();

        // A null or empty CLUSTER_NODES is treated as a standalone install: no remote nodes, an
        // empty local node name and an empty node list in the home.
        if (asClusterNodes != null &&
              asClusterNodes.length > 0) {

          // Set the REMOTE_NODES variable here so that only cluster nodes other
          // than the local node are present in it.
          if (!oRemoteNodes.isValueSetByUser()) {
              String[] asRemoteNodes = null;
              if (isLocalOnly()) {
                  asRemoteNodes = new String[0];
              } else {
                  // Remote nodes are the cluster nodes minus the local node; for example, cluster
                  // {n1, n2, n3} with local node n1 gives {n2, n3}.
                  asRemoteNodes =
                          OiixFunctionOps.subtractStr(asClusterNodes,
                          m_sLocalNode,
                          false);
              }
              try {
                  oRemoteNodes.setValue(asRemoteNodes);
              } catch (OiifbCancelException e) {
                  _logger.warning(StringUtil.getStackTrace(e));
              } catch (OiisVarSettingException e) {
                  _logger.warning(StringUtil.getStackTrace(e));
              }
          }

          // if this is an shared Oracle home, then we don't set the local node
          boolean bSetLocalNodeInOracleHomeInfo = m_bSharedHome;
          if (bSetLocalNodeInOracleHomeInfo) {
              m_oHomeInfo.setLocalNode(null);
          } else {
              // A non-shared home records which node it belongs to.
              m_oHomeInfo.setLocalNode(m_sLocalNode);
          }

          // If this is a new home, set the cluster nodes in the home object.
          if (isNewHome()) {
              // Only a new home gets its node list written; an existing home keeps the list from
              // its inventory.
              m_oHomeInfo.setNodeList(asClusterNodes);

              // Also set the LOCAL_NODE variable if not specified in the command line
              if (!oLocalNode.isValueSetByUser()) {
                  try {
                      // Wrapped as an advised value so LOCAL_NODE counts as already decided.
                      oLocalNode.setValue(new OiisAdvisedValue(
                              m_sLocalNode), true);
                  } catch (OiifbCancelException e) {
                      _logger.warning(StringUtil.getStackTrace(e));
                  } catch (OiisVarSettingException e) {
                      _logger.warning(StringUtil.getStackTrace(e));
                  }
              } // end of if
          } // end of if
        } // end of if
        else { // This is forced to be a standalone install
          try {
              oRemoteNodes.setValue(new OiisAdvisedValue(new String[0]), true);
              oLocalNode.setValue(new OiisAdvisedValue(""), true);
              m_oHomeInfo.setLocalNode(null);

              // Also wipe the node list.
              String[] oNodeList = new String[0];
              m_oHomeInfo.setNodeList(oNodeList);
          } catch (OiifbCancelException e) {
              _logger.warning(StringUtil.getStackTrace(e));
          } catch (OiisVarSettingException e) {
              _logger.warning(StringUtil.getStackTrace(e));
          }
        } // end of else
        } // end of else

        return retval;
    } // end of doOperation(boolean bBack)

    public String[] getAllClusterNodes() {
        return m_nodeList;
    } // end of getAllClusterNodes()

    public boolean showStatus() {
        OiicClusterInstallInfo clusterInfo =
                OiicClusterInstallInfo.getClusterInstallInfo();
        // Status is shown when cluster info is unavailable, or for a cluster install where some
        // node's software version is known.
        boolean bShowStatus =
                  !clusterInfo.isAvailable() ||
                  (isClusterInstall() && m_bCRSVersionKnown);

        return bShowStatus;
    } // end of showStatus()

    public boolean isClusterInstall() {
        // Cluster install should consider if a home was selected or created
        return (!isNewHome()) && m_oHomeInfo.isCRSHome();
    } // end of isClusterInstall()

    /**
     * Looks up the ORACLE_HOME location in the install inventory; the result is used as the page's
     * home from then on.
     */
    private OiiiOracleHomeInfo getHomeInfo() {
        OiicInstallSession oSession =
                (OiicInstallSession) m_vo.getSession();
        String sHome = (String) oSession.getSessionContext().
                getVarValue("ORACLE_HOME");
        OiiiInstallAreaControl iac =
                OiiiInstallAreaControl.getInstallAreaControl();
        OiiiInstallInventory inv = iac.getInstallInventory();
        return inv.getHomeWithLocation(sHome);
    } // end of getHomeInfo()

    public boolean isNewHome() {
        return m_oHomeInfo.wasCreatedInThisSession();
    } // end of isNewHome

    @Override
    protected boolean canShowWCDE() {
        OiicInstallSession oSession =
                (OiicInstallSession) m_vo.getSession();
        Boolean oShowPage = (Boolean) oSession.getSessionContext().
                getVarValue("SHOW_NODE_SELECTION_PAGE");

        // A new home shows the page unless CLUSTER_NODES is already advised.
        // SHOW_NODE_SELECTION_PAGE is read only for existing homes.
        if (isNewHome()) {
            // Don't bring the dialog up if we have cluster nodes set already.
            OiisVariable oClusterNodes =
                    oSession.getSessionContext().getVariable("CLUSTER_NODES");
            return !oClusterNodes.getAdvice();
        }
        else { // existing Oracle home
            OiisVariable oRemoteNodes =
                    oSession.getSessionContext().getVariable("REMOTE_NODES");
            // An existing home hides the page when SHOW_NODE_SELECTION_PAGE is false and either
            // rolling upgrade is off or REMOTE_NODES is already advised.
            if (!oShowPage.booleanValue() &&
                (!isRollingUpgradeEnabled() || oRemoteNodes.getAdvice())) {
                return false;
            } // end of if
        }

        return true;
    }

    private boolean isRollingUpgradeEnabled() {
        // Logs the property on every call, and it is called several times per pass.
        _logger.info("isRollingUpgradeEnabled():"+Boolean.getBoolean("oracle.installer.enableRollingUpgrade"));
            return Boolean.getBoolean("oracle.installer.enableRollingUpgrade");
        } //  end of isRollingUpgradeEnabled()
    
    // Picks the cluster node whose pinged address matches this host's address.
    private void computeLocalNode(){
    	OiicInstallSession oSession = 
    			(OiicInstallSession)m_vo.getSession();
    	OiisVariable oClusterNodes = 
    			oSession.getSessionContext().getVariable("CLUSTER_NODES");
    	String[] asClusterNodes = (String[]) oClusterNodes.getValue();
    	int m_Length = 0;
    	
    	// Reads CLUSTER_NODES rather than m_nodeList. If no node matches, or the lookup throws,
    	// m_sLocalNode stays as it was.
    	if(asClusterNodes != null && asClusterNodes.length > 0){
    		try{
    			String hostIP = OiinNetOps.getNetOps().getHostAddress();
    	    	// The first node whose ping result equals this host's address, ignoring case, is
    	    	// taken and the search stops.
    	    	for(int clusterLength = asClusterNodes.length; m_Length < 
    	    								clusterLength; m_Length++)
    	    		 if(hostIP.equalsIgnoreCase(OiinNetOps.getNetOps().ping(asClusterNodes[m_Length])))
    	    		 {
    	    			 m_sLocalNode = asClusterNodes[m_Length];
    	    			 break;
    	    		 }
    	    } catch(Exception e){
    	    	_logger.finest(StringUtil.getStackTrace(e));
    	    }
    	}
    }
}
