// Stand-in for the maker's help library: the HTML browser the help window shows pages with
// (loaded by name), here a Swing editor pane that follows links.
package oracle.help.htmlBrowser;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

public class ICEBrowser extends JEditorPane
{
  public ICEBrowser()
  {
    setEditable(false);
    setContentType("text/html");
    addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
        showURL(e.getURL());
    });
  }

  public void showURL(URL url)
  {
    showURL(url, null);
  }

  /** Shows the page, read in the given encoding when one is given. */
  public void showURL(URL url, String encoding)
  {
    try
    {
      if (encoding == null)
      {
        setPage(url);
        return;
      }
      java.io.Reader in = new java.io.InputStreamReader(url.openStream(), encoding);
      try
      {
        javax.swing.text.html.HTMLDocument doc =
          (javax.swing.text.html.HTMLDocument) getEditorKit().createDefaultDocument();
        doc.setBase(url);
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        getEditorKit().read(in, doc, 0);
        setDocument(doc);
      }
      finally
      {
        in.close();
      }
    }
    catch (javax.swing.text.BadLocationException e)
    {
      setText(url + ": " + e.getMessage());
    }
    catch (java.io.IOException e)
    {
      setText("<html><body>" + url + ": " + e.getMessage() + "</body></html>");
    }
  }
}
