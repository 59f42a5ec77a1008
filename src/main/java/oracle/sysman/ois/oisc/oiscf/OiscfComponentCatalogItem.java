package oracle.sysman.ois.oisc.oiscf;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsComponentChangeManager;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIObservable;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsIOffloadable;
import oracle.sysman.ois.oisc.oiscs.OiscsISerializable;
import oracle.sysman.ois.oisc.oiscs.OiscsITextualize;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A library entry of a component catalog, identified by its alias and
 * library ID, and observed by the flow objects that use it.
 */
public class OiscfComponentCatalogItem implements OiscsIObservable,OiscsISerializable,Cloneable,OiscsITextualize,OiscsIOffloadable
{
  
    /**
     * Items are written with default serialization. Changing this value makes previously written
     * items unreadable.
     */
    static final long serialVersionUID = 3264253623168417198L;
  
    /**
     * The library's type.
     */
    int m_iType;
  
    /**
     * The library's alias in the component catalog.
     */
    String m_szAlias;
  
    /**
     * The number of observers referencing this item.
     */
    int m_iRefCount;
  
    /**
     * The referenced library's ID.
     */
    OiiiLibraryID m_oiLibraryID; //will be serialized

    /**
     * The install component that owns this item.
     */
    private transient OiscsInstallComponent m_oComponent;
  
  
    /**
     * Set once the observer list has been rebuilt for a text based component.
     */
    private transient boolean m_bAlreadyUpdatedRFTObserverList = false;
    
    /**
     * Vector of Objects of type OiscsIObserver.
     */
    protected Vector m_vObserverList = null;
    
    /**
     * Default constructor.
     */
    public OiscfComponentCatalogItem()
    {
    }

    /**
     * Constructor to create a component catalog item instance.
     *
     * @param iType Type of the component catalog item.
     * @param szAlias Alias of the component catalog item.
     * @param oiLibraryID the library ID of the component catalog item.
     */
    public OiscfComponentCatalogItem(int iType, String szAlias, OiiiLibraryID oiLibraryID)
    {
        m_iType         = iType;
        m_szAlias       = szAlias;
        m_oiLibraryID   = oiLibraryID;
        m_iRefCount     = 0;
    }
  
    /**
     * Updates the type of the library.
     *
     * @param iType Library type.
     */
    public void setType(int iType)
    {
        m_iType = iType;
    }
  
    /**
     * Updates the library's alias to be used in the component catalog.
     *
     * @param szAlias The alias string that identifies the library in the component catalog.
     *
     * @throws OiscuCantModifyObjectExcpn Thrown when any one of the observers has
     *         vetoed the alias change.
     */
    public void setAlias(String szAlias) throws OiscuCantModifyObjectExcpn
    {
        if (szAlias.equals(m_szAlias) == false)
        {
            // Observers of image catalog items need to be loaded.
            loadLibraryObservers();
            // Make sure all participants/observers are okay.
            notifyObservers(800,szAlias);
      
            m_szAlias  = szAlias;
            libModified();
        }
    }
  
    /**
     * Updates the library's reference count.
     *
     * @param iRefCount An int value for the reference count.
     */
    public void setRefCount(int iRefCount)
    {
        // This bypasses the observer list, so the count can differ from the list size. canDelete
        // and delete check both.
        m_iRefCount = iRefCount;
    }
  
    /**
     * Updates the library ID for the library.
     *
     * @param oiLibraryID Handle to the library ID definition.
     *
     * @throws OiscuCantModifyObjectExcpn Thrown when any one of the observers has
     * vetoed the setting of the library ID.
     */
    public void setLibraryID(OiiiLibraryID oiLibraryID) throws OiscuCantModifyObjectExcpn
    {
        // The new ID is compared with the stored ID, not with the catalog's library from
        // getLibraryID(). As with setAlias, a veto from any observer throws before the field is
        // assigned.
        if (oiLibraryID.equals(m_oiLibraryID) == false)
        {
            //
            // Observers of image catalog items need to be loaded.
            //
            loadLibraryObservers();
      
            // Make sure all observers are okay
            notifyObservers(802, oiLibraryID);
      
            // Set the values
            m_oiLibraryID = oiLibraryID;
            libModified();
        }
    }
  
