package oracle.sysman.oii.oiif.oiifw; public class OiifwClusterCopyWCCE {}
