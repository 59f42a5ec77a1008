package oracle.sysman.nextgen.enums;

public enum InstallModeType {

	Install (1, "InstallModeType_INSTALL"), //                1
    DeInstall (2, "InstallModeType_DEINSTALL"), //           2
    Clone (3, "InstallModeType_CLONE"), //                 3
    AddNode (4, "InstallModeType_ADDNODE"), //               4
    LangAddon (5, "InstallModeType_LANG_ADDON"), //              5
    Upgrade (6, "InstallModeType_UPGRADE"), //                6
    Patch (7, "InstallModeType_PATCH"), //                 7
    PatchDeinstall (8, "InstallModeType_DEINSTALL_PATCH"), //     8
    Stage (9, "InstallModeType_STAGE"); //                 9


	/*
	 * This indicates the Value of InstallModeType
	 * Value will be 1 for Install
	 */
	private int value;

	/*
	 * This indicates i18KeyName for InstallModeType
	 */
	private String i18NKey;

	/*
	 * Parametrized constructor to initialize the value
	 */
	private InstallModeType(int value, String i18Key) {
		this.value = value;
		this.i18NKey = i18Key;
	}

	/*
	 * Getter method for retrieving the value of InstallModeType
	 */
	public int getValue ()
	{
		return this.value;
	}

	/*
	 * Getter method for retrieving the i18N key of InstallModeType
	 */
	public String getI18NKey() {
		return i18NKey;
	}

	/*
	 * This method will return the instance of InstallModeType behalf of string value
	 */
	public static InstallModeType getEnum(String enumName)
	{
		if(enumName == null || enumName.equals(""))
			return null;

		// Matches the constant name exactly, e.g. "Patch", not the i18N key. An unknown name
		// throws IllegalArgumentException, while null or empty returns null.
		return InstallModeType.valueOf(InstallModeType.class, enumName);
	}


	/*
	 * This method will return the instance of InstallModeType behalf of number
	 */
	public static InstallModeType getEnum(final int valu) {

		// Returns the first constant with this value, or null for numbers outside 1 to 9, so
		// values must stay unique.
		for (InstallModeType type : InstallModeType.values()) {
            if (type.value == valu) {
                return type;
            }
        }
        return null;
	}

	/**
	 * Returns the name of this InstallModeType.
	 */
	public String getName() {
		return this.name();
	}

	public boolean isInstallType () {
		// Relies on the numeric order: true for values 1 to 8 except Upgrade (6), so Stage (9) is
		// false. Renumbering a constant changes the result.
		return ((this.value >= InstallModeType.Install.value && this.value <= InstallModeType.PatchDeinstall.value)
            && this.value != InstallModeType.Upgrade.value);
	}

	public boolean isIDCType () {
		// True for Install, DeInstall, Clone and LangAddon only.
		return ((this == Install) || (this == LangAddon) || (this == DeInstall) || (this ==  Clone ));
	}
	public boolean isInstall () {
		return (this == Install);
	}

	public boolean isDeinstall () {
		return (this == DeInstall);
	}

	public boolean isClone () {
		return (this == Clone);
	}

	public boolean isAddNode () {
		return (this == AddNode);
	}

	public boolean isAddLang () {
		return (this == LangAddon);
	}

	public boolean isPatch() {
		return (this == Patch);
	}

	public boolean isPatchDeinstall() {
		return (this == PatchDeinstall);
	}

}
