/*
 * Lets a caller ask any panel to reload itself without knowing its type.
 */
package oracle.sysman.ois.oisu.oisua;

/**
 * A panel that reloads what it shows from its model.
 */
public interface OisuaIRefreshable
{
  public void refresh();
}
