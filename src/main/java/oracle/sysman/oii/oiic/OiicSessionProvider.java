/*
 * Holds one process-wide session wrapper in a static field and hands out its current pull session;
 * both methods lock the class, so a reader sees the last wrapper set.
 */
package oracle.sysman.oii.oiic;

/**
 * Gives the parts of the installer the session wrapper of the running installer.
 */
public class OiicSessionProvider
{
   private static OiicSessionWrapper s_sessionProxy;

   public static synchronized void setSessionProxy(OiicSessionWrapper wrapper)
   {
      s_sessionProxy = wrapper;
   }

   /** The session now running, or null. */
   public static synchronized OiicPullSession getCurrentSession()
   {
      return s_sessionProxy == null ? null : s_sessionProxy.getCurSession();
   }
}
