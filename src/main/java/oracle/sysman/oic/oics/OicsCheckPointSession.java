package oracle.sysman.oic.oics;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFunctionOps;

/**  The class which implements the checkpoint users interface.This is the object which inturns handles
*  the functions for the checkpoint system.
*  In the  contructor the checkPointXMLLoc(which stores the checkpoint file) is passed and the 
*  same is set to the member in this class. If the file exists, it is read and its checkpoints
*  are stored in the list checkPoints.
*  <br>
*  A HashMap for failed checkpoints is also maintained and this map will contain the failed checkpoint file and 
*  its list of nodes.
*  method setNodeList(String listOfNodes) sets the comma separated list of nodes
*  to which the checkpoint files are transferred when the session is closed.
*  The registerFaultInjectionFile method reads a properties file containing the 
*  faults to inject into the checkpoint session.
*/

public class OicsCheckPointSession implements OicsICheckPointSession{
	
    private static final Logger	_logger			= Logger.getLogger(OicsCheckPointSession.class.getName());
	
	/** This stores the checkpoint file location.
	*/
	public String checkPointXMLLoc = null;
	
	 /**
      * The checkPoints are stored here as individual objects of {@link OicsICheckPoint} class.
      */
	public Vector<OicsICheckPoint> checkPoints = null;
	
	/**
	 * Filled by the constructor and by getAllFailedCheckPoints. Entries are only added, so a
	 * checkpoint stays here after its state moves away from 2.
	 */
	private Vector<OicsICheckPoint> failedCheckPoints = null;
	
	/**
	 * Keyed by checkpoint file location; holds this session's file once it has a failed checkpoint.
	 */
	private HashMap<String,String[]> failedCheckpointFiles=null;
	
	private HashMap<String,String> faultInjectionCheckPointsList=null;
	
	private String[] nodeList=null;
	
    /**
     * The index session this session belongs to, whose index file is written on save and close.
     */
    private OicsCheckPointIndexSession oicsIndexSess;
	
	/** Constructor
	 * @param checkPointXMLLoc location of the checkpoint file
	 */
	public OicsCheckPointSession (String checkPointXMLLoc) {
		OicsCheckPointUtil	util = new OicsCheckPointUtil();
		if(util.fileExists(checkPointXMLLoc))
		{
			this.checkPointXMLLoc = checkPointXMLLoc;
			OicsCheckPointReader checkpointReader = new OicsCheckPointReader(checkPointXMLLoc);
			try {
				// A failed build is only logged, and the session then works with whatever the
				// reader's list already holds.
				checkpointReader.buildCheckpoint();
			} catch (OicsCheckPointException e) {
					_logger.info("Checkpoint:"+e.getMessage());
			}
			// OicsCheckPointReader.checkPoints is static but restarted by each new reader, so this
			// copy holds the checkpoints of this file only.
			if(OicsCheckPointReader.checkPoints!=null)
			{
				checkPoints = new Vector<OicsICheckPoint>(OicsCheckPointReader.checkPoints);
				Iterator itr=null;
				OicsICheckPoint oics=null;
				boolean fileSet=true;
				if(checkPoints!=null)
				{
					itr = checkPoints.iterator();
					while(itr.hasNext())
					{
						oics = (OicsICheckPoint) itr.next();
						// state 2 marks a failed checkpoint
						if(oics.getCheckPointState()==2)
						{
							if(failedCheckPoints==null)
							{
								failedCheckPoints = new Vector<OicsICheckPoint>();
							}
							
							// The file is recorded once, at its first failed checkpoint. nodeList
							// has not been set during construction, so the stored node array is
							// null.
							if(fileSet)
							{
								if(failedCheckpointFiles==null)
								{
									failedCheckpointFiles = new HashMap<String,String[]>();
								}
								failedCheckpointFiles.put(checkPointXMLLoc, nodeList);
								fileSet =false;
							}
							failedCheckPoints.add(oics);
						}
					}
				}
			}
		}
		else
		{
			// checkPoints stays null until addCheckPoint runs. saveCheckPointSession and
			// closeCheckPointSession treat null as an empty list.
			this.checkPointXMLLoc = checkPointXMLLoc;	
			_logger.info("Checkpoint:checkpointfile :"+checkPointXMLLoc + " not found,creating one for this session");
		}

	} 
	
