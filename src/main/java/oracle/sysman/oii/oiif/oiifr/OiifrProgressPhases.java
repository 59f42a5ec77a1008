/*
 * Maps the bit-flag phase constants to consecutive indices, and uses each index to pick a suffix
 * that, joined to a fixed prefix, forms the key looked up in OiixResourceBundle for that phase's
 * pending, in-progress, done or per-component text. Callers pass a single flag; getPhaseIndex
 * converts it, and the four string getters share that lookup.
 */
package oracle.sysman.oii.oiif.oiifr;

import oracle.sysman.oii.oiix.OiixResourceBundle;

/** Class for progress phases of install wizard
 *
 */

public class OiifrProgressPhases
{
  /**
   * Each flag is a distinct power of two so flags can be OR-ed into a mask, but getPhaseIndex only
   * recognises one flag at a time.
   */
  public final static int DEINSTALL    = 1; 
  public final static int INSTALL      = 2; 
  public final static int LINK         = 4; 
  public final static int INSTALLPHASE2= 8; 
  public final static int SAVE_INVENTORY = 16; 
  public final static int CLUSTER      = 32; 
  public final static int POSTINSTALLPHASE = 64; 

  public final static int ADD_NODE_INSTANTIATE = 128;
  public final static int ADD_NODE_COPY        = 256;
  public final static int ADD_NODE_HOME_SETUP  = 512;
  public final static int ADD_NODE_SAVE_INV    = 1024;
  public final static int ADD_NODE_ROOT_SH     = 2048;
  
  public final static int STRINGSUBS           = 4096;
  public final static int POST_FEATURE_INSTALL = 8192;
  public final static int AUTO_UPDATES         = 16384;

  /**
   * Static fields initialise in textual order, so this is 0 when the index constants below take it
   * in turn: DEINSTALL_PHASE 0, INSTALL_PHASE 1, and so on, leaving it at 15 once the class is
   * loaded.
   */
  public static int NUM_PHASES = 0;


  // Index for the phases based on the phase constants defined
  public final static int DEINSTALL_PHASE = NUM_PHASES++;
  public final static int INSTALL_PHASE = NUM_PHASES++;
  public final static int LINK_PHASE = NUM_PHASES++;
  public final static int INSTALL_PHASE2 = NUM_PHASES++;
  public final static int CLUSTER_PHASE = NUM_PHASES++;
  public final static int POSTINSTALL_PHASE = NUM_PHASES++;
  public final static int ADD_NODE_INSTANTIATE_PHASE = NUM_PHASES++;
  public final static int ADD_NODE_COPY_PHASE = NUM_PHASES++;
  public final static int ADD_NODE_HOME_SETUP_PHASE = NUM_PHASES++;
  public final static int ADD_NODE_SAVE_INV_PHASE = NUM_PHASES++;
  public final static int ADD_NODE_ROOT_SH_PHASE = NUM_PHASES++;
  
  /**
   * SAVE_INVENTORY_PHASE gets index 11 although its flag (16) sits between INSTALLPHASE2 and
   * CLUSTER; the index follows this declaration order, not flag order.
   */
  public final static int SAVE_INVENTORY_PHASE = NUM_PHASES++;
  public final static int STRINGSUBS_PHASE = NUM_PHASES++;
  public final static int POST_FEATURE_PHASE = NUM_PHASES++;
  public final static int AUTO_UPDATES_PHASE = NUM_PHASES++;

  /**
   * One entry per index and in the same order as the index constants, so inserting or moving a
   * phase requires changing both; index 3 (INSTALL_PHASE2) yields "SETUP".
   */
  private static String s_asPhaseSuffix[] = new String[] {"DEINSTALL",
                              "INSTALL",
                              "LINK",
                              "SETUP",
                              "CLUSTER",
                              "POSTINSTALL",
                              "ADD_NODE_INSTANTIATE",
                              "ADD_NODE_COPY",
                              "ADD_NODE_HOME_SETUP",
                              "ADD_NODE_SAVE_INV",
                              "ADD_NODE_ROOT_SH",
                              "SAVE_INVENTORY",
                              "STRINGSUBS",
                              "POST_FEATURE_INSTALL",
                              "AUTO_UPDATES"
                            };

  /**
   * Prefixes joined to a phase suffix to form bundle keys.
   */
  private static final String S_PHASE_PENDING = "S_PHASE_PENDING_";
  private static final String S_PHASE_INPROGRESS = "S_PHASE_INPROGRESS_";
  private static final String S_PHASE_DONE = "S_PHASE_DONE_";
  private static final String S_COMP_INPROGRESS = "S_COMP_INPROGRESS_";


  /** Get the index for the phase provided
   */
  public static int getPhaseIndex( int phase )
  {
    // Unmatched input, including a combined mask such as LINK|INSTALL = 6, stays at 0 and so
    // yields the DEINSTALL strings.
    int iPhaseIdx = 0;
    switch ( phase )
    {
      case DEINSTALL: iPhaseIdx = DEINSTALL_PHASE; break;
      case INSTALL: iPhaseIdx = INSTALL_PHASE; break;
      case LINK: iPhaseIdx = LINK_PHASE; break;
      case INSTALLPHASE2: iPhaseIdx = INSTALL_PHASE2; break;
      case SAVE_INVENTORY: iPhaseIdx =  SAVE_INVENTORY_PHASE; break;
      case CLUSTER: iPhaseIdx = CLUSTER_PHASE; break;
      case POSTINSTALLPHASE: iPhaseIdx = POSTINSTALL_PHASE; break;
      case ADD_NODE_INSTANTIATE: iPhaseIdx = ADD_NODE_INSTANTIATE_PHASE; break;
      case ADD_NODE_COPY: iPhaseIdx = ADD_NODE_COPY_PHASE; break;
      case ADD_NODE_HOME_SETUP: iPhaseIdx = ADD_NODE_HOME_SETUP_PHASE; break;
      case ADD_NODE_SAVE_INV: iPhaseIdx = ADD_NODE_SAVE_INV_PHASE; break;
      case ADD_NODE_ROOT_SH: iPhaseIdx = ADD_NODE_ROOT_SH_PHASE; break;
      case STRINGSUBS: iPhaseIdx = STRINGSUBS_PHASE; break;
      case POST_FEATURE_INSTALL: iPhaseIdx = POST_FEATURE_PHASE; break;
      case AUTO_UPDATES: iPhaseIdx = AUTO_UPDATES_PHASE; break;
      default : break;
    }
    return ( iPhaseIdx );
  }

  public static String getPhasePendingString( int phase )
  {
    // Example: LINK (4) gives index 2, suffix "LINK", key "S_PHASE_PENDING_LINK".
    return( OiixResourceBundle.getString( S_PHASE_PENDING + s_asPhaseSuffix[ getPhaseIndex( phase ) ] ) );
  }

  public static String getPhaseInProgressString( int phase )
  {
    return( OiixResourceBundle.getString( S_PHASE_INPROGRESS + s_asPhaseSuffix[ getPhaseIndex( phase ) ] ) );
  }

  public static String getPhaseDoneString( int phase )
  {
    return( OiixResourceBundle.getString( S_PHASE_DONE + s_asPhaseSuffix[ getPhaseIndex( phase ) ] ) );
  }

  public static String getComponentInProgressString( int phase, Object[] arr )
  {
    // Same key scheme, with arr passed along to the bundle lookup together with the key.
    return( OiixResourceBundle.getString( S_COMP_INPROGRESS + s_asPhaseSuffix[ getPhaseIndex( phase ) ],
                                          arr ) );
  }

}
