package oracle.sysman.oii.oiic;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisConfigToolDetails;
import oracle.sysman.oii.oiis.OiisPatchSetInstallation;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Per-session holder for plug-in lists and for the checks that decide whether configuration runs
 * and which aggregate name it uses.
 */
public class OiicConfigContext
{
    private final static Logger _logger =
        Logger.getLogger( oracle.sysman.oii.oiic.OiicConfigContext.class.getName() );

    private HashMap m_compsWithOptPlugInsToBeInActive = null;

    private Vector m_plugInList = null;
    private Vector m_exitOnlyPlugInList = null;

    /**
     * Static, so every OiicConfigContext in the process shares this install-done flag, even though
     * it is read and set through instance methods.
     */
    private static boolean m_bInstallDoneFileGenerated = false;
    private boolean m_bPatchSetInstall = false;

    // Config XML directory information for clone mode
    private static final String sConfigXMLRltPath = 
        OiiiInstallAreaControl.getConfigXMLDirRltPath();

    private static final String addLanguage = 
        OiiiInstallAreaControl.getAddLanguageAggregateName();

    public OiicConfigContext()
    {
        _logger.info( "config-context initialized" );
    }

    /**
     * @return true iff the install-done file is generated
     */
    public boolean isInstallDoneFineGenerated()
    {
        return m_bInstallDoneFileGenerated;
    }

    public void setInstallDoneFileGenFlag( boolean b )
    {
        m_bInstallDoneFileGenerated = b;
    }

    /**
     * The map is created only by the first savePlugInToBeInActive call, so calling this before any
     * save throws NullPointerException; check plugInsToBeSetInactive() first. A comp with nothing
     * saved gives null.
     */
    public String[] getPlugInsToBeInActive( String compName )
    {
        return(String[])m_compsWithOptPlugInsToBeInActive.get( compName );
    }

    public void savePlugInToBeInActive( String compName, String plugInID )
    {
        if( m_compsWithOptPlugInsToBeInActive == null )
            m_compsWithOptPlugInsToBeInActive = new HashMap();

        String[] current_plugIns =
            (String[])m_compsWithOptPlugInsToBeInActive.get( compName );

        if( current_plugIns == null )
        {
            String[] plugIns = new String[1];
            plugIns[0] = plugInID;

            m_compsWithOptPlugInsToBeInActive.put( compName, plugIns );
        }
        else
        {
            // Each save appends one ID by copying into an array one longer. For example,
            // {"p1","p2"} plus "p3" gives {"p1","p2","p3"}. Duplicate IDs are kept, not merged.
            String[] plugIns = new String[current_plugIns.length + 1];
            for( int ii = 0; ii < current_plugIns.length; ii++ )
                plugIns[ii] = current_plugIns[ii];

            plugIns[current_plugIns.length] = plugInID;
            m_compsWithOptPlugInsToBeInActive.put( compName, plugIns );
        }
    }

    /**
     * The map must exist, as for getPlugInsToBeInActive. Names come back in HashMap iteration
     * order, not in the order they were saved.
     */
    public String[] getCompsWithPlugInsToBeInActive()
    {
        String[] cmpList = null;

        Object[] objs = m_compsWithOptPlugInsToBeInActive.keySet().toArray();

        if( objs != null )
        {
            cmpList = new String[objs.length];
            for( int i = 0; i < objs.length; i++ )
            {
                cmpList[i] = (String)objs[i];
            }
        }

        return cmpList;
    }

    public boolean plugInsToBeSetInactive()
    {
        if( m_compsWithOptPlugInsToBeInActive != null &&
            m_compsWithOptPlugInsToBeInActive.size() > 0 )
            return true;
        else
            return false;
    }

    /**
     * get the plug-in list saved and return the list
     * @return plug-in list
     */
    public Vector getPlugInList()
    {
        return m_plugInList;
    }

    /**
     * save the plugin list to the context.
     * @param pluginList
     */
    public void savePlugInList( Vector pluginList )
    {
        // Copies the caller's elements into a fresh Vector, so later changes to the caller's
        // vector are not seen here. A null argument throws NullPointerException from addAll.
        m_plugInList = new Vector();
        m_plugInList.addAll( pluginList );
    }

