package oracle.sysman.oix.oixs;

import java.util.Calendar;

/**
 * Defines common xml related constants such as xml directive, copyright, etc.
 */
public interface OixsXMLConstants
{
    /**
     * Xml directive
     */
    public final static String XML_DIRECTIVE = "<?xml version=\"1.0\" standalone=\"{0}\" ?>";

    /**
     * standalone
     */
    public final static String YES = "yes";
    /**
     * Only yes and no are valid for standalone; they fill {0} of XML_DIRECTIVE or {1} of
     * XML_DIRECTIVE_EX.
     */
    public final static String NO = "no";

    /**
     * Xml directive including encoding
     */
    public final static String XML_DIRECTIVE_EX = "<?xml version=\"1.0\" encoding=\"{0}\" standalone=\"{1}\"?>";

    /**
     * Encodings
     */
    public final static String US_ASCII = "US-ASCII";
    /**
     * These names fill {0} of XML_DIRECTIVE_EX and must match the encoding the output is actually
     * written in.
     */
    public final static String ISO_8859_1 = "ISO-8859-1";
    public final static String UTF_8 = "UTF-8";
    public final static String UTF_16 = "UTF-16";

    /**
     * Copyright
     */
    public final static String COPYRIGHT = "<!-- Copyright (c) 1999, " + Calendar.getInstance().get(Calendar.YEAR)
        + ", Example Vendor. All rights reserved. -->" + System.getProperty("line.separator");

    /**
     * Do not modify
     */
    public final static String HEADER = COPYRIGHT + "<!-- Do not modify the contents of this file by hand. -->";

    /**
     * Copyright
     */
    public final static String COPYRIGHT_EX = "<!-- Copyright (c) {0,number,####} Example Vendor. All Rights Reserved. -->";

    /**
     * Do not modify
     */
    public final static String HEADER_EX = COPYRIGHT_EX + System.getProperty("line.separator") + "<!-- Do not modify the contents of this file by hand. -->";
}
