/*
 * Installs one disk's share of files into a target home, using prebuilt lists kept under a scratch
 * fast copy root. doFastModeOperations runs the steps in a fixed order: copy the list files to
 * scratch, create directories, extract component jars and the filemap, copy expanded files,
 * extract patch jars, run the Unix permissions script, then instantiate or delete RAC files. The
 * m_nMode bitmask decides which of these steps run. The jar queue, the thread count and the
 * pending expanded-files location carry over between steps and between disks. Cancellation is
 * polled through handleInstallInterruption and reported as OiifbEndIterateException.
 */
package oracle.sysman.oii.oiij;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicExitCode;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoader;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixProgressListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixSpawner;

/*
   DESCRIPTION
    Runs the FastCopy Phase for every Disk Iteration..
 */

public class OiijFastCopyPhase 
{
    private static final Logger _logger = Logger.getLogger(OiijFastCopyPhase.class.getName());
    /**
     * Supplies the per-disk and per-dependency-mode list locations, the filemap jar and the
     * highest disk number, and records which disks are finished.
     */
    private OiijFastCopyData m_oFastCopyData;
    /**
     * Disk currently being processed. Each doFastModeOperations call overwrites it, and the list
     * lookups in the other methods read it.
     */
    private int m_nDisk;
    private String m_sTargetOracleHome;
    private String m_sStageSource;
    /**
     * Key passed to getFCCompDetails to pick the directory list, the delete list and the files
     * copied to scratch.
     */
    private String m_sTLDepMode;
    /**
     * A value of 1 means jars are extracted inline on the calling thread; any other value sends
     * them through m_jarQueue. initialize caps it at 8, and readAndExtract can drop it to 1.
     */
    private int m_nThreads;
    /**
     * Only read by initialize, so a change after initialize has no effect on the progress
     * listener.
     */
    private boolean m_bUpdateProgress = true;
    private OiixProgressListener m_progressListener;
    private String m_sRACLstFile;
    /**
     * Set true only when createDirs has read the whole directory list. processCompInfo passes the
     * negated value as the third argument to each OiijFastJarExtracter.
     */
    private boolean m_bIsDirsCreated;
    /**
     * Scratch path joined with the fast copy dir. Every list, script and filemap location is
     * resolved against it, and copyFilesToScratch rewrites it to native form.
     */
    private String m_sFastCopyRoot;
    private String m_sScratchPath;
    private boolean m_bDone;
    /**
     * When true, delRACFiles is skipped even after the queue has shut down.
     */
    private boolean m_bRACInstall;
    /**
     * Source of the interrupted and cancelled flags. While it is null, handleInstallInterruption
     * never throws.
     */
    private OiifwActionsPhaseWCDE m_actionsWCDE;
    
    //Constants
    public static final int CREATE_DIRS                 = 0x0001;
    public static final int EXTRACT_DEFAULT_JARS        = 0x0002;
    public static final int SETPERMS                    = 0x0004;
    public static final int EXTRACT_FILEMAP             = 0x0008;
    public static final int INSTANTIATE_RAC             = 0x0010;
    public static final int APPLY_SHUTDOWN              = 0x0020;
    public static final int COPY_TO_SCRATCH             = 0x0040;
    public static final int COPY_EXPANDED_FILES         = 0x0080;
    
    /**
     * 0x00C7 is 0x80|0x40|0x04|0x02|0x01: expanded-file copy, copy to scratch, permissions,
     * default jars and directory creation. The filemap, RAC instantiation and shutdown flags start
     * cleared.
     */
    private int m_nMode = 0x00C7;
    
    //Internal Store
    private OiijJarExtractQueue m_jarQueue = null;
    /**
     * Set by doFileOperations and cleared once copyExpandedFiles has used it. This is how a list
     * location passes from a file-operations pass to the copy step that follows it.
     */
    private String m_sExpandedFilesLoc = null;

    //Constructor for FastCopy phase
    public OiijFastCopyPhase ( OiijFastCopyData ofcd,
                        int nDisk,
                        String sTargetOracleHome,
                        String sStageSource,
                        String sTLDepMode,
                        boolean bInstantiateRAC ){
        
        m_oFastCopyData = ofcd;
        m_nDisk = nDisk;
        m_sTargetOracleHome = sTargetOracleHome;
        m_sStageSource = sStageSource;
        m_sTLDepMode = sTLDepMode;
        
        // The scratch path is read once here; both the fast copy root and the permissions error
        // log are built from it.
        m_sScratchPath = System.getProperties().getProperty ( "oracle.installer.scratchPath" );
        m_sFastCopyRoot = OiixPathOps.concatPath( m_sScratchPath , m_oFastCopyData.getFastCopyDir() );
        
        // A RAC install turns on instantiation and also records the flag that later stops RAC
        // files from being deleted.
        if ( bInstantiateRAC ) {
            //Add the Instantiating the RAC File
            m_nMode |= INSTANTIATE_RAC;
            m_bRACInstall = true;
        }
        
        // With a single disk the queue can shut down after this disk, so APPLY_SHUTDOWN is set up
        // front.
        if ( ofcd.getDisks() == 1 ) {
            //For Single Disk Installations
            //Immediate shutdown possible
            m_nMode |= APPLY_SHUTDOWN;
        }
        
        // Starts empty, so isSelected rejects every component, and nothing is extracted, until
        // setSelectedComps supplies a map.
        m_hmSelComps = new HashMap();
    }
    
    /**
     * Sets the Fast Mode            
     * @param nMode
     */
    public void setMode ( int nMode ){
        // Replaces the whole mask, including the RAC and shutdown bits the constructor may have
        // added.
        m_nMode = nMode;
    }
    
