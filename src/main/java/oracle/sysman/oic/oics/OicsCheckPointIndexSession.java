/*
 * Tracks the checkpoint sessions of one component, whose
 * oracleBase/checkpoints/<component>/index.xml lists checkpoint files and their nodes. The
 * constructor reads that index through OicsCheckPointIndexReader and creates an
 * OicsCheckPointSession for each listed file that still exists. It links each such session back to
 * this object and gathers the node map and each session's failed files. The initCheckPointSession
 * overloads return a registered session for a location or create and register a new one, while
 * getCheckPointSession only looks up. Sessions are kept both in the per-instance
 * checkPointSessions vector, which OicsCheckPointIndexWriter walks to write the index, and in a
 * static map keyed by file location that every instance shares. closeCheckPointIndexSession reads
 * the written index's state and removes the component's checkpoint directory when that state is
 * true.
 */
package oracle.sysman.oic.oics;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;

public class OicsCheckPointIndexSession implements OicsICheckPointIndexSession
{
	private static final Logger _logger = Logger.getLogger(OicsCheckPointIndexSession.class.getName());
	public String component;
	public String oracleBase;
	/**
	 * Full native path of index.xml, set by the constructor and checked by isIndexFileExists.
	 */
	public String indexLoc;
	/**
	 * Sessions in creation order; stays null until the first session is added, and is the list the
	 * index writer serializes and removeDir receives.
	 */
	public Vector checkPointSessions = null;
	// for all the checkPointSessions objects
	private static HashMap checkPointSession_List = null;
	/**
	 * Union of the failed-file maps of the sessions loaded from the index; null when none of them
	 * reported any.
	 */
	public HashMap m_failedCheckPointFiles = null;
	/**
	 * Copy of the reader's map from checkpoint file name to node list value; null unless the
	 * reader's static map was set.
	 */
	public HashMap m_allCheckPointFiles = null;

	public OicsCheckPointIndexSession (String oracleBase, String component)
	{

		this.oracleBase = oracleBase;
		this.component = component;
		// Builds oracleBase/checkpoints/<component>/index.xml, converting to native form after
		// each join.
		String sFileName = OiixPathOps.getNativeForm(OiixPathOps.concatPath(oracleBase, "checkpoints"));
		sFileName = OiixPathOps.getNativeForm(OiixPathOps.concatPath(sFileName, component));
		sFileName = OiixPathOps.getNativeForm(OiixPathOps.concatPath(sFileName, "index.xml"));
		indexLoc = sFileName;
		if ( isIndexFileExists())
		{
			_logger.info("Checkpoint:Index file :" + sFileName + " found.");
			OicsCheckPointIndexReader chkPointIndxReader =
							new OicsCheckPointIndexReader(
									indexLoc);
			try
			{
				// A failed build is only logged; the code below still reads whatever the reader's
				// static map holds.
				chkPointIndxReader.buildIndex();
			}
			catch (OicsCheckPointException oce)
			{
				_logger.info("Checkpoint:" + oce.getMessage());
			}
			// must have been initialized if entries present.
			if ( OicsCheckPointIndexReader.m_allCheckPointFiles != null)
			{
				m_allCheckPointFiles = new HashMap();
				// Copied into a new map so later changes to the reader's static map do not alter
				// this session's entries.
				m_allCheckPointFiles.putAll(OicsCheckPointIndexReader.m_allCheckPointFiles);
				Set keySet = m_allCheckPointFiles.keySet();
				Iterator iter = keySet.iterator();
				OicsCheckPointUtil util = new OicsCheckPointUtil();
				while (iter.hasNext())
				{
					String nameOfChkPointFile = (String) iter.next();
					// Index entries whose file is gone are logged and skipped, so they get no
					// session and are left out of checkPointSessions, which the writer uses.
					if ( util.fileExists(nameOfChkPointFile))
					{
						OicsCheckPointSession oicsSession = new OicsCheckPointSession(nameOfChkPointFile);
						if(m_allCheckPointFiles.get(nameOfChkPointFile) != null)
						{
							// The string form of the map value becomes the session's node list.
							oicsSession.setNodeList(m_allCheckPointFiles.get(nameOfChkPointFile).toString());
						}

						if (checkPointSessions != null)
						{
							checkPointSessions.add(oicsSession);
						}
						else
						{
							checkPointSessions = new Vector();
							checkPointSessions.add(oicsSession);
						}
						if (checkPointSession_List != null)
						{
							// The static map is shared by all instances, so this replaces any
							// session another instance registered for the same file.
							checkPointSession_List.put(nameOfChkPointFile, oicsSession);
						}
						else
						{
							checkPointSession_List = new HashMap();
							checkPointSession_List.put(nameOfChkPointFile, oicsSession);
						}
						// This merges each session's failed files into the map, so after the loop
						// it holds the failed files of every session visited that reported any.
						if (oicsSession.getFailedCheckPointFiles() != null)
						{
							if (m_failedCheckPointFiles == null)
							{
								m_failedCheckPointFiles = new HashMap();
							}
							m_failedCheckPointFiles.putAll(oicsSession.getFailedCheckPointFiles());
						}
						// Each loaded session gets a reference to this index session, as sessions
						// made by the init methods do.
						oicsSession.setIndexSessionObject(this);
					}
					else
					{
						_logger.info("Checkpoint:Entry in index.xml for file:"+ nameOfChkPointFile + " is invalid,file does not exist");
					}
				}

			}
			else
			{
				_logger.info("Checkpoint:No checkpoint file written .");
			}
		}
		else
		{
			_logger.info("Checkpoint:Index file :" + sFileName + " not found.");
		}
	}


