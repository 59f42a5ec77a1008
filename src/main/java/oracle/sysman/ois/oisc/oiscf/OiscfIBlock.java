/*
 * Gives every flow or code block a numeric type code, a name and an ID that callers can read and
 * assign.
 */
package oracle.sysman.ois.oisc.oiscf;

/**
 * A block of an install flow or of code: condition (0), action (1), dialog
 * (2), else (3), end of a condition or loop (4), code block (5), for loop
 * (6), break (7), continue (8), local variable (10), assignment (11),
 * return (12) or comment (13).
 */
public interface OiscfIBlock
{
  public int getBlockType();

  public String getBlockName();

  public int getID();

  public void setID(int iID);
}