    public void addMode ( int nMode ){
        m_nMode |= nMode;
    }
    
    /**
     * Sets or Resets the Progress Updates
     */
    void setUpdateProgress ( boolean bUpdateProgress ){
        // Must be called before initialize, because the listener is fetched there.
        m_bUpdateProgress = bUpdateProgress;
    }
    
    /**
     * Thread count from oracle.installer.copythreads: unset, blank or non-numeric gives 1, and
     * "12" gives 8. For example "4" stays 4.
     */
    public void initialize () throws OiifbEndIterateException {
        /*Optimise the queue*/
        String sThreads = System.getProperties().getProperty( "oracle.installer.copythreads");
        
        if ( sThreads == null || sThreads.trim().length() == 0 ) {
            m_nThreads = 1;
        }else {
            try {
                m_nThreads = Integer.parseInt ( sThreads );
                
                if ( m_nThreads > 8 )
                    m_nThreads = 8;
            }catch ( NumberFormatException nfe ){
                m_nThreads = 1;
            }
        }
        
        // When updates are off the listener stays null; every addBytes call is guarded against
        // that.
        if ( m_bUpdateProgress ){
            m_progressListener = OiicSessionInterfaceManager.getInterfaceManager ( ).getProgressListener ( );
            
            if ( m_progressListener !=null )
            {
                Object[] sArgs = new Object[1];
                sArgs[0] = m_sTargetOracleHome;
                
                String sMsg = OiixResourceBundle.getString( "S_FASTCOPY_PROGRESS" , sArgs );
                m_progressListener.setStatus( sMsg );
            }
        }
    }
    
    /**
     * Creation depends on the m_nThreads field, not on nThreads, which only sets the size of a new
     * queue. When no queue exists and m_nThreads is 1, this returns null.
     */
    private OiijJarExtractQueue getJarExtractQueue ( int nThreads , String sStageSource )
    throws IOException {
        if ( m_jarQueue == null && m_nThreads != 1) {
           m_jarQueue  = new OiijJarExtractQueue ( nThreads , sStageSource );
           return m_jarQueue;
        }
        else
            return m_jarQueue;
    }
    
    public void doFastModeOperations (  int nDisk ) throws OiifbEndIterateException
    {	
        m_nDisk = nDisk;
        // Becomes true only after the second file-operations pass, so a failure before that never
        // deletes RAC files.
        boolean bShutdown = false;
        
        // Timing, memory or disk-usage debug flags turn on the start and end messages, with
        // elapsed time measured from lCurTime.
        boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
        long lCurTime=0;
        if ( isDebugTMD ) {
            lCurTime = System.currentTimeMillis();
            String sDebugTMDMsg = "Start of FastCopy Phase for Disk :"+m_nDisk;
            OiixDebug.printDebugTMDMesages( sDebugTMDMsg, lCurTime, 0, null );
        }
        
        // The scratch copy runs in its own try block, so the list files are in place before any
        // step that reads them.
        try {
            /*Copy FastCopy Related Files To ScratchPath*/
            if ( ( m_nMode & COPY_TO_SCRATCH ) == COPY_TO_SCRATCH ) {
                copyFilesToScratch();
            }
        }catch ( IOException ioe ){
            throw  new OiifbEndIterateException ( ioe );
        }catch ( OiifbCancelException  oce ){ 
            // If oracle.installer.exitOnStopInstall is "true", a cancel also sets exit code -4
            // before the phase ends.
            if (System.getProperty("oracle.installer.exitOnStopInstall", "false").equals("true"))
            {
                OiicExitCode.setExitCode( -4 );                                    
            }            
            throw new OiifbEndIterateException ( oce );
        }
       
        try {
            if ( ( m_nMode & CREATE_DIRS ) == CREATE_DIRS ) {
                createDirs();
            }
            //Handle The Install Interruption
            handleInstallInterruption();
            
            /*Execute the File Operations ( Extraction )*/
            try{
                // First pass: the component default-jar and expanded-files lists for this disk.
                doFileOperations( true );
                //After the Components File Operations, Start on FileMap Extraction    
                if ( ( m_nMode & EXTRACT_FILEMAP ) == EXTRACT_FILEMAP ) {
                    // The filemap jar goes onto the same queue, or is extracted inline, after the
                    // component jars.
                    extractFileMap ( m_jarQueue );
                }
                
                /* Wait for all the threads to complete*/
                if (m_nThreads != 1) 
                    waitForCompletion(false);
                
                if ( isDebugTMD ) {
                    long lTime = System.currentTimeMillis();
                    String sDebugTMDMsg = "End of HAR EXTRACTION Phase for Disk :"+m_nDisk;
                    OiixDebug.printDebugTMDMesages( sDebugTMDMsg, lTime, (lTime-lCurTime), null );
                }
                
                /*The files specified in the expanded files list are copied
                  before the permissions scripts are run */   
                if ( ( m_nMode & COPY_EXPANDED_FILES  ) == COPY_EXPANDED_FILES 
                     && m_sExpandedFilesLoc != null ){
                    copyExpandedFiles ( m_sExpandedFilesLoc );
                    setExpandedFilesLoc ( null );
                }
                
                // Second pass: the patch lists. If both are absent, it clears the expanded
                // location and extracts nothing.
                doFileOperations( false );
                //For Single Disk Installations or the last disk => Immediate shutdown possible
                bShutdown = ( ( m_nMode & APPLY_SHUTDOWN ) == APPLY_SHUTDOWN ) 
                                ||  ( m_nDisk == m_oFastCopyData.getMaxDiskNumber() );
                
                //Shutdown the threads
                if ( m_nThreads != 1 )
                    waitForCompletion ( bShutdown );
                
                //After the Components File Operations, Start on Expanded Files Extraction    
                if ( ( m_nMode & COPY_EXPANDED_FILES  ) == COPY_EXPANDED_FILES 
                     && m_sExpandedFilesLoc != null ){
                    // Copies the patch expanded files only after the patch jars have finished, or
                    // inline extraction has completed.
                    copyExpandedFiles ( m_sExpandedFilesLoc );
                    setExpandedFilesLoc ( null );
                }
                
            }catch ( OiifbEndIterateException eix ){
                // On failure or cancel, the workers are shut down with true before the exception
                // is passed on.
                if ( m_jarQueue != null )
                    m_jarQueue.shutdownThreads( true );
                throw eix;
            }
        }catch ( IOException ioe ){
            throw  new OiifbEndIterateException ( ioe );
        }catch ( OiifbCancelException  oce ){ 
            if (System.getProperty("oracle.installer.exitOnStopInstall", "false").equals("true"))
            {
                OiicExitCode.setExitCode( -4 );                                    
            }             
            throw new OiifbEndIterateException ( oce );
        }catch ( OiifbEndIterateException oeix ){
            // Rethrown as is, so it is not wrapped again by the generic handler below.
            throw oeix;
        }catch ( Exception ex ) {
            throw new OiifbEndIterateException( ex );
        }
        
        //If RAC Specific Files have to be instantiated
        if ( ( m_nMode & INSTANTIATE_RAC ) == INSTANTIATE_RAC ) {
            instantiateRACList();
        }
        
        // The permissions script runs only on platforms in the Unix group. Errors inside
        // execPermissions are stored rather than thrown, so they are turned into a failure here.
        if ( ( m_nMode & SETPERMS ) == SETPERMS 
             && OiixPlatform.isPlatInGroup( OiixPlatform.UNIX_GROUP, OiixPlatform.getCurrentPlatform() ) ) {
            execPermissions();
            if ( m_permsException != null )
                throw new OiifbEndIterateException( m_permsException );
        }
        
        // The disk is marked done before RAC files are deleted and before the final cancel check,
        // so a cancel at that check still leaves the disk recorded as copied.
        m_oFastCopyData.setDoneFastCopy( m_nDisk , true );
        
        //RAC specific files are deleted only for non-RAC installs
        if ( !m_bRACInstall ) {
            // Deletion waits until the threads have shut down for the last or only disk, so no
            // queued jar writes a file after it is deleted.
            if ( bShutdown ) {
                delRACFiles();
            }
        }
        
        //Handle The Install Interruption
        handleInstallInterruption();
        
        if ( isDebugTMD ) {
            long lTime = System.currentTimeMillis();
            String sDebugTMDMsg = "End of FastCopy Phase for Disk :"+m_nDisk;
            OiixDebug.printDebugTMDMesages( sDebugTMDMsg, lTime, (lTime-lCurTime), null );
        }
    }
    
