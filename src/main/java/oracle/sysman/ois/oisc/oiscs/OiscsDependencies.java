/*
 * Keeps a component's dependency groups (rules), its install types (modes) and one path-info
 * record per distinct dependee, and keeps all three in step. Each mode holds one rule property for
 * each rule, at the same position as that rule, and each property holds one entry per dependee, at
 * the same position as in its rule. Every method that changes a rule's dependee list repeats the
 * change in each mode. checkConsistency tests that alignment and rectify restores it. Mutators
 * finish by calling dependenciesModified, which reports the change to the owning component's
 * change manager. The state can be built from an OiisDeps snapshot, serialized, copied, checked
 * against the open components, and read from or written to an INI-style text form.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDepRuleComp;
import oracle.sysman.oii.oiis.OiisDepRuleProperty;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmComponentManager;
import oracle.sysman.ois.oisc.oiscm.OiscmPatchManager;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscq.OiscqDepCompProperties;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuInconsistentStateException;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchPropertyException;
import oracle.sysman.ois.oisc.oiscu.OiscuPathConverter;
import oracle.sysman.ois.oisc.oiscu.OiscuProgressMessagesFile;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextINIValue;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Hangs off one OiscsInstallComponent, held in m_oComponent. Many methods dereference that owner
 * without a null check, so an instance built with a null owner supports only the null-guarded
 * paths.
 */
public class OiscsDependencies implements OiscsISerializable, OiscfIVisible, OiscsIVerifiable, OiscsICopiable, Cloneable, OiscsITextualize {
	/**
	 * Ordered OiscsDepRule list. Position matters, because each mode's rule property at index i
	 * must describe the rule at index i.
	 */
	private OiscuUniqueVector m_depRules;
	/**
	 * Ordered OiscsDepMode list. Every entry carries one rule property per element of m_depRules.
	 */
	private OiscuUniqueVector m_depModes;
	private static final String COMP_INSTALL_TYPE_HELP_ID = "CompInstallTypeHelp" ;
	/**
	 * Help entity for the install-type screen. initReadObject recreates it if deserialization left
	 * it null.
	 */
	private OiscuHelpEntity m_oInstallTypeHelp = new OiscuHelpEntity( COMP_INSTALL_TYPE_HELP_ID );
	/**
	 * One OiscsComponentPathInfo per distinct dependee id. Each carries the "dependeeN" internal
	 * name that becomes the dependee's section header in the text form. Entries are matched to ids
	 * with equalsWithPlatInt.
	 */
	public OiscuUniqueVector m_depCompInfo; // contains ActualComponent, Internal name and Path

	/**
	 * Internal names of the four standard modes. getNewDepMode maps a display name that matches
	 * one of these, ignoring case, onto that fixed internal name instead of generating one.
	 */
	static final String MINIMUM = "Minimum";
	static final String MAXIMUM = "Complete";
	static final String CUSTOM = "Custom";
	static final String TYPICAL = "Typical";

    // options for the selection attribute
    static final String SELECTED = "selected" ;
    /**
     * Selection words read from the text form in updateDepModesFromText. DESELECTED is the
     * starting value, before the first value of the dependee's selection list is read.
     */
    static final String DESELECTED = "deselected" ;

	// Selection of rule check mode constant
	static final int S_REQUIRED_ASKUSER = 0;
	static final int S_CUSTOM_ASKUSER = 1;

	/**
	 * Transient, so it is null after deserialization until setComponent runs.
	 */
	transient private OiscsInstallComponent m_oComponent;

	/**
	 * Fixed so that Java serialization keeps accepting streams written by earlier builds of this
	 * class.
	 */
	static final long serialVersionUID  = -1230826458838491586l;


	/**
	 * Maps config variable names to their values. generateConfigDepVarAssoc writes them into the
	 * [ConfigParams] section, but only for a top-level component.
	 */
	private Hashtable m_hConfigVarAssociation = new Hashtable() ;

	/**
	 * Creates the four standard modes with no owner: m_oComponent stays null until setComponent is
	 * called.
	 */
	public OiscsDependencies(OiscsComponent oComponent)
	{
		this(null, true);
	}

	/**
	 * All three vectors are created before any mode is added, because the OiscsDepMode constructor
	 * is handed m_depRules. Errors from adding the standard modes are logged and swallowed, so
	 * construction carries on with whichever modes were added.
	 */
	public OiscsDependencies(OiscsInstallComponent oComponent, boolean bCreateDefaultModes)
	{
		m_oComponent = oComponent;

		m_depRules = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRule");
		m_depModes = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepMode");
                m_depCompInfo = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo");

		if (bCreateDefaultModes) {
			try {
				// Modes are added in the order Minimum, Complete, Custom, Typical, and that order
				// is the one written out in the installtypes list. Each addDepMode also registers
				// the mode as an observer of m_oComponent and adds its generated constants.
				addDepMode(MINIMUM);
				addDepMode(MAXIMUM);
				addDepMode(CUSTOM);
				addDepMode(TYPICAL);
			}
			catch (OiscuTextException e) {
				OiscuDebug.log(e);
			}
			catch (OiscuCannotAddException e) {
				OiscuDebug.log(e);
			}
		}

	}

	public OiscsDependencies(OiscsInstallComponent oComponent)
	{
		this(oComponent, true);
	}

	/**
	 * Wraps the rules and modes of an OiisDeps snapshot. Rules are built first, because each
	 * OiscsDepMode constructor resolves its rule properties against the already-filled m_depRules.
	 * createConstant is passed through to both wrapper constructors. No path-info records are
	 * created here; setDependeeInternalNames can rebuild them from the rules.
	 */
	public OiscsDependencies(OiscsInstallComponent oComponent, OiisDeps oDeps, boolean createConstant) throws OiscuCannotAddException
	{
		Vector depRules = oDeps.getDepRules();
		Vector depModes = oDeps.getDepModes();
		m_oComponent = oComponent;

		m_depRules = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRule");
		m_depModes = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepMode");
                m_depCompInfo = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo");

		if (depRules != null) {
			int ruleSize = depRules.size();
			for (int i = 0; i < ruleSize; i++) {
				// Elements are added directly, so none of the checks or mode updates done by
				// addDepRule happen during this load.
				OiscsDepRule depRule = new OiscsDepRule((OiisDepRule)depRules.elementAt(i), this, createConstant);
				m_depRules.addElement(depRule);
			}
		}
		if (depModes != null) {
			int modeSize = depModes.size();
			for (int i = 0; i < modeSize; i++) {
				OiscsDepMode depMode = new OiscsDepMode((OiisDepMode)depModes.elementAt(i), m_depRules, this, createConstant);
				m_depModes.addElement(depMode);
			}
		}
	}

	//
	// Help File methods to mark the corresponding file name for this install type for a platform
	//
	public void setHelpFileFor (int platform, String sHelpFile) throws OiscuTextException
        {
          // Stores the help file name for one platform id in the shared help entity.
          m_oInstallTypeHelp.setHelpFor( platform, sHelpFile );
        }

	/**
	 * Replaces the help entity with a fresh one, dropping every per-platform help file set so far.
	 */
	public void createInstallTypeHelp(){
		m_oInstallTypeHelp = new OiscuHelpEntity( COMP_INSTALL_TYPE_HELP_ID );
	}

        public String getHelpFileNameFor(int platform)
        {
          return m_oInstallTypeHelp.getHelpFileNameFor( platform );
        }

	public OiscuHelpEntity getHelp()
	{
		return m_oInstallTypeHelp;
	}

	/**
	 * oComp must not be null, because equals is called on it. Setting the same component again is
	 * a no-op.
	 */
	void setComponent(OiscsInstallComponent oComp)
	{
		if ( oComp.equals( m_oComponent ) )
			return ;
		m_oComponent = oComp;
	}

	OiscsInstallComponent getComponent()
	{
		return m_oComponent;
	}

	// convenience method to get to the id of the owning component
	public OiiiCompInstallID getComponentId()
	{
		// Throws NullPointerException when no owning component has been set.
		return m_oComponent.getID();
	}

    /**
     * Adds a rule and then mirrors it. canAddDepRule returns an empty string when the rule is
     * acceptable, or a message key, which is thrown. After the append, every mode gets a property
     * for the new rule at the end, which keeps positions aligned. Each dependee id the rule
     * already carries then gets a path-info record with "." as its location and the next free
     * "dependeeN" name.
     */
    public OiscsDepRule addDepRule(OiscsDepRule depRule)
	throws OiscuCannotAddException
	{
		String canAdd = canAddDepRule(depRule);
		if ( !canAdd.equals("") )
			throw new OiscuCannotAddException(canAdd);

		if ( m_oComponent != null && m_oComponent.getName() != null)
			OiscuDebug.print("Adding Dependency group " + depRule.getName() + " to component " + m_oComponent.getName());

		m_depRules.addElement(depRule);
		// Registers the rule as an observer of the owner. With a null owner this passes null.
		depRule.registerObserver(m_oComponent, true);

		// Every existing OiscsDepMode, update with the new Rule.
		int numDepModes = m_depModes.size();
		for (int i = 0; i < numDepModes; i++) {
			OiscsDepMode mode = (OiscsDepMode) m_depModes.elementAt(i);
			mode.addDepRuleProperty(depRule);
		}

                Vector tempDepIds = depRule.getDepCompIds();
                for (int idCount = 0; idCount < tempDepIds.size(); idCount++) {
                  OiiiCompInstallID tempID = (OiiiCompInstallID)tempDepIds.elementAt(idCount);
                  OiscsComponentPathInfo compInfo = new OiscsComponentPathInfo(tempID.getName(),".",tempID);
                  try {
                    // The element is added before a name is generated, so the add rejects a
                    // duplicate first and the catch skips the naming step. An id that already has
                    // a record keeps its name. getNextDependeeInternalName passes over the new
                    // record, whose name is still null.
                    m_depCompInfo.addElement(compInfo);
                  String sIntName = this.getNextDependeeInternalName();
                  compInfo.setDepIntName(sIntName);

                  } // to avoid duplicates
                  catch(OiscuCannotAddException e) {}
                }

		// Reports the change once, after the rule, the modes and the path infos have all been
		// updated.
		dependenciesModified();
		return depRule;
	}

	/*
	  Adds the component as dependee to the dependency rule with the given name.
	 */
	public void addComponentToRule(String depRuleName, OiscsInstallComponent comp)
	throws OiscuCannotAddException, OiscuEnumException, OiscuCantModifyObjectExcpn {
		// Looks the rule up by display name, ignoring case, and throws S_DEPRULE_UNDEFINED when no
		// rule matches.
		OiscsDepRule depRule = getDepRule(depRuleName);
		if (depRule == null) {
			throw new OiscuCannotAddException("S_DEPRULE_UNDEFINED");
		}
		addComponentToRule(depRule, comp);
	}


	/*
	 Adds the component as dependee to the specified dependency rule and to every installation type.
	 */
	public void addComponentToRule(OiscsDepRule depRule, OiscsInstallComponent comp)
	throws OiscuCannotAddException, OiscuEnumException, OiscuCantModifyObjectExcpn {

		// The order of steps matters. canAddComponentToRule throws before anything is changed.
		// assignPlatforms then copies the dependee's platforms when the owner has none, and only
		// after that is the dependee appended to the rule.
		OiiiCompInstallID compId = comp.getID();
		canAddComponentToRule(depRule, comp);

		// must update the target platforms if they are not set yet
		assignPlatforms(comp);

		// From here on the rule is changed even if the rule was never added to this object. The
		// check below stops before the modes and path infos are touched for such a free-standing
		// rule.
		depRule.addDependeeComponent(compId);

		// getDepRule matches display names ignoring case, so this test also passes for a different
		// registered rule that has the same name.
		if ( getDepRule( depRule.getName() ) == null )
			return ;

		dependenciesModified();

		// Every existing OiscsDepMode, update with the new component.
		int numModes = m_depModes.size();
		// Each mode appends the dependee to its property for this rule, so mode entries keep the
		// same index as in the rule.
		for (int i = 0; i < numModes; i++) {
			OiscsDepMode mode = (OiscsDepMode) m_depModes.elementAt(i);
			mode.addDepRuleComp(depRule, compId);
		}
        // An imported dependee is located through its staged location. The stored path is relative
        // to the owner's location, as computed by OiscuPathConverter.getRelativePath.
        String sDepLocPath = comp.getLocation();
        if (comp.isImported())
          sDepLocPath = comp.getStagedLocation(); // use the staged location
        OiscsComponentPathInfo compInfo = new OiscsComponentPathInfo(comp.getName(),
            OiscuPathConverter.getRelativePath(m_oComponent.getLocation(),sDepLocPath),compId);
        try {
          m_depCompInfo.addElement(compInfo);
          String sIntName = getNextDependeeInternalName();
          compInfo.setDepIntName(sIntName);
        }
        catch(OiscuCannotAddException e) {
          OiscuDebug.log("Unexpected exception occurred when addein component");
        } // don't add if a name is already present

        // Debug dump of every dependee record, with its name and internal name, written after each
        // addition.
        for (int i = 0; i < m_depCompInfo.size(); i++) {
          OiscsComponentPathInfo oCompInfo = (OiscsComponentPathInfo) m_depCompInfo.elementAt(i);
          OiscuDebug.log("DepInfo: element " + i + ": " + oCompInfo.getDepID().getName() + ", "
              + oCompInfo.getDepInternalName());
        }
        for (int i = 0; i < m_depRules.size(); i++) {
          OiscsDepRule oTempDepRule = (OiscsDepRule) m_depRules.elementAt(i);
        }
	}

	/**
	 * An index that is out of range is ignored without an error. The rule's size is read before
	 * the loop, because each removeComponentFromRuleAt(…, 0) shrinks the rule. Always removing
	 * index 0 drains the rule from the front, while the modes and the variable associations are
	 * cleaned for each dependee.
	 */
	public void removeDepRuleAt(int nPos) throws ArrayIndexOutOfBoundsException {
		int nDepRules = m_depRules.size();
		if (nPos >= 0 && nPos < nDepRules) {
			OiscsDepRule depRule = (OiscsDepRule) m_depRules.elementAt(nPos);
			if ( m_oComponent != null &&  m_oComponent.getName() != null)
				OiscuDebug.print("Deleting Dependency group " + depRule.getName() + " from component " + m_oComponent.getName());

			// in order to keep helpers in the observer list consistent, must call
			// remove on dependecy rules in a nice way.
			int numDependees = depRule.size();
			String depRuleName = depRule.getName();
			for (int i = 0; i < numDependees; i++) {
				try {
					removeComponentFromRuleAt(depRuleName,0);
				}
				catch (OiscuTextException e) {
					OiscuDebug.log(e);
				}
			}
			// The rule is removed only after its dependees are gone. Then its observer link and
			// its constants on the owner are dropped.
			m_depRules.removeElementAt(nPos);
			depRule.registerObserver(m_oComponent, false);
			depRule.removeConstants(m_oComponent);

			// Must remove the same named depRule in every depMode
			int numModes = m_depModes.size();
			// Removes the mode property at the same position, which relies on the rule/mode
			// alignment described above.
			for (int i = 0; i < numModes; i++) {
				OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
				depMode.removeDepRulePropAt(nPos);
			}

			dependenciesModified();
		}
	}

        /**
         * Renames the rule's property in every mode, addressing it by position.
         */
        private void updateDepRuleAt(int nPos, String newIntName) throws ArrayIndexOutOfBoundsException
        {
          OiscsDepRule depRule = (OiscsDepRule) m_depRules.elementAt(nPos);
          // Must update the depRuleProperty in every depMode
          int numModes = m_depModes.size();
          for (int i = 0; i < numModes; i++)
          {
            OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
            depMode.updateDepRulePropAt(nPos,newIntName);
          }
          dependenciesModified();

        }

	/**
	 * indexOf gives -1 for an unknown rule, and removeDepRuleAt ignores that.
	 */
	public void removeDepRule(OiscsDepRule depRule) throws ArrayIndexOutOfBoundsException {
		removeDepRuleAt(m_depRules.indexOf(depRule));
	}

        /**
         * The rule is found by identity, through indexOf, and not by name.
         */
        public void updateDepRuleInternalName(OiscsDepRule depRule, String newIntName) throws ArrayIndexOutOfBoundsException {
                updateDepRuleAt(m_depRules.indexOf(depRule),newIntName);
        }

        /**
         * findDependeeComponent gives the dependee's position within the rule, or -1. That
         * position goes straight into removeComponentFromRuleAt.
         */
        public void removeComponentFromRule(String depRuleName, OiiiCompInstallID compId)
				throws OiscuTextException, ArrayIndexOutOfBoundsException {
			OiscsDepRule depRule = getDepRule(depRuleName);
			if ( depRule == null )
				throw new OiscuTextException("S_DEPRULE_UNDEFINED");

	                int nPos = depRule.findDependeeComponent(compId);

	                removeComponentFromRuleAt(depRuleName, nPos);

	        }

