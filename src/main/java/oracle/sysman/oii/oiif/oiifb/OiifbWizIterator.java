/*
 * One call walks the whole chain in the given direction; dispose ends the iterator's use.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * Walks a chain of wizard steps. iterate returns 0 when the chain was walked to its end and
 * the non-zero code of the step that backed out past the first step otherwise.
 */
public interface OiifbWizIterator
{
   public int iterate(boolean isBack) throws OiifbEndIterateException;

   public void dispose();
}
