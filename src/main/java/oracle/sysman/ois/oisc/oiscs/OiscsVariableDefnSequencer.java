package oracle.sysman.ois.oisc.oiscs;

import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * This class sets the definition sequence of variables.
 */
public class OiscsVariableDefnSequencer
{
  private OiscsVarRefTableEntry[] m_aVarRefTable;
  private OiscuUniqueVector m_vVarsSeq;
  private Vector m_vVarsRefCount;
  private Vector vVarsIndex;

  /**
   * Get the order of the variable definitions...
   *
   * @param ocompvars
   * @return Vector containing OiscsVariable objects
   */
  public OiscuUniqueVector setVariableDefnSequence(OiscuUniqueVector ocompvars)
  {
    // Returns the input variables reordered so that each one comes after those with fewer
    // transitive references.
    m_vVarsSeq = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
    //build the referenced variables list of each variable
    for (int i = 0; i < ocompvars.size(); i++)
    {
      final OiscsVariable cur = (OiscsVariable) ocompvars.elementAt(i);
      cur.setReferencedVariablesList();
      cur.getReferencedVariablesList();
    }
    // The steps must run in this order. The table is built from the lists set above, closure then
    // expands those lists, and sorting uses the final counts.
    createVarRefTable(ocompvars);
    //update this table
    updateAllRefVars();
    //set the variables in the sequence.
    setVarsInSequence();
    // Example: A references B and B references C. The counts are C=0, B=1 and A=2, so the order is
    // C, B, A.
    return m_vVarsSeq;
  }

  private void createVarRefTable(OiscuUniqueVector vvariables)
  {
    final int nvars = vvariables.size();
    // One entry per input variable, at the same index as in the input.
    m_aVarRefTable = new OiscsVarRefTableEntry[nvars];
    for (int i = 0; i < nvars; i++)
    {
      m_aVarRefTable[i] = new OiscsVarRefTableEntry();
      // status: 2 = not yet processed, 1 = in progress, 0 = done
      m_aVarRefTable[i].m_iStatus = 2;
      m_aVarRefTable[i].m_oVar = (OiscsVariable) vvariables.elementAt(i);
      m_aVarRefTable[i].m_vRefVars = (OiscuUniqueVector) m_aVarRefTable[i].m_oVar.getReferencedVariablesList().clone();

      m_aVarRefTable[i].m_oVar.setReferencedVariablesList();
      final OiscuUniqueVector temp = m_aVarRefTable[i].m_oVar.getReferencedVariablesList();

      //set the no of references
      if (temp != null)
      {
        // A null reference list is treated as having no references.
        m_aVarRefTable[i].m_nReferences = temp.size();
      }
      else
      {
        m_aVarRefTable[i].m_nReferences = 0;
      }

      //set the reference list
      m_aVarRefTable[i].m_vRefVars = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
      // Failed adds are logged and skipped, so m_nReferences may exceed the list size until
      // updateRefVars recounts.
      for (int j = 0; j < m_aVarRefTable[i].m_nReferences; j++)
      {
        try
        {
          m_aVarRefTable[i].m_vRefVars.addElement(temp.elementAt(j));
        }
        catch (OiscuCannotAddException e)
        {
          OiscuDebug.log("cannot add " + ((OiscsVariable) temp.elementAt(j)).getName());
        }
      }
    }

  }

  //resolve the transitive references of every variable not yet done
  private void updateAllRefVars()
  {
    for (int i = 0; i < m_aVarRefTable.length; i++)
    {
      // Entries already resolved by an earlier recursive call are skipped.
      if (m_aVarRefTable[i].m_iStatus != 0)
        updateRefVars(i);
    }
  }

