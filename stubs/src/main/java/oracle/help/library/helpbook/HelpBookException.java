// Stand-in for the maker's help library: a help book could not be found or read.
package oracle.help.library.helpbook;

public class HelpBookException extends Exception
{
  public HelpBookException(String msg)
  {
    super(msg);
  }
}
