/*
 * Pairs a flow block with a type code that says which part of the block the entry marks. Both
 * values are fixed when the entry is built and can only be read afterwards.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;

import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;

/**
 * An entry of a flow: a block and the part of it the entry stands for.
 * Plain blocks have one entry of type 0. A condition or loop has an entry
 * of type 1 where it starts, one of type 2 where its else branch starts
 * (not for loops over a range) and one of type 3 where it ends.
 */
public class OiscuFlowItem implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  public static final int BLOCK = 0;
  public static final int START = 1;
  public static final int ELSE = 2;
  public static final int END = 3;

  private int m_iType;
  private OiscfIBlock m_oBlock;

  public OiscuFlowItem(int iType, OiscfIBlock oBlock)
  {
    m_iType = iType;
    m_oBlock = oBlock;
  }

  public int getType()
  {
    return m_iType;
  }

  public OiscfIBlock getBlock()
  {
    return m_oBlock;
  }

  public String toString()
  {
    // Gives the type code, a colon, then the block's own string; a start entry reads as 1:
    // followed by the block.
    return m_iType + ":" + m_oBlock;
  }
}
