// Stand-in for the maker's help library: a book read from a help set file (.hs, XML with a title
// and mapref entries pointing to map files of mapID target/url pairs).
package oracle.help.library.helpset;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.help.library.MapBook;

public class HelpSet extends MapBook
{
  /** Loads the help set at path, found through the class's resources. */
  public HelpSet(Class cl, String path) throws HelpSetParseException
  {
    URL url = cl.getResource(path);
    if (url == null && path.startsWith("/"))
      url = ClassLoader.getSystemResource(path.substring(1));
    if (url == null)
      throw new HelpSetParseException("help set not found: " + path);
    try
    {
      Document doc;
      InputStream in = url.openStream();
      try
      {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        doc = f.newDocumentBuilder().parse(in);
      }
      finally
      {
        in.close();
      }
      NodeList titles = doc.getElementsByTagName("title");
      m_sTitle = titles.getLength() > 0 ? titles.item(0).getTextContent().trim() : path;
      NodeList maps = doc.getElementsByTagName("mapref");
      for (int i = 0; i < maps.getLength(); i++)
        readMap(new URL(url, ((Element) maps.item(i)).getAttribute("location")));
    }
    catch (Exception e)
    {
      throw new HelpSetParseException(path + ": " + e);
    }
  }
}
