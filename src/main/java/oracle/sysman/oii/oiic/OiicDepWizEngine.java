/*
 * Builds the ordered list of deinstall-wizard steps and drives them through an OiifbCondIterator.
 * initialize fills m_wceArray with condition and dialog elements and then wraps that vector in the
 * iterator; doOperation hands each forward or back move to the iterator. Each element is built
 * with one or more index constants from the bottom of the class, naming the element that follows
 * it, so the branches (single or multiple mode pages, cluster or plain path) are wired by these
 * indices. initialize must run before doOperation, and dispose releases the iterator and the
 * vector.
 */
package oracle.sysman.oii.oiic;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterChecksWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterPageSelectorWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwDepModesWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwDepSetPlanWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwDepTopLevelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwEnableDeinstallWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwHostNameWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwLanguageSelectionWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwMultiDepModesWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwNodeSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwOCMInfoWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwOHLocWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwPostDepModesWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwPrereqWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateOraHomeVarsWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateTopLevelSelWCCE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisVariable;

public class OiicDepWizEngine implements OiifbCondWizOperation
{
    private OiicSessionContext m_sessionContext;
    /**
     * Holds the elements in the order initialize adds them. The iterator walks this same vector,
     * so inserting or moving an element shifts the position of every element after it, and the
     * index constants must be kept in step.
     */
    private Vector m_wceArray;
    private OiifbCondIterator iter;
    /**
     * Index reported by getNext, fixed at construction; it is independent of the positions inside
     * m_wceArray.
     */
    private int m_nextInd;

    public OiicDepWizEngine( OiicSessionContext sessionContext, int nextInd )
    {
        m_sessionContext = sessionContext;
        m_nextInd = nextInd;
    }

