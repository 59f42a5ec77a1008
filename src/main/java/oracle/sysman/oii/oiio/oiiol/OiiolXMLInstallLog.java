package oracle.sysman.oii.oiio.oiiol;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLElement;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 *  This class is used to manage install actions and write them to an XMLized install
 *  log.
 */
public class OiiolXMLInstallLog implements OiiolLogManipulator, OixsXMLizable
{
  /**
   * Logs the stack traces of parse and read failures at finest level; the failures are thrown to
   * the caller.
   */
  private static final Logger _logger = Logger.getLogger(OiiolXMLInstallLog.class.getName());

  /**
   *  The fully qualified name of the file that this log will be read from/written to.
   */
  String m_installLogFile;

  /** 
   *  The number of installation action records in the log.
   */
  int m_nNumberOfEntries;

  /**  
   *  The vector of installation action records.
   */
  Vector m_vActionEntries;

  /** 
   *  The XML parser.
   */
  SAXParser m_xmlParser;

  /**
   * Construct an instance with the specified log file name.
   * @param sLogFile The name of the file 
   */
  public OiiolXMLInstallLog(String sLogFile)
  {
    // Nothing is read here. The file is parsed on the first call to one of the getEntries methods.
    m_installLogFile = sLogFile;
    m_nNumberOfEntries = 0;

  }

  /**
   *  Gets the log file managed by this class.
   * @return log file
   */
  @Override
  public String getLogFileName()
  {
    return m_installLogFile;
  }

  /**
   *  Reads the action list log file, adding the entries to a vector.
   */
  private void readEntries() throws IOException
  {
    try
    {
     
      // This local parser shadows the field of the same name, so the field is never assigned.
      Parser m_xmlParser = OixsXMLOps.createSAXParser();
      OiiolInstallLogHandler handlerInstallLog = new OiiolInstallLogHandler();
      FileReader fLogReader = new FileReader(m_installLogFile);
      _logger.finest("About to parse " + m_installLogFile);
      BufferedReader bufferedLogReader = new BufferedReader(fLogReader);
      m_xmlParser.setDocumentHandler(handlerInstallLog);
      m_xmlParser.setErrorHandler(handlerInstallLog);
      m_xmlParser.parse(new InputSource(bufferedLogReader));
      bufferedLogReader.close();
      fLogReader.close();
      // Reached only after a complete parse. A SAX or I/O failure is thrown, and the entries are
      // left unread so that a later call reads the log again.
      m_vActionEntries = handlerInstallLog.getActionEntries();
      m_nNumberOfEntries = m_vActionEntries.size();
    }
    catch (SAXException sxe)
    {
    	_logger.finest(StringUtil.getStackTrace(sxe));
    	m_vActionEntries = null;
    	throw new IOException(sxe.getMessage());
    }
    catch (IOException ioe)
    {
    	_logger.finest(StringUtil.getStackTrace(ioe));
    	m_vActionEntries = null;
    	throw ioe;
    }
    

  }

  /**
   *  Return the number of entries.
   * @return the number of entries
   */
  public int getNumEntries()
  {
    // The count is set when the file is read and incremented by addEntry.
    return m_nNumberOfEntries;
  }

  /**
   * Returns an enumeration of the elements in this vector. The action entries are
   * returned in the order that the actions are recorded.
   * 
   * @return An enumeration of the entries in this vector.
   */
  @Override
  public Enumeration getEntries() throws IOException
  {
  	if (m_vActionEntries == null)
  	{
  		// A failed read throws and leaves the list unset, so a later call reads again. The list is
  		// cached: entries written later by addEntry are not added to it.
  		m_vActionEntries = new Vector(10, 10);
  		readEntries();
  	}
  	
		return m_vActionEntries.elements();
  }
  
  /**
   * Returns an enumeration of the elements in this vector capable of doing 
   * deinstall. The action entries are returned in reverse order they were recorded
   * 
   * @return An enumeration of the entries in this vector.
   */
  @Override
  public Enumeration getEntriesForDeinstall() throws IOException
  {
  	if (m_vActionEntries == null)
  	{
  		m_vActionEntries = new Vector(10, 10);
  		readEntries();
  	}
  
  	// Walks from the last entry to the first, so deinstall undoes actions in the reverse of the
  	// order they were recorded. Entries without the deinstall flag are dropped.
  	int nEntries = m_vActionEntries.size();
  	Vector vDeInstEntries = new Vector(nEntries);
  	for (int i= nEntries - 1; i >= 0; i--)
  	{
  		OiiolActionLogEntry oEntry = (OiiolActionLogEntry) m_vActionEntries.get(i);
  		if (oEntry.getDeinstallFlag())
  			vDeInstEntries.add(oEntry);
  	}
  	return vDeInstEntries.elements();
  }
  
  /**
   * Returns an enumeration of the elements in this vector capable of doing
   * install. The action entries are returned in the order they
   * exist in the Vector.
   * 
   * @return An enumeration of the entries in this vector.
   */
  @Override
  public Enumeration getEntriesForInstall() throws IOException
  {
    if (m_vActionEntries == null)
    {
      m_vActionEntries = new Vector(10, 10);
      readEntries();
    }

    int nEntries = m_vActionEntries.size();
    Vector vInstEntries = new Vector(nEntries);
    // Keeps the recorded order and drops entries without the install flag.
    for (int i = 0; i < nEntries; i++)
    {
      OiiolActionLogEntry oEntry = (OiiolActionLogEntry) m_vActionEntries.get(i);
      if (oEntry.getInstallFlag())
        vInstEntries.add(oEntry);
    }
    return vInstEntries.elements();
  }

