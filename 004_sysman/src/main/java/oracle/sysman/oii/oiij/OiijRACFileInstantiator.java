package oracle.sysman.oii.oiij; public class OiijRACFileInstantiator {}
