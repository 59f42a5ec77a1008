package oracle.sysman.ois.oisc.oiscu;

/**
 * Objects of the component model that can be put in order against objects
 * of the same kind.
 */
public interface OiscuIComparable
{
  /**
   * Negative, zero or positive as this object sorts before, with or after
   * the other one; objects of another kind give OiscuDiffObjMismatchException.
   */
  public int compareTo(OiscuIComparable otherObject) throws OiscuDiffObjMismatchException;
}
