/*
 * Walks a vector lazily and hands out, for each OiscfCatalogItem, the library map of its loader,
 * and any other non-null element unchanged. Null elements, and items with no loader or no library
 * map, are dropped. The constructor and nextElement both call advance, so m_oNext holds the
 * element the next call will return, and a null m_oNext means the end.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Enumerates the library tables (OiilLibElemTable) of a list of catalog
 * items: for each OiscfCatalogItem the table of its loader. Items whose
 * loader is not loaded are skipped; other elements are given as they are.
 */
public class OiscfTableEnumerator implements Enumeration
{
  private Vector m_vItems;
  /**
   * Index of the next vector slot that advance will look at; it only grows, so each element is
   * inspected once.
   */
  private int m_iPos = 0;
  private Object m_oNext;

  public OiscfTableEnumerator(Vector vItems)
  {
    // A null vector is treated as empty, so the enumerator then has no elements.
    m_vItems = vItems == null ? new Vector() : vItems;
    advance();
  }

  private void advance()
  {
    m_oNext = null;
    while (m_iPos < m_vItems.size())
    {
      Object o = m_vItems.elementAt(m_iPos++);
      if (o instanceof OiscfCatalogItem)
      {
        OiscfCatalogItem item = (OiscfCatalogItem)o;
        if (item.getLoader() != null && item.getLoader().getLibraryMap() != null)
        {
          m_oNext = item.getLoader().getLibraryMap();
          return;
        }
      }
      else if (o != null)
      {
        m_oNext = o;
        return;
      }
    }
  }

  public boolean hasMoreElements()
  {
    return m_oNext != null;
  }

  public Object nextElement()
  {
    // Once advance has found nothing more, a further call fails as the Enumeration contract
    // requires.
    if (m_oNext == null)
      throw new NoSuchElementException();
    Object o = m_oNext;
    advance();
    return o;
  }
}
