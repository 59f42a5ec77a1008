// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil
{
  /** Copies the whole input stream to the output stream; returns the number of bytes. */
  public static long copy(InputStream in, OutputStream out) throws IOException
  {
    byte[] buf = new byte[8192];
    long total = 0;
    int n;
    while ((n = in.read(buf)) > 0)
    {
      out.write(buf, 0, n);
      total += n;
    }
    out.flush();
    return total;
  }
}
