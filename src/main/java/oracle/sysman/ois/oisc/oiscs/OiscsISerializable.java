/*
 * Marks parts stored in a component's binary file that refresh themselves once they are read.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * A part of a component stored in the component's binary file; after it is
 * read it brings itself up to date (oHint: what it was read within).
 */
public interface OiscsISerializable extends java.io.Serializable
{
  public void initReadObject(Object oHint);
}