        /**
         * The id is read before removal, because it is still needed for the clean-up that follows.
         */
        public void removeComponentFromRuleAt(String depRuleName, int nPos)
            throws OiscuTextException, ArrayIndexOutOfBoundsException
        {
		OiscsDepRule depRule = getDepRule(depRuleName);
		if ( depRule == null )
			throw new OiscuTextException("S_DEPRULE_UNDEFINED");

		// find the dependees at the position nPos
		OiiiCompInstallID compId = depRule.getDependeeComponentAt(nPos);

		// Removes the dependee from the rule first. Each mode then removes the entry at the same
		// position under the rule's internal name.
		depRule.removeDependeeComponentAt(nPos);


                // Remove the same named depRuleComp in every DepMode
                int numModes = m_depModes.size();
                for (int i = 0; i < numModes; i++) {
                        OiscsDepMode depMode = (OiscsDepMode)m_depModes.elementAt(i);
                        depMode.removeDepRuleCompAt(depRule.getInternalName(), nPos);
                }

            //Remove the constants and associations if the dependee is no longer used
              if ( !findDependeeComponent(compId) )
              {
                // Runs only after the rule no longer lists the id. Otherwise findDependeeComponent
                // would still find it. The variable associations, config tool suppressions and
                // path-info record are dropped only when no other rule uses the same id.
                removeDepVariables(compId);
                // To remove the external name
                int iInfoIndex = findInfoComponent(compId);
                if (iInfoIndex != -1)
                  m_depCompInfo.removeElementAt(iInfoIndex);
              }

		dependenciesModified();
	}

	// Used if we need to insert a component back into a dep rule at a previous spot
	public void insertComponentToRuleAt(String depRuleName, OiiiCompInstallID comp, int nPos)
		throws OiscuTextException, ArrayIndexOutOfBoundsException, OiscuCannotAddException
	{
		// Inserts into the rule alone. The modes and path infos are not touched here.
		OiscsDepRule depRule = getDepRule(depRuleName);
		if ( depRule == null )
			throw new OiscuTextException("S_DEPRULE_UNDEFINED");

		depRule.insertDependeeComponentAt(comp, nPos);

		dependenciesModified();
	}

        /**
         * The rule must exist: a null from getDepRule makes depRule.size() throw. The count is
         * taken once, and index 0 is removed that many times.
         */
        public void removeAllDependees(String depRuleName)
        {
          OiscsDepRule depRule = getDepRule(depRuleName);
          // in order to keep helpers in the observer list consistent, must call
          // remove on dependecy rules in a nice way.
          int numRules = depRule.size();
          for (int i = 0; i < numRules; i++)
          {
            try {
              removeComponentFromRuleAt(depRuleName,0);
            }
            catch (OiscuTextException e)
            {} // we made sure the rule existed
          }
          dependenciesModified();
        }

        // to call when the compID component has no longer a Dependee
	private void removeDepVariables(OiiiCompInstallID compId)
	{
                // Must remove any depVariableAssociations and config tool suppressions
		// for the old dependee

	        // only do it if the dependee is not part of another rule
    	    if ( findDependeeComponent(compId) )
        	return ;

		// Returns early while any rule still lists the id. When the owner is a text install unit
		// whose variables are not loaded, the associations are not in memory, so the variable scan
		// is skipped. Config tool suppressions for the id are cleared in either case.
		OiscsIdentifierManager oIM = m_oComponent.getIdentifierManager();

        // if it is a text install unit and the vars are not loaded, the associations
        // are not in memory
        boolean bText = m_oComponent.isTextInstallUnit() ;
        if ( !bText || bText && oIM.isCompVariablesLoaded() )
        {

		    	// The guard above reduces to "not a text unit, or variables loaded". For example,
		    	// a text unit with unloaded variables skips this block.
		    	OiscuUniqueVector variables = oIM.getVariables();

    		    	int numVars = variables.size();
        		for (int i = 0; i < numVars; i++) {
            			OiscsVariable variable = (OiscsVariable) variables.elementAt(i);
            			variable.removeAllDepAssocs(compId);
        		}
        }
        m_oComponent.getConfigToolManager().removeAllConfigToolToSuppress(compId);
	}

	/**
	 * The first rule whose display name matches, ignoring case, wins. name must not be null.
	 */
	public OiscsDepRule getDepRule(String name) {
		OiscsDepRule depRule = null;
		int nDeps = m_depRules.size();
		for (int i = 0; i < nDeps; i++) {
			depRule = (OiscsDepRule) m_depRules.elementAt(i);
			if (name.equalsIgnoreCase(depRule.getName()))
				return depRule;
		}
		return null;
	}

	/**
	 * Matches the internal name exactly, with case.
	 */
	public OiscsDepRule getDepRuleFromInternalName(String sDepRuleIntName) {
		OiscsDepRule depRule = null;
		int nDeps = m_depRules.size();
		for (int i = 0; i < nDeps; i++) {
			depRule = (OiscsDepRule) m_depRules.elementAt(i);
			if (sDepRuleIntName.equals(depRule.getInternalName() ) )
				return depRule;
		}
		return null;
	}

	/**
	 * Rules without a name-ID constant are skipped. The constant's name is compared ignoring case.
	 */
	public OiscsDepRule getDepRuleFromNameID(String sRuleNameID) {
		OiscsDepRule depRule = null;
		int nDeps = m_depRules.size();
		for (int i = 0; i < nDeps; i++) {
			depRule = (OiscsDepRule) m_depRules.elementAt(i);

			OiscsConstant nameID = depRule.getNameID();
			if (nameID != null && sRuleNameID.equalsIgnoreCase(nameID.getName()))
				return depRule;
		}
		return null;
	}

	/**
	 * Gives null, not an exception, for an out-of-range index. getDepModeAt and the callers of
	 * findDepMode rely on the same convention for modes.
	 */
	public OiscsDepRule getDepRuleAt(int nPos) {
		OiscsDepRule depRule = null;

		int nSize = m_depRules.size();
		if (nPos >= 0 && nPos < nSize)
			depRule = (OiscsDepRule) m_depRules.elementAt(nPos);
		return depRule;
	}

    /**
     * Inserts into the rule list only. The modes get no matching property here, so callers that
     * use this must realign them, for example with rectify.
     */
    public void insertDepRuleAt(OiscsDepRule depRule, int nPos) throws OiscuCannotAddException
	{
		m_depRules.insertElementAt(depRule, nPos);
		dependenciesModified();
	}

	public int getDepRulesSize() {
		return m_depRules.size();
	}

	/**
	 * Adds up the rule sizes. A dependee listed in two rules is counted twice.
	 */
	public int getDependeeCount() {
		int nDepCount = 0;
		int nSize = m_depRules.size();
		for (int i = 0; i < nSize; i++)
			nDepCount += ((OiscsDepRule)m_depRules.elementAt(i)).size();
		return nDepCount;
	}

	/*
	 Method to obtain the required (type 3) Dependency in a component.
	 If there is none already, create one.
	 */

	public OiscsDepRule getALL_OFDependency() throws OiscuTextException{
		// Returns the first rule of type 3, the required group. If there is none, builds one whose
		// display name is the S_DEP_REQUIRED resource text, followed by the first suffix that is
		// not taken. For example, if the text alone and the text plus "1" are both used, the name
		// gets "2". The new rule is returned, not added to m_depRules.
		OiscsDepRule oAllofDep = null;
		boolean bFound = false;
		int nDeps = m_depRules.size();
		for (int i = 0; i < nDeps && !bFound; i++) {
			OiscsDepRule depRule = (OiscsDepRule) m_depRules.elementAt(i);
			if (depRule.getType() == 3) {
				oAllofDep = depRule;
				bFound = true;
			}
		}

		if (!bFound) {
			String sFirstDefault = OisrbResourceLoader.getString("S_DEP_REQUIRED");
			int count = 0;
			String sDefault = sFirstDefault;
			while ( getDepRule(sDefault) != null )
			{
				++count;
				sDefault = sFirstDefault + count;
			}
			try {
				// The internal name comes from getNextRuleName, such as "group3", separate from
				// the display name chosen above.
				oAllofDep = new OiscsDepRule(getNextRuleName(), 3, sDefault, this);
				dependenciesModified();
			}
			catch (OiscuTextException e) {
				OiscuDebug.log(e);
				throw e;
			}
		}
		return oAllofDep;
	}

	// find a dependency with a specific dep rule type
	public OiscsDepRule findDepRule(int type) {
		// Returns the first rule of the given type, or null.
		OiscsDepRule oAllofDep = null;
		int nDeps = m_depRules.size();
		for (int i = 0; i < nDeps; i++) {
			OiscsDepRule depRule = (OiscsDepRule) m_depRules.elementAt(i);
			if (depRule.getType() == type) {
				oAllofDep = depRule;
				return oAllofDep;
			}
		}
		return null;
	}

