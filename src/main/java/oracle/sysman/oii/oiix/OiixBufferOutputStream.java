/*
 * Collects written bytes in memory, as its superclass does, and returns them as one string.
 */
package oracle.sysman.oii.oiix;

import java.io.ByteArrayOutputStream;

/**
 * Keeps what is written to it, to be read back as text.
 */
public class OiixBufferOutputStream extends ByteArrayOutputStream
{
   public OiixBufferOutputStream()
   {
      super();
   }

   /** What was written, as text in the platform's encoding. */
   public synchronized String getContents()
   {
      return toString();
   }
}
