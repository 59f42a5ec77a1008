/*
 * Keeps the flow as one vector of entries, each pairing a block with its role: plain, start, else
 * or end. All entries of a structured block refer to the same block object, so entries are found
 * by identity through findBlock, firstIndexOf and lastIndexOf. insertItems writes all of a block's
 * entries at once. copyItemsInto makes a single copy per block, so the copied entries stay linked
 * the same way.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;

/**
 * An install flow or a piece of code: the blocks in order. A condition
 * (block type 0) takes three entries: where it starts, where its else
 * branch starts and where it ends; the blocks of the branches lie between
 * them. A loop over a range (block type 6) takes a start and an end entry.
 * OiscuIterator walks the entries, giving else and end markers for them.
 */
public class OiscuFlow implements Serializable, Cloneable, OiscsICopiable
{
  private static final long serialVersionUID = 1L;

  /**
   * Holds only OiscuFlowItem values; getItemAt casts each entry.
   */
  private Vector m_vItems = new Vector();

  public OiscuFlow()
  {
  }

  static boolean isCondition(OiscfIBlock oBlock)
  {
    return oBlock != null && oBlock.getBlockType() == 0;
  }

  static boolean isRangeLoop(OiscfIBlock oBlock)
  {
    return oBlock != null && oBlock.getBlockType() == 6;
  }

  static boolean isStructured(OiscfIBlock oBlock)
  {
    return isCondition(oBlock) || isRangeLoop(oBlock);
  }

  /** The number of entries (a condition counts three, a range loop two). */
  public int size()
  {
    return m_vItems.size();
  }

  /** The number of blocks in the flow. */
  public int getFlowSize()
  {
    // Only plain and start entries are counted; for example, a condition with one block in each
    // branch has 5 entries but a flow size of 3.
    int n = 0;
    for (int i = 0; i < m_vItems.size(); i++)
    {
      int iType = getItemAt(i).getType();
      if (iType == OiscuFlowItem.BLOCK || iType == OiscuFlowItem.START)
        n++;
    }
    return n;
  }

  public OiscuFlowItem getItemAt(int i)
  {
    return (OiscuFlowItem)m_vItems.elementAt(i);
  }

  /**
   * Returns the live vector rather than a copy, so changes made through it change the flow.
   */
  Vector getItems()
  {
    return m_vItems;
  }

  /** Index of the entry of the given type (0 plain, 1 start, 2 else, 3 end) for the block, or -1. */
  public int findBlock(OiscfIBlock oBlock, int iType)
  {
    for (int i = 0; i < m_vItems.size(); i++)
    {
      OiscuFlowItem item = getItemAt(i);
      // Blocks are compared by identity, so an equal but different block object is not found.
      if (item.getBlock() == oBlock && item.getType() == iType)
        return i;
    }
    return -1;
  }

  /** Index of the first entry of the block, or -1. */
  private int firstIndexOf(OiscfIBlock oBlock)
  {
    for (int i = 0; i < m_vItems.size(); i++)
      if (getItemAt(i).getBlock() == oBlock)
        return i;
    return -1;
  }

  /** Index of the last entry of the block, or -1. */
  private int lastIndexOf(OiscfIBlock oBlock)
  {
    for (int i = m_vItems.size() - 1; i >= 0; i--)
      if (getItemAt(i).getBlock() == oBlock)
        return i;
    return -1;
  }

  public boolean isBlockPresent(OiscfIBlock oBlock)
  {
    return firstIndexOf(oBlock) != -1;
  }

  /**
   * Inserts a block after oPrev (at the start when oPrev is null). When
   * oPrev is a condition or loop, bType true puts the block first into its
   * (true) branch and false puts it after the whole condition or loop.
   */
  public void insertBlock(OiscfIBlock oBlock, boolean bType, OiscfIBlock oPrev) throws OiscuTextException
  {
    if (oBlock == null)
      throw new OiscuTextException("S_BLOCK_DOESNOTEXIST");
    // A block already in the flow, matched by identity, is refused; addBlock and the branch adders
    // do not check this, so callers keep each block in the flow once.
    if (isBlockPresent(oBlock))
      throw new OiscuTextException("S_BLOCK_ALREADY_IN_FLOW", new Object[] {oBlock.getBlockName()});
    int iIndex;
    if (oPrev == null)
      iIndex = 0;
    else
    {
      // With entries [C start, x, C else, C end], inserting y after C with bType true uses index 0
      // + 1, putting y before x in the true branch; with false it uses 3 + 1, after C's end.
      int iPrev = (bType && isStructured(oPrev)) ? firstIndexOf(oPrev) : lastIndexOf(oPrev);
      // If oPrev is not in the flow, nothing is inserted.
      if (iPrev == -1)
        throw new OiscuTextException("S_BLOCK_DOESNOTEXIST");
      iIndex = iPrev + 1;
    }
    insertItems(oBlock, iIndex);
  }

