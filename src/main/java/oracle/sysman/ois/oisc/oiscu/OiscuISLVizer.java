package oracle.sysman.ois.oisc.oiscu;

import java.util.Vector;

/**
 * Knows the source location variables (%NAME% in file names) of a
 * component: substitutes them and collects the ones a name uses.
 */
public interface OiscuISLVizer
{
  /** The input with each source location variable replaced by its value. */
  public String getSubstitutedString(String input);

  /** Registers the source location variables the input uses. */
  public void addSLVFrom(String input);

  /** Drops the source location variables the input uses. */
  public void removeSLVFrom(String input);

  /** The names of the source location variables the input uses. */
  public Vector getSLVNames(String input);
}
