package oracle.sysman.oii.oiic;

import com.oracle.cie.nextgen.common.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiOneoffIdOhPair;
import oracle.sysman.oii.oiii.OiiiOneoffInstallID;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Holds one session's plan: ordered component additions and removals, oneoff removals, patch sets,
 * homes to remove, selected components, and the refs and deps noted for deleted components. Each
 * queued entry carries a phase, so callers can pick out work by how far it has got.
 */
public class OiicSessionPlan {

    private static final Logger _logger = Logger.getLogger(OiicSessionPlan.class.getName());

    /**  Fields which can represent possible phases of a plan **/                   // simulation of enum with ints
    public static final int PHASE_START = 0;
    /**
     * Phases are compared with <, >= and ==, so a value's size must follow the order in which
     * phases run. The gaps between values leave room for new phases.
     */
    public static final int PHASE_PRE_INTERVIEW = 5;
    public static final int PHASE_INTERVIEW = 10;
    public static final int PHASE_STATE_CHANGE_1 = 20;
    public static final int PHASE_STATE_CHANGE_LINK = 30;
    public static final int PHASE_STATE_CHANGE_2 = 40;
    public static final int PHASE_CONFIG = 50;
    public static final int PHASE_INVENTORIED = 60;
    public static final int PHASE_COMPLETE = 70;

    private Vector m_removeOrder;                  // list of removes (OiListObj)
    private Vector m_addOrder;                     // list of additions (OiListObj)
    private Vector m_patchSets;                   // list of patchSets (OiListObj)

    private Vector m_removeOneoffOrder;            // list of removeOneoffs (OiListObj)
    private List<OiiiOracleHomeInfo> m_homesToRemove; // list of home to remove
    private OiiiCompInstallID m_selectedComp;         // selected component
    private OiiiCompInstallID[] m_selectedComps;   // selected components

    private Hashtable m_delRefs;                   // list of component install IDs and corresponding refs
    private Hashtable m_delDeps;                   // list of component install IDs and corresponding deps

    private Vector m_topComps;                     // list of top components (set of comps and patchfixes)


    /**
     * Inner class to encapsulate CompId or oneoff ID, Phase & plan info.
     */
    private class OiListObj implements Serializable{
        /**
         * Only the ID given to the constructor is set; the other stays null. Every entry starts at
         * PHASE_START.
         */
        private OiiiCompInstallID m_cid;
        private int m_curPhase;
        private Object m_planInfo;         // Info pertaining to this comp or oneoff
        private OiiiOneoffInstallID m_oid;

        OiListObj(OiiiCompInstallID cid, Object planInfo) {
            m_cid = cid;
            m_curPhase = PHASE_START;
            m_planInfo = planInfo;
        }

        OiListObj(OiiiOneoffInstallID oid, Object planInfo) {
            m_oid = oid;
            m_curPhase = PHASE_START;
            m_planInfo = planInfo;
        }

        OiiiCompInstallID getCompID() {
            return m_cid;
        }

        Object getPlanInfo() {
            return m_planInfo;
        }

        public boolean equals(OiiiOneoffInstallID oid){
            return m_oid.equals(oid);
        }

        public boolean equals(OiiiOneoffIdOhPair oidPair){
            return m_planInfo.equals(oidPair);
        }

        public boolean equals(OiiiCompInstallID cid) {
            return m_cid.equalsWithPlatInt(cid);
        }

        public boolean equals(OiiiCompIdOhPair cIdOh) {
            return m_planInfo.equals(cIdOh);
        }

        /**
         * Dispatches on the argument's type. An install ID is compared with m_cid using platform
         * integrity. An ID/home pair is compared with the plan info. A oneoff ID is compared with
         * m_oid. Any other type falls back to Object identity.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null) {
                if (obj instanceof OiiiCompInstallID)
                    return equals((OiiiCompInstallID) obj);
                else if (obj instanceof OiiiCompIdOhPair)
                    return equals((OiiiCompIdOhPair) obj);
                else if (obj instanceof OiiiOneoffInstallID)
                    return equals((OiiiOneoffInstallID) obj);
                else if(obj instanceof OiiiOneoffIdOhPair)
                    return equals((OiiiOneoffIdOhPair)obj);
                else
                    return super.equals(obj);
            }
            else
                return false;
        }

        void setPhase(int phase) {
            m_curPhase = phase;
        }

        int getPhase() {
            return m_curPhase;
        }

    }


    /**
     * Constructor
     */
    public OiicSessionPlan() {
        // clearPlan creates every Vector and Hashtable, so the other methods can rely on them
        // being non-null from construction.
        clearPlan();
    }


