/*
 * Wraps a numeric variable, defaulting to ROOTSH_NONE, that tells whether the root script runs
 * before or after configuration; any value other than 1 or 3 makes both checks false.
 */
package oracle.sysman.oii.oiis;

/**
 * The ROOTSH_STATUS variable: a number telling when the privileged (root.sh) script is to run,
 * ROOTSH_BEFORE_CONFIG before the configuration tools or ROOTSH_AFTER_CONFIG after them.
 */
public class OiisRootShVar extends OiisVariable
{
  public static final int ROOTSH_NONE          = 0;
  public static final int ROOTSH_AFTER_CONFIG  = 1;
  public static final int ROOTSH_BEFORE_CONFIG = 3;

  public OiisRootShVar(OiisVariableOwner oOwner, String sName)
  {
    super(oOwner, sName, OiisDataTypes.NUMBER, Integer.valueOf(ROOTSH_NONE));
  }

  public boolean isRootShBeforeConfig()
  {
    return getStatus() == ROOTSH_BEFORE_CONFIG;
  }

  public boolean isRootShAfterConfig()
  {
    return getStatus() == ROOTSH_AFTER_CONFIG;
  }

  private int getStatus()
  {
    Object oValue = getValue();
    // A null or non-Integer value counts as ROOTSH_NONE.
    return (oValue instanceof Integer) ? ((Integer) oValue).intValue() : ROOTSH_NONE;
  }
}