    /**
     * true reads the component lists for m_nDisk and false reads the patch lists. Missing disk
     * details leave both locations null.
     */
    private void doFileOperations ( boolean bComponentFiles ) throws IOException , OiifbCancelException
        , OiifbEndIterateException {
        String sDefaultFilesLoc = null;
        String sExpandedFilesLoc = null;
        
        if ( !bComponentFiles ) {
            OiijFastCopyPhaseDiskDetails ofcd =  m_oFastCopyData.getFCDiskDetails( m_nDisk );
            
            if ( ofcd !=null ) {
                sDefaultFilesLoc = m_oFastCopyData.getFCDiskDetails( m_nDisk )
                                                                    .getPatchDefaultJarList( );
                sExpandedFilesLoc = m_oFastCopyData.getFCDiskDetails( m_nDisk )
                                                                    .getPatchExpandedFilesList( );
            }
            
            // Only the patch pass returns early. The component pass still calls readAndExtract
            // with a null list, which only prepares the queue.
            if ( ( sDefaultFilesLoc == null && sExpandedFilesLoc == null ) )
                //Return if there are no defaultJar list and expandedJar lists
            {
                //ExpandedFiles Flag If we do not want to copy the files
                m_sExpandedFilesLoc = null;
                return;
            }
            
        }else{
            OiijFastCopyPhaseDiskDetails ofcd =  m_oFastCopyData.getFCDiskDetails( m_nDisk );
            
            if ( ofcd !=null ) {
                sDefaultFilesLoc = m_oFastCopyData.getFCDiskDetails( m_nDisk )
                                                                    .getDefaultJarList( );
                sExpandedFilesLoc = m_oFastCopyData.getFCDiskDetails( m_nDisk )
                                                                    .getExpandedFilesList( );
            }
        }
        
        /*Extract Default Jars*/
        if ( ( m_nMode & EXTRACT_DEFAULT_JARS  ) == EXTRACT_DEFAULT_JARS )
        {
            readAndExtract ( sDefaultFilesLoc );
        }
        
        // The location is stored, not copied, because the caller copies expanded files only after
        // extraction has been waited on.
        if ( ( m_nMode & COPY_EXPANDED_FILES  ) == COPY_EXPANDED_FILES )
        {
            //Sets the location for the expandedFiles lst file
            setExpandedFilesLoc ( sExpandedFilesLoc );
        }
        
    }
    private void setExpandedFilesLoc( String sLoc ){
        m_sExpandedFilesLoc = sLoc;
    }
    