	@Override
	public void saveCheckPointSession() throws OicsCheckPointException
	{
		// A null checkPoints counts as empty. Each non-null entry triggers a write of the whole
		// list, and with no non-null entry nothing is written.
		int size = (checkPoints == null) ? 0 : checkPoints.size();
		for( int l=0; l < size; l++)
		{
			if( checkPoints.get(l) != null )
			{
				OicsCheckPointWriter checkPointWriter = new OicsCheckPointWriter(checkPointXMLLoc);
					try {
						checkPointWriter.updateObjects(checkPoints);
					} catch (OicsCheckPointException e) {
						_logger.info("Checkpoint:"+e.getMessage());
						throw e;
					}
			}
			
		}
		//Write the index file.
		try {
			// The index file is written by the writer's constructor, and the object itself is not
			// used afterwards.
			@SuppressWarnings("unused")
			OicsCheckPointIndexWriter indexWriter = new OicsCheckPointIndexWriter(getIndexSessionObject());
		}catch (OicsCheckPointException e) {
			_logger.info("Checkpoint:"+e.getMessage());
			throw e;
		}
		_logger.info("Checkpoint:Index file written and updated");
	}
	
	
	@Override
	public void closeCheckPointSession() throws OicsCheckPointException
	{
		OicsCheckPointUtil	util = new OicsCheckPointUtil();
		try {
			@SuppressWarnings("unused")
			OicsCheckPointIndexWriter indexWriter = new OicsCheckPointIndexWriter(getIndexSessionObject());
		}catch (OicsCheckPointException e) {
			_logger.info("Checkpoint:"+e.getMessage());
		}
		
		// POSTCOMMIT faults are checked after the index write and before the transfer, and
		// POSTTRANSFER faults after the transfer.
		testForFaultOccurrence("POSTCOMMIT");
		
		try {
			util.transferFileToNodes(getNodeList(), checkPointXMLLoc,getIndexSessionObject());
		}catch (OicsCheckPointException e) {
			_logger.info("Checkpoint:"+e.getMessage());
		}
		
		testForFaultOccurrence("POSTTRANSFER");
	}
	
	
	/**
	 * Will get the checkPoint from the internal list of checkpoints.
	 * @param checkPointName	The name of the step to look for.
	 * @return                  OicsICheckPoint object
	 */
	@Override
	@SuppressWarnings("unchecked")
	public OicsICheckPoint getCheckPoint( String checkPointName )
	{
		int sizeofList=-1;
		OicsICheckPoint obj;
		if(checkPoints!=null)
		{
			sizeofList = checkPoints.size();
			for( int k=0;k < sizeofList; k++  )
			{
				obj = checkPoints.get(k);
				// Names match case-insensitively, and the first match wins.
				if(obj.getCheckPointName().equalsIgnoreCase(checkPointName))
				{
					return obj;//the requested checkpoint found.
				}
			}
			return null; //No checkpoint found of this name.
		}
		else
		{
			return null; //No checkpoint found of this name.
		}
	}

	
	
	@Override
	@SuppressWarnings("unchecked")
	public void addCheckPoint(OicsICheckPoint checkPoint)
	{
		
		// BEFORE faults are checked ahead of the insertion and POST faults after it, both only
		// when a fault map exists.
		if(getFaultMap()!=null)
		{
			if(checkPoint!=null)
			{
				OicsCheckPointFaultInjectionDesign oicsFault = new OicsCheckPointFaultInjectionDesign();
				oicsFault.checkFaultInjectionScenario(checkPoint, getFaultMap(),"BEFORE");
			}
		}
		// A null checkPoint is still stored, and the fault checks skip it.
		if( checkPoints == null ){
			checkPoints = new Vector<OicsICheckPoint>();
			checkPoints.add(checkPoint);
		}
		else 
		{
			// An existing checkpoint is replaced with the latest object at the same position.
			if ( checkPoints.contains(checkPoint) ){
				int indexOfCheckPoint = checkPoints.indexOf( checkPoint );
				checkPoints.removeElementAt(indexOfCheckPoint);
				checkPoints.add(indexOfCheckPoint, checkPoint);
			}	
			else{
				checkPoints.add(checkPoint);
			}	
		}
		if(getFaultMap()!=null)
		{
			if(checkPoint!=null)
			{
				OicsCheckPointFaultInjectionDesign oicsFault = new OicsCheckPointFaultInjectionDesign();
				oicsFault.checkFaultInjectionScenario(checkPoint, getFaultMap(),"POST");
			}
		}
		

	}
	
	
	@Override
	public List<OicsICheckPoint> getAllCheckPoints()
	{
		return checkPoints;
	}

