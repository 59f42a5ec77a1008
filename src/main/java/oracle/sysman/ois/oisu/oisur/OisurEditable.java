/*
 * Focus listener that also supplies cut, copy and paste hooks, each taking an object.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.event.FocusListener;

/**
 * Something the Edit commands (cut, copy, paste) act on while it has the focus.
 */
public interface OisurEditable extends FocusListener
{
  public void cut(Object o);

  public void copy(Object o);

  public void paste(Object o);
}
