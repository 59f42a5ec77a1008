/*
 * Sends every debug message to the install text log at FINE level, echoes it on standard out when
 * debugging is on, and turns throwables into stack-trace text. The two flags are read from system
 * properties when the class loads, and again by initialize.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * Debug output of the packaging tool. Everything goes to the install log at
 * a fine level; when debugging is on (system property osp.debug=true or
 * oracle.installer.debug=true) it is echoed on the console as well. A throwable
 * handed to log is an error the user is to see: its message is shown on the
 * error console in any case.
 */
public class OiscuDebug
{
  /** True when debug output is on. */
  public static boolean s_debug = isSet("osp.debug") || Boolean.getBoolean("oracle.installer.debug");

  /** True when generated code is compiled with debug information. */
  private static boolean s_bCodeDebug = Boolean.getBoolean("osp.codedebug");

  /**
   * Trims the property and ignores its case, so " TRUE " counts as set.
   */
  private static boolean isSet(String sProp)
  {
    String s = System.getProperty(sProp);
    return s != null && s.trim().equalsIgnoreCase("true");
  }

  /** Reads the debug settings from the system properties again. */
  public static void initialize()
  {
    // The fields are set once when the class loads, so properties set later take effect only after
    // this call.
    s_debug = isSet("osp.debug") || Boolean.getBoolean("oracle.installer.debug");
    s_bCodeDebug = isSet("osp.codedebug");
  }

  public static boolean getCodeDebug()
  {
    return s_bCodeDebug;
  }

  public static void print(String sMsg)
  {
    // The log line is written whether or not debugging is on; only the console echo depends on
    // s_debug.
    OiiolTextLogger.appendText(sMsg, Level.FINE);
    if (s_debug)
      System.out.println(sMsg);
  }

  public static void print(Object o)
  {
    // Throwables go to log so that their stack trace is written, not just their toString.
    if (o instanceof Throwable)
      log((Throwable)o);
    else
      print(String.valueOf(o));
  }

  public static void log(String sMsg)
  {
    print(sMsg);
  }

  public static void log(Object o)
  {
    print(o);
  }

  public static void log(Throwable e)
  {
    // A null throwable is written as the text "null" and is not echoed on the error stream.
    if (e == null)
    {
      print("null");
      return;
    }
    StringWriter sw = new StringWriter();
    e.printStackTrace(new PrintWriter(sw));
    print(sw.toString());
    // With debugging off the stack trace reaches only the log, so a short text goes to standard
    // error; toString stands in when the message is null.
    if (!s_debug)
      System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
  }
}
