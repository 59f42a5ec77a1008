// Stand-in for the maker's help library: a help set file could not be found or read.
package oracle.help.library.helpset;

public class HelpSetParseException extends Exception
{
  public HelpSetParseException(String msg)
  {
    super(msg);
  }
}
