package oracle.sysman.ois.oisc.oisct;

import oracle.sysman.ois.oisu.oisug.OisugDirNameFilter;

/**
 * Accepts only the names of directories; the same filter the GUI's file
 * pages use.
 */
public class OisctDirNameFilter extends OisugDirNameFilter
{
}
