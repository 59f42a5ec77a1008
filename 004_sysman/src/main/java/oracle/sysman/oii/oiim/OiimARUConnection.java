package oracle.sysman.oii.oiim; public class OiimARUConnection {}