    /**
     * Accesses the type of the library.
     *
     * @return the library type.
     */
    public int getType()
    {
        return m_iType;
    }
  
    /**
     * Accesses the library's alias to be used in the component catalog.
     *
     * @return The alias string that identifies the library in the component catalog.
     */
    public String getAlias()
    {
        return m_szAlias;
    }
  
    /**
     * Accesses the reference count for the component catalog item.
     *
     * @return An integer representing the reference count of the component
     *         catalog item.
     */
    public int getRefCount()
    {
        return m_iRefCount;
    }
  

    /**
     * Accesses the library's name.
     *
     * @return The name from the library ID.
     */
    public String getName()
    {
        // The name, platforms and versions come from the stored ID, not from the catalog lookup in
        // getLibraryID().
        return m_oiLibraryID.getName();
    }
  
    /**
     * Accesses the library's target platforms.
     *
     * @return A Vector with the platforms of the library ID.
     */
    public Vector getPlatforms()
    {
        return m_oiLibraryID.getPlatforms();
    }
  
    /**
     * Accesses the library's version.
     *
     * @return An object of type OiiiVersion representing the version
     *  of the library.
     */
    public OiiiVersion getVersion()
    {
        return m_oiLibraryID.getVersion();
    }
  
    /**
     * Obtains the replace version of the library.
     *
     * @return An object of type OiiiVersion representing the replace version
     *  of the library ID.
     */
    public OiiiVersion getReplaceVersion()
    {
        return m_oiLibraryID.getReplaceVersion();
    }
  
  
    /**
     * Returns the library available in the catalog for this item's library ID
     * and type, or this item's own library ID if the catalog has none.
     *
     * @return An OiiiLibraryID object representing the library id.
     */
    public OiiiLibraryID getLibraryID()
    {
        // The catalog is consulted on every call, so the result can change as the catalog's
        // available libraries change.
        OiscfCatalog catalog   = OiscfCatalog.getCatalog();
        OiiiLibraryID oLid     = catalog.getAvailableLibrary(m_oiLibraryID,m_iType);
        if (oLid != null)
        {
            return oLid;
        }
        return m_oiLibraryID;
    }
  
    /**
     * Rebuilds the observer list once for a text based component.
     */
    public void updateRFTObserverList()
    {
        // The rebuild runs at most once per instance and only for a text based component. The
        // early returns leave the flag unset, so a later call retries once a component is set. The
        // flag is transient, so a deserialized item rebuilds again.
        Vector vNewObserverList = null;
        
        //if component has not been set before then return
        if (m_oComponent == null)
        {
            return;
        }
        
        //if component is not text based then return
        if (!m_oComponent.isTextInstallUnit())
        {
            return;
        }
        
        //if this method has already been called before leave
        if (m_bAlreadyUpdatedRFTObserverList)
        {
            return;
        }
        
        vNewObserverList = new Vector(10,1);
        if (m_vObserverList != null)
        {
            int iSize = m_vObserverList.size();
            for (int i = 0; i < iSize; i++)
            {
                iSize = m_vObserverList.size();
                OiscsIObserver obsr = (OiscsIObserver)m_vObserverList.elementAt(i);
                OiscsLWContainer oLW = obsr.getLWContainer();
                int iType = oLW.getContainerType();
                    
                switch (iType)
                {
                    case 16 :
                    case 7 :
                        vNewObserverList.addElement(obsr);
                    break;
                    default :
                    if (isTextObjectLatest(iType) == false)
                    {
                        vNewObserverList.addElement(obsr);
                    }
                    else
                        vNewObserverList.addElement(obsr);
                    break;
                }
            }
            m_vObserverList = vNewObserverList;
        }
        // The flag is set even when there is no observer list to rebuild.
        m_bAlreadyUpdatedRFTObserverList = true;
    }
  
    /**
     * m_oComponent must be non-null here; the only caller checks it first.
     */
    private boolean isTextObjectLatest(int type)
    {
        int iCMType = OiscuHelper.mapToCMType(type);
        OiscsComponentChangeManager oCM = m_oComponent.getComponentChangeManager();
        return(oCM.isTextObjectLatest(iCMType));
    }
  
