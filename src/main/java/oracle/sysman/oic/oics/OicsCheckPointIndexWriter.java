/*
 * Writes a component's checkpoint index, oracleBase/checkpoints/<component>/index.xml, from an
 * OicsCheckPointIndexSession, doing all the work in the constructor. updateObjects writes a UTF-8
 * file with an XML directive, a standard header and an INDEX element. generateCheckPointIndexNode
 * fills that element with one CHECKPOINT_SESSION for each non-null entry in the session vector.
 * Each entry becomes a PROPERTY_LIST holding its file location with a SUCCESS or FAIL status and,
 * when it has nodes, a NODE_LIST property. The index session is held in a static field that each
 * construction overwrites.
 */
package oracle.sysman.oic.oics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

public class OicsCheckPointIndexWriter
{
	private static final Logger _logger = Logger.getLogger(OicsCheckPointIndexWriter.class.getName());
	private static  OicsCheckPointIndexSession oicsIndexSess = null;
	public OicsCheckPointIndexWriter(OicsCheckPointIndexSession oicsIndexSessObj) throws OicsCheckPointException
	{
		oicsIndexSess = oicsIndexSessObj;
		try
		{
			// Open, write and close failures are rethrown as OicsCheckPointException.
			updateObjects();
		}
		catch (IOException io)
		{
			_logger.info("Checkpoint:" + io.getMessage());
			throw new OicsCheckPointException(io.getMessage());
		}

	}

	/**
	 * Does nothing when the session or its vector is null, so no file is created or removed.
	 * Otherwise it creates a missing parent directory, then opens the file, truncating any earlier
	 * index.
	 */
	private void updateObjects() throws IOException, OicsCheckPointException
	{
		if (oicsIndexSess != null)
		{
			if(oicsIndexSess.checkPointSessions!= null)
			{
				String oracleBase = oicsIndexSess.oracleBase;
				String component = oicsIndexSess.component;
				String fileName = OiixPathOps.concatPath(oracleBase, "checkpoints");
				fileName = OiixPathOps.concatPath(fileName, component);
				fileName = OiixPathOps.concatPath(fileName, "index.xml");
				File oOutputFile = new File(fileName);
				File oOutputDir = oOutputFile.getParentFile();

				if (!oOutputDir.exists())
				{
					OiixFileOps.mkdirs(oOutputDir);
				}
				FileOutputStream fWriter = new FileOutputStream(fileName);
				OutputStreamWriter oWriter = new OutputStreamWriter(fWriter, "UTF-8");
				BufferedWriter bWriter = new BufferedWriter(oWriter);
				PrintWriter pWriter = new PrintWriter(bWriter);
				pWriter.println(OixsXMLOps.createXMLDirective(true));
				pWriter.println(OixsXMLOps.getStandardHeader());
				XMLElement m_elemCheckPoints = new XMLElement("INDEX");
				// With no sessions, the just-opened file, holding only the directive and header,
				// is closed and passed to removeFile instead of being kept.
				if (oicsIndexSess.checkPointSessions.size() > 0)
				{
					m_elemCheckPoints = generateCheckPointIndexNode(m_elemCheckPoints);
					m_elemCheckPoints.print(pWriter);
					try
					{
						pWriter.close();
						// PrintWriter suppresses write errors, so checkError after close is what
						// turns a failed write into an IOException, rethrown as
						// OicsCheckPointException.
						if(pWriter.checkError())
							throw new IOException("Error writing checkpoint index file " + fileName);
						bWriter.close();
						oWriter.close();
						fWriter.close();
					}
					catch (IOException e)
					{
						_logger.info("Checkpoint:" + e.getMessage());
						throw new OicsCheckPointException(e.getMessage());
					}
				}
				else
				{
					pWriter.close();
					OicsCheckPointUtil util = new OicsCheckPointUtil();
					util.removeFile(fileName);
				}

			}
		}
		else
		{
			_logger.info("Checkpoint:No Index Session Found");
		}

	}


