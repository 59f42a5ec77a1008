package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;

/**
 * The jar modifiers shared by a staging: one per jar. A state set on the pool is set on every
 * modifier in it, and on modifiers added later while the pool is open.
 */
public class OiixJarModifierPool
{
   private static OiixJarModifierPool s_pool;

   private Hashtable m_modifiers = new Hashtable();
   private int m_iState = 0;

   public static synchronized OiixJarModifierPool getJarModifierPool()
   {
      if (s_pool == null)
         s_pool = new OiixJarModifierPool();
      return s_pool;
   }

   private static String key(String sJar)
   {
      return OiixPathOps.getUnexpandedCanonicalPath(OiixPathOps.getNativeForm(sJar));
   }

   /** The modifier of the jar, made when the pool has none (the jar need not exist yet). */
   public synchronized OiixJarModifier get(String sJar) throws IOException
   {
      String sKey = key(sJar);
      OiixJarModifier jm = (OiixJarModifier)m_modifiers.get(sKey);
      if (jm == null)
      {
         jm = new OiixJarModifier(sKey);
         if (m_iState == OiixJarModifier.OPEN)
            setState(jm, OiixJarModifier.OPEN);
         m_modifiers.put(sKey, jm);
      }
      return jm;
   }

   public synchronized boolean containsJar(String sJar)
   {
      return m_modifiers.containsKey(key(sJar));
   }

   public synchronized Enumeration getJarModifiers()
   {
      return m_modifiers.elements();
   }

   /** Sets the state on every modifier (see OiixJarModifier). */
   public synchronized void setState(int iState) throws IOException
   {
      m_iState = iState;
      for (Enumeration e = m_modifiers.elements(); e.hasMoreElements(); )
         setState((OiixJarModifier)e.nextElement(), iState);
   }

   private static void setState(OiixJarModifier jm, int iState) throws IOException
   {
      try
      {
         jm.setState(iState);
      }
      catch (OiifbCancelException e)
      {
         throw new IOException(e.getMessage(), e);
      }
   }

   /** Forgets all modifiers. */
   public synchronized void clearPool()
   {
      m_modifiers.clear();
      m_iState = 0;
   }
}