	/**
	 * Removes the location from the shared static map only; the session stays in
	 * checkPointSessions, so the index writer still writes it. Unknown locations and a null map
	 * are ignored.
	 */
	public void cleanCheckPointSession (String fileLoc)
	{
		if (checkPointSession_List != null)
		{
			if (checkPointSession_List.containsKey(fileLoc))
			{
				checkPointSession_List.remove(fileLoc);
			}
		}

	}


	/**
	 * Returns the session already registered for the location in the shared static map, which may
	 * belong to another instance and is then not added to this vector. Otherwise it creates a
	 * session, registers it in both collections and links it to this object. The map is created on
	 * first use.
	 */
	public OicsICheckPointSession initCheckPointSession (String checkPointFileLocation)
	{
		OicsCheckPointSession oicsSessionForInit = null;
		if (checkPointSession_List != null)
		{
			if (checkPointSession_List.get(checkPointFileLocation) != null)
			{
				return  (OicsICheckPointSession)checkPointSession_List.get(checkPointFileLocation);
			}

			else
			{
				oicsSessionForInit = new OicsCheckPointSession(checkPointFileLocation);
				oicsSessionForInit.setIndexSessionObject(this);
				checkPointSession_List.put(checkPointFileLocation, oicsSessionForInit);
				if (checkPointSessions != null)
				{
					checkPointSessions.add(oicsSessionForInit);
				}
				else
				{
					checkPointSessions = new Vector();
					checkPointSessions.add(oicsSessionForInit);
				}
				return oicsSessionForInit;
			}
		}
		if (checkPointSession_List == null)
		{
			checkPointSession_List = new HashMap();
		}
		oicsSessionForInit = new OicsCheckPointSession(checkPointFileLocation);
		checkPointSession_List.put(checkPointFileLocation, oicsSessionForInit);
		if (checkPointSessions != null)
		{
			checkPointSessions.add(oicsSessionForInit);
		}
		else
		{
			checkPointSessions = new Vector();
			checkPointSessions.add(oicsSessionForInit);
		}
		oicsSessionForInit.setIndexSessionObject(this);
		return oicsSessionForInit;
	}


