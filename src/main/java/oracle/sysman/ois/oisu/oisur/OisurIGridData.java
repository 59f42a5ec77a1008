/*
 * Returns the value that one row holds in the given column.
 */
package oracle.sysman.ois.oisu.oisur;

/**
 * One row of a grid: its value in each column.
 */
public interface OisurIGridData
{
  public Object getData(int iColumn);
}
