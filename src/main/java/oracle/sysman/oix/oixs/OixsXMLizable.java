/*
 * An object that can turn itself into XML in two ways: toXML builds an element tree, and writeXML
 * prints the text to a writer and may fail with IOException.
 */
package oracle.sysman.oix.oixs;

import java.io.IOException;
import java.io.PrintWriter;

import oracle.xml.parser.v2.XMLElement;

/**
 * An object that can write itself as XML: as an element, or as text.
 */
public interface OixsXMLizable
{
   public XMLElement toXML();

   public void writeXML(PrintWriter pw) throws IOException;
}
