package oracle.sysman.oii.oiio.oiiol; public class OiiolConfigLogEntry {}
