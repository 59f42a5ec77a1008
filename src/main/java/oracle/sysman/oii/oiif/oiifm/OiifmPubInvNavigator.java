/*
 * Keeps the products of a stage, those the home already has, and whether already installed
 * products are hidden, which is true unless changed.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInvEntry;

/**
 * The list of products a stage offers, as the product selection page shows
 * it: all of them, or only those the home does not have yet.
 */
public class OiifmPubInvNavigator
{
  private Vector m_vEntries = new Vector();
  private Vector m_vInstalled = new Vector();
  private boolean m_bHideExistProds = true;

  /**
   * @param vEntries the products (OiiiCompInvEntry)
   * @param vInstalled those of them the home has
   */
  public OiifmPubInvNavigator(Vector vEntries, Vector vInstalled)
  {
    // A null vector keeps the empty default; a vector that is given is kept itself, not copied.
    if (vEntries != null)
      m_vEntries = vEntries;
    if (vInstalled != null)
      m_vInstalled = vInstalled;
  }

  public void setHideExistProds(boolean bHide)
  {
    m_bHideExistProds = bHide;
  }
}
