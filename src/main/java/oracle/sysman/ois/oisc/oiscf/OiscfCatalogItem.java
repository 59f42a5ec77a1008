/*
 * Ties a library id and alias to the location of its jar and, while running, to the loader reading
 * it. The id and alias are taken from the loader when one is given; without a loader they stay
 * null until loadLibraryLoader or setLoader supplies one. The loader is transient, so a
 * deserialized item has none until a loadLibraryLoader method resolves the location and asks
 * OiscfCatalog for a loader.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A library of the catalog: its id, the alias the action language uses for
 * it, the location of its jar (as stored in the catalog, absolute or
 * relative to the catalog location of its type), where it was imported
 * from and - not saved - the loader reading the jar.
 */
public class OiscfCatalogItem implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiLibraryID m_oID;
  private String m_sAlias;
  private String m_sLocation;
  private String m_sLibSourceLoc;
  private transient OiisLibraryLoader m_oLoader;

  public OiscfCatalogItem(OiisLibraryLoader oLoader, String sLocation)
  {
    m_oLoader = oLoader;
    m_sLocation = sLocation;
    if (oLoader != null)
    {
      m_oID = oLoader.getLibraryID();
      if (m_oID != null)
        m_sAlias = m_oID.getName();
    }
  }

  public OiiiLibraryID getID()
  {
    return m_oID;
  }

  public String getAlias()
  {
    // When no alias was set, or it was set to null, the library name from the id is used instead.
    return m_sAlias == null && m_oID != null ? m_oID.getName() : m_sAlias;
  }

  public void setAlias(String sAlias)
  {
    m_sAlias = sAlias;
  }

  /** The jar of the library as stored in the catalog. */
  public String getLocation()
  {
    return m_sLocation;
  }

  public void setLocation(String sLocation)
  {
    m_sLocation = sLocation;
  }

  /** Where the jar was imported from. */
  public String getLibSourceLoc()
  {
    return m_sLibSourceLoc;
  }

  public void setLibSourceLoc(String sLoc)
  {
    m_sLibSourceLoc = sLoc;
  }

  public OiisLibraryLoader getLoader()
  {
    return m_oLoader;
  }

  /** Uses another loader (a newer version of the library); the id follows the loader. */
  public void setLoader(OiisLibraryLoader oLoader)
  {
    m_oLoader = oLoader;
    if (oLoader != null && oLoader.getLibraryID() != null)
      m_oID = oLoader.getLibraryID();
    if (oLoader != null && oLoader.getJarLoc() != null)
      m_sLocation = oLoader.getJarLoc();
  }

  /** Loads the loader from the stored location; false when the jar cannot be read. */
  public boolean loadLibraryLoader(int iLibType)
  {
    // The stored location is passed on as is and is not joined with any catalog location.
    return load(m_sLocation, iLibType);
  }

  /**
   * Loads the loader; a relative location is taken from sCatalogLocation
   * (the catalog location of the type). False when the jar cannot be read.
   */
  public boolean loadLibraryLoader(String sCatalogLocation, int iLibType)
  {
    if (m_sLocation == null)
      return false;
    String sLoc = m_sLocation;
    // Example: location lib/a.jar with catalog location /cat loads /cat/lib/a.jar; an absolute
    // location, or a null catalog location, is used unchanged.
    if (!new File(sLoc).isAbsolute() && sCatalogLocation != null)
      sLoc = sCatalogLocation + "/" + sLoc;
    return load(sLoc, iLibType);
  }

  private boolean load(String sLoc, int iLibType)
  {
    if (sLoc == null)
      return false;
    try
    {
      OiisLibraryLoader oLoader = OiscfCatalog.getLibLoader(iLibType, sLoc);
      m_oLoader = oLoader;
      // An id already known, such as one read with the catalog, is kept; the loader's id fills in
      // only a missing one.
      if (m_oID == null)
        m_oID = oLoader.getLibraryID();
      return true;
    }
    catch (IOException e)
    {
      // A failure is logged and reported as false; the previous loader stays because m_oLoader is
      // assigned only after getLibLoader returns.
      OiscuDebug.log(e);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
    return false;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscfCatalogItem))
      return false;
    OiscfCatalogItem i = (OiscfCatalogItem)o;
    // Items are equal by library id alone; alias, location and loader are ignored, and two items
    // without an id are equal.
    return m_oID == null ? i.m_oID == null : m_oID.equals(i.m_oID);
  }

  public int hashCode()
  {
    return m_oID == null ? 0 : m_oID.hashCode();
  }

  public String toString()
  {
    return getAlias() + " (" + m_oID + ")";
  }
}
