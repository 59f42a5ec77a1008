/*
 * Callback that receives the choice handler and the cell's row and column when that cell gains
 * focus.
 */
package oracle.sysman.ois.oisu.oisur;

/**
 * Told when a combo box cell gets the focus, so that it can fill in the choices first.
 */
public interface OisurComboSelectListener
{
  public void selectionGained(oracle.ewt.grid.ChoiceInputHandler oHandler, int iRow, int iColumn);
}
