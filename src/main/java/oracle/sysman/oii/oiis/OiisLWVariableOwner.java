package oracle.sysman.oii.oiis;

/**
 * A light-weight variable owner: a plain table of variables read back from a saved context,
 * with no calculation or validation of its own.
 */
public interface OiisLWVariableOwner extends OiisVariableOwner
{
}
