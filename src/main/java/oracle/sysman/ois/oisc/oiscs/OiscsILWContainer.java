package oracle.sysman.ois.oisc.oiscs;

/**
 * A light stand-in for an object of a component among observers: its
 * name, its kind (container type) and the object itself.
 */
public interface OiscsILWContainer
{
  public String getName();

  public int getContainerType();

  public Object getHWRef();
}
