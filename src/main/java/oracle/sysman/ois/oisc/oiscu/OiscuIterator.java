/*
 * Walks an OiscuFlow by position and turns each flow item into an OiscfIBlock: else items and end
 * items are wrapped in a fresh OiscuElseBlock or OiscuMarkerBlock on every call, and other items
 * give their stored block. The position starts at -1, so the first call yields item 0. Past the
 * end it is pinned to the size, so every later call returns null until getFirstBlock resets it;
 * with no flow every call returns null.
 */
package oracle.sysman.ois.oisc.oiscu;

import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;

/**
 * Walks a flow entry by entry: plain blocks and the starts of conditions
 * and loops give the block itself, the else entry of a condition an
 * OiscuElseBlock and its end entry an OiscuMarkerBlock.
 */
public class OiscuIterator
{
  private OiscuFlow m_oFlow;
  private int m_iPos = -1;

  public OiscuIterator(OiscuFlow oFlow)
  {
    m_oFlow = oFlow;
  }

  public OiscfIBlock getFirstBlock()
  {
    m_iPos = -1;
    return getNextBlock();
  }

  public OiscfIBlock getNextBlock()
  {
    if (m_oFlow == null || m_iPos + 1 >= m_oFlow.size())
    {
      m_iPos = m_oFlow == null ? 0 : m_oFlow.size();
      return null;
    }
    m_iPos++;
    OiscuFlowItem item = m_oFlow.getItemAt(m_iPos);
    switch (item.getType())
    {
      case OiscuFlowItem.ELSE:
        return new OiscuElseBlock(item.getBlock());
      case OiscuFlowItem.END:
        return new OiscuMarkerBlock(item.getBlock());
      default:
        return item.getBlock();
    }
  }

}