    /**
     * Disposal method
     */
    public void dispose() {
        // Empties only the addition, removal and patch set lists. Oneoff removals, notes, top
        // components and homes keep their contents.
        m_addOrder.removeAllElements();
        m_removeOrder.removeAllElements();
        m_patchSets.removeAllElements();
    }


    /**
     * Method to clear the plan
     */
    public void clearPlan() {
        // Fresh collections replace the old ones, so vectors handed out earlier keep their own
        // contents. m_homesToRemove and m_selectedComps are left as they are.
        m_removeOrder = new Vector();
        m_addOrder = new Vector();
        m_patchSets = new Vector();
        m_delRefs = new Hashtable();
        m_delDeps = new Hashtable();
        m_topComps = new Vector();
        m_selectedComp = null;

        m_removeOneoffOrder = new Vector();
    }


    /**
     * Add a component and its disposition to the list of removals.
     *
     * @param cIdOh - the component to add
     *
     * @return void
     */
    public void addRemoval(OiiiCompIdOhPair cIdOh) {
        // The pair itself becomes the plan info, which is what the uniqueness check and the phase
        // lookups by pair compare against.
        OiiiCompInstallID cid = cIdOh.getCompID();
        addRemoval(cid, cIdOh);
    }

    /**
     * Add a component and its disposition to the list of removals.
     *
     * @param cid - component Install ID
     * @param planInfo - disposition information
     *
     * @return void
     */
    public void addRemoval(OiiiCompInstallID cid, Object planInfo) {
        // is unique?
        if (OiixVectorOps.vectIndexOf(m_removeOrder, planInfo) == -1) {
            // Uniqueness is judged on planInfo, not on cid, so the same component can be queued
            // twice with different plan info. Insertion order is the removal order.
            m_removeOrder.addElement(new OiListObj(cid, planInfo));
        }
    }

    /**
     * Delete a removal from the plan
     * @param id - component Install ID
     */
    public void deleteRemoval(OiiiCompInstallID id) {
        // find the index
        int nIndex = OiixVectorOps.vectIndexOf(m_removeOrder, id);
        // if found, remove it
        if (nIndex != -1) {
            m_removeOrder.removeElementAt(nIndex);
        }
    }


    /**
     * Add a oneoff and its disposition to the list of removals.
     *
     * @param oidOh - the oneoff to add
     *
     * @return void
     */
    public void addRemoval(OiiiOneoffIdOhPair oidOh) {
        // The pair itself becomes the plan info used for the uniqueness check.
        OiiiOneoffInstallID oid = oidOh.getOneoffID();
        addRemoval(oid, oidOh);
    }

    /**
     * Add a oneoff and its disposition to the list of removals.
     *
     * @param oid - oneoff Install ID
     * @param planInfo - disposition information
     *
     * @return void
     */
    public void addRemoval(OiiiOneoffInstallID oid, Object planInfo) {
        // is unique?
        if (OiixVectorOps.vectIndexOf(m_removeOneoffOrder, planInfo) == -1) {
            // As for components, duplicates are judged on planInfo, and insertion order is kept.
            m_removeOneoffOrder.addElement(new OiListObj(oid, planInfo));
        }
    }

    /**
     * Delete a removal from the plan
     * @param id - oneoff Install ID
     */
    public void deleteRemoval(OiiiOneoffInstallID id) {
        // find the index
        int nIndex = OiixVectorOps.vectIndexOf(m_removeOneoffOrder, id);
        // if found, remove it
        if (nIndex != -1) {
            m_removeOneoffOrder.removeElementAt(nIndex);
        }
    }

