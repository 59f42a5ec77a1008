/*
 * Holds one process-wide record of the cluster nodes, created lazily and guarded by the class lock
 * for the static methods and by the instance lock for the node methods. Nodes are kept by name in
 * the order they were first added. Replacing the list keeps the existing node objects for names
 * that stay, so their local flag and version survive.
 */
package oracle.sysman.oii.oiic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The nodes of the cluster the running session installs on, kept once for all its steps: the
 * node selection page sets them, the later steps read them.
 */
public class OiicClusterInstallInfo
{
   private static OiicClusterInstallInfo s_info;

   private Map<String, OiicClusterNode> m_nodes;

   public static synchronized OiicClusterInstallInfo getClusterInstallInfo()
   {
      // Created on first request; after dispose, the next request starts with no nodes.
      if (s_info == null)
         s_info = new OiicClusterInstallInfo();
      return s_info;
   }

   /** Forgets the nodes (they are found again when asked for). */
   public static synchronized void dispose()
   {
      s_info = null;
   }

   /** Whether the nodes of the cluster are known. */
   public synchronized boolean isAvailable()
   {
      // An empty map counts as not available, the same as null.
      return m_nodes != null && !m_nodes.isEmpty();
   }

   /** The nodes of the cluster (null: not known). */
   public synchronized void setClusterNodes(String[] asNodes)
   {
      if (asNodes == null)
      {
         m_nodes = null;
         return;
      }
      // Example: the old nodes are a (local) and b, and the new names are b and c. The map holds b
      // then c, and b keeps the old object with its settings.
      Map<String, OiicClusterNode> old = m_nodes;
      m_nodes = new LinkedHashMap<String, OiicClusterNode>();
      addClusterNodes(asNodes);
      if (old != null)
         for (String s : m_nodes.keySet())
            if (old.containsKey(s))
               m_nodes.put(s, old.get(s));
   }

   /** Adds nodes to those known. */
   public synchronized void addClusterNodes(String[] asNodes)
   {
      if (m_nodes == null)
         m_nodes = new LinkedHashMap<String, OiicClusterNode>();
      // A null array or null names are skipped. A name already present keeps its first object and
      // position.
      for (int i = 0; asNodes != null && i < asNodes.length; i++)
         if (asNodes[i] != null && !m_nodes.containsKey(asNodes[i]))
            m_nodes.put(asNodes[i], new OiicClusterNode(asNodes[i]));
   }

   /** Marks the node (added when unknown) as the local node or not. */
   public synchronized void setLocalNode(String sNode, boolean bLocal)
   {
      // Adding first makes sure the map and the entry exist before the flag is set on it.
      addClusterNodes(new String[] { sNode });
      m_nodes.get(sNode).setLocal(bLocal);
   }

   /** The node of the name, or null. */
   public synchronized OiicClusterNode getClusterNode(String sNode)
   {
      return m_nodes == null ? null : m_nodes.get(sNode);
   }
}
