package oracle.sysman.oii.oiio.oiiof; public class OiiofFileLoaderFactory {}
