/*
 * Declares the contract of the silent operations parser: a pair of calls to switch tracing on and
 * off, Input as the parse entry point, and getters that expose the gathered settings, component
 * tables and staging options.
 */
package oracle.sysman.ois.oisc.oiscq;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsPostStageOptHolder;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

public interface OiscqSilentParser
{
  public void enable_tracing();

  public void disable_tracing();

  /**
   * Input declares two separate exception types, so a caller must catch or declare both
   * OiscuParseException and ParseException.
   */
  void Input() throws OiscuParseException, ParseException;

  Hashtable<String, OiscqCompProperties> getDuplicateComponents();

  boolean isStage();

  String getStageLocation();

  OiscsPostStageOptHolder getPostStageAttribs();

  boolean getBuglistCheck();

  String getVarPropsLoc();

  String getLogFile();

  boolean isTransSpecified();

  boolean genTrans();

  boolean isImportLibsTrue();

  void trimComponentsEntriesTable();

  Hashtable<String, OiscqCompProperties> getComponents();

  Vector<OiscqCompProperties> getCompsArrangeTable();

  Vector<OiscqCompProperties> getCompsConfigTable();

  Vector<OiscqCompProperties> getCompsDeleteTable();

  Vector<String> getOrderedComponentsVector();

  /**
   * Library table values and the key lists are typed only as Object, so callers have to cast each
   * element to its real type.
   */
  Hashtable<String, Object> getLibsTable();

  Vector<Object> getLibKeysLists();

  String getCDLabel();

  float getDiskSpace();

  float getReserveSpace();

  boolean isCDMakerSectionSpecified();

  String getUserConfigPropFile();

  int shouldGenerateFastcopy();

  boolean getVerififyOnly();

  boolean getIfTreatWarningsAsErrors();

  OiscuUniqueVector getPlatformsToStage();

  int getStageArchiveOption();

  int getBuildNumber();

  OiscsIncrStageOptHolder getCommonIncrStageAttribs();

  OiscuUniqueVector getImportLibsTable();

  String getBootStrapComp();

}
