/*
 * Runs Oracle home inventory operations through static entry points: attach always fails, while
 * detach checks the home location, fills in a default home name when none is given, builds a
 * command-style argument array and passes it to the detach app's main_helper. The system property
 * noncc turns off concurrency control, and doOperation then sets up the install area control
 * itself before looking up the default name.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiix.OiixInstallUtil;

public class OiicInventoryOperationHelper
{
    private static final Logger _logger = Logger.getLogger(OiicInventoryOperationHelper.class.getName());
    
    /**
     * True unless the system property noncc is set to true, so concurrency control is on by
     * default.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

    public static void attachHome(String homeLoc, String  homeName, String[] params) throws NextGenInstallerException
    {
        // Attach is refused outright: it logs and throws without calling doOperation.
        _logger.severe("attachHome not supported");
        throw new NextGenInstallerException("attachHome API not supported");
    }

    public static void detachHome(String homeLoc, String  homeName, String[] params) throws NextGenInstallerException
    {
        _logger.info("Detach Home "+homeLoc);
        doOperation(OperationModeType.DETACH_HOME, homeLoc, homeName, params);
    }

    private static void doOperation(OperationModeType op, String homeLoc, String homeName, String[] params) throws NextGenInstallerException
    {
        // A blank home location is rejected before any inventory or option state is touched.
        if (Util.isNullOrBlank(homeLoc, true)) {
            throw new NextGenInstallerException("oracleHome is required");
        }
        if (Util.isNullOrBlank(homeName, true)) {
            try {
                //Inv Loc area control must be initialized before getting the default home name 
                if (!_nextgenConcurrencyControl && OiiiInstallAreaControl.getInstallAreaControl() == null) {
                    OiiiInstallAreaControl.initAreaControl(OiiiInstallAreaControl.ACCESSLEVEL_READWRITE);
                }
                // Any failure while setting up area control or fetching the default name is
                // wrapped in NextGenInstallerException.
                homeName = NextGenInventoryUtil.getDefaultHomeName();
            } catch (Exception e) {
                throw new NextGenInstallerException(e);
            }
        }
        OiicBaseInventoryApp obj = null;
        if(OperationModeType.ATTACH_HOME.equals(op)){
            obj=OiicAttachHome.getOiicAttachHomeInstance();
        }else if(OperationModeType.DETACH_HOME.equals(op)){
            obj=OiicDetachHome.getOiicDetachHomeInstance();
        }else {
            throw new NextGenInstallerException("Operation not supported");
        }

        // The API mode option is set before main_helper runs the chosen operation with the built
        // arguments.
        OiixInstallUtil.setOption("oracle.installer.ouiApiMode");
        String [] args= getInputs(op, homeLoc, homeName, params);
        obj.main_helper(args);
    }

    private static String[] getInputs(OperationModeType op, String homeLoc, String homeName, String[] params)
    {
        List<String> cmdArgs=new ArrayList<String>();
        // The mode flag keeps a trailing space, as "-" + getMode() + " ".
        cmdArgs.add("-"+op.getMode()+" ");
        cmdArgs.add("ORACLE_HOME="+homeLoc);
        cmdArgs.add("ORACLE_HOME_NAME="+homeName);
        //collecting remaining parameters
        if(!Util.isEmpty(params)) {
            for (String param : params) {
                // Blank entries are dropped, so params {"X=1", " "} yield [mode flag,
                // ORACLE_HOME=..., ORACLE_HOME_NAME=..., X=1].
                if(!Util.isNullOrBlank(param, true)) {
                    cmdArgs.add(param);
                }
            }
        }
        _logger.info("Command used for "+op+" is  "+cmdArgs);
        return cmdArgs.toArray(new String[cmdArgs.size()]);
    }
}