    /**
     * Lets the component change manager know that a change has been made.
     */
    public void libModified()
    {
        // Without a component or change manager, nothing is registered. A text exception is logged
        // and swallowed, so setters and delete still succeed.
        if (m_oComponent != null)
        {
            OiscsComponentChangeManager oCompChngMgr = m_oComponent.getComponentChangeManager();
            if (oCompChngMgr != null)
            {
                try
                {
                    oCompChngMgr.registerChange(OiscsComponentChangeManager.LIBRARIES,OiscsComponentChangeManager.MODIFIED);
                }
            catch(OiscuTextException e)
      {
      OiscuDebug.log(e);
      }
            }
        }
    }
  
    /**
     * Notify all observers of the property change.
     *
     * @param iPropertyName Property that is changing.
     *
     * @param propVal The new value of the property.
     *
     * @throws OiscuCantModifyObjectExcpn Thrown if an observer vetoes the property change, containing the
     *       objects that vetoed the change and any cause,
     */
    public void notifyObservers(int iPropertyName, Object propVal)
     throws OiscuCantModifyObjectExcpn
    {
        // Every observer is asked before anything is thrown, so a single exception carries one
        // error entry per vetoing observer. Observers are asked only for properties 800 and 802,
        // and a null or empty list returns normally.
        int isize=0;
    updateRFTObserverList();
    Vector vErrorList = new Vector(1,1);
    if (m_vObserverList != null)
    {
      isize= m_vObserverList.size();
      for (int i=0; i<isize;i++)
      {
                OiscsIObserver obsr = (OiscsIObserver)m_vObserverList.elementAt(i);
                try
                {
          if (iPropertyName == 800)
          {
            obsr.propertyChanging(iPropertyName, getAlias(), propVal);
          }
          if (iPropertyName == 802)
          {
            // The old value passed is the catalog's library when the catalog has one, not
            // necessarily the stored ID.
            obsr.propertyChanging(iPropertyName, getLibraryID(), propVal);
          }
        }
        catch( OiscuCantChngPropExcpn e)
        {
         OiscuErrorInformation oErrorInfo = new OiscuErrorInformation(obsr,OiscuErrorInformation.ERROR,e.getMessage());
                    vErrorList.addElement(oErrorInfo);
        }
      }
    }
    if (vErrorList != null)
    {
      if(vErrorList.size()>0)
        throw new OiscuCantModifyObjectExcpn(vErrorList);
    }
  }
  
    /**
     * Checks whether this item can be deleted.
     *
     * @exception OiscuCantModifyObjectExcpn Thrown if the item is still
     *       referenced or observed.
     */
        public void canDelete()
         throws OiscuCantModifyObjectExcpn
        {
    // Stale observers are pruned first, so references from blocks no longer in any flow do not
    // block deletion. An item whose observer list was never created returns without the reference
    // count being checked.
    loadLibraryObservers();
    checkObservers();
    if (m_vObserverList == null)
      return;
    if((m_iRefCount >0) || (m_vObserverList.size() >0))
      throw new OiscuCantModifyObjectExcpn(new Vector ());
    return;
        }
  
    /**
     * Deletes the given object.
     * <P>
     * Throws an exception if the item is still referenced or observed;
     * otherwise registers the change with the component change manager.
     * <P>
     *
     * @exception OiscuCantModifyObjectExcpn Thrown if the
     *       object can not be deleted.
     */
        public void delete() throws OiscuCantModifyObjectExcpn
        {
    // Unlike canDelete, observers are not pruned here, so stale ones still block. The change is
    // registered only when deletion is allowed.
    loadLibraryObservers();
    if (m_vObserverList == null)
      return;
    if((m_iRefCount >0) || (m_vObserverList.size() >0))
      throw new OiscuCantModifyObjectExcpn (new Vector());
    libModified();
    return;
        }
  
    /**
     * Loads the component variables and flows that may observe this item.
     */
    public void loadLibraryObservers() {
   // The getters are called for their loading side effect, and their results are ignored. Removing
   // them as unused would leave observers unloaded before the list is consulted.
   if (m_oComponent!= null) {
  m_oComponent.getIdentifierManager().loadCompVariables();
        OiscsFlowManager oFlowMgr = m_oComponent.getFlowManager();
        if (oFlowMgr != null) {
           oFlowMgr.getDialogs();
           oFlowMgr.getInstallPhaseI();
           oFlowMgr.getLinkPhase();
       oFlowMgr.getInstallPhaseII();
  }
    }
    else {
       System.err.println("Component not set for Comp Catalog item");
    }
    }
  
