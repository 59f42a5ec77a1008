/*
 * A Swing wizard page that runs prerequisite checks and shows their progress in a two-column
 * table. configure reads two system properties. When both are set, it starts a background thread
 * that loads the checker's jar libraries, builds the checker, registers listeners and executes the
 * checks. Otherwise it hands over an empty model at once. Models pass from that thread to createUI
 * through a one-slot blocking queue, so createUI waits until a model is supplied. Checker events
 * arrive in onPrereqEvent, which fills the model, updates rows and toggles the buttons and wizard
 * navigation on the Swing event thread.
 */
package oracle.sysman.nextgen.wizard.gui.tasks;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.common.util.logging.Destination;
import com.oracle.cie.common.util.logging.LogFactory;
import com.oracle.cie.wizard.gui.GUITaskContext;
import com.oracle.cie.wizard.gui.components.ProgressStatusTableCellRenderer;
import com.oracle.cie.wizard.gui.tasks.AbstractGUITask;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;
import com.oracle.cie.wizardx.gui.table.DecoratedJTable;
import com.oracle.cie.wizardx.gui.table.MultiLineTableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import oracle.sysman.nextgen.wizard.gui.components.PreReqTableEntry;
import oracle.sysman.nextgen.wizard.gui.components.PreReqTableModel;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oip.oipc.oipcc.OipccEndPrereqSessionException;
import oracle.sysman.oip.oipc.oipcl.OipclPrereqLogger;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpIPrereqListener;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqChecker;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqCheckerFactory;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqEvent;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqExecException;
import oracle.sysman.oip.oipc.oipcp.OipcpPrereqWriter;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcr.OipcrRulesEngineInitException;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * PRE REQUISITE CHECK GUI Task
 */
@TaskDescription(name = "prereq_checks")
public class PreReqCheckGUITask extends AbstractGUITask implements OipcpIPrereqListener
{

   /**
    * Reassigned each time a model is put into the queue, so the table createUI reads after its
    * take matches the model it received.
    */
   private DecoratedJTable _table = null;
   /**
    * Filled by populateModel in the order of the check list event, and passed to runChecks on a
    * rerun, so it stays null until that event arrives.
    */
   private Vector<OipcpPrerequisiteCheck> _availableChecks;
   /**
    * Assigned on the init thread; it stays null if setup fails before the factory call, which is
    * why the cancel handler tests it.
    */
   private OipcpPrereqChecker _oPrereqChecker = null;
   private Thread _preReqInitThread = null;
   /**
    * Directory holding prerequisite.properties and the jar libraries, and the last fallback base
    * for the results location.
    */
   private String _preReqPropLoc = null;
   private PreReqTableModel _model = null;
   private String _entryPoint = null;
   private JButton _cancelButton = new JButton();
   private JButton _reRun = new JButton();
   /**
    * Subdirectory name that getPrereqResultLoc appends to the chosen results base.
    */
   private final static String PREREQ_RESULTS_DIR = "prereqResults";
   /**
    * Status and action header texts, set in configure before any model is built, since every model
    * is created with them.
    */
   String[] _columnNames;
   /**
    * Static, so it is shared by every instance of this class, and it is recreated on each
    * configure call.
    */
   private static BlockingQueue<PreReqTableModel> _modelQueue;