    /**
     * Each call sleeps at least 5 seconds at minimum priority, then polls every 2 seconds until
     * every worker is waiting. The caller's priority is restored both on normal return and when a
     * cancel is rethrown. A jar that failed to extract on a worker thread ends it as a failure.
     */
    private void waitForCompletion ( boolean bShutdown ) throws OiifbEndIterateException{
        int curPriority = Thread.currentThread().getPriority();
        //Always make the main thread sleep
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        try
        {
            // The initial sleep happens even with no queue, and an interruption of it is ignored.
            Thread.sleep( 5000 );
        }
        catch( Exception e )
        {
        }

        // With inline extraction there is no queue, so the method only sleeps and restores
        // priority.
        if ( m_jarQueue != null ) {
            /*Wait for jarextracters to complete*/
            while ( !m_jarQueue.areThreadsWaiting() ) {
               //When threads are not waiting, you have to proceed with the careful waiting
               try{
                  Thread.sleep ( 2000 );

                  //Handle The Install Interruption
                  handleInstallInterruption();
               }catch ( InterruptedException ie ){}
               catch ( OiifbEndIterateException oe )
               {
                   //This restores the thread priority to what was present 
                   //before the function construct
                   Thread.currentThread().setPriority(curPriority);
                   
                   //We handle the exit here itself!
                   throw oe;
               }
            }
            // Shutdown is requested only after every worker is idle, so no queued request is
            // dropped.
            if ( bShutdown ) m_jarQueue.shutdownThreads( false );
        }
        
        //This restores the thread priority to what was present 
        //before the function construct
        Thread.currentThread().setPriority(curPriority);
        
        // The first worker error is checked after the priority is restored, so the caller's
        // priority is back whether this throws or not.
        if ( m_jarQueue != null && m_jarQueue.getFirstError() != null )
            throw new OiifbEndIterateException( m_jarQueue.getFirstError() );
    }
    
    /**
     * One file loader serves every copy. The component entries are handled first, then the patch
     * entries, with a final cancel check at the end.
     */
    private void copyExpandedFiles ( String sListLocation ) throws IOException , OiifbCancelException
        , OiifbEndIterateException {
        
        if ( sListLocation == null ) {
            _logger.info ("No expanded files copied for disk "+m_nDisk);
            return;
        }
        
        // The list location is relative to the fast copy root, as the default-jar lists are.
        sListLocation = OiixPathOps.concatPath ( m_sFastCopyRoot , sListLocation );
        OiijFastCopyExpandedFiles ofce = new OiijFastCopyExpandedFiles ( sListLocation );
        _logger.info ( "The expanded list location: "+sListLocation );
        OiiofFileLoader oFileLoader = OiiofFileLoaderFactory.createFileLoader ( m_sStageSource,
                System.getProperties().getProperty("oracle.installer.scratchPath") );
        // The counter restarts for each section. For example, 12 component files cause cancel
        // checks after the 5th and 10th copies.
        m_nExpInterruptCount = 0;
        
        Iterator compIterator = ofce.compIterator();
        while ( compIterator.hasNext()  ) {
            OiijFastCopyCompInfo oInfo = ( OiijFastCopyCompInfo )compIterator.next();
            processExpandedCompInfo ( oInfo , oFileLoader );
        }
        
        m_nExpInterruptCount = 0;
        Iterator patchIterator = ofce.patchIterator();
        while ( patchIterator.hasNext() ) {
            OiijFastCopyCompInfo oInfo = ( OiijFastCopyCompInfo )patchIterator.next();
            processExpandedCompInfo ( oInfo , oFileLoader );
        }
        
        //Handle The Install Interruption
        handleInstallInterruption();
    }
    
    private void processExpandedCompInfo ( OiijFastCopyCompInfo oInfo
                                        , OiiofFileLoader oFileLoader )
    throws IOException , OiifbEndIterateException , OiifbCancelException {
        // Uses the same name:version selection test as jar extraction, so unselected components
        // copy nothing.
        if ( !isSelected ( oInfo.getCompName() , oInfo.getCompVersion() ) ) {
            //Not Selected for this Installation, Just ignore and return
            _logger.info ("FastCopy : The component info is ignored :"
                          +oInfo.getCompName()+":"+oInfo.getCompVersion() );
            return;
        }
        // Maps source paths to destinations relative to the target home.
        HashMap hmFiles = oInfo.getExpandedFiles ( );
        Set sourceSet = hmFiles.keySet( );
        
        int iCount = 0;
        Iterator itr = sourceSet.iterator ( );
        while ( itr.hasNext() ) {
            String sSource = ( String ) itr.next ( );
            String sDest = ( String ) hmFiles.get ( sSource );
            sDest = OiixPathOps.concatPath ( m_sTargetOracleHome , sDest );
            
            //Copies the file
            oFileLoader.getLocalCopyToDest( sSource , sDest );
            
            if( m_progressListener != null ) {
                File fdest = new File ( sDest );
                // Progress counts the size of the copied destination file, cast to int.
                m_progressListener.addBytes( (int) fdest.length( ) );
            }
            _logger.fine ( "Copied Expanded File to: "+sDest );
            
            //Every 5 files, Handle Interruption
            m_nExpInterruptCount++;
            
            if (m_nExpInterruptCount >=5 ){
                handleInstallInterruption();
                m_nExpInterruptCount = 0;
            }
        }
    }
    
    public boolean isFastCopyDone ( ) {
        return m_bDone;
    }
    
