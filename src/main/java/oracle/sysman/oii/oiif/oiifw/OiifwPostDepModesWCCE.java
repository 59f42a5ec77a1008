/*
 * A branching step. Each forward pass reads DEP_MODE and points the next index at the tree page
 * when it equals Custom, otherwise at the plan step. getNext reports that choice.
 */
package oracle.sysman.oii.oiif.oiifw;

import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;

/**
 * After the install type is chosen: a Custom install goes to the page that
 * lists the components (the dependency tree), any other straight to the
 * planning.
 */
public class OiifwPostDepModesWCCE implements OiifbCondWizOperation
{
  public static final String CUSTOM = "Custom";

  private OiicSessionContext m_context;
  private int m_nTreeInd;
  private int m_nPlanInd;
  private int m_nNext;

  public OiifwPostDepModesWCCE(OiicSessionContext context, int nTreeInd, int nPlanInd)
  {
    m_context = context;
    m_nTreeInd = nTreeInd;
    m_nPlanInd = nPlanInd;
    // Before the first forward pass, getNext already points at the plan step.
    m_nNext = nPlanInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    if (isBack)
      return 1;
    Object mode = m_context.getVarValue("DEP_MODE");
    // The match is exact and case-sensitive, so a null mode or "custom" goes to the plan step.
    m_nNext = CUSTOM.equals(mode) ? m_nTreeInd : m_nPlanInd;
    return 0;
  }

  public int getNext()
  {
    return m_nNext;
  }

  public void dispose()
  {
  }
}
