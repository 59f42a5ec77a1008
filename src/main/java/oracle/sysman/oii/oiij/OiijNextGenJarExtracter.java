/*
 * Fast jar extracter that also carries the ComponentTarget its jar belongs to, so whoever collects
 * the finished request can tell which component target was extracted.
 */
package oracle.sysman.oii.oiij;

import com.oracle.cie.gdr.ComponentTarget;

/**
 * Extracts the jar of one component target of a next generation stage into
 * the home.
 */
public class OiijNextGenJarExtracter extends OiijFastJarExtracter
{
  /**
   * Stored as given; it is only handed back through getTarget.
   */
  private ComponentTarget m_target;

  public OiijNextGenJarExtracter(String sJarLoc, String sTargetDir, boolean bCreateDirs,
                                 ComponentTarget target)
  {
    super(sJarLoc, sTargetDir, bCreateDirs);
    m_target = target;
  }

  public ComponentTarget getTarget()
  {
    return m_target;
  }
}