    /**
     * Returns whether all objects that may observe this item are loaded.
     */
    public boolean isAllObserversLoaded() {
   // Returns false without a component, which makes checkObservers skip pruning.
   if (m_oComponent!= null) {
         if (m_oComponent.getComponentChangeManager().isTextObjectLatest(OiscsComponentChangeManager.COMP_PROPERTIES) == true) {
         OiscsFlowManager oFlowMgr = m_oComponent.getFlowManager();
       if (m_oComponent.getIdentifierManager().isCompVariablesLoaded() == false) {
          return false;
          }
       if (oFlowMgr.isDialogsLoaded() == false) {
          return false;
          }
       if (oFlowMgr.isInstallPhaseILoaded() == false) {
          return false;
          }
       if (oFlowMgr.isLinkPhaseLoaded() == false) {
          return false;
          }
       if (oFlowMgr.isInstallPhaseIILoaded() == false) {
          return false;
          }
   return true;
         }
     else {
         return true;
     }
  }
    return false;
    }
  
    /**
     * Returns whether the component variables and all flows are loaded.
     */
    public boolean isFlowAndVarsLoaded() {
  // Same checks as isAllObserversLoaded, but without the change manager condition.
  if (m_oComponent != null) {
        OiscsFlowManager oFlowMgr = m_oComponent.getFlowManager();
        if (m_oComponent.getIdentifierManager().isCompVariablesLoaded() == false) {
          return false;
        }
        if (oFlowMgr.isDialogsLoaded() == false) {
          return false;
        }
        if (oFlowMgr.isInstallPhaseILoaded() == false) {
          return false;
        }
        if (oFlowMgr.isLinkPhaseLoaded() == false) {
          return false;
        }
        if (oFlowMgr.isInstallPhaseIILoaded() == false) {
          return false;
        }
        return true;
    }
    return false;
    }
  
  /*-----------------FROM OiscsIObservable-----------------------*/
    /**
     * Adds an observer to the list of observers for this observable.
     * <P>
     * This method records that the provided observer is an observer of this
     * observable.  If the provided observer is already an observer of this
     * observable, then this will have no effect.
     * <P>
     *
     * @param obs the observer to be added.
     */
        public void addObserver(OiscsIObserver obs)
        {
          // Observers are loaded before the list is consulted.
          loadLibraryObservers();
    if (obs == null)
          return;
    if (m_vObserverList == null)
          m_vObserverList = new Vector (1,1);
        // Duplicates are ignored via indexOf, which uses equals. The reference count therefore
        // counts distinct observers added here.
        if ( (m_vObserverList.indexOf(obs)) != -1)
          return;
        m_vObserverList.addElement(obs);
        m_iRefCount = m_iRefCount + 1;
        }
  
    /**
     * Removes an observer from the list of observers of this observable.
     * <P>
     * This method records that the provided observer is no longer an observer of this
     * observable.  If the provided observer is not an observer of this
     * observable, then this will have no effect.
     * <P>
     *
     * @param obs the observer to be removed.
     */
        public void removeObserver(OiscsIObserver obs)
        {
   loadLibraryObservers();
   if (obs == null)
         return;
   if (m_vObserverList == null)
         return;
   // The count drops only when the observer was actually present.
   if ( (m_vObserverList.indexOf(obs)) != -1)
   {
         m_vObserverList.removeElement(obs);
         m_iRefCount = m_iRefCount - 1;
   }
        }
  
    /**
     * Removes all of the observers for this observable.
     * <P>
     * This method removes the list of observers maintained for this
     * observable.  After this method, there are no observers for this
     * observable.
     * <P>
     *
     */
        public void removeAllObservers()
        {
   loadLibraryObservers();
   // The count is reset even when no list exists.
   m_iRefCount=0;
   if (m_vObserverList == null)
         return;
   m_vObserverList.removeAllElements();
        }
  
