// Stand-in for the maker's help library: a book kept in a directory. Its map <baseName>.jhm
// (mapID target/url pairs) names the topics; without a map every <topic>.htm(l) file there is one.
package oracle.help.library.helpbook;

import java.io.File;
import java.net.URL;

import oracle.help.library.MapBook;

public class HelpBook extends MapBook
{
  /** bookLoc is the directory's URL. */
  public HelpBook(String bookLoc, String baseName, String bookName) throws HelpBookException
  {
    try
    {
      load(new URL(bookLoc.endsWith("/") ? bookLoc : bookLoc + "/"), baseName, bookName);
    }
    catch (java.net.MalformedURLException e)
    {
      throw new HelpBookException(bookLoc + ": " + e.getMessage());
    }
  }

  /** helpDir is a resource directory found through the class. */
  public HelpBook(Class cl, String helpDir, String baseName, String bookName) throws HelpBookException
  {
    URL dir = cl.getResource(helpDir.endsWith("/") ? helpDir : helpDir + "/");
    if (dir == null)
      throw new HelpBookException("help book not found: " + helpDir);
    load(dir, baseName, bookName);
  }

  private void load(URL dir, String baseName, String bookName) throws HelpBookException
  {
    m_sTitle = bookName;
    try
    {
      URL map = new URL(dir, baseName + ".jhm");
      try
      {
        readMap(map);
        return;
      }
      catch (java.io.IOException noMap)
      {
        // no map: fall back to the pages in the directory
      }
      if ("file".equals(dir.getProtocol()))
      {
        File[] files = new File(dir.toURI()).listFiles();
        if (files == null)
          throw new HelpBookException("help book not found: " + dir);
        java.util.Arrays.sort(files);
        for (File f : files)
        {
          String n = f.getName();
          int dot = n.lastIndexOf('.');
          if (dot > 0 && (n.endsWith(".htm") || n.endsWith(".html")))
            m_topics.put(n.substring(0, dot), f.toURI().toURL());
        }
      }
    }
    catch (HelpBookException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new HelpBookException(dir + ": " + e);
    }
  }
}
