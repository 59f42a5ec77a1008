/*
 * Converts platform lists between text and IDs: toPlatID resolves each token, and platArrToString
 * turns IDs back into blank-separated names.
 */
package oracle.sysman.oii.oiil;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Platform lists as written in XML: platform IDs or common names (platforms or groups)
 * separated by a delimiter.
 */
public class OiilXMLHelper
{
   /**
    * The platform IDs (Integer) of a list of numbers or common names. Names that are neither are
    * skipped. A null or empty list gives the default (an empty vector when that is null).
    */
   public static Vector platCommonNames2IntVector(String sPlats, String sDelim, Vector vDefault)
   {
      Vector v = new Vector();
      if (sPlats != null)
      {
         // A null delimiter means a blank. Each token is trimmed, resolved and kept once, and 0 is
         // dropped as unknown, including a literal "0". For "46 46 zz" the result holds a single
         // Integer 46, provided zz names no platform or group.
         StringTokenizer st = new StringTokenizer(sPlats, sDelim == null ? " " : sDelim);
         while (st.hasMoreTokens())
         {
            int iPlat = toPlatID(st.nextToken().trim());
            if (iPlat != 0 && !v.contains(Integer.valueOf(iPlat)))
               v.addElement(Integer.valueOf(iPlat));
         }
      }
      // The default vector itself is returned, and only when nothing was recognised.
      if (v.isEmpty() && vDefault != null)
         return vDefault;
      return v;
   }

   static int toPlatID(String sPlat)
   {
      try
      {
         // A number is taken as an ID without checking that it names a platform. Otherwise a
         // platform common name wins over a group common name, and 0 means neither matched.
         return Integer.parseInt(sPlat);
      }
      catch (NumberFormatException e)
      {
         int iPlat = OiixPlatform.getPlatformIDFromCommonName(sPlat);
         return iPlat != 0 ? iPlat : OiixPlatform.getPlatGroupIDFromCommonName(sPlat);
      }
   }

   /** The common names of the platforms, separated by blanks. */
   public static String platArrToString(int[] aiPlats)
   {
      StringBuffer sb = new StringBuffer();
      // A null array gives an empty string.
      for (int i = 0; aiPlats != null && i < aiPlats.length; i++)
      {
         if (i > 0)
            sb.append(' ');
         sb.append(OiixPlatform.getPlatformName(aiPlats[i]));
      }
      return sb.toString();
   }
}
