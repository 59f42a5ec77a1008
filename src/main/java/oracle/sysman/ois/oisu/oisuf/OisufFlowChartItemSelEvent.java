package oracle.sysman.ois.oisu.oisuf;

import java.util.EventObject;

/**
 * A selection event for a flow chart item. It carries nothing but its source.
 */
public
class OisufFlowChartItemSelEvent extends EventObject {

  public OisufFlowChartItemSelEvent ( Object source ) {
    super ( source );
  }

  /**
   * Gets a simple String representation of the object.
   *
   * Used by eqauls ().
   *
   * @return simple String representation of the object.
   */
  public String toString () {
    // Every instance returns the same empty string.
    return "";
  }

  /**
   * Determines if two OisufFlowChartItemSelEvents are equal.
   *
   * Equality between two OisufFlowChartItemSelEvents is defined by equality between
   * the String representations of the two objects.
   *
   * @return true if two OisufFlowChartItemSelEvents are equal.
   */
  public boolean equals ( Object oOtherObject ) {

    if ( this == oOtherObject )
      return true;

    if ( ! ( oOtherObject instanceof OisufFlowChartItemSelEvent ) )
      return false;

    OisufFlowChartItemSelEvent other =
      ( OisufFlowChartItemSelEvent ) oOtherObject;

    if ( toString () == other.toString () )
      return true;

    return false;
  }
}

// EOF
