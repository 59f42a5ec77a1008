/*
 * Holds the keys for messages in the OIPCh resource bundle named by S_RESOURCE_BUNDLE. Each
 * constant is a lookup key, not the message text. "OIPCH" keys name display formats and labels:
 * Solaris package naming, memory and CPU-speed units, an unspecified value, and the DEVICE=,
 * MOUNT= and PARAM= prefixes. "OUI-11xxx" keys name error messages about knowledge sources, host
 * documents, OS versions and attributes.
 */
package oracle.sysman.oip.oipc.oipch.resources;

public class OipchResID
{
  /** the resource bundle for the OIPCh module */
  public static final String S_RESOURCE_BUNDLE = "oracle.sysman.oip.oipc.oipch.resources.OipchRuntimeRes";

  /** solaris pkg information readable name*/
  public static final String S_SOLARIS_PKG_VER_FORMAT = "OIPCH0001"; // NO I18N
  /**
   * Keys 0002 to 0004 cover the naming combinations their names spell out: extended name with name
   * and version, extended name with name, and name with version.
   */
  public static final String S_SOLARIS_PKG_EXTNAME_NAME_VERSION = "OIPCH0002";  // NO I18N
  public static final String S_SOLARIS_PKG_EXTNAME_NAME = "OIPCH0003";  // NO I18N
  public static final String S_SOLARIS_PKG_NAME_VERSION = "OIPCH0004";  // NO I18N
  
  /** memory in Mb */
  public static final String S_MEMORY_IN_MB="OIPCH0005";
  /** memory in GB */
  public static final String S_MEMORY_IN_GB="OIPCH0006";
  /** CPU speed in MHz */
  public static final String S_CPU_SPEED_IN_MHZ="OIPCH0007";
  
  /** CPU speed in GHz */
  public static final String S_CPU_SPEED_IN_GHZ="OIPCH0008";

  /**
   * There is one error key per failure that can stop a knowledge source from being built: I/O, SAX
   * parsing and parser configuration.
   */
  public static final String S_CANNOT_BUILD_KNOWLEDGE_SOURE_IO_EXCEPTION="OUI-11001";
  public static final String S_CANNOT_BUILD_KNOWLEDGE_SOURE_SAX_EXCEPTION="OUI-11002";
  public static final String S_CANNOT_BUILD_KNOWLEDGE_SOURE_PARSER_CONFIG_EXCEPTION="OUI-11003";
  /**
   * The host document and the reference host document each have their own invalid-document key.
   */
  public static final String S_INVALID_HOST_DOCUMENT="OUI-11011";
  public static final String S_INVALID_REF_HOST_DOCUMENT="OUI-11021";
  /**
   * Version errors are grouped by platform (Solaris, Linux, AIX) and split between a null version
   * and a badly formatted one.
   */
  public static final String S_INVALID_SOLARIS_VERSION_NULL="OUI-11031";
  public static final String S_INVALID_SOLARIS_VERSION_FORMAT="OUI-11032";
  public static final String S_INVALID_SOLARIS_VERSION_FORMAT2="OUI-11033";
  public static final String S_INVALID_LINUX_VERSION_NULL="OUI-11034";
  public static final String S_INVALID_LINUX_VERSION_FORMAT="OUI-11035";
  public static final String S_INVALID_AIX_VERSION_FORMAT="OUI-11036";
  public static final String S_INVALID_AIX_VERSION_NULL="OUI-11037";
  public static final String S_INVALID_AIX_VERSION_FORMAT2="OUI-11038";
  /**
   * These keys cover OS attribute and package data: a missing attribute value, package date and
   * install-status formats, unknown properties, and CPU-speed and memory units.
   */
  public static final String S_INVALID_OS_NO_VALUE_FOR_ATTRIB="OUI-11101";
  public static final String S_INVALID_OS_PKG_DATE_FORMAT="OUI-11102";
  public static final String S_INVALID_OS_PKG_INSTALL_STATUS_FORMAT="OUI-11103";
  public static final String S_UNKNOWN_PROPERTY_SPECIFIED="OUI-11104";
  public static final String S_INVALID_CPU_SPEED_UNIT="OUI-11105";
  public static final String S_INVALID_MEMORY_UNIT="OUI-11106";

  /**
   * The 112xx keys are generic attribute errors. 11107 and 11108 continue the 111xx series here,
   * so check existing codes before adding one, to keep each key unique.
   */
  public static final String S_INVALID_NO_VALUE_FOR_ATTRIB="OUI-11201";
  public static final String S_INVALID_VALUE_FOR_ATTRIB="OUI-11202";
  public static final String S_NO_ATTRIBUTES_PRESENT="OUI-11203";
  public static final String S_KERNEL_PROPERTY_NOT_SPECIFIED="OUI-11107";
  public static final String S_NO_PKGS_INFO="OUI-11108";

  /** Unspecified value. OIPCH0009 */
  public static final String S_UNSPECIFIED = "OIPCH0009";

  /**
   * This key is used when an element has neither a val attribute nor a value attribute.
   */
  public static final String S_NO_VAL_OR_VALUE_ATT_PRESENT="OUI-11109";
  /** DEVICE= */
  public static final String S_DEVICE_EQUALS = "OIPCH0010";
  /** MOUNT= */
  public static final String S_MOUNT_EQUALS = "OIPCH0011";
  /** PARAM= */
  public static final String S_PARAM_EQUALS = "OIPCH0012";
}
