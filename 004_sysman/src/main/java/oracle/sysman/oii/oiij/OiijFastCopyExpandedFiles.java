package oracle.sysman.oii.oiij; public class OiijFastCopyExpandedFiles {}