    /**
     * Also updates an existing queue, so jars queued after this call read from the new stage.
     */
    public void setSourceStage ( String sSourceStage )throws IOException {
        m_sStageSource = sSourceStage;
        if ( m_jarQueue != null )
            m_jarQueue.setSourceStage( sSourceStage );
    }
    
   
    /**
     * Reads the list, then extracts each selected component's jars, components first and patches
     * after. Jar paths are relative to the stage source.
     */
    void readAndExtract ( String sListLocation ) throws OiifbCancelException , IOException 
        , OiifbEndIterateException{
    	
        if ( sListLocation == null ) {
            // Even without a list, the queue is created when m_nThreads is not 1, so later filemap
            // requests have a queue to join.
            getJarExtractQueue ( 1 , m_sStageSource );
            return;
        }
        
	sListLocation = OiixPathOps.concatPath ( m_sFastCopyRoot , sListLocation );
        OiijDefaultJarListReader reader = new OiijDefaultJarListReader ( sListLocation );
        reader.readList( );
        
        /*
           Optimise the queue
           if the number of jars is less than 10, not needed
         */
        if ( m_jarQueue == null ) {
            int listSize = reader.getListSize(  );
            if ( listSize < 10 )
                m_nThreads = 1;
        }
        _logger.info ( "Number of threads for fast copy: "+m_nThreads );
        
        //Get the Jar Queue
        Iterator compIterator = reader.compIterator(  );
        OiijJarExtractQueue oje = getJarExtractQueue ( m_nThreads  , m_sStageSource );
        
        while ( compIterator.hasNext(  ) ) {
            OiijFastCopyCompInfo oInfo = ( OiijFastCopyCompInfo )compIterator.next(  );
            processCompInfo ( oInfo , oje );
        }
        
        Iterator patchIterator = reader.patchIterator(  );
        while ( patchIterator.hasNext(  ) ) {
            OiijFastCopyCompInfo oInfo = ( OiijFastCopyCompInfo )patchIterator.next(  );
            processCompInfo ( oInfo , oje );
        }
        
        _logger.fine  ("End of extraction");
        
    }
    
    /**
     * Each selected component's jars go to a new extracter aimed at the target home.
     */
    private void processCompInfo  ( OiijFastCopyCompInfo oInfo 
                                    , OiijJarExtractQueue oje )
    throws OiifbCancelException , IOException , OiifbEndIterateException {
        String sName = oInfo.getCompName(  );
        String sVersion = oInfo.getCompVersion(  );
        
        if ( !isSelected ( sName , sVersion ) ) {
            _logger.info ("FastCopy : The component info is ignored: "+sName+":"+sVersion );
            return;
        }
        
        Iterator listIterator = oInfo.getFiles(  );
        
        while( listIterator.hasNext(  ) ) {
            String sJarLoc = ( String ) listIterator.next(  );
            sJarLoc = OiixPathOps.concatPath ( m_sStageSource , sJarLoc );
            
            _logger.fine ("Default Jar to be extracted: "+sJarLoc);
            OiijFastJarExtracter ofje = new OiijFastJarExtracter ( sJarLoc, m_sTargetOracleHome, !m_bIsDirsCreated );
            ofje.setProgressListener( m_progressListener );
            
            if ( m_nThreads == 1 ) {
                // Inline extraction builds a file loader per jar. Both the loader and the
                // extracter share the one 512-byte buffer, which works because inline extraction
                // runs on one thread.
                OiiofFileLoader oFileLoader = OiiofFileLoaderFactory.createFileLoader 
                ( m_sStageSource ,System.getProperties().getProperty("oracle.installer.scratchPath") );
                ofje.setBufferInfo( _buffer , BUFF_SIZE );
                oFileLoader.setBufferInfo( _buffer , BUFF_SIZE );
                ofje.setFileLoader( oFileLoader );
                ofje.extract( );
                // Cancel is checked between inline jars; queued jars are checked while
                // waitForCompletion polls.
                handleInstallInterruption();
            }else { 
                oje.addRequest ( ofje );
            }
        }
    }
    
    /**
     * Each line of the directory list is a path relative to the target home, and a directory is
     * made for each one. A missing list, a Custom list or an IOException leaves m_bIsDirsCreated
     * false.
     */
    private void createDirs() {
        
        boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
        long lCurTime=0;
        boolean bCustomMode = false;
        
        if ( isDebugTMD ) {
            lCurTime = System.currentTimeMillis();
        }
        
        String sDirsLstLoc = 
            m_oFastCopyData.getFCCompDetails( m_sTLDepMode ).getDirsList();
        
        if ( sDirsLstLoc == null )
            return;
        
        // Any list location containing "Custom" marks custom mode, checked before the path is
        // resolved.
        if ( sDirsLstLoc.indexOf( CUSTOM ) != -1 )
            bCustomMode = true;

        sDirsLstLoc = OiixPathOps.getNativeForm( OiixPathOps.concatPath ( m_sFastCopyRoot , sDirsLstLoc ) );
        File fDirs  = new File ( sDirsLstLoc );
        if ( !fDirs.exists() ) {
            m_bIsDirsCreated = false;
            _logger.fine ("Directory List not present for fast mode at "+sDirsLstLoc );
            return;
        }
        
        //If it is custom mode, ignore dirslist and let it proceed lazily 
        if ( bCustomMode ){
            m_bIsDirsCreated = false;
            _logger.info ("Ignoring Directory List for Custom Mode");
            return;
        }
        
        try{
            
            BufferedReader bis = new BufferedReader ( new FileReader ( sDirsLstLoc ) );
            String sInput=null;
            
            while ( ( sInput = bis.readLine() ) != null ) {
                String sTargetDir = OiixPathOps.concatPath( m_sTargetOracleHome, sInput );
                sTargetDir = OiixPathOps.getNativeForm( sTargetDir );
                OiixFileOps.mkdirs ( new File( sTargetDir ) );
            }
            
            bis.close();	
            // Set only after the whole list has been processed; an IOException partway through
            // leaves it false.
            m_bIsDirsCreated = true;
        }catch ( IOException ex ) { 
            m_bIsDirsCreated = false;
        }
        
        if ( isDebugTMD ) {
                long lTime = System.currentTimeMillis();
                OiixDebug.printDebugTMDMesages("FastCopy : Creating Directories ", 
                                                lTime ,(lTime-lCurTime), null );
        }
    }
    
