/*
 * Parses an Oracle home XML file into a given home object through one shared reader instance.
 * updateHomeProperties opens the file as UTF-8 and builds the handler with the home's composite
 * flag. It registers that handler as both document and error handler, so the parse writes results
 * straight into the home and nothing is returned. Parse and I/O failures are logged, not thrown.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixs.OixsXMLOps;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public class OiiiOracleHomeInfoXMLReader {
    // static members
    private static final Logger _logger = Logger.getLogger(OiiiOracleHomeInfoXMLReader.class.getName());

    /**
     * Read from the system property oracle.installer.debug.ncc. When true, each update logs the
     * caller's stack trace at finest level.
     */
    private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");

    private static OiiiOracleHomeInfoXMLReader s_oReader;

    private OiiiOracleHomeInfoXMLReader() {
        super();
    }

    //
    // public interface
    //
    public void updateHomeProperties(OiiiOracleHomeInfo home, String sFileName) {
        if (_debug) {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        _logger.fine("@ncc: OiiiOracleHomeInfoXMLReader.updateHomeProperties: " + sFileName);
        // create and initialize the handler
        OiiiOracleHomeInfoXMLHandler handler = null;
        // parse the file
        FileInputStream fReader = null;
        InputStreamReader oReader = null;
        BufferedReader bReader = null;
        try {
            // create the SAX parser
            Parser parser = OixsXMLOps.createSAXParser();
            // open the file
            fReader = new FileInputStream(sFileName);
            oReader = new InputStreamReader(fReader, "UTF-8");
            bReader = new BufferedReader(oReader);
            try {
                // A null home gives a non-composite root and a handler with no target. Only the
                // install-session branch of the access handler can then take effect.
                boolean isCompositeHome = false;
                if (home != null) {
                    isCompositeHome = home.isCompositeHome();
                }
                handler = new OiiiOracleHomeInfoXMLHandler(home, isCompositeHome);
                // register handler
                parser.setDocumentHandler(handler);
                parser.setErrorHandler(handler);
                // actually parse
                parser.parse(new InputSource(bReader));
            }
            catch (SAXException e) {
                // The SAXException is logged with the file name and not rethrown, so execution
                // still reaches the close calls below.
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-6003", new Object[]{sFileName});
                _logger.info(sMsg);
            }
            // close the readers so no file descriptors are leaked
            bReader.close();
            oReader.close();
            fReader.close();
        }
        catch (IOException ex) {
            // Covers failures opening, decoding, reading or closing the file. The message names
            // the home when there is one, else the file path.
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-6002", new Object[]{home != null ? home.getName() : sFileName});
            _logger.finer(sMsg);
        }
    }

    public static OiiiOracleHomeInfoXMLReader getOHInfoXMLReader() {
        // Creates the shared instance on the first call and returns that same one afterwards.
        if (s_oReader == null) {
            s_oReader = new OiiiOracleHomeInfoXMLReader();
        }
        return (s_oReader);
    }
}
