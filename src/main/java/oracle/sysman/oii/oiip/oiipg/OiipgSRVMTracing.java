/*
 * Keeps an on/off flag and a numeric level and turns them into the level of the cluster layer's
 * logger; either setter applies both values again.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Switches the tracing of the cluster layer (package oracle.ops.mgmt) on and
 * off; its messages go to that package's logger.
 */
public class OiipgSRVMTracing
{
  private static final Logger s_clusterLogger = Logger.getLogger("oracle.ops.mgmt");

  private static boolean s_bEnabled = false;
  private static int s_iLevel = 0;

  public static synchronized void setTraceEnabled(boolean bEnabled)
  {
    s_bEnabled = bEnabled;
    apply();
  }

  /** 0 traces nothing, 1 warnings, up to 5 everything */
  public static synchronized void setTraceLevel(int iLevel)
  {
    s_iLevel = iLevel;
    apply();
  }

  private static void apply()
  {
    if (!s_bEnabled)
    {
      // A null level makes the logger inherit its parent's level again.
      s_clusterLogger.setLevel(null);
      return;
    }
    Level[] levels = {Level.OFF, Level.WARNING, Level.INFO, Level.FINE, Level.FINER, Level.FINEST};
    // The level is clamped to the table, so 3 gives FINE, 9 gives FINEST and -1 gives OFF.
    s_clusterLogger.setLevel(levels[Math.max(0, Math.min(s_iLevel, levels.length - 1))]);
  }
}
