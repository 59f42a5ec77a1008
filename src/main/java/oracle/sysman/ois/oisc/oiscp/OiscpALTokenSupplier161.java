/*
 * Supplies 1.6.1-form tokens exactly as the base supplier does; the type lets OiscpALParser161
 * accept only such suppliers.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Vector;

/**
 * Gives the parser the tokens of code written in the 1.6.1 form.
 */
public class OiscpALTokenSupplier161 extends OiscpALTokenSupplier
{
  public OiscpALTokenSupplier161(Vector vTokens)
  {
    super(vTokens);
  }
}
