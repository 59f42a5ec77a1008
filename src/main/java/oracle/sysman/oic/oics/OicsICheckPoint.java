/*
 * Contract for a checkpoint node. Name, description and level are read-only here, the state has a
 * setter, and properties and children are added one at a time.
 */
package oracle.sysman.oic.oics;

import java.util.List;

/**
 * One step recorded in a checkpoint file. Level: 1 = MAJOR, 2 = MINOR. State: 1 = START,
 * 2 = FAIL, 3 = SUCCESS.
 */
public interface OicsICheckPoint
{
  public String getCheckPointName();

  public String getCheckPointDesc();

  public int getCheckPointLevel();

  public int getCheckPointState();

  /**
   * Takes one of the state codes listed above.
   */
  public void setCheckPointState(int iState);

  /** @return the properties in insertion order, or null when there are none */
  public List getAllCheckPointProperties();

  /** Adds the property, replacing one of the same name. */
  public void addCheckPointProperty(OicsICheckPointProperty oProp);

  /** @return the child checkpoints, or null when there are none */
  public List getChildCheckPoints();

  public void addChildCheckPoint(OicsICheckPoint oChild);
}
