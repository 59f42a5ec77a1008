/*
 * Gives a token its source text back: the stored image when one is set, else the fixed text the
 * parser's token manager holds for the token's kind, and toString returns the same.
 */
package oracle.sysman.ois.oisc.oiscp;

/**
 * A token kept by the tools (in token lists of code and flows): it can be
 * written back as text (textualize), so a list of tokens gives the text it
 * was read from.
 */
public abstract class OiscpToken extends Token
{
  private static final long serialVersionUID = 1L;

  public OiscpToken()
  {
  }

  public OiscpToken(int kind, String image)
  {
    super(kind, image);
  }

  /** The text of the token as written in the language. */
  public String textualize()
  {
    if (image != null)
      return image;
    return OiscpALParserTokenManager.getTokenText(kind);
  }

  public String toString()
  {
    return textualize();
  }
}
