/*
 * Adds only constructors to LWList, passing the row count and multiple-selection flag to it
 * unchanged.
 */
package oracle.sysman.oiv.oivu;

import oracle.ewt.lwAWT.LWList;

/**
 * The list used in the packaging tool's windows: a scrolling list of strings.
 */
public class OivuList extends LWList
{
  public OivuList()
  {
  }

  public OivuList(int nRows)
  {
    super(nRows);
  }

  public OivuList(int nRows, boolean bMultipleMode)
  {
    super(nRows, bMultipleMode);
  }
}