    public void initialize()
    {
        // A new vector is made on every call, so calling initialize again rebuilds the whole step
        // list and iterator rather than appending to the old one.
        m_wceArray = new Vector();

        OiicPullSession pullSession = m_sessionContext.getSession();

        // create a OiifwEnableDeinstallWCCE
        OiifwEnableDeinstallWCCE enableDeinstall =
            new OiifwEnableDeinstallWCCE( m_sessionContext,
                                              true, //back
                                              PRE_BUILD_OBJS_IND );
        m_wceArray.addElement( enableDeinstall );

        // build objects for DEP modes
        OiicPreBuildDepObjs preBuildDeps = new OiicPreBuildDepObjs( pullSession,
                                                                    DEPMODES_WCDE_IND,
                                                                    MULTI_DEPMODES_WCDE_IND );
        // The pre-build step gets two targets and picks between the single and multiple mode pages
        // at run time in its getNext.
        m_wceArray.addElement( preBuildDeps );
        
        // depmodes
        OiifwDepModesWCDE depModeSel = new OiifwDepModesWCDE( m_sessionContext, OH_LOC_IND );
        m_wceArray.addElement( depModeSel );

        // multidepmodes
        OiifwMultiDepModesWCDE multiDepModeSel = new OiifwMultiDepModesWCDE( m_sessionContext, OH_LOC_IND );
        m_wceArray.addElement( multiDepModeSel );

        // Oracle Home Location
        OiifwOHLocWCDE OHLoc = new OiifwOHLocWCDE( m_sessionContext, VALIDATE_ORAHOME_IND );
        m_wceArray.addElement ( OHLoc );

        // Validate Oracle Home
        OiifwValidateOraHomeVarsWCCE valHomeVars = new OiifwValidateOraHomeVarsWCCE( m_sessionContext, ACCESS_SETUP_IND );
        m_wceArray.addElement ( valHomeVars );

        // set up the Oracle home
        OiicInstOHSetupWCCE setupOH = new OiicInstOHSetupWCCE( m_sessionContext, OCM_SETUP_IND );
        m_wceArray.addElement( setupOH );

        // OCM info
        OiifwOCMInfoWCDE setupOCM = new OiifwOCMInfoWCDE( m_sessionContext, VALIDATE_TOP_LEVEL_SEL_IND );
        m_wceArray.addElement( setupOCM );

       // Validate Top Level Component
       OiifwValidateTopLevelSelWCCE validateTopLevelSel =
           new OiifwValidateTopLevelSelWCCE( m_sessionContext, CLS_PAGE_SEL_IND );
       m_wceArray.addElement( validateTopLevelSel );
 
       // Cluster Page Selector
       OiifwClusterPageSelectorWCCE pageSel =
           new OiifwClusterPageSelectorWCCE( m_sessionContext, NODE_SELECTION_IND, PREREQ_IND );
       // Two targets here: node selection and cluster checks on one branch, or a jump straight to
       // PREREQ_IND that skips both.
       m_wceArray.addElement( pageSel );
 
       // Node Selection
       OiifwNodeSelWCDE nodeSel = new OiifwNodeSelWCDE( m_sessionContext, CLUSTER_CHECK_IND );
       m_wceArray.addElement( nodeSel );
 
       // Cluster Checks
       OiifwClusterChecksWCCE clsCheck = new OiifwClusterChecksWCCE( m_sessionContext, PREREQ_IND );
       m_wceArray.addElement( clsCheck );
 
 
        // PREREQ WCDE
        OiifwPrereqWCDE prereqWCDE = new OiifwPrereqWCDE( m_sessionContext );
        // Built with no next index, unlike the elements around it.
        m_wceArray.addElement( prereqWCDE );

        // create a postDepModes condition
        OiifwPostDepModesWCCE postDepModes = 
            new OiifwPostDepModesWCCE( m_sessionContext, DEP_TOPLEVEL_WCDE_IND, DEP_SETPLAN_WCCE_IND );
        // Like the cluster selector, this step chooses between two targets: the top-level
        // selection page, or straight to DEP_SETPLAN_WCCE_IND, skipping that page.
        m_wceArray.addElement( postDepModes );

        // depTopLevel
        OiifwDepTopLevelWCDE depTopLevel = new OiifwDepTopLevelWCDE( m_sessionContext, DEP_SETPLAN_WCCE_IND );
        m_wceArray.addElement( depTopLevel );

        // depSetPlan
        OiifwDepSetPlanWCCE setPlan = new OiifwDepSetPlanWCCE( m_sessionContext );
        m_wceArray.addElement( setPlan );

        // language selection condition
        OiifwLanguageSelectionWCDE langSelWCDE =
            new OiifwLanguageSelectionWCDE( m_sessionContext, HOSTNAME_WCDE_IND );
        m_wceArray.addElement( langSelWCDE );

        // hostname WCDE
        OiifwHostNameWCDE hostNameWCDE = new OiifwHostNameWCDE( m_sessionContext, -1 );
        // The last element gets -1 as its next index.
        m_wceArray.addElement( hostNameWCDE );


        // create iterator
        iter = new OiifbCondIterator( m_wceArray );
    }

    public void dispose()
    {

        // The null checks let dispose run before initialize or more than once without failing;
        // after it, doOperation cannot be used until initialize runs again.
        if ( iter != null )
        {
            iter.dispose();
            iter = null;
        }

        if ( m_wceArray != null )
        {
            m_wceArray.removeAllElements();
            m_wceArray = null;
        }
    }

    public int doOperation( boolean back )
        throws OiifbEndIterateException
    {
        // iter is only set by initialize, so calling this first fails on a null iterator.
        return( iter.iterate( back ) );
    }

    public String getName()
    {
        return( this.getClass().getName() );
    }

    public int getNext()
    {
        return m_nextInd;
    }

