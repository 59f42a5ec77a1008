/*
 * A callback with one method, which receives the choice input handler and the row and column of
 * the focused cell.
 */
package oracle.sysman.ois.oisu.oisur;

/**
 * Told when a choice cell gets the focus, so that it can fill in the choices first.
 */
public interface OisurSelectListener
{
  public void selectionGained(oracle.ewt.grid.ChoiceInputHandler oHandler, int iRow, int iColumn);
}