  /**
   *  This method does nothing. It is present to conform with the interface.
   */
  @Override
  public void markCurrentEntry() throws IOException
  {
  }

  /**
   *  Starts the writing of the log file by overwriting the old log if it exists and then
   *  writes the XML header and the the starting `ACTION_LIST' tag.
   */
  @Override
  public void startWrite() throws IOException
  {
    File fLog = new File(m_installLogFile);
    String parentDir = OiixPathOps.getNativeForm(OiixPathOps.getParentDir(m_installLogFile));

    // FileWriter fails if the parent directory is missing, so the directory is created first.
    File fParentDir = new File(parentDir);
    if (!fParentDir.exists())
    {
      OiixFileOps.mkdirs(fParentDir);
    }
    // Opened without append, so any existing log is truncated. The expected order is startWrite,
    // then addEntry any number of times, then close. The file is well-formed XML only after close.
    FileWriter fileWriter = new FileWriter(fLog);
    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    PrintWriter printWriter = new PrintWriter(bufferedWriter);

    printWriter.println(OixsXMLOps.createXMLDirective(true));
    printWriter.println(OixsXMLOps.getStandardHeader());
    printWriter.println("<ACTION_LIST>");
    printWriter.close();
    bufferedWriter.close();
    fileWriter.close();
  }

  /**
   *  Ends the writing of the log file by inserting the closing `ACTION_LIST' tag.
   */
  @Override
  public void close() throws IOException
  {
    // Appends the closing tag. Calling this twice writes the tag twice.
    FileWriter fileWriter = new FileWriter(m_installLogFile, true);
    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    PrintWriter printWriter = new PrintWriter(bufferedWriter);

    printWriter.print("</ACTION_LIST>");
    printWriter.close();
    bufferedWriter.close();
    fileWriter.close();

  }

  /**
   *  Add an entry to the log by writing the action to the log file.
   * @param oEntry The installation log entry
   */
  @Override
  public void addEntry(OiiolActionLogEntry oEntry) throws IOException
  {

    writeLog(oEntry);
    m_nNumberOfEntries++;
  }

  /**
   * Write a single entry to the log. The write action entries are appended to the
   * end of the log.
   * @param oEntry Entry to be written to the log.
   */
  private void writeLog(OiiolActionLogEntry oEntry) throws IOException
  {
    // Each entry reopens the file in append mode and closes it again, so every entry is on disk as
    // soon as this returns. After a crash the file has no closing tag and fails to read back.
    FileWriter fileWriter = new FileWriter(m_installLogFile, true);
    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    PrintWriter printWriter = new PrintWriter(bufferedWriter);
    oEntry.writeXML(printWriter);
    printWriter.close();
    bufferedWriter.close();
    fileWriter.close();

  }

  /**
  * Write the log entries as XML.
  * @param writer The writer to write to.
  */
  @Override
  public void writeXML(PrintWriter writer) throws IOException
  {
    // The loop is bounded by the number of entries held in the vector.
    int nEntries = (m_vActionEntries == null) ? 0 : m_vActionEntries.size();
    for (int i = 0; i < nEntries; i++)
    {
      OiiolActionLogEntry oEntry = (OiiolActionLogEntry) m_vActionEntries.elementAt(i);
      oEntry.writeXML(writer);
    }
  }

  /**
   * Write a XML representation of the log. This method passes the creation of this 
   * representation to each of the log entries.
   * @return An XMLElement description of the log.
   */
  @Override
  public XMLElement toXML()
  {
    XMLElement xmlElement = new XMLElement("ACTION_LIST");
    // SIZE reports the number of entries actually held.
    int nEntries = (m_vActionEntries == null) ? 0 : m_vActionEntries.size();
    xmlElement.setAttribute("SIZE", new Integer(nEntries).toString());
    for (int i = 0; i < nEntries; i++)
    {
      OiiolActionLogEntry oEntry = (OiiolActionLogEntry) m_vActionEntries.elementAt(i);
      xmlElement.appendChild(oEntry.toXML());
    }
    return xmlElement;
  }

  /**
   * Reads an install log and writes its entries to an output file.
   *
   * @param args Arguments
   */
  public static void main(String[] args)
  {
    if (args.length < 1)
    {
      System.out.println("USAGE: OiiolXmlInstallLog <path to installlog.xml> [path to output file]");
      System.exit(0);
    }
    String sLogFile = args[0];
    // The default output is the input path plus ".out", so installlog.xml becomes
    // installlog.xml.out.
    String sOutFile = args[0] + ".out";
    if (args.length > 1)
      sOutFile = args[1];
    OiiolXMLInstallLog xmlInstallLog;
    try
    {
      xmlInstallLog = new OiiolXMLInstallLog(sLogFile);
      PrintWriter printWriter = new PrintWriter(new FileWriter(sOutFile));
      // The output holds only the entry elements, with no XML header and no ACTION_LIST wrapper.
      Enumeration en = xmlInstallLog.getEntries();
      while (en.hasMoreElements())
      {
        ((OiiolActionLogEntry) en.nextElement()).writeXML(printWriter);
      }
      printWriter.close();
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }

  }

}
