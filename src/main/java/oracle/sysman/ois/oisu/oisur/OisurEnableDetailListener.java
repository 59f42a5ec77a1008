/*
 * Single-method contract; OisurDetailPanel stops its recursive enabling at these containers.
 */
package oracle.sysman.ois.oisu.oisur;

/**
 * A detail panel that is made read-only while a verify or stage run goes on.
 */
public interface OisurEnableDetailListener
{
  public void setEnabled(boolean bEnable);
}
