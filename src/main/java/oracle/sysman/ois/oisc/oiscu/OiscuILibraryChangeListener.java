/*
 * Two callbacks let a listener react when a library block's alias or its library changes.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.util.Hashtable;

/**
 * Told when the alias or the library of a library block changes.
 */
public interface OiscuILibraryChangeListener
{
  public void aliasChanged();

  public void libraryChanged(Hashtable ht);
}
