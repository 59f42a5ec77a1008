// Stand-in for the maker's help library: shared part of the books, a topic-id to URL map.
package oracle.help.library;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class MapBook implements Book
{
  protected String m_sTitle;
  protected final Map<String, URL> m_topics = new LinkedHashMap<String, URL>();

  public String getBookTitle()
  {
    return m_sTitle;
  }

  public URL getTopicURL(String topicId)
  {
    return topicId == null ? null : m_topics.get(topicId);
  }

  public List<String> getTopicIDs()
  {
    return new ArrayList<String>(m_topics.keySet());
  }

  public String toString()
  {
    return m_sTitle;
  }

  /** Reads a map file of mapID elements (target, url) relative to the map's own location. */
  protected void readMap(URL mapURL) throws Exception
  {
    InputStream in = mapURL.openStream();
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setValidating(false);
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      NodeList ids = f.newDocumentBuilder().parse(in).getElementsByTagName("mapID");
      for (int i = 0; i < ids.getLength(); i++)
      {
        Element e = (Element) ids.item(i);
        if (e.getAttribute("target").length() > 0 && e.getAttribute("url").length() > 0)
          m_topics.put(e.getAttribute("target"), new URL(mapURL, e.getAttribute("url")));
      }
    }
    finally
    {
      in.close();
    }
  }
}