        /**
         * Removes observers that are no longer present in the component's
         * flows or variables.
         */
        public void checkObservers() {
       // Pruning happens only when every flow and the component variables are loaded. Otherwise an
       // observer missing from a flow may simply not be loaded yet. Without a component this
       // returns at once.
       if (isAllObserversLoaded() == false)
         return;
       if(m_vObserverList == null || m_vObserverList.size() == 0)
          return;
       // Stale observers are collected first and removed after the scan, so the index loop never
       // runs over a list that is shrinking. A failed add is ignored, which leaves that observer
       // in place.
       OiscuUniqueVector remVect = new OiscuUniqueVector("java.lang.Object");
       for(int i=0; i< m_vObserverList.size();i++)
       {
         boolean bFound = false;
         Object curObsr = m_vObserverList.elementAt(i);
         if (curObsr instanceof OiscsLWContainer) {
           // A container matches by wrapper class or by container type. Actions are looked up in
           // install phase I, the link phase and install phase II, and matched by identity.
           if (((OiscsLWContainer)curObsr).getHWRef() instanceof OiscfActionWrapper || ((OiscsLWContainer)curObsr).getContainerType() == 3) {
               bFound = false;
               OiscfActionWrapper currAction = (OiscfActionWrapper)((OiscsLWContainer)curObsr).getHWRef();
               OiscuFlow oFlw1 = m_oComponent.getFlowManager().getInstallPhaseI();
               OiscuFlow oFlw2 = m_oComponent.getFlowManager().getLinkPhase();
               OiscuFlow oFlw3 = m_oComponent.getFlowManager().getInstallPhaseII();
               for(int k=0; k<3; k++) {
                 OiscuFlow oFlow = null;
                 if (k == 0) {
                   oFlow = oFlw1;
                 } else if (k == 1) {
                   oFlow = oFlw2;
                 } else {
                   oFlow = oFlw3;
                 }
           OiscuIterator iterActions = new OiscuIterator(oFlow);
           if(oFlow.size() > 0) {
             OiscfIBlock cBlock = iterActions.getFirstBlock();
             for (int j = 0; j < oFlow.size(); j++) {
               if (cBlock instanceof OiscfActionWrapper ) {
                 if (cBlock == currAction) {
                   bFound = true;
                   break;
                 } else {
                   cBlock = iterActions.getNextBlock();
                 }
               } else {
                 cBlock = iterActions.getNextBlock();
               }
             }
           }
           if (bFound) break;
         }
         if (bFound == false) {
           try {
             remVect.addElement(curObsr);
           }
           catch (OiscuCannotAddException e) {
           }
         }
           } else if (((OiscsLWContainer)curObsr).getHWRef() instanceof OiscfDialogWrapper || ((OiscsLWContainer)curObsr).getContainerType() == 4) {
               // Dialogs are looked up only in the dialogs flow and matched with equals.
               bFound = false;
             OiscfDialogWrapper currDlg = (OiscfDialogWrapper)((OiscsLWContainer)curObsr).getHWRef();
             OiscuFlow oFlow = m_oComponent.getFlowManager().getDialogs();
         OiscuIterator iterActions = new OiscuIterator(oFlow);
         if(oFlow.size() > 0) {
           OiscfIBlock cBlock = iterActions.getFirstBlock();
           for (int j = 0; j < oFlow.size(); j++) {
             if (cBlock instanceof OiscfDialogWrapper ) {
               if (cBlock.equals(currDlg)) {
                 bFound = true;
                 break;
               } else {
                 cBlock = iterActions.getNextBlock();
               }
             } else {
               cBlock = iterActions.getNextBlock();
             }
           }
         }
         if (bFound == false) {
           try {
             remVect.addElement(curObsr);
           }
           catch (OiscuCannotAddException e) {
           }
         }
           } else if (((OiscsLWContainer)curObsr).getHWRef() instanceof OiscfConditionWrapper || ((OiscsLWContainer)curObsr).getContainerType() == 6) {
           // Conditions are looked up in the same three phases as actions, but matched with
           // equals.
           bFound = false;
               OiscfConditionWrapper currCon = (OiscfConditionWrapper)((OiscsLWContainer)curObsr).getHWRef();
               OiscuFlow oFlw1 = m_oComponent.getFlowManager().getInstallPhaseI();
               OiscuFlow oFlw2 = m_oComponent.getFlowManager().getLinkPhase();
               OiscuFlow oFlw3 = m_oComponent.getFlowManager().getInstallPhaseII();
               for(int k=0; k<3; k++) {
                 OiscuFlow oFlow = null;
                 if (k == 0) {
                   oFlow = oFlw1;
                 } else if (k == 1) {
                   oFlow = oFlw2;
                 } else {
                   oFlow = oFlw3;
                 }
           OiscuIterator iterActions = new OiscuIterator(oFlow);
           if(oFlow.size() > 0) {
             OiscfIBlock cBlock = iterActions.getFirstBlock();
             for (int j = 0; j < oFlow.size(); j++) {
               if (cBlock instanceof OiscfConditionWrapper) {
                 if (cBlock.equals(currCon)) {
                   bFound = true;
                   break;
                 } else {
                   cBlock = iterActions.getNextBlock();
                 }
               } else {
                 cBlock = iterActions.getNextBlock();
               }
             }
           }
           if (bFound) break;
         }
         if (bFound == false) {
           try {
             remVect.addElement(curObsr);
           }
           catch (OiscuCannotAddException e) {
           }
         }
         } else if (((OiscsLWContainer)curObsr).getHWRef() instanceof OiscfCalculation || ((OiscsLWContainer)curObsr).getContainerType() == 14) {
           // Calculations are looked up in all four flows, dialogs included, and matched by
           // identity.
           bFound = false;
               OiscfCalculation currCon = (OiscfCalculation)((OiscsLWContainer)curObsr).getHWRef();
               OiscuFlow oFlw1 = m_oComponent.getFlowManager().getDialogs();
               OiscuFlow oFlw2 = m_oComponent.getFlowManager().getInstallPhaseI();
               OiscuFlow oFlw3 = m_oComponent.getFlowManager().getLinkPhase();
               OiscuFlow oFlw4 = m_oComponent.getFlowManager().getInstallPhaseII();
               for(int k=0; k<4; k++) {
                 OiscuFlow oFlow = null;
                 if (k == 0) {
                   oFlow = oFlw1;
                 } else if (k == 1) {
                   oFlow = oFlw2;
                 } else if (k == 2) {
                   oFlow = oFlw3;
                 } else {
                   oFlow = oFlw4;
                 }
           OiscuIterator iterActions = new OiscuIterator(oFlow);
           if(oFlow.size() > 0) {
             OiscfIBlock cBlock = iterActions.getFirstBlock();
             for (int j = 0; j < oFlow.size(); j++) {
               if (cBlock instanceof OiscfCalculation) {
                 if (cBlock == currCon) {
                   bFound = true;
                   break;
                 } else {
                   cBlock = iterActions.getNextBlock();
                 }
               } else {
                 cBlock = iterActions.getNextBlock();
               }
             }
           }
           if (bFound) break;
         }
         if (bFound == false) {
           try {
             remVect.addElement(curObsr);
           }
           catch (OiscuCannotAddException e) {
           }
         }
         } else if (((OiscsLWContainer)curObsr).getHWRef() instanceof OiscsVariable || ((OiscsLWContainer)curObsr).getContainerType() == 1) {
           // A variable observer stays only if its container equals the container of one of the
           // component variables.
           bFound = false;
               OiscsVariable currAction = (OiscsVariable)((OiscsLWContainer)curObsr).getHWRef();
           OiscuUniqueVector oVars = m_oComponent.getIdentifierManager().getCompVariables();
           if (oVars.size()>0) {
         OiscsVariable cVar = (OiscsVariable)oVars.elementAt(0);
         for (int j =0; j<oVars.size(); j++) {
           cVar = (OiscsVariable)oVars.elementAt(j);
           if (curObsr.equals(cVar.getLWContainer()) ) {
             bFound = true;
           break;
         }
         }
         if (bFound == false) {
      try {
      remVect.addElement(curObsr);
      }
      catch (OiscuCannotAddException e) {
      }
      }
           } else {
         //remove the observer from the component catalog item list
         try {
            remVect.addElement(curObsr);
      }
      catch (OiscuCannotAddException e) {
      }
           }
         } else {
           //do nothing
         }
       }
       }
       // Remove the observers that were not found
       for (int k = 0; k<remVect.size(); k++) {
         m_vObserverList.removeElement(remVect.elementAt(k));
         // Each pruned observer lowers the reference count by one, keeping it in step with the
         // list.
         m_iRefCount--;
       }
       return;
      }
  
