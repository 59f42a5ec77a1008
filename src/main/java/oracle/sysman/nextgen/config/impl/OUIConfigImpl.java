package oracle.sysman.nextgen.config.impl;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import oracle.sysman.nextgen.NextGenOUIException;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.config.OUIConfig;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * OUIConfigImpl
 * 
 * Implementation for OUIConfig to help in configuring an install.
 * 
 */
public class OUIConfigImpl implements OUIConfig
{
    /********************************************************************
     * Private Class Constants and Variables
     *******************************************************************/

    private String _oracleHome = null;

    private String _oracleHomeName = null;

    private String _distributionName = null;

    private String _distributionVersion = null;

    private String _gdrEntitiesNames = null;

    private String _fromLocation = null;

    /**
     * Defaults to Distribution, which setInstallType("Complete") also maps to. The default is not
     * recorded as an INSTALL_TYPE user argument until a setter runs.
     */
    private InstallType _installType = InstallType.Distribution;

    /**
     * The deinstall and reinstall flags are independent, and nothing here stops both from being
     * true.
     */
    private boolean _deInstall = false;

    private boolean _reInstall = false;

    /**
     * Keys are fixed names such as ORACLE_HOME. Setting the same key again replaces the earlier
     * value instead of adding a second entry.
     */
    private Map<String, String> _userArgs = new HashMap<String, String>();

    private Set<Reference> _componentArchivesToInstall;

    /**
     * Stays null until it is set, or until setInstallType(FeatureSet) creates an empty set.
     */
    private Set<Reference> _featureSetsToInstall;

    private InstallerInfo _installerInfo;

    private DirectoryMap _directoryMap;

    private String _prereqConfigLocation;

    private String _prereqLogLocation;
    
    private String _prereqEntryPoint;
    
    private String _oracleBase;
    
    private boolean _useOracleBase = false;
    
    // OUIStartup variables
    
    private String _ouiLoc = null;
    
    private String _ouiStartupLoc = null;
    
    private String _customInventoryLocation = null;
    
    private String _scratchPath = null;
    
    private String _logPath = null;
    
    private String _debug = null;
    
    private String _logLevel = null;
    
    private String _help = null;
    
    private String _featureArchiveLocation = null;
	
	private String _patchLocation = null;
	    
    private String _distributionInstallType = null;

    private boolean _forceAllPlatforms = false;

    /**
     * Method for getting the current Oracle Home
     * @return _oracleHome The current Oracle Home to install into.
     */
    public String getOracleHome()
    {
        return _oracleHome;
    }

    /**
     * Method for setting the current Oracle Home to install into.
     * @param oracleHome The current Oracle Home to install into.
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid oracle home is set.
     */
    public void setOracleHome(String oracleHome) throws NextGenOUIException
    {
        // Validation runs before the field or the map changes, so a rejected value leaves the
        // previous one in place.
        if (StringUtil.isNullOrEmpty(oracleHome))
        {
            throw new NextGenOUIException(
                    "The oracle home parameter can not be null or empty.");
        }
        this._oracleHome = oracleHome;
        // The value is kept both in the field and as a user argument, so getUserArgs() carries it
        // too.
        addUserArg("ORACLE_HOME", oracleHome);
    }

    /**
     * Method for getting the Oracle Home Name
     * @return _oracleHomeName The Oracle Home Name
     */
    public String getOracleHomeName()
    {
        return _oracleHomeName;
    }