  /** Inserts the block at the end of the flow. */
  public void addBlock(OiscfIBlock oBlock)
  {
    insertItems(oBlock, m_vItems.size());
  }

  /** Inserts the block just before the else entry of the condition (at the end of its true branch). */
  public void addToTrueBranch(OiscfIBlock oCond, OiscfIBlock oBlock)
  {
    // Anything that is not a condition, such as a range loop, uses its end entry, so the block
    // goes at the end of the loop body; if oCond is missing, the block is appended to the flow.
    int i = isCondition(oCond) ? findBlock(oCond, OiscuFlowItem.ELSE) : findBlock(oCond, OiscuFlowItem.END);
    insertItems(oBlock, i == -1 ? m_vItems.size() : i);
  }

  /** Inserts the block just before the end entry of the condition or loop (end of its last branch). */
  public void addToFalseBranch(OiscfIBlock oCond, OiscfIBlock oBlock)
  {
    int i = findBlock(oCond, OiscuFlowItem.END);
    insertItems(oBlock, i == -1 ? m_vItems.size() : i);
  }

  private void insertItems(OiscfIBlock oBlock, int iIndex)
  {
    if (isCondition(oBlock))
    {
      // The three inserts at one index run in reverse, giving START, ELSE, END; at index 2 they
      // land at 2, 3 and 4.
      m_vItems.insertElementAt(new OiscuFlowItem(OiscuFlowItem.END, oBlock), iIndex);
      m_vItems.insertElementAt(new OiscuFlowItem(OiscuFlowItem.ELSE, oBlock), iIndex);
      m_vItems.insertElementAt(new OiscuFlowItem(OiscuFlowItem.START, oBlock), iIndex);
    }
    else if (isRangeLoop(oBlock))
    {
      m_vItems.insertElementAt(new OiscuFlowItem(OiscuFlowItem.END, oBlock), iIndex);
      m_vItems.insertElementAt(new OiscuFlowItem(OiscuFlowItem.START, oBlock), iIndex);
    }
    else
    {
      m_vItems.insertElementAt(new OiscuFlowItem(OiscuFlowItem.BLOCK, oBlock), iIndex);
    }
  }

  /**
   * Removes the block. For a condition or loop only its own entries go;
   * the blocks of its branches stay in the flow.
   */
  public void removeBlock(OiscfIBlock oBlock)
  {
    // The walk runs backward so that removing an entry does not shift the entries still to be
    // checked.
    for (int i = m_vItems.size() - 1; i >= 0; i--)
      if (getItemAt(i).getBlock() == oBlock)
        m_vItems.removeElementAt(i);
  }

  public void removeAllBlocks()
  {
    m_vItems.removeAllElements();
  }

  /** The block of the given name (case ignored), or null. */
  public OiscfIBlock getBlock(String sName)
  {
    if (sName == null)
      return null;
    // The first match in entry order wins; a structured block is found at its start entry.
    for (int i = 0; i < m_vItems.size(); i++)
    {
      OiscfIBlock b = getItemAt(i).getBlock();
      if (b != null && sName.equalsIgnoreCase(b.getBlockName()))
        return b;
    }
    return null;
  }

  public OiscfIBlock getFirstBlock()
  {
    return m_vItems.size() == 0 ? null : getItemAt(0).getBlock();
  }

  public OiscfIBlock getLastBlock()
  {
    // The last entry is often an end entry, whose block is the condition or loop itself.
    return m_vItems.size() == 0 ? null : getItemAt(m_vItems.size() - 1).getBlock();
  }

