package oracle.sysman.ois.oisc.oiscd;

import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;

/**
 * A diffable object whose instances can also be put in order, so that two
 * lists of them can be matched element by element.
 */
public interface OiscdICompareDiffable extends OiscdIDiffable, OiscuIComparable
{
}