        /**
         * Callback method for post readObject purposes; does nothing here.
         */
        public void initReadObject(Object oHint) {
        }
  
  
  /**
   * Reads this component catalog item with default serialization.
   */
  private void readObject(ObjectInputStream in)
   throws IOException, ClassNotFoundException {
    // The component and the rebuild flag are transient and come back as null and false. setBackRef
    // must be called before the item can reach its flows.
    in.defaultReadObject();
  }
  /**
   * Writes this component catalog item with default serialization.
   */
  private void writeObject(ObjectOutputStream out)
   throws IOException, ClassNotFoundException {
    out.defaultWriteObject();
  }
  
  /**
   * Compares this component catalog item with another and returns true if they
   * are equal.
   *
   * @param occi the component catalog item to compare this object with.
   *
   * @return true if the aliases of the two objects are equal; false otherwise.
   */
        public boolean equals(OiscfComponentCatalogItem occi)
        {
    // Equality rests on the alias alone; type and library ID are ignored.
    if (occi == null)
          return false;
    if (! (occi instanceof OiscfComponentCatalogItem))
          return false;
    return (m_szAlias.equals(occi.getAlias()));
        }
  
  /**
   * Compares this component catalog item with a String representing its alias and
   * returns true if they are equal.
   *
   * @param szAlias the alias of the component catalog item to compare this object with.
   *
   * @return true if the alias equals szAlias; false otherwise.
   */
        public boolean equals(String szAlias)
        {
    if (szAlias == null)
          return false;
    // String.equals never returns true for an item, so an alias match holds only when the item is
    // the receiver.
    return (m_szAlias.equals(szAlias));
        }
  
