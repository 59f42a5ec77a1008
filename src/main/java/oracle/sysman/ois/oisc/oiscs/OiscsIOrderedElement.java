/*
 * Gives elements an order for sorted lists and a container for observing.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * An element kept in sorted lists: negative, zero or positive as it sorts
 * before, with or after the other one.
 */
public interface OiscsIOrderedElement
{
  public int compareTo(OiscsIOrderedElement oOther);

  /** The container standing for the element among the observers of others. */
  public OiscsLWContainer getLWContainer();
}
