/*
 * Read-only contract for a checkpoint property; the type code decides the Java class that getValue
 * returns.
 */
package oracle.sysman.oic.oics;

/**
 * A named, typed value kept with a checkpoint. Types: 1 = string, 2 = number (Integer),
 * 3 = boolean (Boolean), 4 = string list (String[]).
 */
public interface OicsICheckPointProperty
{
  public String getName();

  public int getType();

  public Object getValue();
}