  /**
   * Compares this component catalog item with an OiiiLibraryID object and
   * returns true if they are equal.
   *
   * @param oLid the OiiiLibraryID object to compare this object with.
   *
   * @return true if the two objects are equal; false otherwise.
   */
        public boolean equals(OiiiLibraryID oLid)
        {
    if (oLid == null)
          return false;
    // Compared with the stored ID, not with the catalog's available library.
    return (m_oiLibraryID.equals(oLid));
        }
  
  /**
   * Compares this component catalog item with another object and returns true if they
   * are equal. If the object is an OiscfComponentCatalogItem object or a String
   * object, then their alias values are compared. If the object is an OiiiLibraryID
   * object then the library IDs are compared.
   *
   * @param o the object to compare this object with.
   *
   * @return true if the two objects are equal; false otherwise.
   */
        public boolean equals(Object o)
        {
    if (o == null)
          return false;
    // Each supported type is dispatched to its typed overload; any other type is unequal.
    if (o instanceof OiscfComponentCatalogItem)
          return (this.equals((OiscfComponentCatalogItem)o));
    if (o instanceof String)
          return (this.equals((String)o));
    if (o instanceof OiiiLibraryID)
          return (this.equals((OiiiLibraryID)o));
    if (! (o instanceof OiscfComponentCatalogItem))
          return false;
    OiscfComponentCatalogItem occi = (OiscfComponentCatalogItem)o;
    return (m_szAlias.equals(occi.getAlias()));
        }
  
  /**
   * Clones the catalog item.
   *
   * @return the clone of the component catalog item.
   */
        public synchronized Object clone()
            throws CloneNotSupportedException
          {
     loadLibraryObservers();
     // super.clone is shallow. The clone shares the observer Vector and the owning component with
     // this item.
     OiscfComponentCatalogItem occi = (OiscfComponentCatalogItem)super.clone();
     // The library ID is rebuilt from a copied version and replace version. The platform Vector is
     // cloned, which copies the list but not its elements.
     OiiiVersion ver          = new OiiiVersion(m_oiLibraryID.getVersion().toString());
     OiiiVersion replaceVer   = new OiiiVersion(m_oiLibraryID.getReplaceVersion().toString());
           Vector plats       = (Vector)m_oiLibraryID.getPlatforms().clone();
           OiiiLibraryID newLid   = new OiiiLibraryID(m_oiLibraryID.getName(),
                                        ver,
                                        plats,
                                        replaceVer);
           occi.m_szAlias      = new String(getAlias());
           occi.m_oiLibraryID  = newLid;
           // The reference count is copied, matching the shared observer list.
           occi.m_iRefCount    = m_iRefCount;
           return occi;
    }
  
