/*
 * Holds ten independent on/off switches, one per post-stage option, each addressed by an int
 * constant from 1 to 10. Callers turn options on or off with setEnabled, query them with isEnabled
 * or isAnyEnabled, and clear them all with unsetAll. Every flag is a plain instance field with no
 * synchronization, so one holder carries one set of choices and no call order is required.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 *This class holds the post stage options as boolean flags.
 */
public class OiscsPostStageOptHolder
{
  /**
   * These values are the keys accepted by setEnabled and isEnabled, and each one maps to exactly
   * one boolean field below; an int outside 1 to 10 matches no flag.
   */
  public static final int UPDATE_SIZE = 1;
  public static final int GENERATE_RESPONSE_FILE = 2;
  public static final int CDMAKER = 3;
  public static final int DELETE_COMPS = 4;
  public static final int ARRANGE_TOP_LEVEL = 5;
  public static final int MERGE_STAGE = 6;
  public static final int UPDATE_LIBRARIES = 7;
  public static final int REGENERATE_CONFIG = 8;
  public static final int UPDATE_CONFIG = 9;
  public static final int MAKE_TEMPLATE_STAGE = 10;

  /**
   * Every flag starts false, so a new holder reports isAnyEnabled as false until setEnabled is
   * called with true.
   */
  private boolean m_bUpdateSize = false;
  private boolean m_bGenRespFile = false;
  private boolean m_bCDMaker = false;
  private boolean m_bArrangeComps = false;
  private boolean m_bDeleteComps = false;
  private boolean m_bMerge = false;
  private boolean m_bUpdateLibraries = false;
  private boolean m_bRegenerateConfig = false;
  private boolean m_bUpdateConfig = false;
  private boolean m_bMakeTemplateStage = false;

  /**
   * Use this if any one want to enable a particular incr update type
   *
   * @param incrType
   * @param bFlag
   */
  public void setEnabled(int incrType, boolean bFlag)
  {
    // An unknown type reaches the default branch and changes nothing, so setEnabled(0, true)
    // leaves all ten flags false.
    switch (incrType)
    {
      case UPDATE_SIZE:
        m_bUpdateSize = bFlag;
        break;
      case GENERATE_RESPONSE_FILE:
        m_bGenRespFile = bFlag;
        break;
      case CDMAKER:
        m_bCDMaker = bFlag;
        break;
      case DELETE_COMPS:
        m_bDeleteComps = bFlag;
        break;
      case ARRANGE_TOP_LEVEL:
        m_bArrangeComps = bFlag;
        break;
      case MERGE_STAGE:
        m_bMerge = bFlag;
        break;
      case UPDATE_LIBRARIES:
        m_bUpdateLibraries = bFlag;
        break;
      case REGENERATE_CONFIG:
        m_bRegenerateConfig = bFlag;
        break;
      case UPDATE_CONFIG:
        m_bUpdateConfig = bFlag;
        break;
      case MAKE_TEMPLATE_STAGE:
        m_bMakeTemplateStage = bFlag;
        break;
      default:
        break;
    }


  }

  /**
   * Disable all the increments
   */
  public void unsetAll()
  {
    // Clears the same ten fields that setEnabled can set; a new option needs a line here as well
    // as in setEnabled, isEnabled, isAnyEnabled and toString.
    m_bMakeTemplateStage = false;
    m_bUpdateConfig = false;
    m_bRegenerateConfig = false;
    m_bUpdateLibraries = false;
    m_bMerge = false;
    m_bArrangeComps = false;
    m_bDeleteComps = false;
    m_bCDMaker = false;
    m_bGenRespFile = false;
    m_bUpdateSize = false;
  }

  /**
   * Any one increment enabled
   *
   * @return boolean
   */
  public boolean isAnyEnabled()
  {
    // The OR stops at the first true flag, so the result is true as soon as any single option has
    // been enabled.
    return m_bUpdateSize ||
        m_bGenRespFile ||
           m_bCDMaker ||
           m_bDeleteComps ||
           m_bArrangeComps ||
           m_bMerge ||
           m_bUpdateLibraries ||
           m_bRegenerateConfig ||
           m_bUpdateConfig ||
           m_bMakeTemplateStage;
  }

  /**
   * Find if a given incr type is enabled or not
   *
   * @param incrType
   * @return boolean
   */
  public boolean isEnabled(int incrType)
  {

    // With no default case, an unknown type drops out of the switch to the final return, so
    // isEnabled(11) yields false instead of throwing.
    switch (incrType)
    {
      case UPDATE_SIZE:
        return m_bUpdateSize;
      case GENERATE_RESPONSE_FILE:
        return m_bGenRespFile;
      case CDMAKER:
        return m_bCDMaker;
      case DELETE_COMPS:
        return m_bDeleteComps;
      case ARRANGE_TOP_LEVEL:
        return m_bArrangeComps;
      case MERGE_STAGE:
        return m_bMerge;
      case UPDATE_LIBRARIES:
        return m_bUpdateLibraries;
      case REGENERATE_CONFIG:
        return m_bRegenerateConfig;
      case UPDATE_CONFIG:
        return m_bUpdateConfig;
      case MAKE_TEMPLATE_STAGE:
        return m_bMakeTemplateStage;
    }
    return false;
  }

  public String toString()
  {
    // Entries are appended back to back with no separator, giving output such as "UPDATE_SIZE :
    // trueGEN_RESP_FILE: false".
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("UPDATE_SIZE : ").append(m_bUpdateSize);
    sbuf.append("GEN_RESP_FILE: ").append(m_bGenRespFile);
    sbuf.append("CD_MAKER: ").append(m_bCDMaker);
    sbuf.append("DELETE_COMPS: ").append(m_bDeleteComps);
    sbuf.append("ARRANGE_TOP_LEVEL: ").append(m_bArrangeComps);
    sbuf.append("MERGE_STAGE: ").append(m_bMerge);
    sbuf.append("UPDATE_LIBRARIES: ").append(m_bUpdateLibraries);
    sbuf.append("REGENERATE_CONFIG").append(m_bRegenerateConfig);
    sbuf.append("UPDATE_CONFIG").append(m_bUpdateConfig);
    sbuf.append("MAKE_TEMPLATE_STAGE").append(m_bMakeTemplateStage);

    return sbuf.toString();
  }
}
