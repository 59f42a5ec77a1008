/*
 * Defines the numeric token kinds and lexical states shared by the silent operations parser, plus
 * a tokenImage table that turns a token kind into printable text. A kind is used directly as an
 * index into tokenImage, so each constant's value must match the position of its text in that
 * array. The lexical states use a separate numbering of their own.
 */
package oracle.sysman.ois.oisc.oiscq;

public interface OiscqSilentOpsParserConstants
{
  /**
   * EOF is 0 and matches the "<EOF>" entry at tokenImage index 0. Kinds 1 to 4 have no named
   * constant here, but their tokenImage slots still hold the space, tab, newline and
   * carriage-return literals, which keeps every later kind aligned with its text.
   */
  int EOF                         = 0;
  /**
   * Kinds 5 through 70 run without gaps. Any kind added or removed here needs the same change in
   * tokenImage, or every later entry would print the wrong text.
   */
  int HASH_LINE_COMMENT           = 5;
  int HASH_LINE_COMMENT_EOF       = 6;
  int VERSION                     = 7;
  int ASSIGN1                     = 8;
  int SPACE1                      = 9;
  int VERSION_11                  = 10;
  int VERSION_VALUE_LITERAL       = 11;
  int VERSION_22                  = 12;
  int COMPS_TABLE                 = 13;
  int IMPLIBS_TABLE               = 14;
  int COMPS1_TABLE                = 15;
  int IMPORT                      = 16;
  int LIBRARIES_TABLE             = 17;
  int LIB_TYPE                    = 18;
  int DEPENDENCIES_TABLE          = 19;
  int ACTIONS_SECTION             = 20;
  int OPTIONS_SECTION             = 21;
  int IMPORT_FILEMAP              = 22;
  int IMPORT_FILEMAP_OPTS         = 23;
  /**
   * BUILD_NUMBER1 (26) and BUILD_NUMBER (46) both print as "BUILD_NUMBER" in tokenImage, so a
   * message built from that text cannot tell which of the two kinds was seen; code that cares must
   * compare the kind numbers.
   */
  int IMPORT_FILEMAP_OPTS_VALUES  = 24;
  int UPDATE_DEPENDENCY_REFS      = 25;
  int BUILD_NUMBER1               = 26;
  int SET_TOP_LEVEL               = 27;
  int VERIFY_CMP_OPTS             = 28;
  int GENERATE_TRANSLATIONS       = 29;
  int IGNORE_BUGLIST_WARNING      = 30;
  int STAGE_CMP_OPTS              = 31;
  int VERIFY_STAGE                = 32;
  int POST_STAGE                  = 33;
  int SET_CLONABLE                = 34;
  int GENERATE_FASTCOPY           = 35;
  int MAPFILE_LOCATION            = 36;
  int SLV_BEGIN                   = 37;
  int DEFAULTIFY_FILEGROUPS       = 38;
  int SLV_END                     = 39;
  int VERIFY_ONLY                 = 40;
  int TREAT_WARNINGS_AS_ERRORS    = 41;
  int CONFIG_PROP_FILE            = 42;
  int OUTPUT_LOG_FILE             = 43;
  int VARIABLE_PROPERTIES         = 44;
  int STAGE_LOCATION              = 45;
  int BUILD_NUMBER                = 46;
  int PLATFORMS                   = 47;
  int ARCHIVE_OPTION              = 48;
  int ARCHIVE_OPTION_VALUE        = 49;
  int DELETE_COMPS                = 50;
  int ARRANGE_TOP_LEVEL           = 51;
  int REGENERATE_CONFIG           = 52;
  /**
   * Kinds 55 to 57 and 63 to 65 are the single-character literals { , } = [ ], which appear in
   * tokenImage wrapped in double quotes.
   */
  int UPDATE_CONFIG               = 53;
  int CDMAKER_SECTION             = 54;
  int LBRACE                      = 55;
  int COMMA                       = 56;
  int RBRACE                      = 57;
  int CD_LABEL                    = 58;
  int DISK_SPACE                  = 59;
  int RESERVE_SPACE               = 60;
  int BOOTSTRAP_COMP              = 61;
  int COMPS                       = 62;
  int ASSIGN                      = 63;
  int OPEN_SQR_BRC                = 64;
  int CLOSE_SQR_BRC               = 65;
  int BOOLEAN                     = 66;
  int STRING_LITERAL              = 67;
  int QUOTED_STRING               = 68;
  int UNQUOTED_STRING             = 69;
  int LIST                        = 70;