	/**
	 * Same lookup as the one-argument form, but whenever nodeList is non-null it first creates the
	 * checkpoint directory on those nodes, even if the session already exists. A new session gets
	 * the nodes imploded with ','; an existing one keeps its node list.
	 */
	public OicsICheckPointSession initCheckPointSession (String checkPointFileLocation, String[] nodeList)
	{
		OicsCheckPointSession oicsSessionForInit = null;
		OicsCheckPointUtil util = new OicsCheckPointUtil();
		if(nodeList != null )
		{
			util.createDirOnNodes(oracleBase , component, nodeList);
		}
		if (checkPointSession_List != null)
		{
			if (checkPointSession_List.get(checkPointFileLocation) != null)
			{
				return  (OicsICheckPointSession)checkPointSession_List.get(checkPointFileLocation);
			}
			else
			{
				oicsSessionForInit = new OicsCheckPointSession(checkPointFileLocation);
				oicsSessionForInit.setIndexSessionObject(this);
				checkPointSession_List.put(checkPointFileLocation, oicsSessionForInit);
				if (checkPointSessions != null)
				{
					checkPointSessions.add(oicsSessionForInit);
				}
				else
				{
					checkPointSessions = new Vector();
					checkPointSessions.add(oicsSessionForInit);
				}
				if(nodeList!= null)
				{
					String listofNodes = OiixFunctionOps.implodeList(nodeList, ",");
					oicsSessionForInit.setNodeList(listofNodes);
				}
				return oicsSessionForInit;
			}
		}
		if (checkPointSession_List == null)
		{
			checkPointSession_List = new HashMap();
		}
		oicsSessionForInit = new OicsCheckPointSession(checkPointFileLocation);
		checkPointSession_List.put(checkPointFileLocation, oicsSessionForInit);
		if(nodeList!= null)
		{
			String listofNodes = OiixFunctionOps.implodeList(nodeList, ",");
			oicsSessionForInit.setNodeList(listofNodes);
		}
		if (checkPointSessions != null)
		{
			checkPointSessions.add(oicsSessionForInit);
		}
		else
		{
			checkPointSessions = new Vector();
			checkPointSessions.add(oicsSessionForInit);
		}
		oicsSessionForInit.setIndexSessionObject(this);
		return oicsSessionForInit;
	}


	/**
	 * Lookup only: returns null for an unknown location and never creates a session.
	 */
	public OicsICheckPointSession getCheckPointSession (String checkPointFileLocation)
	{

		if (checkPointSession_List != null && checkPointSession_List.get(checkPointFileLocation) != null)
		{
			return (OicsICheckPointSession)checkPointSession_List.get(checkPointFileLocation);
		}
		return null;
	}

	public boolean isIndexFileExists()
	{
		OicsCheckPointUtil util = new OicsCheckPointUtil();
		return util.fileExists(indexLoc);
	}
	
	/**
	 * Returns the live map, or null when no loaded session reported failed files; sessions added
	 * later through initCheckPointSession are not merged in.
	 */
	public HashMap getFailedCheckPointFiles()
	{
		return m_failedCheckPointFiles;
		
	}
	// Fetch all the checkpoint files and their corresponding nodes
	public HashMap getAllCheckPointFiles()
	{
		return 	m_allCheckPointFiles;	
		
	}

	/**
	 * Rebuilds the index path instead of using indexLoc so the component directory is kept for
	 * removal. If the index exists and its state reads true, the directory is removed along with
	 * the current sessions; a false state or a missing file leaves everything in place.
	 */
	public void closeCheckPointIndexSession() throws OicsCheckPointException
	{

		boolean state_indexFile = true;
		File s_IndexFile = null;
		OicsCheckPointUtil util = new OicsCheckPointUtil();

		String sIndexFileNameWritten = OiixPathOps.getNativeForm(OiixPathOps.concatPath(oracleBase, "checkpoints"));
		sIndexFileNameWritten = OiixPathOps.getNativeForm(OiixPathOps.concatPath(sIndexFileNameWritten, component));
		String componentLocation = sIndexFileNameWritten;
		sIndexFileNameWritten = OiixPathOps.getNativeForm(OiixPathOps.concatPath(sIndexFileNameWritten, "index.xml"));

		try
		{
			s_IndexFile = new File(sIndexFileNameWritten);
		}
		catch (Exception e)
		{
			_logger.info("Checkpoint:Error accessing index file");
			throw new OicsCheckPointException(e.getMessage());
		}
		if (s_IndexFile.exists())
		{
			_logger.info("Checkpoint:Index file :" + sIndexFileNameWritten + " written in this session, found.");
			OicsCheckPointIndexReaderFailedChecks chkPointIndxStatusReader =
							new OicsCheckPointIndexReaderFailedChecks(sIndexFileNameWritten);
			try
			{
				// If reading the state throws, the exception is only logged and the flag keeps its
				// true default, so the directory is still removed.
				state_indexFile = chkPointIndxStatusReader.getIndexState();
			}
			catch (OicsCheckPointException oce)
			{
				_logger.info("Checkpoint:" + oce.getMessage());
			}
			if (state_indexFile)
			{
				// remove the component's checkpoint directory once the index state allows it
				util.removeDir(componentLocation, checkPointSessions);
				return;
			}

		}
		else
		{
			_logger.info("Checkpoint:No Index File Written in this session.");
		}

	}
}
