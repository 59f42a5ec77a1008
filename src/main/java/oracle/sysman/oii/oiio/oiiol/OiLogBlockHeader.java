package oracle.sysman.oii.oiio.oiiol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.BitSet;
import java.util.logging.Logger;

/**
 * Fixed-size bookkeeping for one block of log entries: how many entries it holds, how many bytes
 * they take, and which of them were undone without being rewritten. A block holds at most 25
 * entries or about 10240 bytes; see isFull.
 */
class OiLogBlockHeader
{
   /**
    * Logger
    */
   private static final Logger _logger =
      Logger.getLogger ( OiLogBlockHeader.class.getName () );

   /**
    * Number of entries in the block
    */
   private int m_numEntries;

   /**
    * Number of bytes in the block
    */
   private int m_blockLength;

   /**
    * Index of the 1st entry in the block
    */
   private int m_startIndex;

   /**
    * Position in file where this header starts
    */
   private long m_filePos;

   /**
    * Is set to true when the entry is reversed
    */
   private boolean m_reversed = false;
   
   /**
    * Bitset which keeps track of the elements those were undone without
    * actually having been rewritten
    */
   private BitSet m_undone;
   

   /**
    * Class constructor
    *
    * @param startIndex
    *           Index of the 1st element in the block
    * @param filePos
    *           File position where this block starts
    */
   OiLogBlockHeader ( int startIndex, long filePos )
   {
      m_startIndex = startIndex;
      m_numEntries = 0;
      m_blockLength = 0;
      m_reversed = false;

      m_filePos = filePos;
      // The initial size matches the 25-entry limit in isFull, so every relative index a full
      // block can use fits without the bitset growing.
      m_undone = new BitSet( 25 );
   }

   /**
    * set reversed attribute
    *
    * @param rev
    *           The value to set the reversed state to
    */
   void setReversed ( boolean rev )
   {
      m_reversed = rev;
   }

   /**
    * Query if reversed
    *
    * @return true if reversed
    */
   boolean isReversed ()
   {
      return m_reversed;
   }

   /**
    * Class constructor from byte array
    *
    * @param byteArray
    *           Block header representation stored as a byte array
    * @throws IOException
    *           Thrown when object decoding fails
    */
   OiLogBlockHeader ( byte[] byteArray )
      throws IOException
   {
      ByteArrayInputStream bais = new ByteArrayInputStream( byteArray );
      ObjectInputStream headerObjectStream = new ObjectInputStream( bais );

      // Fields are read in exactly the order toByteArray writes them. Changing either method alone
      // breaks decoding of headers already written to a file.
      m_startIndex = headerObjectStream.readInt();
      m_numEntries = headerObjectStream.readInt();
      m_blockLength = headerObjectStream.readInt();
      m_reversed = headerObjectStream.readBoolean();
      
      m_filePos = headerObjectStream.readLong();
      
      try
      {
         m_undone = (BitSet) headerObjectStream.readObject ();
      } 
      catch ( ClassNotFoundException cne )
      {
         // Wrapping keeps callers to the single IOException in the signature. Only the message is
         // carried over, not the cause.
         throw new IOException( cne.getMessage() );
      }
     
      bais.close();
   }

   /**
    * Returns a byte array which can be used to represent an instance of
    * this class.
    * 
    * @return
    *           Byte array representation of the header
    * @throws IOException
    *           Thrown when object encoding fails
    */
   byte[] toByteArray ()
      throws IOException
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream headerObjectStream = new ObjectOutputStream( baos );

      // The write order must match the byte-array constructor: start index, count, length,
      // reversed flag, file position, then the undone bitset.
      headerObjectStream.writeInt( m_startIndex );
      headerObjectStream.writeInt( m_numEntries );
      headerObjectStream.writeInt( m_blockLength );
      headerObjectStream.writeBoolean( m_reversed );
      
      headerObjectStream.writeLong( m_filePos );
  
      headerObjectStream.writeObject( m_undone );
      
      headerObjectStream.flush();
      baos.close();

