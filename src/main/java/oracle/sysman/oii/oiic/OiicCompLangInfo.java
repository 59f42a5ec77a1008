/*
 * Keeps a component's supported and installed languages, and picks which selected languages still
 * need to be installed.
 */
package oracle.sysman.oii.oiic;

import java.util.Vector;

/**
 * The languages of a component: those its stage supports and those installed in the home.
 */
public class OiicCompLangInfo
{
   private Vector m_vSupportedLangs;
   private Vector m_vInstalledLangs;

   public OiicCompLangInfo(Vector vSupportedLangs, Vector vInstalledLangs)
   {
      // Null lists become empty vectors, so the lookups below need no null checks.
      m_vSupportedLangs = vSupportedLangs == null ? new Vector() : vSupportedLangs;
      m_vInstalledLangs = vInstalledLangs == null ? new Vector() : vInstalledLangs;
   }

   /** Of the languages selected, those the component supports and does not have installed yet. */
   public Vector getUpgradableLanguages(Vector vSelectedLangs)
   {
      Vector v = new Vector();
      for (int i = 0; vSelectedLangs != null && i < vSelectedLangs.size(); i++)
      {
         Object lang = vSelectedLangs.elementAt(i);
         // Example: supported en, fr, de; installed en; selected fr, en, fr, ja. Only fr
         // qualifies, and the duplicate fr is skipped, so the result is fr.
         if (m_vSupportedLangs.contains(lang) && !m_vInstalledLangs.contains(lang) && !v.contains(lang))
            v.addElement(lang);
      }
      return v;
   }
}