    /**
     * Add a oracle home to the list of removals.
     * @param homeInfo - the oracle home to add
     */
    public void addRemoval(OiiiOracleHomeInfo homeInfo) {
        // The home list is created on first use. clearPlan does not reset it, so homes survive a
        // cleared plan.
        if (m_homesToRemove == null)
            m_homesToRemove = new ArrayList<OiiiOracleHomeInfo>();
        // is unique?
        int nIndex = OiixVectorOps.vectIndexOf(m_homesToRemove, homeInfo);
        if (nIndex == -1) {
            m_homesToRemove.add(homeInfo);
        }
    }

    public List getHomesToRemove() {
        // Returns the live list, not a copy, or null if no home was ever added.
        return m_homesToRemove;
    }

    /**
     * Add a component and its disposition to the list of additions.  Duplicates
     * are detected by component install ID.
     *
     * @param cid - component Install ID
     * @param planInfo - disposition information
     *
     * @return void
     */
    public void addAddition(OiiiCompInstallID cid, Object planInfo) {
        addAddition(cid, planInfo, true);
    }

    /**
     * Add a patchset if it is not already in the plan.
     * @param cid - patchset Install ID
     * @param planInfo - disposition information
     */
    public void addPatchSet(OiiiPatchSetInstallID cid, Object planInfo) {
        // is unique?
        if (OiixVectorOps.vectIndexOf(m_patchSets, cid) == -1) {
            m_patchSets.addElement(new OiListObj(cid, planInfo));
        }
    }
    /**
     * Add a component and its disposition to the list of additions.
     *
     * @param cid - component Install ID
     * @param planInfo - disposition information
     * @param checkDupIDs - skip the addition if the comp ID is already in the plan?
     *
     * @return void
     */
    public void addAddition(OiiiCompInstallID cid, Object planInfo, boolean checkDupIDs) {
        // is unique?
        if (!checkDupIDs || OiixVectorOps.vectIndexOf(m_addOrder, cid) == -1) {
            // With checkDupIDs false, one ID can be queued more than once. Phase updates, phase
            // reads and getAdditionInfo then reach only the entry that vectIndexOf reports.
            m_addOrder.addElement(new OiListObj(cid, planInfo));
        }
    }


    /**
     * Set the phase that a component is working on.
     *
     * @param cIdOh - the component
     * @param phase - the phase
     *
     * @return void
     */
    public void setRemovalPhase(OiiiCompIdOhPair cIdOh, int phase) {
        int pos = -1;
        // An unknown component is silently ignored.
        if ((pos = OiixVectorOps.vectIndexOf(m_removeOrder, cIdOh)) != -1) {
            ((OiListObj)m_removeOrder.elementAt(pos)).setPhase(phase);
        }
    }


    /**
     * Get the phase that a component is working on.
     *
     * @param cIdOh - the component
     *
     * @return the integer phase id
     */
    public int getRemovalPhase(OiiiCompIdOhPair cIdOh) {
        // A component not in the plan also yields PHASE_START, so a missing entry cannot be told
        // apart from one never advanced.
        int retval = PHASE_START;// up to date
        int pos = -1;
        if ((pos = OiixVectorOps.vectIndexOf(m_removeOrder, cIdOh)) != -1) {
            retval = ((OiListObj)m_removeOrder.elementAt(pos)).getPhase();
        }
        return retval;
    }


    /**
     * Set the phase that a component is working on.
     *
     * @param cid - the comp install ID of the component
     * @param phase - the phase
     *
     * @return void
     */
    public void setAdditionPhase(OiiiCompInstallID cid, int phase) {
        int pos = -1;
        _logger.finest("* * * * Setting Phase of [" + cid + "] to " + phase);
        // An ID not among the additions is ignored, apart from the log line.
        if ((pos = OiixVectorOps.vectIndexOf(m_addOrder, cid)) != -1) {
            ((OiListObj)m_addOrder.elementAt(pos)).setPhase(phase);
        }
    }


    /**
     * Get the phase that a component is working on.
     *
     * @param cid - the comp install ID of the component
     *
     * @return the integer phase id
     */
    public int getAdditionPhase(OiiiCompInstallID cid) {
        int retval = PHASE_START; // up to date
        int pos = -1;
        if ((pos = OiixVectorOps.vectIndexOf(m_addOrder, cid)) != -1) {
            retval = ((OiListObj)m_addOrder.elementAt(pos)).getPhase();
        }
        _logger.finest(" * * * * Getting Phase of [" + cid + "] : " + retval);
        return retval;
    }


