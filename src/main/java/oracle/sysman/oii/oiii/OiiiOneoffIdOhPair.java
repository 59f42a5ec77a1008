/*
 * Pairs a patch ID with a home index and a flag telling a one-off from a mini patch set. All three
 * take part in equality, which lets pairs serve as keys in sets and maps.
 */
package oracle.sysman.oii.oiii;

/**
 * A one-off patch (or a mini patch set) together with the index of the home it is in.
 */
public class OiiiOneoffIdOhPair
{
  private OiiiOneoffInstallID m_oid;
  private int m_nHomeIndex;
  private boolean m_bOneoff;

  public OiiiOneoffIdOhPair(OiiiOneoffInstallID oid, int nHomeIndex)
  {
    // Defaults to a one-off.
    this(oid, nHomeIndex, true);
  }

  /**
   * @param bOneoff true for a one-off patch, false for a mini patch set
   */
  public OiiiOneoffIdOhPair(OiiiOneoffInstallID oid, int nHomeIndex, boolean bOneoff)
  {
    m_oid = oid;
    m_nHomeIndex = nHomeIndex;
    m_bOneoff = bOneoff;
  }

  public OiiiOneoffInstallID getOneoffID()
  {
    return m_oid;
  }

  public int getHomeIndex()
  {
    return m_nHomeIndex;
  }

  public boolean isOneoff()
  {
    return m_bOneoff;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof OiiiOneoffIdOhPair))
      return false;
    OiiiOneoffIdOhPair p = (OiiiOneoffIdOhPair)obj;
    // A one-off and a mini patch set with the same ID in the same home are not equal, because the
    // flag is compared.
    return m_oid.equals(p.getOneoffID()) && m_nHomeIndex == p.getHomeIndex() &&
           m_bOneoff == p.isOneoff();
  }

  @Override
  public int hashCode()
  {
    // The flag is left out of the hash, which still agrees with equals.
    return m_oid.hashCode() * 31 + m_nHomeIndex;
  }

  @Override
  public String toString()
  {
    // Home index 2 and ID "12345" give "2::12345".
    return "" + m_nHomeIndex + "::" + m_oid;
  }
}
