/*
 * Removes components and homes from the inventory in two steps. The plan step opens the inventory,
 * builds a table of removals by home index, and puts them into the session plan. The actions phase
 * then carries them out. Every plan starts from empty lists. Each component is checked against the
 * inventory before anything is written to the plan, so a bad name leaves the plan as it was.
 */
package oracle.sysman.oii.oiic;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiii.OiiiAreaInventory;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiDeinstallObjects;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOneoffIdOhPair;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The session that removes components from homes: those named by DEINSTALL_LIST (name and
 * version pairs) in the home ORACLE_HOME, and all components of the homes named by
 * REMOVE_HOMES, which leave the inventory.
 */
public class OiicDeinstallSession extends OiicDelSession
{
   private static final Logger _logger = Logger.getLogger(OiicDeinstallSession.class.getName());

   /** The components to remove, as String[] { name, version }. */
   protected Vector m_vDeinstallList = new Vector();
   /** The components to remove by home: Integer home index to a Vector of OiiiCompIdOhPair. */
   protected Hashtable m_hDeinstallTable = new Hashtable();
   /** The homes that leave the inventory (OiiiOracleHomeInfo). */
   protected List m_lstHomesToRemove = new ArrayList();

   private List<String> m_lstHomesToDelete;

   public OiicDeinstallSession()
   {
      super();
   }

   /** Takes the values given (command line, response file) into the variables, then sets up the steps. */
   public void initialize()
   {
      // Variables are read and the mode is set only on the first call, before the steps exist. A
      // failure to set the mode is only logged.
      if (m_iter == null)
      {
         m_sessionContext.setVariables();
         try
         {
            m_sessionContext.setVarValue(OiicSessionContextConstants.SESSION_MODE_VAR_NAME, OiicInstaller.DEINSTALL_SESSION);
         }
         catch (Exception e)
         {
            _logger.finest("SESSION_MODE not set: " + e.getMessage());
         }
      }
      super.initialize();
   }

   public boolean isDeinstallMode()
   {
      return true;
   }

   /** Opens the inventory (INVENTORY_LOCATION), plans the removals and removes. */
   public Vector getIterElements()
   {
      Vector iterEls = new Vector();
      // The plan step has index 1, and the actions phase is registered with the session before it
      // is added.
      iterEls.addElement(new DeinstallPlanWCCE(1));
      OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
      setActionsPhaseWCDE(actionsPhase);
      iterEls.addElement(actionsPhase);
      return iterEls;
   }

   // ------------------------------------------------------------ the list of removals

