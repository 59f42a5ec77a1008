package oracle.sysman.oii.oiip.osd.win32; public class OiipwClusterWindowsOps {}
