/*
 * Read-only accessors for a component's name, version and description, holding no state.
 */
package oracle.sysman.ois.oisu.oisum;

/**
 * A component as the message verify / stage wizard lists it: name, version and description.
 */
public interface OisumICompProperties
{
  public String getName();

  public String getVersion();

  public String getDescription();
}