   @Override
   public void configure(final GUITaskContext context) throws TaskExecutionException
   {
      super.configure(context);

      // Capacity one: the first offer or put succeeds, and a second put blocks until createUI
      // takes the first model.
      _modelQueue = new java.util.concurrent.ArrayBlockingQueue<PreReqTableModel>(1);
      _columnNames = new String[2];
      _columnNames[0] = _context.getI18nString(_namespace, "PreReqCheck.table.status.header.text");
      _columnNames[1] = _context.getI18nString(_namespace, "PreReqCheck.table.action.header.text");

      _preReqPropLoc = System.getProperty("oracle.installer.prereqConfigLoc");
      _entryPoint = System.getProperty("oracle.installer.entryPoint");
      // If either property is null or empty, no init thread is started: the page gets an empty
      // model at once, as on the failure path.
      if(StringUtil.isNullOrEmpty(_preReqPropLoc) || StringUtil.isNullOrEmpty(_entryPoint))
      {
         _logger.log(Level.INFO, "Prereq checks are not configured properly. Prereq property location:"
               + _preReqPropLoc + " Entry point:" + _entryPoint);
         PreReqTableModel emptyModel = new PreReqTableModel(Collections.EMPTY_MAP, _columnNames);
         _table = new DecoratedJTable(_context, emptyModel);
         _modelQueue.offer(emptyModel);
         return;
      }
      // Runs setup and executePrereqs off the calling thread; on any exception it falls back to an
      // empty model, a panel message and locked navigation.
      _preReqInitThread = new Thread(new Runnable()
      {
         public void run()
         {

            try
            {
               initializePreReqChecker();
            }
            catch (Exception e)
            {
               // The empty model is put so createUI is not left blocked on take; this put itself
               // blocks if a model is already waiting in the queue.
               try
               {
                  PreReqTableModel dummyModel = new PreReqTableModel(Collections.EMPTY_MAP, _columnNames);
                  _table = new DecoratedJTable(_context, dummyModel);
                  // Lets put it in now and spare wait
                  _modelQueue.put(dummyModel);
               }
               catch (InterruptedException ie)
               {
                  // Interrupted while handing over the empty model
               }
               _logger.log(Level.SEVERE, e.getMessage(), e);
               // The caught exception's message is passed as the published message's only
               // argument.
               _context.addPanelValidationMessage(_context.getPublishedMessage(_namespace, "64027",
                     new Object[] { e.getMessage() }));
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run()
                  {
                     // If prereq checker could not be initiated, from here onwards we cannot allow anything to proceed further
                     _context.enableForwardNavigation(false);
                     _context.enableReverseNavigation(false);
                  }
               });
            }
         }
      });

      _preReqInitThread.start();
   }

   public JComponent createUI()
   {
      JPanel mainPanel = new JPanel(new java.awt.BorderLayout());

      // Horizontal button bar with 8 pixels of padding above and below and 10 at the sides.
      Box box = new Box(BoxLayout.X_AXIS);
      box.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

      com.oracle.cie.common.ui.gui.GUIUtilities.configureButton(_reRun, _context.getI18nString(_namespace,
            "PreReqCheck.rerun.button.text"), _context.getI18nString(_namespace, "PreReqCheck.rerun.button.tooltip"));
      // This button lets users run the checks again
      box.add(_reRun);
      box.add(Box.createHorizontalStrut(10));

      com.oracle.cie.common.ui.gui.GUIUtilities.configureButton(_cancelButton, _context.getI18nString(_namespace,
            "PreReqCheck.cancel.button.text"), _context.getI18nString(_namespace, "PreReqCheck.cancel.button.tooltip"));
      box.add(_cancelButton);
      // Wait for table model to be initialized
      try
      {
         // Blocks the caller until some thread supplies a model; if interrupted, _model keeps its
         // previous value and only a warning is logged.
         _model = _modelQueue.take();
      }
      catch (InterruptedException ie)
      {
         _logger.log(Level.WARNING, "Problem occurred in retrieving the Prereq table model", ie);
      }
      // Enable button only when issues are detected
      _reRun.setEnabled(false);
      _reRun.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Re-run disables itself, enables Cancel and clears messages, then calls runChecks on
            // a new thread so the event thread stays responsive while checks run.
            _reRun.setEnabled(false);
            _cancelButton.setEnabled(true);
            _context.clearAllValidationMessages();
            new Thread(new Runnable()
            {
               public void run()
               {
                  try
                  {
                     // Disable navigation before we begin
                     setWizardNavigation(false);
                     _oPrereqChecker.runChecks(_availableChecks);
                     // Reached only after runChecks returns normally; Re-run stays enabled only if
                     // the model still has failures.
                     _cancelButton.setEnabled(false);
                     // Enable button only when issues are present
                     _reRun.setEnabled((_model.hasFailures()));
                     // Enable navigation after rerun
                     setWizardNavigation(true);
                  }
                  catch (OipcpPrereqExecException oe)
                  {
                     // When the rerun fails, Re-run is left enabled so the user can try again, and
                     // navigation is restored.
                     _logger.log(Level.SEVERE, oe.getMessage(), oe);
                     _cancelButton.setEnabled(false);
                     _reRun.setEnabled(true);
                     setWizardNavigation(true);
                  }
               }
            }).start();

         }// end of action performed
      });

      _cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Cancel disables itself and asks the checker to stop; the stop request is skipped
            // when setup never produced a checker.
            _cancelButton.setEnabled(false);
            if (_oPrereqChecker != null)
            {
               _oPrereqChecker.onPrereqStop();
            }
         }
      });

      _table.setOpaque(false);
      // Render the table
      ProgressStatusTableCellRenderer renderer = new ProgressStatusTableCellRenderer();
      TableColumn first = _table.getColumnModel().getColumn(0);
      // Compute the size of the first column based on its header text.
      JTableHeader tableHeader = _table.getTableHeader();
      FontMetrics fm = tableHeader.getFontMetrics(tableHeader.getFont());

      // The status column is fixed at its header text width plus 14 pixels: a 60-pixel header
      // gives a minimum and maximum of 74, so the user cannot resize it.
      int statusWidth = fm.stringWidth((String) first.getHeaderValue());
      final int inc = 14;
      first.setMinWidth(statusWidth + inc);
      first.setMaxWidth(statusWidth + inc);

      // Both columns get multi-line header renderers and share one progress status cell renderer
      // instance.
      first.setHeaderRenderer(new MultiLineTableHeaderRenderer(_table));
      first.setCellRenderer(renderer);

      TableColumn secondColumn = _table.getColumnModel().getColumn(1);

      secondColumn.setHeaderRenderer(new MultiLineTableHeaderRenderer(_table));
      secondColumn.setCellRenderer(renderer);

      JScrollPane scrollPane = new JScrollPane(_table);
      scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      scrollPane.setWheelScrollingEnabled(true);
      // Add to panel
      mainPanel.add(scrollPane, BorderLayout.CENTER);
      mainPanel.add(box, BorderLayout.SOUTH);
      return mainPanel;
   }

   public boolean okPrev()
   {
      return true;
   }

   public boolean okNext()
   {
      return true;
   }

   /**
    * Method that is used for providing callback events while checker is executing
    * 
    * @param oEvent
    */
   public void onPrereqEvent(OipcpPrereqEvent oEvent)
   {
      // Dispatches on the event ID; IDs other than 0, 1, 2, 3 and 8 are ignored.
      switch (oEvent.getID())
      {
         // The event info must be the Vector of checks. populateModel runs on the thread that
         // fired the event and puts the model in the queue, which releases createUI.
         case 0: 
            // Once we have created the table model place it back into the queue,
            // so it can be retrieved in createUI(..)
            populateModel(oEvent.getEventInfo());
            // Disable navigation before we begin
            setWizardNavigation(false);
            break;
         // Completion: Cancel is disabled, Re-run is enabled only on failures, and then navigation
         // is restored.
         case 1:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  _cancelButton.setEnabled(false);
                  // Enable button only when issues are present
                  _reRun.setEnabled((_model.hasFailures()));
               }
            });
            // Enable navigation after prereqs are finished
            setWizardNavigation(true);
            break;

         // Cases 2 and 3 both update the row of the check carried in the event, and differ only in
         // the flag passed: false here and true in case 3.
         case 2:
            // The updateStatus() call is invoked on the UI thread. _model.updateStatus() internally may call
            // table.setValueAt() which needs the row width calculation to occur on the UI thread.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  _model.updateStatus((OipcpPrerequisiteCheck) oEvent.getEventInfo(), false);
               }
            });
            break;

         case 3:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  _model.updateStatus((OipcpPrerequisiteCheck) oEvent.getEventInfo(), true);
               }
            });
            break;

         // Adds a published message bound to the table, then restores navigation.
         case 8:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  _context.addValidationMessage(_context.getPublishedMessage(_namespace, "64025", new Object[] {}),
                        new JComponent[] { _table });
               }
            });
            // Enable navigation after prereqs are interrupted
            setWizardNavigation(true);
            break;
         default: break;

      }

   }

   /**
    * Required by the listener interface; the checker reference comes from the factory in
    * initializePreReqChecker instead.
    */
   public void registerChecker(OipcpIPrereqChecker oChecker)
   {
     // No-op
   }

   // Method to enable/disable wizard navigation
   private void setWizardNavigation(boolean enable)
   {
      // Copied into a final local so the anonymous Runnable can read it.
      final boolean _enable = enable;
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            // Forward navigation, the Next button state and reverse navigation are always set to
            // the same value.
            _context.enableForwardNavigation(_enable);
            _context.setEnabledButtonState(GUITaskContext.ButtonType.NEXT, _enable);
            _context.enableReverseNavigation(_enable);
         }
      });
   }

   // Initialize the prereq checker
   private void initializePreReqChecker() throws OipcpPrereqExecException, OipccEndPrereqSessionException,
         OipcrRulesEngineInitException, IOException
   {
      // Properties are read from prerequisite.properties under _preReqPropLoc, and results go to
      // the location built by getPrereqResultLoc.
      OipcuPrereqProps oProps = new OipcuPrereqProps(_preReqPropLoc + File.separator + "prerequisite.properties",
            _preReqPropLoc, getPrereqResultLoc());

      // Each javalibs entry is resolved against _preReqPropLoc and loaded. The first IOException
      // ends setup, wrapped in OipccEndPrereqSessionException, which the init thread's catch turns
      // into the empty-model path.
      Iterator oJavaLibs = oProps.getFilesListForProperty("javalibs");
      while (oJavaLibs.hasNext())
      {
         String javaLib = (String) oJavaLibs.next();
         try
         {
            OiixJarClassLoader.createLoader(OiixPathOps.concatPath(_preReqPropLoc, javaLib), true, true);
         }
         catch (IOException e)
         {
            // Propagate exception to client
            throw new OipccEndPrereqSessionException(e);
         }
      }

      // The order matters: the checker is initialized, then all listeners are added, and only then
      // is executePrereqs called, so no listener misses an event.
      _oPrereqChecker = (OipcpPrereqChecker) OipcpPrereqCheckerFactory.getPrereqChecker(oProps);
      _oPrereqChecker.initialize();
      Destination destination = LogFactory.getFactory().getRootDestination();
      // The log listener is added only when the root log destination's type equals 1, and it is
      // initialized with that destination's name.
      if (((Object) destination.getDestType()).equals(1))
      {
         OipclPrereqLogger.initialize(destination.getDestName());
         OipcpIPrereqListener oLogListener = OipclPrereqLogger.getLogger();
         _oPrereqChecker.addPrereqListener(oLogListener);
      }
      _oPrereqChecker.addPrereqListener(this);
      // Listener to write the prereq errors nicely
      OipcpPrereqWriter oWriter = new OipcpPrereqWriter(oProps);
      _oPrereqChecker.addPrereqListener(oWriter);
      _oPrereqChecker.executePrereqs(_entryPoint);
   }

   private void populateModel(Object obj) 
   {
      // Unchecked cast: the event info must be a Vector of checks.
      Vector<OipcpPrerequisiteCheck> vChecks = (Vector<OipcpPrerequisiteCheck>) obj;

      // A LinkedHashMap keeps the checker's order for the rows. A repeated check would keep one
      // row but be added twice to _availableChecks.
      Map<OipcpPrerequisiteCheck, PreReqTableEntry> objArray = new LinkedHashMap<OipcpPrerequisiteCheck, PreReqTableEntry>();

      _availableChecks = new Vector<OipcpPrerequisiteCheck>(vChecks.size());

      // Get Titles of all the checks
      for (OipcpPrerequisiteCheck check : vChecks)
      {
         String displayTitle = check.getTitle();
         objArray.put(check, new PreReqTableEntry(displayTitle));
         _availableChecks.add(check);
      }

      // _table is built before the put, so when createUI wakes from take the matching table is
      // already assigned.
      _model = new PreReqTableModel(objArray, _columnNames);
      try
      {
         _table = new DecoratedJTable(_context, _model);
         _modelQueue.put(_model);
      }
      catch (InterruptedException ie)
      {
         _logger.log(Level.SEVERE, "Problem occurred in initializing the Prereq table model", ie);
      }
   }

   /**
    * To get the location to write the prereq results
    * 
    * @return Location for prereq results
    */
   private String getPrereqResultLoc()
   {
      // Precedence: the property value first, then the root log destination's name when its type
      // equals 1, otherwise _preReqPropLoc. Only null is tested, so an empty property is used as
      // is. PREREQ_RESULTS_DIR is then joined onto the chosen base by concatPath.
      String prereqLog = System.getProperty("oracle.installer.prereqLogLoc");
      if (prereqLog == null)
      {

         Destination destination = LogFactory.getFactory().getRootDestination();
         if (((Object) destination.getDestType()).equals(Integer.valueOf(1)))
         {
            prereqLog = destination.getDestName();
         }
         else
            prereqLog = this._preReqPropLoc;
      }
      return OiixPathOps.concatPath(prereqLog, PreReqCheckGUITask.PREREQ_RESULTS_DIR);
   }
}