    /**
     * Extracts the filemap jar from the fast copy root into <target home>/inventory/filemap. If
     * the jar is missing, this only logs and returns.
     */
    private void extractFileMap( OiijJarExtractQueue oje ) throws OiifbCancelException, IOException 
    {
        String sFileMapJarLoc = OiixPathOps.concatPath( m_sFastCopyRoot, 
                                        m_oFastCopyData.getFilemapJarLocation() );
        
        sFileMapJarLoc = OiixPathOps.getNativeForm( sFileMapJarLoc );
        _logger.fine( "Extracting filemap jar from :"+sFileMapJarLoc );
        
        File fFileMapJar = new File( sFileMapJarLoc );
        
        if ( !fFileMapJar.exists() )
        {
            _logger.fine( "WARNING : Fastcopy Filemap not present at :"+sFileMapJarLoc );
            return;
        }
        
        String sTargetFileMapDir = OiixPathOps.concatPath( m_sTargetOracleHome, 
                                                                "inventory" );
        sTargetFileMapDir = OiixPathOps.concatPath( sTargetFileMapDir, "filemap");
        
        sTargetFileMapDir = OiixPathOps.getNativeForm( sTargetFileMapDir );
        _logger.fine( "Target filemap dir for extraction:"+sTargetFileMapDir );
        
        OiijFastJarExtracter ofje = null;
        ofje = new OiijFastJarExtracter( sFileMapJarLoc, sTargetFileMapDir, true );
        
        // The same inline-or-queue choice as processCompInfo, driven by m_nThreads.
        if ( m_nThreads == 1 ) {
            OiiofFileLoader oFileLoader = OiiofFileLoaderFactory.createFileLoader 
            ( m_sStageSource ,System.getProperties().getProperty("oracle.installer.scratchPath") );
            ofje.setBufferInfo( _buffer , BUFF_SIZE );
            oFileLoader.setBufferInfo( _buffer , BUFF_SIZE );
            
            ofje.setFileLoader( oFileLoader );
            ofje.extract( );
        }else { 
            oje.addRequest ( ofje );
        }
    }
    
    
    /*The following list comes from FastCopyXML
     * It has the RAC specific instantiation Information
     * */
    private void instantiateRACList (  ) {
        // Builds the instantiator from the fast copy root, the dependency mode and the target
        // home, and runs its list.
        OiijRACFileInstantiator orfi  
        = new OiijRACFileInstantiator ( m_sFastCopyRoot , m_sTLDepMode
                                            , m_sTargetOracleHome );
        orfi.instantiateList();
    }
    
    //Exec Permisions file for FastMode
    private void execPermissions(  ) {
        // Runs the disk's permissions script with sh from the target home. Its stderr goes to
        // setpermslog.err in the scratch path. The working directory is restored afterwards.
        boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
        long lCurTime=0;
        if ( isDebugTMD ) {
            lCurTime = System.currentTimeMillis();
        }
        String sLoc = null;
        
        if ( m_oFastCopyData.getFCDiskDetails( m_nDisk ) != null ){
            sLoc = m_oFastCopyData.getFCDiskDetails( m_nDisk ).
                                    getPermsScript( );
        }
        
        if ( sLoc == null ) {
            _logger.fine ( "Warning : Permissions scripts were not generated" );
        }

        String sPermsLoc = OiixPathOps.concatPath( m_sFastCopyRoot , sLoc ); 
        sPermsLoc = OiixPathOps.getNativeForm( sPermsLoc );

        File fPerms = new File( sPermsLoc );

        // A missing script is logged as a warning and skipped, without setting m_permsException.
        if ( !fPerms.exists() ){
            _logger.warning ( "Permissions script does not exist: "+sPermsLoc );
            return;
        }
        _logger.info ( "Executing permissions file from: "+sPermsLoc );
        String sCWD = OiixEnvironmentOps.getCurrentWorkingDir();

        // go to TARGET_ORACLE_HOME
        OiixEnvironmentOps.changeDir( m_sTargetOracleHome );
        try
        {
            // setpermslog.err
            BufferedOutputStream bos = new BufferedOutputStream ( 
                    new FileOutputStream( OiixPathOps.concatPath ( m_sScratchPath, "setpermslog.err" ) ) );
            OiixSpawner oSpawn = new OiixSpawner( System.out, bos );
            oSpawn.setLogOutput( true );
            try
            {
               // Each chmod line of the script is logged before it runs. A read failure here is
               // ignored and the script still runs.
               BufferedReader in = new BufferedReader( new FileReader( sPermsLoc ) );
               String str;
               while ( (str = in.readLine()) != null )
               {
                  if ( str.startsWith("chmod") )
                     _logger.info( str );
               }
               in.close( );
            }
            catch ( IOException e )
            {
            }
            oSpawn.execute( "sh " + sPermsLoc );
            bos.close( );
            
        }
        catch (Exception e )
        {
            e.printStackTrace( );
            // Stored for doFastModeOperations, which throws it after the working directory has
            // been restored.
            m_permsException = e;
        }
        
        // go back to original directory
        OiixEnvironmentOps.changeDir( sCWD );
         
        _logger.info ( "DONE Executing permissions file from: "+sPermsLoc );
        if ( isDebugTMD ) {
            long lTime = System.currentTimeMillis();
            OiixDebug.printDebugTMDMesages("FastCopy : Executing Permissions script ", 
                                            lTime ,(lTime-lCurTime), null );
        }
    }
    