    /**
     * Get the vector of removes of components which are
     * in a phase before the specified one.
     *
     * @param phase - the phase
     *
     * @return the Vector of plan info for modification
     */
    public Vector getRemoves(int phase) {
        Vector remRemoves = new Vector();
        Enumeration rems = m_removeOrder.elements();
        while (rems.hasMoreElements()) {
            OiListObj lobj = (OiListObj)rems.nextElement();
            // The comparison is strict, so only entries that have not yet reached the phase are
            // returned. For example, with entries at 0, 20 and 60 and phase 50, the first two are
            // returned.
            if (lobj.getPhase() < phase) {
                remRemoves.addElement(lobj.getPlanInfo());
            }
        }
        return remRemoves;
    }

    /**
     * Returns all the oneoff removes of this session
     * @return the Vector of plan info of the oneoff removes
     */
    public Vector getOneoffRemoves() {
        Vector remRemoves = new Vector();
        Enumeration rems = m_removeOneoffOrder.elements();
        while (rems.hasMoreElements()) {
            OiListObj lobj = (OiListObj) rems.nextElement();
            remRemoves.addElement(lobj.getPlanInfo());
        }
        return remRemoves;
    }


    /**
     * Get the vector of additions components which are
     * in a phase before the specified one.
     *
     * @param phase - the phase
     *
     * @return the Vector of plan info for modification
     */
    public Vector getAdditions(int phase) {
        Vector remAdds = new Vector();
        Enumeration adds = m_addOrder.elements();
        while (adds.hasMoreElements()) {
            OiListObj lobj = (OiListObj)adds.nextElement();
            if (lobj.getPhase() < phase) {
                remAdds.addElement(lobj.getPlanInfo());
            }
        }
        return remAdds;
    }


    /**
     * Get the info on the addition
     *
     * @param id - the comp install ID
     *
     * @return the info on the addition
     */
    public Object getAdditionInfo(Object id) {
        Object plan = null;
        // Returns null when no addition matches.
        int nIndex = OiixVectorOps.vectIndexOf(m_addOrder, id);
        if (nIndex != -1) {
            OiListObj lobj = (OiListObj) m_addOrder.elementAt(nIndex);
            plan = lobj.getPlanInfo();
        }
        return plan;
    }


    /**
     * Get the vector of comp install IDs of additions which are
     * in a phase before the specified one.
     *
     * @param phase - the phase
     *
     * @return the Vector of comp install IDs
     */
    public Vector getCompIdAdditions(int phase) {
        Vector remAdds = new Vector();
        Enumeration adds = m_addOrder.elements();
        while (adds.hasMoreElements()) {
            OiListObj lobj = (OiListObj)adds.nextElement();
            if (lobj.getPhase() < phase) {
                remAdds.addElement(lobj.getCompID());
            }
        }
        return remAdds;
    }

    /**
     * Get all the patchsets of this session
     * @return the Vector of plan info of the patchsets
     */
    public Vector getPatchSets() {
        Vector remAdds = new Vector();
        Enumeration adds = m_patchSets.elements();
        while (adds.hasMoreElements()) {
            OiListObj lobj = (OiListObj) adds.nextElement();
            remAdds.addElement(lobj.getPlanInfo());
        }
        return remAdds;
    }

    /**
     * Return the plan info of all the additions, whatever their phase.
     * It can even contain patchfixes.
     * @return the Vector of plan info of the additions
     */
    public Vector getSuccessfulAdditionsForAddNode() {
        Vector succAdds = new Vector();
        int numAdds = m_addOrder.size();
        for (int i = 0; i < numAdds; i++) {
            OiListObj lobj = (OiListObj)m_addOrder.elementAt(i);
            // Don't filter on phase
            succAdds.addElement(lobj.getPlanInfo());
        }
        return succAdds;
    }


