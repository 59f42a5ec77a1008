/*
 * Adds getNext, through which a step chooses which step comes after it.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * A wizard step that chooses the step to go to after it: an index in the chain, or -1 to end
 * the chain.
 */
public interface OiifbCondWizOperation extends OiifbWizOperation
{
   public int getNext();
}