    private void execPermissionsAsync(  ) {
        // Writes a wrapper script and launches it with Runtime.exec, which returns without
        // waiting. The timing therefore covers only the launch.
        boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
        long lCurTime=0;
        if ( isDebugTMD ) {
            lCurTime = System.currentTimeMillis();
        }
        String sLoc = null;
        
        if ( m_oFastCopyData.getFCDiskDetails( m_nDisk ) != null ){
            sLoc = m_oFastCopyData.getFCDiskDetails( m_nDisk ).
                                    getPermsScript( );
        }
        
        if ( sLoc == null ) {
            _logger.warning ( "Permissions scripts were not generated" );
            return;
        }

        String sPermsLoc = OiixPathOps.concatPath( m_sFastCopyRoot , sLoc ); 
        sPermsLoc = OiixPathOps.getNativeForm( sPermsLoc );

        File fPerms = new File( sPermsLoc );

        if ( !fPerms.exists() ){
            _logger.warning ( "Permissions script does not exist: "+sPermsLoc );
            return;
        }
        
        //Append exec in the front
        String sScripts = generateExecScript ( sLoc , sPermsLoc );
        
        _logger.fine ( "Executing permissions file from :"+sScripts );
        try {
            Runtime.getRuntime().exec("sh "+sScripts);
            
        }catch ( IOException ioe ){
            _logger.fine (  "DONE Exception in executing permissions file from: "+sScripts ); 
        }
         
        _logger.fine ( "DONE Executing permissions file from :"+sScripts );
        if ( isDebugTMD ) {
            long lTime = System.currentTimeMillis();
            OiixDebug.printDebugTMDMesages("FastCopy : Executing Permissions script ", 
                                            lTime ,(lTime-lCurTime), null );
        }
    }
    /**Generates the script that runs the permissions script in the target home
     */
    private String generateExecScript ( String sLoc , String sPermsLoc )
    {
        
        //Generating the exec permissions file
        String sScript = "exec"+sLoc;
        sScript = OiixPathOps.concatPath( m_sFastCopyRoot , sScript ); 
        sScript = OiixPathOps.getStandardForm( sScript );
        
        String sErr = OiixPathOps.concatPath( m_sFastCopyRoot , "exec_err.err" );
        sErr = OiixPathOps.getStandardForm( sErr );
        
        String sOut = OiixPathOps.concatPath( m_sFastCopyRoot , "exec_out.out" );
        sOut = OiixPathOps.getStandardForm( sOut );
        
        try{
            BufferedWriter scriptFile = new BufferedWriter ( new FileWriter ( sScript ) );
            String sLine = new String( "#!/bin/sh\n" );
            scriptFile.write( sLine , 0 , sLine.length( ) );
            
            sLine =  "cd "+ m_sTargetOracleHome+"\n";
            scriptFile.write( sLine , 0 , sLine.length( ) );
            
            // The wrapper changes to the target home, then runs the real script with stdout and
            // stderr sent to files under the fast copy root.
            sLine =  "sh "+ sPermsLoc+ " 1>"+sOut+" 2>"+sErr+" \n";
            scriptFile.write( sLine , 0 , sLine.length( ) );
            
            scriptFile.flush( );
            scriptFile.close( );
        }catch ( IOException ex ){
            ex.printStackTrace( );
        }
        // The path is returned even if writing failed.
        return sScript;
    }
    
    /**
     * Copies the mode's list files from the stage's fast copy dir into the fast copy root,
     * creating the root first.
     */
    private void copyFilesToScratch( ) throws IOException , OiifbCancelException
    {
        _logger.fine ("Copying FastCopy related files to scratchPath");
        m_sFastCopyRoot = OiixPathOps.getNativeForm( m_sFastCopyRoot );
        
        File fFastCopyRoot = new File( m_sFastCopyRoot );
        fFastCopyRoot.mkdirs();
        
        OiiofFileLoader ofl = OiiofFileLoaderFactory.createFileLoader( m_sStageSource , 
                                                                       m_sScratchPath );
        
        
        m_oFastCopyData.getDisks() ;

        String sLocalFile = null;
        OiijFastCopyCompDetails ofcc 
                    = m_oFastCopyData.getFCCompDetails( m_sTLDepMode );

        
        
        Object[] oArgs = new Object[1];
        
        /*Copy NonSetPerm Files to Scratch Path*/
        Iterator itr = ofcc.iteratorNonSetPermsFiles();
        while ( itr.hasNext() )
        {
            String sFile =  ( String ) itr.next( );
            oArgs[0] = sFile;
            
            //Logging the file used for FastCopy
            _logger.info ( OiixResourceBundle.getString("S_FASTCOPY_FILE_USED" , oArgs) );
            sLocalFile = copyToScratch ( ofl , sFile , sFile );
            _logger.fine ( "Copying FastCopy file to scratchPath: "+sLocalFile );
        }
        
        //For setperms files, source is different from destination
        itr = ofcc.iteratorSetPermsFiles();
        while ( itr.hasNext() )
        {
            String sFile      =  ( String ) itr.next( );
            oArgs[0] = sFile; //Same File is used
            
            //Logging the file used for FastCopy
            _logger.info ( OiixResourceBundle.getString("S_FASTCOPY_FILE_USED" , oArgs) );
            
            String sSourcePerms = copyToScratch ( ofl , sFile , ( sFile+".org" ) );
            
            //SourceFile and DestFile are different
                /*Copy The File as text*/
            sLocalFile = OiixPathOps.concatPath ( m_sFastCopyRoot , sFile );
            sLocalFile = OiixPathOps.getNativeForm ( sLocalFile );
            
            OiixFileOps.copyFileAsText ( sSourcePerms, sLocalFile );
            
            _logger.fine ( "Copying FastCopy SetPerms file to scratchPath: "+sLocalFile );
        }
    }
    
