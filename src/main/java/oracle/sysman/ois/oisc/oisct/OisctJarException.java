/*
 * A checked exception that carries only a plain message text, which it passes to Exception.
 */
package oracle.sysman.ois.oisc.oisct;

/**
 * Thrown when a jar cannot be changed as asked (for example an entry that is
 * already in it).
 */
public class OisctJarException extends Exception
{
  public OisctJarException(String sMsg)
  {
    super(sMsg);
  }
}
