/*
 * Gives the install ID and display name by which a component is listed.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * A component as the verify and stage windows list it: its install ID and
 * the name shown.
 */
public interface OiscsICompProperties
{
  public OiiiCompInstallID getID();

  public String getName();
}
