/*
 * Call setInputStream and setHandler before readXML, which then pushes the whole input to the
 * handler.
 */
package oracle.sysman.oix.oixp;

import java.io.IOException;
import java.io.InputStream;

/**
 * A streaming XML reader handing the document to an OixpIHandler.
 */
public interface OixpIXmlParser
{
   public void setInputStream(InputStream in);

   public void setHandler(OixpIHandler handler);

   /** Reads the whole input. */
   public void readXML() throws IOException;
}
