/*
 * Splits an alias.name image at its first dot into the alias and the name, each trimmed. A null
 * image gives empty strings for both.
 */
package oracle.sysman.ois.oisc.oiscp;

/**
 * A name qualified by a library alias (kind 102), such as
 * <code>fileQueries.exists</code>: the library alias and the name of the
 * action, query or dialog in it.
 */
public class OiscpLibUserToken extends OiscpToken
{
  private static final long serialVersionUID = 1L;

  public OiscpLibUserToken(int kind, String image)
  {
    super(kind, image);
  }

  /** The alias (the part before the first '.'). */
  public String getLibraryName()
  {
    if (image == null)
      return "";
    int i = image.indexOf('.');
    // With no dot, the whole image is taken as the alias.
    return (i < 0 ? image : image.substring(0, i)).trim();
  }

  /** The name in the library (the part after the first '.'). */
  public String getName()
  {
    if (image == null)
      return "";
    int i = image.indexOf('.');
    // Only the first dot splits, so for "a.b.c" the name is "b.c"; with no dot the name is empty.
    return i < 0 ? "" : image.substring(i + 1).trim();
  }
}
