package com.oracle.cie.osp;

/**
 * Class to maintain the osp constants.
 */
public interface OspConstants
{
	/**
	 * Version property
	 */
	static final String OSP_VERSION = "OSPVersion";

	/**
	 * System property pointing to the oui location.
	 */
	static final String INSTALLER_LOC = "oracle.installer.oui_loc";

	/**
	 * System property naming the oui library folder; when set it is used as given instead of the
	 * lib/platform folder under the osp home.
	 */
	static final String INSTALLER_LIBRARY_LOC = "oracle.installer.library_loc";

	static final String QUERIES = "queries";

	static final String DIALOGS = "dialogs";

	static final String ACTIONS = "actions";

	static final String NLSRTLMAP_XML = "nlsrtlmap.xml";

	static final String RUNTIME_LANGS_XML = "runtime_langs.xml";

	static final String ADMIN_LANGS_XML = "admin_langs.xml";

	static final String CONFIG_VARS_XML = "Config_Vars_Xml";

	static final String CONFIG_AGGREGATE_XSD = "config_aggregate.xsd";

	static final String STAGE = "stage";

	static final String COMPONENTS = "components";

	/**
	 * Temp folder name prefix; a timestamp is appended so each computed temp folder gets a new
	 * name.
	 */
	static final String OSP_TEMP = "ospTemp";

	/** Key for the installer compatibility setting */
	static final String COMPATIBILITY = "oracle.installer.compatibility";
}