  // Lexical states
  int CDMAKER                     = 0;
  /**
   * State numbers restart at 0 and reuse the same values as token kinds (CDMAKER and EOF are both
   * 0), so a state must never be compared with a token kind.
   */
  int COMPONENT_SLVS              = 1;
  int OPTIONS                     = 2;
  int COMPONENT_PROPERTIES        = 3;
  int ACTIONS                     = 4;
  int DEPS_TABLE                  = 5;
  int LIBS_TABLE                  = 6;
  int COMPONENTS_TABLE            = 7;
  int IMPORTLIBS_TABLE            = 8;
  int DATA_STATE_11               = 9;
  int DATA_STATE_BELOW_11         = 10;
  /**
   * DEFAULT is the highest state at 11, so a table indexed by lexical state needs 12 entries.
   */
  int DEFAULT                     = 11;

  /**
   * Entries in quotes are the exact text a literal kind matches, for example index 16 is "IMPORT"
   * in quotes for IMPORT. Entries in angle brackets, for example index 67 "<STRING_LITERAL>",
   * stand for kinds matched by a pattern rather than fixed text, so only the quoted ones show the
   * literal input itself.
   */
  String[]                        tokenImage         = { "<EOF>",

                                  "\" \"",
                                  "\"\\t\"",
                                  "\"\\n\"",
                                  "\"\\r\"",
                                  "<HASH_LINE_COMMENT>",
                                  "<HASH_LINE_COMMENT_EOF>",
                                  "\"Ver\"",
                                  "<ASSIGN1>",
                                  "<SPACE1>",
                                  "<VERSION_11>",
                                  "<VERSION_VALUE_LITERAL>",
                                  "<VERSION_22>",
                                  "<COMPS_TABLE>",
                                  "<IMPLIBS_TABLE>",
                                  "<COMPS1_TABLE>",
                                  "\"IMPORT\"",
                                  "<LIBRARIES_TABLE>",
                                  "<LIB_TYPE>",
                                  "<DEPENDENCIES_TABLE>",
                                  "<ACTIONS_SECTION>",
                                  "<OPTIONS_SECTION>",
                                  "\"IMPORT_FILEMAP\"",
                                  "\"IMPORT_FILEMAP_OPTS\"",
                                  "<IMPORT_FILEMAP_OPTS_VALUES>",
                                  "\"UPDATE_DEPENDENCY_REFS\"",
                                  "\"BUILD_NUMBER\"",
                                  "\"SET_TOP_LEVEL\"",
                                  "\"VERIFY_CMP_OPTS\"",
                                  "\"GENERATE_TRANSLATIONS\"",
                                  "\"IGNORE_BUGLIST_WARNING\"",
                                  "\"STAGE_CMP_OPTS\"",
                                  "\"VERIFY_STAGE\"",
                                  "\"POST_STAGE\"",
                                  "\"SET_CLONABLE\"",
                                  "\"GENERATE_FASTCOPY\"",
                                  "\"MAPFILE_LOCATION\"",
                                  "<SLV_BEGIN>",
                                  "\"DEFAULTIFY_FILEGROUPS\"",
                                  "<SLV_END>",
                                  "\"VERIFY_ONLY\"",
                                  "\"TREAT_WARNINGS_AS_ERRORS\"",
                                  "\"CONFIG_PROP_FILE\"",
                                  "\"OUTPUT_LOG_FILE\"",
                                  "\"VARIABLE_PROPERTIES\"",
                                  "\"STAGE_LOCATION\"",
                                  "\"BUILD_NUMBER\"",
                                  "\"PLATFORMS\"",
                                  "\"ARCHIVE_OPTION\"",
                                  "<ARCHIVE_OPTION_VALUE>",
                                  "\"DELETE_COMPS\"",
                                  "\"ARRANGE_TOP_LEVEL\"",
                                  "\"REGENERATE_CONFIG\"",
                                  "\"UPDATE_CONFIG\"",
                                  "<CDMAKER_SECTION>",
                                  "\"{\"",
                                  "\",\"",
                                  "\"}\"",
                "\"LABEL\"", "\"DISKSPACE\"", "\"RESERVESPACE\"", "\"BOOTSTRAP_COMP\"",
                                  "<COMPS>",
                                  "\"=\"",
                                  "\"[\"",
                                  "\"]\"",
                                  "<BOOLEAN>",
                                  "<STRING_LITERAL>",
                                  "<QUOTED_STRING>",
                                  "<UNQUOTED_STRING>", "<LIST>" };

}
