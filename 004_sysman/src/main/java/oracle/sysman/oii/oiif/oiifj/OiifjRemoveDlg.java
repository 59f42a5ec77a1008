package oracle.sysman.oii.oiif.oiifj; public class OiifjRemoveDlg {}
