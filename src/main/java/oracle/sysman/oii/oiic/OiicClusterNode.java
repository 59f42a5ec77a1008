/*
 * A cluster node identified by its name, with two settings: a local flag that only this package
 * can change, and a cluster software version that anyone can set.
 */
package oracle.sysman.oii.oiic;

/**
 * A node of the cluster the session installs on: its name, whether it is the local node and
 * the version of the cluster software found on it.
 */
public class OiicClusterNode
{
   private String m_sName;
   private boolean m_bLocal;
   private String m_sVersion;

   public OiicClusterNode(String sName)
   {
      m_sName = sName;
   }

   public String getName()
   {
      return m_sName;
   }

   public boolean isLocal()
   {
      return m_bLocal;
   }

   /**
    * Package-private, so the flag is changed through OiicClusterInstallInfo.setLocalNode.
    */
   void setLocal(boolean bLocal)
   {
      m_bLocal = bLocal;
   }

   /** Version of the cluster software on the node; null when unknown. */
   public String getVersion()
   {
      return m_sVersion;
   }

   public void setVersion(String sVersion)
   {
      m_sVersion = sVersion;
   }
}
