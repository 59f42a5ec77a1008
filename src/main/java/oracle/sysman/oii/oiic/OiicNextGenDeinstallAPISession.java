/*
 * Builds a deinstall plan for one Oracle home from a next-generation deinstaller.
 * prepareForInstallOperations calls initNextGenDeinstaller, which reads ORACLE_HOME and
 * INSTALL_TYPE from the shared inputs, takes the injected session or creates one by type, and
 * picks a matching deinstaller. computeDeinstallList then validates the inventory and fills the
 * deinstall table with that deinstaller's components for the home. It also marks the home for
 * removal from the central inventory when everything in it is being removed. The deinstaller must
 * be initialized before computeDeinstallList runs, because the table-building steps read it.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.dependency.DependencyException;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.deinstallation.DeInstaller;
import com.oracle.cie.gdr.deinstallation.DistributionDeInstallationSession;
import com.oracle.cie.gdr.deinstallation.DistributionDeInstaller;
import com.oracle.cie.gdr.deinstallation.FeatureSetDeInstallationSession;
import com.oracle.cie.gdr.deinstallation.FeatureSetDeInstaller;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiAreaInventory;
import oracle.sysman.oii.oiii.OiiiCompIdOhPair;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiDeinstallObjects;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOneoffIdOhPair;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiix.OiixNextGenUtil;

public class OiicNextGenDeinstallAPISession extends OiicDeinstallAPISession
{
  private static final Logger _logger = Logger.getLogger(OiicNextGenDeinstallAPISession.class.getName());
  private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
  
  /**
   * Set only by initNextGenDeinstaller. createDeinstallTable, addtoDeinstallTable and
   * canRemoveHomeFromCentralInventory dereference it, so initialization has to come first.
   */
  private DeInstaller deinstaller = null;
  /**
   * When non-null, initNextGenDeinstaller uses this session directly instead of creating one from
   * INSTALL_TYPE.
   */
  private DeInstallerSession _deInstallerSession;
  
  public OiicNextGenDeinstallAPISession(DeInstallerSession deInstallerSession)
  {
    _deInstallerSession = deInstallerSession;
  }
  
  /**
   * A NextGenInstallerException is logged and wrapped as OiicInstallAPIException. The
   * OiicIllegalStateException for missing or unknown inputs passes through unchanged.
   */
  public void prepareForInstallOperations() throws OiicInstallAPIException, OiicIllegalStateException {
    try
    {
      initNextGenDeinstaller();
    }
    catch (NextGenInstallerException nge)
    {
      _logger.warning(nge.getMessage());
      throw new OiicInstallAPIException(nge);
    }
  }
  

  /**
   * The plan is cleared before refilling so that removals from an earlier call do not linger.
   * delComps is iterated without a null check, while delHomes may be null. The method returns true
   * in every case.
   */
  public boolean prepareForDeinstall(OiiiAreaInventory inventory, List<OiiiCompIdOhPair> delComps, List<OiiiOneoffIdOhPair> delOneoffs, List<OiiiOracleHomeInfo> delHomes, OiicSessionPlan sessionPlan, Vector<String> vErrorComps, StringBuffer errMsg)
  {
    sessionPlan.clearPlan();
    setSessionPlan(sessionPlan);
    for (OiiiCompIdOhPair delID : delComps)
      sessionPlan.addRemoval(delID);
    if (delHomes != null) {
      for (OiiiOracleHomeInfo homeInfo : delHomes) {
        sessionPlan.addRemoval(homeInfo);
      }
    }
    return true;
  }
  

  protected void computeDeinstallList()
    throws OiifbEndIterateException
  {
    // The inventory is validated before createDeinstallTable reads homes from it.
    validateInventory();
    createDeinstallTable();
  }
  

  public void initNextGenDeinstaller()
    throws OiicInstallAPIException, OiicIllegalStateException, NextGenInstallerException
  {
    _logger.info("Initializing NextGen Deinstaller");
    Inputs inputs = InputHandler.getInputs();
    String oh = inputs.getStringValue("ORACLE_HOME");
    String installType = inputs.getStringValue("INSTALL_TYPE");
    // Both inputs are required even when a session was passed to the constructor.
    if (StringUtil.isNullOrEmpty(oh, true))
      throw new OiicIllegalStateException("Required parameter was not set: ORACLE_HOME");
    if (StringUtil.isNullOrEmpty(installType, true)) {
      throw new OiicIllegalStateException("Required parameter was not set: INSTALL_TYPE");
    }
    DeInstallerSession deInstallerSession = _deInstallerSession;
    if (deInstallerSession == null)
    {
      try {
        // Matching is case-insensitive against the enum names, so "distribution" selects the
        // Distribution session. FeatureSet uses the factory's no-argument overload.
        if (InstallType.FeatureSet.name().equalsIgnoreCase(installType)) {
          deInstallerSession = GdrSessionFactory.getGdrDeInstallSession();
        } else if (InstallType.Distribution.name().equalsIgnoreCase(installType)) {
          deInstallerSession = GdrSessionFactory.getGdrDeInstallSession(InstallType.Distribution);
        }
        else if (InstallType.ComponentArchive.name().equalsIgnoreCase(installType)) {
          deInstallerSession = GdrSessionFactory.getGdrDeInstallSession(InstallType.ComponentArchive);
        }
        else {
          throw new OiicIllegalStateException("Encountered unknown value for INSTALL_TYPE: " + installType);
        }
      }
      catch (NextGenInstallerException nge) {
        throw new NextGenInstallerException(nge);
      }
    }
    try
    {
      // Feature-set sessions skip validateDeInstallation. The other kinds validate first, so a
      // DependencyException from validation leaves no deinstaller assigned. Any session that is
      // neither feature-set nor distribution is handled as a component archive.
      if ((deInstallerSession instanceof FeatureSetDeInstallationSession)) {
        deinstaller = OiixNextGenUtil.getFeatureArchiveDeInstaller(deInstallerSession);
      } else if ((deInstallerSession instanceof DistributionDeInstallationSession))
      {
        deInstallerSession.validateDeInstallation();
        deinstaller = OiixNextGenUtil.getDeInstaller(deInstallerSession);
      }
      else {
        deInstallerSession.validateDeInstallation();
        deinstaller = OiixNextGenUtil.getComponentArchiveDeInstaller(deInstallerSession);
      }
    }
    catch (DependencyException de) {
      _logger.warning(de.getMessage());
      throw new OiicInstallAPIException(de);
    }
  }
  
  /**
   * Finds the inventory home whose location equals the ORACLE_HOME session value and records its
   * components. A missing inventory or home is logged as severe and raised as
   * IllegalStateException.
   */
  private void createDeinstallTable()
  {
    OiiiInstallInventory installInv = getInstallInventory();
    if (installInv == null) {
      String msg = "installInv==null";
      _logger.severe(msg);
      throw new IllegalStateException(msg);
    }
    String home = OiixNextGenUtil.getValue(getSessionContext(), 
      "ORACLE_HOME");
    
    OiiiOracleHomeInfo homeInfo = installInv.getHomeWithLocation(home);
    if (homeInfo == null) {
      String msg = "homeInfo==null";
      _logger.severe(msg);
      throw new IllegalStateException(msg);
    }
    addtoDeinstallTable(homeInfo);
    installInv.setOHProperties(homeInfo);
    

    // m_lstHomesToRemove is replaced with a one-element list only when the whole home can go.
    // Otherwise it keeps its existing value.
    if (canRemoveHomeFromCentralInventory()) {
      this.m_lstHomesToRemove = new ArrayList(1);
      this.m_lstHomesToRemove.add(homeInfo);
    }
  }
  
  /**
   * The result starts true only when no distributions are installed. For a feature-set
   * deinstaller, if the session map holds as many distributions as are installed, the result
   * becomes whether selected features equal installed features: 2 of 2 distributions with 5 of 5
   * features gives true, and 5 of 7 gives false. If the distribution counts differ, the starting
   * value stands. A distribution deinstaller gives true only with exactly one installed
   * distribution.
   */
  private boolean canRemoveHomeFromCentralInventory() {
    boolean result = false;
    int totalInstalledDists = deinstaller.getHome().getInstalledDistributions().size();
    
    _logger.finest("deinstaller=" + deinstaller);
    if (totalInstalledDists == 0) {
      result = true;
    }
    

    if ((deinstaller instanceof FeatureSetDeInstaller)) {
      int totalSelectedFtrs = deinstaller.getSelectedFeatures().size();
      int totalInstalledFtrs = deinstaller.getHome().getInstalledFeatures().size();
      int totalSelectedDists = ((FeatureSetDeInstaller)deinstaller).getFeatureSetSessionMap().keySet().size();
      if (totalSelectedDists == totalInstalledDists) {
        result = totalSelectedFtrs == totalInstalledFtrs;
      }
      
    }
    else if ((deinstaller instanceof DistributionDeInstaller)) {
      result = totalInstalledDists == 1;
    }
    
    _logger.finest("@ncc: canRemoveHomeFromCentralInventory=" + result + " totalDist=" + totalInstalledDists);
    return result;
  }
  
  private void addtoDeinstallTable(OiiiOracleHomeInfo homeInfo) {
    // Each component adds a name/version pair to m_vDeinstallList and a component id bound to this
    // home's index. The ids are stored under that index in m_hDeinstallTable, replacing any
    // earlier entry for the home.
    int nhomeIndex = homeInfo.getIndex();
    Set<Component> components = deinstaller.getComponents();
    Vector<OiiiCompIdOhPair> lstIdOh = new Vector(components.size());
    for (Component c : components) {
      m_vDeinstallList.addElement(new String[] { c.getName(), c.getVersion() });
      // Platform ids recorded for each component to be removed
      Vector<Object> plats = new Vector(2);
      // The same two values are attached to every component's id.
      plats.add(Integer.valueOf(912));
      plats.add(Integer.valueOf(46));
      OiiiCompInstallID cid = new OiiiCompInstallID(c
        .getName(), new OiiiVersion(
        c.getVersion()), plats);
      cid.setHomeType(1);
      OiiiCompIdOhPair idOhPair = new OiiiCompIdOhPair(cid, nhomeIndex);
      lstIdOh.add(idOhPair);
    }
    m_hDeinstallTable.put(new Integer(nhomeIndex), lstIdOh);
  }
  

  /**
   * Returns the given pairs unchanged, paired with an empty second vector. The inventory is not
   * consulted.
   */
  protected OiiiDeinstallObjects getAllCompsForDeinstall(OiiiAreaInventory inventory, Vector<OiiiCompIdOhPair> compOhVect)
  {
    return new OiiiDeinstallObjects(compOhVect, new Vector(0));
  }
  
  public DeInstaller getDeinstaller() {
    return deinstaller;
  }
}