	public boolean findDependeeComponent(OiiiCompInstallID compId)
	{
		int numDepRules = m_depRules.size();
		for (int i = 0; i < numDepRules; i++)
		{
			OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);
			if ( depRule.findDependeeComponent(compId) != -1)
				return true;
		}
		return false;
	}

        /**
         * Delegates to each rule's own circular-dependency lookup. IsDependent uses this for its
         * direct check.
         */
        public boolean findDepCompforCircularDeps(OiiiCompInstallID compId)
	{
		int numDepRules = m_depRules.size();
		for (int i = 0; i < numDepRules; i++)
		{
			OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);
			if ( depRule.findDepCompforCircularDeps(compId) != -1)
				return true;
		}
		return false;
	}

	/**
	 * The result is a position inside the first rule that has a compatible dependee. It does not
	 * say which rule that was. It is -1 when no rule has one.
	 */
	public int findCompatibleDependeeComponent(OiiiCompInstallID compId)
	{
		// returns the position of the first compatible dependee found in any rule
		int numDepRules = m_depRules.size();
		int nPos = -1;
		for (int i = 0; i < numDepRules; i++) {
			OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);
			nPos = depRule.findCompatibleDependeeComponent(compId);
			if (nPos != -1)
				break;
		}

		return nPos;
	}

	/**
	 * Each dependee id is resolved through getComponent, which searches the open components and
	 * then the patches. Ids that cannot be resolved are skipped, and a component reached from two
	 * rules appears once, because the unique vector rejects it silently.
	 */
	public OiscuUniqueVector getDependeeComponents(OiscuUniqueVector oComponents)
	{
		OiscuUniqueVector depComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
		int numDepRules = m_depRules.size();
		for (int i = 0; i < numDepRules; i++)
		{
			OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);
			int numDepComps = depRule.size();
			for (int j = 0; j < numDepComps; j++)
			{
				OiiiCompInstallID compId = depRule.getDependeeComponentAt(j);
				OiscsInstallComponent comp = getComponent(compId, oComponents);
				if (comp != null)
				{
					try
					{
						depComponents.addElement(comp);
					}
					catch (OiscuCannotAddException e)
					{
					}
				}
			}
		}
		return depComponents;
	}

	/**
	 * Builds the mode with getNewDepMode, then registers it.
	 */
	public void addDepMode(String depModeName)
	throws OiscuCannotAddException, OiscuTextException
	{
		addDepMode( getNewDepMode( depModeName ) );
	}

	/**
	 * Validates the new mode but does not add it, so a caller can adjust it first. Standard names
	 * get their fixed internal name. Any other name gets getNextModeName; for example "Server"
	 * might become "install_type_2".
	 */
	public OiscsDepMode getNewDepMode(String depModeName)
		throws OiscuCannotAddException, OiscuTextException
	{
			String sDepModeIntName;
			if (depModeName.equalsIgnoreCase(MINIMUM))
			{
				sDepModeIntName = MINIMUM;

			}
			else if (depModeName.equalsIgnoreCase(MAXIMUM))
			{
				sDepModeIntName = MAXIMUM;
			}
			else if (depModeName.equalsIgnoreCase(TYPICAL))
			{
				sDepModeIntName = TYPICAL;
			}
			else if (depModeName.equalsIgnoreCase(CUSTOM))
			{
				sDepModeIntName = CUSTOM;
			}
			else
			{
				sDepModeIntName = getNextModeName();
			}
			// Built against m_depRules, so the mode starts with one property per current rule.
			OiscsDepMode depMode = new OiscsDepMode(sDepModeIntName, depModeName, m_depRules, this);
			String canAdd = canAddDepMode(depMode);
			if ( !canAdd.equals("") )
				throw new OiscuCannotAddException(canAdd);
			return depMode;
	}

    /**
     * Rejects a mode whose internal name or display name is already used. The mode is appended,
     * receives its generated constants, and is registered as an observer of the owner.
     */
    public void addDepMode(OiscsDepMode depMode) throws OiscuCannotAddException
	{
		String canAdd = canAddDepMode(depMode);
		if ( !canAdd.equals("") )
			throw new OiscuCannotAddException(canAdd);

		m_depModes.addElement(depMode);
		try
		{
			depMode.addGeneratedConstants();
		}
		catch (OiscuTextException exp)
		{
			// A text error from creating the constants is rethrown as OiscuCannotAddException with
			// the same message.
			throw new OiscuCannotAddException(exp.getMessage());
		}

		depMode.registerObserver(m_oComponent,true);
		dependenciesModified();

		if ( m_oComponent != null && m_oComponent.getName() != null)
			OiscuDebug.log("Adding install-type " + depMode.getName() + " to component " + m_oComponent.getName());
	}

	/**
	 * Out-of-range positions throw, from elementAt, rather than being ignored as in
	 * removeDepRuleAt.
	 */
	public void removeDepModeAt(int nPos) throws ArrayIndexOutOfBoundsException
	{
		removeDepMode((OiscsDepMode)m_depModes.elementAt(nPos));
	}

	/**
	 * Removal uses removeElement on the vector, then drops the mode's observer link and its
	 * constants from the owner.
	 */
	public void removeDepMode(OiscsDepMode depMode) throws ArrayIndexOutOfBoundsException
	{

		if ( m_oComponent != null && m_oComponent.getName() != null)
			OiscuDebug.log("Deleting install-type " + depMode.getName() + " from component " + m_oComponent.getName());

		m_depModes.removeElement(depMode);
		depMode.registerObserver(m_oComponent,false);
		depMode.removeConstants(m_oComponent);

		dependenciesModified();
	}

	/**
	 * Returns the position of the first mode whose display name matches, ignoring case, or -1.
	 */
	public int findDepMode(String name)
	{
		OiscsDepMode depMode = null;
		int nDeps = m_depModes.size();
		for (int i = 0; i < nDeps; i++)
		{
			depMode = (OiscsDepMode) m_depModes.elementAt(i);
			if (name.equalsIgnoreCase(depMode.getName()))
				return i; // index of depMode
		}
		return -1; // mode not found
	}

	/**
	 * Exact, case-sensitive match on the internal name. Returns -1 when none matches.
	 */
	public int findDepModeFromIntName(String sDepModeIntName)
	{
		OiscsDepMode depMode = null;
		int nDeps = m_depModes.size();
		for (int i = 0; i < nDeps; i++)
		{
			depMode = (OiscsDepMode) m_depModes.elementAt(i);
			if ( sDepModeIntName.equals(depMode.getInternalName() ) )
				return i; // index of depMode
		}
		return -1; // mode not found
	}

	/*
	  retrieve the dependecyMode using the name associated with it
	 */
	public OiscsDepMode getDepMode(String name) {
		// A miss gives -1, which getDepModeAt turns into null.
		return getDepModeAt( findDepMode(name) );
	}

	public OiscsDepMode getDepModeFromIntName(String sDepModeIntName) {
		return getDepModeAt( findDepModeFromIntName(sDepModeIntName) );
	}

	public OiscsDepMode getDepModeFromNameID(String sModeNameID)
	{
		OiscsDepMode depMode = null;
		int nDeps = m_depModes.size();
		for (int i = 0; i < nDeps; i++)
		{
			depMode = (OiscsDepMode) m_depModes.elementAt(i);
			OiscsConstant nameID = depMode.getNameID();
			if (nameID != null && sModeNameID.equalsIgnoreCase(nameID.getName()))
				return depMode;
		}
		return null;
	}

	/*
	  retrieve the dependecyMode by its position in the odered vector
	 */
	public OiscsDepMode getDepModeAt(int nPos) {
		// Returns null for positions outside the list.
		OiscsDepMode depMode = null;
		int nSize = m_depModes.size();
		if (nPos >= 0 && nPos < nSize)
			depMode = (OiscsDepMode)m_depModes.elementAt(nPos);
		return depMode;
	}

	/**
	 * Performs the same steps as addDepMode, at a chosen position, but without the duplicate-name
	 * check.
	 */
	public void insertDepModeAt(OiscsDepMode depMode, int nPos) throws OiscuCannotAddException {

		m_depModes.insertElementAt(depMode, nPos);
		try
		{
			depMode.addGeneratedConstants();
		}
		catch (OiscuTextException exp)
		{
			throw new OiscuCannotAddException(exp.getMessage());
		}
		depMode.registerObserver(m_oComponent,true);
		dependenciesModified();
	}

	public int getDepModesSize() {
		return m_depModes.size();
	}

	/**
	 * Moves the dependee component at <code>index</code> in the depRule up by one.
	 * This operation affects all depModes.

	 * @param depRule	The depRule
	 * @param index		The position of the dependee component
	 */
	public void moveDependeeUp(OiscsDepRule depRule, int index) throws OiscuInconsistentStateException {

		// Does nothing at index 0 or past the end. The rule is reordered first. Then each mode's
		// entry at the old index is checked to be the same id and is moved to index-1. For
		// example, dependees [A,B,C] with index 2 give [A,C,B] in the rule and in every mode. A
		// mode that disagrees raises OiscuInconsistentStateException, and changes already made
		// before that point stay.
		if (depRule != null) {
			if ((index == 0) || (index >= depRule.size()))
				return;

			OiiiCompInstallID compID = depRule.getDependeeComponentAt(index);
			String depRuleIntName = depRule.getInternalName();

			// The element is removed and then reinserted, because a unique vector would reject
			// inserting a second copy.
			depRule.removeDependeeComponentAt(index);
			try {
				depRule.insertDependeeComponentAt(compID, index - 1);
			} catch (OiscuCannotAddException e) {
				//This exception can't happen because the removal.
				OiscuDebug.log(e);
			}

			// Update rules in all depModes in the same way
			int modeSize = m_depModes.size();
			for (int i = 0; i < modeSize; i++) {
				OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
				OiisDepRuleComp ruleComp =
					depMode.getDepRuleCompAt(depRuleIntName, index);
				// getDepRuleCompAt is read at the old index because the mode has not been
				// reordered yet.
				if (ruleComp == null || !ruleComp.getComp().equals(compID)) {
					//This mean that Dep modes are not consistent with deprules
					throw new OiscuInconsistentStateException("S_DEPRULES_INCONSISTENT_WITH_MODES");
				}
				depMode.removeDepRuleCompAt(depRuleIntName, index);
				depMode.insertDepRuleCompAt(
					depRuleIntName,
					ruleComp,
					index - 1);
			}

			dependenciesModified();
		}
	}

	/**
	 * Moves the dependee component at <code>index</code> in the depRule down by one.
	 * This operation affects all depModes.

	 * @param depRule	The depRule
	 * @param index		The position of the dependee component
	 */
	public void moveDependeeDown(OiscsDepRule depRule, int index)
		throws OiscuInconsistentStateException {

		// Mirror of moveDependeeUp. It does nothing for a negative index or for the last element.
		// For example, with size 3, only indices 0 and 1 move, to 1 and 2.
		if (depRule != null) {
			if ((index < 0) || (index >= depRule.size() - 1))
				return;

			OiiiCompInstallID compID = depRule.getDependeeComponentAt(index);
			String depRuleIntName = depRule.getInternalName();

			depRule.removeDependeeComponentAt(index);

			try {
				depRule.insertDependeeComponentAt(compID, index + 1);
			} catch (OiscuCannotAddException e) {
				//This exception can't happen because the removal.
				OiscuDebug.log(e);
			}

			// Update rules in all depModes in the same way
			int modeSize = m_depModes.size();
			for (int i = 0; i < modeSize; i++) {
				OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
				OiisDepRuleComp ruleComp =
					depMode.getDepRuleCompAt(depRuleIntName, index);
				if (ruleComp == null || !ruleComp.getComp().equals(compID)) {
					//This mean that Dep modes are not consistent with deprules
					throw new OiscuInconsistentStateException("S_DEPRULES_INCONSISTENT_WITH_MODES");
				}
				depMode.removeDepRuleCompAt(depRuleIntName, index);
				depMode.insertDepRuleCompAt(
					depRuleIntName,
					ruleComp,
					index + 1);
			}

			dependenciesModified();
		}
	}

	/**
	 * Moves the dependency rule at <code>index</code> up by one.
	 * This operation affects all depModes.

	 * @param index		The position of the dependency rule
	 */
	public void moveDepRuleUp(int index) throws OiscuInconsistentStateException {

		// Moves a rule and the property at the same position in every mode. Each property is
		// checked to carry the rule's internal name before it moves, and a mismatch throws
		// OiscuInconsistentStateException. For example, rules [R1,R2,R3] with index 1 become
		// [R2,R1,R3].
		if ((index == 0) || (index >= m_depRules.size()))
			return;

		OiscsDepRule depRule = (OiscsDepRule) m_depRules.elementAt(index);

		m_depRules.removeElementAt(index);

		try {
			m_depRules.insertElementAt(depRule, index - 1);
		} catch (OiscuCannotAddException e) {
			//This exception can't happen because the removal.
			OiscuDebug.log(e);
		}

		// Update rules in all depModes in the same way
		int modeSize = m_depModes.size();
		for (int i = 0; i < modeSize; i++) {
			OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
			OiisDepRuleProperty ruleProp = depMode.getDepRulePropertyAt(index);
			if (ruleProp == null
				|| !ruleProp.getRuleName().equals(depRule.getInternalName())) {
				//This mean that Dep modes are not consistent with deprules
				throw new OiscuInconsistentStateException("S_DEPRULES_INCONSISTENT_WITH_MODES");
			}
			depMode.removeDepRulePropAt(index);
			depMode.insertDepRulePropertyAt(ruleProp, index - 1);
		}

		dependenciesModified();
	}

	/**
	 * Moves the dependency rule at <code>index</code> down by one.
	 * This operation affects all depModes.

	 * @param index		The position of the dependency rule
	 */
	public void moveDepRuleDown(int index) throws OiscuInconsistentStateException {

		// Does nothing for a negative index or for the last rule. Otherwise it follows the same
		// steps as moveDepRuleUp, moving the rule to index+1.
		if ((index < 0) || (index >= m_depRules.size() - 1))
			return;

		OiscsDepRule depRule = (OiscsDepRule) m_depRules.elementAt(index);

		m_depRules.removeElementAt(index);

		try {
			m_depRules.insertElementAt(depRule, index + 1);
		} catch (OiscuCannotAddException e) {
			//This exception can't happen because the removal.
			OiscuDebug.log(e);
		}

		// Update rules in all depModes in the same way
		int modeSize = m_depModes.size();
		for (int i = 0; i < modeSize; i++) {
			OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
			OiisDepRuleProperty ruleProp = depMode.getDepRulePropertyAt(index);
			if (ruleProp == null
				|| !ruleProp.getRuleName().equals(depRule.getInternalName())) {
				//This mean that Dep modes are not consistent with deprules
				throw new OiscuInconsistentStateException("S_DEPRULES_INCONSISTENT_WITH_MODES");
			}
			depMode.removeDepRulePropAt(index);
			depMode.insertDepRulePropertyAt(ruleProp, index + 1);
		}

		dependenciesModified();
	}

	public OiisDeps getOiisDeps() {
		Vector depRules = new Vector(2,2);
		Vector depModes = new Vector(2,2);
		if ( m_depRules != null )
		{
			int ruleSize = m_depRules.size();
			for (int i = 0; i < ruleSize; i++)
			{
				// reset the dependee ids of the rule before collecting it
				( (OiscsDepRule)m_depRules.elementAt(i)).resetDepCompIDs();

				// Each rule's dependee ids are reset first, so the collected OiisDepRule holds the
				// current ids. The vectors gather the wrapped m_depRule and m_depMode objects
				// themselves, so the snapshot shares them with this object.
				depRules.addElement(((OiscsDepRule) m_depRules.elementAt(i)).m_depRule);
				OiisDepRule tempRule = ((OiscsDepRule) m_depRules.elementAt(i)).m_depRule;
			}
		}
		if ( m_depModes != null )
		{
			int modeSize = m_depModes.size();
			for (int i = 0; i < modeSize; i++) {
				depModes.addElement(((OiscsDepMode) m_depModes.elementAt(i)).m_depMode);
				OiisDepMode tempMode = ((OiscsDepMode) m_depModes.elementAt(i)).m_depMode;
			}
		}

		return new OiisDeps(depRules, depModes);
	}

	/**
	 * Writes the OiisDeps snapshot with Java serialization to exactly the path given. IO errors
	 * are logged, not thrown.
	 */
	public void save(String sLocation)
	{
		OiisDeps deps = getOiisDeps();

		// write the deps to the file
		try
		{
		ObjectOutputStream oStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(sLocation)));
		oStream.writeObject(deps);
		oStream.close();
		}
		catch (IOException e)
		{
			OiscuDebug.log("Serialisation Error : ");
			OiscuDebug.log(e);
		}
	}

