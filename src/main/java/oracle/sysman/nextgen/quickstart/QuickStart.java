/*
 * Pairs an applicability check with the run itself, which signals failure through
 * QuickStartException.
 */
package oracle.sysman.nextgen.quickstart;

/** A quick-start configuration template run for a home's newly installed feature sets. */
public interface QuickStart
{
  /** True when the template applies to feature sets the last installation brought. */
  boolean isSelectable();

  void execute() throws QuickStartException;
}
