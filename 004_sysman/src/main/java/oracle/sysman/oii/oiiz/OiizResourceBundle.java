package oracle.sysman.oii.oiiz;

public class OiizResourceBundle extends java.util.ListResourceBundle
{
  protected Object[][] getContents() { return new Object[0][]; }
}
