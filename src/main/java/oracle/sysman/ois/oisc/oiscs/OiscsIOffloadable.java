/*
 * Lets a component part release what it has loaded, so it can be loaded again later.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * A part of a component that can drop what it loaded (to be loaded again
 * when needed).
 */
public interface OiscsIOffloadable
{
  public void offloadObjects();
}