    /**
     * Sets the owning component on this item and on all its observers.
     */
    public void setBackRef(OiscsInstallComponent oComp)
    {
      // Every observer in the list must be an OiscsLWContainer, or the cast throws
      // ClassCastException.
      m_oComponent = oComp;
      if (m_vObserverList != null)
      {
        int nObserverList = m_vObserverList.size();
        for (int i = 0; i < nObserverList; i++)
        {
          OiscsLWContainer obsr = (OiscsLWContainer)m_vObserverList.elementAt(i);
          obsr.setComponent(oComp);
        }
      }
    }
    
    /**
     * Returns a representation of this library in String type.
     */
    public String toString()
    {
      String s= "";
    
      s+= "LibType = " + m_iType + ",\n";
      s+= "Alias = " + m_szAlias + ",\n";
      s+= "LibID = " + m_oiLibraryID + ",\n";
      
      if(m_vObserverList != null)
      {
        int nObservers = m_vObserverList.size();
        s+= "Number of Observers = " + nObservers + ",\n";
        if(nObservers> 0)
        {
          s += "ObserverList = \n";
          for(int i=0; i < nObservers; i++)
          {
              OiscsLWContainer oLW =(OiscsLWContainer) m_vObserverList.elementAt(i);
              s+= oLW + ", \n";
          }
        } 
      }
      return s;
    }
  
    /**
     * Generates the text description using a PrintWriter.
     *
     * @param pw                       Print Writer used to output the text.
     *
     * @param iProperty                Kind of text to generate; 25 writes the
     *                                 library text.
     *
     * @exception OiscuTextException   Generic Text Exception
     */
    public void generateText(PrintWriter pw, int iProperty)
            throws OiscuTextException
    {
        PrintWriter pWriter = pw;
        
        // Only property 25 writes anything; every other value writes nothing.
        switch(iProperty)
        {
            case 25:
              generateLibraryText(pWriter);
            break;
            default: 
            break;
        }  
    }
    

    /**
     * Generates the library text into a ".dep" file at the given location.
     *
     * @param sLocation                Location to output the text information.
     *
     * @exception OiscuTextException   Generic Text Exception
     * @exception IOException          Generic IO exception
     */
    public void generateText(String sLocation)
            throws IOException,OiscuTextException
    {
        String sFileLocation = sLocation;

        // A ".prp" suffix is replaced by ".dep", so "dir/comp.prp" becomes "dir/comp.dep". Any
        // other name gets ".dep" appended, so "dir/comp.txt" becomes "dir/comp.txt.dep".
        if(sFileLocation.endsWith(".prp") == true)
        {
            int lIndex = sFileLocation.lastIndexOf(".");
            if(lIndex != -1)
            {
                sFileLocation = sFileLocation.substring(0,lIndex);
            }
        }

        // FileWriter replaces any existing file at that path.
        PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation + ".dep"),4096));
        generateText(pWriter, 25);
        pWriter.flush();
        pWriter.close();
    }

    /**
     * Dump Library including Platforms
     */
     public void generateLibraryText(PrintWriter pw)  throws OiscuTextException
     {
         PrintWriter pWriter = pw;
         String sPlats = OiscuHelper.getPlatformsShortNamesinBraces(getPlatforms(),null);
         // Writes one line in the form alias={name,version,platforms}. The platform part comes
         // already wrapped in braces from the helper.
         String sLibrary = getAlias() + "={" + getName() + "," + getVersion() + "," + sPlats + "}";
         pWriter.println(sLibrary);
     }
     
     /**
     * Releases the references held by this component catalog item.
     */
  public void offloadObjects ( )
  {
    // The reference count is left as it was. After this, getName, getVersion, getPlatforms and
    // clone throw NullPointerException.
    m_oiLibraryID     = null;
    m_szAlias         = null;
    m_oComponent      = null;
    // The Vector is emptied before the field is dropped, so a clone sharing it loses its observers
    // too.
    if (m_vObserverList != null)
            m_vObserverList.removeAllElements();
    m_vObserverList   = null;
  }
  
}