    public Vector getSuccessfulAdditions() {
        Vector succAdds = new Vector();
        int numAdds = m_addOrder.size();
        for (int i = 0; i < numAdds; i ++) {
            OiListObj lobj = (OiListObj)m_addOrder.elementAt(i);
            // Returns comp install IDs, not plan info. Only entries at PHASE_INVENTORIED (60) or
            // later are included.
            if (lobj.getPhase() >= PHASE_INVENTORIED) // inventory completed
                succAdds.addElement(lobj.getCompID());
        }
        return succAdds;
    }

    /**
     * Get the vector of successful additions of components which are in
     * specified phase. NOTE:  Use this method if the phases can be expected to match.
     * i.e. For comps whose phases haven't been used before.
     *
     * @param phase - the phase
     *
     * @return the Vector of plan info for modification
     */
    public Vector getSuccessfulAdditions(int phase) {
        return getSuccessfulAdditions(phase, false);
    }


    /**
     * Get the vector of successful additions of components which are in
     * specified phase. NOTE:  Use this method in case the phase of a component
     * is incremented by a separate previous action, and should be treated
     * compatibly with this method.
     *
     * @param phase - the phase
     * @param bCompatible - are phases compatible?
     *
     * @return the Vector of plan info for modification
     */
    public Vector getSuccessfulAdditions(int phase, boolean bCompatible) {
        Vector remAdds = new Vector();
        Enumeration adds = m_addOrder.elements();
        while (adds.hasMoreElements()) {
            OiListObj lobj = (OiListObj)adds.nextElement();
            // Compatible mode takes every entry at or past the phase; otherwise the phase must
            // match exactly. An entry at 40 queried with 30 is returned only in compatible mode.
            if (bCompatible) {
                if (lobj.getPhase() >= phase) {
                    remAdds.addElement(lobj.getPlanInfo());
                }
            }
            // look for equal phase generally
            else if (lobj.getPhase() == phase) {
                remAdds.addElement(lobj.getPlanInfo());
            }
        }
        return remAdds;
    }


    /**
     * Get the vector of successful additions of components which are exactly in
     * the specified phase. A patchfix directly followed by the component it
     * patches gets that component's plan info placed before its own.
     *
     * @param phase - the phase
     *
     * @return the Vector of plan info for modification
     */
    public Vector getSuccessfulAdditionsForContext(int phase) {
        Vector remAdds = new Vector();
        int nSize = m_addOrder.size();
        for (int i = 0; i < nSize; i++) {
            OiListObj lobj = (OiListObj)m_addOrder.elementAt(i);
            if (lobj.getPhase() == phase) {
                OiiiCompInstallID id = lobj.getCompID();
                // type 2: patchfix
                if (id.getCompType() == 2 &&
                    i+1 < nSize) {
                    // A patchfix (component type 2) whose very next addition is the component it
                    // patches puts that component's plan info ahead of its own. The component is
                    // taken whatever its own phase is, and i++ keeps it from being added a second
                    // time. Any other neighbour leaves the order as stored.
                    OiListObj compObj = (OiListObj)m_addOrder.elementAt(i+1);
                    OiiiCompInstallID compId = compObj.getCompID();
                    if (compId.equalsWithPlatInt(((OiiiPatchInstallID)id).getCompInstallID())) {
                        remAdds.addElement(compObj.getPlanInfo());
                        i++; // skip the component already added
                    }
                }
                remAdds.addElement(lobj.getPlanInfo());
            }
        }
        return remAdds;
    }


    /**
     * Is this plan drop dead empty?
     *
     * @return true if the plan is empty.
     */
    public boolean isEmpty() {
        // Oneoff removals and patch sets are not counted. A plan holding only those reports empty.
        return m_addOrder.isEmpty() && m_removeOrder.isEmpty() && Util.isEmpty(m_homesToRemove);
    }


    /**
     * Get the number of changes in this plan
     *
     * @return number of changes in this plan
     */
    public int getNumChanges() {
        // Counts only component additions and removals; oneoffs, patch sets and homes are
        // excluded.
        return m_addOrder.size() + m_removeOrder.size();
    }


    /**
     * Note the list of refs for a deleted component[CHILD COMP]
     *
     * @param cid - A comp install ID
     * @param refs - references of cid
     *
     * @return void
     */
    public void noteRefs(OiiiCompInstallID cid, Vector refs) {
        // A second note for an equal key replaces the earlier list rather than merging with it. A
        // null key or list makes Hashtable throw NullPointerException.
        m_delRefs.put(cid, refs);
    }