      return baos.toByteArray();
   }

   /**
    * Get the start index of this header
    *
    * @return the start index of this header
    */
   int getStartIndex ()
   {
      return m_startIndex;
   }

   /**
    * Get the number of entries in this block
    *
    * @return the number of entries in this block
    */
   int getNumEntries ()
   {
      return m_numEntries;
   }

   /**
    * Get the index of the last entry in this block
    *
    * @return the index of the last entry in this block
    */
   int getLastIndex ()
   {
      // For example, start 100 with 25 entries gives 124. An empty block gives startIndex - 1.
      return m_startIndex + m_numEntries - 1;
   }

   /**
    * Get the number of bytes in this block
    *
    * @return the number of bytes in this block 
    */
   int getBlockLength ()
   {
      return m_blockLength;
   }

   /**
    * Get the file position of this block header
    *
    * @return the file position of this block header
    */
   long getFilePos ()
   {
      return m_filePos;
   }
   
   /**
    * Mark an entry in this block as undone
    *
    * @param relIndex
    *           The relative (within block) index of the element to be undone
    */
   void markEntry ( int relIndex )
   {
      m_undone.set( relIndex );
   }
   
   /**
    * Query if an entry in this block is marked as undone
    *
    * @param relIndex
    *           The relative (within block) index of the element
    * @return true if the entry is marked
    */
   boolean isEntryMarked ( int relIndex )
   {
      return m_undone.get( relIndex );
   }

   /**
    * Write this header to the file
    * 
    * @param raf 
    *           The RAF to which this BH is to be written.
    *           It is positioned at the file position of this header first.
    * @throws IOException
    *           Thrown when writing fails
    */
   void writeHeader ( RandomAccessFile raf )
      throws IOException
   {
      raf.seek( m_filePos );
      byte[] byteRep = toByteArray();
      raf.write( byteRep );
      _logger.finest("In writeHeader, filePos=" + m_filePos + ", size written = " + byteRep.length);
   }

   /**
    * Query if this header is full, given the block level limits
    *
    * @return true if the header is full
    */
   boolean isFull ()
   {
      // Either limit alone makes the block full. The byte limit is checked only before adding, so
      // the last entry can push the length past 10240.
      return ( ( m_numEntries  >= 25 ) 
            || (m_blockLength >= 10240 ) );
   }
   
   /**
    * Edit the header to reflect the addition of an entry of the
    * specified length.  Does not ensure that this entry will actually fit.
    * It should instead use the isFull method to ensure that.
    *
    * @param entryLen
    *           Lebgth of the entry being added to this header
    */
   void addEntry ( int entryLen )
   {
      // A call on a full block is ignored without error. For example, length 10000 plus a 500-byte
      // entry gives 10500, and the next call adds nothing.
      if ( !isFull() )
      {
         m_numEntries++;
         m_blockLength += entryLen;
         
         _logger.finest( m_numEntries + "th entry, " + " adds " + entryLen + " bytes" );
      }
   }
   
   /**
    * Get the (relative) position of the first valid entry after the start position
    *
    * @param startIndex
    *           The reference point
    * @return the (relative) position of the first valid entry after the start position
    */
   int firstEntryAfter ( int startIndex )
   {
      int retPos = -1;
      // Indices here are relative to the block. Passing -1 finds the first entry not undone. The
      // result is -1 when every later entry is undone.
      for ( int i = startIndex + 1; i < m_numEntries; i++ )
      {
         if ( !m_undone.get( i ) ) 
         {
            retPos = i;
            break;
         }
      }
      return retPos;
   }
   
   /**
    * Get the (relative) position of the first valid entry before the start position
    *
    * @param startIndex
    *           The reference point
    * @return the (relative) position of the first valid entry before the start position
    */
   int firstEntryBefore ( int startIndex )
   {
      int retPos = -1;
      // Passing getNumEntries() finds the last entry not undone. The result is -1 when none is
      // found.
      for ( int i = startIndex - 1; i >= 0; i-- ) 
      {
         if ( !m_undone.get( i ) )
         {
            retPos = i;
            break;
         }
      }
      return retPos;
   }
}
