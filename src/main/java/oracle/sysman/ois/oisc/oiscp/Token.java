/*
 * A serializable token record with public fields: kind, image, begin and end positions, and links
 * to the next token and to a preceding special token. The constructors shown leave the positions
 * at zero. toString returns the image, which is null when none was given.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.io.Serializable;

/**
 * A token of the action language as the lexer found it: its kind (see
 * OiscpALParserTokenManager), its text and where it is in the input.
 */
public class Token implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The kind of the token (OiscpALParserTokenManager.tokenImage gives the kinds). */
  public int kind;

  public int beginLine;
  public int beginColumn;
  public int endLine;
  public int endColumn;

  /** The text of the token. */
  public String image;

  /** The next token, when tokens are chained. */
  public Token next;

  /** A blank or comment found before this token, when they are chained. */
  public Token specialToken;

  public Token()
  {
  }

  public Token(int kind)
  {
    this(kind, null);
  }

  public Token(int kind, String image)
  {
    this.kind = kind;
    this.image = image;
  }

  /**
   * Creates a base Token of the given kind with no image; no subclass is made here.
   */
  public static Token newToken(int ofKind)
  {
    return new Token(ofKind);
  }

  public String toString()
  {
    return image;
  }
}
