/*
 * A token of any kind; made from a kind alone, it has a null image.
 */
package oracle.sysman.ois.oisc.oiscp;

/**
 * Any token of the action language. Made from a kind alone it stands for
 * the fixed text of that kind (a keyword or punctuation), e.g.
 * <code>new OiscpGenericToken(38)</code> is "if".
 */
public class OiscpGenericToken extends OiscpToken
{
  private static final long serialVersionUID = 1L;

  public OiscpGenericToken(int kind)
  {
    // The image is left null rather than set to the fixed text of the kind.
    super(kind, null);
  }

  public OiscpGenericToken(int kind, String image)
  {
    super(kind, image);
  }
}
