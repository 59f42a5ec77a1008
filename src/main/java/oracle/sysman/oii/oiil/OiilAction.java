package oracle.sysman.oii.oiil;

import java.util.Vector;

/**
 * An action of an action library. Installing runs the action with its inputs; deinstalling
 * undoes it with the inputs and the objects it logged when it ran.
 */
public interface OiilAction
{
   /**
    * Runs the action; the inputs are OiilActionInputElement objects. Returns the objects to log
    * for undoing the action at deinstall (may be null).
    */
   public Vector installAction(Vector inputs) throws OiilActionException;

   /** Undoes the action. */
   public void deinstallAction(Vector<OiilActionInputElement> inputs, Vector logObjects)
      throws OiilDeinstallException;
}
