/*
 * Sets, reads, adds to and removes from the platforms a part of a component applies to, or marks
 * the part as applying to all platforms.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A part of a component that is made for some platforms only.
 */
public interface OiscsIPortable
{
  public void setPlatformIndependent(boolean b);

  public boolean isPlatformIndependent();

  public int[] getPlatforms();

  public void setPlatforms(int[] aiPlats);

  public void setPlatforms(OiscuUniqueVector uvPlats);

  public void addPlatforms(OiscuUniqueVector uvPlats);

  public void addPlatforms(int[] aiPlats);

  public void removePlatforms(OiscuUniqueVector uvPlats);
}
