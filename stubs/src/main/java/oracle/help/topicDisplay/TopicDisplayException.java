// Stand-in for the maker's help library: a topic could not be shown.
package oracle.help.topicDisplay;

public class TopicDisplayException extends Exception
{
  public TopicDisplayException(String msg)
  {
    super(msg);
  }
}