	@Override
	@SuppressWarnings({ "unchecked", "unused" })
	public List<OicsICheckPoint> getAllFailedCheckPoints()
	{

		if (checkPoints != null)
		{
			Iterator itr = checkPoints.iterator();
			OicsICheckPoint oics = null;
			while (itr.hasNext()) 
			{
				oics = (OicsICheckPoint) itr.next();
				if (oics.getCheckPointState() == 2) 
				{
					if (failedCheckPoints == null) 
					{
						failedCheckPoints = new Vector<OicsICheckPoint>();
					}
					if (!failedCheckPoints.contains(oics))
					{
						failedCheckPoints.add(oics);
					}
				}
			}
			
		}

		// Returns null rather than an empty list when nothing has failed.
		if (failedCheckPoints != null && failedCheckPoints.size() > 0) 
		{
			_logger.info("Checkpoint:Failed Checkpoint found returning it for getAllFailedCheckPoints.");
			return failedCheckPoints;
		} 
		else 
		{
			return null;
		}
	}

	
	@Override
	public OicsICheckPoint getLastFailedCheckPoint()
	{
		List<?> l = getAllFailedCheckPoints();
		OicsICheckPoint c=null;
		Iterator i;
		if(l!=null)
		{
			i = l.iterator();
			// Returns the first entry of the failed list, which is the earliest one recorded.
			if(i.hasNext())
			{
				_logger.info("Checkpoint:Failed Checkpoint found returning it for getLastFailedCheckPoint.");
				c = (OicsICheckPoint) i.next();
				return c;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	
	@Override
	public String[] getNodeList() 
	{
		if(nodeList!=null)
		{
			return nodeList;
		}
		return null;
	}

	
	
	public void setNodeList(String listOfNodes) 
	{
		if(listOfNodes!=null)
		{
			// A null argument leaves the current node list unchanged.
			nodeList = OiixFunctionOps.explodeString(listOfNodes,",");
		}
	}
	
	public HashMap<String,String[]> getFailedCheckPointFiles() 
	{
		return failedCheckpointFiles;
	}
	
	public void setIndexSessionObject(OicsCheckPointIndexSession oicsIndexSessref)
	{
		oicsIndexSess = oicsIndexSessref;
	}
	
	private OicsCheckPointIndexSession getIndexSessionObject()
	{
		return oicsIndexSess;
	}
	
	@Override
	public void registerFaultInjectionFile(String faultInjectionFileName) throws OicsCheckPointException
	{
		OicsCheckPointUtil	util = new OicsCheckPointUtil();
		if(util.fileExists(faultInjectionFileName))
		{
			Properties	prop = new Properties();	
			try (FileInputStream faultInput = new FileInputStream(faultInjectionFileName)) {
				prop.load(faultInput);
			} catch (IOException io) {
				_logger.info("Checkpoint:"+io.getMessage());
				throw new OicsCheckPointException(io.getMessage());
			}
			OicsCheckPointFaultInjectionDesign oicsFault = new OicsCheckPointFaultInjectionDesign();
			HashMap<String,String> setOfValsFromPropFile = new HashMap<String,String>(oicsFault.HashMapFromPropFile(prop));
			// Replaces the whole fault map, discarding faults added earlier through registerFault.
			// A missing file keeps the current map.
			faultInjectionCheckPointsList = new HashMap<String,String>(setOfValsFromPropFile);
		}
		else
		{
			_logger.info("Checkpoint:File:"+faultInjectionFileName + " not found,not setting faults hashmap.");
		}
		
	}
	
	@Override
	public void registerFault(String checkPointName,int FaultToOccurAt)
	{
		OicsCheckPointFaultInjectionDesign oicsFault = new OicsCheckPointFaultInjectionDesign();
		String faultAt = oicsFault.getStringEquivalent(FaultToOccurAt);
		
		if(faultInjectionCheckPointsList!=null)
		{
			// Only one fault point is kept per checkpoint name, and a new registration overwrites
			// the old one.
			faultInjectionCheckPointsList.put(checkPointName, faultAt);
		}
		else 
		{
			faultInjectionCheckPointsList = new HashMap<String,String>();
			faultInjectionCheckPointsList.put(checkPointName, faultAt);
		}
	}
	
	@Override
	public HashMap<String,String> getFaultMap()
	{
		if(faultInjectionCheckPointsList!=null)
		{
			return faultInjectionCheckPointsList;
		}
		return null;
	}
	
	/**
	 * Checks every checkpoint of this session against the registered faults for the given state,
	 * used by {@link OicsCheckPointSession#closeCheckPointSession()}.
	 */
	private void testForFaultOccurrence(String state)
	{
		 OicsICheckPoint oicsChkPoint=null;
		 // A null checkPoints counts as empty.
		 int count_checkpoints = (checkPoints == null) ? 0 : checkPoints.size();
		
		 for(int i=0; i < count_checkpoints; i++) //Size obtained from the checkPoints object.
		 {
			 oicsChkPoint=null;
			 
			 if( checkPoints.get(i) != null) //Checking for the existence of a checkpoint.
			 {
				 oicsChkPoint = checkPoints.get(i);
				 if(getFaultMap()!=null)
				 {
					if(oicsChkPoint!=null)
					{
						OicsCheckPointFaultInjectionDesign oicsFault = new OicsCheckPointFaultInjectionDesign();
						oicsFault.checkFaultInjectionScenario(oicsChkPoint, getFaultMap(),state);
					}
				}
			 }
		 }
	}

	
	
}
