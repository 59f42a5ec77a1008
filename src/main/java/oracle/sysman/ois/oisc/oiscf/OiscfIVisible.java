/*
 * Gives user-facing objects a display name and a hook for releasing verification state.
 */
package oracle.sysman.ois.oisc.oiscf;

/**
 * An object shown to users by a name.
 */
public interface OiscfIVisible
{
  public String getDisplayName();

  /** Lets go of what was held for a verification; nothing by default. */
  default void cleanup()
  {
  }
}
