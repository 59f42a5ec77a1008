/*
 * Updates the recorded node list of one home in the central inventory and carries the change to
 * remote nodes. doOperation reads NODES_TO_SET and CLUSTER_NODES from the session and applies the
 * custom node list option when it is set. It then updates the home's properties and saves the
 * local inventory when allowed. If remote nodes exist, it hands off to updateRemoteNodeList, which
 * has clsCmdUpdateNodeList build an -updateNodeList command and run it on those nodes. The
 * big-cluster list, the replacement cluster list and the CRS flag are instance state. They take
 * effect only if set through the setters before doOperation, and the singleton accessor keeps that
 * state in one object.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.nextgen.common.utils.Util;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiMissingDependeeException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterException;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterRunCmd;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class OiicUpdateNodeList extends OiicBaseInventoryApp
{
    private static final Logger _logger = Logger.getLogger(OiicUpdateNodeList.class.getName());
    /**
     * Filled lazily by getOiicUpdateNodeListInstance and reused afterwards.
     */
    private static OiicUpdateNodeList s_oUpdateNodeList = null;
    
    //flag to update the local inventory
    private static boolean m_updateLocalInventory = true;
    
    /**
     * App name given to the base class by the private constructor.
     */
    private static final String appName = "oui";
    
    //current big cluster node list
    private Vector<String> nodeListBigCluster = null;
    
    //node list that replaces CLUSTER_NODES when a custom node list is set
    private Vector<String> newClusterList = null;
    
    //CRS flag set on the home when a custom node list is set
    private boolean isCRSEx = false;
    
    private OiicUpdateNodeList()
    {
        super(appName);	 // oui
       
    }

    /**
     * Creates the instance on first call only, so state set through the setters survives between
     * calls.
     */
    public static OiicUpdateNodeList getOiicUpdateNodeListInstance()
    {
        if (s_oUpdateNodeList == null)
        {
            s_oUpdateNodeList = new OiicUpdateNodeList();
        }
        return s_oUpdateNodeList;
    }

    protected String getLogPrefix()
    {
        return "updateNodeList";
    }

    public void doOperation(OiiiInstallAreaControl iac,
                                        OiicSessionContext oContext) throws OiifbCancelException, 
                                                                                                          IOException, 
                                                                                                          OiixException, 
                                                                                                          OiisVarSettingException, 
                                                                                                          OiiiMissingDependeeException,
                                                                                                          OiipgClusterException
    {
       // Resolves the target home through the inherited getOracleHomeInfo before any node list is
       // changed.
       OiiiOracleHomeInfo homeInfo = this.getOracleHomeInfo(iac, oContext); 
       
       		Object nodesToSet_obj = oContext.getVarValue("NODES_TO_SET");
       		String[] nodesToSet = null; 
       		// Only a non-null value with a non-empty string form is used, and the cast requires
       		// the variable to hold a String[].
       		if ((nodesToSet_obj != null) && (nodesToSet_obj.toString().length() > 0))
			{
			  nodesToSet = (String[]) nodesToSet_obj;
			}
       		// Snapshot of the stored big-cluster list taken before any change; it is reused later
       		// for the remote step.
       		String[] bigClusterNodeList = this.getBigClusterNodeList();
       		// The custom branch runs only when the option is set and NODES_TO_SET was supplied.
       		if(OiixInstallUtil.isOptionSet("oracle.installer.setCustomNodelist") && nodesToSet != null)
       		{
       			// Replaces CLUSTER_NODES in the context, so the later read of that variable and
       			// the remote command both use the replacement list.
       			if(this.getClusterListForUpdateEx() != null)
            	{
            			oContext.setVarValue("CLUSTER_NODES",this.getClusterListForUpdateEx());
            	}
       			// In API mode with a non-empty stored list, the stored list becomes the home's
       			// big-cluster list. In every other case NODES_TO_SET is used.
       			if((!Util.isEmpty(bigClusterNodeList)) && (OiixInstallUtil.isAPIMode())) 
            	{
                     {
                     	//update with the new setCustomNodelist values
                     	homeInfo.setNodeListBigCluster(bigClusterNodeList);
                     }
           	}
       		else
       		{
               	//update with the new setCustomNodelist values
               	homeInfo.setNodeListBigCluster(nodesToSet);
       		}
       		// Takes the flag from setCRSForUpdateEx, which is false unless a caller set it.
       		homeInfo.setCRSHome(this.getCRSForUpdateEx());
       }
       boolean bSharedHome = isSharedHome(homeInfo.getLocation(), m_sLocalNode);
       updateOHProperties(homeInfo, oContext, bSharedHome, iac);

       OiiiInstallInventory instinv = iac.getInstallInventory();
       instinv.setAllCompsVect(homeInfo.getIndex(), null);
       String[] clusterNodes = (String[]) oContext.getVarValue("CLUSTER_NODES");
       // Vector form is needed for the case-insensitive membership test below.
       Vector clusterNodesVect = OiixVectorOps.strArr2Vect(clusterNodes);
                
       // Static flag, true by default; calling updateLocalInventory(false) skips both local saves.
       if(this.m_updateLocalInventory)
       {
       	if(OiixInstallUtil.isOptionSet("oracle.installer.setCustomNodelist") && nodesToSet != null)
       	{
       			// Matches the local node against the cluster nodes ignoring case; if no entry
       			// matches, the local save is skipped.
       			String localNode = computeLocalNode();
       			//save locally only if the local node is one of the cluster nodes
       			if( containsNodeIgnoreCase( clusterNodesVect, localNode ) )
       			{
       				iac.saveInstallInventory();
       			}
       	}
       	else
       	{
       				// Without the custom option, the local inventory is saved whenever the flag
       				// allows it.
       				iac.saveInstallInventory();
       	}
      }
      // Remote propagation does not depend on whether the local save happened; it runs whenever
      // the remote node list is non-empty.
      if (!Util.isEmpty(m_saRemoteNodes))
      {
        updateRemoteNodeList(oContext, homeInfo, nodesToSet, bigClusterNodeList, bSharedHome, clusterNodes);
      }
 
    }
    
    
    /**
     * Prepares the remote run: it sets up the inventory pointer, decides on GUID generation,
     * refreshes the stored big-cluster list and then builds the command.
     */
    private void updateRemoteNodeList(OiicSessionContext oContext,
                                      OiiiOracleHomeInfo homeInfo, String[] nodesToSet, String[] bigClusterNodeList,
                                      boolean bSharedHome,
                                      String[] clusterNodes)
    {
      
      String sCustomInvPtrLoc = getCustomUnixInvPtrLoc();
      // A non-blank custom pointer location is set up on the remote nodes before the command runs
      // there.
      if (!Util.isNullOrBlank(sCustomInvPtrLoc, true))
      {
      	       setupRemoteInvPtrLoc(m_saRemoteNodes, sCustomInvPtrLoc);
      }
      // GUID generation is on unless the nogenerateGUID option is set.
      boolean bGenerateGUID = !(OiixInstallUtil.isOptionSet("oracle.installer.nogenerateGUID") );
      //In shared home case GUID generation must not happen
      if (bSharedHome)
      {
          bGenerateGUID = false;
      }
     // When both lists are null, the stored big-cluster list is left as it is.
     if(nodesToSet != null || bigClusterNodeList != null)
     {
    	 	 // For example, NODES_TO_SET {n1,n2,n3} outside API mode is stored as given; in API
    	 	 // mode the earlier snapshot is stored instead.
    	 	 if((!Util.isEmpty(nodesToSet)) && (!OiixInstallUtil.isAPIMode()))
    	 	 { 
    	 	 							setBigClusterNodeList(nodesToSet);		 
    	 	 }
    	 	 else
    	 	 {
    	 	 							   setBigClusterNodeList(bigClusterNodeList);	
    	 	 }
     }
      String invLoc = (String)oContext.getVarValue("INVENTORY_LOCATION");
      clsCmdUpdateNodeList(clusterNodes, m_saRemoteNodes, m_sOracleHome, m_sOracleHomeName,
                                homeInfo.isCRSHome(), m_sLocalNode, invLoc, sCustomInvPtrLoc, bSharedHome, bGenerateGUID);
    }
    
    /**
     * Builds the remote command line from the arguments. For example, home /h, nodes {n1,n2}, no
     * custom option, no GUID and CRS false give "-updateNodeList -noClusterEnabled ORACLE_HOME=/h
     * CLUSTER_NODES=n1,n2 -nogenerateGUID  CRS=false ".
     */
    public void clsCmdUpdateNodeList(String[] nodeList, String[] nodesToRunOn,
                                     String oracleHome, String oracleHomeName,
                                     boolean bCRS, String currentNode,
                                     String invLoc, String invPtrLoc,
                                     boolean bSharedHome, boolean bGenerateGUID)
    {
     
    	  // Each call replaces the inherited m_clsRunCmd with a runner aimed at nodesToRunOn.
    	  m_clsRunCmd = new OiipgClusterRunCmd(nodesToRunOn);
        String sNodeList = OiixFunctionOps.implodeList(nodeList, ",");
        String cmd = "";
      
     	  //custom node list option
	      if(OiixInstallUtil.isOptionSet("oracle.installer.setCustomNodelist" ))	
	      {
		      			//add it with the cluster nodes and the same option, plus the nodes to set
			      		String sCLSNodeList = OiixFunctionOps.implodeList(this.getBigClusterNodeList(), ",");
	    	  				// Adds the stored big-cluster list quoted in braces, for example
	    	  				// "NODES_TO_SET={n1,n2,n3}", next to the same custom option.
	    	  				cmd = "-updateNodeList -setCustomNodelist -noClusterEnabled ORACLE_HOME=" + oracleHome +
	    	  				" CLUSTER_NODES=" + sNodeList + " \"" + "NODES_TO_SET={" + sCLSNodeList + "}\"";
	      }
		  else
      	  {
                   cmd = "-updateNodeList -noClusterEnabled ORACLE_HOME=" + oracleHome + " CLUSTER_NODES=" + sNodeList;
	      }
        
       if (!bGenerateGUID)
       {
            cmd += " -nogenerateGUID ";
       }
       // The CRS value is always appended, as CRS=true or CRS=false.
       cmd += " CRS=" + bCRS + " ";
    
       // The inherited runRemoteInvOpCmd carries out the assembled command on the given nodes.
       runRemoteInvOpCmd(cmd, nodesToRunOn, oracleHome, oracleHomeName, currentNode, invLoc, invPtrLoc, bSharedHome);
    }
    
   /**
    * When no list is held yet, the converted array is wrapped in a new Vector; otherwise the
    * converted result is assigned directly.
    */
   public void setBigClusterNodeList(final String[] bigClusterNodeList)
   {
   		if(nodeListBigCluster != null)
   		{
   			nodeListBigCluster = OiixVectorOps.strArr2Vect(bigClusterNodeList);
   		}
   		else 
   		{
      		nodeListBigCluster = new Vector<String>(OiixVectorOps.strArr2Vect(bigClusterNodeList));
      }
   }
      
   public String[] getBigClusterNodeList()
   {
          return OiixVectorOps.vect2StrArr(this.nodeListBigCluster);
   }
	 
	 //node list that replaces CLUSTER_NODES
	 public void setClusterListForUpdateEx(String[] clusterList)
	 {
	 		this.newClusterList = OiixVectorOps.strArr2Vect(clusterList);
	 }
			 
	 /**
	  * Returns null until setClusterListForUpdateEx is called, which leaves CLUSTER_NODES
	  * untouched in doOperation.
	  */
	 public String[] getClusterListForUpdateEx()
	 {
	 		if(this.newClusterList != null)
	 		{
	           return OiixVectorOps.list2StrArr(newClusterList);
	    }
	    else 
	    	  return null;
	 }
	 
	 public void setCRSForUpdateEx(boolean flag)
	 {
	 		this.isCRSEx = flag;
	 }
	 
	 public boolean getCRSForUpdateEx()
	 {
	 		return this.isCRSEx; 
	 }
	 /**
	  * Writes the static field, so the value stays in effect for the rest of the process.
	  */
	 public void updateLocalInventory ( final boolean value )	
	 {
	 		this.m_updateLocalInventory = value;
	 }

	 /**
	  * Compares entries through toString, ignoring case, and skips null entries; an empty vector
	  * gives false.
	  */
	 private static boolean containsNodeIgnoreCase(Vector nodes, String node)
	 {
	 		for (Object entry : nodes)
	 		{
	 			if (entry != null && node.equalsIgnoreCase(entry.toString()))
	 			{
	 				return true;
	 			}
	 		}
	 		return false;
	 }
}
