/*
 * Going forward, doOperation records the current values of the declared variables and then asks
 * the component context to run the calculation by name. Going back, it puts those values back. The
 * variable names and their saved values are kept in two parallel lists matched by index. Failures
 * of the calculation end the wizard walk.
 */
package oracle.sysman.oii.oiif.oiifb;

import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * A condition or calculation of a component's own wizard chain, as the stager generates it into
 * the component's context class. Going forward the context runs the calculation of that name
 * (doCalculation) and names the step after it (getWCCNext). The variables the calculation sets
 * are given with addVarUsed; going back they get the values they had before it ran.
 */
public class OiifbCompWizChainCondElem extends OiifbWizChainCondElem
{
   private String m_sName;
   private OiisCompContext m_compContext;
   /**
    * Index i names the variable whose value before the last forward run is at index i of
    * m_vBackupValues.
    */
   private Vector<String> m_vVarsUsed = new Vector<String>();
   private Vector<Object> m_vBackupValues = new Vector<Object>();

   public OiifbCompWizChainCondElem(String sName, OiisCompContext compContext)
   {
      super(compContext);
      m_sName = sName;
      m_compContext = compContext;
   }

   /** A variable the calculation sets. */
   public void addVarUsed(String sVarName)
   {
      // Duplicates are ignored, so each variable is saved and restored once.
      if (!m_vVarsUsed.contains(sVarName))
         m_vVarsUsed.addElement(sVarName);
   }

   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      if (isBack)
      {
         // Going back undoes this step's calculation and returns 1; nothing is run.
         restoreValues();
         return 1;
      }
      // Values are saved before the calculation so that going back can return to them.
      backupValues();
      try
      {
         // A cancel and a failed variable setting both end the walk, wrapped in
         // OiifbEndIterateException.
         m_compContext.doCalculation(m_sName);
      }
      catch (OiifbCancelException e)
      {
         throw new OiifbEndIterateException(e);
      }
      catch (OiisVarSettingException e)
      {
         throw new OiifbEndIterateException(e);
      }
      return 0;
   }

   public int getNext()
   {
      return m_compContext.getWCCNext(m_sName);
   }

   /** Keeps the values set (null: none) of the variables the calculation sets. */
   private void backupValues()
   {
      // Only the most recent forward run is kept.
      m_vBackupValues.clear();
      for (String sVar : m_vVarsUsed)
      {
         OiisVariable v = m_compContext.getVariable(sVar);
         // null stands for an unknown variable, an unset one, or one whose set value is null.
         m_vBackupValues.addElement((v != null && v.isValueSet()) ? v.getValue() : null);
      }
   }

   private void restoreValues()
   {
      // Bounded by both lists, so variables added after the last save are not touched.
      for (int i = 0; i < m_vBackupValues.size() && i < m_vVarsUsed.size(); i++)
      {
         OiisVariable v = m_compContext.getVariable(m_vVarsUsed.elementAt(i));
         if (v == null)
            continue;
         Object o = m_vBackupValues.elementAt(i);
         // A saved null unsets the variable; otherwise the old value is put back without
         // validation.
         if (o == null)
            v.unsetValue();
         else
            v.setValueWithoutValidation(o);
      }
   }

   public String getName()
   {
      return m_sName;
   }

   /** The name: the component's context finds its chain elements by it. */
   public String toString()
   {
      return m_sName;
   }
}
