package oracle.sysman.oii.oiiz;

public interface OiizCallback
{}
