package oracle.sysman.ois.oisu.oisuf;

import java.util.EventListener;

/**
 * Hears an arrow of the flow chart being clicked, entered or left
 * (OisufArrowEvent.getState).
 */
public interface OisufArrowEventListener extends EventListener
{
}
