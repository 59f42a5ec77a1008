/*
 * Declares PROD_HOME as a string variable with no default value, belonging to the given owner.
 */
package oracle.sysman.oii.oiis;

/**
 * The PROD_HOME variable of a component: the directory the component's own files go to.
 */
public class OiisProdHomeVar extends OiisVariable
{
  public OiisProdHomeVar(OiisVariableOwner oOwner)
  {
    super(oOwner, "PROD_HOME", OiisDataTypes.STRING, null);
  }
}