  //updates the vector which has the variable reference list
  private void updateRefVars(int varindex)
  {
    final OiscsVarRefTableEntry oCurVar = m_aVarRefTable[varindex];
    int iRefVar = 0;

    // already in progress: cyclic reference
    if (oCurVar.m_iStatus == 1)
    {
      // The variable is already being expanded higher up the call stack. Returning here stops a
      // reference cycle from recursing forever.
      return;
    }
    // The entry must be marked before recursing so that cycles end at the check above.
    oCurVar.m_iStatus = 1;
    // size() is read on each pass, so references appended during the loop are also expanded.
    for (int i = 0; i < oCurVar.m_vRefVars.size(); i++)
    {
      // References to variables not in the table give -1 and are ignored.
      iRefVar = getIndex((OiscsVariable) oCurVar.m_vRefVars.elementAt(i));
      if (iRefVar != -1)
      {
        //update this var
        if (m_aVarRefTable[iRefVar].m_iStatus != 0)
          updateRefVars(iRefVar);
        final OiscsVarRefTableEntry oRefVar = m_aVarRefTable[iRefVar];
        //add this refvar to the list of varrefs
        try
        {
          // A rejected add, for example a variable already in the list, is ignored.
          oCurVar.m_vRefVars.addElement(oRefVar.m_oVar);
        }
        catch (OiscuCannotAddException e)
        {}

        for (int j = 0; j < oRefVar.m_vRefVars.size(); j++)
        {
          try
          {
            oCurVar.m_vRefVars.addElement(oRefVar.m_vRefVars.elementAt(j));
          }
          catch (OiscuCannotAddException e)
          {}
        }
      }
    }
    // The count becomes the size of the transitive closure, and this value drives the sort order.
    oCurVar.m_nReferences = oCurVar.m_vRefVars.size();
    oCurVar.m_iStatus = 0;
  }

  private int getIndex(OiscsVariable ovar)
  {
    int i = 0;
    // Linear search using equals. Returns -1 when the variable is absent.
    while ( (i < m_aVarRefTable.length) && !m_aVarRefTable[i].m_oVar.equals(ovar))
    {
      i++;
    }
    if (i >= m_aVarRefTable.length)
    {
      i = -1;
    }
    return i;
  }

  //arranges the variables in sequence
  private OiscuUniqueVector setVarsInSequence()
  {
    //let's have a sequential vector of vars with no of ref also in same sequence.
    m_vVarsSeq = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
    // A capacity increment of 0 makes the Vector double its size when it grows.
    m_vVarsRefCount = new Vector(m_aVarRefTable.length, 0);
    vVarsIndex = new Vector(m_aVarRefTable.length, 0);

    for (int i = 0; i < m_aVarRefTable.length; i++)
    {
      // Insertion sort keyed on the reference count.
      final int pos = getPositionToInsert(i);
      try
      {
        // All three vectors are inserted at the same position. If this insert throws, the other
        // two are skipped, so the three stay aligned.
        m_vVarsSeq.insertElementAt(m_aVarRefTable[i].m_oVar, pos);
        m_vVarsRefCount.insertElementAt(new Integer(m_aVarRefTable[i].m_nReferences), pos);
        // Keeps the table index of each sequenced variable.
        vVarsIndex.insertElementAt(new Integer(i), pos);
      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log(e.getMessage());
      }
    }
    return m_vVarsSeq;
  }

  //get position to insert, keeping the sequence ordered by reference count
  private int getPositionToInsert(int varindex)
  {
    int iPos = 0;
    final int iVarsSize = m_vVarsSeq.size();
    if (iVarsSize == 0)
    {
      return iPos;
    }
    else
    {
      // The scan stops at the first count that is greater than or equal. Equal counts therefore
      // end up in reverse input order. Example: X then Y, both 0, gives Y, X.
      while ( (iPos < m_vVarsSeq.size()) &&
             (m_aVarRefTable[varindex].m_nReferences >
              ( (Integer) m_vVarsRefCount.elementAt(iPos)).intValue()))
      {
        iPos++;
      }
    }
    return iPos;
  }
}
