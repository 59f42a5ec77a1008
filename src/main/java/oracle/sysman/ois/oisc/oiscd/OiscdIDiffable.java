package oracle.sysman.ois.oisc.oiscd;

/**
 * Marks the parts of the component model (install units, file maps) that
 * two versions of a component can be compared by.
 */
public interface OiscdIDiffable
{
}
