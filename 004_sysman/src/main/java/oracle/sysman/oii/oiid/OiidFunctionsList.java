package oracle.sysman.oii.oiid; public class OiidFunctionsList {}
