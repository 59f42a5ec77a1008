/*
 * Saves the session's inventory as one wizard step and reports progress to the session's progress
 * listener. All the work happens in initialize. It builds the comps.xml, comps.xml.bak and
 * comps.new.xml paths under the Oracle home's inventory/ContentsXML directory. In install or clone
 * mode it records JAVA_HOME properties for the home. It then calls saveInventoryWithUpdate and
 * finally handles the reader lock, the success flag and cancellation. On Unix install sessions
 * with an existing root.sh and oracle.installer.saveInventoryOutsideInstall set, comps.xml is
 * copied aside before the save, the saved file is copied to comps.new.xml afterwards, and the
 * backup is renamed back over comps.xml. doOperation only turns the back flag into a page move.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.tools.NextGenPropertiesManager;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.JavaHomeHelper;
import com.oracle.cie.nextgen.common.version.VersionHelper;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.JDKQueryUtils;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

// Wizard operation (<code>OiifbWizOperation</code>) that saves the inventory of the Oracle home,
// i.e. the <code>{ORACLE_HOME}/inventory</code> contents such as <code>comps.xml</code>.
// It is used by the <code>OiifwActionsPhaseWCDE</code> actions phase.

public class OiicInstSaveInvWCCE implements OiifbWizOperation
{
    private static final Logger _logger = Logger.getLogger(OiicInstSaveInvWCCE.class.getName());
    /**
     * True unless the system property noncc is "true"; it is read once, when the class loads.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");  
    /**
     * Base name of the per-home property; initialize also derives a version-specific name from it,
     * such as JAVA_HOME_1_8 when the version prefix is 1.8.
     */
    private static final String JAVA_HOME_PROP_NAME = "JAVA_HOME";
    /**
     * Supplies the session through getSession; without a session, initialize does nothing.
     */
    private OiisVariableOwner m_vo = null;
    /**
     * Supplies the progress control that checkInstallInterruption asks whether the operation may
     * continue.
     */
    private OiifwActionsPhaseWCDE m_actionsPhaseWCDE = null;
    /**
     * Set in initialize from the global interface manager; it is the source of the progress
     * listener.
     */
    private OiicSessionInterfaceManager m_interfaceManager = null;

    /**
     * Only stores its collaborators; nothing is read from them until initialize runs.
     */
    public OiicInstSaveInvWCCE(OiisVariableOwner vo,OiifwActionsPhaseWCDE actionsPhaseWCDE)
    {
        m_vo            = vo;
        m_actionsPhaseWCDE = actionsPhaseWCDE;
    }
    /**
     * Performs the whole save. An IOException from the save is logged, shown as an error alert and
     * rethrown as OiifbEndIterateException. Cancellation and properties-manager errors are also
     * wrapped in OiifbEndIterateException. Any exception in the backup or restore steps is only
     * logged, and the save continues.
     */
    @Override
    public void initialize() throws OiifbEndIterateException
    {
        OiicPullSession oSession = m_vo.getSession();
        if(oSession != null)
        {
            OiiiInstallAreaControl iac = oSession.getInstallAreaControl();
            try
            {
                String progMessage = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                        "S_PHASE_INPROGRESS_SAVE_INVENTORY"
                    );

                m_interfaceManager   = OiicSessionInterfaceManager.getInterfaceManager();
                // The listener can be null, so every listener call in this method is guarded.
                OiifrProgressActionListener progressListener = (OiifrProgressActionListener) m_interfaceManager.getProgressListener();
                if( progressListener != null )
                {
                    progressListener.onStartPhase( OiifrProgressPhases.SAVE_INVENTORY );
                    progressListener.setStatus( progMessage );
                }
                OiicSessionContext ctx = oSession.getSessionContext();
                // Every path and JAVA_HOME property below is resolved against this ORACLE_HOME
                // session variable.
                String sOracleHomeLoc = (String)ctx.getVariable("ORACLE_HOME").getValue();
                //Create the location of the comps.xml for backup
                String invDir = OiixPathOps.concatPath(sOracleHomeLoc,"inventory");
                // The three paths are siblings in ContentsXML: the live comps.xml, the
                // comps.xml.bak copy taken before the save, and the comps.new.xml copy of the
                // freshly saved file.
                String sCompsXML = OiixPathOps.concatPath(invDir,"ContentsXML");
                sCompsXML = OiixPathOps.concatPath(sCompsXML,"comps.xml");
                String sBakCompsXML = OiixPathOps.concatPath(invDir,"ContentsXML");
                sBakCompsXML = OiixPathOps.concatPath(sBakCompsXML,"comps.xml.bak");
                String sNewCompsXML = OiixPathOps.concatPath(invDir,"ContentsXML");
                sNewCompsXML = OiixPathOps.concatPath(sNewCompsXML,"comps.new.xml");
				// Read once and used by both the pre-save backup and the post-save restore, so
				// both steps check the same root.sh path.
				String rootShLoc = (String) ctx.getVarValue("ROOTSH_LOCATION");
                // If the backup fails, a warning is logged and the save goes on; the restore then
                // finds no .bak file and leaves the newly saved comps.xml in place.
                try 
				{
				//when root.sh exists, back up comps.xml to comps.xml.bak; the backup is restored after saving
				        if(oSession instanceof OiicInstallSession)
				        {
								_logger.info("Before saving the inventory. This is a install session.");
								if(OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP,OiixPlatform.getCurrentPlatform()))
								{
								   _logger.info("Before saving the inventory. The platform is unix.");
								   if(!StringUtil.isNullOrEmpty(rootShLoc))
								   {
								        _logger.info("Before saving the inventory. The root.sh location is "+rootShLoc);
										File fRootSh = new File(rootShLoc);
										if(fRootSh.exists())
										{
											_logger.info("Before saving the inventory. The root.sh location exists.");
											if(Boolean.getBoolean("oracle.installer.saveInventoryOutsideInstall"))
											{
											   _logger.info("Before saving the inventory. The System property 'oracle.installer.saveInventoryOutsideInstall' is set.");
											   if(!StringUtil.isNullOrEmpty(sCompsXML))
											   {
												   File fCompsXML = new File(sCompsXML);
												   if(fCompsXML.exists())
												   {
												       _logger.info("Before saving the inventory. Copying file '"+ sCompsXML+ "' to '" + sBakCompsXML+"'.");
													   OiixFileOps.copyFile(sCompsXML,sBakCompsXML, true);
												   }
											   }
											}
							        }
								}
						}
					}
				}
				catch(Exception e)
				{
				    _logger.warning(StringUtil.getStackTrace(e));
				}

              // JAVA_HOME bookkeeping applies only when the operation mode is install or clone; a
              // null mode skips it.
              try 
              {
                Inputs inputs = InputHandler.getInputs(); 
                OperationModeType mode = inputs.getOperationModeType();

                if (mode != null && (mode.isInstall() || mode.isClone()) ) 
                {
                  // Asks the JDK of the Oracle home for its java.home; an empty answer is logged
                  // as severe but does not stop the save.
                  String javaHome = JDKQueryUtils.getProperty(sOracleHomeLoc, "java.home");

                  if (StringUtil.isNullOrEmpty(javaHome)) {
                    String msg = OiixResourceBundle.getString("S_NULL_JAVA_HOME",
                                                          new String[] {sOracleHomeLoc});
                    _logger.severe(msg);    

                  } else {
                  
                    String javaHomePropVal = NextGenPropertiesManager.getInstance().getVariable(JAVA_HOME_PROP_NAME,
                                                                                                sOracleHomeLoc);
                    // An existing JAVA_HOME value for this home is kept on install but replaced on
                    // clone; an empty one is always written.
                    if (StringUtil.isNullOrEmpty(javaHomePropVal) || mode.isClone())
                    {
                      NextGenPropertiesManager.getInstance().addVariable(JAVA_HOME_PROP_NAME, 
                                                                         javaHome, 
                                                                         sOracleHomeLoc);
                    }

                    String fullJavaVersion = JavaHomeHelper.getVersionOfJavaHome(javaHome);
                    _logger.fine("fullJavaVersion="+fullJavaVersion);

                    if (!(StringUtil.isNullOrEmpty(fullJavaVersion))) {

                      // Keeps two version components, so that, for example, a prefix of 1.8
                      // becomes the property name JAVA_HOME_1_8 once the dots are replaced with
                      // underscores below.
                      String versionPrefix = VersionHelper.getVersionPrefix(fullJavaVersion, 2);
                      _logger.fine("versionPrefix="+versionPrefix);

                      if (!(StringUtil.isNullOrEmpty(versionPrefix))) {
                        String javaHomeMajorMinorPropName = JAVA_HOME_PROP_NAME+"_"+versionPrefix.replace('.', '_');
                        _logger.fine("javaHomeMajorMinorPropName="+javaHomeMajorMinorPropName);   

                        String javaHomeMajorMinorPropVal = NextGenPropertiesManager.getInstance().getVariable(
                                                                                                             javaHomeMajorMinorPropName,
                                                                                                             sOracleHomeLoc);
                        // Same rule as for plain JAVA_HOME: the value is written if the property
                        // is missing or empty, or if the mode is clone.
                        if (StringUtil.isNullOrEmpty(javaHomeMajorMinorPropVal) || mode.isClone())
                        {

                          NextGenPropertiesManager.getInstance().addVariable(javaHomeMajorMinorPropName, 
                                                                             javaHome, 
                                                                             sOracleHomeLoc);
                        }
                      }
                    }
                  }
                }
              } catch (NextGenPropertiesManager.UnsupportedCharacterException e) {
                // Properties-manager failures end the wizard iteration before the inventory is
                // saved.
                throw new OiifbEndIterateException(e);
              }catch (GdrException e) {
                throw new OiifbEndIterateException(e);
              }
              
              // The actual save. An IOException here jumps to the catch at the end, so the restore
              // below is skipped and any comps.xml.bak is left in place.
              oSession.saveInventoryWithUpdate();
              // Repeats the pre-save conditions. The new comps.xml is copied to comps.new.xml,
              // then comps.xml.bak is renamed over comps.xml. The live file goes back to its
              // pre-save content, and the saved version is kept as comps.new.xml.
              try 
              {
				if(oSession instanceof OiicInstallSession)
				{
					_logger.info("After saving the inventory. This is an Install session.");
					if(OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, OiixPlatform.getCurrentPlatform()))
					{
						_logger.info("After saving the inventory. The platform is unix.");
						if(!StringUtil.isNullOrEmpty(rootShLoc))
						{
						    _logger.info("After saving the inventory. The location of root.sh is "+rootShLoc);
							File fRootSh = new File(rootShLoc);
							if(fRootSh.exists())
							{
								_logger.info("After saving the inventory. The root.sh location exists");
								if(Boolean.getBoolean("oracle.installer.saveInventoryOutsideInstall"))
								{
									_logger.info("After saving the inventory. The system property 'oracle.installer.saveInventoryOutsideInstall' is set.");
									if(!StringUtil.isNullOrEmpty(sCompsXML))
									{
										File fCompsXML = new File(sCompsXML);
										if(fCompsXML.exists())
										{
											if(!StringUtil.isNullOrEmpty(sNewCompsXML))
											{
												_logger.info("After saving the inventory. Copying the saved "+sCompsXML + " to "+sNewCompsXML);
												OiixFileOps.copyFile(sCompsXML, sNewCompsXML,true);
											}
										}
									}
									
									if(!StringUtil.isNullOrEmpty(sBakCompsXML))
									{
										File fBakCompsXML = new File(sBakCompsXML);
										if(fBakCompsXML.exists())
										{
											if(!StringUtil.isNullOrEmpty(sCompsXML))
											{
												_logger.info("After saving the inventory. Copying the backed up "+sBakCompsXML + " to "+sCompsXML);
												OiixFileOps.rename(sBakCompsXML, sCompsXML);
											}
										}
									}
								}
							}
					    }
					}
				}
			}
			catch(Exception e)
			{
			    _logger.warning(StringUtil.getStackTrace(e));
			}

                // A next session follows only when NEXT_SESSION is true and NEXT_SESSION_RESPONSE
                // names a non-empty file; a null value for either counts as no next session.
                String sNextRspFile = (String)ctx.getVariable("NEXT_SESSION_RESPONSE").getValue();
                Boolean nextSessionVarValue = (Boolean) ctx.getVariable("NEXT_SESSION").getValue();

                boolean bNextRspFilePresent = ( sNextRspFile !=null && ! sNextRspFile.equals(""));//Found the next response File present
                boolean bNextSessionFlag = ( nextSessionVarValue != null && nextSessionVarValue);
                boolean bIsNextSession = (bNextSessionFlag  && bNextRspFilePresent);

                //In API mode, clean up the component list of the home in the inventory
                boolean isAPIMode = Boolean.getBoolean("oracle.installer.ouiApiMode");
                // In API mode, this home's component list is disposed from the inventory, which is
                // looked up by the Oracle home location.
                if (isAPIMode)
                {
                    OiiiInstallInventory instInv = iac.getInstallInventory();
                    OiiiOracleHomeInfo oInfo = instInv.getHomeWithLocation(sOracleHomeLoc);
                    instInv.disposeCompsList(oInfo.getIndex());
                }
                //No longer need read lock on inventory XML file
                if( (oSession instanceof OiicInstallSession) && !bIsNextSession )
                {
                    ((OiicInstallSession)oSession).releaseReaderLock();
                }
               // The installation is marked successful only when the session reports that success
               // is defaulted.
               if( oSession.isSuccessDefaulted() )
                {
                    oSession.setSuccessfullInstallation( true );
                }
                //Check if the user cancelled
                checkInstallInterruption();

					if( progressListener != null )
					{
						// Adds one percent and closes the SAVE_INVENTORY phase opened at the start
						// of this method.
						progressListener.addPercentage( 1 );
						progressListener.onDonePhase( OiifrProgressPhases.SAVE_INVENTORY );
					}
                }
                catch( IOException ie )
                {
                    _logger.warning(StringUtil.getStackTrace(ie));
                    // The exception message, when present, is appended directly to the localized
                    // text with no separator.
                    String sMsg = OiixResourceBundle.getString("S_INVENTORY_ERROR");
                    if (ie.getMessage()!=null){
                        sMsg += ie.getMessage();
                    }
                    OiifmAlert.displayError(sMsg);
                    throw new OiifbEndIterateException(sMsg);
                }catch( OiifbCancelException ie ){
                    throw new OiifbEndIterateException(ie.getMessage());
                }
            }
        }

        /**
         * Only asks the actions phase's progress control whether the run may continue.
         */
        private void checkInstallInterruption(){
            OiifbProgressControl progressControl = m_actionsPhaseWCDE.getProgressControl();
            progressControl.canContinue();
        }

        /**
         * Returns 1 when moving back and 0 otherwise; the save itself was already done in
         * initialize.
         */
        @Override
        public int doOperation(boolean isBack)
        {
            int moveToPage;
            if( isBack ) {
                moveToPage  =  1 ;
            }else{
                moveToPage  =  0 ;
            }
            return moveToPage;
        }

        /**
         * Nothing to release; the reader lock was handled in initialize.
         */
        @Override
        public void dispose(){}
}
