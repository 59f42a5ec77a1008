/*
 * Two calls meant to be paired: setBusyCursor before the work, resetCursor after it.
 */
package oracle.sysman.ois.oisu.oisur;

/**
 * A window whose pages can show the busy cursor on it while they work.
 */
public interface OisurICursorChangeable
{
  public void setBusyCursor();

  public void resetCursor();
}
