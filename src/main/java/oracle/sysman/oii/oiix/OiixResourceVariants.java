/*
 * Builds the ordered list of resource-name suffixes for one or more locales. LinkedHashSet keeps
 * insertion order and drops repeats, and "" is always added last so the base resource is tried
 * after every translation.
 */
package oracle.sysman.oii.oiix;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The name suffixes under which translated resources are looked for, most specific first:
 * "_fr_CA", "_fr", then "" for the base (English) resource.
 */
public class OiixResourceVariants
{
   /** Suffixes for the current default locale. */
   public static Set<String> genResourceVariants()
   {
      Set<String> set = new LinkedHashSet<String>();
      addVariants(set, Locale.getDefault());
      set.add("");
      return set;
   }

   /** Suffixes for all the locales, each once; "" comes last. */
   public static String[] genResourceVariants(Locale[] locales)
   {
      Set<String> set = new LinkedHashSet<String>();
      for (int i = 0; locales != null && i < locales.length; i++)
         addVariants(set, locales[i]);
      set.add("");
      return set.toArray(new String[set.size()]);
   }

   private static void addVariants(Set<String> set, Locale l)
   {
      // A locale with no language adds nothing, leaving only "".
      if (l == null || l.getLanguage().length() == 0)
         return;
      // The variant is used only together with a country. Locale fr_CA with variant X adds
      // "_fr_CA_X", "_fr_CA", then "_fr".
      if (l.getCountry().length() > 0)
      {
         if (l.getVariant().length() > 0)
            set.add("_" + l.getLanguage() + "_" + l.getCountry() + "_" + l.getVariant());
         set.add("_" + l.getLanguage() + "_" + l.getCountry());
      }
      set.add("_" + l.getLanguage());
   }
}
