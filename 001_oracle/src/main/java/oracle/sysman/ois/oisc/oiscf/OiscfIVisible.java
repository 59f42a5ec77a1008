package oracle.sysman.ois.oisc.oiscf;

/**
 * An object shown to users by a name.
 */
public interface OiscfIVisible
{
  public String getDisplayName();
}
