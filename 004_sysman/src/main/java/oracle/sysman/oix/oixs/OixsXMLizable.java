package oracle.sysman.oix.oixs;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * An object that can write itself as XML.
 */
public interface OixsXMLizable
{
   public void writeXML(PrintWriter pw) throws IOException;
}
