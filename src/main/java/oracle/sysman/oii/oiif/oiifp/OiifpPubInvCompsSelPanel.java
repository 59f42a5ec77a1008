package oracle.sysman.oii.oiif.oiifp;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifm.OiifmPubInvNavigator;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageInventory;

/** Panel to select locally available products/components to be pulled.
 */
public class OiifpPubInvCompsSelPanel
{
    /**
     * Stored but not read by any method of this class.
     */
    private final int BORDER_VGAP = 5;

    private Dimension m_preferredSize;
    private boolean m_bMessageDisplayed = false;

    private OiicPullSession m_pullSession;
    
    private GridBagLayout m_gbLayout = new GridBagLayout();
  
    private OiifmPubInvNavigator m_navigator = null;

    private boolean m_bHideExistProds = true;

    /**
     * @param pullSession the associated pull session.
     */
    public OiifpPubInvCompsSelPanel(OiicPullSession pullSession)
    {
        m_pullSession = pullSession;
        // The preferred size is fixed at 10 by 10, and getPreferredSize returns this same object.
        m_preferredSize = new Dimension(10, 10);
    }

    /** Initialize the components.
     */
    public void init()
    {
        // Any failure while reading the source or target inventories is printed and swallowed, so
        // init never throws.
        try
        {
            OiiiSourceAccess sacc = m_pullSession.getSourceAccess();
            OiiiStageInventory si = sacc.getStageInventory();

            m_pullSession.getTargetAreaControl().getAreaInventory();
            // Stays -1 unless the session is an OiicInstallSession, in which case the value of
            // getOHIndex replaces it.
            int lkHmInd = -1; // default
            
            // Incase of install time pull we are talking about existing oracle homes .. we can include the same for display
            if ( m_pullSession instanceof OiicInstallSession )
                lkHmInd = ((OiicInstallSession)m_pullSession).getOHIndex();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Returns the preferred size.
     *
     * @return the preferred size of the panel.
     */
    public Dimension getPreferredSize()
    {
        return m_preferredSize;
    }

    /**
     * @return true if the products already existing in the target were hidden.
     */
    private boolean isHideExistProds()
    {
        return m_bHideExistProds;
    }

    /**
     * @param bHideExistProds true to hide products existing in the target.
     */
    private void setHideExistProds(boolean bHideExistProds)
    {
        m_bHideExistProds = bHideExistProds;

        // The flag is always stored; the navigator is updated only when one is attached.
        if (m_navigator != null)
        {
            m_navigator.setHideExistProds(m_bHideExistProds);
        }
    }


    /**
     * Retrieves the entry for the specified component ID.
     *
     * @param cid the component ID.
     *
     * @return the component's inventory entry.
     */
    private OiiiCompInvEntry getCompInvEntry(OiiiCompInstallID cid)
    {
        // The lookup goes to the staging inventory of the session's source access, not to the
        // target area inventory.
        OiiiSourceAccess sacc = m_pullSession.getSourceAccess();
        OiiiStageInventory si = sacc.getStageInventory();
        return si.getStageCompInvEntry(cid);
    }

    /**
     * Returns the CIDs of the top level components.
     */
    public OiiiCompInstallID[] getTopLevelComps()
    {
        Vector vAllSelCompIDs = new Vector();

        int numSelIDs = vAllSelCompIDs.size();
        OiiiCompInstallID[] selIDs = new OiiiCompInstallID[numSelIDs];
        vAllSelCompIDs.copyInto(selIDs);
    
        return selIDs;
    }
}
