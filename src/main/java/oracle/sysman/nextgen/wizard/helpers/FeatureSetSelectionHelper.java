/*
 * Computes binding flag values from the feature sets selected in the install session and publishes
 * them. setBindingFlags parses the setup file named by getSetupFile, reads the session's selection
 * once, and evaluates every binding into an ordered map. It then pushes each flag to the installer
 * inputs and the task context, and finally hands the whole map to the variable resolver. Helpers
 * are cached per task context in a static map guarded by the synchronized getInstance.
 */
package oracle.sysman.nextgen.wizard.helpers;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.installation.InstallationSession;
import com.oracle.cie.gdr.selection.SelectableFeatureSet;
import com.oracle.cie.gdr.services.VariableResolverService;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.wizard.tasks.TaskContext;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.nextgen.wizard.ext.xml.featureset.selection.BindingType;
import oracle.sysman.nextgen.wizard.ext.xml.featureset.selection.FeatureSelectionSetupType;

import org.xml.sax.SAXException;

/**
 * Sets the binding flags of the feature selection: variables whose value follows whether a
 * feature set is selected in the install session. The bindings come from the feature selection
 * setup file (a class-path resource, by default {@value #DEFAULT_SETUP_FILE}, or the one named by
 * the workflow property or system property {@value #SETUP_FILE_PROPERTY}); with no such file there
 * is nothing to set.
 * <p>
 * Each flag is set as an installer variable, as a global variable of string substitution and as
 * an object of the task context (key "featureSelection.&lt;flag&gt;").
 * </p>
 */
public class FeatureSetSelectionHelper
{
  /** The name of the property naming the setup file (class-path resource). */
  public static final String SETUP_FILE_PROPERTY = "oracle.installer.featureSelectionSetup";

  /** The setup file used when the property is not set. */
  public static final String DEFAULT_SETUP_FILE = "feature_selection_setup.xml";

  /** Prefix of the context keys of the flags. */
  public static final String CONTEXT_KEY_PREFIX = "featureSelection.";

  private static final Logger _logger = Logger.getLogger(FeatureSetSelectionHelper.class.getName());

  private static final Map<TaskContext, FeatureSetSelectionHelper> _instances =
      new WeakHashMap<TaskContext, FeatureSetSelectionHelper>();

  private final TaskContext _context;

  private FeatureSetSelectionHelper(TaskContext context)
  {
    _context = context;
  }

  /** The helper of the task context (one per context). */
  public static synchronized FeatureSetSelectionHelper getInstance(TaskContext context)
  {
    FeatureSetSelectionHelper helper = _instances.get(context);
    if (helper == null)
    {
      helper = new FeatureSetSelectionHelper(context);
      // A null context gets a fresh, uncached helper on every call; that helper ignores workflow
      // properties and stores nothing in a context.
      if (context != null)
        _instances.put(context, helper);
    }
    return helper;
  }

  /** The class-path name of the setup file. */
  public String getSetupFile()
  {
    // Lookup order is the context's workflow property, then the system property, then the default;
    // an empty value counts as unset at each step.
    String file = (_context == null) ? null : _context.getWorkflowProperty(SETUP_FILE_PROPERTY);
    if (StringUtil.isNullOrEmpty(file))
      file = System.getProperty(SETUP_FILE_PROPERTY);
    return StringUtil.isNullOrEmpty(file) ? DEFAULT_SETUP_FILE : file;
  }

  /**
   * Sets every binding flag of the setup file from the current selection of the install session.
   *
   * @return the flags set, by name (empty when there is no setup file)
   */
  public Map<String, String> setBindingFlags() throws NextGenInstallerException, SAXException, JAXBException
  {
    Map<String, String> flags = new LinkedHashMap<String, String>();
    FeatureSelectionSetupType setup = new FeatureSelectionSetupParser().parse(getSetupFile());
    // A null parse result is treated like a file with no bindings.
    if (setup == null || setup.getBinding().isEmpty())
    {
      _logger.log(Level.FINE, "No feature selection bindings (" + getSetupFile() + ")");
      return flags;
    }
    // The selection is read once for all bindings, so every flag reflects the same snapshot.
    Set<Reference> selected = getSelectedFeatureSets(GdrSessionFactory.getGdrInstallSession());
    for (BindingType binding : setup.getBinding())
    {
      // Example: a binding with featureSet "samples" and no version, while the session selected
      // samples 1.0, gets its selected value ("true" unless set); with version "2.0" it gets the
      // unselected value.
      boolean isSelected = isSelected(selected, binding.getFeatureSet(), binding.getVersion());
      // A flag named twice keeps its first position in the map but takes the value of its last
      // binding.
      flags.put(binding.getFlag(), isSelected ? binding.getSelectedValue() : binding.getUnselectedValue());
    }

    Inputs inputs = InputHandler.getInputs();
    for (Map.Entry<String, String> flag : flags.entrySet())
    {
      // Skipped when there are no inputs. A rejected flag stops the loop: earlier flags stay set
      // in the inputs and context, while the resolver receives none of them.
      if (inputs != null && !inputs.setVariable(flag.getKey(), flag.getValue()))
        throw new NextGenInstallerException("Binding flag " + flag.getKey() + " could not be set: "
            + inputs.getErrorMessages());
      if (_context != null)
        _context.storeObject(CONTEXT_KEY_PREFIX + flag.getKey(), flag.getValue());
      _logger.log(Level.INFO, "Feature selection binding: " + flag.getKey() + "=" + flag.getValue());
    }
    VariableResolverService.getVariableResolverService().set(flags);
    return flags;
  }

  /** The feature sets selected in the session. */
  private static Set<Reference> getSelectedFeatureSets(InstallerSession session)
  {
    Set<Reference> selected = new HashSet<Reference>();
    if (session instanceof InstallationSession)
    {
      // A full installation session reports the selected references directly; other sessions are
      // scanned for selected feature sets, each turned into a name and version reference.
      selected.addAll(((InstallationSession) session).getSelectedFeatureReferences());
      return selected;
    }
    if (session != null)
    {
      for (SelectableFeatureSet fs : session.getSelectableFeatureSets(false, true))
      {
        if (fs.isSelected())
          selected.add(new Reference(fs.getName(), fs.getVersion()));
      }
    }
    // A null session yields an empty set, so every flag takes its unselected value.
    return selected;
  }

  private static boolean isSelected(Set<Reference> selected, String name, String version)
  {
    for (Reference r : selected)
    {
      // The name must match exactly; a null or empty binding version matches any version of that
      // name.
      if (r.getName().equals(name) && (StringUtil.isNullOrEmpty(version) || version.equals(r.getVersion())))
        return true;
    }
    return false;
  }
}