  /**
   * The block that runs after the given one: for a condition, the first
   * block of its true branch (bType true) or of its else branch (false);
   * otherwise the block of the next entry. Null at the end of the flow.
   */
  public OiscfIBlock getNextBlock(OiscfIBlock oBlock, boolean bType)
  {
    int i;
    // For a range loop, false leads to the entry after the loop's end, out of the loop.
    if (isCondition(oBlock))
      i = findBlock(oBlock, bType ? OiscuFlowItem.START : OiscuFlowItem.ELSE);
    else if (isRangeLoop(oBlock))
      i = findBlock(oBlock, bType ? OiscuFlowItem.START : OiscuFlowItem.END);
    else
      i = lastIndexOf(oBlock);
    // If the chosen branch is empty, the next entry is the block's own else or end entry, so the
    // condition or loop itself comes back.
    if (i == -1 || i + 1 >= m_vItems.size())
      return null;
    return getItemAt(i + 1).getBlock();
  }

  /** The entry after the last entry of the block, or null. */
  public OiscuFlowItem getAbsoluteNextFlowItem(OiscfIBlock oBlock)
  {
    // The entry itself is returned, so callers can see that it is an else or end marker of an
    // enclosing block.
    int i = lastIndexOf(oBlock);
    if (i == -1 || i + 1 >= m_vItems.size())
      return null;
    return getItemAt(i + 1);
  }

  private static Object cloneBlock(Object oBlock)
  {
    try
    {
      // getMethod finds only public methods; a block without a public clone throws here, the error
      // is logged, and the same block object goes into the copy, shared with this flow.
      Method m = oBlock.getClass().getMethod("clone");
      return m.invoke(oBlock);
    }
    catch (Exception e)
    {
      OiscuDebug.log(e);
      return oBlock;
    }
  }

  /** A flow of the same shape holding clones of the blocks. */
  public synchronized Object clone()
  {
    OiscuFlow oNew = new OiscuFlow();
    try
    {
      copyItemsInto(oNew, null, null, null, null);
    }
    catch (OiscmAbortException e)
    {
      // not reached: without a thread status nothing can stop the copy
    }
    return oNew;
  }

  /** A flow of the same shape holding copies of the blocks made for the component. */
  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    OiscuFlow oNew = new OiscuFlow();
    copyItemsInto(oNew, oComp, vNameTables, vMLs, oThreadStatus);
    return oNew;
  }

  private void copyItemsInto(OiscuFlow oNew, OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                             OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // An identity map gives the start, else and end entries of one block a single copy, so
    // findBlock still links them in the new flow.
    java.util.IdentityHashMap hCopies = new java.util.IdentityHashMap();
    for (int i = 0; i < m_vItems.size(); i++)
    {
      OiscuFlowItem item = getItemAt(i);
      OiscfIBlock oBlock = item.getBlock();
      Object oCopy = hCopies.get(oBlock);
      if (oCopy == null)
      {
        // Checked once for each distinct block before it is copied; an OiscmAbortException from
        // here ends the copy.
        if (oThreadStatus != null)
          oThreadStatus.canContinue();
        // createCopy is used only when name tables are given; clone passes null, so its blocks are
        // always cloned.
        if (vNameTables != null && oBlock instanceof OiscsICopiable)
          oCopy = ((OiscsICopiable)oBlock).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
        else
          oCopy = cloneBlock(oBlock);
        hCopies.put(oBlock, oCopy);
      }
      oNew.m_vItems.addElement(new OiscuFlowItem(item.getType(), (OiscfIBlock)oCopy));
    }
  }

  /** Same blocks (by equals) in the same shape. */
  public boolean equals(Object o)
  {
    if (!(o instanceof OiscuFlow))
      return false;
    OiscuFlow other = (OiscuFlow)o;
    if (other.m_vItems.size() != m_vItems.size())
      return false;
    for (int i = 0; i < m_vItems.size(); i++)
    {
      OiscuFlowItem a = getItemAt(i);
      OiscuFlowItem b = other.getItemAt(i);
      if (a.getType() != b.getType())
        return false;
      // Blocks are compared with equals here, unlike the identity lookups used everywhere else.
      if (a.getBlock() == null ? b.getBlock() != null : !a.getBlock().equals(b.getBlock()))
        return false;
    }
    return true;
  }

  public int hashCode()
  {
    // Only the entry count is hashed, which keeps equal flows hashing alike but lets flows of the
    // same length collide.
    return m_vItems.size();
  }

  public String toString()
  {
    return m_vItems.toString();
  }
}