public OiisDeps read(String sLocation) {

	// Unlike save, read treats its argument as a directory and reads the file deps.ser in it. It
	// returns null when the file is missing, cannot be read, or holds an unknown class.
	sLocation = sLocation+File.separator+"deps.ser";
	
	// read the deps from the file
	OiisDeps oDeps = null;
	try
	{
	ObjectInputStream oStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(sLocation)));
	oDeps = (OiisDeps)oStream.readObject();
	oStream.close();
	}
	catch (IOException e)
	{
		OiscuDebug.log("Read Error : ");
		OiscuDebug.log(e);
	}

	catch (ClassNotFoundException e)
	{
		OiscuDebug.log("Read Error : ");
		OiscuDebug.log(e);
	}
	return oDeps;
}

	/**
	 * Returns the error key if the dependency rule <code>dependency</code>
 	 * cannot be added, or an empty string if OK.
	 */
	public String canAddDepRule(OiscsDepRule dependency)
	{
		// A required (type 3) rule is refused whenever any type 3 rule exists, whatever its name.
		// Other rules are refused only when the display name is taken, ignoring case.
		int type = dependency.getType();
		if (type == 3)
		{
			if (findDepRule(type) != null)
				return "S_ALLOF_DEPRULE_ALREADY_PRESENT";
		}
		else if (getDepRule(dependency.getName()) != null)
		{
			return "S_DEPRULE_ALREADY_PRESENT";
		}
		return "";
	}

	/*
	   Checks if the component can be added as a dependee of the current component
	 */
	public void canAddComponentToRule(OiscsDepRule depRule,OiscsInstallComponent comp)
		 throws OiscuCannotAddException
	{
	    // The checks run in a fixed order, and the first one that fails throws. They cover null,
	    // the rule's own dependee check or the home check, self by id, self by internal name, and
	    // shared platforms. A required rule refuses a dependee already used by any rule, and every
	    // rule refuses a dependee already in the required rule.
	    if (comp == null) {
			throw new OiscuCannotAddException("S_COMPONENT_NULL");
	    }
		OiiiCompInstallID compId = comp.getID();

		//  Can't add if the versions are not compatibles
		if ( depRule != null )
			depRule.canAddDependee(compId);
		else
			checkDependeeHome( m_oComponent, compId);

	    //  Can't add itself as a dependee
	    if (m_oComponent.getID().equals(compId)) {
	        throw new OiscuCannotAddException("S_COMPONENT_SELFDEPENDENT");
	    }

    // Just in case the ids don't match, also reject a dependee named like the internal name
		//  Can't add itself as a dependee
		if (m_oComponent.getInternalName().equalsIgnoreCase(compId.getName()) ) {
			// The dependee is compared by name, ignoring case, against the owner's internal name,
			// in addition to the id comparison above.
			throw new OiscuCannotAddException("S_COMPONENT_SELFDEPENDENT");
		}
		// to check if plaforms are compatible
		String errMsg = arePlatformsCompatible(compId);
		// arePlatformsCompatible returns an empty string on success, or a message key.
		if (!errMsg.equals(""))
		{
			throw new OiscuCannotAddException(errMsg) ;
		}
		// A dependee of a required group may not also appear in any other group.
		if ( depRule != null && depRule.getType() == 3 && findDependeeComponent(compId) )
		{
			Object arg[] = { compId.getName() } ;
			throw new OiscuCannotAddException("S_PARTOF_ANOTHER_RULE", arg) ;
		}

		OiscsDepRule oAllofDep = findDepRule(3);
		if ( oAllofDep != null && oAllofDep.findDependeeComponent(compId) != -1 )
			throw new OiscuCannotAddException("S_PARTOF_ALLOF_DEPRULE") ;

	}

	/**
	 * Static, so it can be used without an instance. It throws S_DEPENDEE_APPLTOP when the
	 * dependent reports getSingleOH or getMOH and the dependee's home type is 3. A null dependent
	 * or dependee is allowed.
	 */
	public static void checkDependeeHome( OiscsInstallComponent oDependent, OiiiCompInstallID oDependee)
		throws OiscuCannotAddException
	{
		if ( oDependent != null && (oDependent.getSingleOH() || oDependent.getMOH()) && oDependee != null && oDependee.getHomeType() == 3 )
			throw new OiscuCannotAddException("S_DEPENDEE_APPLTOP");
	}

	/**
	 * Both names must be unused. The internal name is compared exactly and the display name
	 * ignoring case.
	 */
	private String canAddDepMode(OiscsDepMode depMode)
	{
		// Both the internal name and the name of a dep mode must be unique in a component
		if ( (findDepModeFromIntName(depMode.getInternalName()) == -1) && (findDepMode(depMode.getName()) == -1) )
			return "";
		return "S_DEPMODE_ALLREADY_PRESENT" ;
	}

	/**
	 * Produces "install_type_" plus one more than the highest numeric suffix among existing
	 * internal names, compared in lower case. Gaps are not reused: install_type_1 and
	 * install_type_4 give install_type_5. Non-numeric suffixes are logged and ignored, and the
	 * result is at least install_type_1.
	 */
	protected String getNextModeName() {

		String sPreFix = "INSTALL_TYPE_";
		sPreFix = sPreFix.toLowerCase();
		long iSuffix = 1;
		for (int i = 0; i < m_depModes.size(); i++) {
			OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
			String sModeIntName = depMode.getInternalName();
			sModeIntName = sModeIntName.toLowerCase();
			if (sModeIntName.startsWith(sPreFix)) {
				String sRemaining = sModeIntName.substring(sPreFix.length());
				if (sRemaining == null || sRemaining.equals("")) {
					iSuffix = Math.max(1, iSuffix);
				} else {
					try {
						// find LONG value and increment one to avoid name collision
						iSuffix = Math.max(Long.parseLong(sRemaining) + 1, iSuffix);
					} catch (NumberFormatException e) {
						OiscuDebug.log(e.getMessage());
					}
				}
			}
		}

        // The suffix is a long, so even very large suffixes already in use do not overflow an int.
        String sSuffix = String.valueOf(iSuffix);
		String nextModeName = sPreFix + sSuffix;

		// If the component exists, make sure not to generate an existing name.
		if (m_oComponent != null) {
			OiscsIdentifierManager mgr = m_oComponent.getIdentifierManager();
			if ( mgr != null )
			{
				// Keeps incrementing while the owner's identifier manager already knows the name,
				// or the name plus "_DESC", so the generated constants for the new mode do not
				// clash.
				while ((mgr.getLWIdentifier(nextModeName) != null) || (mgr.getLWIdentifier(nextModeName+"_DESC") != null) )
					nextModeName = sPreFix + String.valueOf(++iSuffix);
				return nextModeName;
			}
		}

		return nextModeName;
	}

	/*
	   Replaces the compatible dependee in the given rule and in every depMode.
	 */
	public void updateCompatibleDependee(String sRuleIntName, OiiiCompInstallID compID) throws OiscuTextException
	{
		// The rule must exist, because a null from the lookup is dereferenced. The compatible
		// dependee is replaced in the rule, then under the same rule internal name in every mode.
		OiscsDepRule rule = getDepRuleFromInternalName(sRuleIntName);
		rule.replaceCompatibleDependee(compID);

		int nDepModes = m_depModes.size();
		for (int i = 0; i < nDepModes; i++)
		{
			OiscsDepMode mode = (OiscsDepMode) m_depModes.elementAt(i);
			mode.replaceCompatibleDependee(sRuleIntName, compID);
		}
		dependenciesModified();
	}

	/**
	 * Every OiscqDepCompProperties item is matched against the dependees of every rule, by
	 * internal name and current version. Each match is moved to the target version through
	 * updateDependeeVersion. Failures and unmatched items are reported through ml, and a final
	 * alert is shown when nothing changed at all. ml is used even when vDependees is null, so it
	 * must not be null.
	 */
	public void updateDependees(Vector vDependees, OiscgIMessageListener ml)
	{
		boolean bDependenciesModified = false;

		if (vDependees != null)
		{
			int isize = vDependees.size();
			for (int i=0; i<isize; i++)
			{
				boolean bFoundMatchingDependee = false;
				// Get the dependee properties
				OiscqDepCompProperties oDependeeProperties =(OiscqDepCompProperties)vDependees.elementAt(i);

				String sDependeeInternalName = oDependeeProperties.getInternalName();
				OiiiVersion oCurrentVer = oDependeeProperties.getCurrentVersionObject();
				OiiiVersion oTargetVer  = oDependeeProperties.getUpdateToVersionObject();


				if (m_depRules != null)
				{
 					// Check for the matching component in the dependecy groups
					int ruleSize = m_depRules.size();
					for (int iRule=0; iRule<ruleSize; iRule++)
					{
						OiscsDepRule oDepRule       = (OiscsDepRule)m_depRules.elementAt(iRule);
						Vector       oDependeeIDs   = oDepRule.getDepCompIds();
						if (oDependeeIDs != null)
						{
							int nDependees = oDependeeIDs.size();

							for (int j=0; j<nDependees; j++)
							{
								OiiiCompInstallID oCompID = (OiiiCompInstallID)oDependeeIDs.elementAt(j);

								// Both the name and the current version must match. A dependee of
								// the same name at another version is left alone.
								if ((oCompID.getName()).equals(sDependeeInternalName) && oCompID.getVersion().equals(oCurrentVer))
								{
									ml.displayProgressMessage("Updating dependee " +oCompID.getName());
									try
									{
											/*
									This may seem funny in that we are replacing a dependee with itself, but the component ids vary
			  				on the version which in this case varies
										*/
										updateDependeeVersion(oDepRule, oCompID, oTargetVer);
										bDependenciesModified = true;
										bFoundMatchingDependee = true;
									}
									catch (OiscuTextException e)
									{
										ml.displayProgressMessage("Exception updating dependee : "+ e.getMessage());
									}
									catch (OiscuCannotAddException e)
									{
										ml.displayProgressMessage("Exception updating dependee : "+e.getMessage());
									}
								}
							}
						}
					}
				}

				// One alert is shown per requested item with no match, using the item's key.
				if (!bFoundMatchingDependee)
				{
					Object[] args = {oDependeeProperties.getKey()};
					String sMesg = OisrbResourceLoader.getString("S_SILENT_DEPENDEE_NOT_FOUND",args);
					ml.displayProgressMessage(OisrbResourceLoader.getString("S_LOG_ALERT_ERROR")+sMesg);
				}
			}
		}

		if (!bDependenciesModified)
		{
			String sMesg = OisrbResourceLoader.getString("S_SILENT_FAILED_NO_DEPENDEES_UPDATE");
			ml.displayProgressMessage(OisrbResourceLoader.getString("S_LOG_ALERT_ERROR")+sMesg);
		}
	}

	/**
	* @return the OiiiCompInstallID of newly added dependee
	*  Change the version number of compId to be equal to targetVer
	*  compId=lexi60.0.0.1, newversion=v59.0.0.0
	*  will change compid to newId, lexi59.0.0.0
	*/
	public OiiiCompInstallID updateDependeeVersion(OiscsDepRule rule, OiiiCompInstallID compID, OiiiVersion version)
		throws OiscuTextException, OiscuCannotAddException
	{

		// Find the dep component
		if (compID != null && rule != null)
		{
			// If the versions are already equal, nothing to do. Just return the component id
			if (compID.getVersion().equals(version))
				return compID;

			// Make a new copy with a different version
			OiiiCompInstallID newCompID = new OiiiCompInstallID(
											compID.getName(),
											version,
											compID.getPlatforms(),
											compID.getReplaceVersion(),
											1,
											compID.getHomeType(),
											compID.getReleaseLevel()
										   );

			// Returns compID unchanged when it is already at the target version, and throws
			// OiscuTextException when compID or rule is null. The new id copies name, platforms,
			// replace version, home type and release level, and takes the new version. It is
			// refused if the rule already lists it.
			if (rule.findDependeeComponent(newCompID) != -1)
			{
				String[] args = {newCompID.getName()};
				throw (new OiscuCannotAddException("S_DEPENDEE_ALREADY_PRESENT",args));
			}

			// update the dependee in the rule
			rule.replaceDependee(compID, newCompID);

            // After the rule, the same replacement reaches the path info, each mode, the owner's
            // variables and the config tool suppressions, in that order, so that every reference
            // points at the new id.
            updateComponentPathInfo(compID, newCompID);
			// Now make sure the mode is also updated
			int nDepModes = m_depModes.size();
			for (int i=0; i<nDepModes; i++)
			{
				OiscsDepMode mode = (OiscsDepMode)m_depModes.elementAt(i);
				mode.replaceDependee(rule.getInternalName(), compID, newCompID);
			}
                        // update any variable dependencies with the new version
			updateDependeesInVariables(compID, newCompID);
                        // check for any config tool dependencies
                        m_oComponent.getConfigToolManager().updateDependeesInConfigToolsToSupress(compID, newCompID);
			dependenciesModified();
			return newCompID;
		}
		else
			throw(new OiscuTextException("S_REPLACE_DEPENDEE_NOT_FOUND"));

	}

	/**
	 * Repoints every one of the owner's variables that references the old dependee id to the new
	 * one.
	 */
	private void updateDependeesInVariables(OiiiCompInstallID compID, OiiiCompInstallID newCompID) throws OiscuTextException
    {
        OiscuUniqueVector oVars = m_oComponent.getIdentifierManager().getVariables();
        int numVars = oVars.size();
        for (int i = 0; i < numVars; i++)
        {
          OiscsVariable oVar = (OiscsVariable)oVars.elementAt(i);
          oVar.updateDependeeInfo(compID, newCompID);
        }
    }

	/**
	 * An existing record keeps its internal name and location and only gets the new id. A record
	 * that is missing is created with "." as its path and the next free dependee name.
	 */
	private void updateComponentPathInfo(OiiiCompInstallID compID, OiiiCompInstallID newCompID) {
	  OiscsComponentPathInfo pathInfo = getInfoComponent(compID);
      if (pathInfo != null)
        pathInfo.setDepID(newCompID);
      else
      {
        pathInfo = new OiscsComponentPathInfo(newCompID.getName(),
          ".",newCompID);
        try {
          m_depCompInfo.addElement(pathInfo);
          String sIntName = getNextDependeeInternalName();
          pathInfo.setDepIntName(sIntName);
        }
        catch(OiscuCannotAddException e)
        {
          OiscuDebug.log(e);
        }
      }

    }

	/**
	 * Compatible means at least one platform is shared. For example, dependent [a,b] and dependee
	 * [b,c] give an empty string. A dependee without platforms gives S_DEP_PLATFORMS_NOT_ASSIGNED.
	 * A dependent without platforms gives S_PLATFORMS_INCOMPATIBLE.
	 */
	public String arePlatformsCompatible(OiiiCompInstallID oCompId)
	{
		// this is true if any of the target platforms contains at least 1 platform in common with teh platforms
		// in the incoming componentID
		boolean bCompatible = false;
		String errMsg = "";

		Vector dependeePlatforms = oCompId.getPlatforms();
		Vector dependentPlatforms = m_oComponent.getID().getPlatforms();
		int nDependentPlatforms = dependentPlatforms.size();

		if (dependeePlatforms.size() == 0)
			return "S_DEP_PLATFORMS_NOT_ASSIGNED";

		// contains relies on the elements' equals, so platform values are compared by value.
		for (int i = 0; i < nDependentPlatforms; i++)
		{
			if (dependeePlatforms.contains(dependentPlatforms.elementAt(i)))
			{
				bCompatible = true;
				break;
			}
		}

		if (bCompatible)
		{
			return "";
		}
		else
		{
			return "S_PLATFORMS_INCOMPATIBLE";
		}
	}

	/**
	 * True when the dependee has at least one language and every language of the owner is among
	 * them. For example, owner {en,fr} and dependee {en,fr,de} give true, and owner {en,fr,de} and
	 * dependee {en,fr} give false through the size test. An owner with no languages passes if the
	 * dependee has any.
	 */
	public boolean areLanguagesCompatible(OiscsInstallComponent oComp)
	{

		boolean bCompatible = false;
		// does the current component have any languages that aren't present in the dep?
		OiscuUniqueVector dependeeLanguages = oComp.getLanguages();
		OiscuUniqueVector dependentLanguages = m_oComponent.getLanguages();
		int nDependentLanguages = dependentLanguages.size();
		int nDependeeLanguages = dependeeLanguages.size();

		if (nDependeeLanguages == 0)
			return false;

		if (nDependentLanguages <= nDependeeLanguages)
		{
			bCompatible = true;
			for (int i = 0; i < nDependentLanguages && bCompatible; i++)
			{
				if (!dependeeLanguages.contains(dependentLanguages.elementAt(i)))
				{
					bCompatible = false; // extra languages exist
				}
			}
		}
		else
		{
			bCompatible = false;
		}
		return bCompatible;
	}


	/**
	 * Only fills in platforms when the owner has none. Existing platforms are never narrowed or
	 * extended here.
	 */
	public void assignPlatforms(OiscsInstallComponent dependeeComp) throws OiscuEnumException, OiscuCantModifyObjectExcpn {
		// if the target platforms aren't set yet, do so
		if ((m_oComponent.getPlatforms()).length == 0)
		{
			m_oComponent.setPlatforms(dependeeComp.getPlatforms());
		}
	}

	public void assignLanguages(OiscsInstallComponent dependeeComp)
	{
		OiscuUniqueVector depLanguages  = dependeeComp.getLanguages();
		OiscuUniqueVector compLanguages = m_oComponent.getLanguages();
		// Copies only into an empty, non-null language list. A null list is left as it is.
		if (compLanguages != null && compLanguages.size () == 0) {
			int numLang = depLanguages.size();
			try {
	  			for (int i=0; i < numLang; i++)
	      			compLanguages.addElement(depLanguages.elementAt(i));
	 		 } catch (OiscuCannotAddException e) {
	 		 	} // do nothing since dups expected

		}
	}


	/**
	 * Verifies the dependees of every dependency rule against the open components given in
	 * <code>objHint</code>: existence, platforms, home type and compatible duplicates.
	 * Then verifies the install types and the dependee variable associations.
     */
	public void verify(Object objHint,
					   int[]papRelevantPlatforms,
					   OiscgIMessageListener ml,
					   int[] aiFdbk,
					   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
	{
		// canContinue may throw OiscmAbortException to stop verification between stages. objHint
		// must be an OiscuUniqueVector of open components. Otherwise nothing beyond this first
		// check runs. Each rule is checked in turn: an empty rule gives a warning. Each dependee
		// that cannot be resolved, is not compatible, shares no platform with the owner or the
		// relevant platforms, or fails the home check gives one warning.
		oThreadStatus.canContinue();


		if ( objHint instanceof OiscuUniqueVector )  {
			OiscuUniqueVector openComps = (OiscuUniqueVector) objHint;
			int numRules = m_depRules.size();
			for (int i = 0; i < numRules; i++) {
				OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);
                int numDepComps = depRule.size();
				if(numDepComps == 0)
				{
					Object[] arg = { depRule.getName() };
					String sMsg = MessageFormat.format( OisrbResourceLoader.getString("S_DEPRULE_EMPTY"), arg);
                    OiscuErrorInformation err = new OiscuErrorInformation( this, OiscuErrorInformation.WARNING, sMsg );
					OiscuHelper.logError( err, ml, aiFdbk);
				}
                else
                {
                    for (int j = 0; j < numDepComps; j++)
                    {
                        OiiiCompInstallID compId = depRule.getDependeeComponentAt(j);
                        OiscsInstallComponent component = getComponent(compId, openComps);
                        // The flag starts true and is turned false by the first failed check. Any
                        // failure gives the same S_DEPENDEE_COMPONENT_NOT_FOUND warning.
                        boolean bValidDependee = true;

                        // make sure the component exists and that the ids ARE compatible
                        if (component != null && compId.isCompatible(component.getID()))
                        {
                            // make sure the topLevel component targets a subset of the dependee
                            if (! OiscuHelper.containsAPlatform(component.getPlatforms(),m_oComponent.getPlatforms()) )
                                bValidDependee = false;

                            // make sure if the current component is a relevant component
                            // /that the dependence supports at least one of the relevant platforms
                            else if (papRelevantPlatforms != null && ! OiscuHelper.containsAPlatform(component.getPlatforms(),papRelevantPlatforms) )
                                bValidDependee = false;

                            // Runs even when a platform check has already failed. Its exception
                            // only marks the dependee invalid.
                            try { checkDependeeHome( m_oComponent, component.getID() ); }
                            catch (OiscuCannotAddException oExp) { bValidDependee = false; }
                        }
                        else
                            bValidDependee = false;

                        if ( !bValidDependee )
                        {
                            Object[] arg = { compId.getName() };
                            String sMsg = MessageFormat.format( OisrbResourceLoader.getString("S_DEPENDEE_COMPONENT_NOT_FOUND"), arg);
                            OiscuErrorInformation err = new OiscuErrorInformation( this, OiscuErrorInformation.WARNING, sMsg );
                            OiscuHelper.logError( err, ml, aiFdbk );
                        }
                    }
                }

		//
		//  Now check if there are 2 components Id in the dependency rule with compatible version
		//
		    if ( numDepComps > 0 ) {
		      // Compares every pair of resolved dependees in the rule, for example (0,1), (0,2)
		      // and (1,2) for three, and tests compatibility in both directions. Each compatible
		      // pair is logged as an error, because a rule should not list two compatible versions
		      // of one component.
		      OiiiCompInstallID oCompID = null;
	          OiiiCompInstallID oCompIDComplete = null;
	          OiiiCompInstallID oCompIDTmp = null;
	          OiiiCompInstallID oCompIDCompleteTmp = null;

		      for (int a=0; a < numDepComps; a++) {
			   	oCompID = depRule.getDependeeComponentAt(a);
	               OiscsInstallComponent component = getComponent(oCompID, openComps);
                       if (component!=null)
                       {
                        oCompIDComplete=component.getID();

			    for ( int j = a+1; j < numDepComps; j++) {
				     oCompIDTmp = depRule.getDependeeComponentAt(j);
				    OiscsInstallComponent componentTmp = getComponent(oCompIDTmp, openComps);
				    if (componentTmp!=null)
				    {
				     oCompIDCompleteTmp=componentTmp.getID();
				     if ( ((oCompIDComplete!=null)&&(oCompIDCompleteTmp!=null)) && ( oCompIDComplete.isCompatible(oCompIDCompleteTmp) || oCompIDCompleteTmp.isCompatible(oCompIDComplete) ))
					{
						Object[] arg = { oCompIDComplete.getName(), depRule.getName() };
						String sMsg = MessageFormat.format( OisrbResourceLoader.getString("S_MULTIPLE_DEPENDEE_COMPONENT_FOUND"), arg);
						OiscuErrorInformation err = new OiscuErrorInformation( this, OiscuErrorInformation.ERROR, sMsg );
						OiscuHelper.logError( err, ml, aiFdbk );
					}
				    }
				}
                       }
		      }
		   }
	      }
	      oThreadStatus.canContinue();

    			int nDepModes = m_depModes.size();
    			Vector depRules = new Vector();
    			int iRuleSize = m_depRules.size();

    			// converting to oisDeps
    			for(int i=0; i < iRuleSize; i++)
    			{
    				depRules.addElement(getDepRuleAt(i).getOiisDepRule());
    			}


    			for (int i = 0; i < nDepModes; i++)
    			{
    				OiscsDepMode depMode = (OiscsDepMode) m_depModes.elementAt(i);
    			}

    			// Runs once, after the per-rule checks, against the same set of open components.
    			verifyDepRules(openComps, ml, aiFdbk, oThreadStatus);
    			verifyDepVariables(openComps, ml, aiFdbk, oThreadStatus);
		}
	}


    /*
	 * Verify that the installation types are valid with the dependency groups
	 * and that every dependee shares a platform with the component.
	 **/
	private void verifyDepRules(OiscuUniqueVector oAvailableComponents, OiscgIMessageListener ml, int[] aiFdbk, OiscmThreadStatus oThreadStatus) throws OiscmAbortException
	{
		// Each mode's problems come back as one newline-separated string. It is split so that each
		// line becomes its own warning attached to the mode. Afterwards, every dependee record
		// whose platforms share none with the owner's gives an error attached to the owner.
		oThreadStatus.canContinue();

		// loop through all the installation types and verify each against the depRules

		Vector errMsgs = new Vector();
		int iNumModes = getDepModesSize();
		for (int i = 0; i < iNumModes ; i++)
		{
			OiscsDepMode oDepMode = getDepModeAt(i);
			String msg = verifyDepRulesForDepMode(oAvailableComponents, oDepMode);
			if (msg != null)
			{
				StringTokenizer st = new StringTokenizer(msg, "\n");
				while(st.hasMoreTokens())
				{
					OiscuErrorInformation err = new OiscuErrorInformation( oDepMode, OiscuErrorInformation.WARNING, st.nextToken() );
					OiscuHelper.logError( err, ml, aiFdbk);
				}

			}
		}

		// check the platform compatibility of every dependee
		if( m_oComponent != null && m_depCompInfo != null && m_depCompInfo.size() > 0 )
		{
			for (int i = 0; i < m_depCompInfo.size(); i++) {
				OiiiCompInstallID oCompID = ((OiscsComponentPathInfo)m_depCompInfo.elementAt(i)).getDepID();
				if(! OiixVectorOps.checkIntersection( m_oComponent.getID().getPlatforms(), oCompID.getPlatforms())) {
					String msg = oCompID.getName() + " " + OisrbResourceLoader.getString("S_PLATFORMS_INCOMPATIBLE");
					OiscuErrorInformation err = new OiscuErrorInformation( m_oComponent, OiscuErrorInformation.ERROR, msg );
					OiscuHelper.logError( err, ml, aiFdbk);
				}
			}
		}
	}

