/*
 * Keeps one progress-message listener per log channel in a static array shared by all callers;
 * setting a listener replaces the earlier one.
 */
package oracle.sysman.ois.oisc.oiscx;

import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessageAdapter;

/**
 * Where the text readers send their log output, per channel.
 */
public class OiscxLogUtil
{
  /** The channel of the log file. */
  public static final int LOG_FILE = 0;

  /**
   * One slot, so only LOG_FILE (0) is an index that does not throw ArrayIndexOutOfBoundsException.
   */
  private static final OiscuProgressMessageAdapter[] s_aoListeners = new OiscuProgressMessageAdapter[1];

  public static synchronized void setMessageListener(int iChannel, OiscuProgressMessageAdapter oListener)
  {
    s_aoListeners[iChannel] = oListener;
  }
}
