/*
 * A checked exception, so every caller of the generator that can raise it must catch or declare
 * it.
 */
package oracle.sysman.ois.oisd;

/**
 * A problem of the menu table generator, carrying its message.
 */
public class OisdTextException extends Exception
{
  public OisdTextException(String sMessage)
  {
    super(sMessage);
  }
}