/*
	 * Method to verify dependencies in the for given depMode and depRule
	 *
	 **/

	public synchronized String verifyDepRulesForDepMode(OiscuUniqueVector oAvailableComponents, OiscsDepMode oDepMode) {
		// Collects the problems for one mode as a single string, or returns null when there are
		// none. checkAskUserInRules runs first and also clears the ask flag of any required rule
		// in the mode, so this check changes the mode as a side effect. Each problem category adds
		// a newline, a resource header and the affected names.
		Vector depRules = new Vector();
		Vector depGroups = new Vector();

		int iRuleSize = getDepRulesSize();
        OiscsDepRule oDepRule = null ;

		// converting to oisDeps
		for (int i = 0; i < iRuleSize; i++)
		{
			depRules.addElement(getDepRuleAt(i).getOiisDepRule());
            depGroups.addElement(getDepRuleAt(i)) ;
		}

        Vector[] probSels = checkAskUserInRules(oDepMode, depGroups) ;
        int ArrLength1 = probSels.length ;
        String errMsg = null ;

   		// Only slot 0, required rules that ask the user, produces text. Other slots are skipped.
   		for(int iArr = 0; iArr < ArrLength1; iArr++)
		{
			String buf = new String() ;
			int iArrSize = probSels[iArr].size();
			if (iArrSize > 0)
			{
		        if ( errMsg == null )
		            errMsg = "" ;
				Object[] args = { oDepMode.getName() };
				switch(iArr)
				{
					case 0:
						errMsg += "\n"+ (OisrbResourceLoader.getString("S_INSTALLATION_TYPE_REQUIRED_ASKUSER_ERROR",args));
						for(int j = 0; j < iArrSize; j++)
						{
							String sRuleName = (String) probSels[iArr].elementAt(j);
							buf+=", "+sRuleName;
						}
						break;
                    default:
                        break ;

				}
				// Only the comma is stripped. For example, rules G1 and G2 build ", G1, G2", and
				// the appended text is " G1, G2", with a leading space.
				if(buf.startsWith(",")) buf = buf.substring(1);
			    errMsg += buf;
				buf = "";
			}

		}

		// Check the selections of the depMode against the depRules
		Vector[] probComps = OiisDepMode.checkErrorInSelections(oDepMode.getOiisDepMode(), depRules);
		// checkErrorInSelections returns a vector per category. Slots 0 and 1 hold rule names,
		// slot 2 holds OiiiCompInstallIDs.
		int ArrLength = probComps.length;

		for(int iArr = 0; iArr < ArrLength; iArr++)
		{
			String buf = new String();
			int iArrSize = probComps[iArr].size();
			if(iArrSize > 0)
			{
		        if ( errMsg == null )
		            errMsg = "" ;
				Object[] args = { oDepMode.getName() };
				switch(iArr)
				{
					case 0:
						errMsg += "\n"+ (OisrbResourceLoader.getString("S_INSTALLATION_TYPE_VALIDATE_REQUIRED_ERROR"));
						for(int j = 0; j < iArrSize; j++)
						{
							String sRuleName = (String) probComps[iArr].elementAt(j);
							buf+=", "+sRuleName;
						}
						break;
					case 1:
						errMsg += "\n"+ (OisrbResourceLoader.getString("S_INSTALLATION_TYPE_VALIDATE_ONEORMORE_ERROR", args));
						for(int j = 0; j < iArrSize; j++)
						{
							String sRuleName = (String) probComps[iArr].elementAt(j);
							buf+=", "+sRuleName;
						}
						break;
					case 2:
						errMsg+= "\n"+ (OisrbResourceLoader.getString("S_INSTALLATION_TYPE_VALIDATE_CONFLICT_ERROR", args));
						for(int j = 0; j < iArrSize; j++)
						{
							OiiiCompInstallID compID = (OiiiCompInstallID) probComps[iArr].elementAt(j);
							// Conflicting ids are shown by their external names, so each id in
							// slot 2 must have a path-info record, because a missing one makes
							// infoComp null.
							OiscsComponentPathInfo infoComp = getInfoComponent( compID ) ;
							buf+=", "+infoComp.getDepExtName();
						}
						break;
					default:
						break;
				}
				if(buf.startsWith(",")) buf = buf.substring(1);
				errMsg += buf;
				buf = "";
			}
		}

		return errMsg;
	}


    // Required rules must not ask the user; such rules are reset and reported
    public Vector[] checkAskUserInRules(OiscsDepMode oDepMode, Vector vDepRules)
    {
        // Returns two vectors, and only the first is filled, with the names of required rules that
        // were set to ask the user. The ask flag of each such rule is cleared in oDepMode. Null
        // entries in vDepRules are skipped.
        Vector[] vErrors = {new Vector(), new Vector()} ;
        int iSize = vDepRules.size() ;
		OiscsDepRule oDepRule = null;

        for(int i = 0; i < iSize; i++)
        {
            oDepRule = (OiscsDepRule) vDepRules.elementAt(i);
            if (oDepRule == null)
                continue ;
            String sDepModeIntName = oDepMode.getInternalName() ;
            String sGroupIntName = oDepRule.getInternalName() ;
            boolean bAskUser = oDepMode.shouldAskDepRuleProperty(sGroupIntName);
            int iRuleType = oDepRule.getType();
            if((iRuleType == 3) && bAskUser)
            {
                oDepMode.setAskDepRuleProperty(sGroupIntName, false) ;
                vErrors[0].addElement(oDepRule.getName()) ;
            }
        }
        return vErrors ;
    }
    
    

    /**
     * Verify that the variables referenced in the variable associations exist and match the definition
     * by public status and type.
     */
    private void verifyDepVariables(OiscuUniqueVector oAvailableComponents, OiscgIMessageListener ml, int[] aiFdbk, OiscmThreadStatus oThreadStatus)
    {
		// Walks every dependee association of every owner variable. Dependees that are not open or
		// cannot be resolved are skipped. The checks then run in order: the variable must exist in
		// the dependee, have the same type, and be exported. A type mismatch skips the export
		// check, so each association yields at most one error.
		Vector errMsgs = new Vector();
		OiscuUniqueVector variables = m_oComponent.getIdentifierManager().getVariables();
		int nVars = variables.size();

		for (int j = 0; j < nVars; j++)
		{
			OiscsVariable variable = (OiscsVariable)variables.elementAt(j);
			// get the association list from the variable and make sure they exist.
			Enumeration oDepAssocVars = variable.getDepAssocVariables();
			while (oDepAssocVars.hasMoreElements()) {
				OiscsDependeeInfoObject oDepVar = (OiscsDependeeInfoObject)oDepAssocVars.nextElement();
				// variable name is internal name
				//
				// to find the dependee component
				//

				OiiiCompInstallID compID = oDepVar.getCompID().getID();
				//
				//  If the dependee is not open, continue to next case
				//
				if ( ! OiscuHelper.componentOpen(compID, oAvailableComponents) ) {
					continue;
				}

				OiscsInstallComponent comp = getComponent(compID,oAvailableComponents);
				if( comp == null ) {
					continue;
				}

				OiscsVariable oDepVariable = comp.getIdentifierManager().getVariable(oDepVar.getInternalName());
				if (oDepVariable == null)
				{
					Object[] arg = { oDepVar.getInternalName(), comp.getInternalName()};
					String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_DEPENDEE_VARIABLE_NOT_FOUND"), arg);
					OiscuErrorInformation err = new OiscuErrorInformation( variable, OiscuErrorInformation.ERROR, sMsg );
					OiscuHelper.logError( err, ml, aiFdbk );
					continue;
				}
				else
				{

					/* check for differences in the VariableType */
					if (oDepVariable.getType() != variable.getType())
					{
						Object[] arg = { oDepVar.getInternalName(),
					   			 OiscsIdentifier.getTypeInternalString(oDepVariable.getType()),
								 comp.getInternalName()};
						String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_VARIABLE_DEPENDEE_TYPE_MISMATCH"), arg);
						OiscuErrorInformation err = new OiscuErrorInformation( variable,  OiscuErrorInformation.ERROR, sMsg );
						OiscuHelper.logError( err, ml, aiFdbk );
						continue;
					}

					if (oDepVariable.isExported() == false)
					{
						Object[] arg = { oDepVar.getInternalName(), comp.getInternalName() };
						String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_DEPENDEE_VARIABLE_NOT_PUBLIC"), arg);
						OiscuErrorInformation err = new OiscuErrorInformation( variable,  OiscuErrorInformation.ERROR, sMsg );
						OiscuHelper.logError( err, ml, aiFdbk );
		    		}
				}
			}
       }
    }

	/**
	 * True when every mode has exactly one property per rule, and each property lists the rule's
	 * dependees in the same order, compared with equals. With no modes it returns true.
	 */
	public boolean checkConsistency ()
	{
		int nDepRules = m_depRules.size();
		int nDepModes = m_depModes.size();
		for (int i=0; i<nDepModes; i++)
		{
			OiscsDepMode depMode = (OiscsDepMode)m_depModes.elementAt(i);
			int depRulePropSize = depMode.size();
			if (depRulePropSize != nDepRules)
				return false;

			for (int j=0; j<depRulePropSize; j++)
			{
				OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(j);
				// check whether the contents of DepRules and DepRuleProps are same
				OiisDepRuleProperty depRuleProp = depMode.getDepRulePropertyAt(j);
				Vector depRulePropComps = depRuleProp.getDepRuleComps();
				int ruleCompSize = depRulePropComps.size();
				int ruleSize = depRule.size();
				if (ruleSize != ruleCompSize)
					return false;

				for (int k=0; k<ruleSize; k++)
				{
					OiiiCompInstallID compID = depRule.getDependeeComponentAt(k);
					OiisDepRuleComp ruleComp = (OiisDepRuleComp)depRulePropComps.elementAt(k);
					if ( !compID.equals(ruleComp.getComp()) )
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Repairs each mode in three passes. First, missing rule properties are inserted and misplaced
	 * ones moved to the rule's index. Next, extra trailing properties are trimmed. Last, the same
	 * is done for dependee entries inside each property. For example, rules [R1,R2] and properties
	 * [R2,X,R1] become [R1,R2,X], and then [R1,R2].
	 */
	public void rectify ()
	{
		int nDepRules = m_depRules.size();
		int nDepModes = m_depModes.size();
		for (int i=0; i<nDepModes; i++)
		{
			OiscsDepMode depMode = (OiscsDepMode)m_depModes.elementAt(i);
			if (depMode != null)
			{
				int depRulePropSize = depMode.size();

				// Add the rules that are not in RuleProps and reorder the others,
				// then remove the extra RuleProps
				for (int j=0; j<nDepRules; j++)
				{
					// check whether the contents of DepRules and DepRuleProps are same
					OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(j);
					if (depRule != null)
					{
						String ruleName = depRule.getInternalName();
						// The first pass works by rule internal name, so the properties end up in
						// rule order before any dependee entries are checked.
						if (!depMode.contains(ruleName))
						{
							depMode.insertDepRulePropertyAt(depRule, j);
							dependenciesModified();
						}
						else
						{
							OiisDepRuleProperty depRuleProp = depMode.getDepRulePropertyAt(j);
							if ( !ruleName.equals(depRuleProp.getRuleName()) )
							{
								depRuleProp = depMode.getDepRuleProperty(ruleName);
								depMode.removeDepRuleProperty(depRuleProp);
								depMode.insertDepRulePropertyAt(depRuleProp, j);
								dependenciesModified();
							}
						}
					}
				}

				depRulePropSize = depMode.size();
				// After the first pass the first nDepRules properties match the rules, so anything
				// beyond that is removed from the end.
				int diff = depRulePropSize-nDepRules;
				if ( diff>0 )
				{
					for (int j=0; j<diff; j++)
					{
						depMode.removeDepRulePropAt(nDepRules);
						dependenciesModified();
					}
				}

				for (int j=0; j<nDepRules; j++)
				{
					OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(j);
					if (depRule != null)
					{
						// check whether the contents of DepRules and DepRuleProps are same
						OiisDepRuleProperty depRuleProp = depMode.getDepRulePropertyAt(j);
						Vector depRuleComps = depRuleProp.getDepRuleComps();
						int ruleCompSize = depRuleComps.size();
						int ruleSize = depRule.size();

						// Add the comps that are not in Props and reorder the others,
						// then remove the extra comps
						for (int k=0; k<ruleSize; k++)
						{
							OiiiCompInstallID compID = depRule.getDependeeComponentAt(k);
							if ( !depMode.contains(depRule.getInternalName(), compID) )
							{
								try
								{
									depMode.insertDepRuleCompAt(depRule, compID, k);
									dependenciesModified();
								}
								catch (OiscuCannotAddException e)
								{
									e.getMessage();
								}
							}
							else
							{
								OiisDepRuleComp ruleComp = (OiisDepRuleComp)depRuleComps.elementAt(k);
								// Here entries are compared with isCompatible, which is looser
								// than the equals used by checkConsistency. A compatible entry at
								// the right position is left in place.
								if ( !compID.isCompatible(ruleComp.getComp()) )
								{
									String ruleName = depRule.getInternalName();
                  					ruleComp = depMode.getDepRuleComp(ruleName, compID);
                  					depMode.removeDepRuleComp (ruleName, ruleComp);
									depMode.insertDepRuleCompAt(ruleName, ruleComp, k);
									dependenciesModified();
								}
							}
						}
						// The size is read again after the inserts, and extra entries are cut from
						// the end of the property's vector directly.
						ruleCompSize = depRuleComps.size();
						diff = ruleCompSize-ruleSize;
						if ( diff>0 )
						{
							for (int l=0; l<diff; l++)
								depRuleComps.removeElementAt(ruleSize);
							dependenciesModified();
						}
					}
				}
			}
		}
	}

	public void cleanup()
	{
		;
	}

	public String getDisplayName()
	{
		return m_oComponent.getName();
	}

	/*
	  private functions
	 */

   private int findInfoComponent( OiiiCompInstallID compId) {

    // Uses equalsWithPlatInt, the same matching used by getComponent. Returns -1 when no record
    // matches.
    int num = m_depCompInfo.size();
    for (int i = 0; i < num; i++) {
        OiscsComponentPathInfo compInfo = (OiscsComponentPathInfo) m_depCompInfo.elementAt(i);
        if (compInfo.getDepID().equalsWithPlatInt(compId)) {
          return i;
        }
    }
    return -1;
	}


  public OiscsComponentPathInfo getInfoComponent(OiiiCompInstallID compId) {
    int nPos = findInfoComponent(compId);
    if ( nPos == -1 )
       return null;
    return (OiscsComponentPathInfo)m_depCompInfo.elementAt(nPos);
  }

  /**
   * Static lookup. It searches the open components first and then the patch manager's patches, and
   * returns the first match by equalsWithPlatInt, or null.
   */
  public static OiscsInstallComponent getComponent(OiiiCompInstallID compId, OiscuUniqueVector openComps)
	{
		int numDepComps = openComps.size();
		for (int i = 0; i < numDepComps; i++) {
		    OiscsInstallComponent comp = (OiscsInstallComponent) openComps.elementAt(i);
		    if (compId.equalsWithPlatInt(comp.getID())) {
		      return comp;
		    }
	    }

	    OiscuUniqueVector components = OiscmPatchManager.getPatchManager(null).getPatches() ;
	    int numComps = components.size();
	    for (int i = 0; i < numComps; i++) {
		    OiscsInstallComponent tcomp = (OiscsInstallComponent) components.elementAt(i);
		    if (tcomp.getID().equalsWithPlatInt(compId)) {
			    return tcomp;
	    	}
    	}
		return null;
	}

	// Implementation: Gets the next possible Id available for a new DepRule
	// Walk through the existing rules
	// store the id's in a vector
	// Loop through and see if there is an integer that
	// doesn't have an entry in the vector, return that one
	// if none are missing, the next one is the numnber of
	// rules.
	public int getNextRuleID()
	{
		// Picks the smallest non-negative id not used by any rule, or the rule count when 0 to n-1
		// are all taken. For example, ids {0,1,3} give 2, and ids {0,1,2} give 3. Integer objects
		// are compared with equals through contains.
		Vector existingRuleIDs = new Vector();

		int numRules = m_depRules.size();

		for (int i = 0; i < numRules; i++)
		{
			OiscsDepRule dRule = (OiscsDepRule)m_depRules.elementAt(i);
			existingRuleIDs.addElement(new Integer(dRule.getID()) );
		}

		int chosenID = numRules;

		for (int i = 0; i < numRules; i++)
		{
			if (!existingRuleIDs.contains(new Integer(i)))
			{
				chosenID = i;
				break;
			}
		}

		return chosenID;
	}

	// Implementation: Gets the next possible Name available for a new DepRule
	// Walk through the existing rules and take the highest numeric suffix plus one
	public String getNextRuleName()
	{
		 // Produces "group" plus one more than the highest numeric suffix among internal names, in
		 // lower case. For example, group1 and group2 give group3. It then skips names the
		 // identifier manager already holds. Unlike getNextModeName, no "_DESC" variant is
		 // checked.
		 String sPreFix = "Group";
		 sPreFix = sPreFix.toLowerCase();
		 long iSuffix = 1;
		 for (int i = 0; i < m_depRules.size(); i++)
		 {
			 OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);
			 String sRuleIntName = depRule.getInternalName();
			 sRuleIntName = sRuleIntName.toLowerCase();
			 if (sRuleIntName.startsWith(sPreFix))
			 {
				 String sRemaining = sRuleIntName.substring(sPreFix.length());
				 if (sRemaining == null || sRemaining.equals(""))
				 {
					 iSuffix = Math.max(1, iSuffix);
				 }
				 else
				 {
					 try
					 {
						// find LONG value and increment one to avoid name collision
						iSuffix = Math.max( Long.parseLong(sRemaining) + 1, iSuffix);
					 }
					 catch (NumberFormatException e)
					 {
						 OiscuDebug.log(e);
					 }
				 }
			 }
		 }
         String sSuffix = String.valueOf(iSuffix);
		 String nextRuleName = sPreFix + sSuffix;

		 // If the component exists, make sure not to generate an existing name.
		 if (m_oComponent != null)
		 {
			 OiscsIdentifierManager mgr = m_oComponent.getIdentifierManager();
			 if ( mgr != null )
			 {
				while ((mgr.getLWIdentifier(nextRuleName) != null))
				{
					nextRuleName = sPreFix + String.valueOf(++iSuffix);
				}
			 }
		}

		return nextRuleName;
	}

	/**
	 * Produces "dependee" plus one more than the highest numeric suffix among the path-info names.
	 * For example, dependee1 and dependee3 give dependee4. Records with no name yet are ignored,
	 * and the identifier manager is not consulted.
	 */
	private String getNextDependeeInternalName() {
		String sPreFix = "Dependee";
		sPreFix = sPreFix.toLowerCase();
		long iSuffix = 1;
		for (int i = 0; i < m_depCompInfo.size(); i++)
		{
			OiscsComponentPathInfo depInfo = (OiscsComponentPathInfo)m_depCompInfo.elementAt(i);
			String sDepIntName = depInfo.getDepInternalName();
			if (sDepIntName != null ) {
				sDepIntName = sDepIntName.toLowerCase();
			}

			if ((sDepIntName != null) && sDepIntName.startsWith(sPreFix))
			{
				String sRemaining = sDepIntName.substring(sPreFix.length());
				if (sRemaining == null || sRemaining.equals(""))
				{
					iSuffix = Math.max(1, iSuffix);
				}
				else
				{
					try
					{
					   // find LONG value and increment one to avoid name collision
					   iSuffix = Math.max( Long.parseLong(sRemaining) + 1, iSuffix);
					}
					catch (NumberFormatException e) {
					    OiscuDebug.log(e);
					}
				}
			}
		}

		String sSuffix = String.valueOf(iSuffix);
		return sPreFix + sSuffix;
	  }

	/*
	  This function rebuilds the dependee infos from the dependee ids of the rules
	  and gives every dependee without one an internal name, starting from dependee1.
	*/
	public void setDependeeInternalNames()
	{
	/*
		Note that the dependees in m_depCompInfo may contain some dependees that have been
		deleted, so only those still referenced by a rule are kept.
	*/
          Vector vDepComps = new Vector(3,3);
          // Rebuilds m_depCompInfo from the rules. Existing records are kept only if some rule
          // still lists their id, compared with equals. New "." records are created for ids
          // without one, and every record still missing a name is then given one. The resulting
          // order follows the first appearance of each id across the rules.
          for( int i = 0; i < m_depCompInfo.size(); i++)
          {
            OiscsComponentPathInfo oCompInfo = (OiscsComponentPathInfo) m_depCompInfo.elementAt(i);
            vDepComps.addElement(oCompInfo);
          }
          m_depCompInfo = null;
          m_depCompInfo = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsComponentPathInfo");


	  OiscuUniqueVector vDependeeIDs = new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");
	  OiscuUniqueVector vDepRuleVector;

 	  // getDepRules returns the live rule vector, so this walks the current rules.
 	  vDepRuleVector=getDepRules();

	  for (int ruleCount = 0; ruleCount < vDepRuleVector.size(); ruleCount++) {
        OiscsDepRule tempRule = (OiscsDepRule)vDepRuleVector.elementAt(ruleCount);
            Vector tempDepIds = tempRule.getOiisDepRule().getDepCompIds();
            for (int idCount = 0; idCount < tempDepIds.size(); idCount++) {
              OiiiCompInstallID tempID = (OiiiCompInstallID)tempDepIds.elementAt(idCount);
              try {
		vDependeeIDs.addElement(tempID);
	      } // to avoid duplicates
              catch(OiscuCannotAddException e) {}
	    }
	  }


	  // Records already named keep their names, so names written to text files earlier stay stable
	  // across a rebuild.
	  for (int i = 0; i < vDependeeIDs.size(); i++) {
  	    OiiiCompInstallID tempDepID = (OiiiCompInstallID)vDependeeIDs.elementAt(i);
            boolean bDepCompFound = false;
            for (int j = 0 ; j < vDepComps.size(); j++) {
              OiscsComponentPathInfo tempInfo = (OiscsComponentPathInfo)vDepComps.elementAt(j);
              if (tempInfo.getDepID().equals(tempDepID)) {
                bDepCompFound = true;
                try {
                  m_depCompInfo.addElement(tempInfo);
                } catch (OiscuCannotAddException e) {
                  System.out.println("found duplicates:" + tempInfo.getDepID());
                }
              }
            }
            if (!bDepCompFound) {
              OiscsComponentPathInfo tempInfo = new OiscsComponentPathInfo(tempDepID.getName(), ".", tempDepID);
              try {
                m_depCompInfo.addElement(tempInfo);
              } catch (OiscuCannotAddException e) {
              }
            }
          }

          // Names are assigned one at a time. Each call sees the names given earlier in this loop,
          // so the new records get increasing suffixes.
          for (int i = 0; i < m_depCompInfo.size(); i++) {
            OiscsComponentPathInfo oCompInfo = (OiscsComponentPathInfo) m_depCompInfo.elementAt(i);
            String sIntName = oCompInfo.getDepInternalName();
            if (sIntName==null || sIntName.equals(""))
            {
              sIntName = getNextDependeeInternalName();
              oCompInfo.setDepIntName(sIntName);
            }
          }
	}

  /**
   * Delegates to each mode and reports a change per mode.
   */
  public void setDefDepModeSelection(OiscsDepRule depRule){
    		int numDepModes =  m_depModes.size();
      for (int i = 0; i < numDepModes; i++){
          OiscsDepMode mode = (OiscsDepMode) m_depModes.elementAt(i);
          mode.setDefDepModeSelection(depRule);
          dependenciesModified();
      }
  }

  /**
   * Returns the live vector. Adding or removing through it bypasses the mode synchronization done
   * by addDepRule and removeDepRuleAt.
   */
  public OiscuUniqueVector getDepRules(){
  	return m_depRules;
  }

  public OiscuUniqueVector getDepModeVector(){
  	return m_depModes;
  }

  /*
   *
   * @return Unigue Vector Of DepIDs
   */
  public OiscuUniqueVector getDependeeIDs() {
    
    // Distinct dependee ids across all rules, in order of first appearance. Null ids are skipped,
    // and duplicates are dropped by the unique vector.
    OiscuUniqueVector depIDs = new OiscuUniqueVector("oracle.sysman.oii.oiii.OiiiCompInstallID");;
	int numDepRules = m_depRules.size();
	for (int i=0; i<numDepRules; i++) {
		
        OiscsDepRule depRule = (OiscsDepRule)m_depRules.elementAt(i);

			int numDepIDs = depRule.size();

			for (int j=0; j<numDepIDs; j++) {
				OiiiCompInstallID compId = depRule.getDependeeComponentAt(j);
				if (compId != null) {
					try {
						depIDs.addElement(compId);
					} catch (OiscuCannotAddException e) {
					}
				}
			}
    }
    return depIDs;
  }

  /**
   * A null dependee gives false, with no lookup.
   */
  public static boolean IsDependent(OiscsInstallComponent comp, OiscsInstallComponent dependeeComponent)
  {
    if (dependeeComponent==null)
      return false;
    return IsDependent(comp,dependeeComponent.getID());
  }

  /**
   * True when comp depends on the dependee directly or through a chain of dependees. Open
   * components compatible with comp are checked first. For a component, its own rules are checked,
   * and then each dependee, resolved with getMatchingDependeeComponent, is searched recursively. A
   * patch uses its patch dependencies in the same way. A dependee that cannot be resolved recurses
   * with null and gives false.
   */
  public static boolean IsDependent(OiscsInstallComponent comp, OiiiCompInstallID dependeeComponent) {
    if (comp == null || dependeeComponent == null)
      return false;

    if ( CheckAllOpenComps ( comp, dependeeComponent ) )
      return true ;

    if (comp.isComponent()) {
      OiscsDependencies dep = comp.getDependencies();
      if (dep == null)
        return false;
      if (dep.findDepCompforCircularDeps(dependeeComponent))
          return true;
      int numRules = dep.getDepRulesSize();
      for (int i = 0; i < numRules; i++) {
        OiscsDepRule depRule = dep.getDepRuleAt(i);
        int numDepComps = depRule.size();
        for (int j = 0; j < numDepComps; j++) {
          OiiiCompInstallID compId = depRule.getDependeeComponentAt(j);
          OiscsInstallComponent oComp = OiscuHelper.getMatchingDependeeComponent(comp,compId);
          if (IsDependent(oComp, dependeeComponent))
            return true;
        }
      }
      return false;
    }
    else if (comp.isPatch()) {
      OiscsPatchDependencies dep = ((OiscsPatch) comp).getPatchDependencies();
      if (dep == null)
        return false;
      if ( dep.getPatchDependeeInfo( dependeeComponent ) != null )
        return true ;
      int size = dep.getSize();
      for (int i = 0 ; i < size; i++ )
      {
        OiscsPatchDependeeInfo depInfo = dep.getDependencyAt(i);
        OiiiCompInstallID  compId = depInfo.getDependeeID();
        OiscsInstallComponent oComp = OiscuHelper.getMatchingDependeeComponent(comp,compId);
          if (IsDependent(oComp, dependeeComponent))
            return true;
      }
      return false;
    }
    else
      return false;
  }

  /**
   * Asks every open component compatible with comp, including comp itself if it is open, whether
   * its dependency tree reaches the dependee.
   */
  private static boolean CheckAllOpenComps ( OiscsInstallComponent comp, OiiiCompInstallID dependeeComponent )
  {
      OiscuUniqueVector oCompatComps = OiscuHelper.getOpenCompatibleComps ( comp.getID() ) ;
      if (oCompatComps != null)
      {
        int iSize = oCompatComps.size() ;
        for( int i = 0; i < iSize; i++)
        {
          OiscsInstallComponent oComp = (OiscsInstallComponent)oCompatComps.elementAt(i) ;
          if ( oComp != null )
          {
              OiscsDependencies oDeps = oComp.getDependencies() ;
              if ( oDeps != null && oDeps.findDepCompRecursive(dependeeComponent) )
                  return true ;
          }
        }
      }
      return false ;
  }

  /**
   * A component manager is obtained with a listener writing to standard output. If it cannot be
   * obtained, the empty list created here is kept, and only direct dependees are compared.
   * Otherwise each dependee that resolves to an open component is searched recursively.
   */
  public boolean findDepCompRecursive( OiiiCompInstallID dependeeComponent )
  {
        OiscgIMessageListener oML = new OiscuProgressMessagesFile(new OutputStreamWriter(System.out));
        OiscmComponentManager oCompManager = null;
        try
        {
  	      oCompManager = OiscmComponentManager.getComponentManager(oML) ;
    	}
        catch (OiscuTextException exp)
        {}

        OiscuUniqueVector oOpenComps = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
        if(oCompManager != null)
        	oOpenComps = oCompManager.getComponents() ;

        OiscuUniqueVector oDepIDs = getDependeeIDs() ;
        if (oDepIDs!=null)
        {
            int iSize = oDepIDs.size() ;
            for( int i = 0; i < iSize; i++)
            {
                OiiiCompInstallID oDepID = (OiiiCompInstallID)oDepIDs.elementAt(i) ;
                if ( oDepID != null )
                {
                    // A direct match uses equalsWithPlatInt, like the lookups in getComponent.
                    if ( dependeeComponent.equalsWithPlatInt( oDepID ) )
                        return true ;

                    if(oOpenComps != null)
                    {
                        OiscsInstallComponent oComp = getComponent( oDepID, oOpenComps ) ;
                        if ( oComp != null )
                        {
                            OiscsDependencies oDeps = oComp.getDependencies() ;
                            if ( oDeps != null && oDeps.findDepCompRecursive(dependeeComponent) )
                                return true ;
                        }
                    }
                }
            }
        }
      return false ;
  }

	// Restores the help entity and the back references after deserialization
	public void initReadObject(Object oHint) {

		// Recreates the help entity if it was not restored, and points every mode and rule back at
		// this object. m_oComponent is transient and stays null here.
		if (m_oInstallTypeHelp == null)
			m_oInstallTypeHelp = new OiscuHelpEntity( COMP_INSTALL_TYPE_HELP_ID );
		int numDepModes = m_depModes.size();
		for (int i = 0; i < numDepModes; i++) {
			OiscsDepMode mode = (OiscsDepMode) m_depModes.elementAt(i);
			mode.setBackRef(this);
		}
		int numDepRules = m_depRules.size();
		for (int i = 0; i < numDepRules; i++) {
			OiscsDepRule rule = (OiscsDepRule) m_depRules.elementAt(i);
			rule.setBackRef(this);
		}
}

	public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs, OiscmThreadStatus oThreadStatus) throws OiscmAbortException
	{
		// The copy starts with no standard modes and is attached to oComp before any rule is
		// added. As a result, addDepRule finds no modes to extend, and each mode copy added later
		// brings its own rule properties.
		OiscsDependencies oDepCopy = new OiscsDependencies(oComp, false);
		oComp.setDependencies(oDepCopy);
		// The path-info vector is cloned rather than rebuilt, so the copy keeps the dependee
		// internal names.
		oDepCopy.m_depCompInfo = (OiscuUniqueVector)m_depCompInfo.clone();
		
		int nDepRules = m_depRules.size();
		for(int i=0; i<nDepRules ;i++)
		{
			OiscsDepRule oDepRule    = (OiscsDepRule)m_depRules.elementAt(i);
			OiscsDepRule oDepRuleCopy = (OiscsDepRule)oDepRule.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
			if(oDepRuleCopy != null)
			{
				try {
				oDepCopy.addDepRule(oDepRuleCopy);}
				/* copy won't clash */
				catch(OiscuCannotAddException e) {}
			}
		}
		
		// Modes are copied after every rule is in place.
		int nDepModes = m_depModes.size();
		for(int i=0; i<nDepModes ;i++)
		{
			OiscsDepMode oDepMode    = (OiscsDepMode)m_depModes.elementAt(i);
			OiscsDepMode oDepModeCopy = (OiscsDepMode)oDepMode.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
			if(oDepModeCopy != null)
			{
				try {
				oDepCopy.addDepMode(oDepModeCopy);}
				/* copy won't clash */
				catch(OiscuCannotAddException e) {}
			}
		}
				
		return oDepCopy;
	}

	private void readObject (ObjectInputStream s) throws ClassNotFoundException, java.io.IOException
	{
	try
	{
	     // Stream errors during the default read are logged, not rethrown. initReadObject then
	     // runs in every case, to restore the back references.
	     s.defaultReadObject();
	}
	catch (StreamCorruptedException exp)
	{
		OiscuDebug.log(exp);
	}
	catch (IOException exp)
	{
		OiscuDebug.log(exp);
	}

	initReadObject(null) ;
	}

	
	/**
	 * Reports DEPENDENCIES/MODIFIED to the owner's change manager. Without an owner or a change
	 * manager nothing happens, and a failure to register is logged.
	 */
	void dependenciesModified()
	{
		if(m_oComponent != null)
		{
			OiscsComponentChangeManager oCompChngMgr = m_oComponent.getComponentChangeManager() ;
			if(oCompChngMgr != null)
			{
				try
				{
					oCompChngMgr.registerChange(OiscsComponentChangeManager.DEPENDENCIES, OiscsComponentChangeManager.MODIFIED) ;
				}
				catch(OiscuTextException oExp)
				{
					OiscuDebug.log(oExp) ;
				}
			}
		}
		
  
	}

	public Object clone() throws CloneNotSupportedException
	{
		// super.clone copies field references, so the help entity and the config association table
		// are shared with the original. The three vectors are cloned, and the clone's owner is
		// cleared.
		OiscsDependencies oCloneDep = (OiscsDependencies)super.clone();
		if(m_depCompInfo != null)
		{
			oCloneDep.m_depCompInfo = (OiscuUniqueVector)m_depCompInfo.clone();
		}
		
		if(m_depRules != null)
		{
			oCloneDep.m_depRules = (OiscuUniqueVector)m_depRules.clone();
		}
		
		if(m_depModes != null)
		{
			oCloneDep.m_depModes = (OiscuUniqueVector)m_depModes.clone();
		}
		oCloneDep.m_oComponent = null;
		
		return oCloneDep;
	}

	/**
	 * Gives internal names in record order, or null when there is no record vector.
	 */
	public Vector getDependeeInternalNames()
	{
		Vector vDependees = null;
		if(m_depCompInfo != null)
		{
			int nDependees = m_depCompInfo.size();
			vDependees = new Vector(nDependees);
			for(int i=0; i<nDependees; i++)
			{
				OiscsComponentPathInfo oDepInfo = (OiscsComponentPathInfo)m_depCompInfo.elementAt(i);
				String sIntName = oDepInfo.getDepInternalName();
				vDependees.addElement(sIntName);
			}
		}
		return vDependees;
	}
	
	/**
	 * An exact, case-sensitive match on internal names. Every record must already have a name,
	 * because equals is called on each stored name.
	 */
	public OiscsComponentPathInfo getDepComponentInfo(String sIntName)
	{
		int nDependees = m_depCompInfo.size();
		for(int i=0; i<nDependees; i++)
		{
			OiscsComponentPathInfo oDepInfo = (OiscsComponentPathInfo)m_depCompInfo.elementAt(i);
			  	String sIntNameMatch = oDepInfo.getDepInternalName();
				if(sIntNameMatch.equals(sIntName))
				{
					return oDepInfo;
				}
		}
		return null;
	}

	/**
	 * Removes each recorded dependee from every rule directly, then clears all records. The modes
	 * and variable associations are not updated here.
	 */
	public void deleteTextDependees()
	{
		if(m_depCompInfo != null)
		{
			int nDependees = m_depCompInfo.size();
			for(int i=0; i<nDependees; i++)
			{
				OiscsComponentPathInfo oDepInfo = (OiscsComponentPathInfo)m_depCompInfo.elementAt(i);
				OiiiCompInstallID oDependee = oDepInfo.getDepID();
				if(m_depRules != null)
				{
					int nDepRules = m_depRules.size();
					for(int j=0; j<nDepRules; j++)
					{
						OiscsDepRule oRule = (OiscsDepRule)m_depRules.elementAt(j);
						int depIndex = oRule.findDependeeComponent(oDependee);
						
						if(depIndex >= 0)
						{
							oRule.removeDependeeComponentAt(depIndex);
						}
					}
				}
			}
			m_depCompInfo.removeAllElements();
 		}
	}

	/**
	 * Goes backwards through removeDepRule, so each rule's dependees, mode properties and
	 * constants are cleaned as it goes.
	 */
	public void deleteTextDepRules()
	{
		if(m_depRules != null)
		{
			int nDepRules = m_depRules.size();
			// iterate backwards since every removal shrinks the vector
			for(int i=nDepRules-1; i>=0; i--)
			{
				OiscsDepRule oDepRule = (OiscsDepRule)m_depRules.elementAt(i);
				removeDepRule(oDepRule);
			}
		}
	}
	
	/**
	 * Goes backwards through removeDepMode, so each mode's observer link and constants are dropped
	 * as it goes.
	 */
	public void deleteTextDepModes()
	{
		if(m_depModes != null)
		{
			int nDepModes = m_depModes.size();
			// iterate backwards since every removal shrinks the vector
			for(int i=nDepModes-1; i>=0; i--)
			{
				OiscsDepMode oDepMode = (OiscsDepMode)m_depModes.elementAt(i);
				// to delete the consants associated with depmode
				removeDepMode(oDepMode);
			}
		}
	}

	/**
	 * Adds a dependee read from text without the checks of canAddComponentToRule. Platforms come
	 * from the id, then the rule, every mode, and finally the record taken from the text, which
	 * keeps its internal name.
	 */
	public void addComponentToRuleFromText (OiscsDepRule depRule, OiscsComponentPathInfo oDepInfo)
		 throws OiscuCannotAddException, OiscuEnumException, OiscuCantModifyObjectExcpn {

		OiiiCompInstallID compId = oDepInfo.getDepID();
		assignDependeePlatformsFromText(compId);

		depRule.addDependeeComponent(compId);
                dependenciesModified();

		// Every existing OiscsDepMode, update with the new component.
		int numModes = m_depModes.size();
		for (int i = 0; i < numModes; i++) {
			OiscsDepMode mode = (OiscsDepMode) m_depModes.elementAt(i);
			mode.addDepRuleComp(depRule, compId);
		}

        try {
          m_depCompInfo.addElement(oDepInfo);
        }
        catch(OiscuCannotAddException e) {
          OiscuDebug.log("Unexpected exception occurred when adding component.");
        } // don't add if a name is already present
	}

	public void assignDependeePlatformsFromText(OiiiCompInstallID dependeeComp)
		throws OiscuEnumException, OiscuCantModifyObjectExcpn
	{
		// if the target platforms aren't set yet, do so
		if ((m_oComponent.getPlatforms()).length == 0)
		{
			// Converts the id's platform vector to an int array before setting it.
			int[] plats = OiscuHelper.vectortoInt(dependeeComp.getPlatforms());
			m_oComponent.setPlatforms(plats);
		}
	}

	/**
	 * Builds a rule from one group section. Name gives the display name, and Type maps Required to
	 * 3, optional to 0 and atLeastOne to 1; anything else stays 0. The rule is added with
	 * addDepRule. Each name under Dependees must be a key in oTextDependeeInfos, because a missing
	 * entry passes null on.
	 */
	public void addDepRuleFromText(String sIntName, Hashtable oNewGroup,
	Hashtable oTextDependeeInfos) throws OiscuCannotAddException, OiscuTextException,
	OiscuEnumException, OiscuCantModifyObjectExcpn
	{
		String sExtName = "";
		int iType =  0;
		
		OiscxTextINIValue oVal = null;
		oVal = (OiscxTextINIValue)oNewGroup.get("Name");
		if(oVal != null)
		{
			sExtName = (String)oVal.getValue();
		}

		oVal = (OiscxTextINIValue)oNewGroup.get("Type");
		if(oVal != null)
		{
			String sType = (String)oVal.getValue();
			if(sType.equalsIgnoreCase("Required"))
			{
				iType =  3;
			}
			else if(sType.equalsIgnoreCase("optional"))
			{
				iType =  0;
			}
			else if(sType.equalsIgnoreCase("atLeastOne"))
			{
				iType =  1;
			}
		}

		// The generated constant is created before addDepRule, so the rule is complete when the
		// modes get their properties for it.
		OiscsDepRule oDepRule = new OiscsDepRule(sIntName, iType, sExtName, this);
		oDepRule.addGeneratedConstant();
		addDepRule(oDepRule);
		oVal = (OiscxTextINIValue)oNewGroup.get("Dependees");

		if(oVal != null)
		{
			Vector vDependees = (Vector)oVal.getValue();
			int nDependees = vDependees.size();
			for(int j=0; j < nDependees; j++)
			{
				String sDependee = (String) vDependees.elementAt(j);
				OiscsComponentPathInfo oTextDepInfo = (OiscsComponentPathInfo)oTextDependeeInfos.get(sDependee);
				addComponentToRuleFromText(oDepRule, oTextDepInfo);
			}
		}
	}

    /**
     * Merges entries into the existing table. Keys already present are overwritten.
     */
    public void updateConfigVariableAssocations(OiscsInstallComponent oComponent, Hashtable hConfigVars)
    {
        Enumeration eKeys = hConfigVars.keys() ;
        while(eKeys.hasMoreElements())
        {
            String eKey = (String)eKeys.nextElement() ;
            m_hConfigVarAssociation.put(eKey, (String)hConfigVars.get(eKey)) ;
        }
    }

    /**
     * Discards all entries by swapping in a new, empty table.
     */
    public void removeConfigVariableAssociations()
    {
        m_hConfigVarAssociation = null ;
        m_hConfigVarAssociation = new Hashtable() ;
    }

    public Hashtable getConfigVariableAssociations()
    {
        return m_hConfigVarAssociation;
    }


	/**
	 * For each listed mode, a section named after its internal name must exist and have a Name. A
	 * new mode is added, or, when that name is taken, the existing mode with the same internal
	 * name is reused. The group and dependee settings are then applied from the sections named
	 * "<mode>.<group>". Changes are noted only when a value actually differs, and one
	 * dependenciesModified call is made at the end.
	 */
	public void updateDepModesFromText(OiscsInstallComponent oComponent, Hashtable oAllSections, Vector vCommonDepModes, Vector vDepGroups, Hashtable oDependeeInfoTable)
	throws OiscuTextException, OiscuCannotAddException, OiscuFatalException
	{
		boolean bDependenciesModified = false;

		int nDepModes = vCommonDepModes.size();
		int nDepGroups= vDepGroups.size();
		for(int i=0; i<nDepModes; i++)
		{
			String sDepModeIntName = (String)vCommonDepModes.elementAt(i);
			Hashtable oDepModeTable = (Hashtable)oAllSections.get(sDepModeIntName);
			OiscxTextINIValue oVal = (OiscxTextINIValue)oDepModeTable.get("Name");
			String sExtName = (String)oVal.getValue();
			OiscsDepMode oDepMode = new OiscsDepMode(sDepModeIntName, sExtName, m_depRules, this);
			String canAdd = canAddDepMode(oDepMode);
			if(canAdd.equals(""))
			{
				addDepMode(oDepMode);
			}
			else
			{
				OiscsDepMode oExistingDepMode = getDepModeFromIntName(sDepModeIntName);
				if(oExistingDepMode != null)
				{
					oDepMode = oExistingDepMode;
				}
			}
			oVal = (OiscxTextINIValue)oDepModeTable.get("Description");
			if(oVal != null)
			{
				sExtName = (String)oVal.getValue();
				sExtName = OiscuHelper.clearBoxChars(sExtName);
				oDepMode.setDescription(sExtName);
			}
			boolean bCustomInstallType = false;
			if(sDepModeIntName.equalsIgnoreCase("Custom"))
			{
				bCustomInstallType = true;
			}

			for(int j=0; j<nDepGroups; j++)
			{
				String sDepGroupIntName = (String)vDepGroups.elementAt(j);
				String sGroupForMode = sDepModeIntName + "." + sDepGroupIntName;
				boolean bRequiredDepGroup = false;
				// Required groups, type 3, may not ask the user, and their dependees must stay
				// selected. Both rules are enforced below by logging and correcting.
				OiscsDepRule oDepRule   = getDepRuleFromInternalName(sDepGroupIntName);
				if(oDepRule != null && oDepRule.getType() == 3)
				{
					bRequiredDepGroup = true;
				}
				Hashtable oGroupTable = (Hashtable)oAllSections.get(sGroupForMode);
				OiisDepRuleProperty oDepRuleProp = oDepMode.getDepRuleProperty(sDepGroupIntName);
				// If groupTable doesn't exist for this one (Non-required)
				// don't expand nor aks user.
				boolean bAskUser  = false;
				boolean bExpanded = false;
				// Without a "<mode>.<group>" section, the group is neither expanded nor set to ask
				// the user.
				if(oGroupTable != null)
				{
					oVal = (OiscxTextINIValue)oGroupTable.get("Selection");
					String sSel = (String)oVal.getValue();
					if(sSel.equalsIgnoreCase("askUser"))
					{
						bAskUser = true;
					}
					if(bRequiredDepGroup && bAskUser)
					{
						Object[] args = { sDepModeIntName };
						OiscxTextManager.logErr( "S_TEXT_REQUIRED_GROUP_ASK_USER_INVALID", args, 1, true );
						bAskUser = false;
					}

					oVal = (OiscxTextINIValue)oGroupTable.get("Expanded");
					String sExpanded = (String)oVal.getValue();
					if(sExpanded.equalsIgnoreCase("True"))
					{
						bExpanded = true;
					}
				}
				if(oDepRuleProp != null)
				{
					if(oDepRuleProp.isOpen() != bExpanded)
					{
						oDepRuleProp.setOpen(bExpanded);
						bDependenciesModified = true;
					}
					if(oDepRuleProp.shouldAsk() != bAskUser)
					{
						oDepRuleProp.setAsk(bAskUser);
						bDependenciesModified = true;
					}
				}
				// The plain group section must exist, because its Dependees entry lists the
				// dependee names to look up.
				Hashtable oDepGroupDetails = (Hashtable)oAllSections.get(sDepGroupIntName);
				oVal = (OiscxTextINIValue)oDepGroupDetails.get("Dependees");

				if(oVal != null)
				{
					Vector vDependees = (Vector)oVal.getValue();
					int nDependees = vDependees.size();
					for(int k=0; k < nDependees; k++)
					{
						String sDependeeIntName = (String)vDependees.elementAt(k);
						OiscsComponentPathInfo odependeInfo = (OiscsComponentPathInfo)oDependeeInfoTable.get(sDependeeIntName);
						OiiiCompInstallID oDependeeID = odependeInfo.getDepID();
						if (oDepRuleProp != null)
						{
							OiisDepRuleComp oDepRuleComp = oDepRuleProp.getDepRuleComp(oDependeeID);

							// A dependee's mode name defaults to Custom when the text gives none.
							String sDependeeDepMode = CUSTOM;
							
							
							boolean bDependeeSelected = false;

							if(oGroupTable != null)
								oVal  = (OiscxTextINIValue)oGroupTable.get(sDependeeIntName);

							// If groupTable doesn't exist for this one (Non-required)
							// uncheck all dependees and set it to custom install type


							if(oVal != null && oGroupTable != null)
							{
								// oGroupTable is tested again because oVal still holds the
								// Dependees value when no group section exists. The selection
								// value is a list: the first item is selected or deselected, and
								// the second is the mode name. For example, {selected, Typical}
								// selects the dependee, with mode Typical.
								Vector vSel = (Vector)oVal.getValue();
								String sSel = DESELECTED;
								// An empty list is logged. A dependee in a required group is then
								// treated as selected, and any other dependee as deselected.
								if(vSel.size() == 0)
								{

									// This ideally shouldn't happen,if the rule is selected, then
									// mandatory dependees should always be there
									// Add to the error log and set it to selected value.
									if(bRequiredDepGroup)
									{
										sSel = SELECTED;
										bDependeeSelected = true;
									}

									Object[] args = { sDependeeIntName, sGroupForMode, sSel };
									OiscxTextManager.logErr( "S_TEXT_DEPENDEE_SELECTION_EMPTY", args, 1, true );
								}
								else
								{
										sSel = (String)vSel.elementAt(0);
									if ( sSel.equalsIgnoreCase(SELECTED) )
										bDependeeSelected = true;
								}
								if(bRequiredDepGroup)
								{
									if(! bDependeeSelected)
									{
										// If it's a required group, then it can't be unselected
										// Set selection value to selected.
										Object[] args = { sDependeeIntName, sGroupForMode, sSel };
										OiscxTextManager.logErr( "S_TEXT_REQUIRED_DEPENDEE_SELECTION_INVALID", args, 1, true );
										bDependeeSelected = true;
									}
								}
								else
								{
									if ( !(sSel.equalsIgnoreCase(SELECTED)) && !(sSel.equalsIgnoreCase(DESELECTED)) )
									{
										Object[] args = { sDependeeIntName, sGroupForMode, sSel };
										OiscxTextManager.logErr( "S_TEXT_DEPENDEE_SELECTION_INVALID", args, 1, true );
									}
								}
								// With no second item, the missing mode name is logged and Custom
								// is kept.
								if ( vSel.size() <= 1 )
								{
									Object[] args = { sDependeeIntName, sGroupForMode };
									OiscxTextManager.logErr( "S_TEXT_DEPENDEE_DEPMODE_EMPTY", args, 1, true);
								}
								else
									sDependeeDepMode = (String)vSel.elementAt(1);
							}
							else
							{
								// Without a group section, dependees of required groups are
								// selected and all others deselected.
								if(bRequiredDepGroup)
									bDependeeSelected = true;
							}
							if(oDepRuleComp.getSelected() != bDependeeSelected)
							{
								oDepRuleComp.setSelected(bDependeeSelected);
								bDependenciesModified = true;
							}
							// make sure setting depmode does not falsely mark as modified
							String sOldDepModeName = oDepRuleComp.getDepModeName();
							// The stored mode name is compared first, so that setting it again
							// does not count as a change.
							if(sOldDepModeName == null || (! sOldDepModeName.equals(sDependeeDepMode)) )
							{
								oDepRuleComp.setDepModeName(sDependeeDepMode);
								bDependenciesModified = true;
							}
						}
					}
				}
			}
		}
		if(bDependenciesModified)
		{
			dependenciesModified();
		}
	}

	/**
	 * Passes the variable to every dependee record so each can refresh its association with it.
	 */
	public void updateDepVarAssocFromText( OiscsVariable oVar)
	{
		if(oVar != null)
		{
			String sName = oVar.getName();
			if(m_depCompInfo != null)
			{
				int nDependees = m_depCompInfo.size();
				for(int i=0; i<nDependees; i++)
				{
					OiscsComponentPathInfo oDepInfo = (OiscsComponentPathInfo)m_depCompInfo.elementAt(i);
					oDepInfo.updateDepAssocForVar(oVar);
				}
			}
		}
	}

	/**
	 * Property 0 writes every section, in the order names, dependees, groups, modes and
	 * mode-groups. The values 4 to 8 each write one of those sections, 28 writes the help entity's
	 * text, and any other value writes nothing.
	 */
	public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
	{
		PrintWriter pWriter = pw;
		switch(iProperty)
		{
			case 0:
			{
				generateNames(pWriter);
				generateDependees(pWriter);
				generateDepGroups(pWriter);
				generateDepModes(pWriter);
				generateDepModeDepGroups(pWriter);
			}
			break;
			
			case 4:
			{
				generateNames(pWriter);
			}
			break;
			
			case 5:
			{
				generateDependees(pWriter);
			}
			break;

			case 6:
			{
				generateDepGroups(pWriter);
			}
			break;
			
			case 7:
			{
				generateDepModes(pWriter);
			}
			break;
			
			case 8:
			{
				generateDepModeDepGroups(pWriter);
			}
			break;
			
			case 28:
			{
				m_oInstallTypeHelp.generateText(pWriter, 28);
			}
			break;
			
			default:
			{
				
			}
			break;
		}
	}
		
	/**
	 * Strips a trailing ".prp" and writes the full text to "<base>.dep". For example, "x/comp.prp"
	 * becomes "x/comp.dep", while "comp.txt" becomes "comp.txt.dep".
	 */
	public void generateText (String sLocation) throws IOException, OiscuTextException
	{
		String sFileLocation = sLocation;
		if(sFileLocation.endsWith(".prp"))
		{
			int lIndex = sFileLocation.lastIndexOf(".");
			if(lIndex != -1)
			sFileLocation = sFileLocation.substring(0,lIndex);
		}
		PrintWriter pWriter = new PrintWriter(new BufferedWriter(new FileWriter(sFileLocation+".dep"),4096)) ;
		generateText(pWriter, 0);
		pWriter.flush();
		pWriter.close();
	}
	
	
	
	/**
	 * Writes one "[dependeeN]" section per record, with Name, Version, Platforms, Location when
	 * specified, VariableAssociation when not "{}", and cfgToSuppress when any tools are
	 * suppressed for that dependee.
	 */
	private void generateDependees(PrintWriter pWriter)
		throws OiscuTextException
	{

		OiscuUniqueVector vDependees = getDependeeInfos();
		if(vDependees != null && vDependees.size() > 0)
		{
			for(int i=0; i<vDependees.size(); i++)
			{
				pWriter.println("");
				OiscsComponentPathInfo compInfo = (OiscsComponentPathInfo)vDependees.elementAt(i);
				pWriter.println("[" + compInfo.getDepInternalName() + "]");
				pWriter.println("Name=" + compInfo.getDepID().getName());
				String sPrint = compInfo.getDepID().getVersion().toString();
				// An empty version is written as a pair of double quotes, so the key still has a
				// value in the text form.
				if ( sPrint == null || sPrint.length() == 0 )
					sPrint = "\"\"";
				pWriter.println("Version=" + sPrint);
				pWriter.println("Platforms=" + OiscuHelper.getPlatformsShortNamesinBraces(compInfo.getDepID().getPlatforms(), null));
				if ( compInfo.isDepLocationSpecified() )
					pWriter.println("Location=" + OiscuHelper.getTextPath(compInfo.getDepLocation()));
				
				String sVarAssoc = m_oComponent.getIdentifierManager().getAssocVariablesString(compInfo.getDepID());
				if(!sVarAssoc.equals("{}"))
				{
					pWriter.println("VariableAssociation="+sVarAssoc);
				}
				// Builds "cfgToSuppress={a,b}" by appending a comma after each name and then
				// dropping the last comma.
				String sTools = "";
				OiscuUniqueVector suppressedTools = m_oComponent.getConfigToolManager().getConfigToolsToSuppress(compInfo.getDepID());
				if ( suppressedTools != null && suppressedTools.size() > 0 )
				{
					sTools = "cfgToSuppress={" ;
					for ( int j = 0; j < suppressedTools.size(); j++ )
					{
						OiscsDependeeInfoObject osuppressedTool = (OiscsDependeeInfoObject)suppressedTools.elementAt(j) ;
						sTools += osuppressedTool.getInternalName() + "," ;
					}
					if(sTools.endsWith(","))
					{
						int iLength = sTools.length();
						sTools = sTools.substring(0, iLength-1);
					}
					sTools += "}" ;
					pWriter.println(sTools) ;
				}
			}
		}
	}

	/**
	 * Writes the same section for a single dependee found by internal name. Nothing is written for
	 * a null or unknown name. Unlike generateDependees, the variable associations come from
	 * generateTextDepVarAssoc.
	 */
	public void generateDependee(PrintWriter pWriter, String sInternalName)
		throws OiscuTextException
	{
	  if ( sInternalName == null )
	    return ;
		OiscsComponentPathInfo compInfo = getDepComponentInfo( sInternalName ) ;
	    if ( compInfo == null )
			return ;
		pWriter.println("[" + compInfo.getDepInternalName() + "]");
		pWriter.println("Name=" + compInfo.getDepID().getName());
		String sPrint = compInfo.getDepID().getVersion().toString();
		if ( sPrint == null || sPrint.length() == 0 )
			sPrint = "\"\"";
		pWriter.println("Version=" + sPrint);
		pWriter.println("Platforms=" + OiscuHelper.getPlatformsShortNamesinBraces(compInfo.getDepID().getPlatforms(), null));
		if ( compInfo.isDepLocationSpecified() )
			pWriter.println("Location=" + OiscuHelper.getTextPath(compInfo.getDepLocation()));
			
		generateTextDepVarAssoc( pWriter, sInternalName, compInfo ) ;
		String sTools = "";
		OiscuUniqueVector suppressedTools = m_oComponent.getConfigToolManager().getConfigToolsToSuppress(compInfo.getDepID());
		if ( suppressedTools != null && suppressedTools.size() > 0 )
		{
			sTools = "cfgToSuppress={" ;
			for ( int j = 0; j < suppressedTools.size(); j++ )
			{
				OiscsDependeeInfoObject osuppressedTool = (OiscsDependeeInfoObject)suppressedTools.elementAt(j) ;
				sTools += osuppressedTool.getInternalName() + "," ;
			}
			if(sTools.endsWith(","))
			{
				int iLength = sTools.length();
				sTools = sTools.substring(0, iLength-1);
			}
			sTools += "}" ;
			pWriter.println(sTools) ;
		}
	}

	/**
	 * When the owner's variables are not loaded, the associations are taken from the dependee
	 * record, since the identifier manager would have none in memory.
	 */
	private void generateTextDepVarAssoc ( PrintWriter pWriter, String sInternalName, OiscsComponentPathInfo compInfo )
	{
		OiscsIdentifierManager oIM = m_oComponent.getIdentifierManager() ;
		String sVarAssoc = null;
		
        // if the compVariables are not loaded, take the associations from the dependee info
        if( oIM.isCompVariablesLoaded() )
		    sVarAssoc = oIM.getAssocVariablesString(compInfo.getDepID());
        else
            sVarAssoc = compInfo.getAssocVariablesString() ;

		if(sVarAssoc != null && !sVarAssoc.equals("{}"))
		{
			pWriter.println("VariableAssociation="+sVarAssoc);
		}
	}

	/**
	 * The header and the braces are written every time. Entries appear only for a top-level owner
	 * with a non-empty table. For example, {A:x, B:y} is written as
	 * ConfigVarAssociation={A=x,B=y}, in the table's enumeration order.
	 */
	private void generateConfigDepVarAssoc ( PrintWriter pWriter )
	{
		pWriter.println("[ConfigParams]");
        pWriter.print("ConfigVarAssociation={");
        String sToWrite = "" ;
        if(null != m_oComponent && m_oComponent.isTopLevel() && null != m_hConfigVarAssociation && !m_hConfigVarAssociation.isEmpty())
    	{
    	    Enumeration configKeys = m_hConfigVarAssociation.keys() ;
    	    while(configKeys.hasMoreElements())
    	    {
    	        String sLHS = (String)configKeys.nextElement() ;
    	        String sRHS = (String)m_hConfigVarAssociation.get(sLHS) ;
    	        sToWrite += sLHS + "=" + sRHS + "," ;
    	    }
    	    if(sToWrite.compareToIgnoreCase("") != 0 && sToWrite.endsWith(","))
    	    {
    	        sToWrite = sToWrite.substring(0,sToWrite.length()-1) ;
    	    }
    		
    	}
		pWriter.println(sToWrite+"}");
	}

	/**
	 * Each rule writes its own group section, through generateText with property 6.
	 */
	private void generateDepGroups(PrintWriter pWriter)
		throws OiscuTextException
	{

		OiscuUniqueVector vDepRules = getDepRules();
		if(vDepRules != null && vDepRules.size() > 0)
		{
			for(int i=0; i<vDepRules.size(); i++)
			{
				OiscsDepRule oDepRule = (OiscsDepRule)vDepRules.elementAt(i);
				oDepRule.generateText(pWriter, 6);
			}
		}
	}

	/**
	 * Each mode writes its own section, through generateText with property 7.
	 */
	private void generateDepModes(PrintWriter pWriter)
		throws OiscuTextException
	{
		
		OiscuUniqueVector vDepModes = getDepModeVector();
		if(vDepModes != null && vDepModes.size() > 0)
		{
			for(int i=0; i<vDepModes.size(); i++)
			{
				OiscsDepMode oDepMode = (OiscsDepMode)vDepModes.elementAt(i);
				oDepMode.generateText(pWriter, 7);
			}
		}
	}

	/**
	 * Each mode writes its per-group sections, through generateText with property 8.
	 */
	private void generateDepModeDepGroups(PrintWriter pWriter)
		throws OiscuTextException
	{
		OiscuUniqueVector vDepModes = getDepModeVector();
		if(vDepModes != null && vDepModes.size() > 0)
		{
			for(int i=0; i<vDepModes.size(); i++)
			{
				OiscsDepMode oDepMode = (OiscsDepMode)vDepModes.elementAt(i);
				oDepMode.generateText(pWriter, 8);
			}
		}
	}

	/**
	 * Writes the [DEPENDENCIES] header, then lists the dependee internal names, each rule's
	 * property 1 and each mode's property 1, and ends with the [ConfigParams] section. A rule or
	 * mode without that property is logged and left out of the list.
	 */
	private void generateNames(PrintWriter pWriter)
		throws OiscuTextException
	{
		pWriter.println("[DEPENDENCIES]");
		
		OiscuUniqueVector vDependees = getDependeeInfos();
		String sDependees = "dependees={";
		if(vDependees != null && vDependees.size() > 0)
		{
			for(int i=0; i<vDependees.size(); i++)
			{
				OiscsComponentPathInfo compInfo = (OiscsComponentPathInfo)vDependees.elementAt(i);
				sDependees+=compInfo.getDepInternalName()+ ",";
			}
			if(sDependees.endsWith(","))
			{
				int iLength = sDependees.length();
				sDependees = sDependees.substring(0, iLength-1);
			}
		}
		sDependees += "}";
		pWriter.println(sDependees);

		OiscuUniqueVector vDepRules = getDepRules();
		String sDepGroups = "depgroups={";
		if(vDepRules != null && vDepRules.size() > 0)
		{
			for(int i=0; i<vDepRules.size(); i++)
			{
				try
				{
					OiscsDepRule oDepRule = (OiscsDepRule)vDepRules.elementAt(i);
					sDepGroups+=oDepRule.getPropertyValueAsString(1) + ",";
				}
				catch (OiscuNoSuchPropertyException e)
				{
					OiscuDebug.print("No such property : " + e.getMessage());
				}
			}
			if(sDepGroups.endsWith(","))
			{
				int iLength = sDepGroups.length();
				sDepGroups = sDepGroups.substring(0, iLength-1);
			}
		}
		sDepGroups += "}";
		pWriter.println(sDepGroups);

		OiscuUniqueVector vDepModes = getDepModeVector();
		String sDepModes = "installtypes={";
		if(vDepModes != null && vDepModes.size() > 0)
		{
			for(int i=0; i<vDepModes.size(); i++)
			{
				try
				{
					OiscsDepMode oDepMode = (OiscsDepMode)vDepModes.elementAt(i);
					sDepModes+=oDepMode.getPropertyValueAsString(1) + ",";
				}
				catch (OiscuNoSuchPropertyException e)
				{
					OiscuDebug.print("No such property : " + e.getMessage());
				}
			}
			if(sDepModes.endsWith(","))
			{
				int iLength = sDepModes.length();
				sDepModes = sDepModes.substring(0, iLength-1);
			}
		}
		sDepModes += "}";
		pWriter.println(sDepModes);

        // config variable association
        generateConfigDepVarAssoc(pWriter) ;
	}
	
	/**
	 * Returns the live record vector, not a copy.
	 */
	private OiscuUniqueVector getDependeeInfos()
	{
		return m_depCompInfo;
	}

	/**
	 * @param plats
	 * @return the common names of the platforms, comma separated
	 */
	private String getPlatformsString(int[] plats)
	{
		// Joins the common platform names with commas. A null array gives an empty string.
		String sPlatforms = "";
		if( plats == null )
			return sPlatforms ;
		for (int i = 0; i < plats.length; i++)
		{
			sPlatforms += OiscsPlatform.getPlatformCommonName(plats[i]);
			if(i < plats.length - 1)
				sPlatforms += ",";
		}
		return sPlatforms;
	}
	
	
	/**
	 * Adds generated constants to every existing mode and rule. Text errors are ignored, so one
	 * failure does not stop the rest.
	 */
	public void convert170120()
	{
		OiscuUniqueVector vDepModes = getDepModeVector();
		if(vDepModes != null)
		{
			int isize = vDepModes.size();
			for(int i=0; i<isize; i++)
			{
				OiscsDepMode oDepMode = (OiscsDepMode)vDepModes.elementAt(i);
				try	{ oDepMode.addGeneratedConstants(); } catch(OiscuTextException e) {}
			}
		}

		OiscuUniqueVector vDepRules = getDepRules();
		if(vDepRules != null)
		{
			int isize = vDepRules.size();
			for(int i=0; i<isize; i++)
			{
				OiscsDepRule oDepRule = (OiscsDepRule)vDepRules.elementAt(i);
				try	{ oDepRule.addGeneratedConstant(); } catch(OiscuTextException e) {}
			}
		}
	}
	
	/**
	 * Empty entry point, with no effect.
	 */
	public final static void main(String[] args)
	{
	}
}