   /** Makes sure the inventory is open and holds the home of the session, if one is named. */
   protected void validateInventory() throws OiifbEndIterateException
   {
      OiiiInstallInventory inv = getInstallInventory();
      if (inv == null)
         throw new OiifbEndIterateException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                         "S_NULL_IAC"));
      String sHome = (String)m_sessionContext.getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      // A named ORACLE_HOME has to be in the inventory. When it is missing, the iteration ends.
      if (sHome != null && sHome.length() > 0 && inv.getHomeWithLocation(sHome) == null)
         throw new OiifbEndIterateException(OiixResourceBundle.getString("S_ERROR_INVENTORY_DOES_NOT_EXIST",
                                                                         new Object[] { sHome }));
   }

   /** Fills the removals by home from DEINSTALL_LIST and REMOVE_HOMES. */
   protected void computeDeinstallList() throws OiifbEndIterateException
   {
      validateInventory();
      OiiiInstallInventory inv = getInstallInventory();

      // Every home named by REMOVE_HOMES is listed once and queues all of its components. Homes
      // not in the inventory are logged and skipped.
      Vector vHomes = OiixLanguage.getLangsVector(m_sessionContext.getVarValue(OiicSessionContextConstants.REMOVE_HOMES));
      for (int i = 0; i < vHomes.size(); i++)
      {
         OiiiOracleHomeInfo oh = inv.getHomeWithLocation((String)vHomes.elementAt(i));
         if (oh == null)
         {
            _logger.warning("The home " + vHomes.elementAt(i) + " is not in the inventory");
            continue;
         }
         if (!m_lstHomesToRemove.contains(oh))
            m_lstHomesToRemove.add(oh);
         for (Enumeration e = inv.getAllComps(oh.getIndex()); e.hasMoreElements(); )
            addToTable(oh.getIndex(), (OiiiCompInvEntry)e.nextElement());
      }

      Vector vList = OiixLanguage.getLangsVector(m_sessionContext.getVarValue(OiicSessionContextConstants.DEINSTALL_LIST));
      if (vList.isEmpty())
         return;
      String sHome = (String)m_sessionContext.getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      OiiiOracleHomeInfo oh = sHome == null ? null : inv.getHomeWithLocation(sHome);
      // DEINSTALL_LIST is read against ORACLE_HOME, so that home must be named and present.
      if (oh == null)
         throw new OiifbEndIterateException("ORACLE_HOME must name a home of the inventory to remove DEINSTALL_LIST");
      // The list is read in name and version pairs. For example, a, 1.0, b removes a at version
      // 1.0 and every version of b, because an odd length leaves the last version null.
      for (int i = 0; i < vList.size(); i += 2)
      {
         String sName = (String)vList.elementAt(i);
         String sVer = i + 1 < vList.size() ? (String)vList.elementAt(i + 1) : null;
         m_vDeinstallList.addElement(new String[] { sName, sVer });
         Vector vEntries = inv.getCompInvEntries(sName, oh.getIndex());
         boolean bFound = false;
         for (int j = 0; j < vEntries.size(); j++)
         {
            OiiiCompInvEntry cie = (OiiiCompInvEntry)vEntries.elementAt(j);
            // A null or empty version matches every installed version of the name.
            if (sVer == null || sVer.length() == 0
                || cie.getCompInstallID().getVersion().getVerString().equals(sVer))
            {
               addToTable(oh.getIndex(), cie);
               bFound = true;
            }
         }
         // A name with no match is only logged, and the rest of the list still goes ahead.
         if (!bFound)
            _logger.warning(sName + " " + (sVer == null ? "" : sVer) + " is not installed in " + sHome);
      }
   }

   private void addToTable(int iOH, OiiiCompInvEntry cie)
   {
      // Removals are grouped by home index. A pair equal to one already queued for that home is
      // not added twice.
      Integer key = Integer.valueOf(iOH);
      Vector v = (Vector)m_hDeinstallTable.get(key);
      if (v == null)
      {
         v = new Vector();
         m_hDeinstallTable.put(key, v);
      }
      OiiiCompIdOhPair pair = new OiiiCompIdOhPair(cie.getCompInstallID(), iOH);
      if (!v.contains(pair))
         v.addElement(pair);
   }

   /** What to remove for the components named: here, just those. */
   protected OiiiDeinstallObjects getAllCompsForDeinstall(OiiiAreaInventory inventory, Vector<OiiiCompIdOhPair> compOhVect)
   {
      // Only the components passed in are removed here, with no one-offs.
      return new OiiiDeinstallObjects(compOhVect, new Vector(0));
   }

   /**
    * Puts the removals into the plan. Components that are not in the inventory are named in
    * vErrorComps and errMsg, and nothing is planned then.
    */
   public boolean prepareForDeinstall(OiiiAreaInventory inventory, List<OiiiCompIdOhPair> delComps,
                                      List<OiiiOneoffIdOhPair> delOneoffs, List<OiiiOracleHomeInfo> delHomes,
                                      OiicSessionPlan sessionPlan, Vector<String> vErrorComps, StringBuffer errMsg)
   {
      // Every component is checked before the plan is touched. If any is missing, the names go to
      // vErrorComps and errMsg, and false is returned.
      for (OiiiCompIdOhPair pair : delComps)
         if (inventory.getCompInvEntry(pair.getCompID(), pair.getOHIndex()) == null)
            vErrorComps.addElement(pair.getCompID().getName());
      if (!vErrorComps.isEmpty())
      {
         errMsg.append("Not installed: ").append(vErrorComps);
         return false;
      }
      // The plan is cleared and set on the session, then filled with components, one-offs and
      // homes, in that order.
      sessionPlan.clearPlan();
      setSessionPlan(sessionPlan);
      for (OiiiCompIdOhPair pair : delComps)
         sessionPlan.addRemoval(pair);
      for (int i = 0; delOneoffs != null && i < delOneoffs.size(); i++)
         sessionPlan.addRemoval(delOneoffs.get(i));
      for (int i = 0; delHomes != null && i < delHomes.size(); i++)
         sessionPlan.addRemoval(delHomes.get(i));
      return true;
   }

   /** Computes the removals and plans them. */
   protected void planDeinstall() throws OiifbEndIterateException
   {
      // Resetting all three collections means a repeated plan, for example after going back and
      // forward, starts from nothing.
      m_vDeinstallList.removeAllElements();
      m_hDeinstallTable.clear();
      m_lstHomesToRemove = new ArrayList();
      computeDeinstallList();
      OiiiInstallInventory inv = getInstallInventory();
      Vector<OiiiCompIdOhPair> vComps = new Vector<OiiiCompIdOhPair>();
      Vector vOneoffs = new Vector();
      for (Enumeration e = m_hDeinstallTable.elements(); e.hasMoreElements(); )
      {
         OiiiDeinstallObjects objs = getAllCompsForDeinstall(inv, (Vector<OiiiCompIdOhPair>)e.nextElement());
         vComps.addAll(objs.getCompIdOhs());
         vOneoffs.addAll(objs.getOneoffIdOhs());
      }
      // With no components and no homes to remove, the iteration ends here rather than running an
      // empty actions phase.
      if (vComps.isEmpty() && m_lstHomesToRemove.isEmpty())
         throw new OiifbEndIterateException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                         "S_NOTHING_TO_DEINSTALL"));
      Vector<String> vErrors = new Vector<String>();
      StringBuffer sbErr = new StringBuffer();
      if (!prepareForDeinstall(inv, vComps, vOneoffs, m_lstHomesToRemove, m_sessionPlan, vErrors, sbErr))
         throw new OiifbEndIterateException(sbErr.toString());
   }

   // ------------------------------------------------------------ homes whose files go

   /** The locations of the homes whose files are deleted too; null when none. */
   public void setHomesToDelete(List<String> lstHomes)
   {
      m_lstHomesToDelete = lstHomes;
   }

   /** The step that plans the removals, once the inventory is open. */
   private class DeinstallPlanWCCE implements OiifbCondWizOperation
   {
      private int m_nextInd;

      DeinstallPlanWCCE(int nextInd)
      {
         m_nextInd = nextInd;
      }

      public void initialize()
      {
      }

      public int doOperation(boolean isBack) throws OiifbEndIterateException
      {
         // Going back returns 1 without planning.
         if (isBack)
            return 1;
         Object oInvLoc = m_sessionContext.getVarValue(OiicSessionContextConstants.INVENTORY_LOCATION);
         // An empty INVENTORY_LOCATION is passed as null, the same as an unset one.
         setAreaControls(oInvLoc == null || oInvLoc.toString().length() == 0 ? null : oInvLoc.toString());
         planDeinstall();
         return 0;
      }

      public int getNext()
      {
         return m_nextInd;
      }

      public void dispose()
      {
      }
   }
}
