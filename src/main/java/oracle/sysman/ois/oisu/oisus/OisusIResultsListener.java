/*
 * The row index equals the unit's index in the results grid's units vector.
 */
package oracle.sysman.ois.oisu.oisus;

/**
 * Told which unit (row) the user picked in the results grid, to show its messages.
 */
public interface OisusIResultsListener
{
  public void setRHStab(int iRow);
}
