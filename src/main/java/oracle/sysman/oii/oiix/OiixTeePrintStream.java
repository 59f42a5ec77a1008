/*
 * Copies everything printed on one stream into a second stream, and can set that up for the
 * process's standard output and error. Each write goes first to the wrapped stream through
 * PrintStream and then to the second stream. A failure on the second stream does not throw; it
 * only sets the error flag that checkError reports. tee stores the file names in static fields,
 * and the two getters read them back.
 */
package oracle.sysman.oii.oiix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A print stream that writes to two streams. tee() makes System.out and System.err also write to
 * files, whose places are then given by getOutFileLoc and getErrFileLoc.
 */
public class OiixTeePrintStream extends PrintStream
{
   /**
    * Set by tee only for a stream it replaced; a later tee call overwrites it with the newer file
    * name.
    */
   private static String s_sOutFileLoc;
   private static String s_sErrFileLoc;

   private OutputStream m_second;

   public OiixTeePrintStream(OutputStream first, OutputStream second)
   {
      super(first, true);
      m_second = second;
   }

   public void write(int b)
   {
      super.write(b);
      try
      {
         m_second.write(b);
      }
      catch (IOException e)
      {
         setError();
      }
   }

   public void write(byte[] buf, int iOff, int iLen)
   {
      super.write(buf, iOff, iLen);
      try
      {
         m_second.write(buf, iOff, iLen);
         // Array writes flush the second stream at once, so a buffered second stream holds nothing
         // back after each of them.
         m_second.flush();
      }
      catch (IOException e)
      {
         setError();
      }
   }

   public void close()
   {
      super.close();
      try
      {
         m_second.close();
      }
      catch (IOException e)
      {
         setError();
      }
   }

   /** Copies System.out to sOutFile and System.err to sErrFile (a null file is not copied). */
   public static synchronized void tee(String sOutFile, String sErrFile) throws IOException
   {
      if (sOutFile != null)
      {
         // The current System.out becomes the first stream, so a second tee call wraps the earlier
         // tee and both files keep receiving output. The file is opened in append mode, so earlier
         // content stays. If the file cannot be opened, System.out is left unchanged, but an out
         // file set up just before stays in place.
         System.setOut(new OiixTeePrintStream(System.out, new FileOutputStream(sOutFile, true)));
         s_sOutFileLoc = sOutFile;
      }
      if (sErrFile != null)
      {
         System.setErr(new OiixTeePrintStream(System.err, new FileOutputStream(sErrFile, true)));
         s_sErrFileLoc = sErrFile;
      }
   }

   /** The file System.out is copied to, or null. */
   public static String getOutFileLoc()
   {
      return s_sOutFileLoc;
   }

   /** The file System.err is copied to, or null. */
   public static String getErrFileLoc()
   {
      return s_sErrFileLoc;
   }
}
