/*
 * Converts between lists of Locale and bit sets in which bit i means the i-th entry of
 * getLanguages(). Each conversion calls getLanguages() again, so both directions rely on that
 * order staying fixed. Languages are matched with Locale.equals.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.util.BitSet;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * The languages a component can be made in. Sets of languages are kept as
 * bit sets, one bit per language in the order of getLanguages().
 */
public class OiscsLanguage
{
  public static final Locale ENGLISH = OiixLanguage.ENGLISH;

  /** All languages, in a fixed order. */
  public static Locale[] getLanguages()
  {
    return OiixLanguage.getLanguages();
  }

  /**
   * Searches the array one entry at a time with equals and returns -1 when the locale is not
   * listed.
   */
  private static int indexOf(Locale l, Locale[] aLangs)
  {
    for (int i = 0; i < aLangs.length; i++)
      if (aLangs[i].equals(l))
        return i;
    return -1;
  }

  public static BitSet getBitSetFromLanguagesVector(Vector vLangs)
  {
    BitSet bs = new BitSet();
    Locale[] aLangs = getLanguages();
    // A null vector gives an empty set. Locales missing from getLanguages() are skipped, and a
    // duplicate only sets the same bit again.
    for (int i = 0; vLangs != null && i < vLangs.size(); i++)
    {
      int j = indexOf((Locale)vLangs.elementAt(i), aLangs);
      if (j >= 0)
        bs.set(j);
    }
    return bs;
  }

  public static BitSet getBitSetFromLanguagesVector(OiscuUniqueVector uvLangs)
  {
    return getBitSetFromLanguagesVector(uvLangs == null ? null : uvLangs.toVector());
  }

  /** The languages of the bit set as a unique list of Locale. */
  public static OiscuUniqueVector getLanguagesVectorFromBitSet(BitSet bs)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector("java.util.Locale");
    Locale[] aLangs = getLanguages();
    // Walks the set bits in rising order and stops at the first bit beyond the language array. For
    // example, bits {0, 2} give languages 0 and 2 in that order. A null set gives an empty list.
    for (int i = bs == null ? -1 : bs.nextSetBit(0); i >= 0 && i < aLangs.length; i = bs.nextSetBit(i + 1))
    {
      try
      {
        uv.addElement(aLangs[i]);
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    return uv;
  }
}
