package oracle.sysman.oii.oiif.oiifb;

import com.oracle.cie.common.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSilentInterfaceManager;
import oracle.sysman.oii.oiif.oiifm.OiifmGraphicConfigPageHandler;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwAutoConfigWCDE;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifbConfigController
{
	private static final Logger _logger = Logger.getLogger(OiifbConfigController.class.getName());

	public static final int TOOLS_SUCCEEDED = 0;
	public static final int TOOLS_FAILED = 1;
	public static final int TOOLS_SKIPPED = 3;

	private static boolean CFGDEBUG = true;
	private static final String COMMAND = "Command = ";
	private static final String OUICA = "OUICA";
	private static final String OUICA_TIMESTAMP = "OUICA_TIMESTAMP";
	private static final String OUICA_LOGDIR = "OUICA_LOGDIR";
	private static final String OUICA_CLASSPATH = "OUICA_CLASSPATH";
	private static final String JLIB = "jlib";
	private static final String ORAINSTALLER_JAR = "OraInstaller.jar";
	private static final String OUICA_JAR = "ouica.jar";
	private static final String XMLPARSERV2_JAR = "xmlparserv2.jar";
	private static final String SRVM_JAR = "srvm.jar";
	private static final String BIN = "bin";

	private static final boolean s_logConfigArgs = Boolean.parseBoolean(System.getProperty(
			"oracle.installer.logConfigArgs", "true"));

	private static String m_sOuiCaActionType = "custom:OuiCA";

	private static final int TOOL_TYPE_RECOMMENDED = 101;

	private static final int TOOL_TYPE_OPTIONAL = 102;
	private static final int TOOL_TYPE_RECOMMENDED_AND_OPTIONAL = 103;

	private OiicInstPostActionsPhase m_postActionsPhase;

	private boolean m_bSkipRemainingTools;

	private boolean m_recommendedToolFailed = false;
	private boolean m_optionalToolFailed = false;

	private boolean m_recommendedToolSkipped = false;
	private boolean m_optionalToolSkipped = false;
	private OiifmGraphicConfigPageHandler m_graphicConfigPageHandler;

	private OiicPullSession m_pullSession;

	private boolean m_bStop = false;

	private boolean m_bSkipAllConfigTools = !Boolean.getBoolean("oracle.installer.config");

	private boolean bOUICARunning = false;

	private boolean bActionEnded = false;

	private CFPrintStream outStream = new CFPrintStream();

	private String sTxtAreaContents = null;

	private Vector selectedTools = new Vector();
	/**
	 * Holds the meassages about the failed and cancelled tools. These messages can be used by several functions for several purposes.
	 */
	private String m_sFailedSkippedToolsInfo = "";

	private boolean ranOUICA = false;

	private int actionState = TOOLS_FAILED;

	private OiicSilentInterfaceManager m_silentManager;

	/**
	 * OiifbConfigController can be used for one of silent or Graphical configuration tools executions.
	 */
	private boolean isSilentInstall = false;
	/**
	 * Deinstall is sharing the same OiifbConfigController
	 */
	private boolean isDeinstall = false;
	/**
	 * some specific processing for silent deinstall and Ui Deinstall
	 */
	private boolean isSilentDeinstall = false;
	private CFStreamThread m_StreamThread = new CFStreamThread();
	private Object m_lock = new Object();
	private boolean m_bIgnoreActionEvents = false;
	private OiifrProgressActionListener m_oDeinstallListener;
	private int currentLength = -1;
	private boolean m_bBlocking = true;
	/**
	 * for checking whether the RETURN control chars are there.
	 */
	private static char RETURN = '\r';
	private static char ZERO = '\u0000';
	private static char NEWLINE = '\n';

	// Timer for config tools debugging
	private long m_startMillis;

	public OiifbConfigController()
	{
	}

	public OiifbConfigController(OiifmGraphicConfigPageHandler gch, boolean bSkipAllConfigTools, OiifwAutoConfigWCDE wizElem,
			OiicInstPostActionsPhase postActionsPhase)
	{
		this.m_bSkipRemainingTools = bSkipAllConfigTools;
		this.m_graphicConfigPageHandler = gch;
		this.m_pullSession = wizElem.getInstallSession();
		this.m_postActionsPhase = postActionsPhase;
	}

	/**
	 * Used to initialize(while silent execution of config tools)
	 * 
	 * @param sch The silent interface for config tools and wizard
	 * @param bSkipAllConfigTools whether to skip the execution of the config tools
	 * @param postActionsPhase An instance of ouica job you need to run during the execution phase to update the status of the ouica job.
	 */
	public void initialize(OiicSilentInterfaceManager sch, boolean bSkipAllConfigTools, OiicInstPostActionsPhase postActionsPhase,
			OiicPullSession pullSession)
	{
		_logger.finest("Initializing for silent execution of configuration tools");
		this.m_silentManager = sch;
		this.m_bSkipRemainingTools = bSkipAllConfigTools;
		this.m_postActionsPhase = postActionsPhase;
		this.m_pullSession = pullSession;
		isSilentInstall = true;
		_logger.finest("Initialization done");
	}

	/**
	 * Used to initialize(while Graphical UI execution of config tools)
	 * 
	 * @param gch Graphical config page handler
	 * @param bSkipAllConfigTools whether to skip the execution of the config tools
	 * @param autoConfigWCDE wizard
	 * @param postActionsPhase An instance of ouica job you need to run during the execution phase to update the status of the ouica job.
	 */
	public void initialize(OiifmGraphicConfigPageHandler gch, boolean bSkipAllConfigTools, OiifwAutoConfigWCDE autoConfigWCDE,
			OiicInstPostActionsPhase postActionsPhase)
	{
		_logger.finest("Initializing for UI execution of configuration tools");
		this.m_bSkipRemainingTools = bSkipAllConfigTools;
		this.m_graphicConfigPageHandler = gch;
		this.m_pullSession = autoConfigWCDE.getInstallSession();
		this.m_postActionsPhase = postActionsPhase;
		isSilentInstall = false;
		_logger.finest("Initializing done");
	}

	private boolean isSilentExecution = false;
	private OiifbIConfigActionHandler oCfgActionHandler = null;

	/**
	 * To register an external classes config action handler, which will be called after each config tool runs
	 * 
	 * @param oHandler
	 */
	public void registerConfigActionHandler(OiifbIConfigActionHandler oHandler)
	{
		oCfgActionHandler = oHandler;
	}

	public void launchConfigToolsForDeinstall(OiifrProgressActionListener deinstProgressListener)
	{
		_logger.finest(" launchConfigToolsForDeinstall start");
		_logger.finest(" launchConfigToolsForDeinstall end");
	}

	/**
	 * 
	 * @return the status of the tools launch. This function is specially called for silent execution of config tools
	 */
	public int launchConfigToolsForSilent()
	{
		_logger.finest(" launchConfigToolsForSilent start");
		// initialize all the variables!!!
		int nRetVal = TOOLS_FAILED;
		if (m_bSkipRemainingTools == false)
		{
			m_bStop = false;
			bOUICARunning = false;
			bActionEnded = false;
			this.actionState = TOOLS_FAILED;
			m_sFailedSkippedToolsInfo = "";
			m_recommendedToolFailed = false;
			m_optionalToolFailed = false;
			m_optionalToolSkipped = false;
			m_recommendedToolSkipped = false;
			nRetVal = actionState;
			if (nRetVal == TOOLS_FAILED && m_pullSession.isInstallMode())
			{
				ranOUICA = true;
			}
		}
		else
		{
			m_silentManager.setAllToolStatus(6);
			nRetVal = TOOLS_SKIPPED;
		}
		_logger.finest("launchConfigToolsForSilent end with return value" + nRetVal);
		return nRetVal;

	}

	/**
	 * Not being used for silent mode, we will not default anything while silent mode
	 * 
	 *
	 */
	public int launchConfigTools(boolean bRetry)
	{
		_logger.finest("launchConfigTools start");
		selectedTools = m_graphicConfigPageHandler.getSelectedTools();
		int nRetVal = TOOLS_FAILED;

		// Variables used in config tools debug mode
		long lTime = 0;
		boolean isDebugTMD = (OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY || OiixDebug.PRINT_DISKUSAGE);

		Vector vVolumeInfo = null;

		String sStartOfToolsMsg = OiixResourceBundle.getString("S_LOG_BEGIN_TOOLS");

		_logger.info(sStartOfToolsMsg);

		boolean bSkipRemainingTools = false;
		if (bRetry)
		{
			if (m_bSkipAllConfigTools == true)
			{
				bSkipRemainingTools = false;
			}
			else
			{
				bSkipRemainingTools = false;
			}
		}
		else
		{
			// if skip is checked skip all config tools
			// if not checked, default all
			if (m_bSkipAllConfigTools == true)
			{
				bSkipRemainingTools = true;
			}
			else
			{
				bSkipRemainingTools = false; // default all the config tools
			}
		}

		m_graphicConfigPageHandler.getToolCount();

		if (bSkipRemainingTools == false)
		{
			m_bStop = false;
			bOUICARunning = false;
			bActionEnded = false;
			outStream = new CFPrintStream();
			this.actionState = TOOLS_FAILED;
			m_sFailedSkippedToolsInfo = "";
			m_recommendedToolFailed = false;
			m_optionalToolFailed = false;
			m_recommendedToolSkipped = false;
			m_optionalToolSkipped = false;
			launchAggregates(bRetry);
			nRetVal = actionState;
			if (nRetVal == TOOLS_FAILED && m_pullSession.isInstallMode())
			{
				ranOUICA = true;
			}
		}
		else
		{
			int iToolCount = m_graphicConfigPageHandler.getToolCount();
			if (iToolCount > 0)
			{
				nRetVal = TOOLS_SKIPPED;
			}
		}
		_logger.finest(" launchConfigTools end with return value " + nRetVal);
		return nRetVal;
	}

	/**
	 * Called at the beginning of the execution of the config tool/plugin
	 */
	public void handlePlugInStart(String sPlugInID, String oraHomeName, String toplevelName, String compName, String actionName,
			String stepIdx, String microStepIdx, String sCmdArg)
	{
		printDebugStartMessages(sPlugInID);
		_logger.finest("handlePlugInStart event called with \n"
				+ "plugin id = " + sPlugInID
				+ " \noracle home = " + oraHomeName
				+ " \ntop level comp name = " + toplevelName
				+ " \ncomp name = " + compName
				+ " \naction name = " + actionName
				+ " \nstep index = " + stepIdx
				+ " \nmicro step index = " + microStepIdx
				+ " \ncommand with arg = " + sCmdArg);
		/**
		 * we write a message to log window for deinstall
		 */
		if (isDeinstall)
		{
			if (null != m_oDeinstallListener)
			{
				m_oDeinstallListener.setStatus(MessageFormat.format(OiixResourceBundle.getString(
						"oracle.sysman.oii.oiir.OiirRuntimeRes", "S_LOG_DEINSTALL_CONFIG_TOOL_START"), sPlugInID));
			}
		}
		/**
		 * for with GUI execution of tools
		 */
		if (null != oCfgActionHandler)
		{
			oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
					1, null, sCmdArg + "\n");
		}
		_logger.info(sCmdArg);
		m_StreamThread.startOutput();
	}

	/**
	 * Called when the execution of the config tol is done
	 */
	public void handlePlugInEnd(String sPlugInID, String oraHomeName, String toplevelName, String compName, String actionName,
			String stepIdx, String microStepIdx, int iStatus, String sMsg, String sCmdArg)
	{
		m_StreamThread.stopOutput();
		_logger.finest("handlePlugInEnd event called with \n"
				+ "plugin id = " + sPlugInID
				+ " \noracle home = " + oraHomeName
				+ " \ntop level comp name = " + toplevelName
				+ " \ncomp name = " + compName
				+ " \naction name = " + actionName
				+ " \nstep index = " + stepIdx
				+ " \nmicro step index = " + microStepIdx
				+ " \ncommand with arg = " + sCmdArg
				+ " \n msg = " + sMsg);

		String toWrite = "";
		synchronized (m_lock)
		{
			int iStreamLength = outStream.getLength();
			char[] cStreamChars = outStream.getChars(0, iStreamLength);
			if (null != cStreamChars)
			{
				toWrite = String.valueOf(cStreamChars);
				toWrite = formatNewlines(toWrite);
				currentLength = iStreamLength;
				cStreamChars = null;
			}
		}
		printDebugStopMessages(sPlugInID);
		/**
		 * for graphical install and silent install the post configuration actions are treated in a different way
		 */
		if (!isSilentInstall && !isDeinstall)
		{
			_logger.finest("setting the status for UI install configuration ");
			switch (iStatus)
			{
			case 3:
				if (null != oCfgActionHandler)
				{
					oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							3, null, sCmdArg + "\n");
				}
				break;
			case 4:
				if (null != oCfgActionHandler)
				{
					oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							4, null, sCmdArg + "\n");
				}
				break;
			case 5:
				if (null != oCfgActionHandler)
				{
					oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							5, null, sCmdArg + "\n");
				}
				break;
			default:
				break;
			}
			writeMessages(toWrite, sMsg, "", "");
			logToolResult(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx, sMsg + "\n" + toWrite);
		}
		else if (isSilentInstall && !isDeinstall)
		{
			_logger.finest("setting the status for silent install configuration ");
			String resMsg = getResourceMessage(iStatus);
			switch (iStatus)
			{
			case 3:
				if (null != m_silentManager)
				{
					m_silentManager.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							3, sCmdArg);
				}
				if (null != oCfgActionHandler)
				{
					oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							3, null, sCmdArg + "\n");
				}
				break;
			case 4:
				if (null != m_silentManager)
				{
					m_silentManager.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							4, sCmdArg);
				}
				if (null != oCfgActionHandler)
				{
					oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							4, null, sCmdArg + "\n");
				}
				break;
			case 5:
				if (null != m_silentManager)
				{
					m_silentManager.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							5, sCmdArg);
				}
				if (null != oCfgActionHandler)
				{
					oCfgActionHandler.setStatus(sPlugInID, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx,
							5, null, sCmdArg + "\n");
				}
				break;
			default:
				break;
			}
			if (resMsg.compareToIgnoreCase("") != 0)
			{
				OiifbConfigToolInfo toolInfo = m_silentManager.getToolInfo(sPlugInID, oraHomeName, toplevelName, compName,
						actionName, stepIdx, microStepIdx);
				if (null != toolInfo)
				{
					resMsg = MessageFormat.format(resMsg, toolInfo.getExternalName());
				}
				else
				{
					resMsg = MessageFormat.format(resMsg, sPlugInID);
				}
			}
			writeMessages(toWrite, sMsg, resMsg, resMsg);
		}
		else if (isDeinstall)
		{
			/**
			 * there will be a single function to process silent deinstall and UI deinstall
			 *
			 */

			if (isSilentDeinstall)
				_logger.finest("setting the status for silent deinstall configuration ");
			else
				_logger.finest("setting the status for UI deinstall configuration ");
			String resMsg = getResourceMessage(iStatus);
			if (resMsg.compareToIgnoreCase("") != 0)
			{
				resMsg = MessageFormat.format(resMsg, sPlugInID);
			}
			if (isSilentDeinstall)
				writeMessages(toWrite, sMsg, resMsg, resMsg);
			else
				writeMessages(toWrite, sMsg, resMsg, "");
		}
	}// end of handlePlugInEnd

	/**
	 * @param iStatus status of the plugin
	 * @return String containing the resource message according to the status param.
	 */
	private String getResourceMessage(int iStatus)
	{
		String resMsg = "";

		switch (iStatus)
		{
		case 3:
			resMsg = OiixResourceBundle.getString("S_LOG_TOOL_SUCCEEDED");
			break;
		case 4:
			resMsg = OiixResourceBundle.getString("S_LOG_TOOL_FAILED");
			break;
		case 5:
			resMsg = OiixResourceBundle.getString("S_LOG_TOOL_CANCELED");
			break;
		default:
			break;
		}
		return resMsg;
	}

	/**
	 * used for logging the messages to the log file and silent writer
	 * 
	 * @param sMsg1
	 * @param sMsg2
	 * @param sMsg3
	 * @param silentMsg
	 */
	private void writeMessages(String sMsg1, String sMsg2, String sMsg3, String silentMsg)
	{
		_logger.finest("sMsg 1 = " + sMsg1 + " \nsMsg 2 = " + sMsg2 + " \nsMsg3 = " + sMsg3 + " \nsilent Message = " + silentMsg);
		if (sMsg1.trim().length() > 0)
			_logger.info(sMsg1);
		if (sMsg2.trim().length() > 0)
			_logger.info(sMsg2);
		if (sMsg3.trim().length() > 0)
			_logger.info(sMsg3);
		if (silentMsg.trim().length() > 0)
			OiiolTextLogger.writeMessageToConsole(silentMsg);
	}

	/*
	 * Logs the state in which the ouica execution is requested.
	 */
	public void runOuicaViaCfw(boolean bExitCondition)
	{
		_logger.finest("execution of ouica to be done bExitcondition =" + bExitCondition + " isReboot info set = "
				+ m_pullSession.isRebootInfoSet() + " is successful insatllation done = "
				+ m_pullSession.isSuccessfullInstallation());
	}

	/*
	 * Logs the top level aggregate that is to be loaded.
	 */
	private void launchAggregates(boolean bRetry)
	{
		_logger.finest("launchAggregates start with retry = " + bRetry);
		String[] expectedAggregates = { m_postActionsPhase.getTopLevelAggregateName() };
		_logger.finest("aggregate to be loaded = " + m_postActionsPhase.getTopLevelAggregateName());
		_logger.finest("launchAggregates end");
	}

	/**
	 * @return true, if the recommended tool launch failed
	 */
	public boolean isRecommendedToolFailed()
	{
		return m_recommendedToolFailed;
	}

	/**
	 * @return true, if the optional tool launch failed
	 */
	public boolean isOptionalToolFailed()
	{
		return m_optionalToolFailed;
	}

	/**
	 * Use this API for silent execution of the config tools.
	 * 
	 * @return true, if any of the recommended tool is skipped for execution
	 */
	public boolean isRecommendedSkipped()
	{
		return m_recommendedToolSkipped;
	}

	/**
	 * Use this API for silent execution of the config tools.
	 * 
	 * @return true, if any of the optional tool is skipped for execution
	 */
	public boolean isOptionalSkipped()
	{
		return m_optionalToolSkipped;
	}

	/**
	 * Use this API for silent execution of the config tools. This API is added to avoid missing of the tools in silent execution due to
	 * some problem.
	 * 
	 */
	public void setOptionalToolsSkipped()
	{
		m_optionalToolSkipped = true;
	}

	/**
	 * Use this API for silent execution of the config tools. This API is added to avoid missing of the tools in silent execution due to
	 * some problem.
	 * 
	 */
	public void setRecommendedToolsSkipped()
	{
		m_recommendedToolSkipped = true;
	}

	/**
	 * @return messages describing the failed/skipped/cancelled tools status.
	 */
	public String getFailedSkipppedToolInfo()
	{
		return m_sFailedSkippedToolsInfo;
	}

	private String formatNewlines(String s)
	{
		StringBuffer sBuff = new StringBuffer(s.length());

		try
		{
			int iStringLength = s.length();
			for (int i = 0; i < iStringLength; i++)
			{
				char c = s.charAt(i);
				if (c == RETURN)
				{
					if (i + 1 < iStringLength && s.charAt(i + 1) == NEWLINE)
					{

					}
					else
					{
						sBuff.append(NEWLINE);
					}
				}
				else
				{
					if (c != ZERO)
						sBuff.append(c);
				}
			}
		}
		catch (Exception e)
		{

		}
		return sBuff.toString();
	}

	class CFPrintStream extends OutputStream
	{
		private StringBuffer m_sbuf;
		private ByteArrayOutputStream m_oStream;
		private int m_charCount = 0;

		public CFPrintStream()
		{
			m_sbuf = new StringBuffer();
			m_oStream = new ByteArrayOutputStream();
			m_charCount = 0;
		}

		@Override
		public synchronized void write(int b) throws IOException
		{
			m_oStream.write(b);
			m_charCount++;
		}

		public synchronized void write(String str) throws IOException
		{
			m_oStream.write(str.getBytes());
			m_charCount += str.length();
		}

		public synchronized int getLength()
		{
			return m_charCount;
		}

		/*
		 * Returns set of chars between the given positions and remove those from ByteArrayOutputStream For optimization purposes
		 * StringBuffer is converted into char array, and array is returned.
		 */
		public synchronized char[] getChars(int srcBegin, int srcEnd)
		{
			m_sbuf = new StringBuffer(m_oStream.toString()); // Convert entire contents of stream to StringBuffer
			int stringBufLen = m_sbuf.length(); // Needed to prevent the call twice
			if (srcEnd > stringBufLen)
				srcEnd = stringBufLen;
			int numChars = srcEnd - srcBegin + 1;
			char[] retChars = null;

			// If there are chars to return, make output other than null
			if (numChars > 0)
			{
				retChars = new char[numChars]; // Initialize the return char array and OutputStream
				m_sbuf.getChars(srcBegin, srcEnd, retChars, 0); // Fill the char array with required contents
				m_oStream.reset(); // Reset the stream
				m_sbuf = null; // Free stringbuffer
				m_charCount = 0;
			}
			return retChars;
		}

		public String getContents()
		{
			m_sbuf = new StringBuffer(m_oStream.toString());
			StringBuffer sBuff = new StringBuffer(m_sbuf.length());
			try
			{
				for (int i = 0; i < m_sbuf.length(); i++)
				{
					char c = m_sbuf.charAt(i);
					if (c == '\r')
					{
						if (i + 1 < m_sbuf.length() && m_sbuf.charAt(i + 1) == '\n')
						{

						}
						else
						{
							sBuff.append('\n');
						}
					}
					else
					{
						sBuff.append(c);
					}
				}
			}
			catch (Exception e)
			{
				return m_sbuf.toString();
			}
			return sBuff.toString();
		} // end of getContents()
	}

	class CFStreamThread implements Runnable
	{
		private boolean bStartListening = false;
		private boolean bStartOutput = false;

		public void startListening()
		{
			bStartListening = true;
		}

		public void stopListening()
		{
			bStartListening = false;
		}

		public void startOutput()
		{
			bStartOutput = true;
		}

		public void stopOutput()
		{
			bStartOutput = false;
		}

		@Override
		public void run()
		{
			try
			{
				while (bStartListening)
				{
					while (bStartOutput)
					{
						synchronized (m_lock)
						{
							Thread.sleep(1000);
							String toWrite = "";
							int iStreamLength = outStream.getLength();
							char[] cStreamChars = outStream.getChars(0, iStreamLength);
							if (null != cStreamChars)
							{
								toWrite = String.valueOf(cStreamChars);
								toWrite = formatNewlines(toWrite);
								currentLength = iStreamLength;
								cStreamChars = null;
							}
							if (toWrite.length() > 0)
							{
								_logger.info(toWrite);
							}
						}
					}
					Thread.sleep(1000);
				} // while Loop.
			} // End of try-block
			catch (Exception e)
			{
				_logger.finest(StringUtil.getStackTrace(e));
			}
		} // end of run()
	} // end of CFStreamThread

	/*
	 * Prints time and memory debug information at the start of a configuration tool
	 */
	private void printDebugStartMessages(String sConfigToolName)
	{
		if (OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY)
		{
			m_startMillis = System.currentTimeMillis();
			OiiolTextLogger.printStartTimeMsg("Starting the execution of tool : " + sConfigToolName, m_startMillis);
			OiiolTextLogger.printMemory("Starting the execution of tool : " + sConfigToolName, m_startMillis);
		}
	}

	private void printDebugStopMessages(String sConfigToolName)
	{
		if (OiixDebug.PRINT_TIME || OiixDebug.PRINT_MEMORY)
		{
			long current = System.currentTimeMillis();
			OiiolTextLogger.printEndTimeMsg(current - m_startMillis);
			OiiolTextLogger.printMemory("Completed the execution of tool : " + sConfigToolName, current);
		}
	}

	/**
	 * Index of the tool in the selected tools; no tool is looked up, so this is always -1.
	 **/
	private int getToolIndex(String sToolName, String oraHomeName, String toplevelName, String compName, String actionName,
			String stepIdx, String microStepIdx)
	{
		return -1;
	}

	private void logToolResult(String sToolName, String oraHomeName, String toplevelName, String compName, String actionName,
			String stepIdx, String microStepIdx, String sFailMsg)
	{
		int toolIndex = -1;
		int iToolCount = m_graphicConfigPageHandler.getToolCount();
		if (iToolCount > 0)
		{
			toolIndex = getToolIndex(sToolName, oraHomeName, toplevelName, compName, actionName, stepIdx, microStepIdx);
		}
	}
}
