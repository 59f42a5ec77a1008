/*
 * Stores serialized action log entries in a file made of blocks; each block is a fixed 110-byte
 * header followed by the bytes of one Java object stream. The headers are loaded into
 * m_blockHeaders when the file is opened, and they drive both reading and writing. Reading moves a
 * cursor (m_blockIndex, m_entryIndex) forward or backward, and a new ObjectInputStream is built
 * whenever the cursor enters another block. Writing appends to the last block, puts only the newly
 * serialized bytes on disk and rewrites that block's header after each entry. terminateLog,
 * reverseLog and compactLog rebuild the file through a ".tmp" sibling and then reload the headers.
 */
package oracle.sysman.oii.oiio.oiiol;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiiolInstallLog implements OiiolLogManipulator
{

	// instance of the logger class
	private static final Logger _logger = Logger.getLogger(OiiolInstallLog.class.getName());
	
  // Size of the header for each block of entries in the logfile
  private static final int BLOCK_HEADER_SIZE = 110;

  // Number of entries in each block
  static final int NUM_BLOCK_ENTRIES = 25;

  // Maximum size for each block in the logfile
  static final int SAFE_BLOCK_SIZE = 10240;

  // The m_raf variable stores the reference to the logfile
   private RandomAccessFile  m_raf;

   /**
    * One header per block, in file order; the position in this vector is what m_blockIndex holds,
    * and each header supplies the block's global start index, entry count, byte length and file
    * position.
    */
   private Vector         m_blockHeaders = null;

  // Current read position in the logfile

   private int             m_blockIndex = -1;
   /**
    * Global entry number across the whole log, not relative to a block; -1 means no entry has been
    * read yet, and subtracting the block's getStartIndex() gives the position inside the block.
    */
   private int             m_entryIndex = -1;

   /**
    * Native-form path; the rebuild methods also derive their temporary file name from it by adding
    * ".tmp".
    */
   private String          m_logLoc;

  // Variables used to store class objects which help in reading/writing the logfile

   private ObjectInputStream   m_ois;

   /**
    * Filled only by reverse reading, with every entry of the current block, so that backward steps
    * inside one block can index into it instead of rereading the forward-only stream.
    */
   private Vector   m_currentBlockEntries;

   /**
    * Holds the whole object stream of the block being written, and m_oos serializes into it; both
    * are replaced when a new block gets its first entry.
    */
   private ByteArrayOutputStream m_baos;
   private ObjectOutputStream    m_oos;

   /**
    * Number of bytes of m_baos already on disk for the current block. For example, if the stream
    * header plus the first entry come to 300 bytes and the second entry grows the stream to 520,
    * then 220 bytes are written at offset filePos + 110 + 300.
    */
   private int             m_oldStreamSize;

  //
  // public OiiolInstallLog(String logLoc) throws IOException
  // Description: Opens the logfile for reading and writing and stores its
  // name.
  // Accepts: It accepts the name of the logfile as the parameter.
  // Returns: None.
  // Throws: An IOException if the logfile cannot be opened or read.
  // 
  public OiiolInstallLog(String logLoc) throws IOException
  {
    // Opening in "rw" mode creates the file if it does not exist, so a new path starts with no
    // block headers.
    m_logLoc = OiixPathOps.getNativeForm(logLoc);
 
    // Open the logfile for reading and writing binary data
    m_raf = new RandomAccessFile(m_logLoc, "rw");
    
    // Initialize all the header blocks for this logfile
    readBlockHeaders();  
  }

  // 
  // public String getLogFileName()
  // Description: This method returns the name of the logfile.
  // Accepts: None.
  // Returns: It returns the name of the logfile.
  // Throws: None.
  //
  @Override
  public String getLogFileName()
  {
    return m_logLoc;
  }
  
  // 
  // private void readBlockHeaders() throws IOException
  // Description: This method reads the block header information from the 
  // logfile on disk and stores it in m_blockHeaders.
  // Accepts: None.
  // Returns: None.
  // Throws: An IOException.
  //
	private void readBlockHeaders() throws IOException
    {
		long curFilePos = 0;
  	    OiLogBlockHeader lh;

  	    m_blockHeaders = new Vector();

  	    byte headerBuf[] = new byte[BLOCK_HEADER_SIZE];
		m_raf.seek(curFilePos);

        // Walks the chain of headers: each header gives its data length, so the next header sits
        // at the current position + 110 + length. For example, a header at 0 with length 4000 puts
        // the next one at 4110. The loop stops as soon as a full 110-byte header cannot be read.
        while (m_raf.read(headerBuf) == BLOCK_HEADER_SIZE) {
      	    lh = new OiLogBlockHeader(headerBuf);
      	    m_blockHeaders.addElement(lh);
            curFilePos += BLOCK_HEADER_SIZE + lh.getBlockLength();
			m_raf.seek(curFilePos);
        }
    }
  // public boolean isReversed()
  // Description: This method returns the state of the reverse bit stored in
  // the first block header of the logfile.
  // Accepts: None.
  // Returns: true if the logfile is marked as reversed.
  // Throws: None.
  //
    public boolean isReversed()
    {
		boolean rev = false;
		// An empty log has no header to carry the flag, so it reports false.
		if (m_blockHeaders.size() > 0)
		    rev = ((OiLogBlockHeader)m_blockHeaders.firstElement()).isReversed();

        return rev;
	}

  // public void setReversed(boolean rev) throws IOException
  // Description: This method is used to set or reset the reverse bit in the
  // logfile based on the value passed to it. It throws an IOException if the
  // writing functions inside OiLogBlockHeader.writeHeader() finds the file 
  // inaccessible.
  // Accepts: A reverse byte to represent the order of entries in the logfile.
  // Returns: None.
  // Throws: This method throws an IOException.
  //
	public void setReversed(boolean rev) throws IOException 
    {        
        // Only the first header carries the reverse flag, and writeHeader stores it back into the
        // file straight away; with no headers the call does nothing.
        if (m_blockHeaders.size() > 0) {
			OiLogBlockHeader   firstHeader;

            firstHeader = (OiLogBlockHeader)m_blockHeaders.firstElement();
      	    firstHeader.setReversed(rev);
			firstHeader.writeHeader(m_raf);
        }
	}

  // private void closeInputStream() throws IOException
  // Description: It closes the input stream to the log and sets it to null.
  // Accepts: None. 
  // Returns: None.
  // Throws: This function throws an IOException.
  //  
    private void closeInputStream() throws IOException
    {
	   if (m_ois != null) {
		   m_ois.close();
		   m_ois = null;
	   }
	}

  // public void openRead() throws IOException
  // Description: This method resets the read position and closes the input
  // stream. If the raf is closed, this method opens it.
  // Accepts: None.
  // Returns: None.
  // Throws: An IOException.
  //
	public void openRead() throws IOException
    {  
        // Both indexes are reset to -1, so forward reading starts at block 0 and reverse reading
        // starts at the last block.
        m_blockIndex = -1;
        m_entryIndex = -1;

        closeInputStream();

		// close() sets m_raf to null, for example when an enumerator runs out of entries, so
		// reading again reopens the file and reloads the headers.
		if (m_raf == null) {
			m_raf = new RandomAccessFile(m_logLoc, "rw");
			readBlockHeaders();
		}
    }

  // public boolean hasMoreEntries()
  // Description: This method uses the current values of m_blockIndex and
  // m_entryIndex to check for the presense of any yet unread elements in the 
  // logfile. It checks the value of the context varable against the value 
  // obtained by a call to firstEntryAfter() method.
  // Accepts: None.
  // Returns: A boolean value to represent if there are any further log
  // entries in the logfile.
  // Throws: None.
  //
  public boolean hasMoreEntries()
  {
    int numHeaders = m_blockHeaders.size();
    // Runs the same scan as nextEntry but does not move the cursor, so it can be called any number
    // of times before each read.
    int startBlockIndex = (m_blockIndex != -1) ? m_blockIndex : 0;
    boolean moreEntries = false;

    // Check each file block beyond the block containing current index
    // for another entry
    for (int i = startBlockIndex; i < numHeaders; i++) {
      OiLogBlockHeader lh = (OiLogBlockHeader)m_blockHeaders.elementAt(i);

      // Relative index of the current entry within this block
      int firstInd;
      // For blocks after the cursor's block, the cursor's global index is below their start, so
      // the search starts from -1, before the block's first entry. For example, with blocks
      // starting at 0 and 25 and the cursor at 24, block 0 is searched after 24 and block 1 from
      // -1.
      if (m_entryIndex < lh.getStartIndex())
        firstInd = -1;        // Start before the first entry in the block
      else
        firstInd = m_entryIndex - lh.getStartIndex();

      _logger.finest("In hasMoreEntries: firstInd="+firstInd);
      firstInd = lh.firstEntryAfter(firstInd);
      // A result of -1 is taken to mean that block has no eligible entry, so the scan moves on to
      // the next block.
      if (firstInd != -1) {
        moreEntries = true;
        break;
      }
    }

    return moreEntries;
  }

  // public boolean hasMoreEntriesReverse()
  // Description: This method uses the current values of m_blockIndex and
  // m_entryIndex to check for the presense of any yet unread elements in the 
  // logfile. It checks the value of the context varable against the value 
  // obtained by a call to firstEntryBefore() method.
  // Accepts: None.
  // Returns: A boolean value to represent if there are any further log
  // entries in the logfile.
  // Throws: None.
  //
  public boolean hasMoreEntriesReverse()
  {
    int numHeaders = m_blockHeaders.size();
    int startBlockIndex;
    boolean moreEntries = false;

    if (m_blockIndex != -1)
      startBlockIndex = m_blockIndex;
    else {
      // Start from the last block
      startBlockIndex = numHeaders-1;
    }

    // Check each file block before the block containing current index
    // for another entry
    for (int i = startBlockIndex; i >= 0; i--) {
      OiLogBlockHeader lh = (OiLogBlockHeader)m_blockHeaders.elementAt(i);

      // Relative index of the current entry within this block
      int firstInd;
      // With no cursor yet, the block's entry count is passed as the position just past its last
      // entry. For blocks before the cursor's block, the relative value is not less than that
      // block's entry count, so the whole block is searched.
      if (m_entryIndex == -1)
        firstInd = lh.getNumEntries();
      else
        firstInd = m_entryIndex - lh.getStartIndex();

      _logger.finest("In hasMoreEntries: firstInd="+firstInd);
      firstInd = lh.firstEntryBefore(firstInd);
      if (firstInd != -1) {
        moreEntries = true;
        break;
      }
    }

    return moreEntries;
  }

    public OiiolActionLogEntry getNextEntry() {

		OiiolActionLogEntry logEntry = null; 

		// Any exception is logged at finest level and turned into a null result, so callers cannot
		// tell a read failure from the end of the log.
		try {
			logEntry = nextEntry(); 
		} catch (Exception e) {
			_logger.finest(StringUtil.getStackTrace(e));
		}

		return logEntry;
    } 

  // OiiolActionLogEntry  public nextEntry()
  // Description: If there are any more elements to be read from the log file, 
  // this method moves the cursor to the next position and returns the
  // logEntry stored there. It accesses the log file one block at a time
  // using a separate object stream for each block.
  // Accepts: None.
  // Returns: The log entry at the new cursor position, or null if there
  // is none.
  // Throws: An IOException and a ClassNotFoundException.
  //  

    public OiiolActionLogEntry  nextEntry()
      throws IOException,
             ClassNotFoundException
    {
      int         firstInd;
	  OiLogBlockHeader  lh   = null;
      int i;

      // Keep a copy of the old data from the object
      int numHeaders = m_blockHeaders.size();
      // The old cursor is kept so the method can tell whether it entered a new block, and how many
      // objects to skip in a stream it keeps open.
      int oldBlockIndex = m_blockIndex;
      int oldEntryIndex = m_entryIndex;

      // On the first call oldBlockIndex stays -1, so the move to block 0 counts as entering a new
      // block and a stream is opened for it.
      if (m_blockIndex == -1)   // This is the first time this is being invoked
        m_blockIndex = 0;       // Start at the beginning

      // Check each file block beyond the block containing current index
      // for another entry
      for (i = m_blockIndex; i < numHeaders; i++) {
        lh = (OiLogBlockHeader)m_blockHeaders.elementAt(i);

        // Relative index of the current entry within this block
        if (m_entryIndex < lh.getStartIndex())
          firstInd = -1;        // Start before the first entry in the block
        else
          firstInd = m_entryIndex - lh.getStartIndex();

        _logger.finest("In nextEntry: firstInd="+firstInd);
        firstInd = lh.firstEntryAfter(firstInd);
        if (firstInd != -1) {
          m_blockIndex = i;
          m_entryIndex = lh.getStartIndex() + firstInd;
          break;
        }
      }

      OiiolActionLogEntry logEntry = null;
      if (m_entryIndex != -1) {
        // Check to see if we have moved to a different block and
        // open the input stream for it
        if (m_blockIndex > oldBlockIndex) {
          lh = (OiLogBlockHeader)m_blockHeaders.elementAt(m_blockIndex);
          initBlockInputStream(lh);
        }

        // Skip all the virtual positions in the underlying stream
        int startSkipIndex;
        // Object streams cannot seek to an entry, so the entries between the reads are
        // deserialized and thrown away. For example, going from entry 3 to entry 6 in one block
        // skips 4 and 5; entering a block that starts at 25 with target 27 skips 25 and 26.
        if ((oldEntryIndex == -1) || (m_blockIndex > oldBlockIndex))
          startSkipIndex = lh.getStartIndex();
        else
          startSkipIndex = oldEntryIndex + 1;
        int skipEntries = m_entryIndex - startSkipIndex;
        for (i = 0; i < skipEntries; i++)
          m_ois.readObject();
        logEntry = (OiiolActionLogEntry)m_ois.readObject();
        _logger.finest("In nextEntry :: " + logEntry.toString());
      }

      return logEntry;
    }

  // LogEntry  nextEntryReverse
  // Description: If there are any more elements to be read from the log file, 
  // this method moves the cursor to the previous position and returns the
  // LogEntry stored there.
  // Accepts: None.
  // Returns: The log entry at the new cursor position, or null if there
  // is none.
  // Throws: An IOException and a ClassNotFoundException.
  //  

    public OiiolActionLogEntry  nextEntryReverse()
      throws IOException,
             ClassNotFoundException
    {
      int         firstInd;
	  OiLogBlockHeader  lh   = null;

      // Keep a copy of the old data from the object
      int numHeaders = m_blockHeaders.size();
      int oldBlockIndex = m_blockIndex;
      int oldEntryIndex = m_entryIndex;

      int         i;

      if (m_blockIndex == -1) {
        // Start from the last block
        m_blockIndex = numHeaders-1;
      }

      // Check each block below the current block for previous entry
      for (i = m_blockIndex; i >= 0; i--) {
        lh = (OiLogBlockHeader)m_blockHeaders.elementAt(i);

        // Relative index of the current entry within this block
        if (m_entryIndex == -1)
          firstInd = lh.getNumEntries();        // Start after the last entry in the block
        else
          firstInd = m_entryIndex - lh.getStartIndex();

        _logger.finest("In nextEntry: firstInd="+firstInd);
        firstInd = lh.firstEntryBefore(firstInd);
        if (firstInd != -1) {
          m_blockIndex = i;
          m_entryIndex = lh.getStartIndex() + firstInd;
          break;
        }
      }

	  OiiolActionLogEntry logEntry = null;
      if (m_entryIndex != -1) {
        // Check to see if we need to open m_ois and load
        // m_currentBlockEntries
        if ((m_blockIndex < oldBlockIndex) || (oldBlockIndex == -1)) {
          lh = (OiLogBlockHeader)m_blockHeaders.elementAt(m_blockIndex);
          initBlockInputStream(lh);
          readBlockEntries(lh);
        }

		// lh is the header of the block the cursor landed in, either from the scan or from the
		// reload above, so this gives the entry's position within m_currentBlockEntries.
		int relIndex = m_entryIndex - lh.getStartIndex();
        logEntry = (OiiolActionLogEntry)m_currentBlockEntries.
          elementAt(relIndex);
      }

      return logEntry;
    }

    // Initialize the m_currentBlockEntries vector for this block
    // m_ois needs to have been properly initialized for this to work
    private void readBlockEntries(OiLogBlockHeader lh)
      throws IOException,
             ClassNotFoundException
    {
      // Requires m_ois to be positioned at the start of the block; it reads exactly
      // getNumEntries() objects, leaving the stream at the block's end.
      int nEntries = lh.getNumEntries();

      // Store the refererences to these entries
      m_currentBlockEntries = new Vector(nEntries);
      for (int i = 0; i < nEntries; i++) {
        OiiolActionLogEntry oEntry = (OiiolActionLogEntry)m_ois.readObject();
        m_currentBlockEntries.addElement(oEntry);
      }
    }

    private void  initBlockInputStream(OiLogBlockHeader lh) throws IOException
    {
      // Close the earlier stream if it had been opened
      closeInputStream();

      // Read the whole block following its header into memory
      int blockSize = lh.getBlockLength();
      // The data starts right after the block's header.
      long filePos = lh.getFilePos() + BLOCK_HEADER_SIZE;

      _logger.finest("In initBlockInputStream, filePos = " + filePos);
      byte byteArray[] = new byte[blockSize];
      m_raf.seek(filePos);
      // Every block was written by its own ObjectOutputStream, so its bytes form a complete
      // stream, and the ObjectInputStream constructor below reads that stream's header.
      m_raf.read(byteArray);

      // Construct the ObjectInputStream used to read the current block
      // of entries in the logfile from disk
      ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
      m_ois = new ObjectInputStream(bais);
    }

	private void closeOutputStream() throws IOException 
      {      
           // m_oos is closed before m_baos; only m_oos is set to null, and addEntry later replaces
           // both when a block receives its first entry.
           if (m_oos != null) {
         	 m_oos.close();
         	 m_baos.close();
         	 m_oos = null;
           }
      }
    // public void startWrite() throws IOException 
    // Description: This is used to initialize parameters for writing to the logfile.
    // Accepts: None.
    // Returns: None.
    // Throws: It can throw an IOException
    //
	@Override
	public void startWrite() throws IOException 
    {
		// close() sets m_raf to null, so writing after a close reopens the file and reloads the
		// headers.
		if (m_raf == null) {
			m_raf = new RandomAccessFile(m_logLoc, "rw");
        	readBlockHeaders();
		}

        int numHeaders = m_blockHeaders.size();

        long filePos = 0;
        int startIndex = 0;
        // The new header is placed right after the last block's data and continues its numbering.
        // For example, a last block starting at 25 with 10 entries, at position 10000 with length
        // 3000, gives a new header with start 35 at position 13110.
        if (numHeaders > 0) {
          OiLogBlockHeader lh = (OiLogBlockHeader)m_blockHeaders.lastElement();
          startIndex = lh.getStartIndex() + lh.getNumEntries();
          filePos = lh.getFilePos() + BLOCK_HEADER_SIZE + lh.getBlockLength();
        }
        // An empty block is added even when the last block is not full, because a closed object
        // stream cannot be continued; nothing is written to disk until addEntry calls writeHeader.
        OiLogBlockHeader newHeader = new OiLogBlockHeader(startIndex, filePos);
        m_blockHeaders.addElement(newHeader);

		closeOutputStream();
    }
	// public void close() throws IOException 
    // Description: This is used to close all the streams and the logfile
    // Accepts: None.
    // Returns: None.
    // Throws: It can throw an IOException
    //
	@Override
	public void close() throws IOException {
		// m_raf is set to null so that openRead or startWrite reopen the file later.
		closeInputStream();
		closeOutputStream();

		if (m_raf != null) {
			m_raf.close();
			m_raf = null;
		}
	}

	public void writeEntry(OiiolActionLogEntry oEntry) throws IOException {
		addEntry(oEntry);
	}

  // public void addEntry(OiiolActionLogEntry logEntry) throws IOException
  // Description: It stores the logentry passed into it to the logfile on
  // disk. It starts a new block if the last block is full.
  // Accepts: An logentry object to the logfile.
  // Returns: None.
  // Throws: An IOException.
  //
	@Override
	public void addEntry(OiiolActionLogEntry logEntry) throws IOException {

      // Requires startWrite to have added at least one header; Vector.lastElement throws
      // NoSuchElementException on an empty vector.
      _logger.finest("In addEntry :: " + logEntry.toString());

      // Find the header for the last block
	  OiLogBlockHeader lh = (OiLogBlockHeader)m_blockHeaders.lastElement();
      if (lh.isFull()) {
        // Close the old streams in case they were allocated
        closeOutputStream();

        // Create a new header for subsequent entries
        int startIndex = lh.getStartIndex() + lh.getNumEntries();
        long filePos = lh.getFilePos() + BLOCK_HEADER_SIZE + lh.getBlockLength();
        OiLogBlockHeader newHeader = new OiLogBlockHeader(startIndex, filePos);
        m_blockHeaders.addElement(newHeader);
        lh = newHeader;
      }

	   // If we are at the first entry in a block, allocate all streaming objects
	   if (lh.getNumEntries() == 0) {
	 	   m_baos = new ByteArrayOutputStream();
	 	   m_oos = new ObjectOutputStream(m_baos);
	 	   m_oldStreamSize = 0;  // Start writing out at the beginning
	   }

	   // Write the stream to the list prior to increasing block size counter
	   m_oos.writeObject(logEntry);
	   byte byteArray[] = m_baos.toByteArray();
	   int newSize = byteArray.length;
	   // For the first entry of a block, extraSize also counts the object stream header, because
	   // m_oldStreamSize starts at 0.
	   int extraSize = newSize - m_oldStreamSize;

      // If the write fails, validate the disk space once and retry
      boolean bSpaceChecked = false;

    while (true) {  
      // The seek is repeated on each pass so a retry writes at the same offset after the
      // disk-space check.
      m_raf.seek(lh.getFilePos() + BLOCK_HEADER_SIZE + m_oldStreamSize);
  		try {
  			m_raf.write(byteArray, m_oldStreamSize, extraSize);
  			break;
  		} catch (IOException e) {
        // Disk space is checked only after the first failure; a second failure rethrows it, and a
        // cancel during the check is turned into an IOException with the same message.
        if (bSpaceChecked)
          throw e;
  		  try {
  		    OiixFileOps.validateDiskSpace(extraSize, m_logLoc, false);
          bSpaceChecked = true;
  		  } catch (OiifbCancelException ie) {
  		    throw new IOException(ie.getMessage());
  		  }
  	  }
  	}

	   // Update the number of entries and bytes for this header
	   // and store back to the stream
	   lh.addEntry(extraSize);
	   lh.writeHeader(m_raf);
	   m_oldStreamSize = newSize;
       byteArray = null;
    }

	@Override
	public void markCurrentEntry() throws IOException {
       // Does nothing until a read has set the cursor; otherwise it marks the entry's relative
       // slot in its block header and stores the header right away, and reverseLog later drops
       // marked entries.
       if (m_entryIndex != -1) {
         // Read the header
         OiLogBlockHeader lh = (OiLogBlockHeader)m_blockHeaders.
           elementAt(m_blockIndex);
         int relIndex = m_entryIndex - lh.getStartIndex();
         lh.markEntry(relIndex);
         lh.writeHeader(m_raf);
       }
    }

  // public void terminateLog() throws IOException, ClassNotFoundException
  // Description: This method creates a new log file to truncate the existing
  // logfile at the current position. It uses the context variables
  // m_blockIndex and m_entryIndex during its operation. Since it needs to
  // open a new log file, it uses a different output stream reference to access
  // the file being created.
  // Accepts: None.
  // Returns: None.
  // Throws: An IOException and an ClassNotFoundException.
  //
    public void terminateLog()
      throws IOException,
             ClassNotFoundException
    {
      // Keeps only the entries before the cursor and drops the current entry and everything after
      // it; with no cursor it does nothing.
      if (m_entryIndex == -1)
        return;

      // Read the block at the context variable position
      OiLogBlockHeader  lh;
      lh = (OiLogBlockHeader)m_blockHeaders.elementAt(m_blockIndex);

      // The block is read through m_raf, so this must happen before m_raf is closed below.
      initBlockInputStream(lh);

      // Close this stream
      m_raf.close();

      // Create the strean to the temporary output
      String tempLoc = m_logLoc + ".tmp";
      FileOutputStream fos = new FileOutputStream(tempLoc);

      // Create the stream to the old logfile
      FileInputStream fis = new FileInputStream(m_logLoc);

      // Copy the part of the old file before the current block to the new file
      long numBytes, readBytesTotal;
      int bufSize, readBytes;
      // Everything before the current block's header is copied byte for byte.
      numBytes = lh.getFilePos();
	  _logger.finest("In terminateLog : direct copy of "+numBytes+" bytes");

      bufSize = 512;
      // A prefix shorter than 512 bytes shrinks the buffer to its size, for example 100 gives 100;
      // a prefix of 0 keeps 512 and the copy loop does not run.
      if (numBytes < bufSize && numBytes > 0)
        bufSize = (int)numBytes;
      readBytesTotal = 0;

      BufferedOutputStream bos = new BufferedOutputStream(fos, bufSize);
      byte buf[] = new byte[bufSize];

      while (readBytesTotal < numBytes) {
        readBytes = fis.read(buf, 0, bufSize);
        if (readBytes == -1)    // We have reached the end of the file
          break;
        bos.write(buf, 0, readBytes);
        readBytesTotal += readBytes;
      }

      // The file ended before the whole prefix could be copied.
      if (readBytesTotal < numBytes)
        throw new IOException(OiixResourceBundle.getString("S_XCPT_UNEXPECTED_EOF"));

      bos.flush();

      // Number of entries of the current block kept before the current entry
      int numLastBlockEntries = m_entryIndex - lh.getStartIndex();
	  _logger.finest("In terminateLog : number of lastBlocEntries "+numLastBlockEntries);

      if (numLastBlockEntries > 0) {
        // Read the last lastBlockEntries and write to temporary list
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
        // m_ois was positioned at the block start by initBlockInputStream, so the first
        // numLastBlockEntries objects are the ones kept.
        for (int i = 0; i < numLastBlockEntries; i++) {
          OiiolActionLogEntry logEntry = 
            (OiiolActionLogEntry)m_ois.readObject();
	       oos.writeObject(logEntry);
        }

	    oos.flush();
	    byte byteArray[] = baos.toByteArray();

        // Create a new block header to store at this position
        OiLogBlockHeader newHeader = new OiLogBlockHeader(lh.getStartIndex(), 
          lh.getFilePos());
	    // The whole stream length goes to the first addEntry and 0 to each of the others, so the
	    // block length equals the rewritten stream and the entry count equals the number of kept
	    // entries. Marks from the old header are not carried over.
	    newHeader.addEntry(byteArray.length);
	    for (int i = 1; i < numLastBlockEntries; i++)
	    	newHeader.addEntry(0);
        
        byte[] headerByteArray = newHeader.toByteArray();
        
        // Write out the block header
        bos.write(headerByteArray);
        
        // Write additional bytes if block header array is less than BLOCK_HEADER_SIZE bytes
        int spaceBytes = BLOCK_HEADER_SIZE - headerByteArray.length;
        for (int i = 0; i < spaceBytes; i++) {
        	bos.write(0);
        }
        
        // Write out the actual data array
        bos.write(byteArray);
        
        bos.flush();
      }

      fis.close();
      fos.close();

      // Close the InputObjectStream if it had been allocated
      closeInputStream();

      // Replace the logfile with the temporary file
      deleteAndRename(tempLoc);

      // Reinitialize the OiiolInstallLog object
	  m_raf = new RandomAccessFile(m_logLoc, "rw");
      readBlockHeaders();
    }

  // reverseLog
  // Description: This method effects a reversal of the contents of the log
  // file in relation to their current order on disk by using a temporary 
  // logfile. Marked entries are dropped.
  // Accepts: No arguments.
  // Returns: None.
  // Throws: Throws an IOException and a ClassNotFoundException.
  //

   public void reverseLog() 
      throws IOException,
             ClassNotFoundException
   {
      // Create a new logfile 
      String tempLoc = m_logLoc + ".tmp";
   	  // Opening the temporary path in "rw" mode creates it, and startWrite adds its first header.
   	  OiiolInstallLog tmpLog = new OiiolInstallLog(tempLoc);
      tmpLog.startWrite();

	  // Close any open iterators
	  closeInputStream();

      int numHeaders = m_blockHeaders.size();
      // Blocks are visited from last to first and the entries of each block are written backwards,
      // so the whole order is reversed; marked entries are left out.
      for (int blockIndex = numHeaders-1; blockIndex >= 0; blockIndex--) {
        Vector blockEntries = new Vector();
        OiLogBlockHeader lh = 
          (OiLogBlockHeader)m_blockHeaders.elementAt(blockIndex);
          initBlockInputStream(lh);
          // Read the entries of this block
          int numBlockEntries = lh.getNumEntries();
          for (int i = 0; i < numBlockEntries; i++) {
            OiiolActionLogEntry logEntry = (OiiolActionLogEntry)m_ois.readObject();
            _logger.finest("In reverseLog : read this entry " + logEntry.toString());
            // Skip entries that are marked
            if (!lh.isEntryMarked(i))
              blockEntries.addElement(logEntry);
          }
          // Write them out in reverse order
          for (int i = blockEntries.size()-1; i >= 0; i--) {
             OiiolActionLogEntry logEntry = (OiiolActionLogEntry)blockEntries.elementAt(i);
             _logger.finest("In reverseLog : wrote this entry " + logEntry.toString());
             tmpLog.addEntry(logEntry);
         }
      }
      // The flag is flipped on the new file's first header, which startWrite always created.
      tmpLog.setReversed(!isReversed());
      tmpLog.close();
        
      // Replace the logfile with the temporary file
      m_raf.close();
      deleteAndRename(tempLoc);
	  m_raf = new RandomAccessFile(m_logLoc, "rw");
      readBlockHeaders();
    }
  

  // compactLog
  // Description: This method creates a new temporary logfile and copies over
  // the entries returned by nextEntry() into that logfile. Then it 
  // deletes the old logfile and renames the new one to the name of the old
  // logfile.
  // Accepts: None.
  // Returns: None. 
  // Throws: Throws an IOException and a ClassNotFoundException.
  //
    public void compactLog()
      throws IOException,
             ClassNotFoundException
    {
      // Create a new logfile 
      String tempLoc = m_logLoc + ".tmp";
      // Entries are copied in the order nextEntry returns them into a new file with fresh headers,
      // so no marks are written to the copy.
      OiiolInstallLog tmpLog = new OiiolInstallLog(tempLoc);
      tmpLog.startWrite();

      // Open this logfile for reading
      openRead();

      while (hasMoreEntries())
         tmpLog.addEntry(nextEntry());

        tmpLog.close();

      // Replace the logfile with the temporary file
      m_raf.close();
      deleteAndRename(tempLoc);
	  // Reopen the log
	  m_raf = new RandomAccessFile(m_logLoc, "rw");
      readBlockHeaders();
   }

  // private void deleteAndRename(String tempLoc)
  // Description: This method deletes an existing logfile and renames a 
  // temporary logfile to the name of the deleted logfile
  // Accepts: Name of the temporary logfile
  // Returns: None.
  // Throws: None.
  //
   private void deleteAndRename(String tempLoc) 
   {
      File oldLogFile = new File(m_logLoc);
      File newLogFile = new File(tempLoc);
      // The result of delete is ignored; only a failed rename is reported, as an unchecked
      // RuntimeException.
      oldLogFile.delete();
      if (!newLogFile.renameTo(oldLogFile))
        throw new RuntimeException("Unable to rename " + tempLoc + " to " + m_logLoc);
   }

   @Override
   public Enumeration getEntries() throws IOException {
       // getEntries and getEntriesForInstall both read forward; only getEntriesForDeinstall reads
       // in reverse.
       return new OiiolLogEnumerator(this, false);
   }

   @Override
   public Enumeration getEntriesForInstall() throws IOException {
       return new OiiolLogEnumerator(this, false);
   }

   @Override
   public Enumeration getEntriesForDeinstall() throws IOException {
       return new OiiolLogEnumerator(this, true);
   }

    public static void main(String[] args) {

        String usageStr =
            "Usage : OiiolInstallLog <logFileName> <outdir>";
		// Too few arguments print the usage line and exit with status 0.
		if (args.length < 2) {
			System.err.println(usageStr);
			System.exit(0);
		}
		String sLogFile = args[0];
		String sOutputDir = args[1];

        //Test a sequence of Reversal Operations
		try {

			OiixPathOps.getNativeForm(sLogFile);
			OiiolInstallLog installLog = new OiiolInstallLog(sLogFile);
			// The first pass makes sure the log is reversed, writes each entry's action and
			// library to "refFile" in forward order, and then reverses the log again.
			if(!installLog.isReversed())
					installLog.reverseLog();					
			installLog.openRead();			
			String destFile = OiixPathOps.getNativeForm(sOutputDir + "/refFile");
			FileWriter refFileWriter = new FileWriter(destFile);
			PrintWriter pRefFile = new PrintWriter(refFileWriter);
			int index = 0;
			while(installLog.hasMoreEntries()){ 
					OiiolActionLogEntry oEntry = installLog.getNextEntry();
					String actionName = oEntry.getActionName();
					OiiiLibraryID libID = oEntry.getLibraryID();
					oEntry.getInputs();
					pRefFile.println("Action: "+(index+1)+" "+actionName + " Library : "+libID.getName()+" "+libID.getVersion());
					index++;
			}
			pRefFile.close();
			refFileWriter.close();
			installLog.reverseLog(); 
		} catch (Exception e) {
				_logger.finest(StringUtil.getStackTrace(e));
		}
		 
        //Test the reverse Iterator 
		try {
			OiixPathOps.getNativeForm(sLogFile);
			// The second pass lists entries to "outFile" using the reverse cursor.
			OiiolInstallLog installLog = new OiiolInstallLog(sLogFile);
			installLog.openRead();			
			String destFile = OiixPathOps.getNativeForm(sOutputDir + "/outFile");
			FileWriter refFileWriter = new FileWriter(destFile);
			PrintWriter pRefFile = new PrintWriter(refFileWriter);
			int index = 0;
			while(installLog.hasMoreEntriesReverse()){ 
					OiiolActionLogEntry oEntry = installLog.nextEntryReverse();
					String actionName = oEntry.getActionName();
					OiiiLibraryID libID = oEntry.getLibraryID();
					oEntry.getInputs();
					pRefFile.println("Action: "+(index+1)+" "+actionName + " Library : "+libID.getName()+" "+libID.getVersion());
					index++;
			}
			pRefFile.close();
			refFileWriter.close();
		} catch (Exception e) {
				_logger.finest(StringUtil.getStackTrace(e));
			}
	}

	private static OiiolActionLogEntry createTestEntry(int i)
    {
      // Create a logEntry
      Vector plats = new Vector();
	  plats.addElement("NT");
	  OiiiLibraryID lid = new OiiiLibraryID("a1", new OiiiVersion("0.0"), plats, new OiiiVersion("0.0"));
	  Vector inputs = new Vector();
      int numInputs = (int)(Math.random()*4)+1;
      System.out.println("Adding "+numInputs+" inputs");
      for (int j = 0; j < numInputs; j++)
          inputs.addElement(new Integer(i));
	  return new OiiolActionLogEntry(lid, "action1", inputs, new Vector(), new Vector());
    }

    /**
     * Each enumerator drives the cursor of the log it was given, so two enumerators over the same
     * log interfere with each other; the constructor's openRead resets that cursor.
     */
    class OiiolLogEnumerator implements Enumeration {
        private OiiolInstallLog m_installLog;
        private  boolean m_bReverse;

        public OiiolLogEnumerator(
            OiiolInstallLog     installLog,
            boolean             bReverse)
            throws IOException
        {
            m_installLog = installLog;
            m_bReverse = bReverse;
            m_installLog.openRead();
        }

        @Override
        public boolean hasMoreElements()
        {
            boolean bMoreElements = false;
            if (m_bReverse)
                bMoreElements = m_installLog.hasMoreEntriesReverse();
            else
                bMoreElements = m_installLog.hasMoreEntries();
            try {
                // The log is closed once no entries remain; a later openRead or startWrite reopens
                // it.
                if (!bMoreElements)
                    m_installLog.close();
            }
            catch (IOException ioe) {
            	  _logger.finest(StringUtil.getStackTrace(ioe));
            }

            return bMoreElements;
        }

        @Override
        public Object nextElement()
        {
            Object elem = null;

            // Read failures are logged at finest level and returned as a null element.
            try {
                if (m_bReverse)
                    elem = m_installLog.nextEntryReverse();
                else
                    elem = m_installLog.nextEntry();
            }
            catch (IOException ioe) {
            	  _logger.finest(StringUtil.getStackTrace(ioe));
            }
            catch (ClassNotFoundException clsEx) {
            	  _logger.finest(StringUtil.getStackTrace(clsEx));
            }

            return elem;
        }
    }
}
