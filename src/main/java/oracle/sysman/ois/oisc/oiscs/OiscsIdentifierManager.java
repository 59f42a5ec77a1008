/*
 * Keeps a component's constants, installer variables and user variables in one table of
 * lightweight entries keyed by name, and reaches the full objects through getHWRef. Entries come
 * from the PROD_HOME and PRE_REQUISITE defaults, from ORACLE_HOME, from a binary load, from a text
 * install unit's sections, or from addIdentifier, which checks for duplicates, wires observers and
 * reports changes. Text units track loading with tri-state ints (0 not tried, 1 loaded, -1
 * failed). Binary units use booleans instead. m_bIgnoreTextVariables stops lazy text loading while
 * entries are being added or deleted. Lookups try the exact key first and then a case-insensitive
 * scan, and the same table feeds verification, copying into another component, observer
 * registration and writing of the .var text file.
 */
package oracle.sysman.ois.oisc.oiscs;

import com.oracle.cie.osp.Variables;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfOperator;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextINIValue;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Manager for one component's identifiers; m_oComponent comes from OiscsObjectManager and is used
 * throughout for change registration, observer wiring and telling text units from binary ones.
 */
public final class OiscsIdentifierManager
  extends OiscsObjectManager
  implements OiscsITextualize, OiscsIOffloadable {

  /**
   * Name-keyed store of every identifier of the component; keys are exact names, and it stays null
   * when the two-argument constructor is called with bCreate false until setIdentifiers or
   * addIdentifier supplies one.
   */
  private Hashtable<String, OiscsLWIdentifier> m_oIdentifiersTable;
  /**
   * Load flag for binary units only; text units consult m_iTextVariablesLoaded instead (see
   * isCompVariablesLoaded).
   */
  private transient boolean m_bCompVariablesLoaded;
  /**
   * Tri-state for text units: 0 means not tried, 1 means loaded or there was nothing to load, -1
   * means an IOException happened during loadCompVariables.
   */
  private transient int m_iTextVariablesLoaded = 0;
  /**
   * While true, loadCompVariables skips its text branch; set around deletions and text-driven
   * additions so that addIdentifier and removeIdentifier do not trigger a text reload part-way
   * through.
   */
  private transient boolean m_bIgnoreTextVariables;
  protected transient boolean m_bIdentifiersLoaded = true;
  /**
   * Same tri-state as m_iTextVariablesLoaded (0, 1, -1) but for the whole identifier load done by
   * updateIdentifiersFromText.
   */
  protected transient int m_iTextIdentifiersLoaded = 0;
  /**
   * Stored inverted, so the default false means PROD_HOME counts as specified until
   * setIsProdHomeSpecified(false) runs.
   */
  private boolean m_bIsProdhomeUnspecified = false;
  private boolean m_bIsPreReqUnspecified = false;
  //  NOTE: This member is not being saved.
  private transient Vector m_vStringVarNamesInActions;
  /**
   * Read once when the class loads; Boolean.getBoolean is true only when the system property
   * equals "true" ignoring case, so a missing property allows duplicates with a warning.
   */
  private static boolean m_bDisallowDuplicateVariables =
    Boolean.getBoolean("osp.disallowDuplicateVariables");
  /**
   * Set by updateUserVariablesFromText when a user variable name matches an installer variable;
   * verify reads it to report an error or a warning.
   */
  private boolean m_bDupVariables = false;

  /**
   * Builds a table, then marks both predefined variables unspecified before setDefaultValues, so
   * PROD_HOME and PRE_REQUISITE are always added on this path.
   */
  public OiscsIdentifierManager(OiscsInstallComponent oComponent) {
    this(oComponent, true);
    // Set defaults.
    setIsInstVariablesSpecified(false);
    setDefaultValues();
  }

  /**
   * With bCreate false no table is made and the loaded flag is left false, so the caller must
   * supply a table through setIdentifiers before most methods here are used.
   */
  public OiscsIdentifierManager(
    OiscsInstallComponent oComponent,
    boolean bCreate) {
    super(oComponent);
    if (bCreate) {
      m_oIdentifiersTable =
        new Hashtable<String, OiscsLWIdentifier>();
      setAllObjectsLoaded(true);
    }
  }

  /**
   * When the field is null a fresh empty Vector is returned but not stored, so elements added to
   * that result are not kept by this manager; use addToStringVarsInActionsVector to create the
   * stored one.
   */
  public Vector getStringVarsInActionsVector() {
    if (m_vStringVarNamesInActions == null)
      return new Vector<>();
    return m_vStringVarNamesInActions;
  }

  public void setStringVarsInActionsVector(Vector vInput) {
    m_vStringVarNamesInActions = vInput;
  }

  /**
   * Creates the vector on first use; null names are ignored and duplicates are filtered with
   * contains, which compares by equals.
   */
  public void addToStringVarsInActionsVector(String sStr) {
    if (m_vStringVarNamesInActions == null)
      m_vStringVarNamesInActions = new Vector<>();
    if (
      (sStr != null) && (!m_vStringVarNamesInActions.contains(sStr)))
      m_vStringVarNamesInActions.addElement(sStr);

  }

  /**
   * Maps member ID 70 to a new PROD_HOME default and 71 to a new PRE_REQUISITE default; any other
   * ID gives null, and each call builds a new object rather than returning the stored entry.
   */
  public Object getDefaultValue(int memberID) {
    switch (memberID) {
      case 70 :
        {
          return getDefaultProdHome();
        }
      case 71 :
        {
          return getDefaultPreReq();
        }
    }
    return null;
  }

  /**
   * Adds only what is missing: with PROD_HOME marked specified and PRE_REQUISITE not, just the
   * PRE_REQUISITE default is added and then marked unspecified again.
   */
  public void setDefaultValues() {
    // Set default values(PROD_HOME, PRE_REQUISITE).
    // PROD_HOME is added only if it is not specified.
    if (!isProdHomeSpecified()) {
      addDefaultProdHome(false);
    }
    // PRE_REQUISITE is added only if it is not specified.
    if (!isPreReqSpecified()) {
      addDefaultPreReq(false);
    }
  }

  public boolean isProdHomeSpecified() {
    return !m_bIsProdhomeUnspecified;
  }

  public void setIsProdHomeSpecified(boolean bSpecified) {
    m_bIsProdhomeUnspecified = !bSpecified;
  }

  /**
   * @return boolean
   */
  public boolean isPreReqSpecified() {
    return !m_bIsPreReqUnspecified;
  }

  /**
   * Sets whether PRE_REQUISITE is user specified.
   * @param bSpecified whether PRE_REQUISITE is specified
   */
  public void setIsPreReqSpecified(boolean bSpecified) {
    m_bIsPreReqUnspecified = !bSpecified;

  }
  /**
   * Sets whether PROD_HOME/PRE_REQUISITE variables are user specified or not.
   */
  public void setIsInstVariablesSpecified(boolean bSpecified) {
    setIsProdHomeSpecified(bSpecified);
    setIsPreReqSpecified(bSpecified);
  }
  /**
   * @return OiscsInstallerVariable
   */
  public OiscsInstallerVariable getDefaultProdHome() {
    return getDefaultComponentVariable("PROD_HOME");
  }
  /**
   * @return OiscsInstallerVariable
   */
  public OiscsInstallerVariable getDefaultPreReq() {
    return getDefaultComponentVariable("PRE_REQUISITE");
  }
  /**
   * This method gets the default PROD_HOME or PRE_REQUISITE variable.
   * @param String sName
   * @return OiscsInstallerVariable
   */
  private OiscsInstallerVariable getDefaultComponentVariable(String sName) {
    OiscsInstallerVariable var = null;
    try {
      var =
        new OiscsInstallerVariable(
          Variables.getInstance().getVariable(sName),
          m_oComponent);
      var.setType(OiscsIdentifier.STRING);
      var.enableReadOnly(true);
    } catch (OiscuEnumException e) {
      e.printStackTrace();
    } catch (OiscuCantModifyObjectExcpn e) {
      e.printStackTrace();
    } catch (OiscuTextException e) {
      e.printStackTrace();
    }
    return var;
  }
  /**
   * This method adds the default PROD_HOME/PRE_REQUISITE variable.
   * @param String sName
   * @return OiscsInstallerVariable
   */
  public OiscsInstallerVariable addDefaultComponentVariable(String sName) {
    // Stores the entry under the passed name rather than var.getName(), registers an
    // INSTALLER_VARIABLES ADDED change and makes the component an observer. When the name is
    // already in the table, the existing entry is kept and the newly built, unstored object is
    // still returned. The table must be non-null here.
    OiscsInstallerVariable var = getDefaultComponentVariable(sName);
    if ((var != null) && !m_oIdentifiersTable.containsKey(sName)) {
      OiscsLWIdentifier lid = var.getLWIdentifier();
      if (null != m_oComponent.getName())
        OiscuDebug.print(
          "Adding "
            + sName
            + " variable to the component "
            + m_oComponent.getName());
      m_oIdentifiersTable.put(sName, lid);
      // Register the change
      try {
        m_oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.INSTALLER_VARIABLES, OiscsComponentChangeManager.ADDED);
      } catch (OiscuTextException e) {
        e.printStackTrace();
      }
      var.registerObserver(m_oComponent, true);
    }
    return var;
  }
  /**
   * This method adds the default PROD_HOME variable.
   * @param bSpecified whether PROD_HOME is specified
   */
  public void addDefaultProdHome(boolean bSpecified) {
    addDefaultComponentVariable("PROD_HOME");
    setIsProdHomeSpecified(bSpecified);
  }
  /**
   * This method adds the default PRE_REQUISITE variable.
   * @param bSpecified whether PRE_REQUISITE is specified
   */
  public void addDefaultPreReq(boolean bSpecified) {
    OiscsInstallerVariable var =
      addDefaultComponentVariable("PRE_REQUISITE");
    if (var != null) {
      var.setDefaultPreReqFail(false);
    }
    setIsPreReqSpecified(bSpecified);
  }

  /**
   * Both this override and setVariablesLoaded write the same binary-unit flag; text units ignore
   * it.
   */
  @Override
  public void setAllObjectsLoaded(boolean bLoaded) {
    m_bCompVariablesLoaded = bLoaded;
  }
  public void setVariablesLoaded(boolean bLoaded) {
    m_bCompVariablesLoaded = bLoaded;
  }
  /**
   * Text units report loaded only in state 1, so both the failed state -1 and the untried state 0
   * read as not loaded.
   */
  public boolean isCompVariablesLoaded() {
    if (m_oComponent.isTextInstallUnit()) {
      return (m_iTextVariablesLoaded == 1) ? true : false;
    }
    return m_bCompVariablesLoaded;
  }
  /**
   * Only text units can report an error, and only after loadCompVariables has stored -1; binary
   * units always answer false.
   */
  public boolean isErrorInCompVariables() {
    if (m_oComponent.isTextInstallUnit()) {
      if (m_iTextVariablesLoaded == -1)
        return true;
      return false;
    }
    return false;
  }
  /**
   * Order matters: the variable is cleaned up and detached from the component and from every other
   * observer before its table entry is dropped. removeIdentifier looks it up by its own exact
   * name.
   */
  public void removeOracleHome() {
    OiscsInstallerVariable oVar = getInstallerVariable("ORACLE_HOME");
    if (oVar != null) {
      oVar.cleanup();
      // Unregister self as observer from oracle home variable
      oVar.registerObserver(m_oComponent, false);
      // Remove all observers of oracle_home
      oVar.removeAllObservers();
      removeIdentifier(oVar);
    }
  }
  /**
   * Works like addDefaultComponentVariable but keys the entry by var.getName() and logs setup
   * failures instead of printing them; nothing happens when an ORACLE_HOME key is already present.
   */
  public void addOracleHome() {
    try {
      if (!m_oIdentifiersTable.containsKey("ORACLE_HOME")) {
        OiscsInstallerVariable var =
          new OiscsInstallerVariable(
            Variables.getInstance().getVariable("ORACLE_HOME"),
            m_oComponent);
        var.setType(OiscsIdentifier.STRING);
        var.enableReadOnly(true);
        String sName = var.getName();
        OiscsLWIdentifier lid = var.getLWIdentifier();
        if (null != m_oComponent.getName())
          OiscuDebug.print(
            "Adding ORACLE_HOME variable to component "
              + m_oComponent.getName());
        m_oIdentifiersTable.put(sName, lid);
        // Register the change
        try {
          m_oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.INSTALLER_VARIABLES, OiscsComponentChangeManager.ADDED);
        } catch (OiscuTextException e) {
          // The caught exception is not printed; a new Throwable prints the current call stack
          // instead.
          new Throwable().printStackTrace();
        }
        var.registerObserver(m_oComponent, true);
      }
    } catch (OiscuTextException e) {
      OiscuDebug.print("Can't set variable type : " + e);
    } catch (OiscuCantModifyObjectExcpn e) {
      OiscuDebug.print("Can't modify variable type : " + e);
    } catch (OiscuEnumException e) {
      OiscuDebug.print("Can't set variable type : " + e);
    }
  }

  /**
   * This method updates the prod home variable value with new name.
   */
  public void changeInternalNameInProdHome(String newInternalName) {
    // get the old initial prod Home string
    String initProdHomeStr = this
      .getInitProdHomeValue(this.m_oComponent.getInternalName())
      .toString();
    // get the Prod Home variable
    OiscsVariable prodHomeVar =
      this.getInstallerVariable("PROD_HOME");
    // No PROD_HOME entry (or one that is not an installer variable) means there is nothing to
    // update.
    if (prodHomeVar == null)
      return;
    OiscuFlow oFlow = prodHomeVar.getCalcMethod();
    if (oFlow != null) {
      OiscfIBlock item = oFlow.getFirstBlock();
      if ((item != null) && (item instanceof OiscuReturnBlock)) {
        // Change the return block expression.
        OiscuReturnBlock ret = (OiscuReturnBlock) item;
        OiscuExpression exp = ret.getExpression();
        // if user hasn't changed it
        if (initProdHomeStr.equals(exp.toString())) {
          OiscuFlow newFlow = new OiscuFlow();
          OiscuReturnBlock newRet =
            new OiscuReturnBlock(
              "Prod Home",
              this.getInitProdHomeValue(newInternalName));
          try {
            // If insertion fails, only a debug line is printed and the new, possibly empty flow is
            // still set on PROD_HOME.
            newFlow.insertBlock(newRet, false, null);
          } catch (OiscuTextException text) {
            OiscuDebug.print("Exception while initalizing value of PROD_HOME");
          }
          //  And then set the flow in prod home variable.
          prodHomeVar.setCalcMethod(newFlow);
        }
      }
    }
  }

  /**
   * The new constant gets a unique name from getDefaultVariableName(prefix), and the passed name
   * is handed to the constructor as its second argument. The constant is not added to the table. A
   * text exception from the constructor propagates unchanged; a cannot-modify failure becomes an
   * S_NAME_INVALID text exception.
   */
  public OiscsConstant generateConstant(String name, String prefix)
    throws OiscuTextException {
    String constantName = this.getDefaultVariableName(prefix);

    try {
      OiscsConstant oConstant =
        new OiscsConstant(constantName, name, true, true, this.m_oComponent);
      return oConstant;
    } catch (OiscuTextException e) {
      // Just throw the exception up properly, not as Invalid NAme.
      throw e;
    } catch (OiscuCantModifyObjectExcpn e) {
      throw new OiscuTextException("S_NAME_INVALID");
    }
  }

  /**
   * Returns an existing constant found by case-insensitive name. If none exists, a non-NLS
   * component gets a newly generated and added constant. An NLS component instead retries without
   * a trailing "_ALL", so "MSG_ALL" looks up "MSG". Null results when nothing matches.
   */
  public OiscsConstant addConstantToImportedComponent(
    String name,
    String prefix,
    boolean bNLSComponent)
    throws OiscuTextException {
    OiscsConstant oConstant = this.getConstant(name);

    if (oConstant == null) {
      if (!bNLSComponent) {
        oConstant = this.generateConstant(name, prefix);
        if (oConstant != null) {
          try {
            // If the add fails, the error is printed and the generated constant is still returned
            // although the table does not hold it.
            this.addIdentifier(oConstant);
          } catch (OiscuCannotAddException e) {
            System.err.println("Unable to add constant!! " + e.getMessage());
          }
        }
      } else {
        // Only names ending in "_ALL" get a second lookup; any other missing name on an NLS
        // component returns null.
        if ((name != null)
          && name.endsWith("_ALL")) {
          name =
            name.substring(
              0,
              name.length() - "_ALL"
                .length());
          oConstant = this.getConstant(name);
        }
      }
    }

    return oConstant;
  }
  /**
   * Collects both component variables and patch base variables, added with addAscending; null only
   * when there is no table.
   */
  public OiscuUniqueVector getVariables() {
    if (m_oIdentifiersTable != null) {
      OiscuUniqueVector vect =
        new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
      for (OiscsLWIdentifier oLWId : m_oIdentifiersTable.values()) {
        if ((oLWId.isCompVariable()) || (oLWId.isPatchBaseVariable())) {
          try {
            vect.addAscending((OiscsIOrderedElement) oLWId.getHWRef());
          } catch (OiscuCannotAddException e) {
            e.printStackTrace();
          }
        }
      }
      return vect;
    }
    return null;
  }
  /**
   * Returns the variable associations of the given component as a string
   * of the form {dependee=variable,...}.
   */

  public String getAssocVariablesString(OiiiCompInstallID oCompId) {
    OiscuUniqueVector vCompVariables = this.getVariables();

    if (vCompVariables != null) {
      //Associated-Variables={LD_LIBRARY_PATH=DH1, PATH=IR1}
      String sVarAssoc = "{";
      OiscuUniqueVector vAssVars =
        new OiscuUniqueVector(
          "oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");
      OiscuUniqueVector vect =
        new OiscuUniqueVector(
          "oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject");
      OiscsDependeeInfoObject oDepVar = null;
      //Get all the depleted variables.

      int nCompVars = vCompVariables.size();

      for (int i = 0; i < nCompVars; i++) {
        OiscsVariable oVar = (OiscsVariable) vCompVariables.elementAt(i);
        try {
          vect = oVar.getDepAssocs(oCompId);
          if (vect != null) {
            vAssVars.addElements(vect);
            int nDepVars = vect.size();
            for (int j = 0; j < nDepVars; j++) {
              oDepVar = (OiscsDependeeInfoObject) vect.elementAt(j);
              sVarAssoc +=
                oDepVar.getInternalName() + "=" + oVar.getName() + ",";
            }
          }
        } catch (OiscuCannotAddException e) {
          e.printStackTrace();
          OiscuDebug.print(
            " Should not happen : " + e.getMessage());
        }

      }
      // Trims the trailing comma left by the loop so the list closes cleanly.
      if (sVarAssoc.endsWith(",")) {
        int iLength = sVarAssoc.length();
        sVarAssoc = sVarAssoc.substring(0, iLength - 1);
      }
      sVarAssoc += "}";
      return sVarAssoc;
    }
    return null;
  }

  /**
   * Like getVariables but limited to entries flagged as component variables, excluding patch base
   * variables; this is the set written as user variables.
   */
  public OiscuUniqueVector getCompVariables() {
    if (m_oIdentifiersTable != null) {
      OiscuUniqueVector vect =
        new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
      for (OiscsLWIdentifier oLWId : m_oIdentifiersTable.values()) {
        if (oLWId.isCompVariable()) {
          try {
            vect.addAscending((OiscsIOrderedElement) oLWId.getHWRef());
          } catch (OiscuCannotAddException e) {
            e.printStackTrace();
          }
        }
      }
      return vect;
    }
    return null;
  }

  /**
   * Only patch base variables; null when there is no table.
   */
  public OiscuUniqueVector getBaseVariables() {
    if (m_oIdentifiersTable != null) {
      OiscuUniqueVector vect =
        new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
      for (OiscsLWIdentifier oLWId : m_oIdentifiersTable.values()) {
        if (oLWId.isPatchBaseVariable()) {
          try {
            vect.addAscending((OiscsIOrderedElement) oLWId.getHWRef());
          } catch (OiscuCannotAddException e) {
            e.printStackTrace();
          }
        }
      }
      return vect;
    }
    return null;
  }
  /**
   * Does nothing once isCompVariablesLoaded is true. Text units load only in state 0 and only
   * while text variables are not being ignored. Binary units read an object array from the binary
   * location. An IOException stores -1, which only text units report through
   * isErrorInCompVariables. Other exceptions are printed and leave the state unchanged, so a later
   * call tries again.
   */
  public void loadCompVariables() {
    if (!isCompVariablesLoaded()) {
      try {
        // Loading variables from text INSTALL UNIT
        if ((m_oComponent.isTextInstallUnit())
          && (!m_bIgnoreTextVariables)
          && (m_iTextVariablesLoaded == 0)) {
          OiscxTextManager oTM = m_oComponent.getTextManager();
          Hashtable oOutVariablesTable = new Hashtable<>();
          // The text manager fills this component's table directly; the separate output table is
          // not read afterwards.
          oTM.loadVariables(oOutVariablesTable, m_oIdentifiersTable);
          // State 1 is stored before the observer and association steps, so a failure in them is
          // not retried by a later call.
          m_iTextVariablesLoaded = 1;

          // Destination-location observers are attached only for components that are not imported
          // and have both the file map and its destination variables already loaded.
          if ((!m_oComponent.isImported())
            && (m_oComponent.isFilemapLoaded())) {
            OiscsFileMap oFileMap = m_oComponent.getFileMap();
            if (oFileMap.isDestLocVarsLoaded()) {
              // Add all observers.
              oFileMap.addAllDestLocObservers();
            }
          }

          // after loading the associations, we'll update them.
          updateDepVarAssocFromText();

        }
        // Loading variables from binary INSTALL UNIT
        if (!m_oComponent.isTextInstallUnit()) {
          if (!m_bCompVariablesLoaded) {
            OiscsVariable[] oVars =
              (OiscsVariable[]) OiscsComponentFileManager.loadObject(
                m_oComponent,
                m_oComponent.getBinaryLocation(),
                4);
            // Marked loaded before the array is processed, so a failure while binding entries is
            // not followed by a second binary read.
            m_bCompVariablesLoaded = true;
            if (oVars != null) {
              for (int i = 0, isize = oVars.length; i < isize; i++) {
                OiscsVariable oVar = oVars[i];
                String sName = oVar.getName();
                OiscsLWIdentifier oLW = m_oIdentifiersTable.get(sName);
                // An object binds to its table entry only when a same-named entry flagged as a
                // component or patch base variable exists. Implicit constants are synchronized for
                // every loaded object, matched or not.
                if ((oLW != null)
                  && (oLW.isCompVariable() || oLW.isPatchBaseVariable())) {
                  oVar.updateLWIdentifier(oLW);
                  oVar.setBackRef(m_oComponent);
                }

                oVar.synchronizeImplicitConstants(m_oComponent);
              }
            }
          }
        }
      } catch (IOException e) {
        m_iTextVariablesLoaded = -1;
        OiscuDebug.log(e);
      } catch (Exception e) {
        OiscuDebug.print(
          "Exception loading component variables " + e.getMessage());
        e.printStackTrace();
      }
    }
  }
  /**
   * Splits constants by isAlwaysTranslatable. For example, (true, false) returns only
   * always-translatable constants, (false, true) returns only the others, and (true, true) returns
   * all constants with a loaded object. Null only when there is no table.
   */
  public Vector getConstantsVector(
    boolean bAlwaysTranslatable,
    boolean bUserDefined) {
    if (m_oIdentifiersTable != null) {
      Vector v = new Vector<>(m_oIdentifiersTable.size());
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isConstant()) {
          OiscsConstant oConst = (OiscsConstant) oLW.getHWRef();
          if (oConst != null) {
            if (oConst.isAlwaysTranslatable()) {
              if (bAlwaysTranslatable)
                v.addElement(oConst);
            } else {
              if (bUserDefined)
                v.addElement(oConst);
            }
          }
        }
      }
      return v;
    }
    return null;
  }
  /**
   * Never returns null: with no table the result is simply empty.
   */
  public OiscuUniqueVector getConstants() {
    OiscuUniqueVector oConsts =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
    if (m_oIdentifiersTable != null) {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isConstant()) {
          try {
            oConsts.addAscending((OiscsIOrderedElement) oLW.getHWRef());
          } catch (OiscuCannotAddException e) {
            OiscuDebug.print(
              "Unexpected:" + e.getMessage());
          }
        }
      }
    }
    return oConsts;
  }
  /**
   * Restricted to entries flagged as component constants, which generateConstants writes out;
   * patch base constants are excluded.
   */
  public OiscuUniqueVector getCompConstants() {
    OiscuUniqueVector oConsts =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
    if (m_oIdentifiersTable != null) {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isCompConstant()) {
          try {
            oConsts.addAscending((OiscsIOrderedElement) oLW.getHWRef());
          } catch (OiscuCannotAddException e) {
            OiscuDebug.print(
              "Unexpected:" + e.getMessage());
          }
        }
      }
    }
    return oConsts;
  }

  /**
   * Same selection as getCompConstants but as a plain Vector in table iteration order, used by
   * generateNames for the constants list.
   */
  public Vector getCompConstantsVector() {
    if (m_oIdentifiersTable != null) {
      Vector oConsts = new Vector<>(m_oIdentifiersTable.size());
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isCompConstant()) {
          oConsts.addElement(oLW.getHWRef());
        }
      }
      return oConsts;
    }
    return null;
  }

  /**
   * Only patch base constants; returns an empty vector when there is no table.
   */
  public OiscuUniqueVector getBaseConstants() {
    OiscuUniqueVector oConsts =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
    if (m_oIdentifiersTable != null) {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isPatchBaseConstant()) {
          try {
            oConsts.addAscending((OiscsIOrderedElement) oLW.getHWRef());
          } catch (OiscuCannotAddException e) {
            OiscuDebug.print(
              "Unexpected:" + e.getMessage());
          }
        }
      }
    }
    return oConsts;
  }

  //update the translayble property of contants used in response file variable
  //to true.
  public OiscuUniqueVector getTranslatableConstants() {
    OiscuUniqueVector oConsts =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
    if (m_oIdentifiersTable != null) {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isConstant()) {
          OiscsConstant oConst = (OiscsConstant) oLW.getHWRef();
          if (oConst.isTranslatable()) {
            try {
              oConsts.addElement(oConst);
            } catch (OiscuCannotAddException e) {
            }
          }
        } else {
          // Installer variables are skipped; only other variables contribute description
          // constants.
          if (
            oLW.isVariable()
              && !oLW.isInstVar()) {
            OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
            if ((oVar.isSecured())
              || (oVar.getResponseType() == 1)
              || ((oVar.getResponseType()
                == 0)
                && (oVar.toGenerate()))
              || oVar.isVarUsedBySilentConfigTool(m_oComponent)
              || oVar.isForceTranslate()) {
              OiscsConstant oConst = oVar.getTranslatableConstant();
              // A variable without a description constant is skipped.
              if (oConst == null)
                continue;
              oConst.setTranslatable(true);
              OiscuDebug.print(
                "Making constant "
                  + oConst.getName()
                  + " translatable");
              try {
                oConsts.addElement(oConst);
              } catch (OiscuCannotAddException e) {
              }
            } else {
              OiscsConstant oConst = oVar.getTranslatableConstant();
              if (oConst == null)
                continue;
              if (oConsts.contains(oConst)) {
                oConsts.removeElement(oConst);
              }
            }
          }
        }
      }
    }
    return oConsts;
  }

  /**
   * Returns the full objects behind every entry in table iteration order; add failures are only
   * logged.
   */
  public OiscuUniqueVector getAllIdentifiers() {
    if (m_oIdentifiersTable != null) {
      OiscuUniqueVector uv =
        new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsIdentifier");
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        OiscsIdentifier oIdent = (OiscsIdentifier) oLW.getHWRef();
        try {
          uv.addElement(oIdent);
        } catch (OiscuCannotAddException e) {
          OiscuDebug.print("Error : " + e.getMessage());
        }
      }
      return uv;
    }
    return null;
  }
  /*
    * This method returns the list of OiscsLWIdentifier objects for the
    * component.
  */
  public Vector getAllLWIdentifiers() {
    if (m_oIdentifiersTable != null) {
      OiscsLWIdentifier oLW;
      Vector identifiers = new Vector<>(2, 2);
      for (OiscsLWIdentifier oEntry : m_oIdentifiersTable.values()) {
        oLW = oEntry;
        identifiers.addElement(oLW);
      }
      return identifiers;
    }
    return null;
  }
  /* Returns the lightweight identifiers in a unique vector.
  */
  public OiscuUniqueVector getAllLWIdentifiersUVect() {
    if (m_oIdentifiersTable != null) {
      OiscuUniqueVector identifiers =
        new OiscuUniqueVector(
          "oracle.sysman.ois.oisc.oiscs.OiscsLWIdentifier");
      OiscsLWIdentifier oLW;

      for (OiscsLWIdentifier oEntry : m_oIdentifiersTable.values()) {
        oLW = oEntry;
        try {
          identifiers.addElement(oLW);
        } catch (OiscuCannotAddException e) {
        }
      }
      return identifiers;
    }
    return null;
  }

  /**
   * Every variable entry, whatever its kind, added with addAscending; add failures are dropped
   * silently.
   */
  public OiscuUniqueVector getAllVariables() {
    if (m_oIdentifiersTable != null) {
      OiscuUniqueVector uv =
        new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsVariable");
      OiscsLWIdentifier oID;

      for (OiscsLWIdentifier oEntry : m_oIdentifiersTable.values()) {
        oID = oEntry;
        if (oID.isVariable()) {
          try {
            uv.addAscending((OiscsIOrderedElement) oID.getHWRef());
          } catch (OiscuCannotAddException e) {
          }
        }
      }
      return uv;
    }
    return null;
  }

  /**
   * The central add path: a null argument is ignored, a missing table is created and marked
   * loaded, and a name already present in any letter case throws S_ALREADY_EXISTING. A variable
   * first has its used constants added, then an observer is registered unless the component is
   * imported, and pending variables are loaded before it is stored under its exact name. A change
   * of type COMP_VARIABLES or CONSTANTS is then registered.
   */
  public void addIdentifier(OiscsIdentifier oIdentifier)
    throws OiscuCannotAddException {
    if (oIdentifier != null) {
      if (m_oIdentifiersTable == null) {
        m_oIdentifiersTable =
          new Hashtable<String, OiscsLWIdentifier>();
        setVariablesLoaded(true);
      }
      //If already exists a identifier with the same name,
      //throw exception.
      if (getByNameIgnoreCase(oIdentifier.getName()) != null) {
        throw new OiscuCannotAddException("S_ALREADY_EXISTING");
      }
      int iIdentifierType = OiscsComponentChangeManager.CONSTANTS;
      if (oIdentifier instanceof OiscsVariable) {
        Vector vConstants = new Vector<>(5, 5);
        OiscsVariable oVar = (OiscsVariable) oIdentifier;
        oVar.getConstantsUsed(vConstants);
        // Constants the variable refers to are added ahead of the variable itself; any that
        // already exist are skipped without error.
        updateConstantsList(vConstants);
        if (!m_oComponent.isImported()) {
          oVar.registerObserver(m_oComponent, true);
        }
        iIdentifierType = OiscsComponentChangeManager.COMP_VARIABLES;
        String sName = oVar.getName();
        OiscsLWIdentifier oLWVar = oVar.getLWIdentifier();
        // Let all variables be loaded.
        if (!isCompVariablesLoaded()) {
          loadCompVariables();
        }
        if (OiscuDebug.s_debug) {
          if ((null != m_oComponent.getName()) && (oLWVar != null)) {
            OiscuDebug.print(
              "Adding variable \""
                + sName
                + "\" of type "
                + getTypeString(oLWVar.getType())
                + " to component "
                + m_oComponent.getName());
          }
        }
        m_oIdentifiersTable.put(sName, oLWVar);
      } else {
        String sName = oIdentifier.getName();
        OiscsLWIdentifier lid = oIdentifier.getLWIdentifier();
        if (OiscuDebug.s_debug) {
          if ((null != m_oComponent.getName()) && (lid != null))
            OiscuDebug.print(
              "Adding constant \""
                + sName
                + "\" of type "
                + getTypeString(lid.getType())
                + " to component "
                + m_oComponent.getName());
        }
        m_oIdentifiersTable.put(sName, lid);
      }
      // Register the change.
      try {
        m_oComponent.getComponentChangeManager().registerChange(
          iIdentifierType,
          OiscsComponentChangeManager.ADDED);
      } catch (OiscuTextException e) {
      }

    }
  }
  /**
   * Removes by exact name only, so a case-different name returns false. For a component variable,
   * its translatable description ID is captured before removal, and after removal that description
   * constant is also dropped under its ID key, with a CONSTANTS REMOVED change. Returns true only
   * when an entry was actually removed.
   */
  public boolean removeIdentifier(OiscsIdentifier oIdentifier) {
    if (oIdentifier != null) {
      if (m_oIdentifiersTable != null) {
        String sKey = oIdentifier.getName();
        String sIdentifierDesc = null;
        OiscsLWIdentifier oOldEntry = m_oIdentifiersTable.get(sKey);
        if ((oOldEntry != null) && (oOldEntry.isCompVariable())) {
          // The passed object is cast to OiscsVariable because the stored entry says it is a
          // component variable.
          sIdentifierDesc =
            ((OiscsVariable) oIdentifier).getTranslatableDescriptionID();
        }
        if ((m_oComponent != null)
          && (m_oComponent.getName() != null)
          && (oOldEntry != null)) {
          String sVarConst = "";
          if (oOldEntry.isVariable()) {
            sVarConst = "variable";
          } else {
            sVarConst = "constant";
          }
          OiscuDebug.print(
            "Deleting "
              + sVarConst
              + " "
              + oOldEntry.getName()
              + " from component "
              + m_oComponent.getName());
        }
        // Removal happens after the debug output because the message reads the old entry's name.
        oOldEntry = m_oIdentifiersTable.remove(sKey);
        if (oOldEntry != null) {
          // Register the change.
          try {
            if (oOldEntry.isCompVariable()) {
              // let all the variables be loaded.
              if (!isCompVariablesLoaded()) {
                loadCompVariables();
              }
              m_oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.COMP_VARIABLES, OiscsComponentChangeManager.REMOVED);
              if (sIdentifierDesc != null) {
                OiscuDebug.print(
                  "Deleting Constant "
                    + sIdentifierDesc
                    + " from component "
                    + m_oComponent.getName());
                m_oIdentifiersTable.remove(sIdentifierDesc);
                m_oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.CONSTANTS, OiscsComponentChangeManager.REMOVED);
              }
            } else if (oOldEntry.isConstant()) {
              m_oComponent.getComponentChangeManager().registerChange(OiscsComponentChangeManager.CONSTANTS, OiscsComponentChangeManager.REMOVED);
            }
          } catch (OiscuTextException e) {
          }

          return true;
        }
        return false;
      }
      return false;
    }
    return false;
  }
  /**
   * Rekeys an entry found under the exact old name and renames only the lightweight entry.
   * Component variables trigger a pending load first. An entry already stored under sNewName is
   * replaced by the put.
   */
  public void changeIdentifierName(String sOldName, String sNewName) {
    if (sOldName != null && sNewName != null) {
      if (m_oIdentifiersTable != null) {
        OiscsLWIdentifier oOldEntry = m_oIdentifiersTable.get(sOldName);
        if (oOldEntry != null) {
          // let all the variables be loaded.
          if (oOldEntry.isCompVariable()) {
            if (!isCompVariablesLoaded()) {
              loadCompVariables();
            }
          }
          m_oIdentifiersTable.remove(sOldName);
          oOldEntry.setName(sNewName);
          OiscuDebug.print(
            "Changing the name of variable \""
              + sOldName
              + "\" to \""
              + sNewName
              + " in component "
              + m_oComponent.getName());
          m_oIdentifiersTable.put(sNewName, oOldEntry);
        }
      }
    }
  }
  /**
   * Each element must be an OiscsConstant; constants already present are skipped because the
   * cannot-add exception is swallowed.
   */
  public void updateConstantsList(Vector vConstants) {
    if (vConstants != null) {
      int nConsts = vConstants.size();
      for (int i = 0; i < nConsts; i++) {
        try {
          addIdentifier((OiscsConstant) vConstants.elementAt(i));
        } catch (OiscuCannotAddException e) {
        }
      }
    }
  }
  /**
   * Lightweight component-variable entries in table iteration order; generateNames writes
   * UserDefinedVarList from this.
   */
  public Vector getLWCompVariablesVector() {
    if (m_oIdentifiersTable != null) {
      Vector v = new Vector<>(m_oIdentifiersTable.size());
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        if (oLW.isCompVariable()) {
          v.addElement(oLW);
        }
      }
      return v;
    }
    return null;
  }

  /**
   * Case-insensitive lookup, so "prod_home" finds a "PROD_HOME" entry.
   */
  public OiscsLWIdentifier getLWIdentifier(String name) {
    if (m_oIdentifiersTable != null)
      //It searches the whole Identifiers table to find the
      //OiscsIdentifier with the provided name.
      return (OiscsLWIdentifier) getByNameIgnoreCase(name);
    return null;
  }

  public OiscsIdentifier getIdentifier(String name) {
    if (m_oIdentifiersTable != null) {
      OiscsLWIdentifier oLW = (OiscsLWIdentifier) getByNameIgnoreCase(name);
      if (oLW != null) {
        return (OiscsIdentifier) oLW.getHWRef();
      }
    }
    return null;
  }
  /**
   * Returns null both when the name is absent and when it names a constant; installer variables
   * count as variables here.
   */
  public OiscsVariable getVariable(String name) {
    if (m_oIdentifiersTable != null) {
      OiscsLWIdentifier oLW = (OiscsLWIdentifier) getByNameIgnoreCase(name);
      if (oLW != null) {
        if (oLW.isVariable())
          return (OiscsVariable) oLW.getHWRef();
      }
    }
    return null;
  }
  /**
   * Like getVariable but accepts only entries flagged as installer variables.
   */
  public OiscsInstallerVariable getInstallerVariable(String name) {
    if (m_oIdentifiersTable != null) {
      OiscsLWIdentifier o =
        (OiscsLWIdentifier) getByNameIgnoreCase(name);
      if (o != null) {
        if (o.isInstVar())
          return (OiscsInstallerVariable) o.getHWRef();
      }
    }
    return null;
  }
  /**
   * Accepts only entries flagged as component variables, so installer and patch base variables
   * give null.
   */
  public OiscsVariable getComponentVariable(String name) {
    if (m_oIdentifiersTable != null) {
      OiscsLWIdentifier oLW = (OiscsLWIdentifier) getByNameIgnoreCase(name);
      if (oLW != null) {
        if (oLW.isCompVariable())
          return (OiscsVariable) oLW.getHWRef();
      }
    }
    return null;
  }
  public OiscsConstant getConstant(String name) {
    if (m_oIdentifiersTable != null) {
      OiscsLWIdentifier o =
        (OiscsLWIdentifier) getByNameIgnoreCase(name);
      if (o != null) {
        if (o.isConstant())
          return (OiscsConstant) o.getHWRef();
      }
    }
    return null;
  }
  /**
   * Delegates by name, so a different object with the same name in any letter case counts as
   * contained.
   */
  public boolean containsIdentifier(OiscsIdentifier oIdentifier) {
    return containsIdentifier(oIdentifier.getName());
  }
  /**
   * These contains checks return false for a null name and otherwise test the kind of the
   * case-insensitive match; a same-named entry of another kind gives false.
   */
  public boolean containsConstant(String sName) {
    if (sName != null) {
      OiscsLWContainer oLW = getByNameIgnoreCase(sName);
      if (oLW != null)
        return oLW.isConstant();
    }
    return false;
  }
  public boolean containsInstallerVariable(String sName) {
    if (sName != null) {
      OiscsLWContainer oLW = getByNameIgnoreCase(sName);
      if (oLW != null)
        return oLW.isInstVar();
    }
    return false;
  }
  public boolean containsVariable(String sName) {
    if (sName != null) {
      OiscsLWContainer oLW = getByNameIgnoreCase(sName);
      if (oLW != null)
        return oLW.isVariable();
    }
    return false;
  }
  public boolean containsCompVariable(String sName) {
    if (sName != null) {
      OiscsLWContainer oLW = getByNameIgnoreCase(sName);
      if (oLW != null)
        return oLW.isCompVariable();
    }
    return false;
  }
  /**
   * Unlike the typed checks there is no null guard; Hashtable.get throws NullPointerException for
   * a null key.
   */
  public boolean containsIdentifier(String sName) {
    OiscsLWContainer oLW = getByNameIgnoreCase(sName);
    if (oLW != null)
      return true;
    return false;
  }

  /*
    * Looks up an identifier by its exact name first and then falls back
    * to matching the keys ignoring case.
  */
  private OiscsLWContainer getByNameIgnoreCase(String sName) {
    if (m_oIdentifiersTable != null) {
      OiscsLWContainer oLW = m_oIdentifiersTable.get(sName);
      if (oLW != null)
        return oLW;

      for (String sNextID : m_oIdentifiersTable.keySet()) {
        if (sNextID.equalsIgnoreCase(sName))
          return m_oIdentifiersTable.get(sNextID);
      }
    }
    return null;
  }

  /**
  * This method returns a default variable name  given a prefix.
  * The numbering is automatically done to distinguish the same prefix
  * names.
  * @param prefix String
  * @return String
  */
  public String getDefaultVariableName(String prefix) {
    final long lStartSeries = 1;
    long lSuffix = 0;
    String sPrefix;

    if (prefix != null && !prefix.equals(""))
      sPrefix = prefix;
    else
      sPrefix = "OCPIdentifier";

    OiscuUniqueVector uv = this.getAllLWIdentifiersUVect();

    lSuffix = OiscuHelper.getDefaultSuffix(uv, sPrefix, lStartSeries);

    if (lSuffix == 0)
      return sPrefix;
    else
      return sPrefix + lSuffix;

  }
  /**
   * @param location
   * @return OiscuExpression
   */
  public OiscuExpression getInitProdHomeValue(String location) {
    OiscuExpression exp = new OiscuExpression();
    // Oracle_home variable
    exp.addItem(this.getInstallerVariable("ORACLE_HOME"));
    // The + operator
    exp.addItem(new OiscfOperator(1));
    // The concatenating string
    OiscfLocal loc = new OiscfLocal();
    loc.setType(OiscpALParser.TYPE_STRING, 1);
    loc.setValue(OiscuHelper.padWithQuotes('/' + location));
    exp.addItem(loc);
    exp.setType(OiscpALParser.TYPE_STRING);

    return exp;
  }

  /**
   * Unlike most getters there is no null check on the table, so it must exist before this is
   * called.
   */
  public OiscuUniqueVector getInstallerVariables() {
    OiscuUniqueVector oVect =
      new OiscuUniqueVector(
        "oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable");
    for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
      if (oLW.isInstVar()) {
        try {
          oVect.addAscending((OiscsIOrderedElement) oLW.getHWRef());
        } catch (OiscuCannotAddException e) {
        }
      }
    }
    return oVect;
  }

  /**
   * Copies constants first, then installer variables, then user variables, into oCompCopy; an
   * abort from the thread status propagates out of whichever step is running.
   */
  public void createCopy(
    OiscsInstallComponent oCompCopy,
    Vector vNameTables,
    Vector vMLs,
    OiscmThreadStatus oThreadStatus)
    throws OiscmAbortException {
    copyConstants(oCompCopy, vNameTables, vMLs, oThreadStatus);
    copyInstallerVariables(oCompCopy, vNameTables, vMLs, oThreadStatus);
    copyVariables(oCompCopy, vNameTables, vMLs, oThreadStatus);
  }

  /**
   * Copies every constant and adds it to the copy's manager; copies that already exist there, for
   * example ones added earlier as a variable's used constants, are skipped silently.
   */
  public void copyConstants(
    OiscsInstallComponent oCompCopy,
    Vector vNameTables,
    Vector vMLs,
    OiscmThreadStatus oThreadStatus)
    throws OiscmAbortException {
    OiscuUniqueVector oConstants = this.getConstants();
    int nConsts = oConstants.size();
    for (int i = 0; i < nConsts; i++) {
      OiscsConstant oConst = (OiscsConstant) oConstants.elementAt(i);
      OiscsConstant oConstCopy =
        (OiscsConstant) oConst.createCopy(
          oCompCopy,
          vNameTables,
          vMLs,
          oThreadStatus);
      try {
        oCompCopy.getIdentifierManager().addIdentifier(oConstCopy);
      } catch (OiscuCannotAddException e) {
      }
    }

  }
  /**
   * Each installer variable copies itself into oCompCopy; the returned copy is not added to the
   * copy's table by this method.
   */
  public void copyInstallerVariables(
    OiscsInstallComponent oCompCopy,
    Vector vNameTables,
    Vector vMLs,
    OiscmThreadStatus oThreadStatus)
    throws OiscmAbortException {
    OiscuUniqueVector oInstVars = this.getInstallerVariables();
    int nInstVars = oInstVars.size();
    for (int i = 0; i < nInstVars; i++) {
      OiscsInstallerVariable oInstVar =
        (OiscsInstallerVariable) oInstVars.elementAt(i);
      oInstVar.createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);
    }
  }
  /**
   * getVariables includes patch base variables, and the sequencer orders them by definition before
   * copying. Add failures are printed but do not stop the loop.
   */
  public void copyVariables(
    OiscsInstallComponent oCompCopy,
    Vector vNameTables,
    Vector vMLs,
    OiscmThreadStatus oThreadStatus)
    throws OiscmAbortException {
    // Sequence the variable definitions.
    OiscsVariableDefnSequencer oVarSeq =
      new OiscsVariableDefnSequencer();
    OiscuUniqueVector oVars =
      oVarSeq.setVariableDefnSequence(this.getVariables());
    // Do the copy in the sequence.
    int nVars = oVars.size();
    for (int i = 0; i < nVars; i++) {
      OiscsVariable oVar = (OiscsVariable) oVars.elementAt(i);
      OiscsVariable oVarCopy =
        (OiscsVariable) oVar.createCopy(
          oCompCopy,
          vNameTables,
          vMLs,
          oThreadStatus);
      try {
        oCompCopy.getIdentifierManager().addIdentifier(oVarCopy);
      } catch (OiscuCannotAddException e) {
        OiscuDebug.print(e.getMessage());
        e.printStackTrace();
      }
    }
  }
  /**
   * Reports a fatal error and stops when text identifiers failed to load. Duplicate variables are
   * an error that stops verification when disallowed and a warning otherwise. The rest runs in two
   * phases, installer variables then the other identifiers. Each phase snapshots the error and
   * warning counts in aiFdbk and marks its categories verified only if neither count grew.
   */
  @Override
  public void verify(
    Object oHint,
    int[] plats,
    OiscgIMessageListener ml,
    int[] aiFdbk,
    OiscmThreadStatus oThreadStatus)
    throws OiscmAbortException {
    OiscsIncrStageOptHolder oAttribs = null;
    boolean bFullStage = true;

    if (isErrorInIdentifiers()) {
      Object[] info = { "Constants/Variables" };
      String sErr =
        MessageFormat.format(
          OisrbResourceLoader.getString("S_TEXT_FATAL_ERROR_OCCURRED"),
          info);
      OiscuErrorInformation oInfo =
        new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sErr);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
      return;
    }

    if (m_bDupVariables) {
      OiscuDebug.print(
        "m_bDisallowDuplicateVariables="
          + m_bDisallowDuplicateVariables);
      if (m_bDisallowDuplicateVariables) {
        String sErr =
          OisrbResourceLoader.getString("S_DUPLICATE_VARS_ERROR");
        OiscuErrorInformation oInfo =
          new OiscuErrorInformation(
            this,
            OiscuErrorInformation.ERROR,
            sErr);
        OiscuHelper.logError(oInfo, ml, aiFdbk);
        return;
      }
      String sErr =
        OisrbResourceLoader.getString("S_DUPLICATE_VARS_IGNORED");
      OiscuErrorInformation oInfo =
        new OiscuErrorInformation(
          this,
          OiscuErrorInformation.WARNING,
          sErr);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
    }

    int[] platsToVerify =
      OiscuHelper.filterIntArr(plats, m_oComponent.getPlatforms());
    // A Vector hint supplies a Boolean full-stage flag at index 1 and an incremental option holder
    // at index 2; index 0 is not read here.
    if (oHint != null && oHint instanceof Vector) {
      Vector v = (Vector) oHint;
      bFullStage = ((Boolean) v.elementAt(1)).booleanValue();
      oAttribs = (OiscsIncrStageOptHolder) v.elementAt(2);
    }

    // Feedback slots: index 1 counts warnings, index 0 counts errors.
    int iPreviousWarnings = aiFdbk[1];
    int iPreviousErrors = aiFdbk[0];
    try {
      // Runs on a full stage, when install-flow verification is enabled, or when installer
      // variables changed; patches skip installer variables entirely.
      if (bFullStage
        || (oAttribs != null && oAttribs.isEnabled(OiscsIncrStageOptHolder.INSTALL_FLOW))
        || m_oComponent.getComponentChangeManager().isObjectChanged(OiscsComponentChangeManager.INSTALLER_VARIABLES, OiscsComponentChangeManager.MODIFIED)) {
        oThreadStatus.canContinue();
        if (!m_oComponent.isPatch()) {
          OiscuUniqueVector v = this.getInstallerVariables();
          int nVars = v.size();
          for (int i = 0; i < nVars; i++) {
            OiscsVariable oVar = (OiscsVariable) v.elementAt(i);
            oVar.verify(
              m_oComponent,
              platsToVerify,
              ml,
              aiFdbk,
              oThreadStatus);
          }
          // if at this point no errors have occured. we can
          // set variable verified. else not.
          if (aiFdbk[1] <= iPreviousWarnings
            && aiFdbk[0] <= iPreviousErrors)
            m_oComponent.getComponentChangeManager().setVerified(OiscsComponentChangeManager.INSTALLER_VARIABLES);
          else {
            OiscuDebug.print(
              "Installer variables verify failed"
                + " with warnings or errors");
          }
        }
      }
    } catch (OiscuTextException e) {
      e.printStackTrace();
    }
    // Fresh snapshot for the second phase, so warnings from installer variables do not block
    // marking the others verified.
    iPreviousWarnings = aiFdbk[1];
    iPreviousErrors = aiFdbk[0];
    try {
      // When none of these conditions holds, the counters cannot grow, so component variables and
      // constants are still marked verified below.
      if (bFullStage
        || (oAttribs != null && oAttribs.isEnabled(OiscsIncrStageOptHolder.INSTALL_FLOW))
        || m_oComponent.getComponentChangeManager().isObjectChanged(OiscsComponentChangeManager.COMP_VARIABLES, OiscsComponentChangeManager.MODIFIED)
        || m_oComponent.getComponentChangeManager().isObjectChanged(OiscsComponentChangeManager.CONSTANTS, OiscsComponentChangeManager.MODIFIED)) {

        oThreadStatus.canContinue();
        for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
          // Installer variables were handled in the first phase; patch base variables and
          // constants are not verified here.
          if ((!oLW.isInstVar())
            && (!oLW.isPatchBaseVariable())
            && (!oLW.isPatchBaseConstant())) {
            OiscsIdentifier oIdent = (OiscsIdentifier) oLW.getHWRef();
            oIdent.verify(
              m_oComponent,
              platsToVerify,
              ml,
              aiFdbk,
              oThreadStatus);

          }
        }

      }
      // if at this point no errors have occured. we can
      // set variable and constants verified. else not.
      if (aiFdbk[1] <= iPreviousWarnings
        && aiFdbk[0] <= iPreviousErrors) {
        m_oComponent.getComponentChangeManager().setVerified(OiscsComponentChangeManager.COMP_VARIABLES);
        m_oComponent.getComponentChangeManager().setVerified(OiscsComponentChangeManager.CONSTANTS);
      } else {
        OiscuDebug.print(
          "Component variables/constants verify failed"
            + " with warnings or errors");
      }
    } catch (OiscuTextException e) {
      e.printStackTrace();
    }

  }

  /**
   * Adds or removes the component's lightweight container as observer on PROD_HOME and then on the
   * full object behind every entry, skipping entries whose object is not loaded.
   */
  public void registerComponentAsObserver(boolean bAdd) {

    OiscsLWContainer oLWComponent = m_oComponent.getLWContainer();
    OiscsVariable prod_home = this.getVariable("PROD_HOME");
    if (prod_home != null) {
      if (bAdd)
        prod_home.addObserver(oLWComponent);
      else
        prod_home.removeObserver(oLWComponent);
    }
    if (bAdd) {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        OiscsIdentifier oID = (OiscsIdentifier) oLW.getHWRef();
        if (oID != null) {
          oID.addObserver(oLWComponent);
        }
      }
    } else {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        OiscsIdentifier oID = (OiscsIdentifier) oLW.getHWRef();
        if (oID != null) {
          oID.removeObserver(oLWComponent);
        }
      }
    }
  }

  /**
   * Only variables take part; registerObserver is given the component and the flag, and unloaded
   * variables are skipped.
   */
  public void setupObservers(boolean bSetReset) {
    for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
      if (oLW.isVariable()) {
        OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
        if (oVar != null) {
          oVar.registerObserver(m_oComponent, bSetReset);
        }
      }
    }
  }

  /**
   * Replaces the whole table, keeping the passed reference rather than a copy, and sets the binary
   * loaded flag from bCompVarsLoaded.
   */
  void setIdentifiers(Hashtable oIdentifiersTable, boolean bCompVarsLoaded) {
    m_oIdentifiersTable = oIdentifiersTable;
    setAllObjectsLoaded(bCompVarsLoaded);
  }

  /**
   * Returns the live table, so changes made through it bypass duplicate checks and change
   * registration.
   */
  public Hashtable getIdentifiersTable() {
    return m_oIdentifiersTable;
  }

  /*
    * Updates the component implicit variables now that the textual
    * component has identifiers.
  */
  public void updateInstallerVariables(OiscsInstallComponent oComponent)
    throws OiscuEnumException, OiscuCantModifyObjectExcpn {
    // Passes the live table, so the helper works on this manager's entries directly.
    OiscsInstVariablesList.updateInstallerVariables(
      oComponent,
      m_oIdentifiersTable);
  }

  /*
    * Updates the base variables of the patch from the identifiers table.
  */
  public void updateBaseVariablesForPatch(OiscsInstallComponent oComponent)
    throws OiscuEnumException, OiscuCantModifyObjectExcpn {
    OiscsInstVariablesList.updateBaseVariablesForPatch(
      oComponent,
      m_oIdentifiersTable);
  }

  //----------------Translayble constant methods starting
  /**
  * Sets the name of the translatable constant associated to a
  * variable; when the name of the variable changes.
  */

  public static void setDescriptionName(
    OiscsConstant oDescriptionConst,
    String sNameConst) {
    if (oDescriptionConst != null) {
      String sDescName = sNameConst + "_DESC";
      try {
        oDescriptionConst.setName(sDescName);
      } catch (OiscuCantModifyObjectExcpn e) {
        OiscuDebug.log(e);
      } catch (OiscuTextException e) {
        OiscuDebug.log(e);
      }
    }
  }

  //----------------Translayble constant methods ends

  public void updateIdentifiersFromText() {
    if ((m_oComponent.isTextInstallUnit())
      && (m_iTextIdentifiersLoaded == 0)) {
      OiscuDebug.log("Loading component " + m_oComponent.getName());
      OiscxTextManager oTM = m_oComponent.getTextManager();
      try {
        oTM.getIdentifiers();
        m_iTextIdentifiersLoaded = 1;
      } catch (Exception e) {
        OiscuHelper.logError(
          "Error while loading component "
            + m_oComponent.getName()
            + ": "
            + e.getMessage());
        m_iTextIdentifiersLoaded = -1;
        OiscxTextManager.updateObjectsOnError(
          4,
          m_oComponent);
      }
    }
  }

  /**
   * Binary units answer from m_bIdentifiersLoaded, which starts true; text units need state 1.
   */
  public boolean isIdentifiersLoaded() {
    if (!m_oComponent.isTextInstallUnit()) {
      return m_bIdentifiersLoaded;
    }
    return (m_iTextIdentifiersLoaded == 1)
      ? true
      : false;
  }

  /**
   * Only text units in state -1 report an error.
   */
  public boolean isErrorInIdentifiers() {
    if (!m_oComponent.isTextInstallUnit())
      return false;

    return (m_iTextIdentifiersLoaded == -1)
      ? true
      : false;
  }

  /**
   * Iterates over a copy of the values because removeIdentifier changes the table, and the
   * Hashtable values iterator fails fast on concurrent change. A constant whose name matches no
   * entry in vTextConstants, ignoring case, is removed unless it is always translatable, after its
   * response-file observers are updated.
   */
  public void deleteMissingTextConstants(Vector vTextConstants) {
    // Collect all text constants from list.
    for (OiscsLWIdentifier oLW : new Vector<OiscsLWIdentifier>(m_oIdentifiersTable.values())) {
      String sName = oLW.getName();
      if (oLW.isConstant()) {
        // A linear scan per constant makes this O(constants x names); the list must hold Strings.
        int nTextConsts = vTextConstants.size();
        boolean bFound = false;
        for (int i = 0; i < nTextConsts; i++) {
          String sTextConst = (String) vTextConstants.elementAt(i);
          if (sTextConst.equalsIgnoreCase(sName)) {
            bFound = true;
            break;
          }
        }
        if (!bFound) {
          OiscsConstant oConst = (OiscsConstant) oLW.getHWRef();
          if (!oConst.isAlwaysTranslatable()) {
            oConst.updateRFTObserverList();
            removeIdentifier(oConst);
          }
        }
      }
    }
  }

  /**
   * Sets the ignore flag so that removeIdentifier's lazy load does not read text variables back in
   * while missing ones are being removed, then clears it to false whatever its earlier value was.
   */
  public void deleteMissingTextUserVariables(Vector vUserVariables) {
    // Collect all text variables
    m_bIgnoreTextVariables = true;
    for (OiscsLWIdentifier oLW : new Vector<OiscsLWIdentifier>(m_oIdentifiersTable.values())) {
      String sName = oLW.getName();
      if (oLW.isCompVariable()) {
        int nTextUserVars = vUserVariables.size();
        boolean bFound = false;
        for (int i = 0; i < nTextUserVars; i++) {
          String sTextVar = (String) vUserVariables.elementAt(i);
          if (sTextVar.equalsIgnoreCase(sName)) {
            bFound = true;
            break;
          }
        }
        if (!bFound) {
          OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
          oVar.updateRFTObserverList();
          removeIdentifier(oVar);
        }
      }
    }
    m_bIgnoreTextVariables = false;

  }

  public boolean isIgnoreTextVariables() {
    return m_bIgnoreTextVariables;
  }

  public void setIgnoreTextVariables(boolean bIgnoreLoadingFromText) {
    m_bIgnoreTextVariables = bIgnoreLoadingFromText;
  }

  /**
   * For each listed name: an existing constant is updated from its section, an existing
   * non-constant is left unchanged with no error, and a missing one is created. Text exceptions
   * add their message alone to vOutErrors. Other failures add "name : message", for example "C1 :
   * S_ALREADY_EXISTING".
   */
  public void updateConstantsFromText(
    Hashtable oConstantsSections,
    Vector vConstants,
    Vector vOutErrors) {
    // Collect all text constants from list.
    int nTextConsts = vConstants.size();
    for (int i = 0; i < nTextConsts; i++) {
      String sConst = (String) vConstants.elementAt(i);
      OiscsLWIdentifier oLW =
        (OiscsLWIdentifier) getByNameIgnoreCase(sConst);
      Hashtable oConstantSection =
        (Hashtable) oConstantsSections.get(sConst);
      String s = null;
      try {
        if (oLW != null) {
          if (oLW.isConstant()) {
            OiscsConstant oConstant = (OiscsConstant) oLW.getHWRef();
            oConstant.updateFromText(oConstantSection);
          }
        } else {
          addConstantFromText(sConst, oConstantSection);
        }
      } catch (OiscuTextException e) {
        s = e.getMessage();
      } catch (OiscuEnumException e) {
        s = sConst + " : " + e.getMessage();
      } catch (OiscuCantModifyObjectExcpn e) {
        s = sConst + " : " + e.getMessage();
      } catch (OiscuCannotAddException e) {
        s = sConst + " : " + e.getMessage();
      }
      if (s != null)
        vOutErrors.addElement(s);
    }
  }

  /**
   * For components only, missing PROD_HOME or PRE_REQUISITE sections get default texts and are
   * marked unspecified. Then every section updates the installer variable of the same name; names
   * that are not installer variables are skipped. This relies on both default entries being
   * present, as setDefaultValues ensures.
   */
  public void updateInstallerVariablesFromText(
    Hashtable oInstallerVariables,
    Hashtable oSysData,
    Vector vOutErrors) {
    //process Prod_home and Pre_Req values first
    String strDefault = null;

    if (m_oComponent.isComponent()) {
      // Check if Prod Home is specified
      if (oInstallerVariables.get("PROD_HOME") == null) {
        // Not specified, hence it needs to be calculated
        String sInstVarProdHome = "PROD_HOME";
        String strDefaultVal = null;
        // Get the installer variable
        OiscsInstallerVariable oIvarProdHome =
          this.getInstallerVariable(sInstVarProdHome);

        // The home checks run in sequence and each later match overwrites strDefault, so with
        // several flags set NoOH wins over ApplTop, which wins over MOH or SingleOH; with none
        // set, null is passed as the calculation.
        if (m_oComponent.getMOH() || m_oComponent.getSingleOH()) {
          strDefault =
            m_oComponent.getInitProdHomeValueString(
              m_oComponent.getInternalName());
        }

        if (m_oComponent.getApplTopH()) {
          strDefault =
            m_oComponent.getInitProdHomeValueStringNOH(
              m_oComponent.getInternalName(),
              "APPL_TOP");
        }

        if (m_oComponent.getNoOH()) {
          strDefault =
            m_oComponent.getInitProdHomeValueStringNOH(
              m_oComponent.getInternalName(),
              "INVENTORY_LOCATION");
        }
        //Setting the calculation and validation text to the instvar in this order AND without
        // forcing the calculation to set error-flag as the default value.
        oIvarProdHome.setCalculationText(strDefault, false);
        // Calculation text is set before validation text, and false is passed to both.
        strDefaultVal = OiscsInstallerVariable.getDefaultValidationText();
        oIvarProdHome.setValidationText(strDefaultVal, false);

        // Default values used, reset the boolean flag.
        setIsProdHomeSpecified(false);

      }

      // Check if Pre Requisite is specified
      if (oInstallerVariables.get("PRE_REQUISITE") == null) {
        // Not specified used default value.
        String sInstVarPreReq = "PRE_REQUISITE";
        // Get the installer variable
        OiscsInstallerVariable oIvarPreReq =
          this.getInstallerVariable(sInstVarPreReq);
        // Use default values
        strDefault = oIvarPreReq.getCalculationText();
        // The current calculation text is set back with false, putting it through the same
        // non-forcing setter PROD_HOME uses.
        oIvarPreReq.setCalculationText(strDefault, false);
        // Default values used, reset the boolean flag.
        setIsPreReqSpecified(false);

      }

    }

    Enumeration en = oInstallerVariables.keys();
    while (en.hasMoreElements()) {
      String sInstVar = (String) en.nextElement();
      OiscsLWIdentifier oLW =
        (OiscsLWIdentifier) getByNameIgnoreCase(sInstVar);
      Hashtable oInstVarSection =
        (Hashtable) oInstallerVariables.get(sInstVar);
      String s = null;
      try {
        if (oLW != null) {
          if (oLW.isInstVar()) {
            OiscsInstallerVariable oInstVar =
              (OiscsInstallerVariable) oLW.getHWRef();
            // Take care of the Prod Home and Pre-Req case
            oInstVar.updateFromText(oInstVarSection);
          }
        }
      } catch (OiscuEnumException e) {
        // The variable name is appended straight after the message with no separator.
        s = e.getMessage() + sInstVar;
      } catch (OiscuCantModifyObjectExcpn e) {
        s = e.getMessage() + sInstVar;
      }
      if (s != null) {
        vOutErrors.addElement(s);
      }
    }
  }

  /**
   * An empty list marks text variables loaded (state 1). Otherwise each name updates an existing
   * component variable or adds a new one. A clash with a constant is reported as an error. A clash
   * with an installer variable always sets m_bDupVariables but is reported only when duplicates
   * are disallowed; otherwise it is printed and dropped.
   */
  public void updateUserVariablesFromText(
    Vector vTextUserVariables,
    Hashtable oVariablesTable,
    Hashtable oSysData,
    Vector vOutErrors) {
    // Collect all text variables
    int nTextUserVars = vTextUserVariables.size();
    // components with no variables specified.
    if (nTextUserVars == 0) {
      m_iTextVariablesLoaded = 1;
    } else {
      for (int i = 0; i < nTextUserVars; i++) {
        String sUserVar = (String) vTextUserVariables.elementAt(i);
        OiscsLWIdentifier oLW =
          (OiscsLWIdentifier) getByNameIgnoreCase(sUserVar);
        Hashtable oUserVarSection =
          (Hashtable) oVariablesTable.get(sUserVar);
        String s = null;
        try {
          if (oLW != null) {
            if (oLW.isCompVariable()) {
              OiscsVariable oUserVar = (OiscsVariable) oLW.getHWRef();
              oUserVar.updateFromText(oUserVarSection);
            } else if (oLW.isConstant()) {
              Object[] param = { sUserVar };
              s =
                MessageFormat.format(
                  OisrbResourceLoader.getString("S_CNAME_MATCHES1"),
                  param);
            } else if (oLW.isInstVar()) {
              Object[] param = { sUserVar };
              s =
                MessageFormat.format(
                  OisrbResourceLoader.getString(
                    "S_VNAME_MATCHES_INSTVAR"),
                  param);
              if (!m_bDisallowDuplicateVariables) {
                OiscuDebug.print(s);
                //We simply ignore this by setting s to null.
                s = null;
              }
              m_bDupVariables = true;
            }
          } else {
            addUserVarFromText(sUserVar, oUserVarSection);
          }
        } catch (OiscuTextException e) {
          s = e.getMessage() + sUserVar;
        } catch (OiscuEnumException e) {
          s = e.getMessage() + sUserVar;
        } catch (OiscuCantModifyObjectExcpn e) {
          s = e.getMessage() + sUserVar;
        } catch (OiscuCannotAddException e) {
          s = e.getMessage() + sUserVar;
        }
        if (s != null)
          vOutErrors.addElement(s);
      }
    }
  }

  /**
   * Requires a "Type" entry in the section; an absent type string leaves type 0. A plain string
   * value is rejected for STRINGLIST. A list value is accepted only for STRINGLIST and is stored
   * as "{...}". A Hashtable value supplies per-platform values. The constant is then added through
   * addIdentifier, so a duplicate name throws.
   */
  private void addConstantFromText(String sConst, Hashtable oConstantSection)
    throws
      OiscuCantModifyObjectExcpn,
      OiscuTextException,
      OiscuCannotAddException,
      OiscuEnumException {
    // It should always be true
    if (m_oIdentifiersTable != null) {
      OiscxTextINIValue oVal =
        (OiscxTextINIValue) oConstantSection.get("Type");
      int iType = 0;
      String sType = (String) oVal.getValue();
      if (sType != null)
        iType = OiscsIdentifier.getTypeFromInternalString(sType);
      oVal = (OiscxTextINIValue) oConstantSection.get("Value");
      String sValue = null;
      Vector vValue = null;
      Hashtable oTextPlatformSpecificValues = null;
      if (oVal != null) {
        Object oValue = oVal.getValue();
        if (oValue instanceof String) {
          // A plain string is not valid for a string list constant.
          if (iType == OiscsIdentifier.STRINGLIST) {
            String[] asElems =
              {
                "Value",
                sConst,
                OiscsIdentifier.getTypeInternalString(iType) };
            throw new OiscuTextException(
              "S_TEXT_CONSTANT_VALUE_INVALID",
              asElems);
          } else {
            sValue = (String) oValue;
          }
        } else if (oValue instanceof Hashtable) {
          oTextPlatformSpecificValues = (Hashtable) oValue;
        } else if (oValue instanceof Vector) {
          // A list value is only valid for a string list constant.
          if (iType != OiscsIdentifier.STRINGLIST) {
            String[] asElems =
              {
                "Value",
                sConst,
                OiscsIdentifier.getTypeInternalString(iType) };
            throw new OiscuTextException(
              "S_TEXT_CONSTANT_VALUE_INVALID",
              asElems);
          }
          vValue = (Vector) oValue;
          // vectortoString gives the inner text and braces are wrapped around it, for example a
          // two-item list becomes "{" + helper output + "}".
          sValue = "{" + OiscuHelper.vectortoString(vValue) + "}";
        }
      }
      oVal = (OiscxTextINIValue) oConstantSection.get("Translatable");
      String sTranslatable = "";
      boolean bTranslatable = false;
      boolean bIsSpecified = false;
      // Boolean.parseBoolean accepts only "true" ignoring case, so "yes" gives false, yet
      // bIsSpecified still records that the key was present.
      if (oVal != null) {
        sTranslatable = (String) oVal.getValue();
        bTranslatable = Boolean.parseBoolean(sTranslatable);
        bIsSpecified = true;
      }
      OiscsConstant oConstant =
        new OiscsConstant(sConst, iType, sValue, m_oComponent);
      oConstant.setTranslatable(bTranslatable, bIsSpecified);
      if (oTextPlatformSpecificValues != null)
        oConstant.updateValuesFromText(oTextPlatformSpecificValues);
      addIdentifier(oConstant);
    }
  }

  /**
   * Saves and sets the ignore flag so the lazy load inside addIdentifier does not read text
   * variables while this one is being built, and restores the saved value afterwards. With a null
   * section the variable keeps its constructor defaults.
   */
  private void addUserVarFromText(String sUserVar, Hashtable oUserVarSection)
    throws
      OiscuCantModifyObjectExcpn,
      OiscuTextException,
      OiscuCannotAddException,
      OiscuEnumException {
    // It should always be true
    if (m_oIdentifiersTable != null) {
      boolean bIgnoreTextVars = m_bIgnoreTextVariables;
      m_bIgnoreTextVariables = true;
      // Get a default user variable.
      OiscsVariable oUserVariable = new OiscsVariable(sUserVar, m_oComponent);

      if (oUserVarSection != null) {
        OiscxTextINIValue oVal =
          (OiscxTextINIValue) oUserVarSection.get("Type");
        if (oVal != null) {
          String sVal = (String) oVal.getValue();
          int iType = OiscsIdentifier.getTypeFromInternalString(sVal);
          oUserVariable.setType(iType);
        }
        oVal = (OiscxTextINIValue) oUserVarSection.get("addToResponseFile");
        if (oVal != null) {
          String sVal = (String) oVal.getValue();
          // addToResponseFile text is converted to a response type by getResponseTypeFromVarFile;
          // getTranslatableConstants later reads that type.
          int iType = OiscsIdentifier.getResponseTypeFromVarFile(sVal);
          oUserVariable.setResponseType(iType);
        }

        boolean bSpecified = false;
        String sVal = "";

        // An absent Description still sets an empty description, with the specified flag left
        // false.
        oVal = (OiscxTextINIValue) oUserVarSection.get("Description");

        if (oVal != null) {
          sVal = (String) oVal.getValue();
          bSpecified = true;
        }
        oUserVariable.setTranslatableDescription(sVal);
        oUserVariable.setIsDescriptionSpecified(bSpecified);
        OiscsConstant oVarDescConstant =
          oUserVariable.getTranslatableConstant();
        // The description constant is added before the variable; if addIdentifier later refuses
        // the variable, the constant stays in the table.
        if (!containsIdentifier(oVarDescConstant)) {
          try {
            this.addIdentifier(oVarDescConstant);
          } catch (OiscuCannotAddException e) {
            OiscuDebug.log(e);
          }
        }
        // Public, Secure, ForceTranslate and ComputeAtClone follow one pattern: value from
        // parseBoolean plus a flag for presence, so "Secure=yes" stores false marked as specified,
        // while an absent key stores false marked as unspecified.
        bSpecified = false;
        oVal = (OiscxTextINIValue) oUserVarSection.get("Public");
        boolean bPublic = false;
        if (oVal != null) {
          String sPublic = (String) oVal.getValue();
          bSpecified = true;
          bPublic = Boolean.parseBoolean(sPublic);
        }
        oUserVariable.setExported(bPublic, bSpecified);

        bSpecified = false;
        oVal = (OiscxTextINIValue) oUserVarSection.get("Secure");
        boolean bSecure = false;
        if (oVal != null) {
          String sSecure = (String) oVal.getValue();
          bSpecified = true;
          bSecure = Boolean.parseBoolean(sSecure);
        }
        oUserVariable.setSecured(bSecure, bSpecified);

        bSpecified = false;
        oVal = (OiscxTextINIValue) oUserVarSection.get("ForceTranslate");
        boolean bForceTranslate = false;
        if (oVal != null) {
          String sForceTranslate = (String) oVal.getValue();
          bSpecified = true;
          bForceTranslate = Boolean.parseBoolean(sForceTranslate);
        }
        oUserVariable.setForceTranslate(bForceTranslate, bSpecified);

        bSpecified = false;
        oVal = (OiscxTextINIValue) oUserVarSection.get("ComputeAtClone");
        boolean bCloned = false;
        if (oVal != null) {
          String sClone = (String) oVal.getValue();
          bSpecified = true;
          bCloned = Boolean.parseBoolean(sClone);
        }
        oUserVariable.setClone(bCloned, bSpecified);
      }

      addIdentifier(oUserVariable);
      m_bIgnoreTextVariables = bIgnoreTextVars;
    }
  }

  /**
   * Components pass only component variables to their dependencies, while patches pass every
   * variable entry, installer and base variables included; other kinds of unit do nothing.
   */
  private void updateDepVarAssocFromText() {
    if (m_oComponent.isComponent()) {
      OiscsDependencies oDeps = m_oComponent
      .getDependencies();
      if (oDeps != null) {
        for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
          if (oLW.isCompVariable()) {
            OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
            oDeps.updateDepVarAssocFromText(oVar);
          }
        }
      }

    } else if (m_oComponent.isPatch()) {
      OiscsPatchDependencies oDeps = ((OiscsPatch) m_oComponent)
      .getPatchDependencies();
      if (oDeps != null) {
        for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
          if (oLW.isVariable()) {
            OiscsVariable oVar = (OiscsVariable) oLW.getHWRef();
            oDeps.updateDepVarAssocFromText(oVar);
          }
        }
      }
    }

  }
  /**
  * This method implements the OiscsITextualize interface.
  * It generates the text ini file contents of identifiers to a IO stream.
  * @param pw PrintWriter
  * @throws OiscuTextException
  */
  @Override
  public void generateText(PrintWriter pw, int iProperty)
    throws OiscuTextException {
    switch (iProperty) {
      case 0 :
        generateText(pw, 14);
        generateConstants(pw);
        generateText(pw, 13);
        if (!m_oComponent.isPatch()) {
          generateInstallerVariables(pw);
        }
        generateVariables(pw);
        break;
      case 13 :
        generateNames(pw, 13);
        break;
      case 14 :
        generateNames(pw, 14);
        break;
    }
  }

  /*
    * It generates the text ini file of identifiers to the given location.
  */
  public void generateText(String sLocation)
    throws IOException, OiscuTextException {
    // A trailing ".prp" is stripped before ".var" is appended, so "dir/comp.prp" and "dir/comp"
    // both write "dir/comp.var".
    String sFileLocation = sLocation;
    if (sFileLocation.endsWith(".prp")) {
      int lIndex = sFileLocation.lastIndexOf(".");
      if (lIndex != -1)
        sFileLocation = sFileLocation.substring(0, lIndex);
    }
    PrintWriter pWriter =
      new PrintWriter(
        new BufferedWriter(
          new FileWriter(sFileLocation + ".var"),
          4096));
    generateText(pWriter, 0);

    pWriter.flush();
    pWriter.close();
  }

  /**
  * This method generates the text for prod home and pre req instvars to an IO stream.
  * @param pWriter PrintWriter
  * @throws OiscuTextException
  */
  private void generateInstallerVariables(PrintWriter pWriter)
    throws OiscuTextException {

    OiscsInstallerVariable oVariable =
      getInstallerVariable("PROD_HOME");
    if (oVariable == null)
      return;
    oVariable.generateText(pWriter, 13);

    oVariable = getInstallerVariable("PRE_REQUISITE");
    if (oVariable == null)
      return;
    oVariable.generateText(pWriter, 13);

  }

  /**
  * This method generates the user variable text to an IO stream.
  * @param pWriter PrintWriter
  * @throws OiscuTextException
  */
  private void generateVariables(PrintWriter pWriter) throws OiscuTextException {

    // Only component variables get sections; installer variables are written separately, and patch
    // base variables are not written here.
    OiscuUniqueVector vVariables = getCompVariables();
    if (vVariables != null && vVariables.size() > 0) {
      for (int i = 0; i < vVariables.size(); i++) {
        OiscsVariable oVariable = (OiscsVariable) vVariables.elementAt(i);
        oVariable.generateText(pWriter, 13);
      }
    }
  }

  /**
  * This method generates the constants text to an IO stream.
  * @param pWriter PrintWriter
  * @throws OiscuTextException
  */
  private void generateConstants(PrintWriter pWriter) throws OiscuTextException {

    // Writes a section for every component constant, always-translatable ones included, although
    // generateNames leaves those out of the name list.
    OiscuUniqueVector vConstants = getCompConstants();
    if (vConstants != null && vConstants.size() > 0) {
      for (int i = 0; i < vConstants.size(); i++) {
        OiscsConstant oConstant = (OiscsConstant) vConstants.elementAt(i);
        oConstant.generateText(pWriter, 14);
      }
    }
  }

  /**
  * This method generates the names of constants and variables 
  * as a comma seperated string to an IO stream.
  * @param pWriter PrintWriter
  * @param iType int
  * @throws OiscuTextException
  */
  private void generateNames(PrintWriter pWriter, int iType)
    throws OiscuTextException {
    Vector vIdentifiers = null;
    String sIdentifier = "";

    switch (iType) {
      case 13 :
        pWriter.println("[VARIABLES]");
        if (!m_oComponent.isPatch()) {
          // pre defined vars section
          if (isProdHomeSpecified() && isPreReqSpecified()) {
            pWriter.println("PreDefinedVarList={PROD_HOME, PRE_REQUISITE}");
          } else if (isProdHomeSpecified()) {
            pWriter.println("PreDefinedVarList={PROD_HOME}");
          } else if (isPreReqSpecified()) {
            pWriter.println("PreDefinedVarList={PRE_REQUISITE}");
          } else {
            pWriter.println("PreDefinedVarList={}");
          }
        }
        sIdentifier = "UserDefinedVarList";
        vIdentifiers = getLWCompVariablesVector();
        break;
      case 14 :
        pWriter.println("[CONSTANTS]");
        sIdentifier = "constants";
        vIdentifiers = getCompConstantsVector();
        break;
    }

    sIdentifier += "={";

    if (vIdentifiers != null) {
      int nIdentifiers = vIdentifiers.size();
      for (int i = 0; i < nIdentifiers; i++) {
        switch (iType) {
          case 13 :
            {
              OiscsLWContainer variableInfo =
                (OiscsLWContainer) vIdentifiers.elementAt(i);
              sIdentifier += variableInfo.getName() + ",";
              break;
            }
          case 14 :
            {
              OiscsConstant constantInfo =
                (OiscsConstant) vIdentifiers.elementAt(i);
              if (!constantInfo.isAlwaysTranslatable()) {
                sIdentifier += constantInfo.getName() + ",";
              }
              break;
            }
        }
      }

      // Trims the trailing comma; an empty list gives "={}".
      if (sIdentifier.endsWith(",")) {
        int iLength = sIdentifier.length();
        sIdentifier = sIdentifier.substring(0, iLength - 1);
      }
    }
    sIdentifier += "}";
    pWriter.println(sIdentifier);
  }

  /**
  * This method implements the OiscsIOffloadable interface.
  * It offloads all the subelements.
  */
  @Override
  public void offloadObjects() {
    OiscuUniqueVector oIdentifiers = getAllIdentifiers();
    if (oIdentifiers != null) {
      for (int i = 0; i < oIdentifiers.size(); i++) {
        OiscsIOffloadable oObj =
          (OiscsIOffloadable) oIdentifiers
            .elementAt(i);
        oObj.offloadObjects();
      }
    }
    if (m_oIdentifiersTable != null) {
      for (OiscsLWIdentifier oLW : m_oIdentifiersTable.values()) {
        oLW.setComponent(null);
      }
    }
  }
  /**
   * Gathers queries from all component variables into one vector and appends each query's library
   * ID to vLibIDs, so an ID can appear more than once; the table must exist because
   * getCompVariables returns null without one.
   */
  public void getLibrariesUsedInVariables(Vector vLibIDs) {
    OiscuUniqueVector compVars = getCompVariables();
    Vector qUsed = new Vector<>();
    int size = compVars.size();
    for (int i = 0; i < size; i++) {
      OiscsVariable ov = (OiscsVariable) compVars.elementAt(i);
      ov.getQueriesUsed(qUsed, m_oComponent);
    }
    for (int i = 0; i < qUsed.size(); i++) {
      OiscfQueryWrapper oqw = (OiscfQueryWrapper) qUsed.elementAt(i);
      vLibIDs.addElement(oqw.getLibraryID());
    }
  }
  /**
   * Looks the variable up ignoring case; an unknown name or a constant leaves vLibIDs unchanged.
   */
  public void getLibrariesUsedInVariable(
    String sVarName,
    Vector vLibIDs,
    int iMethod) {
    OiscsVariable oVar = this.getVariable(sVarName);
    if (oVar != null) {
      Vector qUsed = new Vector<>(2, 2);
      oVar.getQueriesUsed(qUsed, m_oComponent);
      int iSize = qUsed.size();
      for (int i = 0; i < iSize; i++) {
        OiscfQueryWrapper oqw = (OiscfQueryWrapper) qUsed.elementAt(i);
        vLibIDs.addElement(oqw.getLibraryID());
      }
    }
  }
  /**
   * Type codes 1 to 4 map to their names for debug messages; any other code gives an empty string.
   */
  public static String getTypeString(int iType) {
    switch (iType) {
      case 1 :
        return "STRING";
      case 2 :
        return "NUMBER";
      case 3 :
        return "BOOLEAN";
      case 4 :
        return "STRINGLIST";
    }
    return "";
  }
}