    // these lines must be in the same order as the elements are added
    // to the vector
    public static final int ENABLE_DEINSTALL_WCCE_IND = OiicInstallSession.getNextIndex
        (
         0
        );
    /**
     * Each constant takes its value from a call to OiicInstallSession.getNextIndex during class
     * initialization, in declaration order, with the first call given 0. They are therefore set
     * before any constructor or initialize runs, and initialize can pass them to the element
     * constructors.
     */
    public static final int PRE_BUILD_OBJS_IND            = OiicInstallSession.getNextIndex();
    public static final int DEPMODES_WCDE_IND             = OiicInstallSession.getNextIndex();
    public static final int MULTI_DEPMODES_WCDE_IND       = OiicInstallSession.getNextIndex();
    public static final int OH_LOC_IND                    = OiicInstallSession.getNextIndex();
    public static final int VALIDATE_ORAHOME_IND          = OiicInstallSession.getNextIndex();
    public static final int ACCESS_SETUP_IND              = OiicInstallSession.getNextIndex();
    public static final int OCM_SETUP_IND                 = OiicInstallSession.getNextIndex();
    public static final int VALIDATE_TOP_LEVEL_SEL_IND    = OiicInstallSession.getNextIndex();
    public static final int CLS_PAGE_SEL_IND              = OiicInstallSession.getNextIndex();
    public static final int NODE_SELECTION_IND            = OiicInstallSession.getNextIndex();
    public static final int CLUSTER_CHECK_IND             = OiicInstallSession.getNextIndex();
    public static final int PREREQ_IND                    = OiicInstallSession.getNextIndex();
    /**
     * Declared after PREREQ_IND to match the order in which initialize adds the post-mode
     * condition after the prereq page.
     */
    public static final int POST_DEPMODES_WCCE_IND        = OiicInstallSession.getNextIndex();
    public static final int DEP_TOPLEVEL_WCDE_IND         = OiicInstallSession.getNextIndex();
    public static final int DEP_SETPLAN_WCCE_IND          = OiicInstallSession.getNextIndex();
    public static final int LANGUAGE_SELECTION_WCDE       = OiicInstallSession.getNextIndex();
    public static final int HOSTNAME_WCDE_IND             = OiicInstallSession.getNextIndex();

    // Runs before the dep mode pages: sets the DEP_MODE advice when the
    // selected top level comp is a patch set, and goes on to the single or
    // multiple top level selection page.
    private class OiicPreBuildDepObjs implements OiifbCondWizOperation
    {
        /**
         * Read on every doOperation and getNext call, so these results follow the session's
         * current selection rather than a copy.
         */
        private OiicPullSession m_pullSession;
        private int m_snglTLSelInd;
        private int m_multiTLSelInd;

        public OiicPreBuildDepObjs( OiicPullSession pullSession, int snglTLSelInd, int multiTLSelInd )
        {
            m_pullSession = pullSession;
            m_snglTLSelInd = snglTLSelInd;
            m_multiTLSelInd = multiTLSelInd;
        }

        public void initialize()
            throws OiifbEndIterateException
        {
        }

        public int doOperation( boolean back )
            throws OiifbEndIterateException
        {
            if ( back )
            {
                // Moving back does nothing here and returns 1 at once; DEP_MODE keeps whatever
                // advice it already had.
                return 1;
            }

            // On a forward move the advice is recomputed each time, so a changed top-level
            // selection is reflected.
            OiiiCompInstallID tlID = m_pullSession.getSelTopLevelCompID();
            OiicSessionContext sessContext = m_pullSession.getSessionContext();
            // The variable is used without a null check, so the session context must already
            // define DEP_MODE. A selection of comp type 4 sets the advice to true; any other type,
            // such as 2, sets it to false.
            OiisVariable oDepMode = sessContext.getVariable( "DEP_MODE" );
            // comp type 4 is a patch set
            oDepMode.setAdvice( tlID.getCompType() == 4 );

            // 0 is returned after the advice is set on every forward move; the branch itself is
            // chosen in getNext.
            return 0;
        }

        public void dispose()
        {
        }

        public String getName()
        {
            return( this.getClass().getName() );
        }

        public int getNext()
        {
            // for now - use indices
            OiiiCompInstallID[] cids = m_pullSession.getSelTopLevelCompIDs();
            // Example: two selected top-level comps give m_multiTLSelInd; one selection, or an
            // empty array, gives m_snglTLSelInd. The array is used without a null check.
            int numTLSels = cids.length;
            if ( numTLSels > 1 )
            {
                return m_multiTLSelInd;
            }
            else
            {
                return m_snglTLSelInd;
            }
        }

        // look up the staged inventory entry for a comp
        private OiiiStageCompInvEntry getCompInvEntry( OiiiCompInstallID cid )
        {
            // The lookup goes through the session's source access each time, so it reads whatever
            // stage inventory that access holds when called.
            OiiiStageInventory i = m_pullSession.getSourceAccess().getStageInventory();
            OiiiStageCompInvEntry entry = i.getStageCompInvEntry( cid );
            return( entry );
        }
    }
}
