/*
 * Runs the install operation held in the wizard's GDR session in silent mode and reports its
 * progress to a listener. setListenerClass may name a listener class before execute runs; if it
 * does not, a DefaultNextGenProgressHandler is used. execute takes the Session stored under
 * GDR_SESSION in the task context and passes it, with the listener, to NextGenOperationAPIClient.
 * A failure to load the listener or to run the operation is printed to standard error and rethrown
 * as TaskExecutionException.
 */
package oracle.sysman.nextgen.wizard.silent.tasks;

import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.wizard.silent.tasks.AbstractSilentTask;
import com.oracle.cie.wizard.tasks.TaskAttribute;
import com.oracle.cie.wizard.tasks.TaskAttributeType;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

import oracle.sysman.nextgen.wizard.helpers.DefaultNextGenProgressHandler;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;

@TaskDescription(name = "silent_operation")
public class SilentModeOperationTask extends AbstractSilentTask {

    private String _listenerClass = null;

    /**
     * Optional attribute, typed as a class that must be an OiifrProgressActionListener; the name
     * is only stored here and is loaded later by execute.
     */
    @TaskAttribute(type = TaskAttributeType.CLASS, typeConstraints = "oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener", required = false)
    public void setListenerClass(String clazz)
    {
        _listenerClass = clazz;
    }

    public void execute() throws TaskExecutionException
    {
        OiifrProgressActionListener listener = null;
        if (_listenerClass == null) {
            listener = new DefaultNextGenProgressHandler();
        } else {
            Class<?> loaderClass;
            try {
                // The name is resolved through this task's own class loader, and the class needs a
                // public no-argument constructor. A class that is not a listener fails the cast
                // with ClassCastException, which the catch below wraps.
                loaderClass = SilentModeOperationTask.class.getClassLoader().loadClass(_listenerClass);
                listener = (OiifrProgressActionListener) loaderClass.getConstructor().newInstance();
                if (listener == null) {
                    throw new TaskExecutionException(this, "Not able to initialze the listener:" + _listenerClass);
                }
            }
            catch (Exception e) {
                System.err.println(e.getMessage());
                throw new TaskExecutionException(this, e.getMessage(), e);
            }
        }
        // Get the operation from the context as a session object then invoke this operation
        // and post the result
        Session session = (Session) _context.retrieveObject(_namespace, "GDR_SESSION");

        NextGenOperationAPIClient client = new NextGenOperationAPIClient(listener);

        try {
            // Throwable is caught so that Errors raised by the operation also reach the wizard as
            // TaskExecutionException, with the original kept as the cause.
            client.execute(session);
        }
        catch (Throwable e)
        {
            System.err.println(e.getMessage());
            throw new TaskExecutionException(this, e.getMessage(), e);
        }

    }

}