    /**
     * The source is relative to the fast copy dir on the stage and the destination relative to the
     * scratch root. The result is whatever local path the loader returns.
     */
    private String copyToScratch ( OiiofFileLoader ofl , 
                                    String sSource , String sDest ) 
    throws IOException ,  OiifbCancelException
    {
        String sLocalFile = OiixPathOps.concatPath ( m_sFastCopyRoot , sDest );
        sLocalFile = OiixPathOps.getNativeForm ( sLocalFile );
        
        String sStageFile  = OiixPathOps.concatPath ( 
                                m_oFastCopyData.getFastCopyDir() , sSource );
        
        return ofl.getLocalCopyToDest( sStageFile , sLocalFile );
    }
    
    /**
     * Deletes each target-home path in the mode's delete list. Failed deletions and read errors
     * are logged as warnings, not thrown.
     */
    private void delRACFiles() {
        boolean isDebugTMD = OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE;
        long lCurTime=0;
        if ( isDebugTMD ) {
            lCurTime = System.currentTimeMillis();
        }
        String sDelLstLoc = 
            m_oFastCopyData.getFCCompDetails( m_sTLDepMode ).getDelFilesList();
        
        if ( sDelLstLoc == null )
            return;
        
        sDelLstLoc = OiixPathOps.getNativeForm( OiixPathOps.concatPath ( 
                                                        m_sFastCopyRoot , sDelLstLoc ) );
        
        File fLoc  = new File ( sDelLstLoc );
        if ( !fLoc.exists() ) {
            _logger.fine ("Del files list not present for fast mode: " + sDelLstLoc );
            return;
        }
        
        try{
            BufferedReader bis = new BufferedReader ( new FileReader ( sDelLstLoc ) );
            String sInput=null;
            
            while ( ( sInput = bis.readLine() ) != null ) {
                String sTargetFile = OiixPathOps.concatPath( m_sTargetOracleHome, sInput );
                sTargetFile = OiixPathOps.getNativeForm( sTargetFile );
                File fTarget = new File ( sTargetFile );
                
                boolean bDel = fTarget.delete();
                if ( !bDel )
                    _logger.warning ("Fastcopy mode, unable to delete file: "
                                        +sTargetFile );
            }
            
            bis.close();	
        }catch ( IOException ex ) { 
            _logger.warning ("Exception in deleting files in FastCopy Mode: "
                                    +ex.getMessage() );
        }
        if ( isDebugTMD ) {
            long lTime = System.currentTimeMillis();
            OiixDebug.printDebugTMDMesages("FastCopy : deleting files in NON-RAC mode ", lTime ,(lTime-lCurTime), null );
        }
    }
    
    public void dispose ( ){
    }
    
    public void setActionsWCDE( OiifwActionsPhaseWCDE actionsWCDE )
    {
        m_actionsWCDE = actionsWCDE;
    }
    
    /**
     * Throws only when an actions object is set and reports both interrupted and cancelled. The
     * cancel is wrapped in OiifbEndIterateException so every caller ends the phase the same way.
     */
    void handleInstallInterruption() throws OiifbEndIterateException
    {
        if( m_actionsWCDE != null && m_actionsWCDE.isInstallInterrupted() && m_actionsWCDE.isSessionCancelled() ) 
        {
            if (System.getProperty("oracle.installer.exitOnStopInstall", "false").equals("true"))
            {
                OiicExitCode.setExitCode( -4 );                                    
            }             
                            
            OiifbCancelException installException;

            installException = new OiifbCancelException( 
			OiixResourceBundle.getString( "S_USER_CANCEL_INS" ) , true );

            throw new OiifbEndIterateException( installException );
        }
    }
    
    /**
     * Keys must be "name:version"; only whether a value is present matters.
     */
    public void setSelectedComps ( HashMap hmSelComps ){
        m_hmSelComps = hmSelComps ;
    }
    
    private HashMap m_hmSelComps;
    /**
     * Counts copies since the last cancel check. It is a field so the count carries across
     * components within one section.
     */
    private int m_nExpInterruptCount = 0;
    /**
     * Set by execPermissions and checked right after it. It is never cleared, so a later disk
     * would throw the same error again.
     */
    private Exception m_permsException = null;
    
    /**
     * For example, component "comp" version "1.0" is selected only if the map holds a non-null
     * value under "comp:1.0".
     */
    private boolean isSelected ( String sName , String sVersion ){
        String sKey = sName + ":" + sVersion;
        Object oID = m_hmSelComps.get ( sKey );
        
        if ( oID == null ) {
            return false;
        }
        return true;
    }
    
    /**
     * Size of the buffer shared by inline extracters and their file loaders.
     */
    private int BUFF_SIZE = 512;
    private byte [] _buffer = new byte [ BUFF_SIZE ];
    
    /**
     * Standalone run: reads the fast copy XML, then processes disk 1 with progress off and
     * APPLY_SHUTDOWN added, so the queue shuts down at the end.
     */
    public static void main(String [] args ) throws Exception
    {
        if ( args.length < 4 ){
            System.out.println ( "Usage : OiijFastCopyPhase <FastCopyXMLLocation> <TargetOH> <StageSource> <TopLevel_DepMode>" );
            return;
        }
        
        OiijFastCopyData ofcd = new OiijFastCopyData ( args[0] );
        ofcd.setTLDepMode( args[3] );

        OiijFastCopyPhase copier = new OiijFastCopyPhase ( ofcd , 1 , args[1] ,
                                                        args[2] , args[3] , false );
        copier.setUpdateProgress( false );
        copier.initialize( );
        copier.addMode( APPLY_SHUTDOWN );
	
        copier.doFastModeOperations ( 1 );
    }
    
    /**
     * Substring that marks a directory-list location as custom mode in createDirs.
     */
    private String CUSTOM = "Custom" ;
}