    /**
     * Get the list of references for a component[Parent Components]
     *
     * @param cid - A comp install ID
     *
     * @return the Vector of components references for cid
     *
     */
    public Vector getRefs(OiiiCompInstallID cid) {
        Vector retRefs = new Vector();
        Enumeration hkeys = m_delRefs.keys();
        while (hkeys.hasMoreElements()) {
            // Every noted key compatible in either direction contributes, so refs noted under
            // several platform variants are merged. The result is a new vector, empty if nothing
            // matches.
            OiiiCompInstallID keyID = (OiiiCompInstallID)hkeys.nextElement();
            // If either component is the same or higher platform integrity
            // then they are compatible
            if (cid.isCompatible(keyID) || keyID.isCompatible(cid)) {
                Vector vRefs = (Vector)m_delRefs.get(keyID);
                OiixVectorOps.unionInPlace(retRefs, vRefs);
            }
        }
        return retRefs;
    }


    /**
     * Note the list of dependencies for a deleted component
     *
     * @param cid - A comp install ID[PARENT COMP]
     * @param deps - dependencies of cid
     *
     * @return void
     */
    public void noteDeps(OiiiCompInstallID cid, Vector deps) {
        // Replaces any earlier list for an equal key. Hashtable rejects null keys and values.
        m_delDeps.put(cid, deps);
    }


    /**
     * Get the list of dependencies for a component
     *
     * @param cid - A comp install ID[CHILD COMP]
     *
     * @return the Vector of components dependencies for cid
     *
     */
    public Vector getDeps(OiiiCompInstallID cid) {
        Vector retDeps = new Vector();
        Enumeration hkeys = m_delDeps.keys();
        while (hkeys.hasMoreElements()) {
            // Same merging as getRefs: compatible keys in either direction, and a fresh, possibly
            // empty vector.
            OiiiCompInstallID keyID = (OiiiCompInstallID)hkeys.nextElement();
            // If either component is the same or higher platform integrity
            // then they are compatible
            if (cid.isCompatible(keyID) || keyID.isCompatible(cid)) {
                Vector vDeps = (Vector)m_delDeps.get(keyID);
                OiixVectorOps.unionInPlace(retDeps, vDeps);
            }
        }
        return retDeps;
    }


    /**
     * Set the selected components (OiiiCompInstallID[])
     *
     * @param selComps - the selected components
     */
    public void setSelectedComps(OiiiCompInstallID[] selComps) {
        m_selectedComps = selComps;
    }


    /**
     * Get the selected components (OiiiCompInstallID[])
     *
     * @return the selected components
     */
    public OiiiCompInstallID[] getSelectedComps() {
        return m_selectedComps;
    }


    /**
     * Set the selected component (OiiiCompInstallID)
     *
     * @param selComp - the selected component
     */
    public void setSelectedComp(OiiiCompInstallID selComp) {
        m_selectedComp = selComp;
    }


    /**
     * Get the selected component (OiiiCompInstallID)
     *
     * @return the selected component
     */
    public OiiiCompInstallID getSelectedComp() {
        return m_selectedComp;
    }


    /**
     * Add a component install ID to the top level list if not already there
     *
     * @param id - comp install ID
     */
    public void addToTopLevelList(OiiiCompInstallID id) {
        // The duplicate check goes through vectIndexOf, whereas isTopLevelComp accepts compatible
        // IDs. An ID can therefore be reported as top level without being in the list itself.
        if (OiixVectorOps.vectIndexOf(m_topComps, id) == -1) {
            m_topComps.addElement(id);
        }
    }


    /**
     * Is a component in the top level list
     *
     * @param id - comp install ID
     */
    public boolean isTopLevelComp(OiiiCompInstallID id) {
        boolean bRet = false;
        int nSize = m_topComps.size();
        for (int i = 0; i < nSize; i++) {
            // A match in either direction of isCompatible is enough.
            OiiiCompInstallID topId = (OiiiCompInstallID)m_topComps.elementAt(i);
            if (topId.isCompatible(id) || id.isCompatible(topId)) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }
}
