/*
 * Reports which kind of library a block comes from; OiscfFunctionWrapper adds 3 for functions.
 */
package oracle.sysman.ois.oisc.oiscf;

/**
 * A block taken from a library (action, dialog or query): the type of its
 * library (0 actions, 1 queries, 2 dialogs). Such blocks can be copied
 * into another component (createCopy).
 */
public interface OiscfILibrary extends oracle.sysman.ois.oisc.oiscs.OiscsICopiable
{
  public int getLibraryType();
}