    /**
     * get the exit-only-plug-in list saved and return it
     * @return exit-only-plug-in-list
     */
    public Vector getExitOnlyPlugInList()
    {
        return m_exitOnlyPlugInList;
    }

    /**
     * save the list to the context object
     */
    public void saveExitOnlyPlugInList( Vector pluginList )
    {
        _logger.info( "saving exit only tools" );
        m_exitOnlyPlugInList = new Vector();
        m_exitOnlyPlugInList.addAll( pluginList );
    }

    /**
     * Reads ENCAPSULATING_AGGREGATE_NAME from the first session in the global context and strips a
     * trailing ".xml". For example, "db.xml" gives "db" and "db" stays "db". An empty value, a
     * bare ".xml" or a missing value all give null.
     */
    public String getEncapsulatingAggregateName()
    {
        String aggrFileName = null, aggrName = null;

        aggrFileName = getValFromGlobalContext
            ( 0,
              "ENCAPSULATING_AGGREGATE_NAME" );

        if( aggrFileName != null && aggrFileName.endsWith( ".xml" ) )
        {
            // The name is known to end in ".xml", so the last dot is the one before "xml". Inner
            // dots survive: "a.b.xml" yields "a.b".
            int indx = aggrFileName.lastIndexOf( '.' );
            aggrName = aggrFileName.substring( 0,indx );
        }
        else if( aggrFileName != null )
        {
            aggrName = aggrFileName;
        }
        else
        {
            _logger.info( "encapsulating aggregate name not found from global context" );
        }

        if( aggrName != null && aggrName.length() == 0 )
        {
            _logger.info( "encapsulating aggregate name is empty string: no configuration" );
            return null;
        }

        return aggrName;
    }

    public boolean isPatchSetInstall()
    {
        return m_bPatchSetInstall;
    }

    public void setPatchSetInstall( boolean val )
    {
        m_bPatchSetInstall = val;
    }

    /**
     * @param sessionIndex
     * @param varName
     * @return the value of the variable in the given session, or null
     */
    private String getValFromGlobalContext( int sessionIndex, String varName )
    {
        String key = null, val = null;

        // The key is looked up only when the global context has at least one key. With none, the
        // result is null and the miss is logged.
        if( OiicGlobalContext.getGlobalContext().getKeys().hasNext() )
        {
            key = OiicGlobalContext.getGlobalContext()
                .getKey( sessionIndex );
        }

        if( key != null )
        {
            val = OiicGlobalContext.getGlobalContext()
                .getVariableValue( key, varName );
        }

        // log the var if the value is not found from global context
        if( val == null )
            _logger.info( "not found: value from global " +
                          "context for: " + varName );

        return val;
    }
    
    /**
     * True only when NEXT_SESSION is true and NEXT_SESSION_RESPONSE names a non-empty response
     * file. If either variable is absent or unset, the answer is false.
     */
    public static boolean isNextSessionExist( OiicPullSession ps )
    {
        boolean nextS = false;
        OiisVariable oNSVar, oNSRVar;

        OiicSessionContext oSessionContext = ps.getSessionContext();
        oNSVar = oSessionContext.getVariable( "NEXT_SESSION" );
        oNSRVar = oSessionContext.getVariable( "NEXT_SESSION_RESPONSE" );
        
        if( oNSVar == null || oNSRVar == null )
        {
            return nextS;
        }
        
        // The values are cast directly, so NEXT_SESSION must hold a Boolean and
        // NEXT_SESSION_RESPONSE a String, or a ClassCastException results.
        Boolean ns = ( Boolean ) oNSVar.getValue();
        String nextSessionResFileName = ( String ) oNSRVar.getValue();

        if( ns != null &&
            ns.booleanValue() && 
            nextSessionResFileName != null &&
            nextSessionResFileName.length() != 0 )
            nextS=true;

        return nextS;
    }

