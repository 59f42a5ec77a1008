/*
 * Runs the installer runtime's startup or shutdown for a component manager, with the mode chosen
 * by the constructor. Startup follows a fixed order: it sets system properties, checks the JDK and
 * installer versions, prepares logging and a scratch directory, loads compatible library jars into
 * the shared OiscfCatalog, checks that the action library is present, and loads language data.
 * Most problems go to the manager's reportProblem with a numeric level, and only some of them stop
 * startup by throwing OiscuTextException. Shutdown sets the properties again, then deletes the
 * scratch directory recorded in _scratchPath, if any.
 */
package oracle.sysman.ois.oisc.oiscm;

import com.oracle.cie.common.util.Delete;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.version.VersionHelper;
import com.oracle.cie.osp.NextGenSilentOps;
import com.oracle.cie.osp.OspPaths;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsOSPCurrentVersion;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxLanguagesReader;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscmStartup {
	/**
	 * Used only by the public setupRedirection overload.
	 */
	private final static Logger _logger = Logger
			.getLogger(OiscmStartup.class.getName());

	/******************************************************************************
	 * * Component Manager. *
	 ******************************************************************************/
	private OiscmComponentManager m_oComponentManager;
	/******************************************************************************
	 * * Temporary scratch location, removed again on shutdown. *
	 ******************************************************************************/

	private File _scratchPath = null;

	/**
	 * Mode values for the constructor.
	 */
	final static int START_UP = 0;
	final static int SHUT_DOWN = 1;
	final static String LOAD_NEW_LIBS = "Load_New_Libs";

	/**
	 * All the work happens inside the constructor, so its exceptions reach whoever creates the
	 * instance.
	 */
	public OiscmStartup(OiscmComponentManager cm, int iMode)
			throws IOException, OiscuTextException {
		m_oComponentManager = cm;
		// Any iMode other than START_UP, for example 1 or 7, takes the shutdown path.
		if (iMode == START_UP)
			startup();
		else {
			loadProperties();
			shutdown();
		}
	}

	/**
	 * Runs the startup sequence.
	 *
	 * @throws OiscuTextException
	 */
	private void startup() throws OiscuTextException {

		// The order matters: the catalog must be loaded before isFileActionLibPresent queries it,
		// and initializeLocations records _scratchPath, which cleanup uses later. If checkVersion
		// or checkInstallerVersion throws, none of the later steps run.
		loadProperties();

		checkVersion();

		setupRedirection();

		setupCIELogging();

		checkInstallerVersion();

		initializeLocations();

		loadLibraryCatalogs();

		isFileActionLibPresent();

		loadWPTGinfo();
	}

	private void setupCIELogging() {
		NextGenSilentOps.setupLogging(null, null, false, false);
	}

	/**
	 * An older running JDK only gives a level-2 report. Only a missing or invalid
	 * supported-version entry, or a missing tools.jar with no javac class on the classpath,
	 * throws.
	 */
	private void checkVersion() throws OiscuTextException {
		String javaVersion = System.getProperty("java.version");

		String supportedVersion = OiscsOSPCurrentVersion.getJDKVersion();

		if ((!(supportedVersion == null))
				&& (VersionHelper.isValidVersion(supportedVersion))) {
			String javaVersionPrefix = VersionHelper
					.getVersionPrefix(javaVersion);
			// The prefix that VersionHelper derives from java.version is compared, not the full
			// string.
			if (VersionHelper.compare(javaVersionPrefix, supportedVersion) < 0) {
				String sError = OisrbResourceLoader.getString(
						"S_INVALID_JDK", new String[] { supportedVersion,
								javaVersion });

				m_oComponentManager.reportProblem(2, sError);

				OiscuDebug.print(sError);
			}

			// tools.jar is looked for in the lib folder beside java.home's parent: java.home
			// /opt/jdk/jre gives /opt/jdk/lib/tools.jar.
			File toolsFile = new File(System.getProperty("java.home"));
			String toolsPath = toolsFile.getParent()
					+ System.getProperty("file.separator") + "lib"
					+ System.getProperty("file.separator") + "tools.jar";

			// When the jar is absent, a loadable javac main class is accepted instead.
			if (!(new File(toolsPath).exists()))
				try {
					Class.forName("com.sun.tools.javac.Main");
				} catch (ClassNotFoundException ce) {
					String sError = OisrbResourceLoader.getString(
							"S_TOOLSJAR_NOT_FOUND", new String[] { toolsPath });

					OiscuDebug.print(sError);
					throw new OiscuTextException(sError);
				}
		} else {
			// Reached when the supported version is null or fails isValidVersion. The exception
			// carries the resource key, not the resolved text.
			OiiolTextLogger.writeToLogAndConsole(OisrbResourceLoader
					.getString("S_NO_JDK_ENTRY"));
			throw new OiscuTextException("S_NO_JDK_ENTRY");
		}
	}

	/**
	 * Ignores its arguments and only logs at severe level.
	 */
	public void setupRedirection(String logDir, String logFile, String errFile) {
		_logger.severe("setupRedirection is not supported");
	}

	private void setupRedirection() {

		// Boolean.getBoolean is true only when the system property equals "true"
		// (case-insensitive). Here it only prints a notice.
		if (Boolean.getBoolean("OSP_Log_To_Console")) {
			// This option is now the default, so there is no need to set it.
			OiiolTextLogger
					.writeToLogAndConsole("OSP_Log_To_Console is now the default.\nAdditional detailed information is here: "
							+ OiiolTextLogger.getLogName(false));
		}
		// OSP_LOG_DIR is not applied anywhere, only warned about.
		if (!(StringUtil.isNullOrEmpty(System.getProperty("OSP_LOG_DIR")))) {
			OiiolTextLogger
					.writeToLogAndConsole("Use the -logPath <directory> command-line option instead of OSP_LOG_DIR to specify the log directory");
		}

		// Mark the installer as running in silent mode.
		System.setProperty("oracle.installer.silent", "true");

		// Called after the silent property is set, then the package version is printed through it.
		OiscuDebug.initialize();

		OiscuDebug.print("Oracle Software Package version: "
				+ OiscsInstallUnit.getCurrentOSPVersion());
	}

	/**
	 * Looks up the action library by the name in resource S_ACATALOG_LIBNAME. A missing library
	 * gives a level-1 report and startup continues.
	 */
	private void isFileActionLibPresent() {
		OiscfCatalog catalog = OiscfCatalog.getCatalog();

		OiiiLibraryID lid = catalog.getLibraryID(OisrbResourceLoader
				.getString("S_ACATALOG_LIBNAME"));

		if (lid == null) {
			m_oComponentManager.reportProblem(1,
					OisrbResourceLoader.getString("S_ACTION_LIB_MISSING_INIT"));
		}
	}

	private void shutdown() throws IOException {
		OiscuDebug.print("Exiting OSP");
		cleanup();
	}

	/**
	 * Does nothing when no scratch path was recorded or it no longer exists.
	 */
	private void cleanup() {
		if ((_scratchPath != null) && (_scratchPath.exists()))
			Delete.delete(_scratchPath, true);
	}

	/**
	 * library_loc is set only when the OUI lib path exists. OSPVersion is set on every call, and
	 * the stage-verifier XML checks are enabled on every call.
	 */
	private void loadProperties() throws OiscuTextException {
		File ouiLibPath = OspPaths.getOuiLibPath();
		if ((ouiLibPath != null) && (ouiLibPath.exists())) {
			System.setProperty("oracle.installer.library_loc",
					ouiLibPath.getAbsolutePath());

			OiscuDebug.log("Setting oracle.installer.library_loc to "
					+ ouiLibPath.getAbsolutePath());
		}

		OiizStageVerifier.setSHPropXMLCheck(true);

		OiizStageVerifier.setBugListXMLCheck(true);

		System.setProperty("OSPVersion",
				OiscsInstallUnit.getCurrentOSPVersion());
	}

	/**
	 * Compares the installer version with the minimum compatible installer
	 * version. If the installer is older, fails unless
	 * oracle.installer.compatibility is set, in which case only a warning is
	 * reported.
	 *
	 * @throws OiscuTextException
	 */
	private void checkInstallerVersion() throws OiscuTextException {
		// The whole check is skipped when the installer version is null. When it is not null,
		// minInstVersion is dereferenced and must not be null.
		OiiiVersion oInstallerVersion = OiicInstaller.getInstallerVersion();
		OiiiVersion minInstVersion = OiicInstVersion
				.getCompatibleInstallerVersion();
		String sMinInstVer = System.getProperty("oracle.installer.compatibility");

		// Equal versions and an installer newer than the minimum pass silently.
		if ((oInstallerVersion != null)
				&& (!(minInstVersion.equals(oInstallerVersion)))) {
			Object[] params = { oInstallerVersion.toString(),
					minInstVersion.toString() };
			if (minInstVersion.laterThan(oInstallerVersion)) {

				// Without the compatibility property, an older installer gives a level-1 report
				// and throws. Any value for the property, even an empty one, turns this into a
				// level-2 warning.
				if (sMinInstVer == null) {
					String msg = OisrbResourceLoader.getString("S_OLDER_INSTALLER_DETECTED", params);
					m_oComponentManager.reportProblem(1, msg);
					throw new OiscuTextException(
							"S_OLDER_INSTALLER_DETECTED", params);
				}

				// compatibility override is set: only warn
				String msg = OisrbResourceLoader.getString("S_INCOMPATIBLE_INSTALLER_DETECTED", params);
				m_oComponentManager.reportProblem(2, msg);

			}
		}
	}

	private void initializeLocations() {
		// The path is recorded even when it is null, so cleanup can rely on its own null check.
		_scratchPath = OspPaths.getOspTempPath();

		if ((_scratchPath == null) || (!(_scratchPath.exists()))) {
			OiscuDebug.print("Temp location not exists... creating: "
					+ _scratchPath);

			// A failed mkdirs and an unwritable directory are only printed. Startup goes on in
			// both cases.
			if (!(OiixFileOps.mkdirs(_scratchPath)))
				OiscuDebug.print("Cannot create the temporary directory "
						+ _scratchPath);
		} else if (!(_scratchPath.canWrite())) {
			Object[] args = { _scratchPath.getPath() };

			String sStr = OisrbResourceLoader.getString(
					"S_TEMP_LOC_NOT_WRITABLE", args);

			OiscuDebug.print(sStr);
		}

		OiscuDebug.print("Setting the temporary directory" + " to \""
				+ _scratchPath + "\".");
	}

	/**
	 * Load library catalogs
	 */
	private void loadLibraryCatalogs() {
		// A null libs path ends startup with a NullPointerException.
		File libsPath = OspPaths.getLibsPath();

		if (libsPath == null)
			throw new NullPointerException(
					"The OUI libraries path was null.");

		String newLibLocation = libsPath.getAbsolutePath();
		String sysPropNewLibLoc = System.getProperty("New_Libs_Location_Additions");

		// Extra locations are appended with a comma: libs path /osp/libs plus "a, b" gives
		// "/osp/libs,a, b". Each token is trimmed later.
		if (!(StringUtil.isNullOrEmpty(sysPropNewLibLoc, true))) {
			newLibLocation = newLibLocation + "," + sysPropNewLibLoc;
		}

		try {
			OiscuUniqueVector highComptLib = getHighestCompatibleLibraryJars(newLibLocation);
			for (int i = 0; i < highComptLib.size(); i++) {
				OiisLibraryLoader oLibLoader = (OiisLibraryLoader) highComptLib
						.elementAt(i);
				String sFullJarPath = oLibLoader.getJarLoc();
				// Each selected jar is registered in the shared catalog, in the order the unique
				// vector holds it.
				OiscfCatalog.getCatalog().addItem(sFullJarPath);

				// With this option set, the jar file is deleted after registration, and the result
				// of delete is ignored.
				if (OiixInstallUtil.isOptionSet("OSP_Delete_New_Libs")) {
					File fNewLibJar = new File(sFullJarPath);
					fNewLibJar.delete();
				}

			}
		} catch (OiscuTextException exp) {
			m_oComponentManager.reportProblem(1, exp.getMessage());
		}

	}

	/**
	 * Loads up WPTG data
	 */
	private void loadWPTGinfo() {
		// Each of the three paths is passed to loadLanguageEntries, with "" as the fallback value.
		// An OiscuFatalException is swallowed, so missing language data does not stop startup.
		OiscxLanguagesReader reader = OiscxLanguagesReader
				.getLanguagesReader();

		try {
			String adminLangLoc = OspPaths.getAdminLangsPath()
					.getAbsolutePath();
			if (adminLangLoc == null) {
				OiscxTextManager.logErr("S_NO_ADMINLANGS_ENTRY",
						null, 1, true);
				adminLangLoc = "";
			}

			String runtimeLangLoc = OspPaths.getRuntimeLangsPath()
					.getAbsolutePath();
			if (runtimeLangLoc == null) {
				OiscxTextManager.logErr("S_NO_RUNTIMELANGS_ENTRY",
						null, 1, true);
				runtimeLangLoc = "";
			}

			String nlsrtlMapLoc = OspPaths.getNlsrtlMapPath()
					.getAbsolutePath();
			if (nlsrtlMapLoc == null) {
				OiscxTextManager.logErr("S_NO_NLSRTL_MAPPINGS",
						null, 0, true);
				nlsrtlMapLoc = "";
			}

			reader.loadLanguageEntries(adminLangLoc, runtimeLangLoc,
					nlsrtlMapLoc);

		} catch (OiscuFatalException e) {
			// ignored
		}
	}

	/**
	 * Builds a map from library type to jar paths, then reduces each type to its highest
	 * compatible versions. Errors in one location or one jar are reported at level 1, and the loop
	 * moves on to the rest.
	 */
	private OiscuUniqueVector getHighestCompatibleLibraryJars(
			String sLibLoc) {
		Hashtable<String, Vector<String>> oLibsFromLoc = new Hashtable<String, Vector<String>>();

		Vector<String> vActions = new Vector<String>();
		Vector<String> vQueries = new Vector<String>();
		Vector<String> vDialogs = new Vector<String>();

		// Comma-separated list of locations to read libary jars.
		StringTokenizer sLibLocation = new StringTokenizer(sLibLoc, ",");

		// Locations are taken from the comma-separated string in order, so jars found earlier are
		// offered first to the version reduction.
		while (sLibLocation.hasMoreElements()) {

			String sLocation = sLibLocation.nextToken();
			try {
				File fNewLibLoc = computePath(OiixPathOps
						.getStandardForm(sLocation.trim()));

				// computePath returns null only for a null path.
				if (fNewLibLoc == null)
					continue;

				String[] sNewLibJars = fNewLibLoc.list();

				// File.list returns null when the location is not a directory or cannot be read,
				// and such a location is skipped.
				if (sNewLibJars == null)
					continue;

				for (String jar : sNewLibJars) {
					// skip the ADE directory
					if (jar.equalsIgnoreCase(OiscuHelper.ADE_PATH))
						continue;

					String sFullJarPath = fNewLibLoc.getAbsolutePath()
							+ File.separator + jar;

					try {
						OiisLibraryLoader oLibLoader = OiscfCatalog
								.getLibLoader(sFullJarPath);

						int iLibType = oLibLoader.getLibraryMap().getLibType();

						OiiiLibraryID oLid = oLibLoader.getLibraryID();

						if (OiscfCatalog.isCompatible(oLid)) {
							// Type 0 maps to actions, 2 to dialogs and 1 to queries. Any other
							// type is dropped without a message.
							if (iLibType == 0)
								vActions.add(sFullJarPath);
							if (iLibType == 2)
								vDialogs.add(sFullJarPath);
							if (iLibType == 1)
								vQueries.add(sFullJarPath);

						} else {
							OiscuDebug.print("Ignoring Library "
									+ oLid.getName() + " version "
									+ oLid.getVersion().getVerString()
									+ " as the version is incompatible .");
						}

					} catch (OiscuTextException e) {
						m_oComponentManager.reportProblem(1, e.getMessage());
					} catch (IOException e) {
						m_oComponentManager.reportProblem(1, e.getMessage());
					}
				}

			} catch (OiscuTextException e) {
				m_oComponentManager.reportProblem(1, e.getMessage());
			}
		}

		// Empty groups are left out of the map, so later steps see only the types that have jars.
		if ((vActions != null) && (vActions.size() > 0)) {
			oLibsFromLoc.put("actions", vActions);
		}

		if ((vDialogs != null) && (vDialogs.size() > 0)) {
			oLibsFromLoc.put("dialogs", vDialogs);
		}

		if ((vQueries != null) && (vQueries.size() > 0)) {
			oLibsFromLoc.put("queries", vQueries);
		}

		return getHighestCompatLibLoaders(oLibsFromLoc);

	}

	/**
	 * The result depends on order: each path is merged into the target through libraryToAdd, so
	 * the target holds at most one loader per name and compatibility match.
	 */
	private Vector<OiisLibraryLoader> getHighestCompatibleLibraries(
			List<String> lLib) throws IOException, OiscuTextException {

		/** the target list */
		Vector<OiisLibraryLoader> vTarget = new Vector<OiisLibraryLoader>();

		/**
		 * call libraryToAdd() for each of the source entries, passing the target
		 */
		for (String sFullPath : lLib) {
			libraryToAdd(sFullPath, vTarget);
		}

		return vTarget;

	}

	/**
	 * Convenience method for getHighestCompatibleLibraries()
	 *
	 * @param sFullPath
	 *            the full path of the source library jar
	 * @param lTarget
	 *            the target list of library loaders
	 */
	private void libraryToAdd(String sFullPath, List<OiisLibraryLoader> lTarget)
			throws IOException, OiscuTextException {

		/** get the library ID */
		OiisLibraryLoader oLibLoader = OiscfCatalog.getLibLoader(sFullPath);

		// Compared with each loader already kept, and only the first one that matches by name and
		// compatibility.
		OiiiLibraryID oLid = oLibLoader.getLibraryID();

		/** walk through the target */
		for (int i = 0; i < lTarget.size(); i++) {

			/** get the next target */
			OiisLibraryLoader oLoader = lTarget.get(i);

			/**
			 * if this is a match for the source check the version.
			 */
			if (oLoader.getLibraryID().getName().equals(oLid.getName())
					&& oLoader.getLibraryID().isCompatible(oLid)) {

				/** if equal do nothing */
				if (oLoader.getLibraryID().equals(oLid))
					return;

				/** if the loader has the highest version do nothing */
				if (oLoader.getLibraryID().getVersion()
						.laterThan(oLid.getVersion())) {
					OiscuDebug.print("Ignoring Library "
							+ oLid.getName()
							+ " version "
							+ oLid.getVersion().getVerString()
							+ " as higher version is present in the catalog.");
					return;
				}
				OiscuDebug.print("Ignoring Library "
						+ oLoader.getLibraryID().getName()
						+ " version "
						+ oLoader.getLibraryID().getVersion().getVerString()
						+ " as higher version is present in the catalog.");

				/** replace old target with this one and return */
				lTarget.set(i, oLibLoader);
				return;
			}

		}
		// No match with the same name and a compatible version was found.
		lTarget.add(oLibLoader);
	}

	/**
	 * @param hLibsFromPath  contains for each lib type the jar full path to
	 * 							the jars in the library
	 */
	private OiscuUniqueVector getHighestCompatLibLoaders(
			Hashtable<String, Vector<String>> hLibsFromPath) {

		// Results for every type are merged into one unique vector, built with the loader class
		// name.
		OiscuUniqueVector uvLibLoader = new OiscuUniqueVector(
				"oracle.sysman.oii.oiis.OiisLibraryLoader");
		Set<String> keySet = hLibsFromPath.keySet();

		// Hashtable gives no insertion order, so the groups may be merged in any order.
		for (String key : keySet) {

			Vector<OiisLibraryLoader> vLib = null;

			/* Only the known library types */
			if ("actions".equals(key)
					|| "dialogs".equals(key)
					|| "queries".equals(key)) {
				// If this throws, vLib stays null and that type adds nothing, while the other
				// types are still merged.
				try {
					vLib = getHighestCompatibleLibraries(hLibsFromPath
							.get(key));
				} catch (OiscuTextException e) {
					m_oComponentManager.reportProblem(1, e.getMessage());
				} catch (IOException e) {
					m_oComponentManager.reportProblem(1, e.getMessage());
				}
			}
			if ((vLib != null) && (vLib.size() > 0))
				try {
					uvLibLoader.addElements(OiscuHelper.toUniqueVector(vLib));
				} catch (OiscuCannotAddException e) {
					m_oComponentManager.reportProblem(1, e.getMessage());
				} catch (RuntimeException e) {
					m_oComponentManager.reportProblem(1, e.getMessage());
				}
		}

		return uvLibLoader;
	}

	/**
	 * @param path
	 * @return an absolute form of the path
	 * 		if the given path is relative, then they are relative to OSP
	 * @throws OiscuTextException
	 */
	private static File computePath(String path) throws OiscuTextException {

		// A null path gives null, which callers treat as "skip".
		if (path == null)
			return null;

		File retVal = new File(path);

		// paths in standard form could by relative to OSP path if it is one of
		// a librarie subdirectories name
		if (path.equals("..") || OiscuHelper.isRelativePath(OiixPathOps.getStandardForm(path)))
			retVal = new File(OspPaths.getOspPath(), path);

		return retVal;
	}
}
