/*
 * Clamps a requested buffer length into the range of 1 KB to 64 KB.
 */
package oracle.sysman.oii.oiix;

/**
 * Buffer sizes for reading data of a known (or guessed) length.
 */
public class OiixOptimizer
{
   private static final int MIN_BUF = 1024;
   private static final int MAX_BUF = 64 * 1024;

   /** A buffer length for the given amount of data: at least 1 KB, at most 64 KB. */
   public static int getBufLen(int iLen)
   {
      // Examples: 100 gives 1024, 5000 gives 5000, and 1000000 gives 65536; zero and negative
      // lengths give 1024.
      if (iLen < MIN_BUF)
         return MIN_BUF;
      return Math.min(iLen, MAX_BUF);
   }
}