	/**
	 * Walks the vector in order, skipping null entries; the node-list overload is used only when
	 * the session's getNodeList returns non-null.
	 */
	private XMLElement generateCheckPointIndexNode (XMLElement elemCheckPoints)
	{
		String xmlLoc = null;

		String[] nodeList = null;
		Vector m_checkPointSessions = oicsIndexSess.checkPointSessions;

		int count_checkpoints = m_checkPointSessions.size();
		//generate CheckPointSession Node
		for (int i = 0; i < count_checkpoints; i++)
		{
			OicsCheckPointSession oicsChkPointSession = null;
			nodeList = null;

			if(m_checkPointSessions.get(i)!= null)
			{
				XMLElement CHECKPOINTSESSIONElement = new XMLElement ("CHECKPOINT_SESSION");
				oicsChkPointSession =
				(OicsCheckPointSession)m_checkPointSessions.get(i);
				xmlLoc = oicsChkPointSession.checkPointXMLLoc;
				if(oicsChkPointSession.getNodeList() != null)
				{
					nodeList = oicsChkPointSession.getNodeList();
				}
				if(nodeList!= null)
				{
					CHECKPOINTSESSIONElement
					.appendChild(generatePropertiesNode(xmlLoc, nodeList,oicsChkPointSession));
				}
				else
				{
					CHECKPOINTSESSIONElement
					.appendChild(generatePropertiesNode(xmlLoc,oicsChkPointSession));
				}
				elemCheckPoints.appendChild(CHECKPOINTSESSIONElement);
			}
		}
		return elemCheckPoints;
	}

	private XMLElement generatePropertiesNode(String xmlFile,OicsCheckPointSession oicsChkPointSession)
	{
		XMLElement CHECKPOINTSESSIONElement = new XMLElement ("PROPERTY_LIST");
		XMLElement elemProperty = new XMLElement("PROPERTY");
		elemProperty.setAttribute("NAME", "CHECKPOINT_FILE_LOCATION");
		elemProperty.setAttribute("VAL",xmlFile);
		// A non-null last failed checkpoint marks the whole session FAIL; otherwise it is SUCCESS.
		if(oicsChkPointSession.getLastFailedCheckPoint()!= null)
		{
			elemProperty.setAttribute("STATUS","FAIL");
		}
		else
		{
			elemProperty.setAttribute("STATUS", "SUCCESS");
		}
		CHECKPOINTSESSIONElement.appendChild(elemProperty);
		return CHECKPOINTSESSIONElement;
	}

	/**
	 * Writes the same location property as the two-argument form, plus a NODE_LIST property.
	 */
	private XMLElement generatePropertiesNode(String xmlFile, String[] nodes,OicsCheckPointSession oicsChkPointSession)
	{
		XMLElement CHECKPOINTSESSIONElement = new XMLElement ("PROPERTY_LIST");
		XMLElement elemProperty = new XMLElement("PROPERTY");
		elemProperty.setAttribute("NAME", "CHECKPOINT_FILE_LOCATION");
		elemProperty.setAttribute("VAL",xmlFile);
		if(oicsChkPointSession.getLastFailedCheckPoint()!= null)
		{
			elemProperty.setAttribute("STATUS", "FAIL");
			_logger.info("Checkpoint:Setting status in index file as failed,as last checkpoint failed is available.");
		}
		else
		{
			elemProperty.setAttribute("STATUS", "SUCCESS");
			_logger.info("Checkpoint:Setting status in index file as passed,as no last failed checkpoint is available.");
		}
		XMLElement elemProperty1 = new XMLElement("PROPERTY");

		elemProperty1.setAttribute("NAME", "NODE_LIST");

		// TYPE follows the count: two or more nodes give STRINGLIST, one or zero give STRING,
		// while VAL always holds the nodes imploded with ','.
		if (nodes.length > 1)
		{
			elemProperty1.setAttribute("TYPE", "STRINGLIST");
		}
		else
		{
			elemProperty1.setAttribute("TYPE", "STRING");
		}
		String nodeList = OiixFunctionOps.implodeList(nodes, ",");

		elemProperty1.setAttribute("VAL",nodeList);
		CHECKPOINTSESSIONElement.appendChild(elemProperty);
		CHECKPOINTSESSIONElement.appendChild(elemProperty1);
		return CHECKPOINTSESSIONElement;

	}
}
