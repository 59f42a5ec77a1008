/*
 * Answers disk space queries from a table of sizes keyed by language set, platform set and
 * destination index. A query turns its languages, platforms and destination into those indexes
 * through the three mappings and adds up every matching cell. The broader queries are built on the
 * narrow one, summing over every destination and then using null lists for all languages and
 * platforms. The largest-jar sizes are a separate table per platform, and the component context is
 * kept only in memory.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The disk space a component's files take, by language set, platform set and destination
 * volume, and the size of the largest file group jar per platform.
 */
public class OiisFileSizeInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiisPlatIndexMapping        m_oPlatMap;
  private OiisLangIndexMapping        m_oLangMap;
  private OiisDestinationIndexMapping m_oDestMap;
  /**
   * Long sizes keyed "langSet.platSet.dest", for example "2.0.1" for language set 2, platform set
   * 0 and destination 1.
   */
  private Hashtable                   m_htSizes = new Hashtable();
  private Hashtable                   m_htLargestJar = new Hashtable();
  /**
   * Transient: not serialized, so it is null after deserialization until setCompContext is called
   * again.
   */
  private transient OiisCompContext   m_oContext;

  public OiisFileSizeInfo(OiisPlatIndexMapping oPlatMap, OiisLangIndexMapping oLangMap,
                          OiisDestinationIndexMapping oDestMap)
  {
    m_oPlatMap = oPlatMap;
    m_oLangMap = oLangMap;
    m_oDestMap = oDestMap;
  }

  public OiisPlatIndexMapping getPlatIndexMapping()        { return m_oPlatMap; }
  public OiisLangIndexMapping getLangIndexMapping()        { return m_oLangMap; }
  public OiisDestinationIndexMapping getDestIndexMapping() { return m_oDestMap; }

  /**
   * The space the files going to a destination take for the languages (Locale) and platforms
   * (Integer); null lists mean all languages or all platforms.
   */
  public long getSizeEx(Vector vLangs, Vector vPlats, String sDest)
  {
    // The language sets always include DEFAULT_INDEX, so files that are the same in every language
    // count toward any language query.
    Vector vLangSets = m_oLangMap.getRelevantSets(vLangs);
    Vector vPlatSets = m_oPlatMap.getRelevantSets(vPlats);
    int iDest = m_oDestMap.getDestinationIndex(sDest);
    long lTotal = 0;
    for (int i = 0; i < vLangSets.size(); i++)
      for (int j = 0; j < vPlatSets.size(); j++)
      {
        // Cells missing from the table add nothing; for language sets [DEFAULT_INDEX, 2] and
        // platform sets [0] at destination 1, two keys are tried.
        Long l = (Long) m_htSizes.get(vLangSets.elementAt(i) + "." + vPlatSets.elementAt(j) + "." + iDest);
        if (l != null)
          lTotal += l.longValue();
      }
    return lTotal;
  }

  /**
   * The space the files take on all destinations, for the languages and platforms (null for all).
   */
  public long getSizeEx(Vector vLangs, Vector vPlats)
  {
    long lTotal = 0;
    // Each destination name is turned back into its index by the three-argument form.
    for (int i = 0; i < m_oDestMap.size(); i++)
      lTotal += getSizeEx(vLangs, vPlats, m_oDestMap.getDestination(i));
    return lTotal;
  }

  /**
   * The space all the files take.
   */
  public long getSizeEx()
  {
    return getSizeEx(null, null);
  }

  /**
   * The context of the component the sizes are for; null releases it.
   */
  public void setCompContext(OiisCompContext oContext)
  {
    m_oContext = oContext;
  }

  public OiisCompContext getCompContext()
  {
    return m_oContext;
  }

  public int[] getPlatformsForPlatSet(int iPlatSet)
  {
    return m_oPlatMap.getPlatforms(iPlatSet);
  }

  /**
   * @return the size of the largest file group jar for the platform, 0 when none is known
   */
  public long getLargestFileGroupJar(int iPlatform)
  {
    Long l = (Long) m_htLargestJar.get(Integer.valueOf(iPlatform));
    // A platform with no recorded jar gives 0; setLargestFileGroupJar replaces any earlier value.
    return (l == null) ? 0 : l.longValue();
  }

  public void setLargestFileGroupJar(int iPlatform, long lSize)
  {
    m_htLargestJar.put(Integer.valueOf(iPlatform), Long.valueOf(lSize));
  }
}