    /**
     * Decide whether the install session is back-to-back chained
     *
     * @return if chain install
     */
    public static boolean isChainInstall( OiicPullSession ps )
    {
        boolean chainInst = false;

        // Any session already recorded in the global context makes this a chain install, before
        // the current session's own variables are looked at.
        if( isResumedChainInstallSession() )
        {
            return true;
        }
        
        boolean res = isNextSessionExist( ps );
        if ( res )
        {
            return true;
        }        
        
        // get the first session key
        String firstHomeKey = OiicGlobalContext.getGlobalContext()
                                  .getKey( 0 );

        // get the NEXT_SESSION variable from global context
        OiisVariable ns = ( OiisVariable ) OiicGlobalContext.getGlobalContext()
                              .getVarValue( firstHomeKey, "NEXT_SESSION" );
      
        OiisVariable nsr = ( OiisVariable ) OiicGlobalContext.getGlobalContext().getVarValue( firstHomeKey, "NEXT_SESSION_RESPONSE" );

        // The null checks come before the casts, so an unset variable reads as no chain instead of
        // throwing.
        if( ns != null && nsr != null && ns.getValue() != null && nsr.getValue() != null &&  ( ( Boolean ) ns.getValue() ).booleanValue() 
          && ( (String) nsr.getValue() ).length() != 0 )
        {
            chainInst = true;
        }
        else
        {
            chainInst = false;
        }

        return chainInst;
    }

    /**
     * check if the current install-session is the first install session in the
     * install-chain, based on whether the global context holds any session.
     *
     * @return true if it is the first install session
     */
    public boolean isFirstInstallSession()
    {
        // This is the exact complement of isResumedChainInstallSession; both depend only on
        // whether the global context holds any session.
        if( OiicGlobalContext.getGlobalContext().getSize() == 0 )
            return true;
        else
            return false;
    }

    /**
     * check if the current install-session is a subsequent install session
     * in the chained install, based on whether the global context already
     * holds a session.
     *
     * @return true if it is a resumed chain install-session
     */
    public static boolean isResumedChainInstallSession()
    {
        if( OiicGlobalContext.getGlobalContext().getSize() > 0 )
            return true;
        else
            return false;
    }
    
    /**
     * Configuration may proceed in two cases. In clone mode, the config XML directory exists under
     * ORACLE_HOME. Otherwise, at least one successfully added element has all dependees installed
     * before phase 60 and has at least one config tool.
     */
    boolean canProceedForConfiguration( OiicPullSession ps )
    {
        OiicSessionPlan sessionPlan = ps.getSessionPlan();

        Vector installElems = new Vector();

        if ( ps.isAddNodeMode())
        {
            // check if config tools needs to be run
            if(!Boolean.getBoolean("oracle.installer.config"))
            {
                // there are no config tools to be run, so return
                return false;
            }
            installElems = sessionPlan.getSuccessfulAdditionsForAddNode();
        }
        else
        {
            installElems = sessionPlan.getSuccessfulAdditions
                           ( 60, true );
            
            if( isPatchSetInstall() )
            {
                Vector vPatchSetInstallElems = sessionPlan.getPatchSets();
                
                // In a patch set install, the patch sets are merged with the added components so
                // that patch sets with config tools also count.
                installElems = OiixVectorOps.union( vPatchSetInstallElems,
                               installElems );
            }
        }

        Vector installIEs = installElems;

        int numInstalls = installIEs.size();

        // clone mode: configure if the config XML directory exists
        if( ps.isCloneMode() )
        {
           // An incompatible home version stops configuration here, even when some component would
           // be configurable.
           if( ps.isCloneMode() && !ps.isHomeVersionCompatibleForClone() )
              return false;
        
           OiisVariable oraHomeLoc = ps.getContext().getVariable( "ORACLE_HOME" );
           String sOHLoc = ( String )oraHomeLoc.getValue();
           // The path is built with "/" and then converted to native separators, so the relative
           // path is expected in "/" form.
           String configXMLDirName = sOHLoc.concat( "/" ).concat( sConfigXMLRltPath );
           configXMLDirName = OiixPathOps.getNativeForm( configXMLDirName );
           java.io.File f = new java.io.File( configXMLDirName );
           // The directory existing is enough. When it does not, clone mode falls through to the
           // same per-component check as the other modes.
           if( f.exists() )
              return true;
        }

        // Iterate over the items and check if all dependencies of any
        // particular item are installed before the given phase
        // and that particular item has configuration items
        // defined in it
        OiiiInstallCompInvEntry icie = null;
        // Walks from the last element back. Since it returns on the first match, the direction
        // changes only which element is found, not the result.
        for( int i = numInstalls - 1; i >= 0; i-- )
        {
            icie = ( OiiiInstallCompInvEntry )installIEs.elementAt( i );
        
            OiiiCompInstallID cid = icie.getCompInstallID();
            
            if( allDepsPastPhase( icie,
                                  60,
                                  ps, sessionPlan ) && 
                                  compIsConfigurable( cid, ps ) )
            {
                return true;
            }
        }

        return false;
    }

