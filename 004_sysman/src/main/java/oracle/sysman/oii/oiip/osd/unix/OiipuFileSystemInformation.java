package oracle.sysman.oii.oiip.osd.unix; public class OiipuFileSystemInformation {}
