package oracle.sysman.oii.oiin; public class OiinNetOps {}
