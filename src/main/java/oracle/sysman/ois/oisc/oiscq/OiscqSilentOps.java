/*
 * Runs the silent, spec-driven staging tool. main turns command-line switches into static override
 * fields, parses the spec file with OiscqSilentOpsParser, and builds an OiscqSilentOps from the
 * parser's tables; the constructor merges the overrides with the spec values and picks the
 * components to process. startOperation opens each selected unit, either from its file or by
 * reading it back from an existing stage, then imports filemaps, updates dependencies and saves
 * changed units. It then hands the verify and stage lists to the shared component manager and
 * waits until stageStatusChanged reports completion, before printing a report and running the
 * enabled post-stage steps on the stage's products.xml. After a run main calls stopOperation, or
 * cleanup when construction reported an error; both close the message file.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiStagePatchInvEntry;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiip.oiipg.OiipgEnvironment;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oii.oiiz.OiizCallback;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscg.OiscgStagerOps;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscm.OiscmPatchManager;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscs.OiscsPostStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsSrcLocVarValPair;
import oracle.sysman.ois.oisc.oiscs.OiscsVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuParserOps;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessagesFile;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapBuilder;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapReader;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Acts as its own stage-status listener: every verify and stage call passes this object to
 * doVerifyStage, then waits on this object's monitor until stageStatusChanged sets the matching
 * completion flag and calls notifyAll.
 */
public class OiscqSilentOps implements OiscgIStageStatusListener

{

	/**
	 * Read from the spec by the constructor and only logged in the shown code.
	 */
	private boolean m_bVerifyOnly=false;

	/**
	 * Passed to every doVerifyStage call, so warnings count as failures when the spec asks for it.
	 */
	private boolean m_bTreatWarningsAsErrors=false;

	/**
	 * Path of a user config property file from the spec. When non-blank, REGENERATE_CONFIG uses
	 * generateAndUpdateConfigMaster with it. When non-null and regeneration is also enabled, the
	 * separate UPDATE_CONFIG step is skipped.
	 */
	private String m_sUserConfigPropFile=null;

	/**
	 * Target stage directory: the -stage_location override when one was given, else the spec's
	 * value. Every verify and stage call and every post-stage step uses it.
	 */
	private String m_sStageLocation=null;

	/**
	 * Archive option from the spec, passed unchanged to each doVerifyStage call.
	 */
	private int m_iStageArchiveOption=0;

	/**
	 * Global build number from the spec. A staged, non-imported unit takes it when it is positive
	 * and the unit's own entry gives no positive number.
	 */
	private int m_iBuildNumber=0;

	/**
	 * Platforms to stage, from -platforms when that override is set, otherwise from the spec.
	 */
	private OiscuUniqueVector m_oPlatformsToStage=null;

	/**
	 * Integer form of m_oPlatformsToStage. Both validate methods throw
	 * S_SILENT_INVALID_STAGE_PLATFORMS when it is null or empty.
	 */
	private int m_aiPlats[]=null;

	/**
	 * Maps spec key to OiscqCompProperties for the components selected for this run. Duplicate
	 * keys are removed by the constructor.
	 */
	private Hashtable m_oComponents=null;

	/**
	 * Entries, in table order, whose top-level order ARRANGE_TOP_LEVEL applies. The CD maker step
	 * applies them as well.
	 */
	private Vector m_vTableArrangeOrder=null;

	/**
	 * Entries to delete from the stage when DELETE_COMPS is enabled.
	 */
	private Vector m_vTableDeleteComps=null;

	/**
	 * Entries passed to the config-aggregate generate and update steps.
	 */
	private Vector m_vConfigTopLevelComps=null;

	/**
	 * Keys in processing order. openComponents walks this vector, not the hashtable, so components
	 * open in the spec or command-line order.
	 */
	private Vector m_vOrderedComponents=null;

	/**
	 * Every unit that opened and validated. Released after saveInstallUnits.
	 */
	private OiscuUniqueVector m_oValidComponents=null;

	/**
	 * Maps key to the opened, validated unit. importFilemaps, updateDependencies and
	 * saveInstallUnits look units up here, so a unit missing from this table is skipped by all
	 * three.
	 */
	private Hashtable m_oValidCompsTable=null;

	/**
	 * Units to verify. Index i matches index i of m_vCompEntriesForVerify and
	 * m_vIncrVerifyAttribs.
	 */
	private OiscuUniqueVector m_oComponentsForVerify=null;

	/**
	 * Units to stage. Index i matches index i of m_vCompEntriesForStage and m_vIncrStageAttribs.
	 */
	private OiscuUniqueVector m_oComponentsForStage=null;

	/**
	 * Progress sink shared by every step, passed as the listener to the managers and verifier
	 * calls. display() creates one if it is still null.
	 */
	private OiscuProgressMessagesFile mesgFile=null;;

	/**
	 * Reads imported units back from an existing stage in openImportedComponent.
	 */
	private OiscgReadBack m_oReadBack=null;

	/**
	 * Maps each selected key to a BitSet of failed steps, indexed by the COMPONENT_* constants.
	 */
	private Hashtable m_oCompStatusTable=null;

	/**
	 * Set by the constructor when there is nothing to do. main then skips the run and only cleans
	 * up.
	 */
	private boolean m_bErr=false;

	/**
	 * Tells main whether m_oErrString is a resource key to look up or literal text.
	 */
	private boolean m_bErrResourceRequired=false;

	/**
	 * Error text reported by main. It may be null, and then nothing is logged.
	 */
	private String m_oErrString=null;

	/**
	 * Per-unit incremental stage options, kept in step with m_oComponentsForStage.
	 */
	private Vector m_vIncrStageAttribs=null;

	private Vector m_vIncrVerifyAttribs=null;

	/**
	 * Common incremental options passed to every verify call.
	 */
	private OiscsIncrStageOptHolder m_oCommonIncrVerifyAttribs=null;

	/**
	 * Common incremental options passed to every stage call.
	 */
	private OiscsIncrStageOptHolder m_oCommonIncrStageAttribs=null;

	/**
	 * Starts true in startOperation. openComponents clears it when any verified entry is not a
	 * full verify.
	 */
	private boolean m_bFullVerify=false;

	/**
	 * Starts true in startOperation. openComponents clears it when any staged entry is not a full
	 * stage. While it stays true, the merged-component check runs.
	 */
	private boolean m_bFullStage=false;

	/**
	 * Totals printed by generateReport. They are accumulated from the completion events in
	 * stageStatusChanged.
	 */
	private int m_nStageSuccessComps=0;

	private int m_nVerifySuccessComps=0;

	private int m_nVerifyErrorComps=0;

	/**
	 * Set by stageStatusChanged when verification finishes or aborts. verifyAndStageComponents and
	 * verifyInstallUnit wait on it, and reset it before starting.
	 */
	boolean m_bComponentVerifyOver=false;

	/**
	 * Set by stageStatusChanged when staging finishes or aborts. verifyAndStageComponents and
	 * stageInstallUnit wait on it.
	 */
	boolean m_bComponentStageOver=false;

	/**
	 * Entries for units to verify. openComponents appends to this vector, m_oComponentsForVerify
	 * and m_vIncrVerifyAttribs together, which keeps the three aligned.
	 */
	private Vector m_vCompEntriesForVerify=new Vector(2,2);

	/**
	 * Entries for units to stage, aligned with m_oComponentsForStage and m_vIncrStageAttribs. The
	 * merged-component check removes from all three at the same index.
	 */
	private Vector m_vCompEntriesForStage=new Vector(2,2);

	/**
	 * Maps library key to OiscqLibProperties (type, name, source and target versions) from the
	 * spec.
	 */
	private Hashtable m_oLibsTable=null;

	/**
	 * Lists of library keys. An entry's getUpdateLibRefsIndex selects one list for updateLibrary.
	 */
	private Vector m_vLibKeysLists=null;

	/**
	 * Set by openComponents when any valid, non-imported entry requests a dependency update.
	 * startOperation then runs updateDependencies.
	 */
	private boolean m_bUpdateDependencies=false;

	/**
	 * Set by openComponents when any valid, non-imported entry names a filemap to import.
	 */
	private boolean m_bImportFilemap=false;

	/**
	 * OiscqLibImport items for importLibraries.
	 */
	private OiscuUniqueVector m_oImportLibsTable=null;

	private boolean m_bImportLibraries=false;

	/**
	 * Which post-stage steps run. Command-line action flags can rewrite it in postStageOperations.
	 */
	private OiscsPostStageOptHolder m_oPostStageAttribs=null;

	/**
	 * CD label, disk size and reserve space from the spec. The CD maker step validates them, then
	 * passes them to createCDStagingArea.
	 */
	private String m_sLabel="";

	private float m_fDiskSpace=(float)0;

	private float m_fReserveSpace=(float)0;

	/**
	 * postStageOperations runs no post-stage step unless the spec has a CD maker section.
	 */
	private boolean m_bCDMakerSectionSpecified=false;

	/**
	 * Fast-copy modes. MULTICD_SPECIFIED is passed to updateProductSizes instead of
	 * m_iGenerateFastCopy when the CD maker step is also enabled.
	 */
	public final static int NEVER_GENERATE_FASTCOPY=0;

	public final static int DEFAULT_GENERATE_FASTCOPY=1;

	public final static int MULTICD_SPECIFIED=2;

	public final static String FASTCOPY_NEVER="NEVER";

	public final static String FASTCOPY_DEFAULT="DEFAULT";

	/**
	 * Fast-copy mode from the spec, passed to the size update and CD creation steps.
	 */
	private int m_iGenerateFastCopy;

	public final static String VERIFY="VERIFY";

	public final static String STAGE="STAGE";

	public final static String GENERATE_TRANSLATIONS="GENERATE_TRANSLATIONS";

	public final static String KEYWORD_NONE="NONE";

	public final static String KEYWORD_FULL_LIB_UPGRADE="FULL_LIB_UPGRADE";

	public final static String ACTION_LIB_TYPE="ACTION_LIB";

	public final static String DIALOG_LIB_TYPE="DIALOG_LIB";

	public final static String QUERY_LIB_TYPE="QUERY_LIB";

	public final static String LIBRARY_MAX_VERSION="MAX_VERSION";

	/**
	 * Bit indexes into each component's status BitSet. In the shown code only COMPONENT_OPEN is
	 * ever set or reported.
	 */
	public final static int COMPONENT_OPEN=0;

	public final static int COMPONENT_FILEMAP_IMPORT=1;

	public final static int COMPONENT_LIB_UPDATE=2;

	public final static int COMPONENT_SLV_SET=3;

	public final static int COMPONENT_DEPENDENCY_UPDATE=4;

	public final static int COMPONENT_VERIFY=5;

	public final static int COMPONENT_STAGE=6;

	/**
	 * Size of each status BitSet: one bit per COMPONENT_* index 0 to 6.
	 */
	public final static int MAX_SILENT_COMPONENT_OPTIONS=7;

	/**
	 * Static, so every instance shares one component manager. stopOperation shuts it down.
	 */
	private static OiscmComponentManager m_oComponentManager=null;

	/**
	 * Patch manager tied to the shared component manager in the constructor.
	 */
	private OiscmPatchManager m_oPatchManager=null;

	/**
	 * Component keys from -components, in command-line order. A key given twice is warned about
	 * and dropped. It is static so the constructor can read what main collected.
	 */
	private static Vector m_vComponents=new Vector();

	/**
	 * When false, main returns instead of calling System.exit, on errors and at the end of a run.
	 */
	private static boolean s_bExitOnError=true;

	// Control flags set from the command line
	private static boolean m_bDelete=false;

	private static boolean m_bArrange=false;

	private static boolean m_bGenResponseFile=false;

	private static boolean m_bMerge=false;

	private static boolean m_bMakeTemplate=false;

	private static boolean m_bUpdateLibraries=false;

	private static boolean m_bGenerateConfigAggregate=false;

	private static boolean m_bUpdateConfigAggregate=false;

	private static boolean m_bVerify=false;

	private static boolean m_bStage=false;

	private static boolean m_bUpdateSize=false;

	private static boolean m_bCDMaker=false;

	/**
	 * Set by -action NONE. postStageOperations then disables every post-stage option, whatever the
	 * spec says.
	 */
	private static boolean m_bNone=false;

	/**
	 * -stage_location override. The constructor consumes it and resets it to null.
	 */
	private static String m_strStgLoc=null;

	/**
	 * -platforms override. It replaces the spec's platform list when non-null.
	 */
	private static OiscuUniqueVector m_PlatformsToStage=null;

	/**
	 * Whether translations are generated. True unless the spec states otherwise.
	 */
	private boolean m_bTrans=true;

	/**
	 * Set once -action has a value. The constructor then starts from an empty post-stage holder
	 * instead of the spec's settings.
	 */
	private static boolean m_bCommandOveriding=false;

	/**
	 * Units reported as failed by status events. A unit already in the list is not added again.
	 */
	private OiscuUniqueVector m_oFailedComps=null;

	/**
	 * True when the parser's buglist check flag is set. The buglist XML check in OiizStageVerifier
	 * is then turned off.
	 */
	private boolean m_bIgnoreBuglistCheck=false;

	/**
	 * Printed to standard error when there are no arguments, or none remain after
	 * checkCommandLineArguments.
	 */
	private static final String USAGE="Usage : ospSilent [-printTime] <specification_filename> [-components <compkeyList>] \n" +
											"where <compkeyList>  ->  <compkey> or {<compkey1>, <compkey2>, ...<compkeyN>} " +
											"[-action <DELETE_COMPS|ARRANGE_TOP_LEVEL|" +
											"VERIFY or STAGE|CDMAKER|UPDATE_SIZE|GENERATE_RESPONSE_FILE" +
											"|MERGE_STAGE|MAKE_TEMPLATE|REGENERATE_CONFIG|" +
											"UPDATE_CONFIG|UPDATE_LIBRARIES>]|[NONE] " +
											"-stage_location <stage location> " +
											"[-platforms <platformList> ]\n" +
											"where <platformList> -> <platform> or {<platform1>, <platform2>....,<platformN>}";