    /**
     * Method for setting the Oracle Home Name
     * @param oracleHomeName The Oracle Home Name
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid oracle home name is passed in
     */
    public void setOracleHomeName(String oracleHomeName) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(oracleHomeName))
        {
            throw new NextGenOUIException(
                    "The oracle home name parameter can not be null or empty.");
        }
        this._oracleHomeName = oracleHomeName;
        addUserArg("ORACLE_HOME_NAME", oracleHomeName);
    }

    /**
     * Method for getting the distribution name.
     * @return _distributionName The distribution name to use for this install.
     */
    public String getDistributionName()
    {
        return _distributionName;
    }

    /**
     * Method for setting the distribution name to use for this install.
     * @param distributionName The distribution name to use for this install.
     * @throws NextGenOUIException NextGenOUIException thrown if an invalid parameter is set
     */
    public void setDistributionName(String distributionName)
            throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(distributionName))
        {
            throw new NextGenOUIException(
                    "The distribution name parameter can not be null or empty.");
        }
        this._distributionName = distributionName;
        addUserArg("DISTRIBUTION_NAME", distributionName);
    }

    /**
     * Method for getting the distribution version of the distribution being installed.
     * @return _distributionVersion The distribution version to use for this install.
     */
    public String getDistributionVersion()
    {
        return _distributionVersion;
    }

    /**
     * Method for setting the distribution version of the distribution being installed.
     * @param distributionVersion The distribution version to use for this install.
     * @throws NextGenOUIException NextGenOUIException thrown if an invalid parameter is set
     */
    public void setDistributionVersion(String distributionVersion)
            throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(distributionVersion))
        {
            throw new NextGenOUIException(
                    "The distribution version parameter can not be null or empty.");
        }
        this._distributionVersion = distributionVersion;
        addUserArg("DISTRIBUTION_VERSION", distributionVersion);
    }

    /**
     * @return _gdrEntitiesNames The gdr entities names of the distribution to be installed.
     */
    public String getGdrEntitiesNames()
    {
        return _gdrEntitiesNames;
    }

    /**
     * @param gdrEntitiesNames The gdr entities names of the distribution
     *        to be installed.
     */
    public void setGdrEntitiesNames(String gdrEntitiesNames)
            throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(gdrEntitiesNames))
        {
            throw new NextGenOUIException(
                    "The distribution name parameter can not be null or empty.");
        }
        this._gdrEntitiesNames = gdrEntitiesNames;
        addUserArg("GDR_ENTITIES_NAMES", gdrEntitiesNames);
    }

    /**
     * Method for getting the from location
     * @return _fromLocation The from location to install of the product to be installed.
     */
    public String getFromLocation()
    {
        return _fromLocation;
    }

    /**
     * Method for setting the from location of the product to be installed.
     * @param fromLocation The from location of the product to be installed.
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid from location is set
     */
    public void setFromLocation(String fromLocation)
            throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(fromLocation))
        {
            throw new NextGenOUIException(
                    "The fromLocation parameter can not be null or empty.");
        }

        // Checked against the file system at call time. The path must exist and be a directory,
        // not a file. A relative path is resolved against the working directory.
        if ( !doesDirectoryExists(fromLocation))
        {
            throw new NextGenOUIException(
                    "The fromLocation directory does not exist or is not a directory.");
        }
        this._fromLocation = fromLocation;
        addUserArg("FROM_LOCATION", fromLocation);
    }

    /**
     * Method for getting the install type.
     * @return _installType The {@link InstallType} of this install.
     */
    public InstallType getInstallType()
    {
        return _installType;
    }

    /**
     * Method for setting the install type of this install within a silient install.
     * @param installType The {@link InstallType} of this install as a string.
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid install type is set
     */
    public void setInstallType(String installType) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(installType))
        {
            throw new NextGenOUIException(
                    "The install type parameter can not be null or empty.");
        }

        InstallType enumType;
        // valueOf is case-sensitive and needs the exact constant name, so "featureset" is rejected
        // while "FeatureSet" is accepted.
        try
        {
            // "Complete" is accepted as another name for Distribution
            enumType = "Complete".equals(installType) ? InstallType.Distribution : InstallType.valueOf(installType);
        }
        catch (IllegalArgumentException iaException)
        {
            throw new NextGenOUIException("The Install type: " + installType
                    + "  is not a valid one, it should be one of: Complete, Distribution, FeatureSet, " 
                    + "ComponentArchive or Clone");
        }
        // Going through the enum setter gives both paths the feature-set initialisation and the
        // INSTALL_TYPE argument. For "Complete" the stored argument is "Distribution".
        setInstallType(enumType);
    }

    /**
     * Method for setting the install type of this install within a silient install.
     * @param installType The {@link InstallType} of this install.
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid install type is set
     */
    public void setInstallType(InstallType installType)
            throws NextGenOUIException
    {
        if (null == installType)
        {
            throw new NextGenOUIException(
                    "The install type can not be null.");
        }
        this._installType = installType;
        // After switching to FeatureSet, getFeatureSetsToInstall() is never null. An existing set
        // is kept, and switching to another type never clears it.
        if (installType == InstallType.FeatureSet &&
        		_featureSetsToInstall == null)
        {
        	_featureSetsToInstall = new HashSet<Reference>();
        }
        // Stores the enum name, not the string the caller passed.
        addUserArg("INSTALL_TYPE", installType.name());
    }

    /**
     * Method for getting the user arguments.
     * @return The user arguments as name=value strings.
     */
    public String[] getUserArgs()
    {
        // Create a args array and return it.
        String[] uArgs = new String[_userArgs.size()];
        // Entries follow HashMap iteration order, which is unspecified and need not match the
        // order the setters ran. ORACLE_HOME set to "/u01/oh" gives "ORACLE_HOME=/u01/oh", and a
        // null value prints as "NAME=null".
        int x = 0;
        for(String name : _userArgs.keySet()){
            uArgs[x] = name + "=" + _userArgs.get(name);
            x++;
        }
        return uArgs;
    }

    /**
     * Method for getting the _userArgs variable as a map.
     * @return _userArgs The _userArgs variable as a Map.
     */
    public Map<String, String> getUserArgsMap()
    {
        // This is the live map itself, so a caller's changes show up in later getUserArgs()
        // results.
        return _userArgs;
    }

    
    
    /**
     * Method for checking whether this is an deinstall.
     * @return _deInstall True if it's a deinstall otherwise false.
     */
    public boolean getDeInstall()
    {
        return _deInstall;
    }

    /**
     * Method for setting whether this is a deinstall.
     * @param deInstall Sets whether or not this is a deinstall.
     */
    public void setDeInstall(boolean deInstall)
    {
        this._deInstall = deInstall;
    }

    /**
     * Method for checking whether this is a reinstall.
     * @return _reInstall True if it's a reinstall otherwise false.
     */
    public boolean getReInstall()
    {
        return _reInstall;
    }

    /**
     * Method for setting whether this is a reinstall.
     * @param reInstall Sets whether or not this is a reinstall.
     */
    public void setReInstall(boolean reInstall)
    {
        this._reInstall = reInstall;
    }

    /**
     * Method for getting the set of component archives we are to install for this install.
     * This is only used for a component archive style of install.
     * @return Set<Reference> The set of component archives to install.
     */
    public Set<Reference> getComponentArchivesToInstall()
    {
        return _componentArchivesToInstall;
    }

    /**
     * Method for setting the set of component archives we are to install for this install.
     * This is only used for a component archive style of install.
     * @param componentArchivesToInstall The set of component archives to install.
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid set is set
     */
    public void setComponentArchivesToInstall(
            Set<Reference> componentArchivesToInstall)
            throws NextGenOUIException
    {
        // Empty sets are rejected as well as null. The caller's set is stored as given, so later
        // changes to it are seen here.
        if ((null == componentArchivesToInstall) ||
                componentArchivesToInstall.isEmpty())
        {
            throw new NextGenOUIException(
                    "The component archives to install parameter can not be null or empty.");
        }
        this._componentArchivesToInstall = componentArchivesToInstall;
    }

    /**
     * Method for getting the directory map.
     * @return _directoryMap The directory map to use.
     */
    public DirectoryMap getDirectoryMap()
    {
        return _directoryMap;
    }

    /**
     * Method for setting the directory map.
     * @param directoryMap The directory map to use.
     * @throws NextGenOUIException NextGenOUIException thrown if a invalid map is set
     */
    public void setDirectoryMap(DirectoryMap directoryMap)
            throws NextGenOUIException
    {
        if (null == directoryMap)
        {
            throw new NextGenOUIException(
                    "The directory map can not be null.");
        }
        this._directoryMap = directoryMap;
        
    }

    /**
     * Returns the feature set references we are going to install
     * for this install, only used for the FeatureSet install type.
     */
    public Set<Reference> getFeatureSetsToInstall()
    {
        return _featureSetsToInstall;
    }

    /**
     * Sets the reference set to install.
     */
    public void setFeatureSetsToInstall(Set<Reference> featureSetsToInstall)
            throws NextGenOUIException
    {
        // Null and empty are rejected alike. A set stored here replaces the empty one that
        // setInstallType(FeatureSet) may have created.
        if (null == featureSetsToInstall || featureSetsToInstall.isEmpty())
        {
            throw new NextGenOUIException(
                    "The feature sets to install parameter can not be null.");
        }
        _featureSetsToInstall = featureSetsToInstall;
    }
  
	@Override
	public void setInstallerInfo(InstallerInfo installerInfo) {
		// There is no null check here, so null clears the value.
		_installerInfo = installerInfo;
	}    

	@Override
	public InstallerInfo getInstallerInfo() {
		return _installerInfo;
	}        
    
    /**
     * This is public, so callers can add keys beyond the fixed ones. A repeated name overwrites
     * the old value, and a null value is kept.
     */
    public void addUserArg(String name, String value){
    	_userArgs.put(name, value);
    }

    /**
     * @return the prereqConfigLocation
     */
    public String getPrereqConfigLocation()
    {
        return _prereqConfigLocation;
    }

    /**
     * @param prereqConfigLocation the prereqConfigLocation to set
     */
    public void setPrereqConfigLocation(String prereqConfigLocation)
    {
        // There is no validation, so a null location is stored and recorded as a user argument.
        // setPrereqEntryPoint behaves the same way.
        this._prereqConfigLocation = prereqConfigLocation;
        addUserArg("PREREQ_CONFIG_LOCATION", _prereqConfigLocation);
    }

    /**
     * @return the prereqLogLocation
     */
    public String getPrereqLogLocation()
    {
        return _prereqLogLocation;
    }

    /**
     * @param prereqLogLocation the prereqLogLocation to set
     */
    public void setPrereqLogLocation(String prereqLogLocation) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(prereqLogLocation))
        {
            throw new NextGenOUIException(
                    "The prereq log location parameter can not be null.");
        }
        this._prereqLogLocation = prereqLogLocation;
        addUserArg("PREREQ_LOG_LOCATION", _prereqLogLocation);
    }

    /**
     * @return the prereqEntryPoint
     */
    public String getPrereqEntryPoint()
    {
        return _prereqEntryPoint;
    }

    /**
     * @param prereqEntryPoint the prereqEntryPoint to set
     */
    public void setPrereqEntryPoint(String prereqEntryPoint)
    {
        this._prereqEntryPoint = prereqEntryPoint;
        addUserArg("PREREQ_ENTRY_POINT", _prereqEntryPoint);
    }
    

    /**
     * @return the useOracleBase
     */
    public boolean getUseOracleBase()
    {
        return _useOracleBase;
    }

    /**
     * @param useOracleBase the useOracleBase to set
     */
    public void setUseOracleBase(boolean useOracleBase)
    {
        this._useOracleBase = useOracleBase;
        // This is a JVM-wide system property, visible to all code in the process, and
        // resetParams() does not clear it.
        System.setProperty("oracle.installer.useORACLE_BASE", Boolean.toString(useOracleBase));
    }
    
    /**
     * @return the oracleBase
     */
    public String getOracleBase()
    {
        return _oracleBase;
    }
    
    /**
     * @param oracleBase the oracleBase to set
     */
    public void setOracleBase(String oracleBase) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(oracleBase))
        {
            throw new NextGenOUIException(
                    "The oracle base parameter can not be null or empty.");
        }
        this._oracleBase = oracleBase;
        // Setting a base always turns the property on. A later setUseOracleBase(false) turns it
        // off again while the base path stays recorded.
        System.setProperty("oracle.installer.useORACLE_BASE", "true");
        addUserArg("ORACLE_BASE", oracleBase);
    }
    
    /**
     * @return the ouiLoc
     */
    public String getOUILoc()
    {
        return _ouiLoc;
    }
    
    /**
     * @param ouiLoc the ouiLoc to set
     */
    public void setOUILoc(String ouiLoc) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(ouiLoc))
        {
            throw new NextGenOUIException(
                    "The oui location parameter can not be null or empty.");
        }
        
        if ( !doesDirectoryExists(ouiLoc))
        {
            throw new NextGenOUIException(
                    "The oui location does not exist or is not a directory.");
        }
        this._ouiLoc = ouiLoc;
        // Kept as a system property rather than a user argument, so it does not appear in
        // getUserArgs(). The same holds for the other OUIStartup settings below.
        System.setProperty("oracle.installer.oui_loc", ouiLoc);
    }
    
    /**
     * @return the ouiStartupLoc
     */
    public String getOUIStartupLoc()
    {
        return _ouiStartupLoc;
    }
    
    /**
     * @param ouiStartupLoc the ouiStartupLoc to set
     */
    public void setOUIStratupLoc(String ouiStartupLoc) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(ouiStartupLoc))
        {
            throw new NextGenOUIException(
                    "The oui start up location parameter can not be null or empty.");
        }
        
        if ( !doesDirectoryExists(ouiStartupLoc))
        {
            throw new NextGenOUIException(
                    "The oui start up location does not exist or is not a directory.");
        }
        this._ouiStartupLoc = ouiStartupLoc;
        System.setProperty("oracle.installer.startup_location", ouiStartupLoc);
    }
    
    /**
     * @return the customInventoryLocation
     */
    public String getCustomInventoryLocation()
    {
        return _customInventoryLocation;
    }
    
    /**
     * @param customInventoryLocation the customInventoryLocation to set
     */
    public void setCustomInventoryLocation(String customInventoryLocation) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(customInventoryLocation))
        {
            throw new NextGenOUIException(
                    "The custom inventory location parameter can not be null or empty.");
        }
        this._customInventoryLocation = customInventoryLocation;
        System.setProperty("oracle.installer.custom_inventory", customInventoryLocation);
    }

    /**
     * Unsets the custom inventory location
     */
    public void unsetCustomInventoryLocation()
    {
        // Clears both the field and the property, so the getter and the property agree again.
        this._customInventoryLocation = null;
        System.clearProperty("oracle.installer.custom_inventory");
    }

    /**
     * @return the scratchPath
     */
    public String getScratchPath()
    {
        return _scratchPath;
    }
    
    /**
     * @param scratchPath the scratchPath to set
     */
    public void setScratchPath(String scratchPath) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(scratchPath))
        {
            throw new NextGenOUIException(
                    "The scratch path parameter can not be null or empty.");
        }
        this._scratchPath = scratchPath;
        System.setProperty("oracle.installer.scratchPath", scratchPath);
    }
    
    /**
     * @return the logPath
     */
    public String getLogPath()
    {
        return _logPath;
    }
    
    /**
     * @param logPath the logPath to set
     */
    public void setLogPath(String logPath) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(logPath))
        {
            throw new NextGenOUIException(
                    "The log path parameter can not be null or empty.");
        }
        this._logPath = logPath;
        System.setProperty("oracle.installer.logPath", logPath);
    }
    
    /**
     * Sets the inventory pointer location
     * @param invPtrLoc The inventory pointer location.
     */
    public void setInvPtrLoc(String invPtrLoc) throws NextGenOUIException
    {
    	// The exception is thrown only when getCurrentPlatform() returns -1 and the path is null
    	// or blank. Any other combination takes the first branch.
    	if(OiixPlatform.getCurrentPlatform() != -1
    			|| !StringUtil.isNullOrEmpty(invPtrLoc, true))
    	{
    		invPtrLoc = OiixFunctionOps.replaceStr(invPtrLoc,
    				"/", File.separator);
    		// No field backs this value; only the property holds it, which is why there is no
    		// getter.
    		System.setProperty("oracle.installer.invPtrLoc", invPtrLoc);
    	}
    	else
    	{
    		throw new NextGenOUIException(
            "Inventory pointer location parameter can not be null or empty");
    	}
    }
    
    /**
     * Unsets the inventory pointer location
     */
    public void unsetInvPtrLoc()
    {
    	System.clearProperty("oracle.installer.invPtrLoc");
    }
    
    /**
     * @return debug flag
     */
    public String getDebug()
    {
        return _debug;
    }
    
    /**
     * @param debug the debug flag to set, true or false
     */
    public void setDebug(String debug) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(debug))
        {
            throw new NextGenOUIException(
                    "The debug flag parameter can not be null or empty.");
        }
        
        // Matched ignoring case but stored as given, so "TRUE" is accepted and kept in upper case.
        if (!"true".equalsIgnoreCase(debug) && !"false".equalsIgnoreCase(debug))
        {
            throw new NextGenOUIException(
                    "The debug flag value must be true or false.");
        }
        this._debug = debug;
        System.setProperty("oracle.installer.debug", debug);
    }
    
    /**
     * @return the logLevel
     */
    public String getLogLevel()
    {
        return _logLevel;
    }
    
    /**
     * @param logLevel the logLevel to set
     */
    public void setLogLevel(String logLevel) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(logLevel))
        {
            throw new NextGenOUIException(
                    "The log level parameter can not be null or empty.");
        }
        
        try
        {
            // Used only for validation. Level.parse also accepts numeric values and ALL or OFF, so
            // "800" passes and is stored as "800", not as INFO.
            Level.parse(logLevel);
        }
        catch (IllegalArgumentException e)
        {
            throw new NextGenOUIException(
            "The log level value must be one of: SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST", e);
        }

        this._logLevel = logLevel;
        System.setProperty("oracle.installer.logLevel", logLevel);
    }
    
    /**
     * @return the help flag
     */
    public String getHelp()
    {
        return _help;
    }
    
    /**
     * @param help the help flag to set
     */
    public void setHelp(String help) throws NextGenOUIException
    {
        if (StringUtil.isNullOrEmpty(help))
        {
            throw new NextGenOUIException(
                    "The help parameter can not be null or empty.");
        }
        this._help = help;
        System.setProperty("oracle.installer.help", help);
    }
    
    /**
     * Method for getting the distribution install type.
     * @return _distributionInstallType The distribution install type of this install.
     */
    public String getDistributionInstallType()
    {
        return _distributionInstallType;
    }

    /**
     * Method setter for distribution install type.
     * @param distributionInstallType The distribution install type for this install.
     */
    public void setDistributionInstallType(String distributionInstallType)
    {
        // There is no validation and no user argument here, unlike the other distribution setters.
        this._distributionInstallType = distributionInstallType;
    }
    
    /**
     * Clears the user arguments and the installer system properties
     */
    public void resetParams()
    {
    	// Only the map and these properties are cleared. The fields keep their values, so getters
    	// still return earlier settings.
    	_userArgs.clear();
    	System.clearProperty("oracle.installer.oui_loc");
    	System.clearProperty("oracle.installer.startup_location");
    	System.clearProperty("oracle.installer.custom_inventory");
    	System.clearProperty("oracle.installer.scratchPath");
    	System.clearProperty("oracle.installer.invPtrLoc");
    	System.clearProperty("oracle.installer.debug");
    	System.clearProperty("oracle.installer.logLevel");
    	System.clearProperty("oracle.installer.help");
    	// These two are the properties that setPatchLocation sets.
    	System.clearProperty("oracle.installer.installUpdates");
        System.clearProperty("oracle.installer.downloadLocation");
    }

    /**
     * Method for checking whether the distribution is for all platforms.
     * @return _forceAllPlatforms True if it's for all platforms otherwise false.
     */
    @Override
    public boolean isForceAllPlatforms()
    {
        return _forceAllPlatforms;
    }

    /**
     * Method for setting whether the distribution is for all platforms.
     * @param forceAllPlatforms Sets whether or not the distribution is for all platforms.
     */
    @Override
    public void setForceAllPlatforms(boolean forceAllPlatforms)
    {
        this._forceAllPlatforms = forceAllPlatforms;
    }
    
    private boolean doesDirectoryExists(String directoryPath)
    {
        File directory = new File(directoryPath);

        // Returns false both for a missing path and for a regular file.
        return directory.isDirectory();
    }

	@Override
	public void setFeatureArchiveLocation(String path)
	{
		// There is no validation and no system property here, unlike setPatchLocation.
		_featureArchiveLocation = path;
	}

	@Override
	public String getFeatureArchiveLocation()
	{
		return _featureArchiveLocation;
	}	
	
	public void setPatchLocation(String path)
	{
		_patchLocation = path;
        // The path must not be null. System.setProperty throws NullPointerException for a null
        // value, and by that point the field and installUpdates are already set.
        System.setProperty("oracle.installer.installUpdates", "true");
        System.setProperty("oracle.installer.downloadLocation", _patchLocation); 
	}

	@Override
	public String getPatchLocation()
	{
		return _patchLocation;
	}	
	
}
