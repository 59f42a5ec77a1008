/*
 * Groups one session's recommended and optional configuration tools, each kept in run order.
 */
package oracle.sysman.oii.oiif.oiifb;

import java.util.Vector;

/**
 * The configuration tools of one install session: the recommended and the optional ones, in the
 * order they run.
 */
public class OiifbConfigToolInfoPerSession
{
   private Vector<OiifbConfigToolInfo> m_vRecPlugins;
   private Vector<OiifbConfigToolInfo> m_vOptPlugins;

   /** Null lists are taken as empty. */
   public OiifbConfigToolInfoPerSession(Vector<OiifbConfigToolInfo> vRecPlugins,
                                        Vector<OiifbConfigToolInfo> vOptPlugins)
   {
      // The given vectors are stored without copying, so changes the caller makes later, and
      // changes made through the getters, share one list.
      m_vRecPlugins = (vRecPlugins == null) ? new Vector<OiifbConfigToolInfo>() : vRecPlugins;
      m_vOptPlugins = (vOptPlugins == null) ? new Vector<OiifbConfigToolInfo>() : vOptPlugins;
   }

   public Vector<OiifbConfigToolInfo> getRecPluginList()
   {
      return m_vRecPlugins;
   }

   public Vector<OiifbConfigToolInfo> getOptPluginList()
   {
      return m_vOptPlugins;
   }
}
