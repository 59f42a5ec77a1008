/*
 * Has no members and cannot be instantiated, because its only constructor is private.
 */
package oracle.sysman.oii.oiir;

/**
 * Anchor of the installer's help files: the help set is looked up relative to this class's
 * package (oracle/sysman/oii/oiir).
 */
public final class OiirHelpKeys
{
   private OiirHelpKeys()
   {
   }
}