	/**
	 * Entry point. It validates and splits the command line, stores the overrides in static
	 * fields, parses the spec file, then builds and runs the stager. Every error path prints a
	 * message and either exits with status 1 or, when exit-on-error is off, returns.
	 */
	public static void main(String argv[]) throws  OiscuParseException
	{
		OiscqSilentOpsParser parser=null;
		FileInputStream file=null;
		if(argv.length != 0){
			String[] args=null;

			try{
				// Normalizes the raw arguments. args[0] is then the spec file and any switches
				// follow it.
				args=OiscuHelper.checkCommandLineArguments(argv);
			}catch(OiscuTextException e){
					System.err.println(e.getMessage());
					if(!s_bExitOnError)
						return;
					System.exit(1);
			}

			// No argument left after normalization is treated like an empty command line.
			int i=args.length;
			if(i == 0){
					System.err.println(USAGE);
					if(!s_bExitOnError)
						return;
					System.exit(1);
				}
			// With more than the spec file, args[1] must be one of the listed switches. Any other
			// word stops the run with S_UNRECOG_SWITCH.
			if(i > 1){
				if(args[1].equalsIgnoreCase("-components")||
					args[1].equalsIgnoreCase("-output_log_file")||
					args[1].equalsIgnoreCase("-stage_location")||
					args[1].equalsIgnoreCase("-action")||
					args[1].equalsIgnoreCase("-platforms")||
					args[1].equalsIgnoreCase("-debug")){


					// Joins everything after args[1] without separators, so a list the shell split
					// comes back whole: "{a," and "b}" become "{a,b}". Later switches are joined
					// in too, but the brace parsing below stops at the first '}'.
					String input = "";

					if(i == 3)
					{
						input = args[2];

					}
					else if(i > 3){

						for(int j = 2; j < args.length; j++)

						{

							input = input + args[j];

						}

					}

					// -debug takes no value, so it is the only switch allowed to leave the joined
					// input empty.
					if(input.equals("") && !args[1].equalsIgnoreCase("-debug")){
						System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
										OisrbResourceLoader.getString("S_EMPTY_COMP_FOR_STAGE"));
						if(!s_bExitOnError)
							return;
						System.exit(1);
					}

					if(args[1].equalsIgnoreCase("-components"))
					{
						// A leading quote needs a second quote later in the string; trimQoutes
						// then strips the pair. An unmatched quote ends the run.
						if(input.startsWith("\""))

						{
							int iIdx=0;

							iIdx=input.indexOf("\"", 1);

							if(iIdx!=-1)
							{
								input=OiscuParserOps.trimQoutes(input);
							}

							else

							{
								System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
												OisrbResourceLoader.getString("S_UNMATCH_QUOTE"));
								if(!s_bExitOnError)
									return;
								System.exit(1);
							}

						}
						// Keys between '{' and the first '}' are split on commas and trimmed. A
						// repeated key is reported with S_IGNORE_DUPLICATE_ENTRY and skipped, so
						// {a, b, a} yields a and b.
						if(input.startsWith("{"))
						{
							int idx=0;
							idx=input.indexOf("}");
							if(idx!=-1)
							{
								String strCompKeys=input.substring(1,idx).trim();
								StringTokenizer strTok=new StringTokenizer(strCompKeys, ",");
								while(strTok.hasMoreTokens())
								{
									String Token=strTok.nextToken();
									Token=Token.trim();
									if(m_vComponents!=null)
									{
										if(m_vComponents.contains(Token))
										{
											Object[] oArgs= { Token };
											String sMsg=OisrbResourceLoader.getString("S_IGNORE_DUPLICATE_ENTRY",oArgs);
											System.err.println(sMsg);
											continue;
										}
										else
										{
											m_vComponents.addElement(Token);
										}
									}
								}
							}
							else
							{
								System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
										OisrbResourceLoader.getString("S_UNMATCH_BRACE"));
								if(!s_bExitOnError)
									return;
								System.exit(1);
							}
						}
						else
						{

							// Without a leading '{', a trailing '}' is an unmatched brace.
							// Otherwise args[2] itself, not the joined string, becomes the only
							// key.
							if(input.endsWith("}"))
							{
								System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
											OisrbResourceLoader.getString("S_UNMATCH_BRACE"));
								if(!s_bExitOnError)
									return;
								System.exit(1);
							}
							m_vComponents.addElement(args[2].trim());
						}
					}

				}
				else {
					Object[] oArgs= { args[1] };
					String sMsg=OisrbResourceLoader.getString("S_UNRECOG_SWITCH",oArgs);
					System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") + sMsg);
					if(!s_bExitOnError)
						return;
					System.exit(1);
				}
			}

			// Starts the overall timer; the matching STOP is logged at the end of main.
			OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.SILENT_OPERATIONS,OiscuTimeLogger.START);

		// Finds the first -stage_location, -action or -platforms. From that position on, the
		// arguments are read as switch/value pairs. -debug is matched but does not mark a start.
		int intArgPos=args.length;
		int intPos=-1;

		for(int j=0;j<intArgPos;j++)
		{
			String str=args[j];

			if(str.trim().equalsIgnoreCase("-stage_location"))
			{
				intPos=j;
				break;
			}

			if(str.trim().equalsIgnoreCase("-action"))
			{
				intPos=j;
				break;
			}

			if(str.trim().equalsIgnoreCase("-platforms"))
			{
				intPos=j;
				break;
			}

			if(str.trim().equalsIgnoreCase("-debug"))
			{

			}

		}

		String[] arrStr = null;

		if(intPos != -1)
		{

			arrStr = new String[args.length - intPos];
			System.arraycopy(args, intPos, arrStr, 0, arrStr.length);

			int iSize=arrStr.length;

			// Steps by two because each switch is followed by its value. The -debug and -platforms
			// branches adjust j themselves.
			for(int j=0;j<iSize;j+=2)
			{

				String str=arrStr[j];

				String strAction = null;



				// Accepted only for compatibility; the value after it is skipped by the step of
				// two.
				if(str.trim().equalsIgnoreCase("-output_log_file"))
				{
					OiscuDebug.print("Option -output_log_file is deprecated and ignored");
				}

				else

				if(str.trim().equalsIgnoreCase("-stage_location"))
				{
					// A value in matching quotes is unquoted. One with only an opening quote is
					// logged with S_UNMATCHED_QUOTES and kept as given.
					if(j + 1 < iSize)
					{
						m_strStgLoc=arrStr[j+1].trim();

						if(m_strStgLoc.startsWith("\""))
						{
							if(m_strStgLoc.endsWith("\"" ))
							{
								m_strStgLoc=OiscuParserOps.trimQoutes(arrStr[j + 1]);
							}

							else

							{
									Object[] sArgs= { arrStr[j + 1]  };
									String sMsg=OisrbResourceLoader.getString("S_UNMATCHED_QUOTES", sArgs);
									OiscuDebug.print(sMsg);
							}

						}
					}
				}
				else if(str.trim().equalsIgnoreCase("-action"))

				{

					if(j + 1 < iSize)
						strAction = arrStr[j + 1];

					if(strAction != null)

					{
						// Any -action value replaces every action flag: all are cleared first,
						// then only the listed keywords are set, and the constructor later ignores
						// the spec's post-stage settings.
						m_bCommandOveriding = true;

						m_bDelete = false;

						m_bArrange = false;

						m_bGenResponseFile = false;

						m_bMerge = false;

						m_bMakeTemplate = false;

						m_bUpdateLibraries = false;

						m_bVerify = false;

						m_bStage = false;

						m_bUpdateSize = false;

						m_bCDMaker = false;

						m_bGenerateConfigAggregate=false;

						m_bUpdateConfigAggregate=false;

						m_bNone = false;



						// The whole value must be exactly NONE, case-sensitive. Then only m_bNone
						// ends up set.
						if(strAction.trim().equals("NONE"))

						{

							m_bDelete = false;

							m_bArrange = false;

							m_bGenResponseFile = false;

							m_bMerge = false;

							m_bMakeTemplate = false;

							m_bUpdateLibraries = false;

							m_bVerify = false;

							m_bStage = false;

							m_bUpdateSize = false;

							m_bCDMaker = false;

							m_bNone = true;

							m_bGenerateConfigAggregate=false;

							m_bUpdateConfigAggregate=false;


						}

						else

						{

							// Otherwise the value is a list of keywords separated by '|'. For
							// example "STAGE|UPDATE_SIZE" sets m_bStage and m_bUpdateSize.
							// Matching is case-sensitive, and unknown keywords are passed over
							// silently.
							StringTokenizer st=new StringTokenizer( strAction, "|" );

							Object[] oArgs= { strAction };

							String sMsg=OisrbResourceLoader.getString("S_IGNORED",oArgs);

							while( st.hasMoreTokens() )

							{

								String strToken=st.nextToken();

								if(strToken.trim().equals("DELETE_COMPS"))
								{

									if(m_bDelete)
									{

										OiscuDebug.print(sMsg);

										m_bDelete = false;

									}

									m_bDelete = true;

								}

								if(strToken.trim().equals( "ARRANGE_TOP_LEVEL" ) )

								{

									if(m_bArrange)

									{

										OiscuDebug.print(sMsg);

										m_bArrange = false;

									}

									m_bArrange = true;

								}

								// VERIFY and STAGE exclude each other. A second one, as in
								// "VERIFY|STAGE", clears every action, sets m_bNone and stops
								// reading the remaining keywords.
								if(strToken.trim().equals( "VERIFY" ) || strToken.trim().equals( "STAGE" ) )

								{

									if(m_bVerify || m_bStage)

									{

										OiscuDebug.print(sMsg);

										m_bDelete = false;

										m_bArrange = false;

										m_bGenResponseFile = false;

										m_bMerge = false;

										m_bMakeTemplate = false;

										m_bMakeTemplate = false;

										m_bVerify = false;

										m_bStage = false;

										m_bUpdateSize = false;

										m_bCDMaker = false;

										m_bGenerateConfigAggregate=false;

										m_bUpdateConfigAggregate=false;

										m_bNone = true;

										break;

									}

									if(strToken.trim().equals( "VERIFY" ) )

									{

										m_bVerify = true;

										m_bStage = false;

									}

									else if(strToken.trim().equals( "STAGE" ) )

									{

										m_bVerify = false;

										m_bStage = true;

									}

								}

								if(strToken.trim().equals( "CDMAKER" ) )

								{

									if(m_bCDMaker)

									{

										OiscuDebug.print(sMsg);

										m_bCDMaker = false;

									}

									m_bCDMaker = true;

								}

								if(strToken.trim().equals( "UPDATE_SIZE" ) )

								{

									if(m_bUpdateSize)

									{

										OiscuDebug.print(sMsg);

										m_bUpdateSize = false;

									}

									m_bUpdateSize = true;

								}

								if(strToken.trim().equals( "GENERATE_RESPONSE_FILE" ) )

								{

									if(m_bGenResponseFile)

									{

										OiscuDebug.print(sMsg);

										m_bGenResponseFile = false;

									}

									m_bGenResponseFile = true;

								}

								if(strToken.trim().equals( "MERGE_STAGE" ) )

								{

									if(m_bMerge)

									{

										OiscuDebug.print(sMsg);

										m_bMerge = false;

									}

									m_bMerge = true;

								}

								if(strToken.trim().equals( "MAKE_TEMPLATE" ) )

								{

									if(m_bMakeTemplate)

									{

										OiscuDebug.print(sMsg);

									}

									m_bMakeTemplate = true;

								}

								if(strToken.trim().equals( "UPDATE_LIBRARIES" ) )

								{

									if(m_bUpdateLibraries)

									{

										OiscuDebug.print(sMsg);

										m_bUpdateLibraries = false;

									}

									m_bUpdateLibraries = true;

								}

								// A second REGENERATE_CONFIG logs a warning and turns the flag
								// back off; UPDATE_CONFIG below works the same way. A third
								// occurrence turns it on again.
								if((strToken.trim().equals( "REGENERATE_CONFIG" )) && m_bGenerateConfigAggregate)
								{
									OiscuDebug.print("Warning: " + strAction + " will be ignored");
									m_bGenerateConfigAggregate=false;
								}
								else if(strToken.trim().equals( "REGENERATE_CONFIG" ))
									m_bGenerateConfigAggregate=true;

								if((strToken.trim().equals( "UPDATE_CONFIG" )) && m_bUpdateConfigAggregate)
								{
									OiscuDebug.print("Warning: " + strAction + " will be ignored");
									m_bUpdateConfigAggregate=false;
								}
								else if(strToken.trim().equals( "UPDATE_CONFIG" ))
									m_bUpdateConfigAggregate=true;

								// Inside a list, NONE never sets m_bNone. When other actions are
								// already on, it clears it, so the named actions still run.
								if( (strToken.trim().equals( "NONE" ) ) &&
									(m_bGenResponseFile || m_bUpdateSize ||
									m_bMerge || m_bMakeTemplate  || m_bUpdateLibraries ||
									m_bCDMaker || m_bStage || m_bVerify || m_bArrange ||
									m_bDelete) )

								{

									m_bNone = false;

								}



							}

						}

					}



				}

				else if(str.trim().equalsIgnoreCase("-platforms"))

				{
					// Joins the values after -platforms up to and including the first one ending
					// in a quote or '}'. For example "{p1," and "p2}" become "{p1,p2}".
					String input="";
					int k;
					for(k=j+1;k<iSize;k++)

					{

						if(arrStr[k].endsWith("\"") || arrStr[k].endsWith("}") )  break;
						input=input+arrStr[k];
					}

					if(k<iSize)

					{
						input=input + ((arrStr[k].endsWith("\"") || arrStr[k].endsWith("}"))?  arrStr[k]:"");

					}

					// An empty platform value ends the run with S_EMPTY_COMP_FOR_STAGE, the same
					// message used for empty component lists.
					if(input.equals(""))
					{
						System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
										OisrbResourceLoader.getString("S_EMPTY_COMP_FOR_STAGE"));
						if(!s_bExitOnError)
							return;
						System.exit(1);
					}

					if(input.startsWith("\""))

					{
						int iIdx=0;
						iIdx=input.indexOf("\"", 1);
						if(iIdx!=-1)
						{
							input=OiscuParserOps.trimQoutes(input);
						}
						else
						{
							System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
											OisrbResourceLoader.getString("S_UNMATCH_QUOTE"));
							if(!s_bExitOnError)
								return;
							System.exit(1);
						}
					}

					// Each listed platform string is converted and appended; a platform already
					// present is skipped quietly. A conversion error drops what was collected so
					// far, and the next token starts a new list. An empty result is only logged.
					if(input.startsWith("{"))
					{
						int idx=0;
						idx=input.indexOf("}");
						if(idx!=-1)
						{
							String strCompKeys=input.substring(1,idx).trim();
							StringTokenizer strTok=new StringTokenizer(strCompKeys, ",");
							while(strTok.hasMoreTokens())
							{
								String Token=strTok.nextToken();
								Token=Token.trim();
								if(m_PlatformsToStage==null)
								{
									try
									{
										m_PlatformsToStage=OiscuHelper.convertPlatformStringToVector(Token);
									}

									catch(OiscuTextException e)
									{
										OiscuDebug.print("S_SILENT_INVALID_STAGE_PLATFORMS\n Ignoring Override");
										m_PlatformsToStage=null;

									}
									if(m_PlatformsToStage!=null && m_PlatformsToStage.size()==0)
									{
										OiscuDebug.print("S_SILENT_INVALID_STAGE_PLATFORMS\n Ignoring Override");

									}
								}

								else

								{
									try
									{
										m_PlatformsToStage.addElements(OiscuHelper.convertPlatformStringToVector(Token)  );
									}
									catch(OiscuTextException e)
									{
										OiscuDebug.print("S_SILENT_INVALID_STAGE_PLATFORMS\n Ignoring Override");
										m_PlatformsToStage=null;

									}
									catch(OiscuCannotAddException ae)
									{

									}
								}
							}
						}
						else
						{
							System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
											OisrbResourceLoader.getString("S_UNMATCH_BRACE"));
							if(!s_bExitOnError)
								return;
										System.exit(1);
						}
						// Moves j to the closing token minus one. The loop's j+=2 then lands on
						// the first argument after the list.
						j=k-1;
					}

					else

					{

						// A single platform is read from arrStr[j+1] directly. A conversion error
						// clears the override, so the spec's platforms are used.
						if(input.endsWith("}"))
						{
							System.err.println(OisrbResourceLoader.getString("S_CMD_ERROR") +
											OisrbResourceLoader.getString("S_UNMATCH_BRACE"));
							if(!s_bExitOnError)
								return;
									System.exit(1);
						}
						try
						{
							m_PlatformsToStage=OiscuHelper.convertPlatformStringToVector(arrStr[j+1].trim());
						}
						catch(OiscuTextException e)
						{
							OiscuDebug.print("S_SILENT_INVALID_STAGE_PLATFORMS\n Ignoring Override");
							m_PlatformsToStage=null;
						}
					}

				}
				else	if(str.trim().equalsIgnoreCase("-debug"))

				{
					// -debug has no value. Stepping back one makes the next j+=2 land on the
					// following switch.
					j--;
				}
				else

				{
					// Any other word clears the stage location and every action flag, then ends
					// the scan. Platform overrides collected before it are kept.
					Object[] oArgs= { str };
					String sMsg=OisrbResourceLoader.getString("S_IGNORE_ENTRY",oArgs);
					OiscuDebug.print(sMsg);

					m_strStgLoc = null;

					m_bDelete=false;

					m_bArrange=false;

					m_bMerge=false;

					m_bMakeTemplate=false;

					m_bGenResponseFile=false;

					m_bVerify=false;

					m_bStage=false;

					m_bUpdateSize=false;

					m_bCDMaker=false;

					m_bGenerateConfigAggregate=false;

					m_bUpdateConfigAggregate=false;

					m_bNone=false;

					break;

				}

				}

			}

			// Debug output is set up only after the command line is read, so OiscuDebug.print
			// calls above run before initialize.
			OiscuDebug.initialize();
			try
			{
				OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.SILENT_PARSE_SPEC, OiscuTimeLogger.START);


					if(OiscuDebug.s_debug){
						OiscuDebug.log("Silent Spec File  : " + args[0]);
					}
					// args[0] is always the spec file; the stream stays open while the parser
					// reads it.
					file=new FileInputStream(args[0]);

					OiscuDebug.print("Begin parsing..");



					// Parser tracing follows the debug setting.
					parser=new OiscqSilentOpsParser(file);

					if(OiscuDebug.s_debug){
						parser.enable_tracing();
					}else
					{
						parser.disable_tracing();
					}

			}catch(java.io.IOException e){
				// An unreadable spec file closes the stream and ends the run.
				System.err.println(OisrbResourceLoader.getString("S_CANT_OPEN") +e.getMessage());
				try{
					if( file != null ) file.close();
				}
				catch (java.io.IOException ex1) {}
				if(!s_bExitOnError)
					return;
				System.exit(1);
			}

		}
		else{
			System.err.println(USAGE);
			if(!s_bExitOnError)
				return;
			System.exit(1);
		}
		try
		{
			// Parses the whole spec. Each failure below logs, closes the file and ends the run.
			parser.Input();
		}catch(ParseException e){
			String sMesg=e.getMessage();
			if(sMesg!=null)
				OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSE_EXCEPTION") + e.getMessage(), 0);
			if(sMesg.indexOf("line")!=-1)
			{
				if(sMesg.indexOf(",")!=-1 && sMesg.indexOf("line") < sMesg.indexOf(","))
				{
					String strErr=sMesg.substring(sMesg.indexOf("line"), sMesg.indexOf(",")  );

					Object[] oArgs= { strErr };
					String sMsg=OisrbResourceLoader.getString("S_UNRECOG_TOKEN",oArgs);
					OiscuHelper.logError(sMsg,0);
				}
				// an unrecognized token: report only its position
			}
			else
			{
				OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERROR"),0);
			}
			try{
				if( file != null ) file.close();
			}catch (java.io.IOException ex2) {}
			if(!s_bExitOnError)
				return;
			System.exit(1);
		}catch(TokenMgrError e){
			OiscuHelper.logError(e.getMessage(),0);
			OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERROR"),0);
			try{
				if( file != null ) file.close();
			}catch (java.io.IOException ex2) {
				e.printStackTrace();
			}
			if(!s_bExitOnError)
				return;
			System.exit(1);
		}catch(OiscuParseException e){
			OiscuHelper.logError(e.getMessage(),0);
			OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERROR"),0);
			try{
				if( file != null ) file.close();
			}catch (java.io.IOException ex2) {
				e.printStackTrace();
			}
			if(!s_bExitOnError)
				return;
			System.exit(1);
		}


		// Keys defined more than once in the spec are only reported here; the constructor removes
		// them from the run.
		Hashtable hDuplicateEntries=parser.getDuplicateComponents();

		if(hDuplicateEntries.size()!=0)
		{
			Enumeration validCompKeys = hDuplicateEntries.keys();
			while (validCompKeys.hasMoreElements()) {
				String compElem = (String)validCompKeys.nextElement();
				Object[] oArgs= { compElem };
				String sMsg=OisrbResourceLoader.getString("S_DUPLICATE_COMP_KEY",oArgs);
				OiscuHelper.logError(sMsg, 0);
			}

		}

		OiscuDebug.print("Finished parsing..");
		OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.SILENT_PARSE_SPEC, OiscuTimeLogger.STOP);
		try{
			// Construction reads the static overrides and may throw OiscuTextException, for
			// example for a missing stage directory; the catch below logs it.
			OiscqSilentOps stager=new OiscqSilentOps(parser);

			if( !stager.getError() ){
				stager.startOperation();
				try
				{
					stager.stopOperation();
				}
				catch(OiscuTextException e)
				{
					if(!s_bExitOnError)
						return;
					System.exit(1);
				}

			}else{
				// A null error string, set when there is nothing to do, logs nothing before
				// cleanup.
				String errStr=stager.getErrorString();
				if(errStr != null) {
					if( !stager.getIfErrResourceRequired() ){
						OiscuHelper.logError(errStr,0);
					}
					else{
						OiscuHelper.logError(OisrbResourceLoader.getString(errStr),0);
					}
				}
				stager.cleanup();
			 }
		}catch(OiscuTextException e){
			OiscuHelper.logError(e.getMessage(),0);
		}catch(Exception e){
			OiscuHelper.logError(OisrbResourceLoader.getString("S_EXEC_EXCEPTION"),0);
			e.printStackTrace();
		}

		OiscuTimeLogger.getTimeLogger().logTime(OiscuTimeLogger.SILENT_OPERATIONS, OiscuTimeLogger.STOP);
		OiscuTimeLogger.getTimeLogger().printTimeLog();


		OiscuDebug.log("Exiting...");
		// Reaching this point exits with status 0 when exit-on-error is on, whatever the outcome
		// of the run.
		if(s_bExitOnError)
				System.exit(0);
		}

	/**
	 * Copies the parser's tables and the static command-line overrides into this instance and
	 * selects the components to process. When no component is selected it returns early, setting
	 * m_bErr with a null message unless library imports or post-stage steps remain. Otherwise it
	 * settles platforms, build number, archive option and the per-run collections. Throws when
	 * staging or any post-stage step is requested without a valid stage directory.
	 */
	public OiscqSilentOps(OiscqSilentOpsParser parser) throws OiscuTextException
	{


		// The override is consumed: reset to null, so another instance would take the spec's
		// location. An empty override leaves m_sStageLocation null.
		if(m_strStgLoc!=null)

		{
			if(!m_strStgLoc.equals(""))
				m_sStageLocation=m_strStgLoc;
			m_strStgLoc=null;
		}

		else

			m_sStageLocation=parser.getStageLocation();



		// With -action given, the run starts from an empty holder, so only the command-line flags,
		// applied in postStageOperations, enable post-stage steps.
		if(!m_bCommandOveriding)
			m_oPostStageAttribs = parser.getPostStageAttribs();
		else
			m_oPostStageAttribs = new OiscsPostStageOptHolder();

		if(parser.getBuglistCheck()){

			m_bIgnoreBuglistCheck=true;
		}
		else{
			m_bIgnoreBuglistCheck=false;
		}

		// OiizStageVerifier holds this as a static setting, so it applies to every verifier
		// created later in the run.
		OiizStageVerifier.setBugListXMLCheck(!m_bIgnoreBuglistCheck);

		// Post-stage options: 1 update sizes, 2 response file, 3 CD maker, 4 delete components,
		// 5 arrange top level, 6 merge stage, 7 update libraries, 8 generate config,
		// 9 update config, 10 make template.
		// Staging or any post-stage operation needs a valid stage directory.
		if(parser.isStage() ||
			(m_oPostStageAttribs!=null &&

				(

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_SIZE) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MERGE_STAGE) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG) ||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG)||

					m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.DELETE_COMPS)

				) ) )

		{

			if(!OiscgStagerOps.validateStageDirectory(m_sStageLocation))

			{

				throw new OiscuTextException("S_SILENT_MISSING_STAGE_LOCATION");

			}
		}

		// Test that the top level of the staging area doesn't contain differing staging formats
		if(!OiscuHelper.canStageIntoDir(m_sStageLocation)){
			OiscuHelper.logError(OisrbResourceLoader.getString("S_STAGE_DIFF_FORMAT"),1);
		}

		// Translation generation defaults to on unless the spec states it.
		if(parser.isTransSpecified())
			m_bTrans=parser.genTrans();
		else
			m_bTrans = true;
		try
		{
			// A failure here is only logged. display and displayMessage create a message file
			// later if mesgFile is still null.
			mesgFile = new OiscuProgressMessagesFile((String) null);
		}
		catch(Exception e)
		{
			OiscuHelper.logError("new OiscuProgressMessagesFile(null) failed", 1);
		}

		// The component manager is static and shared across instances. The patch manager is given
		// it through setComponentManager.
		m_oComponentManager=OiscmComponentManager.getComponentManager(mesgFile);
		m_oPatchManager=OiscmPatchManager.getPatchManager(mesgFile);
		m_oPatchManager.setComponentManager(m_oComponentManager);

		// Routes text-manager messages to the same progress sink.
		OiscxTextManager.setMessageListener(mesgFile);

		display("finished startup....");

		m_bImportLibraries=parser.isImportLibsTrue();
		m_oImportLibsTable=parser.getImportLibsTable();

		parser.trimComponentsEntriesTable();
		m_oComponents=new Hashtable();
		m_vOrderedComponents=new Vector();

		Hashtable hTempComps=parser.getComponents();
		m_vTableArrangeOrder=parser.getCompsArrangeTable();
		m_vConfigTopLevelComps=parser.getCompsConfigTable();
		m_vTableDeleteComps=parser.getCompsDeleteTable();


		Vector vTempComps=new Vector();

		int k=0;

		// With -components, only keys the spec defines are kept, in command-line order; unknown
		// keys are logged with S_INVALID_COMP_KEY and dropped. For example, command-line keys {b,
		// x, a} with spec keys a and b give the order b, a.
		if(m_vComponents.size()!=0)
		{
			for(int i=0;i<m_vComponents.size();i++)
			{
				String compKey=(String)m_vComponents.elementAt(i);
				Object tempKey=hTempComps.get(compKey);

				if(tempKey==null)
				{
					Object[] oArgs= { compKey };
					String sMsg=OisrbResourceLoader.getString("S_INVALID_COMP_KEY",oArgs);
					OiscuHelper.logError(sMsg,1);
				} else {
					vTempComps.addElement(compKey);
				}

			}

			// The enumeration only confirms that the key exists in the spec table before copying
			// its entry.
			for(int y=0;y<vTempComps.size();y++)
			{
				String compElem = (String)vTempComps.elementAt(y);
				Enumeration validCompKeys = hTempComps.keys();
				while (validCompKeys.hasMoreElements())
				{
					if(compElem.equals( (String)validCompKeys.nextElement()))
					{
						m_oComponents.put(compElem,hTempComps.get(compElem));
						m_vOrderedComponents.addElement(compElem);
						break;
					}
				}
			}
		}
		else
		{
			// Without -components, every spec entry is processed, in the parser's order.
			m_oComponents=hTempComps;
			m_vOrderedComponents=parser.getOrderedComponentsVector();
		}

		// Duplicate keys are removed here from both the table and the order, whichever selection
		// path ran.
		Hashtable hDuplicateEntries=parser.getDuplicateComponents();

		if(hDuplicateEntries.size()!=0)
		{
			Enumeration validCompKeys = hDuplicateEntries.keys();
			while (validCompKeys.hasMoreElements())

			{
				String compElem = (String)validCompKeys.nextElement();
				m_oComponents.remove(compElem);
				m_vOrderedComponents.remove(compElem);
			}
		}



		// Library keys and their lists, used by resolveLibrariesToUpdate and updateLibrary.
		m_oLibsTable=parser.getLibsTable();
		m_vLibKeysLists=parser.getLibKeysLists();

		// CD maker settings, used only by the CD maker post-stage step.
		m_sLabel=parser.getCDLabel();
		m_fDiskSpace=parser.getDiskSpace();
		m_fReserveSpace=parser.getReserveSpace();
		m_bCDMakerSectionSpecified=parser.isCDMakerSectionSpecified();

		m_sUserConfigPropFile=parser.getUserConfigPropFile();

		if(OiscuDebug.s_debug)
			OiscuDebug.log("User-defined config prop file = "+m_sUserConfigPropFile);



		// No components: only library import or post-stage work can remain. bPostStageOps is true
		// when a stage location is known and at least one post-stage option is on. If neither that
		// nor a library import applies, m_bErr is set with a null string, so main only cleans up.
		if(m_oComponents == null || m_oComponents.size() == 0)
		{

			boolean bPostStageOps=false;

			mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_EMPTY_COMP_TO_PROCESS"));

			if(m_oPostStageAttribs!=null && m_sStageLocation != null)

			{

				if( !m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_SIZE) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MERGE_STAGE) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG) &&

					!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.DELETE_COMPS))

				//if all post-stage ops are disabled

				{

					mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_NO_POST_STAGE"));

					mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_SPECIFY_POST_STAGE"));

				}

				else

					bPostStageOps=true;

			}

			if(!m_bImportLibraries)

				mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_NO_LIB_TO_IMPORT"));


			if(!bPostStageOps)

			{

				if(m_oPostStageAttribs == null)

					mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_NO_POST_STAGE_ATTRIB"));

				if(m_oPostStageAttribs != null && m_sStageLocation==null)

					mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_NO_STAGE_LOC_FOR_POST_STAGE"));

			}

			if(!m_bImportLibraries && !bPostStageOps)

			{

				m_bErr=true;

				m_oErrString=null;

				m_bErrResourceRequired=false;

			}

			// Fast-copy mode is still needed by post-stage steps that run without components.
			m_iGenerateFastCopy = parser.shouldGenerateFastcopy();



			// Returns before platforms and the verify/stage collections are set. On this path
			// m_aiPlats and m_oPlatformsToStage stay null.
			return;

		}



		// If both VERIFY and STAGE are flagged, a warning is logged and every post-stage action is
		// dropped. The verify and stage flags themselves are kept.
		if(m_bVerify && m_bStage)

		{

			OiscuHelper.logError(OisrbResourceLoader.getString("S_IGNORE_ACTION"),1);

			m_bDelete = false;

			m_bArrange = false;

			m_bGenResponseFile = false;

			m_bMerge = false;

			m_bMakeTemplate = false;

			m_bUpdateLibraries = false;

			m_bUpdateSize = false;

			m_bCDMaker = false;

			m_bGenerateConfigAggregate=false;

			m_bUpdateConfigAggregate=false;

			m_bNone = false;

		}

		// Read and logged only; later steps do not consult it in the shown code.
		m_bVerifyOnly=parser.getVerififyOnly();

		if(OiscuDebug.s_debug)
			OiscuDebug.log("Verify only = "+m_bVerifyOnly);

		m_bTreatWarningsAsErrors=parser.getIfTreatWarningsAsErrors();
		if(OiscuDebug.s_debug){
			OiscuDebug.log("Treat warnings as errors = "+m_bTreatWarningsAsErrors);
		}

		if(OiscuDebug.s_debug){
			OiscuDebug.log("Stage Location =  "+m_sStageLocation);
		}

		// The -platforms override replaces the spec's list when present.
		if(m_PlatformsToStage==null)
			m_oPlatformsToStage=parser.getPlatformsToStage();
		else
			m_oPlatformsToStage=m_PlatformsToStage;

		if(OiscuDebug.s_debug){
			OiscuDebug.log("Platforms to stage = "+m_oPlatformsToStage);
		}

		// Integer platform codes used by validation and by each doVerifyStage call.
		m_aiPlats=OiscuHelper.VectortoInt(m_oPlatformsToStage);

		// Archive option and global build number come from the spec only; no command-line switch
		// overrides them.
		m_iStageArchiveOption=parser.getStageArchiveOption();
		if(OiscuDebug.s_debug){
			OiscuDebug.log("Archive option = "+m_iStageArchiveOption);
		}

		m_iBuildNumber=parser.getBuildNumber();
		if(OiscuDebug.s_debug){
			OiscuDebug.log("Global build number = "+m_iBuildNumber);
		}



		// Per-run collections filled later by openComponents; the constructor does not fill them.
		m_oValidComponents=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );
		m_oReadBack=new OiscgReadBack();
		m_vIncrStageAttribs=new Vector(2, 2);
		m_vIncrVerifyAttribs=new Vector(2, 2);
		// Both common option holders are read from the same parser getter.
		m_oCommonIncrStageAttribs=parser.getCommonIncrStageAttribs();
		m_oCommonIncrVerifyAttribs=parser.getCommonIncrStageAttribs();


		m_iGenerateFastCopy = parser.shouldGenerateFastcopy();



	}

	/**
	 * Runs the whole job in a fixed order: import libraries, open components, import filemaps,
	 * update dependencies, save changed units, verify and stage, report, then post-stage steps. A
	 * library import or open failure returns before any verify, stage or post-stage work. The
	 * method holds this object's monitor throughout; the nested waits release it so
	 * stageStatusChanged can run.
	 */
	public synchronized void startOperation()

	{
		// Rebuilt on each call. openComponents fills these together with the entry and option
		// vectors at the same index.
		m_oComponentsForVerify=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );
		m_oComponentsForStage=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );
		m_oFailedComps=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );

		// Must come before openComponents, since setStatusFailed only marks keys already in the
		// table.
		initStatusTable();

		// Library import runs first, so components opened afterwards see the updated catalog.
		if(m_bImportLibraries){

			try{

				display("importing Libraries...");

				importLibraries(mesgFile);

			}catch(OiscuTextException e){

				OiscuHelper.logError(e.getMessage(),0);

				OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERR"),0);

				return;

			}
		}

		try{

			display("opening components...");
			// Both start true. openComponents clears each one as soon as an entry asks for an
			// incremental verify or stage.
			m_bFullStage=true;
			m_bFullVerify=true;
			openComponents();
			// openComponents has already copied the command-line VERIFY/STAGE flags into each
			// entry. The static flags are cleared here, so later steps read the entries instead.
			m_bVerify = false;
			m_bStage = false;
		}catch(OiscuTextException e){
			OiscuHelper.logError(e.getMessage(),0);
			OiscuHelper.logError(OisrbResourceLoader.getString("S_PARSER_ERR"),0);
			return;
		}

		// Filemaps are imported only when some valid, non-imported entry asked for it.
		if(m_bImportFilemap){
			importFilemaps(mesgFile);
		}

		else

		mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_EMPTY_IMPORT_COMP"));

		mesgFile.flush();

		// Dependency updates run after the filemap import and before saving, so both kinds of
		// change are saved together.
		if(m_bUpdateDependencies){

			updateDependencies(mesgFile);
		}

		else

		mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_EMPTY_DEP_UPDATE"));

		mesgFile.flush();

		// Saves changed, non-imported units that are not marked for staging, before anything is
		// verified or staged.
		saveInstallUnits();

		mesgFile.flush();

		// The valid-unit collections are no longer needed and are released. Later steps use the
		// verify and stage lists.
		if(m_oValidComponents!=null){

			m_oValidComponents.removeAllElements();

		}

		m_oValidComponents=null;

		if(m_oValidCompsTable!=null){

			m_oValidCompsTable.clear();

		}

		m_oValidCompsTable=null;

		int nToVerify=0;

		int nToStage=0;

		if(m_oComponentsForVerify != null)

			nToVerify = m_oComponentsForVerify.size();

		if(m_oComponentsForStage !=null)

			nToStage = m_oComponentsForStage.size();

		// Verify and stage run only when at least one unit was filed for either. The report and
		// post-stage steps run in every case.
		if(nToVerify>0 || nToStage>0)

		{

			OiscuUniqueVector oVerifyComps=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );

			Vector vVerifyIncrOpts=new Vector();

			OiscuUniqueVector oStageComps=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );

			Vector vStageIncrOpts=new Vector();

			// Index i walks the three verify vectors together: entry, unit and incremental options
			// were appended at the same time in openComponents.
			for(int i=0;i<nToVerify;i++)

			{

				OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vCompEntriesForVerify.elementAt(i);

				OiscsInstallUnit oInstallUnit=(OiscsInstallUnit)m_oComponentsForVerify.elementAt(i);

				OiscsIncrStageOptHolder oVerifyIncrOpts=(OiscsIncrStageOptHolder)m_vIncrVerifyAttribs.elementAt(i);

				//set defaultifyFilegroups property as specified in oscp.
				if(oInstallUnit.isPatch())
				{
					// A patch stays off unless its entry sets the property explicitly. Any other
					// unit always takes the entry's value.
					if(oCompEntry.isDefaultifyFilegroupsSpecified())
						oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());
					else
						oInstallUnit.setDefaultifyFilegroups(false);
				}else
				{
					oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());
				}

				// A unit that is neither a component nor a patch takes no source location
				// variables. Any the entry lists are reported as ignored.
				if( !oInstallUnit.isComponent() && !oInstallUnit.isPatch() )

				{

					Hashtable SLVTable=oCompEntry.getSLVTable();

					if(SLVTable!=null && SLVTable.size()>0)

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_IGNORE_SLV_FOR_PATCHSET")+ oInstallUnit.getInternalName(),1 );

				}

				else

				{
					// Applies the entry's source location variables, with environment values
					// filling empty ones.
					setSLVs((OiscsInstallComponent)oInstallUnit,oCompEntry);
				}

				try{

					oVerifyComps.addElement(oInstallUnit);

				}catch(OiscuCannotAddException e){



				}

			vVerifyIncrOpts.addElement(oVerifyIncrOpts);

			}

			// Same alignment as the verify loop, over the three stage vectors.
			for(int i=0;i<nToStage;i++)

			{

				OiscsInstallUnit oInstallUnit=(OiscsInstallUnit)m_oComponentsForStage.elementAt(i);

				OiscsIncrStageOptHolder oStageIncrOpts=(OiscsIncrStageOptHolder)m_vIncrStageAttribs.elementAt(i);

				OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vCompEntriesForStage.elementAt(i);

				if( !oInstallUnit.isComponent() && !oInstallUnit.isPatch() )

				{

					Hashtable SLVTable=oCompEntry.getSLVTable();

					if(SLVTable!=null && SLVTable.size()>0)

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_IGNORE_SLV_FOR_PATCHSET")+ oInstallUnit.getInternalName(),1 );

				}

				else

				{
					setSLVs((OiscsInstallComponent)oInstallUnit,oCompEntry);
				}

				// Build number precedence: the entry's own positive number, else the global one,
				// else the unit's current one. For example, unit 5, entry 0 and global 12 give 12;
				// entry 7 gives 7.
				int iBuildNumber=oInstallUnit.getBuildNumber();

				int iBldNo=oCompEntry.getBuildNumber();

				if(iBldNo>0)

					iBuildNumber=iBldNo;

				else

					if(m_iBuildNumber>0)

						iBuildNumber=m_iBuildNumber;

				if(iBuildNumber>0)

				{

					// An imported unit keeps its build number. S_IGNORE_BUILD_IMPORT is always
					// logged, and S_ERROR_BUILD_IMPORT is shown when the requested number differs.
					if(oInstallUnit.isImported())

					{

						Object[] oArgs= {oInstallUnit.getName()};

						if(iBuildNumber!=oInstallUnit.getBuildNumber())

						{

							String sMsg=OisrbResourceLoader.getString("S_ERROR_BUILD_IMPORT",oArgs);

							mesgFile.displayProgressMessage(sMsg,1);

						}

						String sMsg=OisrbResourceLoader.getString("S_IGNORE_BUILD_IMPORT",oArgs);

						OiscuHelper.logError(sMsg, 1);

					}

					else

					{

						oInstallUnit.setBuildNumber(iBuildNumber);

					}

				}

				//set defaultifyFilegroups property as specified in oscp.
				if(oInstallUnit.isPatch()){

					if(oCompEntry.isDefaultifyFilegroupsSpecified()){

						oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());

					}else{

						oInstallUnit.setDefaultifyFilegroups(false);

					}

				}else{

					oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());

				}

				//go ahead and set the new top-level property.
				boolean bTopLevel = oInstallUnit.isTopLevel();

				// The top-level setting changes only when the entry sets the property explicitly
				// and its value differs from the unit's.
				boolean bTop=oCompEntry.getTopLevel();

				if( bTop != bTopLevel && oCompEntry.getTopLevelPropertySet())

				{

					oInstallUnit.setTopLevel( bTop );

				}

				// Non-imported units do not take the clonable property; an explicit setting is
				// logged as ignored. Imported components take it from the entry.
				if(!oInstallUnit.isImported())

				{

					Object[] oArgs= { oInstallUnit.getName() };

					if(oCompEntry.getClonablePropertySet())

					{

						String sMsg=OisrbResourceLoader.getString("S_IGNORE_CLONABLE_PROP",oArgs);

						OiscuHelper.logError(sMsg,1);

					}

				} else if(oInstallUnit.isComponent())

				{

					// An imported component whose entry gives no clonable value becomes clonable.
					if(!oCompEntry.getClonablePropertySet())

					{

						((OiscsInstallComponent)oInstallUnit).setClonable(true);

					} else

					{

						boolean bClonable=((OiscsInstallComponent)oInstallUnit).isClonable();

						boolean bClonableEntry= oCompEntry.getClonable();

						if( bClonable != bClonableEntry &&

							oCompEntry.getClonablePropertySet())

						{

							((OiscsInstallComponent)oInstallUnit).setClonable( bClonableEntry );

						}

					}

				}

				try{

					oStageComps.addElement(oInstallUnit);

				}catch(OiscuCannotAddException e){

				}

				vStageIncrOpts.addElement(oStageIncrOpts);

			}

			try{

				// Blocks until the status listener reports stage completion, or verify completion
				// when nothing is staged. An abort is only logged, and the run goes on to the
				// report.
				verifyAndStageComponents(oVerifyComps, vVerifyIncrOpts, oStageComps, vStageIncrOpts);

			}

			catch(OiscmAbortException oae)

			{

				OiscuDebug.print(OisrbResourceLoader.getString("S_ABORT_EXCEP_STAGE"));

			}

		}

		mesgFile.flush();

		// nToStage is the count before verification, so the report's stage total covers every unit
		// that was sent for staging.
		generateReport(mesgFile,nToStage);

		mesgFile.flush();

		// Post-stage steps run even when verification or staging failed.
		postStageOperations(mesgFile);

		mesgFile.flush();

	}

	public static void verifyComponent(OiscsInstallUnit oInstallUnit)

	{

	}

	/**
	 * Runs the enabled post-stage steps on the stage's products.xml in a fixed order: delete,
	 * merge, arrange top level, make template, regenerate config, update config, update sizes,
	 * update libraries, CD maker, response file. Command-line action flags rewrite the holder
	 * first and are then cleared. Each step catches its own IOException, so a failed step is
	 * logged and the next one still runs.
	 */
	private void postStageOperations(OiscgIMessageListener mesgFile)

	{

		// -action NONE disables every post-stage option, whatever the spec enabled.
		if(m_bNone)

		{

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_SIZE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.DELETE_COMPS, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.CDMAKER, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.MERGE_STAGE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG, false);

		}

		else if(m_bDelete || m_bArrange || m_bGenResponseFile || m_bUpdateSize || m_bCDMaker ||

				m_bMerge || m_bMakeTemplate || m_bUpdateLibraries || m_bGenerateConfigAggregate || m_bUpdateConfigAggregate)

		{

			// Any action flag: every option is turned off, then exactly the flagged ones are
			// turned on. For example, -action UPDATE_SIZE runs only the size update even if the
			// spec enabled more.
			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_SIZE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.DELETE_COMPS, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.CDMAKER, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.MERGE_STAGE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG, false);

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG, false);



			if(m_bDelete)

			m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.DELETE_COMPS, true);

			if(m_bArrange)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL, true);

			if(m_bGenResponseFile)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE, true);

			if(m_bUpdateSize)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_SIZE, true);

			if(m_bCDMaker)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.CDMAKER, true);

			if(m_bMerge)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.MERGE_STAGE, true);

			if(m_bMakeTemplate)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE, true);

			if(m_bUpdateLibraries)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES, true);

			if(m_bGenerateConfigAggregate)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG, true);

			if(m_bUpdateConfigAggregate)

				m_oPostStageAttribs.setEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG, true);
		}



		// The flags are static. Clearing them here stops a later instance from inheriting this
		// run's actions.
		m_bDelete = false;

		m_bArrange = false;

		m_bGenResponseFile = false;

		m_bUpdateSize =false;

		m_bCDMaker = false;

		m_bNone =false;

		m_bMerge = false;

		m_bMakeTemplate = false;

		m_bUpdateLibraries = false;

		m_bGenerateConfigAggregate=false;

		m_bUpdateConfigAggregate=false;



		if(m_oPostStageAttribs!=null)

		{

			// With no option enabled, the method returns without any message.
			if( !m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_SIZE) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.DELETE_COMPS) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MERGE_STAGE) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG) &&

				!m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER)  ) return;



			mesgFile.displayProgressMessage( " " );

			mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_POST_STAGE"));

		}



		// Every post-stage step needs the spec's CD maker section. Without it an error is logged
		// and no step runs.
		if(m_oPostStageAttribs!=null && !m_bCDMakerSectionSpecified)

		{

			OiscuHelper.logError(OisrbResourceLoader.getString("S_SILENT_OPS_CDMAKER_SECTION_NOT_SPECIFIED"),0);

			return;

		}



		if(m_oPostStageAttribs!=null && m_sStageLocation!=null)

		{

			String sFullLocation=null;



			// A path not ending in products.xml means no usable stage was found; only instructions
			// are printed.
			sFullLocation=OiscgStagerOps.getProductsXMLLocation(m_sStageLocation);



			if(!sFullLocation.endsWith("products.xml"))

			{

				OiscuDebug.print(OisrbResourceLoader.getString("S_POST_STAGE_INSTRUCTION"));

				return;

			}



			OiscuDebug.print(OisrbResourceLoader.getString("S_PRODUCTS_FILE_LOC")+ sFullLocation);



			File fPJar=new File(sFullLocation);

			boolean bProductsJarExists=fPJar.exists();



			OiscuDebug.log( "The file " + sFullLocation+ (bProductsJarExists?" Exists ":" Does not exist")) ;



			// A missing products.xml skips every step and prints S_PRODUCTS_NOT_EXISTS.
			if(bProductsJarExists)

			{

				sFullLocation=fPJar.getAbsolutePath();



				//Make sure we have write permissions to the file system.

				//First ensure we have perms to the stagelocation/stage

				File sProductsXMLLoc = new File( sFullLocation );

				// Write access is checked on the directory holding products.xml. Any file listed
				// without permission aborts all post-stage steps.
				String sStageLoc = sProductsXMLLoc.getParent();

				Vector oFilesNoPerms = OiscuHelper.canWriteToStage( sStageLoc );



				if( oFilesNoPerms.size() > 0 )

				{

					String sFilesNoPerm = OiixVectorOps.objToString( oFilesNoPerms );



					Object [] args = { OiiiTargetAreaControl.genStageLocation(sStageLoc), sFilesNoPerm};

					String sMsg = OisrbResourceLoader.getString( "S_STAGE_NO_PERMISSIONS_ERROR", args );



					OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg );



					OiscuHelper.logError( err );



					return;

				}



				// Builds component IDs (internal name, version, platforms) from the delete table;
				// duplicates are reported and skipped. deleteComponents still runs when the table
				// is null or empty, with an empty list.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.DELETE_COMPS))

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.DELETE_COMPS_LOAD_INV, OiscuTimeLogger.START );

						OiizStageVerifier verify=new OiizStageVerifier(sFullLocation);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.DELETE_COMPS_LOAD_INV, OiscuTimeLogger.STOP );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.DELETE_COMPS, OiscuTimeLogger.START );

						OiscuUniqueVector uvCompID= new OiscuUniqueVector( "oracle.sysman.oii.oiii.OiiiCompInstallID" );

						// The heading is shown only when the table has entries.
						if(m_vTableDeleteComps!=null)

						{

							if(m_vTableDeleteComps.size() !=0)

							{

								mesgFile.displayProgressMessage(" ");

								mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_POST_DELETE_COMP") +

																verify.getLocation());

							}

							for(int i=0;i<m_vTableDeleteComps.size();i++)

							{

								OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vTableDeleteComps.elementAt(i);

								String sVer=oCompEntry.getVersion();

								OiiiVersion version=new OiiiVersion(sVer);

								String name=oCompEntry.getInternalName();

								OiscuUniqueVector uvPlatforms=oCompEntry.getPlatforms();

								Vector vPlatforms=uvPlatforms.toVector();

								OiiiCompInstallID oCompID=new OiiiCompInstallID(name, version, vPlatforms);

								try

								{

									uvCompID.addElement(oCompID);

									mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_DELETING_COMP")+

																		name);

								}



								catch(OiscuCannotAddException e )

								{

									Object[] oArgs= { name };

									String sMsg=OisrbResourceLoader.getString("S_DUPLICATE_DEL_COMP",oArgs);

									OiscuHelper.logError(sMsg, 0);

								}

							}

						}



						// The message sink is passed as the verifier's callback for progress.
						verify.deleteComponents(uvCompID.toVector(), (OiizCallback)mesgFile);



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.DELETE_COMPS, OiscuTimeLogger.STOP );

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.DELETE_COMPS_CLEANUP_INV, OiscuTimeLogger.START );

						verify.dispose();

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.DELETE_COMPS_CLEANUP_INV, OiscuTimeLogger.STOP );

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}



				// Merging works from the products.xml path alone, with no verifier instance.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MERGE_STAGE))

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MERGE_STAGE, OiscuTimeLogger.START );

						mesgFile.displayProgressMessage(" ");

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_MERGE_STAGE") +

					 										sFullLocation);



						OiizStageVerifier.mergeStage( sFullLocation, (OiizCallback)mesgFile );

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MERGE_STAGE, OiscuTimeLogger.STOP );

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}



				// IDs are collected in arrange-table order and passed to modifyToplevelCompsOrder
				// in that order. Duplicates are logged and left out.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.ARRANGE_TOP_LEVEL))

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.ARRANGE_TOP_LVL_LOAD_INV, OiscuTimeLogger.START );

						OiizStageVerifier verifier=new OiizStageVerifier(sFullLocation);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.ARRANGE_TOP_LVL_LOAD_INV, OiscuTimeLogger.STOP );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.ARRANGE_TOP_LVL_COMPS, OiscuTimeLogger.START );

						OiscuUniqueVector uvCompID= new OiscuUniqueVector( "oracle.sysman.oii.oiii.OiiiCompInstallID" );

						// Without an arrange table the verifier still receives an empty list.
						if(m_vTableArrangeOrder!=null)

						{

							mesgFile.displayProgressMessage(" ");

							mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_ARRANGE_TOP_LEVEL") +

																verifier.getLocation());



							for(int i=0;i<m_vTableArrangeOrder.size();i++)

							{

								OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vTableArrangeOrder.elementAt(i);

								String sVer=oCompEntry.getVersion();

								OiiiVersion version=new OiiiVersion(sVer);

								String name=oCompEntry.getInternalName();

								OiscuUniqueVector uvPlatforms=oCompEntry.getPlatforms();

								Vector vPlatforms=uvPlatforms.toVector();

								OiiiCompInstallID oCompID=new OiiiCompInstallID(name, version, vPlatforms);

								try

								{

									uvCompID.addElement(oCompID);

								}

								catch(OiscuCannotAddException e )

								{

									Object[] oArgs= { name };

									String sMsg=OisrbResourceLoader.getString("S_ARRANGE_DUP_COMP",oArgs);

									OiscuHelper.logError(sMsg, 0);

								}

							}

						}

						// Receives the IDs in arrange-table order.
						verifier.modifyToplevelCompsOrder(uvCompID.toVector());

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.ARRANGE_TOP_LVL_COMPS, OiscuTimeLogger.STOP );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.ARRANGE_TOP_LVL_CLEANUP_INV, OiscuTimeLogger.START );

						verifier.dispose();

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.ARRANGE_TOP_LVL_CLEANUP_INV, OiscuTimeLogger.STOP );

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}



				// Builds a template from the stage, reporting progress through the message sink.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.MAKE_TEMPLATE_STAGE))

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MAKE_TEMPLATE, OiscuTimeLogger.START );

						mesgFile.displayProgressMessage(" ");

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_MAKE_TEMPLATE_STAGE") +

																										sFullLocation);

						OiizStageVerifier.makeTemplateStage( sFullLocation, (OiizCallback)mesgFile );

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MAKE_TEMPLATE, OiscuTimeLogger.STOP );

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}

				// With no user config file (null or blank), the aggregate is generated from the
				// top-level table alone; otherwise generateAndUpdateConfigMaster also reads that
				// file.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG))

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.REGENERATE_CONFIG_LOAD_INV, OiscuTimeLogger.START );

						OiizStageVerifier verifier=new OiizStageVerifier(sFullLocation);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.REGENERATE_CONFIG_LOAD_INV, OiscuTimeLogger.STOP );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.REGENERATE_CONFIG, OiscuTimeLogger.START );

						// Built the same way as the delete and arrange lists; duplicates are only
						// printed.
						OiscuUniqueVector uvCompID= new OiscuUniqueVector( "oracle.sysman.oii.oiii.OiiiCompInstallID" );

						if(m_vConfigTopLevelComps!=null)

						{

							mesgFile.displayProgressMessage(" ");

							mesgFile.displayProgressMessage("(Re) Generating Top Level Components Configuration Aggregate: " +

																verifier.getLocation());



							for(int i=0;i<m_vConfigTopLevelComps.size();i++)

							{

								OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vConfigTopLevelComps.elementAt(i);

								String sVer=oCompEntry.getVersion();

								OiiiVersion version=new OiiiVersion(sVer);

								String name=oCompEntry.getInternalName();

								OiscuUniqueVector uvPlatforms=oCompEntry.getPlatforms();

								Vector vPlatforms=uvPlatforms.toVector();

								OiiiCompInstallID oCompID=new OiiiCompInstallID(name, version, vPlatforms);

								try

								{

									uvCompID.addElement(oCompID);

								}

								catch(OiscuCannotAddException e )

								{

									OiscuDebug.print(

										"Error: Duplicate component '"+name

										+"' found in the TOP LEVEL table. \nThis will be ignored.");

								}

							}

						}

						// The whitespace-only case counts as no file here, while the UPDATE_CONFIG
						// test below checks only for null.
						if(m_sUserConfigPropFile==null || m_sUserConfigPropFile.trim().length()==0)

							verifier.generateConfigMaster(verifier, uvCompID.toVector(), (OiizCallback)mesgFile);

						else

							verifier.generateAndUpdateConfigMaster(verifier, uvCompID.toVector(),

														(OiizCallback)mesgFile, m_sUserConfigPropFile);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.REGENERATE_CONFIG, OiscuTimeLogger.STOP );



						verifier.dispose();

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}



				// Update config is skipped when regeneration is enabled with a user config prop
				// file, since the REGENERATE_CONFIG step then runs generateAndUpdateConfigMaster.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_CONFIG) &&

					(! (m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.REGENERATE_CONFIG)&&

													m_sUserConfigPropFile!=null)) )

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_CONFIG_LOAD_INV, OiscuTimeLogger.START );

						OiizStageVerifier verifier=new OiizStageVerifier(sFullLocation);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_CONFIG_LOAD_INV, OiscuTimeLogger.STOP );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_CONFIG, OiscuTimeLogger.START );

						OiscuUniqueVector uvCompID= new OiscuUniqueVector( "oracle.sysman.oii.oiii.OiiiCompInstallID" );

						if(m_vConfigTopLevelComps!=null)

						{

							mesgFile.displayProgressMessage(" ");

							mesgFile.displayProgressMessage("Updating Top Level Components Configuration Aggregate: " +

																verifier.getLocation());



							for(int i=0;i<m_vConfigTopLevelComps.size();i++)

							{

								OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vConfigTopLevelComps.elementAt(i);

								String sVer=oCompEntry.getVersion();

								OiiiVersion version=new OiiiVersion(sVer);

								String name=oCompEntry.getInternalName();

								OiscuUniqueVector uvPlatforms=oCompEntry.getPlatforms();

								Vector vPlatforms=uvPlatforms.toVector();

								OiiiCompInstallID oCompID=new OiiiCompInstallID(name, version, vPlatforms);

								try

								{

									uvCompID.addElement(oCompID);

								}

								catch(OiscuCannotAddException e )

								{

									OiscuDebug.print(

										"Error: Duplicate component '"+name

										+"' found in the TOP LEVEL table. \nThis will be ignored.");

								}

							}

						}

						verifier.updateConfigMaster(verifier, uvCompID.toVector(),

															(OiizCallback)mesgFile);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_CONFIG, OiscuTimeLogger.STOP );



						verifier.dispose();

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}



				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_SIZE))

				{

					try

					{

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_SIZES, OiscuTimeLogger.START );

						mesgFile.displayProgressMessage( " " );

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_POST_UPDATE_SIZE") + sFullLocation);

						// When the CD maker step is also enabled, MULTICD_SPECIFIED replaces the
						// spec's fast-copy mode for the size update.
						boolean bMultiCDSpecified=m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER);

						if(bMultiCDSpecified)

							OiizStageVerifier.updateProductSizes( sFullLocation, (OiizCallback)mesgFile, MULTICD_SPECIFIED );

						else

							OiizStageVerifier.updateProductSizes( sFullLocation, (OiizCallback)mesgFile, m_iGenerateFastCopy );

						// Opens a new verifier on the updated stage to check library replacement
						// versions.
						OiizStageVerifier oVerify=new OiizStageVerifier(sFullLocation);

						checkForLibReplaceVersion(oVerify,mesgFile);

						oVerify.dispose();

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_SIZES, OiscuTimeLogger.STOP );



					}

					catch (IOException e)

					{



						OiscuHelper.logError(e.getMessage(),0);

					}

				}

				// Copies every catalog library of the three types (action, query and dialog, as
				// the progress messages label types 0 to 2) into the stage. It then checks
				// replacement versions and saves the stage inventory.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.UPDATE_LIBRARIES))

				{

					Enumeration openLibs=null;

					OiscfCatalog oCatalog=OiscfCatalog.getCatalog();

					OiiiLibraryID oiLid=null;

					String sSourceLibLoc=null;

					try

					{

						mesgFile.displayProgressMessage( " " );

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_UPDATE_LIBRARIES") +

																										sFullLocation);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES_LOAD_INV, OiscuTimeLogger.START );

						OiizStageVerifier verify=new OiizStageVerifier(sFullLocation);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES_LOAD_INV, OiscuTimeLogger.START );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES, OiscuTimeLogger.START );

						// Types 0 to 2 follow the same order used by resolveLibrariesToUpdate and
						// checkForLibReplaceVersion.
						for(int libType=0;libType<3;libType++)

						{

							if(libType==0)

							{

								mesgFile.displayProgressMessage( OisrbResourceLoader.getString("S_UPDATE_ACTION_LIB"));

							}

							else if(libType==1)

							{

								mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_UPDATE_QUERY_LIB") );

							}

							else

							{

								mesgFile.displayProgressMessage( OisrbResourceLoader.getString("S_UPDATE_DIALOG_LIB") );

							}



							openLibs=oCatalog.getLibs(libType);

							while(openLibs.hasMoreElements())

							{

								OiilLibElemTable table=(OiilLibElemTable)openLibs.nextElement();

								oiLid=table.getLibraryID();

								sSourceLibLoc=oCatalog.getJarLocation(oiLid, libType);



								verify.copyLibrary(

									sSourceLibLoc,

									oiLid,

									libType

								);



							}



						}

						// Runs after all copies, so the check sees the stage's full library set.
						checkForLibReplaceVersion(verify,mesgFile);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES, OiscuTimeLogger.START );

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES_SAVE_INV, OiscuTimeLogger.START );

						// Writes the stage inventory after the copies, so the new libraries are
						// recorded.
						verify.updateStageInventory();

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES_SAVE_INV, OiscuTimeLogger.START );

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.UPDATE_LIBRARIES, OiscuTimeLogger.STOP );

						verify.dispose();

					}

					catch(IOException e)

					{

						OiscuHelper.logError(e.getMessage(), 0);

					}

					catch(OiscuNoSuchObjectException e)

					{

						OiscuHelper.logError(e.getMessage(), 0);

					}

				}



				// Validates the CD settings and creates the CD staging area. Then, in a separate
				// try, it applies the arrange table's top-level order to the stage, so a CD
				// failure does not prevent the reordering.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.CDMAKER))

				{

					try

					{

						mesgFile.displayProgressMessage( " " );

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_POST_MULTICD"));

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MULTI_CD_VALIDATE, OiscuTimeLogger.START );

						// If validation throws, the CD area is not created and the error is
						// logged.
						OiizStageVerifier.validateCDStageInput(m_sLabel, m_fDiskSpace, m_fReserveSpace);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MULTI_CD_VALIDATE, OiscuTimeLogger.STOP );



						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MULTI_CD, OiscuTimeLogger.START );

						OiizStageVerifier.createCDStagingArea(sFullLocation, m_sLabel, m_fDiskSpace, m_fReserveSpace, m_iGenerateFastCopy, (OiizCallback)mesgFile);

						OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.MULTI_CD, OiscuTimeLogger.STOP );



					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}



					// The arrange-table order is applied whenever the CD maker step runs, whether
					// or not ARRANGE_TOP_LEVEL is enabled.
					try

					{

						OiizStageVerifier verifier=new OiizStageVerifier(sFullLocation);

						OiscuUniqueVector uvCompID= new OiscuUniqueVector( "oracle.sysman.oii.oiii.OiiiCompInstallID" );

						if(m_vTableArrangeOrder!=null)

						{

							for(int i=0;i<m_vTableArrangeOrder.size();i++)

							{

								OiscqCompProperties oCompEntry=(OiscqCompProperties)m_vTableArrangeOrder.elementAt(i);

								String sVer=oCompEntry.getVersion();

								OiiiVersion version=new OiiiVersion(sVer);

								String name=oCompEntry.getInternalName();

								OiscuUniqueVector uvPlatforms=oCompEntry.getPlatforms();

								Vector vPlatforms=uvPlatforms.toVector();

								OiiiCompInstallID oCompID=new OiiiCompInstallID(name, version, vPlatforms);

								try

								{

									uvCompID.addElement(oCompID);

								}

								catch(OiscuCannotAddException e )

								{

									Object[] oArgs= { name };

									String sMsg=OisrbResourceLoader.getString("S_ARRANGE_DUP_COMP",oArgs);

									OiscuHelper.logError(sMsg, 0);

								}

							}

						}

						verifier.modifyToplevelCompsOrder(uvCompID.toVector());

						verifier.dispose();

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}



				}



				// Runs last, after every other change to the stage.
				if(m_oPostStageAttribs.isEnabled(OiscsPostStageOptHolder.GENERATE_RESPONSE_FILE))

				{

					try

					{

						mesgFile.displayProgressMessage( " " );

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_POST_GENERATE_RESPONSE_FILE") +

														sFullLocation);

						OiizStageVerifier.generateRSPFile( sFullLocation, (OiizCallback)mesgFile );

					}

					catch (IOException e)

					{

						OiscuHelper.logError(e.getMessage(),0);

					}

				}

			}

			else

			{

				OiscuDebug.print(OisrbResourceLoader.getString("S_PRODUCTS_NOT_EXISTS"));

			}

		}

	}


	/**
	 * Asks the catalog to check replacement versions for every library recorded in the verifier's
	 * stage inventory, across the three library types. Null entries are skipped, and a null
	 * verifier does nothing.
	 */
	private void checkForLibReplaceVersion(OiizStageVerifier oVerifier, OiscgIMessageListener oMesgFile){
		if(oVerifier == null) return;
		OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
		OiiiStageInventory oStageInv = oVerifier.getStageInv();
		for(int iLibType=0; iLibType < 3; iLibType++){
			Vector vAllLibs = oStageInv.getAllLibsVect(iLibType);
			for(int i=0; i < vAllLibs.size(); i++){
				OiiiLibInvEntry oLibEntry = (OiiiLibInvEntry) vAllLibs.elementAt(i);
				if (oLibEntry != null) {
					OiiiLibraryID oLid = oLibEntry.getLibraryID();
					oCatalog.checkForLibReplaceVersion(oLid, oMesgFile, null);
				}
			}
		}
	}


	/**
	 * Adds each library listed for import to the catalog. A library is taken only when it is
	 * compatible and isHighestLibID accepts it; it then replaces an existing catalog library or is
	 * added as new, keeping the default alias read before the change. Per-library errors are shown
	 * and the loop goes on to the next item.
	 */
	public void importLibraries(OiscgIMessageListener ml) throws OiscuTextException{
			String sLibAlias = null;
			if(m_oImportLibsTable != null ){
				OiscfCatalog catalog = OiscfCatalog.getCatalog();
				int iSize = m_oImportLibsTable.size();
				for(int i=0; i < iSize; i++){
					OiiiLibraryID oLibID = null;
					try{
						OiscqLibImport oLibImport = (OiscqLibImport) m_oImportLibsTable.elementAt(i);
						int iLibType = oLibImport.getLibType();
						String sLocation = oLibImport.getLibLocation().trim();
						// A blank location is reported with the library type name and the item is
						// skipped.
						if(sLocation.length() == 0) {
							Object[] oArgs = { OiscuHelper.getLibTypeName(iLibType) };
							String sMsg = OisrbResourceLoader.getString("S_ERROR_IMPORT_LIB", oArgs );
							ml.displayProgressMessage(sMsg);
						} else {
							OiisLibraryLoader oLibLoader = OiscfCatalog.getLibLoader(iLibType, sLocation);
							oLibID = oLibLoader.getLibraryID();

							// An incompatible library is reported with
							// S_CATALOG_LIBRARY_INCOMPATIBLE and not added.
							boolean bCompatible = OiscfCatalog.isCompatible(oLibID);

							if(bCompatible){
								// A version lower than the catalog's is only reported.
								boolean bHighLib = catalog.isHighestLibID(iLibType, oLibID);
								if(!bHighLib){
									Object [] args = {oLibID.getName(), oLibID.getVersion()};
									String sMsg = OisrbResourceLoader.getString("S_CATALOG_LIBRARY_LOWER_VERSION", args);
									ml.displayProgressMessage(sMsg);
								} else {

									Object[] oArgs = { OiscuHelper.getLibTypeName(iLibType) };
									String sMsg = OisrbResourceLoader.getString("S_IMPORT_LIB", oArgs );
									ml.displayProgressMessage(sMsg);
									// The alias is read before replaceLib or addItem changes the
									// catalog, then set on the resulting ID.
									sLibAlias = catalog.getDefaultAlias(oLibID);
									// A non-null result names the library that was replaced. Null
									// falls through to addItem plus a replace-version check.
									OiiiLibraryID oReplaceID = catalog.replaceLib(iLibType, oLibLoader);
									if(oReplaceID != null ){
										oLibID = oLibLoader.getLibraryID();
										Object[] args = { oReplaceID.getName(), oReplaceID.getVersion() , oLibID.getVersion() };
										String sMesg =  OisrbResourceLoader.getString("S_REPLACE_LIB_IN_CATALOG", args);
										ml.displayProgressMessage(sMesg);
									} else {
									oLibID = catalog.addItem(iLibType, sLocation);
									catalog.checkForLibReplaceVersion(oLibID, ml, null);
									}
									catalog.setAlias(oLibID, sLibAlias);

									// A null ID after adding is reported with S_EMPTY_JAR_FILE.
									if(oLibID == null){
										ml.displayProgressMessage( OisrbResourceLoader.getString("S_EMPTY_JAR_FILE") );
									}
								}
							}
							else{
								Object [] args = {oLibID.getName(), oLibID.getVersion()};
								String sMsg = OisrbResourceLoader.getString("S_CATALOG_LIBRARY_INCOMPATIBLE", args);
								ml.displayProgressMessage(sMsg);
							}
						}
					} catch(IOException e){
						// The error is logged and shown, then the loop moves on to the next
						// library.
						String sError = e.getMessage();
						OiscuDebug.log(sError);
						ml.displayProgressMessage(sError);
					} catch(OiscuTextException e){
						String sError = e.getMessage();
						OiscuDebug.log(sError);
						ml.displayProgressMessage(sError);
					} catch(OiscuNoSuchObjectException e){
						String sError = e.getMessage();
						OiscuDebug.log(sError);
						ml.displayProgressMessage(sError);
					}
				}
			}else{
					// With no import table, only S_NO_LIB_TO_IMPORT is shown.
					ml.displayProgressMessage( OisrbResourceLoader.getString("S_NO_LIB_TO_IMPORT") );
			}
	}

	/**
	 * Saves every opened unit whose entry is neither imported nor marked for staging and whose
	 * isChanged is true, grouped by kind: components, patches, patchsets. Messages from the three
	 * saves are shown in that order. Needs openComponents to have filled m_oValidCompsTable.
	 */
	private void saveInstallUnits()

	{

		Vector vMessages=new Vector(5,5);

		int iSize=m_oValidCompsTable.size();

		Vector vComps=new Vector(iSize);

		Vector vPatches=new Vector(iSize);

		Vector vPatchSets=new Vector(iSize);



		Enumeration validCompKeys = m_oValidCompsTable.keys();

		while (validCompKeys.hasMoreElements())

		{

			String oValidKey = (String)validCompKeys.nextElement();

			OiscqCompProperties oCompEntry=(OiscqCompProperties)m_oComponents.get(oValidKey);

			OiscsInstallUnit oInstallUnit=(OiscsInstallUnit)m_oValidCompsTable.get(oValidKey);

			// Imported units and units marked for staging are not saved here.
			if(!oCompEntry.isImported() && oInstallUnit.isChanged() && !oCompEntry.isStage())

			{

				if( oInstallUnit.isPatch() )

					{

						vPatches.addElement(oInstallUnit);

					}

				if( oInstallUnit.isComponent())

					{

						vComps.addElement(oInstallUnit);



					}

				if( oInstallUnit.isPatchSet() )

					{

						vPatchSets.addElement(oInstallUnit);

					}

			}

		}

		// Components are saved through a static method of the component manager; patches and
		// patchsets go through the patch manager.
		OiscmComponentManager.saveComponents(vComps,vMessages);

		m_oPatchManager.savePatches(vPatches,vMessages);

		m_oPatchManager.savePatchsets(vPatchSets,vMessages);

		iSize=vMessages.size();

		if(iSize>0)

		{

			for(int i=0;i<iSize;i++)

			{

				mesgFile.displayProgressMessage((String)vMessages.elementAt(i));



			}



		}



	}



	/**
	 * Opens or reads back every key in m_vOrderedComponents, validates it, and files each valid
	 * unit into the stage or verify list (stage wins when both are set) with its entry and
	 * incremental options. Failures set COMPONENT_OPEN in the status table. Afterwards, for a full
	 * stage, a merged imported component is kept only if a matching merged patch is also staged.
	 * The source access opened for imported units is disposed in the finally block.
	 */
	public void openComponents() throws OiscuTextException



	{

		OiscsInstallUnit component=null;

		String prevStageLocation="";

		OiiiSourceAccess oSrcAcc=null;

		OiiiStageInventory oStageInventory=null;

		// A fresh table on each call, filled only with units that open and validate.
		m_oValidCompsTable=new Hashtable();

		try



		{

			for(int i=0;i<m_vOrderedComponents.size();i++) {

				String sKey=(String)m_vOrderedComponents.elementAt(i);

				Object oEntry=m_oComponents.get(sKey);

				boolean valid = false;

				// An entry of the wrong type stops the whole loop, leaving later keys unopened.
				if( !(oEntry instanceof OiscqCompProperties) ) {

					mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_INVALID_OBJECT_TYPE"), 0);

					setStatusFailed(sKey, COMPONENT_OPEN);

					return;



				}

				OiscqCompProperties oCompEntry = (OiscqCompProperties)oEntry;

				// Command-line VERIFY/STAGE replaces the entry's own flags. A post-stage action
				// other than UPDATE_LIBRARIES, with neither flag set, clears both, so units are
				// opened but neither verified nor staged.
				if( m_bVerify || m_bStage ) {

					oCompEntry.setVerify(m_bVerify);

					oCompEntry.setStage(m_bStage);



				} else if( !(m_bVerify || m_bStage)  &&

						(   m_bDelete || m_bArrange || m_bGenResponseFile || m_bUpdateSize ||

							m_bCDMaker || m_bMerge ||  m_bGenerateConfigAggregate || m_bUpdateConfigAggregate

						|| m_bMakeTemplate)) {

					oCompEntry.setVerify(m_bVerify);

					oCompEntry.setStage(m_bStage);

				}

				// Non-imported entries open from a file; imported ones are read back from their
				// stage inventory.
				if( !oCompEntry.isImported() ) {

					component=openComponent(oCompEntry);

					if(component != null){

						valid = validateOpenComponentEntry( oCompEntry, component);

			} else {

						valid=false;

						setStatusFailed(sKey, COMPONENT_OPEN);



					}

				} else {

					 if( !oCompEntry.isImported() ) {

						String str = "";

						if( component.isComponent()) {

							str = "Component ";

						} else if( component.isPatch() ) {

							str = "Patch ";

						} else if( component.isPatchSet() ) {

							str = "Patchset ";

						}

						mesgFile.displayProgressMessage(str+component.getName()+" is already open");

						setStatusFailed(sKey, COMPONENT_OPEN);

						continue;

					 }

					// Consecutive imported entries from the same stage location share one source
					// access and inventory; a new location disposes the old one first. For
					// example, locations A, A, B open A once and B once, while A, B, A open A
					// twice.
					String presStageLocation=oCompEntry.getLocation();

					if(prevStageLocation.equals(presStageLocation)){



					} else {

						if(oSrcAcc != null){

							oSrcAcc.dispose();

							oSrcAcc=null;

						}

						prevStageLocation=presStageLocation;

						try{

							OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.LOAD_INVENTORY, OiscuTimeLogger.START );

							oSrcAcc=OiscgReadBack.getSourceAccess( presStageLocation );

							if( oSrcAcc !=null)

							   oStageInventory=oSrcAcc.getStageInventory();



							OiscuTimeLogger.getTimeLogger().logTime( OiscuTimeLogger.LOAD_INVENTORY, OiscuTimeLogger.STOP );



						} catch (OiscuTextException e) {

							OiscuHelper.logError( OisrbResourceLoader.getString("S_IMP_OISCUTEXT_EXCEP") +

												  e.getMessage(), 0 );

						}

					}

					// The time around each read-back goes into the time logger per component.
					long lStartTime = System.currentTimeMillis();

					component = openImportedComponent(oCompEntry, oStageInventory);

					long lEndTime = System.currentTimeMillis();



					OiscuTimeLogger.getTimeLogger().logTime(component,OiscuTimeLogger.IMPORT, lStartTime, lEndTime );

					if(component != null) {

						valid=validateImportedComponentEntry(oCompEntry, component);



					} else {

						valid=false;

						setStatusFailed(sKey, COMPONENT_OPEN);



					}

				}

				// A unit already in the valid set raises OiscuCannotAddException and is reported
				// as already open instead of being filed.
				if( valid ) {

					try {

					   m_oValidComponents.addElement(component);

					   m_oValidCompsTable.put(sKey, component);



							 // Staging takes precedence: an entry marked for both is only staged.
							 if( oCompEntry.isStage() ) {

								m_vCompEntriesForStage.addElement(oCompEntry);

								m_oComponentsForStage.addElement(component);

								m_vIncrStageAttribs.addElement(oCompEntry.getStageIncrOpts());

								// A single incremental entry makes the whole stage run
								// incremental.
								if( !oCompEntry.isFullStage() ) m_bFullStage=false;

							 } else if( oCompEntry.isVerify() ) {

								m_vCompEntriesForVerify.addElement(oCompEntry);

								m_oComponentsForVerify.addElement(component);

								m_vIncrVerifyAttribs.addElement(oCompEntry.getVerifyIncrOpts());

								if( !oCompEntry.isFullVerify() ) m_bFullVerify=false;

							 }



							 // These flags are set only for non-imported entries. startOperation
							 // reads them to decide whether the filemap and dependency steps run.
							 if(!oCompEntry.isImported() && oCompEntry.isImportFilemap()) {

								m_bImportFilemap=true;



							 }

							 if(!oCompEntry.isImported() && oCompEntry.isDependencyUpdate()) {

								m_bUpdateDependencies=true;



							 }

					   } catch( OiscuCannotAddException e ){

						String str = "";

						if(component.isComponent()) {

							str = "Component ";

						} else if(component.isPatch()) {

								str = "Patch ";



						} else if(component.isPatchSet()) {

							str="Patchset ";



						}

						mesgFile.displayProgressMessage(str + component.getName() + " is already open");



					  }

				} else {

					   mesgFile.displayProgressMessage( OisrbResourceLoader.getString("S_INVALID_COMP") );

					   mesgFile.displayProgressMessage("  ");



				}

			}

			// i advances only when the current unit stays, because a removal shifts the next unit
			// into slot i.
			int i=0;

			if(m_bFullStage) {

				while(i<m_oComponentsForStage.size()) {

					boolean bStage=true;

					OiscsInstallUnit comp=(OiscsInstallUnit)m_oComponentsForStage.elementAt(i);

					if( comp.isComponent() && comp.isImported() ) {

						OiiiStageCompInvEntry entry=comp.getSourceStageCompInvEntry();

						// A merged imported component needs a staged, imported, merged patch whose
						// component ID is compatible and whose version equals the merged version.
						// For example, a component merged at version V stays only if such a patch
						// has version V; that patch is then marked merged.
						if(entry.isMerged() ) {

							bStage=false;

							OiiiVersion pVer=entry.getMergedVersion();

							OiiiCompInstallID cID=entry.getCompInstallID();

							if(pVer!=null) {

								for(int j=0;j<m_oComponentsForStage.size();j++) {

									OiscsInstallUnit pat=(OiscsInstallUnit)m_oComponentsForStage.elementAt(j);

									if(pat.isPatch() && pat.isImported()) {

										OiscsPatch oPat=(OiscsPatch)pat;

										OiiiStagePatchInvEntry pEntry=(OiiiStagePatchInvEntry)oPat.getSourceStageCompInvEntry();

										OiiiPatchInstallID pID= (OiiiPatchInstallID)pEntry.getCompInstallID();

										OiiiCompInstallID oPatCompID=pID.getCompInstallID();

										if( cID.isCompatible(oPatCompID) && pEntry.isMerged()

											&& pID.getVersion().equals( pVer ) ) {

											oPat.setMerged(true);

											bStage=true;

											break;



										}

									}

								}

								// No matching patch: S_ERROR_MERGED_PATCH is shown and the
								// component is removed at index i from all three parallel stage
								// vectors.
								if(!bStage) {

									mesgFile.displayProgressMessage(" ");

									Object[] oArgs= {comp.getDisplayName(), comp.getVersion().toString(),

													pVer.toString()};

									String sMsg=OisrbResourceLoader.getString("S_ERROR_MERGED_PATCH", oArgs);

									mesgFile.displayProgressMessage(sMsg, 0);

									m_vCompEntriesForStage.removeElementAt(i);

									m_oComponentsForStage.removeElementAt(i);

									m_vIncrStageAttribs.removeElementAt(i);

								}

							}

						}

					}

					if(bStage)

					   i++;



				}

			}

		}

		finally

		{

			// Disposes the last shared source access, including when an exception leaves the loop.
			if(oSrcAcc !=null)

				oSrcAcc.dispose();

		}



	}



	/**
	 * For each library key in m_oLibsTable, logs what the key describes and stores on its
	 * properties the catalog library IDs that match its type, name and target version. A
	 * MAX_VERSION target skips the catalog lookup and leaves the list empty; updateLibrary does
	 * not read that list in that case.
	 */
	private void resolveLibrariesToUpdate(OiscgIMessageListener ml){

		Enumeration en = m_oLibsTable.keys();

		while(en.hasMoreElements()) {

			String sKey = (String)en.nextElement();

			OiscqLibProperties oLibProperties = (OiscqLibProperties)m_oLibsTable.get(sKey);

			int iLibType=oLibProperties.getLibType();

			String sName=oLibProperties.getLibName();

			String sTargetVersion =oLibProperties.getTargetLibVersion();

			String str_libType  = null;

			// Library types 0, 1 and 2 map to the action, query and dialog display names. Any
			// other type leaves the name null.
			switch(iLibType) {

				case 0:

					str_libType = OisrbResourceLoader.getString("S_ACTION_NAME");

					break;

				case 1:

					str_libType = OisrbResourceLoader.getString("S_QUERY_NAME");

					break;

				case 2:

					str_libType = OisrbResourceLoader.getString("S_DIALOG_NAME");

					break;

		default:break;

				}

			// Logs which version the key resolves to, or that the specification is incomplete.
			if( !sTargetVersion.equals("") && !sName.equals("") && !sTargetVersion.equals("")) {



				Object [] args = {sKey, str_libType, sName, sTargetVersion};

				String sErr = OisrbResourceLoader.getString("S_SILENT_RESOLVE_LIB_KEY",args);

				ml.displayProgressMessage(sErr);



			} else {

				Object [] args = {sKey};

				String sErr = OisrbResourceLoader.getString("S_SILENT_RESOLVE_LIB_KEY_MISSING_SPECIFICATION",args);

				ml.displayProgressMessage(sErr);



			}

			OiscfCatalog oCatalog = OiscfCatalog.getCatalog();

			Vector vAllMatchingTargetLibIDs  = new Vector(2,2);



			// A MAX_VERSION target only logs here; the highest version is picked per library in
			// updateLibrary.
			if(oLibProperties.isTargetLibVersionMax() ) {

				Object[] args = { sKey, str_libType, sName };

				String sErr= OisrbResourceLoader.getString("S_SILENT_RESOLVE_HIGH_LIB_KEY", args);

				ml.displayProgressMessage(sErr);

			} else {

				vAllMatchingTargetLibIDs = oCatalog.getMultipleLibs(iLibType, sName, sTargetVersion);

			}



			int isize = vAllMatchingTargetLibIDs.size();

			// An empty match list is reported, and the key keeps an empty target list.
			if (isize==0) {

				Object [] args = {sKey};

				String sErr =  OisrbResourceLoader.getString("S_SILENT_NO_MATCH_IN_CATLOG", args);

				ml.displayProgressMessage(sErr);



			}

			for (int i=0; i<isize; i++) {

				OiiiLibraryID oNextID = (OiiiLibraryID)vAllMatchingTargetLibIDs.elementAt(i);

				String strName = oNextID.getName();

				String strVersion =  oNextID.getVersion().toString();



				Object [] args = {strName, strVersion};

				String sErr =  OisrbResourceLoader.getString("S_SILENT_MATCHING_LIBID", args);

				ml.displayProgressMessage(sErr);



			}

			// Stores the matches for updateLibrary to use as replacement IDs.
			oLibProperties.setTargetLibIDs( vAllMatchingTargetLibIDs );



		}

	}

	/**
	 * Returns the component's library dependencies of the key's type whose name equals the key's
	 * library name and whose version equals the source version, or any version when the source
	 * version is generic. Returns an empty vector when the component has no dependency table or
	 * the type is -1. For example, dependencies L 1.0 and L 2.0 with source version 2.0 give only
	 * L 2.0.
	 */
	private Vector getOldMatchingLibs( OiscsInstallComponent oComponent, Vector [] oCompLibDeps,

					OiscqLibProperties oLibProperties, OiscgIMessageListener ml ) {

		int iOldLibType = oLibProperties.getLibType();

		String sOldLibName = oLibProperties.getLibName();

		boolean bUpdateAllVersionsOfSourceLib = oLibProperties.isSourceLibVersionGeneric();

		String sSourceVersion=oLibProperties.getSourceVersionOfLib();

		// This only chooses which lookup message is shown; matching happens below.
		if( sSourceVersion == null || sSourceVersion.equals("")) {

			if(!sOldLibName.equals("")) {

				Object [] args = {sOldLibName};

				String sErr = OisrbResourceLoader.getString("S_SILENT_LOOK_MATCH_NO_VERSION", args);

				ml.displayProgressMessage(sErr);



			}

		} else {

			Object [] args = {sOldLibName,sSourceVersion};

			String sErr = OisrbResourceLoader.getString("S_SILENT_LOOK_MATCH", args);

			ml.displayProgressMessage(sErr);



		}

		Vector vOldMatchingLibs = new Vector();

		// Dependencies are kept in one vector per library type, indexed by the type number.
		if(oCompLibDeps != null && iOldLibType != -1) {

			Vector vLibDeps = oCompLibDeps[ iOldLibType ];

			int nCompLibDeps = vLibDeps.size();

			for( int i=0; i< nCompLibDeps; i++) {

				OiiiLibraryID oMatchLibID = (OiiiLibraryID)vLibDeps.elementAt(i);

				String sMatchName=oMatchLibID.getName();

				String sMatchVer=oMatchLibID.getVersion().toString();

				 if( sOldLibName.equals(sMatchName) ) {

					// Versions are compared as OiiiVersion values, not as strings.
					if(bUpdateAllVersionsOfSourceLib || (new OiiiVersion(sSourceVersion)).equals((new OiiiVersion(sMatchVer)))) {

						if(!sSourceVersion.equals("")) {

							Object [] args = {sOldLibName,sSourceVersion};

							String sErr = OisrbResourceLoader.getString("S_SILENT_FOUND_MATCH_INCOMP", args);

							ml.displayProgressMessage(sErr);



			} else {

							Object [] args = {sOldLibName};

							String sErr = OisrbResourceLoader.getString("S_SILENT_FOUND_MATCH_INCOMP_NO_SVERSION", args);

				ml.displayProgressMessage(sErr);

						}

						vOldMatchingLibs.addElement(oMatchLibID);

					}

				}

			}

		}

		return vOldMatchingLibs;

	}



	/**
	 * Asks the component's flow manager to move every library dependency to its highest version.
	 * Errors are collected in one vector per library type, then all are shown in type order.
	 */
	private void fullLibUpgrade( String sComponentKey, OiscqCompProperties oCompEntry,

									OiscsInstallComponent oComponent, OiscgIMessageListener ml) {



		ml.displayProgressMessage("Full Upgrade of libraries for component "

									+ oComponent.getName() + " ( "

									+ oComponent.getInternalName() + " ) ...");

		// One error vector per library type, 0 to 2, allocated before the call fills them.
		Vector [] errMsgList =  new Vector[3];

		for(int j=0; j<3; j++)

			errMsgList[j] = new Vector(2,2);

		// Fills errMsgList with messages; there is no return value to check.
		oComponent.getFlowManager().upgradeToHeighestVersionLibs( errMsgList );

		for( int j=0; j<3; j++) {

			Vector vErrors = errMsgList[j];

			int iErrSiz = vErrors.size();

			if(iErrSiz > 0) {

				for( int i=0; i< iErrSiz; i++) {

					ml.displayProgressMessage((String)vErrors.elementAt(i));

		 }

	 }

	 }

	}



	/**
	 * Applies the library keys listed for this entry: the entry's update-lib-refs index selects a
	 * list of keys in m_vLibKeysLists. For each key, the component's matching old libraries are
	 * replaced either by the catalog's highest version with a platform superset (MAX_VERSION
	 * targets) or by the target IDs stored by resolveLibrariesToUpdate, which must run first.
	 */
	private void updateLibrary(String sComponentKey, OiscqCompProperties oCompEntry,

									OiscsInstallComponent oComponent, OiscgIMessageListener ml) {

		Vector [] oCompLibDeps = oComponent.getFlowManager().getLibraryDependencies();

		int iLibRefsIndex = oCompEntry.getUpdateLibRefsIndex();

		// Every key in this list must exist in m_oLibsTable.
		Vector vLibsToReplace= (Vector)m_vLibKeysLists.elementAt(iLibRefsIndex);

		int iSize = vLibsToReplace.size();

		if(OiscuDebug.s_debug) OiscuDebug.log("nLibKeys for " + oComponent.getName() + " : " + iSize);

		for(int  i=0; i< iSize; i++) {

			String sLibKey = (String)vLibsToReplace.elementAt(i);

			ml.displayProgressMessage("Updating libraries for component "

									+ oComponent.getName() + " to library key "

										+ sLibKey);

			OiscqLibProperties oLibProperties = (OiscqLibProperties)m_oLibsTable.get(sLibKey);

			int iOldLibType = oLibProperties.getLibType();

			String sOldLibName = oLibProperties.getLibName();

			String sVersion = oLibProperties.getSourceVersionOfLib();

			Vector vOldMatchingLibs = getOldMatchingLibs(oComponent, oCompLibDeps, oLibProperties, ml);

			// No matching dependency: the key is reported when it names a library or version, and
			// then skipped.
			if(vOldMatchingLibs == null || vOldMatchingLibs.size() == 0) {

				if(!sVersion.equals("") || !sOldLibName.equals("") ) {

					Object [] args = {sOldLibName, sVersion, sLibKey, sComponentKey };

					String sErr = OisrbResourceLoader.getString("S_SILENT_UNMATCHED_LIBKEY", args);

					ml.displayProgressMessage(sErr);



				}

				continue;



			}

			int nOldMatchingLibs = vOldMatchingLibs.size();

			// The catalog picks a replacement per old library, so different old versions may map
			// to different IDs.
			if( oLibProperties.isTargetLibVersionMax() ) {

				OiscfCatalog oCatalog = OiscfCatalog.getCatalog();

				for(int j=0; j< nOldMatchingLibs; j++) {

					OiiiLibraryID oOldID = (OiiiLibraryID)vOldMatchingLibs.elementAt(j);

				// A null result means no catalog library qualifies; the dependency is left
				// unchanged and a message is shown.
				OiiiLibraryID oReplaceID = oCatalog.getHighestLibIDWithPlatSuperSet(oOldID, iOldLibType);

				if(oReplaceID!= null) {

					replaceLibWith(oComponent, oOldID, oReplaceID, iOldLibType, ml);

		} else {

						ml.displayProgressMessage("No highest ReplaceID to replace with, for " + oOldID.getName() + ", " + oOldID.getVersion() );

					}

				}

			} else {

				// Targets come from resolveLibrariesToUpdate; an empty list leaves every old
				// library unchanged.
				Vector vReplaceIDs = oLibProperties.getTargetLibIDs();

				int nReplaceIDs = vReplaceIDs.size();

				for(int j=0; j< nOldMatchingLibs; j++) {

					OiiiLibraryID oOldID = (OiiiLibraryID)vOldMatchingLibs.elementAt(j);

					OiiiLibraryID oReplaceID = null;

					if(nReplaceIDs > 0) {

						// the last target ID is used as the replacement

						boolean bFoundCompatID = false;

						for(int k = 0; k < nReplaceIDs; k++) {

							oReplaceID = (OiiiLibraryID)vReplaceIDs.elementAt(k);

							bFoundCompatID = true;



						}

						if(bFoundCompatID) {

							replaceLibWith(oComponent, oOldID, oReplaceID, iOldLibType, ml);

						} else {

							ml.displayProgressMessage("No compatible ReplaceID to replace for " + oOldID.getName() + ", " + oOldID.getVersion() );

						}

					} else {

						ml.displayProgressMessage("No ReplaceIDs to replace for " + oOldID.getName() + ", " + oOldID.getVersion() );

					}

			}

		}

	}

	}

	/**
	 * Replaces one library dependency through the component's flow manager and shows any error
	 * strings it returns.
	 */
	private void replaceLibWith(OiscsInstallComponent oComponent, OiiiLibraryID oOldID,

				OiiiLibraryID oReplaceID, int iOldLibType, OiscgIMessageListener ml) {

		Vector vErrors = new Vector(2,2);

		if(OiscuDebug.s_debug) OiscuDebug.print("Updating library " + oOldID.getName() + " : " + oOldID.getVersion() + " : to " + oReplaceID.getVersion());

		oComponent.getFlowManager().replaceLibWith(oOldID, oReplaceID, iOldLibType, vErrors);

		int nErrors = vErrors.size();

		if(nErrors > 0) {

			if(OiscuDebug.s_debug) OiscuDebug.print("Errors while updating...");

			for(int l=0; l < nErrors; l++) {

		  ml.displayProgressMessage((String)vErrors.elementAt(l));

		}

	}

	}

	/**
	 * Parses the entry's filemap file into a new filemap for the component. Any parse failure
	 * marks the component as having a filemap error. If no filemap results, a default one bound to
	 * the component is used and S_INVALID_FILEMAP is logged. The source location variables of the
	 * result are then merged into the component's own filemap.
	 */
	private void importFilemap( String sComponentKey, OiscqCompProperties oCompEntry

								, OiscsInstallComponent oComponent, OiscgIMessageListener ml){

		String sFilemap = oCompEntry.getFilemap();



		OiscsFileMap oFilemap = null;

		try{

			Object[] oArgs= { sFilemap };

			String sMsg=OisrbResourceLoader.getString("S_IMPORT_FILEMAP",oArgs);

			ml.displayProgressMessage(sMsg + oComponent.getDisplayName());

			oComponent.getFileMap();

			OiscxFileMapBuilder m_oMapBuilder=new OiscxFileMapBuilder(oComponent);

			OiscxFileMapReader m_oFileMapReader=new OiscxFileMapReader(m_oMapBuilder);



			// The component's text location is passed along with the filemap path to the reader.
			m_oFileMapReader.parse(sFilemap, oComponent.getTextLocation());



			oFilemap=m_oMapBuilder.getFileMap();

		}

		catch(OiscuFatalException e){

			OiscuHelper.logError(e.getMessage(),0);

			oComponent.setErrorinFilemap(true);

		}

		catch(TokenMgrError e)

		{

			OiscuHelper.logError(OisrbResourceLoader.getString("S_FILEMAP_PARSER_ERROR")+e.getMessage(),0);

			oComponent.setErrorinFilemap(true);

		}

		catch(Exception e)

		{

			OiscuHelper.logError(OisrbResourceLoader.getString("S_FILEMAP_PARSER_ERROR")+e.getMessage(),0);

			oComponent.setErrorinFilemap(true);

		}



		// Reached on every failure above. The default map keeps the merge step below working.
		if(	oFilemap == null ){

			oFilemap = new OiscsFileMap();

			oFilemap.setDefaultValues(oComponent);

			oFilemap.setBackRef(oComponent);

			Object [] oArgs= { sFilemap };

			String sMsg=OisrbResourceLoader.getString("S_INVALID_FILEMAP",oArgs);

										OiscuHelper.logError(sMsg,1);

		}

		// The merge runs for the parsed map and for the default map alike.
		upDateSLVs(oComponent,oFilemap);



	}



	/**
	 * Merges the imported filemap's source variables into the component's filemap list, then
	 * recomputes that list for the staging platforms. Returns the imported variables. Needs
	 * m_oPlatformsToStage set by the constructor.
	 */
	private OiscuUniqueVector upDateSLVs(OiscsInstallComponent curComp, OiscsFileMap filemap){

		OiscuUniqueVector varValueList=OiscsFileMap.getSrcVariableList(filemap);



		OiscsFileMap compFileMap=curComp.getFileMap();

		compFileMap.getSourceLocationVarValueList();

		addSrcLocVarValListToComponent(varValueList,compFileMap.getSourceLocationVarValueList());

		// The recomputation uses the staging platforms, not every platform the component supports.
		int[] platformArr=OiixVectorOps.vect2IntArr(m_oPlatformsToStage.toVector());

		compFileMap.updateSourceLocationVarValueList(platformArr,curComp);



       return(varValueList);

	}



	/**
	 * Adds each imported variable pair to the component's list. Pairs the unique vector rejects
	 * are skipped quietly, and a null target list adds nothing.
	 */
	private void addSrcLocVarValListToComponent(OiscuUniqueVector varValueList, OiscuUniqueVector compSrcLocVarValueList)

	{

		if(compSrcLocVarValueList==null)

				return;

		for(int i =0 ; i< varValueList.size(); i++ )  {

					try {

						compSrcLocVarValueList.addElement( varValueList.elementAt(i) );



					} catch (OiscuCannotAddException expn) {

					}

		}



	}



	/**
	 * Adds a file group's languages to the collected set unless the group is language independent;
	 * duplicates are skipped.
	 */
	private void updateLangsFrom( OiscsFileGroup group, OiscuUniqueVector languagesImported ) {

		if( !group.isLanguageIndependent() ) {

			OiscuUniqueVector groupLangs = group.getLanguages();

			int nSize = groupLangs.size();

			for( int i=0; i<nSize; i++ ) {

				try {

					languagesImported.addElement( groupLangs.elementAt(i) );

				}

				catch( OiscuCannotAddException execp ) {

					//do nothing

				}

			}

		}

	}



	/**
	 * Adds a file group's platforms to the collected set unless the group is platform independent;
	 * duplicates are skipped.
	 */
	private void updatePlatsFrom( OiscsFileGroup group, OiscuUniqueVector platsImported ) {

		if( !group.isPlatformIndependent() ) {

			OiscuUniqueVector groupPlats = group.getPlatformsVector();

			int nSize = groupPlats.size();

			for( int i=0; i<nSize; i++ ) {

				try {

					platsImported.addElement( groupPlats.elementAt(i) );

				}

				catch( OiscuCannotAddException execp ) {

				}

			}

		}

	}



	/**
	 * Runs importFilemap for each opened unit whose entry asks for it; patchsets are skipped with
	 * a message. Keys come from a Hashtable, so the order is not the spec order.
	 */
	private void importFilemaps(OiscgIMessageListener ml)

	{

		Enumeration en=m_oComponents.keys();



		while(en.hasMoreElements())

		{

			String sKey=(String)en.nextElement();

			Object o=m_oValidCompsTable.get(sKey);

			if(o!=null) {

				OiscqCompProperties oCompEntry=(OiscqCompProperties)m_oComponents.get(sKey);

				if(oCompEntry.isImportFilemap())

				{

					// Patchsets take no filemap. Every other valid unit is treated as an install
					// component.
					if(o instanceof OiscsPatchset)

					{

						mesgFile.displayProgressMessage(OisrbResourceLoader.getString("S_IGNORE_IMPORT_FILEMAP_PATCHSET") +

																	((OiscsPatchset)o).getInternalName());

						continue;

					}

					OiscsInstallComponent oComponent=(OiscsInstallComponent)o;

					importFilemap(sKey,oCompEntry,oComponent,ml);

				}

			}

		}



	}



	/**
	 * Resolves target libraries first, then updates each opened, non-imported entry that asks for
	 * a library update, either fully or by key. Patchsets are skipped with a warning.
	 */
	private void updateLibraries(OiscgIMessageListener ml)

	{

		// Must run before updateLibrary, which reads the target IDs it stores.
		resolveLibrariesToUpdate(ml);

		Enumeration en=m_oComponents.keys();



		while(en.hasMoreElements())

		{

			String sKey=(String)en.nextElement();

			Object o=m_oValidCompsTable.get(sKey);

			if(o!=null) {

				OiscqCompProperties oCompEntry=(OiscqCompProperties)m_oComponents.get(sKey);

				if(oCompEntry.isLibraryUpdate() && !oCompEntry.isImported())

				{

					if(o instanceof OiscsPatchset)

					{

						mesgFile.displayProgressMessage("Warning: UpdateLibraries operation" +

											" will be ignored for patchset: " +

											((OiscsPatchset)o).getInternalName());

						continue;

					}

					OiscsInstallComponent oComponent=(OiscsInstallComponent)o;

					// A full upgrade moves every dependency to its highest version and ignores the
					// entry's library keys.
					if(oCompEntry.isFullUpgrade()) {

						fullLibUpgrade(sKey, oCompEntry, oComponent, ml);



					} else {

					updateLibrary(sKey,oCompEntry,oComponent,ml);

				}

			}

		}

		}



	}



	/**
	 * Component form: passes the entry's dependees to the component's dependency table. A null
	 * list changes nothing.
	 */
	private void updateDependency(String sComponentKey, OiscqCompProperties oCompEntry,

								OiscsInstallComponent oComponent, OiscgIMessageListener ml)

	{

		Vector vDeps = oCompEntry.getDependeesToUpdate();

		if(vDeps!=null)

		{

			OiscsDependencies oDependencies=oComponent.getDependencies();

			oDependencies.updateDependees(vDeps,ml);

		}

	}



	/**
	 * Patch form: the same update, applied to the patch's dependency table.
	 */
	private void updateDependency(String sComponentKey, OiscqCompProperties oCompEntry,

								OiscsPatch oPatch, OiscgIMessageListener ml)

	{

		Vector vDeps = oCompEntry.getDependeesToUpdate();

		if(vDeps!=null)

		{

			OiscsPatchDependencies oDependencies= oPatch.getPatchDependencies();

			oDependencies.updateDependencies(vDeps,ml);

		}

	}



	/**
	 * Applies dependency updates to each opened unit whose entry asks for them. Patchsets are
	 * skipped with a warning, and each key is announced with S_UPDATE_DEPENDEES.
	 */
	private void updateDependencies(OiscgIMessageListener ml)

	{

		Enumeration en=m_oComponents.keys();



		while(en.hasMoreElements())

		{

			String sKey=(String)en.nextElement();

			Object o=m_oValidCompsTable.get(sKey);

			if(o!=null) {

				OiscqCompProperties oCompEntry=(OiscqCompProperties)m_oComponents.get(sKey);

				if(oCompEntry.isDependencyUpdate())

				{

					if(o instanceof OiscsPatchset)

					{

						mesgFile.displayProgressMessage("Warning: UpdateDependencies operation will be ignored for patchset: "+

											((OiscsPatchset)o).getInternalName());

						continue;

					}

					OiscsInstallComponent oComponent=(OiscsInstallComponent)o;

					ml.displayProgressMessage(OisrbResourceLoader.getString("S_UPDATE_DEPENDEES") + sKey);

					updateDependency( sKey,oCompEntry,oComponent,ml );

				}

			}

		}



	}

    //set Source Loc Vars fr. staging.

	public void setSLVs(OiscsInstallComponent oComp, OiscqCompProperties entry)

	{

		// Refreshes the filemap's variable list for the staging platforms, then gives each
		// variable the entry's value when the spec lists it. For example, a spec value for SRC
		// replaces the stored SRC pair.
		Hashtable SLVTable=entry.getSLVTable();

		OiscsFileMap filemap=oComp.getFileMap();



		int[] platformArr=OiixVectorOps.vect2IntArr(m_oPlatformsToStage.toVector() );



		filemap.updateSourceLocationVarValueList(platformArr, oComp);

		OiscuUniqueVector vect=filemap.getSourceLocationVarValueList();



		// The loop reads a clone because pairs are removed and re-added in the live list while
		// iterating.
		OiscuUniqueVector vectClo=(OiscuUniqueVector)vect.clone();

		int size=vect.size();



		for(int i=0;i<size;i++)

		{

			OiscsSrcLocVarValPair oldslv=(OiscsSrcLocVarValPair)vectClo.elementAt(i);

			String slv_var=oldslv.getSrcLocationVar();

			String slv_value=oldslv.getSrcLocationValue();



			// A value from the spec wins over the stored value and over the environment.
			if(SLVTable.containsKey(slv_var))

			{

				slv_value=(String)SLVTable.get(slv_var);

				OiscsSrcLocVarValPair slv= new OiscsSrcLocVarValPair (slv_var,slv_value);

				slv.setSrcLocationValue(slv_value);



				filemap.removeSLVpair(slv);

				filemap.addSLVpair(slv);

			}

			// an empty value is taken from the environment

			else if(slv_value != null && slv_value.equals(""))

			{

				// An unset environment variable leaves the pair unchanged.
				slv_value=OiipgEnvironment.getEnv(slv_var);

				if(slv_value!=null)

				{

					OiscsSrcLocVarValPair slv= new OiscsSrcLocVarValPair (slv_var,slv_value);

					slv.setSrcLocationValue(slv_value);



					filemap.removeSLVpair(slv);

					filemap.addSLVpair(slv);

				}

			}



		}

		// Stores the updated filemap back on the component.
		oComp.setFileMap(filemap);



	}



	/**
	 * Starts verification and staging of both lists in one doVerifyStage call with this object as
	 * the status listener, then waits on this object's monitor: for the stage-complete flag when
	 * anything is staged, otherwise for the verify-complete flag. stageStatusChanged sets the
	 * flags and calls notifyAll; wait releases the monitor so that synchronized callback can run.
	 * Interrupts are ignored and the wait resumes.
	 */
	public synchronized void verifyAndStageComponents(OiscuUniqueVector oVerifyComps,

										Vector vVerifyIncrOpts, OiscuUniqueVector oStageComps,

										Vector vStageIncrOpts) throws OiscmAbortException{

		int []plats = null;

		plats = m_aiPlats;

		Vector vSSLs = new Vector(1,1);

		vSSLs.addElement(this);

		int nToStage = oStageComps.size();

		int nToVerify = oVerifyComps.size();



		// Reset before starting, so a completion from an earlier call cannot end this wait at
		// once.
		m_bComponentVerifyOver=false;

		m_bComponentStageOver=false;



		// The common and per-unit incremental options are passed with each list; index i of each
		// option vector belongs to unit i.
		m_oComponentManager.doVerifyStage( oVerifyComps, oStageComps,

									m_sStageLocation,

									m_bTreatWarningsAsErrors, false,

									m_bTrans, m_iStageArchiveOption, plats,

									m_bFullVerify, m_bFullStage,

									m_oCommonIncrVerifyAttribs,

									m_oCommonIncrStageAttribs,

									vVerifyIncrOpts, vStageIncrOpts,

									vSSLs, mesgFile, true, null);



		// When both lists have units, only the stage-complete flag is awaited.
		if(nToStage>0)

		{

		   while(!m_bComponentStageOver)

		   {

			 try

			 {

				 wait();

		   } catch(InterruptedException e)

		   {}

		   }



		} else if(nToVerify>0)

		{

		 while(!m_bComponentVerifyOver)

		 {

		   try

		   {

			 wait();

		   } catch(InterruptedException e)

		   {}

		 }

			return;

		}



	}



	/**
	 * Stages a single unit and blocks until staging completes. A non-imported unit first gets its
	 * source location variables and is saved through the matching manager, with save messages
	 * shown. Its defaultify setting is then applied and doVerifyStage runs with type 1.
	 */
	public synchronized void stageInstallUnit(OiscsInstallUnit oInstallUnit,OiscqCompProperties oCompEntry,

								OiscsIncrStageOptHolder oVerifyIncrOpts) throws OiscmAbortException



	{

		// Imported units are neither given variables nor saved; they go straight to staging.
		if(!oCompEntry.isImported())

		{

			if(oInstallUnit.isComponent() || oInstallUnit.isPatch()){

				setSLVs((OiscsInstallComponent)oInstallUnit, oCompEntry);

			}

			Vector vMessages=new Vector( 2,2 );

			Vector vComps=new Vector( 1,1 );

			vComps.addElement( oInstallUnit );

			if(oInstallUnit.isComponent() )

			{

				OiscmComponentManager.saveComponents(vComps,vMessages);



			} else if(oInstallUnit.isPatch() )

			{

				m_oPatchManager.savePatches(vComps,vMessages);



			} else if(oInstallUnit.isPatchSet())

			{

				m_oPatchManager.savePatchsets(vComps,vMessages);



			}

			int iSize=vMessages.size();

			if(iSize>0)

			{

				for(int i=0;i<iSize;i++)

				{

				   mesgFile.displayProgressMessage((String)vMessages.elementAt(i));



				}



			}



		}

		//set defaultifyFilegroups property as specified in oscp.

		if( oInstallUnit.isPatch() )

		{

			if(oCompEntry.isDefaultifyFilegroupsSpecified())

				oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());

			else

				oInstallUnit.setDefaultifyFilegroups(false);

		}

		else

		{

			oInstallUnit.setDefaultifyFilegroups(oCompEntry.getDefaultifyFilegroups());

		}



		int []plats = null;

		plats = m_aiPlats;

		// Type 1 selects staging in doVerifyStage, as in stageComponents.
		int iType=1;

		Vector vSSLs = new Vector(1,1);

		vSSLs.addElement(this);

		OiscuUniqueVector oVect=new OiscuUniqueVector( "oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit" );

		try

		{

			oVect.addElement(oInstallUnit);

		} catch(OiscuCannotAddException e)

		{



		}



		Vector vIncrOpts=new Vector();

		vIncrOpts.addElement(oVerifyIncrOpts);

		// Reset just before the call, so only this call's completion ends the wait below.
		m_bComponentStageOver=false;

		m_oComponentManager.doVerifyStage( oVect, m_sStageLocation,

										m_bTreatWarningsAsErrors, false,

										m_bTrans, m_iStageArchiveOption, plats,

										m_bFullStage, m_oCommonIncrStageAttribs, vIncrOpts,

										vSSLs, mesgFile, iType, null);

		// Loops until the flag is set, because a return from wait alone does not prove completion.
		while(!m_bComponentStageOver) {

		   try {

			 wait();

		   } catch(InterruptedException e) {}



		}



		return;

	}





	/**
	 * Starts staging the whole stage list with its per-unit options and returns without waiting
	 * for completion.
	 */
	public void stageComponents() throws OiscmAbortException {

		int []plats = null;

		plats = m_aiPlats;

		int iType=1;

		Vector vSSLs = new Vector(1,1);

		vSSLs.addElement(this);

		m_oComponentManager.doVerifyStage( m_oComponentsForStage, m_sStageLocation,

										m_bTreatWarningsAsErrors, false,

										m_bTrans, m_iStageArchiveOption, plats,

										m_bFullStage, m_oCommonIncrStageAttribs, m_vIncrStageAttribs,

										vSSLs, mesgFile, iType, null);

	}



	/**
	 * Verifies a single unit with type 0 and blocks until the verify-complete flag is set. Only
	 * non-imported components get their source location variables first.
	 */
	public  synchronized void verifyInstallUnit( OiscsInstallUnit oInstallUnit, OiscqCompProperties oCompEntry,

	OiscsIncrStageOptHolder oVerifyIncrOpts) throws OiscmAbortException

	{



		if( !oCompEntry.isImported() )

		{



			if(oInstallUnit.isComponent() )

			{

				setSLVs((OiscsInstallComponent)oInstallUnit, oCompEntry);

			}

		}

		int []plats = null;

		plats = m_aiPlats;

		// Type 0 selects verification in doVerifyStage.
		int iType=0;

		Vector vSSLs = new Vector(1,1);

		vSSLs.addElement(this);

		OiscuUniqueVector oVect=new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");

		try

		{

			oVect.addElement(oInstallUnit);

		} catch(OiscuCannotAddException e)

		{}



		Vector vIncrOpts=new Vector();

		vIncrOpts.addElement(oVerifyIncrOpts);

		m_bComponentVerifyOver=false;



		//iType=0 => we're dealing with verification here...

		m_oComponentManager.doVerifyStage( oVect, m_sStageLocation,

										m_bTreatWarningsAsErrors, false,

										m_bTrans, m_iStageArchiveOption, plats,

										m_bFullVerify, m_oCommonIncrVerifyAttribs, vIncrOpts,

										vSSLs, mesgFile, iType, null);



		// Loops until the flag is set; interrupts are ignored.
		while(!m_bComponentVerifyOver)

		{

		   try

		   {

			 wait();

		   } catch(InterruptedException e)

		   {}

		}



	}



	/**
	 * Starts verification of the whole verify list with its per-unit options and returns without
	 * waiting for completion.
	 */
	public void verifyComponents() throws OiscmAbortException {

		int []plats = null;

		plats = m_aiPlats;

		int iType=0;

		Vector vSSLs = new Vector(1,1);

		vSSLs.addElement(this);

		m_oComponentManager.doVerifyStage( m_oComponentsForVerify, m_sStageLocation,

											m_bTreatWarningsAsErrors, false,

											m_bTrans, m_iStageArchiveOption, plats,

											m_bFullVerify, m_oCommonIncrVerifyAttribs, m_vIncrVerifyAttribs,

											vSSLs, mesgFile, iType, null);

	}



	/**
	 * Gives every selected key an empty BitSet of MAX_SILENT_COMPONENT_OPTIONS bits. With no
	 * components the table is empty but not null, so setStatusFailed and generateReport still
	 * work.
	 */
	private void initStatusTable() {



		if( m_oComponents != null ) {

			int nComps = m_oComponents.size();

			if( nComps > 0) {

				m_oCompStatusTable = new Hashtable( nComps );

				Enumeration en = m_oComponents.keys();

		while( en.hasMoreElements() ) {

					String sKey = (String)en.nextElement();

			BitSet b = new BitSet( MAX_SILENT_COMPONENT_OPTIONS );

					b.xor( b ); // zero out the BitSet

			m_oCompStatusTable.put( sKey, b );

				}

				return;

			}

		}

		// Fallback when there are no components.
		m_oCompStatusTable = new Hashtable(2,2);

	}



	/**
	 * Marks one step as failed for a key. Keys not in the table are ignored.
	 */
	private void setStatusFailed( String sKey, int iFailureID ) {

		BitSet b = (BitSet)m_oCompStatusTable.get(sKey);

		if(b != null)

			b.set(iFailureID);

	}



	/**
	 * Prints verify totals (only when something was verified) and stage totals, failures being the
	 * total minus the successes; for example, 5 to stage with 3 successes prints 2 failed. It then
	 * lists the failed units and every key whose open step failed. Does nothing when the listener
	 * is null.
	 */
	public void generateReport( OiscgIMessageListener oML, int nToStage ) {



		if( oML != null ) {



			//write out general statistics

			int totalVerified = m_oComponentsForVerify.size();

			if( totalVerified > 0 ) {

				display(OisrbResourceLoader.getString("S_COMP_VERIFICATION")+totalVerified);

				display(OisrbResourceLoader.getString("S_COMP_SUCCESS_VERIFY")+m_nVerifySuccessComps);

				display(OisrbResourceLoader.getString("S_COMP_FAIL_VERIFY")+(totalVerified-m_nVerifySuccessComps));

				display("\n");



			}

			// The stage totals are printed even when nothing was staged, showing zeros.
			int total = nToStage;

			display(OisrbResourceLoader.getString("S_COMP_FOR_STAGE")+total);

			display(OisrbResourceLoader.getString("S_COMP_SUCCESS_STAGE")+m_nStageSuccessComps);

			display(OisrbResourceLoader.getString("S_COMP_FAIL_STAGE")+(total-m_nStageSuccessComps));



			display("\n");



			// Failed units come from per-unit status events; failed opens come from the status
			// table below.
			displayFailedCompsList();



			//write out the failed report

			Enumeration en = m_oCompStatusTable.keys();

			while( en.hasMoreElements() ) {

				String sKey = (String)en.nextElement();

				BitSet oStatus = (BitSet)m_oCompStatusTable.get( sKey );



				// Only the open-failure bit is reported.
				if( oStatus.get( COMPONENT_OPEN ) ) {

					display(sKey + " : ");

					displayMessage( "S_SILENT_FAILED_COMPONENT_OPEN" );

					display("\n");



				}

		}

	}

	}



	/**
	 * Shuts down the shared component manager and closes the message file. main calls it after
	 * startOperation.
	 */
	public void stopOperation() throws OiscuTextException {



		// The manager is static, so shutting it down affects every instance.
		if(m_oComponentManager != null){

			m_oComponentManager.shutdown();

		}

		if(OiscuDebug.s_debug){

		   OiscuDebug.log("Finished shutdown");

		}

		mesgFile.close();

	}

	/**
	 * Checks an opened unit against its entry. An install component marked for verify or stage
	 * needs a non-empty staging platform list (otherwise this throws) and must pass
	 * platsToStageExist. The entry's ID is then compared with the unit's; a mismatch is only a
	 * warning and the unit is still accepted. Returns false for a null unit, unsupported
	 * platforms, or an ID that cannot be built.
	 */
	public boolean validateOpenComponentEntry(

			OiscqCompProperties compEntry,

			OiscsInstallUnit ocomp) throws OiscuTextException {

		OiiiCompInstallID oCompIDofEntry=null;

		OiiiCompInstallID oCompIDofCMP=null;



		if(ocomp==null)

			return false;



		if( (ocomp instanceof OiscsInstallComponent) &&

				(compEntry.isVerify() || compEntry.isStage() ) ) {



		   // An empty platform list is a hard error for the whole run, not just this unit.
		   if(m_aiPlats==null || m_aiPlats.length<=0)

			   throw new OiscuTextException("S_SILENT_INVALID_STAGE_PLATFORMS");

		   if(!OiscuHelper.platsToStageExist(ocomp, m_aiPlats) ) {

					Object[] oArgs= { ocomp.getName() };

			String sMsg=OisrbResourceLoader.getString("S_COMP_UNSUPPORT_PLAT_FOR_STAGE",oArgs);

					mesgFile.displayProgressMessage(sMsg);

			return false;



		   }

		}

		oCompIDofEntry=getOiiiCompID(compEntry);

		if(oCompIDofEntry==null)

			return false;

		oCompIDofCMP=ocomp.getID();



		// A mismatch is shown as a warning; the method still returns true below.
		if(!oCompIDofEntry.equals(oCompIDofCMP))

					{

				Object[] oArgs= {ocomp.getName()};

				String sMsg=OisrbResourceLoader.getString("S_COMP_ID_UNMATCH",oArgs);

				mesgFile.displayProgressMessage(sMsg,1);

					}

			return true;

	}



	/**
	 * Accepts an imported unit when staging platforms are set (otherwise this throws) and, unless
	 * it is a patchset, when platsToStageExist passes.
	 */
	public boolean validateImportedComponentEntry(

			OiscqCompProperties compEntry,

			OiscsInstallUnit oComp) throws OiscuTextException {

		if(m_aiPlats==null ||  m_aiPlats.length<=0)

			throw new OiscuTextException("S_SILENT_INVALID_STAGE_PLATFORMS");



		// Patchsets skip the platform match.
		if( !(oComp instanceof OiscsPatchset) &&

							!OiscuHelper.platsToStageExist(oComp, m_aiPlats) ) {

			Object[] oArgs= { oComp.getName() };

			String sMsg=OisrbResourceLoader.getString("S_IMP_COMP_UNMATCH_STAGE_PLAT",oArgs);

			mesgFile.displayProgressMessage(sMsg,0);

			return false;



		}

		return true;

	}



	/**
	 * Opens a unit from the entry's file location, records that location on it and clears its
	 * previous save location. Returns null when opening fails. The entry's filemap location must
	 * not be null.
	 */
	OiscsInstallUnit openComponent( OiscqCompProperties compEntry ) {



		String path = compEntry.getLocation();

		String mapfileLoc = compEntry.getFilemapLocation();

		OiscsInstallUnit oComp= openComponentFromFile(path, mesgFile,mapfileLoc);



		if( oComp != null ) {



			// The entry's location is recorded on the unit whether or not it differs from the
			// unit's own value.
			oComp.setLocation( path );

			int oCompiiiType = oComp.getInstallUnitType();



			// install unit types 2 and 1 carry their own filemap location

			if( (oCompiiiType == 2 ||

				   oCompiiiType == 1) &&

					mapfileLoc.length() > 0 )

			{

					((OiscsInstallComponent)oComp).setFilemapLocation( mapfileLoc );

			}

			// Cleared so the unit holds no earlier save location from before this run.
			oComp.setPreviousSaveLocation(null);

		}

		return oComp;

	}

	/**
	 * Opens a unit through the component manager after pointing the install-unit error logger at
	 * the listener. Read and class-loading errors are shown and yield null; a null path yields
	 * null with no message.
	 */
	private OiscsInstallUnit openComponentFromFile(String path, OiscgIMessageListener ml,

				 String openComponentFromFile)

	{



		boolean bOpenDeps = false;

		Hashtable oCompDepTable	= new Hashtable();

		Vector vErrors = new Vector(5,5);

		OiscsInstallUnit oComp = null;

		String sError = null;

		try {

			if(path != null){

				// The static error logger is set before opening, so errors reported while reading
				// go to this listener.
				OiscuErrorLogger oErrLogger1 = new OiscuErrorLogger(ml);

				OiscsInstallUnit.setErrorLogger(oErrLogger1);

				oComp = m_oComponentManager.openInstallUnit(path);

	}

		} catch(StreamCorruptedException e) {

			sError = e.getMessage();

		} catch(IOException e) {

			sError = e.getMessage();

		} catch(ClassNotFoundException e){

			sError = e.getMessage();

		}

		if( sError != null ){

			ml.displayProgressMessage(sError);

		}

		return oComp;



	}



	/**
	 * Builds the expected install ID from a non-imported entry's internal name, version and
	 * platforms, for comparison with the opened unit's ID. Imported entries give null, missing
	 * platforms throw, and a version the OiscsVersion parser rejects is shown and gives null.
	 */
	OiiiCompInstallID getOiiiCompID( OiscqCompProperties oEntry ) throws OiscuTextException {

		OiscqHashKey  importedCompEntry	= null;

		OiscqHashEntry compEntry 		= null;

		String  internalName			= null;

		Vector  platforms 				= null;

		String  version					= null;

		if( oEntry.isImported() ) return null;

		compEntry=oEntry;

		internalName=compEntry.getInternalName();

		OiscuUniqueVector plats =  compEntry.getPlatforms();

		if(plats==null) {

			Object [] args={compEntry.getLocation()};

			throw new OiscuTextException("S_SILENT_INVALID_COMPONENT_PLATFORMS", args);

		}

		platforms		=  plats.toVector();

		version			=  compEntry.getVersion();

		OiiiVersion oiiiVer = null;

		OiscsVersion oiscsVer = null;

		try{

			// The version string passes through OiscsVersion first, so the same normalized string
			// is used for OiiiVersion.
			oiscsVer = new OiscsVersion();

			oiscsVer.setVersionString( version );

			oiiiVer =new OiiiVersion( oiscsVer.getVersionString() );

		} catch (OiscuTextException e) {

			mesgFile.displayProgressMessage(e.getMessage(), 0);

			return null;

		}

		OiiiCompInstallID oiiiCompID= new OiiiCompInstallID( internalName, oiiiVer, platforms, null,

															1,

															1,

															true, OiiiReleaseLevels.DefaultReleaseLevel(), false );

		return oiiiCompID;

	}

	/**
	 * Builds a stage inventory entry describing an imported component, with language en_US only
	 * and the entry's platforms. openImportedComponent uses it as the search key. Non-imported
	 * entries give null.
	 */
	OiiiStageCompInvEntry getOiiiStageCompInvEntry( OiscqCompProperties oEntry )

			throws OiscuTextException{

		OiscqHashKey  importedCompEntry	= null;

		OiscqHashEntry compEntry 		= null;

		String  internalName			= null;

		Vector  platforms 				= null;

		String  version					= null;

		if( oEntry.isImported() ) {

			importedCompEntry= oEntry;

			internalName=importedCompEntry.getInternalName();

			OiscuUniqueVector plats =  importedCompEntry.getPlatforms();

			if(plats==null)

			{

				Object [] args={importedCompEntry.getLocation() + " : " + internalName};

				throw new OiscuTextException("S_SILENT_INVALID_COMPONENT_PLATFORMS", args);

			}

			platforms		=  plats.toVector();

			version			=  importedCompEntry.getVersion();

			OiiiVersion oiiiVer = null;

			OiscsVersion oiscsVer = null;

			try{

				oiscsVer = new OiscsVersion();

				oiscsVer.setVersionString( version );

				oiiiVer =new OiiiVersion( oiscsVer.getVersionString() );

			} catch (OiscuTextException e) {

				mesgFile.displayProgressMessage(e.getMessage(), 0);

				return null;

			}

			OiiiCompInstallID oCompID= new OiiiCompInstallID( internalName, oiiiVer, platforms, null,

						1, 1,

						true, OiiiReleaseLevels.DefaultReleaseLevel(), false );

			Vector langVect=new Vector();

			String sLang="en_US";

			langVect.addElement(sLang);

			String sStageLocation=oEntry.getLocation();

			int lastSlashPos=sStageLocation.lastIndexOf(sStageLocation);

			sStageLocation=sStageLocation.substring(0,lastSlashPos);

			OiiiStageCompInvEntry oStageCompInvEntry= new OiiiStageCompInvEntry(oCompID,

							 sStageLocation, ".", langVect, platforms, ".");

			return oStageCompInvEntry;

		}

		return null;

	}



	/**
	 * Reads an imported unit back from its stage. The inventory passed in is used when present;
	 * otherwise one is opened here and disposed in the finally block. The first inventory entry
	 * with the same name, an equal version and an equal platform vector is read back and
	 * registered with the component or patch manager. Errors are shown and may leave the result
	 * null.
	 */
	OiscsInstallUnit openImportedComponent(OiscqCompProperties importedCompEntry, OiiiStageInventory oStageInv) throws OiscuTextException {

		boolean foundID 		= false;

		boolean foundEntryInTable   = false;

		OiscsInstallUnit  oComponent	= null;

		String  oldStageLocation  	=  importedCompEntry.getLocation();

		OiiiSourceAccess oSrcAcc=null;

		OiiiStageCompInvEntry oMatchScie=null;



		// A null key, from a bad version, ends the lookup with null.
		OiiiStageCompInvEntry oStageCompInvEntry=getOiiiStageCompInvEntry(importedCompEntry);

		if(oStageCompInvEntry==null) {

			return null;



		}



		try{



		OiiiStageInventory oStageInventory=oStageInv;

		    try{

			  // Only a missing inventory opens a source access here; a shared one from
			  // openComponents is left alone.
			  if( oStageInventory == null )

			  {

				  oSrcAcc=OiscgReadBack.getSourceAccess( oldStageLocation );

				  if(oSrcAcc !=null)

					oStageInventory=oSrcAcc.getStageInventory();



			  }

			}catch (OiscuTextException e) {

				OiscuHelper.logError(OisrbResourceLoader.getString("S_IMP_OISCUTEXT_EXCEP")+e.getMessage(),0);

			}

			// A null result, meaning no inventory could be read, returns null.
			OiiiStageCompInvEntry[] allScies=OiscgReadBack.getAllComponentInventory(oldStageLocation,

																					oStageInventory);



			if(allScies==null)

				return null;



			int isize=allScies.length;

			OiiiCompInstallID oid=oStageCompInvEntry.getCompInstallID();

			String sName=oid.getName();

			String sVersion=oid.getVersion().toString();

			for(int i=0; i< isize; i++){

				Vector vOtherPlats=allScies[i].getPlatforms();

				OiiiCompInstallID oOtherID=allScies[i].getCompInstallID();

				String sOtherName=oOtherID.getName();

				String sOtherVersion=oOtherID.getVersion().toString();



				// Name, version and platform list must all match. For example, the same name and
				// version on a different platform list do not match.
				if(sName.equals(sOtherName) &&

					new OiiiVersion(sVersion).equals(new OiiiVersion(sOtherVersion))  &&

					OiixVectorOps.vectorsEqual( vOtherPlats, oStageCompInvEntry.getPlatforms() ) )

				{

					oMatchScie=allScies[i];

					break;

				}

			}



			if(oMatchScie!=null)

			{

				oComponent=m_oReadBack.readBack(oldStageLocation, oMatchScie, oStageInventory);



			}

			else

			{



				// No matching inventory entry: S_UNMATCH_IMPORT_COMP is shown and null is
				// returned.
				mesgFile.displayProgressMessage( OisrbResourceLoader.getString("S_UNMATCH_IMPORT_COMP") );

				return oComponent;



			}

			String str = "";

			// Registers the unit with the manager for its kind, so it is counted as open.
			try {

				if( oComponent.isComponent()) {

					str = "Component ";

					m_oComponentManager.addToOpenComponents((OiscsInstallComponent)oComponent);



				  } else if( oComponent.isPatch() ) {

					str = "Patch ";

					m_oPatchManager.addToOpenPatches((OiscsPatch)oComponent);



				  } else if( oComponent.isPatchSet() ) {

					str = "Patchset ";

					m_oPatchManager.addToOpenPatchsets((OiscsPatchset)oComponent);



				  }

			} catch(OiscuCannotAddException e)

			{

				// On a duplicate registration the unit is dropped only if it also fails
				// validation; otherwise it is returned anyway.
				if(!validateImportedComponentEntry(importedCompEntry, oComponent))

				{

					mesgFile.displayProgressMessage(str+oComponent.getName()+" is already open");

					return null;



				}



			}



		}catch(OiscuCantModifyObjectExcpn e) {

			mesgFile.displayProgressMessage(e.getMessage(), 0);

		}

		catch(OiscuTextException e){

			mesgFile.displayProgressMessage(e.getMessage(), 0);



		}catch(IOException e) {

			mesgFile.displayProgressMessage(e.getMessage(), 0);



		}

		finally

		{

			// Clears the component context on the file size info of the matched entry once
			// read-back is finished.
			if(oComponent!=null && (oComponent.isComponent() || oComponent.isPatch() ) && oMatchScie!=null &&  oMatchScie.getFileSizeInfoEx()!=null)

			   oMatchScie.getFileSizeInfoEx().setCompContext( null );

			// Disposes only a source access opened in this method.
			if(oSrcAcc!=null)

				oSrcAcc.dispose();



		}

	return oComponent;



	}



	public boolean getError()

	{

		return m_bErr;

	}



	/**
	 * True when getErrorString returns a resource key to look up, false when it returns literal
	 * text.
	 */
	public boolean getIfErrResourceRequired()

	{

		return m_bErrResourceRequired;

	}





	public String getErrorString()

	{

		return m_oErrString;

	}



	/**
	 * Closes the message file when the run is skipped after a construction error.
	 */
	public void cleanup()

	{

		mesgFile.close();

	}



	private void setErrorInfo (boolean error, boolean isResource, String errString)

	{

		m_bErr			  = error;

		m_bErrResourceRequired = isResource;

		m_oErrString		   = errString;

	}



	/**
	 * Shows one line and flushes it at once, creating a message file first if none exists.
	 */
	void display( String s ) {

		if(mesgFile==null)

			mesgFile=new OiscuProgressMessagesFile((OutputStreamWriter)null);

		mesgFile.displayProgressMessage( s );

		mesgFile.flush();

	  }

	/**
	 * Looks up a resource key and shows the text it resolves to, like display.
	 */
	void displayMessage( String s ) {

		String sMsg=OisrbResourceLoader.getString(s);

		if(mesgFile==null)

			mesgFile=new OiscuProgressMessagesFile((OutputStreamWriter)null);

		mesgFile.displayProgressMessage( sMsg );

		mesgFile.flush();

	  }



	/**
	 * Receives status events from doVerifyStage. Per-unit failures are shown and added to the
	 * failed list. Finished and aborted events set the matching completion flag and call
	 * notifyAll, waking the thread waiting in verifyAndStageComponents, stageInstallUnit or
	 * verifyInstallUnit. The method is synchronized, so the flag change and the notify happen
	 * under the monitor those waits use.
	 */
	@Override
	public synchronized void stageStatusChanged(OiscgStageStatusEvent evt)

	{

		Object evtObject = evt.getSource();

		int evtID = evt.getID();



		switch(evtID)

		{

		 // result of verifying one install unit
		 case 20:

				if(evt.getStatus())

				{}

				else

				{

				   if(evtObject instanceof OiscsInstallUnit)

				   {

					 OiscsInstallUnit oComponent = (OiscsInstallUnit)evtObject;

					 String sName = oComponent.getName();

					 String sInternalName = oComponent.getInternalName();

					 display( sName + " ( "  +  sInternalName+ " ) : ");

					 displayMessage( "S_SILENT_FAILED_COMPONENT_VERIFY" );

					 display("\n");

					 addToFailedList( oComponent );

				   }

				   else

				   {

				   }

			}

			break;



		  // verification finished
		  case 70:

			// Adds the event's counts to the totals that generateReport prints.
			m_nVerifySuccessComps += evt.getNumErrors();

			m_nVerifyErrorComps += evt.getNumWarnings();

			m_bComponentVerifyOver=true;

			notifyAll();

			break;



		  // verification aborted
		  case 80:

				if(OiscuDebug.s_debug)

					OiscuDebug.print(OisrbResourceLoader.getString("S_VERIFY_ABORTED"));

			m_bComponentVerifyOver=true;

			notifyAll();

			break;



		  // result of staging one install unit
		  case 110:

			if(evt.getStatus())

			{}

			else

			{

			   if(evtObject instanceof OiscsInstallUnit)

			   {

				 OiscsInstallUnit oComponent=(OiscsInstallUnit)evtObject;

				 String sName=oComponent.getName();

			   display( sName  + " : ");

				 displayMessage( "S_SILENT_FAILED_COMPONENT_STAGE" );

				 display("\n");

				   addToFailedList( oComponent );

			   }

			   else

			   {

			   }

			}

			break;



		  // staging finished
		  case 160:

			// Adds the event's count to the stage total printed by generateReport.
			m_nStageSuccessComps += evt.getNumErrors();

			m_bComponentStageOver=true;

			notifyAll();

			break;



		  // staging aborted
		  case 170:

			if(OiscuDebug.s_debug)

				OiscuDebug.print(OisrbResourceLoader.getString("S_STAGE_ABORTED"));

			m_bComponentStageOver=true;

			notifyAll();

			break;

		  default:

			break;

		}



	}



	/**
	 * Records a failed unit once; a repeat add is rejected and ignored.
	 */
	private void addToFailedList( OiscsInstallUnit oComp ) {



		try {

			m_oFailedComps.addElement( oComp );

			  } catch( OiscuCannotAddException e) {}



	}



	/**
	 * Prints internal name, external name, version and location for each failed unit, followed by
	 * a blank line.
	 */
	private void displayFailedCompsList() {



		if( m_oFailedComps.size() > 0) {

			display( OisrbResourceLoader.getString("S_FAILED_COMPS") );

			for( int i=0; i < m_oFailedComps.size(); i++ ) {

				OiscsInstallUnit oComp = (OiscsInstallUnit)m_oFailedComps.elementAt(i);

				display("Internal Name = " + oComp.getInternalName()

							+ ", External Name = " + oComp.getName()

								+ ", Version = " + oComp.getVersion()

									+ ", Location = " + oComp.getLocation() );

			}

			display( "" );

		}

	}



	/**
	 * False means main returns instead of calling System.exit.
	 */
	public static boolean getExitOnError()

	{

	return s_bExitOnError;

	}



	/**
	 * Set this before main runs; it decides whether each error path in main exits the process or
	 * returns.
	 */
	public static void setExitOnError(boolean bNewStatus)

	{

	s_bExitOnError = bNewStatus;

	}



}
