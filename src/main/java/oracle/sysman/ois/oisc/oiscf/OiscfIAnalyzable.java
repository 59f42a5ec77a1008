package oracle.sysman.ois.oisc.oiscf;

/**
 * An item of an expression: an identifier (variable, constant), a local
 * variable or literal, an operator, or a call of a query or function.
 */
public interface OiscfIAnalyzable
{
}
