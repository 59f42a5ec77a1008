/*
 * Logs each property of a Properties object at FINEST level, one "Set name to value" message per
 * property.
 */
package oracle.sysman.nextgen.utils;

import java.util.Properties;
import java.util.logging.Logger;

public class LogUtil {

	private static final Logger _logger = Logger.getLogger(LogUtil.class
			.getName());

	public static void log(Properties props) {
		for (String propName : props.stringPropertyNames()) {
			_logger.finest("Set " + propName + " to "
					+ props.get(propName));
		}
	}
}
