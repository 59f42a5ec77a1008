package oracle.sysman.oii.oiif.oiifm; public class OiifmTree {}