    /** Return <code>true</code> iff <code>cid</code> is a configurable comp. */
    public boolean compIsConfigurable( OiiiCompInstallID cid, OiicPullSession ps )
    {
        // returns false if no compProps
        OiisCompProperties compProps = getCompProperties( cid, ps );
        if( null != compProps )
        {
            return compProps.getConfigToolCount() > 0;
        }
        else
        {
            return false;
        }
    }

    public boolean isPatchSet( OiiiCompInstallID cid )
    {
        // comp type 4 is a patch set
        if( cid.getCompType() == 4 )
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /** Return <code>true</code> iff all dependee of <code>cie</code> have
     * been installed before <code>phase</code>. */
    public boolean allDepsPastPhase( OiiiCompInvEntry cie, int phase,
                                     OiicPullSession ps,
                                     OiicSessionPlan sessionPlan )
    {
        boolean bAllDepsPast = true;

        Vector dependees = cie.getDependees();
        int numDeps = dependees.size();

        OiiiInstallAreaControl iac = ps.getInstallAreaControl();
        OiiiInstallInventory instInv = iac.getInstallInventory();

        for( int i = 0; i < numDeps; i++ )
        {
            OiiiCompIdOhPair depIdOh = 
                ( OiiiCompIdOhPair )dependees.elementAt( i );

            OiiiCompInstallID depID = depIdOh.getCompID();;
                
            // A dependee of type 0 never blocks. Any other type blocks when its addition phase is
            // below phase and the inventory has no entry for it in its Oracle home index.
            if( sessionPlan.getAdditionPhase( depID ) < phase )
            {
                // Dependee is not past the phase in this session; it must
                // already be in the inventory unless the dependency type is 0
                if( ( instInv.getCompatCompEntry( depID, 
                        depIdOh.getOHIndex() ) == null ) &&
                    ( depIdOh.getDepType() != 0 ) )
                {
                    // Installation of one of dependency is NOT done yet
                    // bail out
                    bAllDepsPast = false;
                    break;
                }
            }
        }   // for( int i = 0; i < numDeps; i++ )

        // Now check if the base element of a patch is done before starting
        // configuration
        OiiiCompInstallID id = cie.getCompInstallID();
        // Comp type 2 is a patch. Its base comp is checked like a dependee, but it uses the home
        // index the session holds for it and has no dependency-type exemption.
        if( id.getCompType() == 2 )
        {
            // Check base is done yet
            OiiiCompInstallID baseId = ( ( OiiiPatchInstallID )id ).getCompInstallID();

            if( ( sessionPlan.getAdditionPhase( baseId ) < phase ) &&
                ( instInv.getCompatCompEntry( baseId, 
                    ps.getHomeIndex( baseId ) ) == null ) )
            {
                // Installation of one of dependency is NOT done yet
                // bail out
                bAllDepsPast = false;
            }
        }   // if( id.getCompType() == 2 )

        return bAllDepsPast;
    }

    /** Return the properties of the comp or patch set <code>cid</code>. */
    public OiisCompProperties getCompProperties( OiiiCompInstallID cid,
                                                   OiicPullSession ps )
    {
        OiisCompInstallation ci = null;
        OiisCompProperties compProps = null;

        // Type 4 means the ID is a patch set ID, and the cast relies on that. Every other type
        // goes to the comp install lookup.
        if( cid.getCompType() == 4 )
        {
            OiisPatchSetInstallation pi = ps.getPSetInstall( ( OiiiPatchSetInstallID )cid );
            compProps = pi.getProperties();
        }
        else 
        {
            ci = ps.getCompInstall( cid );
            compProps = ci.getProperties();
        }

        return compProps;
    }

    /** Return true iff <code>cid</code> actually has configTools. */
    public boolean compHavingCfgTool( OiiiCompInstallID cid, OiicPullSession ps )
    {
        // returns false if compProps is null
        OiisCompProperties compProps = getCompProperties( cid, ps );
        if( null != compProps )
        {
            Vector tools = compProps.getConfigToolDetails();

            for( int i = 0; i < tools.size(); i++ )
            {
                OiisConfigToolDetails cd = ( OiisConfigToolDetails )tools.elementAt( i );
                String toolClassName = cd.getToolClassName();

                // matches("") is true only for an empty string, so a tool with an empty class name
                // does not count. One non-empty name is enough.
                if( !toolClassName.matches( "" ) )
                {
                    return true;
                }
            }
        }

        return false;
    }

    /** Return the currently active topLevelComp CompID. */
    public OiiiCompInstallID getCurrentTLCompID( OiicPullSession ps )
    { 
        return ps.getSelTopLevelCompID();
    }

    /** Return the name of the top-level aggregate. */
    public String getTopLevelAggregateName( OiicPullSession pullSession )
    {
        String sTopLevelAggregateNameName = null;

        // Language add-on mode always uses the add-language aggregate. Otherwise a chain install
        // uses the encapsulating aggregate name, which can be null.
        if( !OiicPullSession.isLangAddonMode() )
        {

        if( isChainInstall( pullSession ) )
        {
            sTopLevelAggregateNameName = getEncapsulatingAggregateName();
        }
        else
        {
            sTopLevelAggregateNameName =
                getCurrentTLCompID( pullSession ).getName();
        }

        }
        else 
        {
            sTopLevelAggregateNameName = addLanguage;
        }

        return sTopLevelAggregateNameName;
    }

    /**
     * Unlike getTopLevelAggregateName, this ignores chain installs and always uses the currently
     * selected top-level comp.
     */
    public String getCurrentTopLevelAggregateName( OiicPullSession pullSession )
    {
        String sTopLevelAggregateNameName = null;

        if( !OiicPullSession.isLangAddonMode() )
        {
            sTopLevelAggregateNameName =
                getCurrentTLCompID( pullSession ).getName();
        }
        else
        {
            sTopLevelAggregateNameName = addLanguage;
        }

        return sTopLevelAggregateNameName;

    }

    /**
     * Each file is copied into its own parent directory on every listed node. A missing file is
     * only logged, and a remote failure is logged without stopping the remaining files.
     */
    public static void propagateFilesToRemoteNodes( String[] fileAbsNames, 
                                                    String[] nodes )
    {
        for( int i=0; i<fileAbsNames.length; i++ )
        {
            File f = new File( fileAbsNames[i] );
            
            if( f.exists() )
            {
                String baseDir = f.getParent();
                try 
                {
                    OiipgClusterOps.transferFileToNodes( nodes, fileAbsNames[i], baseDir );
                    _logger.info( fileAbsNames[i] + " saved to remote node" );
                }
                catch( OiipgRemoteOpsException roe )
                {
                    OiiolTextLogger.appendException( roe );
                } 
                catch( OiipgRemoteFileOperationException rfoe )
                {
                    OiiolTextLogger.appendException( rfoe );
                }
                    
            }
            else 
            {
                _logger.info( "non-existing file can't be " +
                              "propagated: " + fileAbsNames[i] );
                
            }
        }// for ends
    }
}
