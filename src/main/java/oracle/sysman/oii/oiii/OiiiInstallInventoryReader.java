package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.util.Vector;

/**
 * This interface defines the set of functions needed to read
 * homes, components and libraries from the install inventory.
 */

public interface OiiiInstallInventoryReader
{
  /**
   * This method retrieves the home information from the inventory.
   *
   * @return      a <code>Vector</code> of Strings containing location and name of homes
   * @exception   <code>IOException</code>
   */
    Vector readHomes() throws IOException;

    /**
     * Overload reading the home list through a composite area control. It is declared like the
     * others to return a Vector and throw IOException.
     */
    Vector readHomes(OiiiCompositeAreaControl aControl) throws IOException;

    /**
     * Parses the install inventory XML file and returns a <code>Vector</code>
     * instance representing the available homes.
     *
     * @param       area the install area control
     * @return      a <code>Vector</code> of String instances representing the available homes
     * @exception   <code>IOException</code>
     */
    Vector readHomes(OiiiInstallAreaControl area) throws IOException;

  /**
   * This method retrieves the component information from the install inventory.
   *
   * @param       index
   * @return      <code>OiiiInvHomeInfo</code> object containing the comps from inventory
   * @exception   <code>IOException</code>
   */
    OiiiInvHomeInfo readComps(int index) throws IOException;

    /**
     * Overload reading the components of the home at the given index through a composite area
     * control. The index has the same meaning as in the other readComps methods.
     */
    OiiiInvHomeInfo readComps(OiiiCompositeAreaControl aControl,
        int index) throws IOException;

    /**
     * Parses the install inventory XML file and returns an OiiiInvHomeInfo object
     * representing the components file.
     *
     * @param       aControl controlling representation of install inventory
     * @param       index
     * @return      an OiiiInvHomeInfo containing information about the components file
     * @exception   IOException
     */
    OiiiInvHomeInfo readComps(OiiiInstallAreaControl aControl,
        int index) throws IOException;

  /**
   * Retrieves the libraries and configurations present in the inventory.
   *
   * @param       index
   * @return      2D array of Vectors containing libs and configs
   * @exception   <code>IOException</code>
   */
    Vector[] readLibs(int index) throws IOException;

    /**
     * Overload reading libraries and configurations through a composite area control. It returns a
     * two-element array of Vectors, libraries first, like the other readLibs methods.
     */
    Vector[] readLibs(OiiiCompositeAreaControl aControl,
        int index) throws IOException;

    /**
     * Parses the inventory file within the inventory region indicated by
     * the aControl parameter.  Returns a two-dimensional array of 
     * <code>OiiiLibrary</code> Vector objects representing the libraries and
     * configurations files
     * present in the inventory.
     *
     * @param       aControl the install area control
     * @param       index
     * @return      a 2D array of Vector instances representing the libraries and configuration files in the inventory
     * @exception   <code>IOException</code>
     */
    Vector[] readLibs(OiiiInstallAreaControl aControl, int index) throws IOException;
}
