/*
 * Adds nothing to OipcpPrereqDOMReader but its constructor, which passes the files collection on
 * unchanged.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.util.Collection;

/**
 * Reads results files (written by OipcpPrereqWriter) back into a collection; the checks carry
 * the results they had.
 */
public class OipcpResultDOMReader extends OipcpPrereqDOMReader
{
  public OipcpResultDOMReader(Collection oFiles)
  {
    super(oFiles);
  }
}
