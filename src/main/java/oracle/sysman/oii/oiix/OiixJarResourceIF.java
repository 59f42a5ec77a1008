/*
 * Lets code packed in a jar hand out the resource bundle it carries.
 */
package oracle.sysman.oii.oiix;

import java.util.ResourceBundle;

/**
 * Gives the resource bundle packed in a jar (a library's or a component's).
 */
public interface OiixJarResourceIF
{
   public ResourceBundle getJarBundle();
}
