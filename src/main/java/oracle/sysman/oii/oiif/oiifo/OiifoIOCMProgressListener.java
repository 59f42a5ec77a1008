/*
 * Takes each new status text of the configuration manager page through setStatus.
 */
package oracle.sysman.oii.oiif.oiifo;

/**
 * Told what the configuration manager page is checking (the e-mail, the
 * connection), for a caller that shows it.
 */
public interface OiifoIOCMProgressListener
{
  void setStatus(String sStatus);
}
