/*
 * Writes a part of a component, or one of its sections, to a text writer.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.PrintWriter;

import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * A part of a component written to the component's text files; iProperty
 * tells which part (or file) to write.
 */
public interface OiscsITextualize
{
  public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException;
}
