/*
 * Marks inventory objects that report their version as an OiiiVersion.
 */
package oracle.sysman.oii.oiii;

/**
 * An inventory object that has a version.
 */
public interface OiiiVersioned
{
  OiiiVersion getVersion();
}
