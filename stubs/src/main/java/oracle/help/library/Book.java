// Stand-in for the maker's help library: a help book maps topic ids to HTML pages.
package oracle.help.library;

import java.net.URL;
import java.util.List;

public interface Book
{
  String getBookTitle();

  /** The page of a topic, or null when the book has no such topic. */
  URL getTopicURL(String topicId);

  /** Topic ids in the book's order, for the contents navigator. */
  List<String> getTopicIDs();
}
