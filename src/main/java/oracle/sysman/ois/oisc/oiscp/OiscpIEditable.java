package oracle.sysman.ois.oisc.oiscp;

/**
 * Something edited as text of the action language in the editors (an
 * expression, a block).
 */
public interface OiscpIEditable
{
}
