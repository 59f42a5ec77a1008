// Stand-in for the maker's XML parser library: a text node of its DOM, handing on to a JDK text node.
package oracle.xml.parser.v2;

import org.w3c.dom.Text;

public class XMLText extends XMLNode implements Text
{
  /** A new text node that belongs to no tree yet. */
  public XMLText(String sText)
  {
    super(scratch().createTextNode(sText));
  }

  XMLText(Text oText)
  {
    super(oText);
  }

  private Text text() { return (Text) m_oNode; }

  public String getData() { return text().getData(); }
  public void setData(String s) { text().setData(s); }
  public int getLength() { return text().getLength(); }
  public String substringData(int o, int c) { return text().substringData(o, c); }
  public void appendData(String s) { text().appendData(s); }
  public void insertData(int o, String s) { text().insertData(o, s); }
  public void deleteData(int o, int c) { text().deleteData(o, c); }
  public void replaceData(int o, int c, String s) { text().replaceData(o, c, s); }
  public Text splitText(int o) { return (Text) wrap(text().splitText(o)); }
  public boolean isElementContentWhitespace() { return text().isElementContentWhitespace(); }
  public String getWholeText() { return text().getWholeText(); }
  public Text replaceWholeText(String s) { return (Text) wrap(text().replaceWholeText(s)); }
}
