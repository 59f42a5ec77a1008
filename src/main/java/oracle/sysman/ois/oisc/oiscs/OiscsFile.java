/*
 * Models one installable entry of a file group: a source path, a destination path that may hold
 * %name% variables, a location in the stage area, platform and language sets kept as bit sets,
 * plus size, permission, append and instantiate flags and, for directory entries, a recurse flag
 * and filter lists. Constructors turn backslashes into '/', derive the stage-area name from the
 * last path segment and route the destination through setDestination1, which falls back to a
 * default built from the filename. Most mutators call setDirty on a real change, which reaches the
 * owning group only once setBackRef has supplied it. Name and destination changes first go through
 * notifyObservers, where registered observers can refuse the change as a group. verify checks the
 * entry either against a file map (existence, readability and directory filters on disk) or
 * against its file group (platform and language containment, destination variables), and
 * generateText writes a one-line textual form.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisFileEntry;
import oracle.sysman.ois.oisc.oiscd.OiscdICompareDiffable;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDiffObjMismatchException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuIComparable;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxHelper;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/** This class defines a file contained in the Installable Component.<br>
 * The purpose of this class is to define a file that
 * should be installed on the target system. File is always part of a
 * file-group defined in the Installable Component. It defines location
 * of the file in the target system and its platform and language information.
 * It also has permissions, the size and an instantiation flag. The Stage area
 * name of the file specifies how it is staged in a package.<br>
*/
public class OiscsFile
    implements OiscsISerializable, OiscsIVerifiable, Cloneable,
               OiscsIObservable, OiscdICompareDiffable, OiscfIVisible,
               OiscsITextualize
{
    /**
     * Separator used in every stored path; backslashes are converted to it on the way in, so
     * lastIndexOf and endsWith checks only ever look for '/'.
     */
    public static final char SEPARATOR = '/';
    /**
     * String form of the separator; a value ending with it is taken as a folder, and
     * setDestination1 and setStageLocation then append the filename.
     */
    public static final String SEPARATOR_STR = "/";

    /**
     * True when the destination was given explicitly rather than defaulted; generateFile writes an
     * empty quoted destination when it is false.
     */
    private boolean m_bIsDestLocSpecified = false;

    /** Destination location of the file. This specifies relative path of the
     * file to be installed w.r.t. a variable (like ORACLE_HOME, ORACLE_BASE).
     */
    private String m_sDestination;
    private static final int DESTINATION = 1;

    /** Filename specifies name of the file in the product staging area. */
    private String m_sFileName;
    private static final int NAME = 0;

    /** The name of the file as it is present in the stage area */
    private String m_sUniqueFileName = null;

    /** Size of the product file. This attribute is used while staging
     * (during packaging)
     */
    private long m_nSize = 0;

    /**
     * This attribute specifies if the file should be instantiated during
     * installation
     */
    private boolean m_bInstantiated = false;

    /** Boolean variable specifying whether
     * this file should be appended during installation. This parameter value set
     * indicates whether the file is created fresh during instantiation or it
     * should be appended on an existing file.
     */
    private boolean m_bAppended = false;

    /**
     * When set, verify requires the platform set to equal the group's set exactly rather than be a
     * subset, and generateFile prints the not-applicable marker instead of a platform list.
     */
    private boolean m_bPlatformIndependent = false;
    /**
     * Language counterpart of the platform flag: exact match with the group's languages in verify,
     * and the not-applicable marker in the text form.
     */
    private boolean m_bLanguageIndependent = false;

    /** Permission bits specified for the target file. */
    private String m_sPermission = "000";
    /** Permission bits specified for the target directory. */
    private String m_sDirPermission = null;

    /** This represents the OiscsIObserver's list - Parents such as filegroup, locwfiles */
    private Vector m_vObserverList = null;

    public static int s_cSrcVarDelimiterStart = '%';
    public static int s_cSrcVarDelimiterEnd   = '%';
    /**
     * validateDestination pairs each start delimiter with the next end delimiter; these fields are
     * public, static and mutable, so a change affects validation for every instance.
     */
    public static int s_cDesVarDelimiterStart = '%';
    public static int s_cDesVarDelimiterEnd   = '%';

    /**
     * Fixed identifier so that serialized entries keep loading while the class stays compatible;
     * readObject then runs initReadObject on each loaded entry.
     */
    private static final long serialVersionUID = -1233434545657878795L;

    // Vector form of the platforms; converted by convertVectorToBitSet()
    private OiscuUniqueVector m_vPlatforms = new OiscuUniqueVector("java.lang.Integer");
    /**
     * The platform set that setters, verify, equals and the text output all read; each set bit is
     * one platform as mapped by OiscsPlatform.
     */
    private java.util.BitSet m_bsPlatforms = new java.util.BitSet();
    /**
     * The language set, read the same way as the platform set; an empty set means no languages
     * were given, which verify reports as a warning.
     */
    private java.util.BitSet m_bsLanguages = new java.util.BitSet();

    /** This flag specifies whether the file entry is a directory or not */
    private boolean m_bIsDirectory = false;

    /** This flag is used if m_bIsDirectory is true.
     * It specifies whether the directory should be recursed or not.
     */
    private boolean m_bIsRecursed = false;

    /** This is used if m_bIsDirectory is true.
     * If this vector is empty that means there are no filters on the directory
     * and all files are picked up by default.
     */
    private OiscuUniqueVector m_uvFilters = null;
    /**
     * Exclude patterns for a directory entry; the seven-argument constructor fills it and
     * setAsDirectoryEntry creates or clears it together with the include list.
     */
    private OiscuUniqueVector m_uvExcludeFilters = null;

    /** Flag used to treat an empty directory entry as warning or error */
    private boolean m_bWarningAsError = false;

    private static final int PLATFORMS = 2;

    /** List of languages for which this file is applicable. */
    private OiscuUniqueVector m_vLanguages = new OiscuUniqueVector("java.util.Locale");
    private static final int LANGUAGES = 3;

    /**
     * Set when the stage location was chosen rather than defaulted, including any value given with
     * a '>' prefix; generateFile writes an empty quoted string when it is false.
     */
    private boolean m_bIsStageLocSpecified = false;
    /**
     * Path inside the stage area; null or empty is replaced on demand by the bare filename in
     * getStageLocation.
     */
    private String m_sStageLocation = null;

    /** The back reference to the object which has this file. It is usually an object
     * of OiscsFileGroup.
     */
    private transient OiscsFileGroup m_oBackRef;

    private transient boolean m_bAlreadyUpdatedRFTObserverList = false;

    /**
     * Platform-dependency type; it has plain accessors but also takes part in equals.
     */
    private int m_iOsdType = 0;
    private int m_iSpecifiedLangs = 0;
    private int m_iEntryNumber = 0;

    /**
     * Static counter shared by every instance in the JVM; the increment and decrement methods
     * below return its value before the change.
     */
    private static int m_iTotalEntryCount = 0;

    /**
     * Converts the platform vector to ids and passes a null language vector, so the delegated
     * constructor leaves the language set empty; the append flag is applied after delegation
     * because no other constructor takes it together with platforms.
     */
    public OiscsFile(String source,
                     String destination,
                     boolean bAppended,
                     OiscuUniqueVector plats)
    {
        // The cast on null selects the overload that takes an int array and a language vector.
        this(source, destination,
             OiscuHelper.VectortoInt(plats),
             (OiscuUniqueVector)null);
        m_bAppended = bAppended;
    }

    /**
     * Builds a directory entry; the include list starts empty and is replaced by the caller's
     * vector when one is given, that very vector object being kept.
     */
    public OiscsFile(String source,
                     String destination,
                     OiscuUniqueVector plats,
                     OiscuUniqueVector langs,
                     boolean recurse,
                     OiscuUniqueVector filters)
    {
        this(source, destination, plats, langs);
        m_bIsDirectory = true;
        m_bIsRecursed = recurse;
        if(m_uvFilters == null) m_uvFilters = new OiscuUniqueVector("java.lang.String");
        if(filters != null) m_uvFilters = filters;
    }

    /**
     * Adds exclude patterns to the directory constructor; with a null argument the exclude list
     * stays null, unlike the include list, which always exists here.
     */
    public OiscsFile(String source,
                     String destination,
                     OiscuUniqueVector plats,
                     OiscuUniqueVector langs,
                     boolean recurse,
                     OiscuUniqueVector filters,
                     OiscuUniqueVector excludeFilters)
    {
        this(source, destination, plats, langs, recurse, filters);
        if (excludeFilters != null) {
            m_uvExcludeFilters = excludeFilters;
        }
    }

    /** This constructor creates a new oiscsfile.
     *
     *
     * @param source        Source file
     * @param destination   destination of the oiscfile
     * @param plats         BitSet which specifies palatforms for which this file is specific
     * @param langs         BitSet which specifies the languages
     */
    public OiscsFile(String source,
                     String destination,
                     java.util.BitSet plats,
                     java.util.BitSet langs)
    {
        // source must not be null; after converting backslashes, extractFilename finds the last
        // segment, e.g. a\b\c.txt gives the stage-area name c.txt.
        m_sFileName = source.replace('\\','/');
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

        // The flag follows the raw argument, but setDestination1 below can set it again whenever
        // the stored destination differs from the default.
        if (destination != null && !destination.equals(""))
            m_bIsDestLocSpecified = true;
        else
            m_bIsDestLocSpecified = false;

        // destination must not be null here, since replace runs before setDestination1 could
        // supply a default; an empty string becomes the home-variable prefix plus the filename.
        setDestination1( destination.replace('\\','/') );

        // Null means no permission was given, replacing the field's initial value.
        m_sPermission = null;

        // Both bit sets are cloned, so later changes to the caller's sets do not reach this entry;
        // neither argument may be null.
        m_bsLanguages = (java.util.BitSet)langs.clone();
        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;

        m_bsPlatforms = (java.util.BitSet)plats.clone();
    }

    /** This constructor creates a new oiscsfile.
     *
     *
     * @param source        Source file
     * @param destination   destination of the oiscfile
     * @param plats         Vector which specifies palatforms for which this file is specific
     * @param langs         Vector which specifies the languages
     */
    public OiscsFile(String source,
                     String destination,
                     OiscuUniqueVector plats,
                     OiscuUniqueVector langs)
    {
        m_sFileName = source.replace('\\','/');
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

        if (destination != null && !destination.equals(""))
            m_bIsDestLocSpecified = true;
        else
            m_bIsDestLocSpecified = false;

        setDestination1( destination.replace('\\','/') );

        m_sPermission = null;

        // With bAdd false the languages replace the empty initial set; a null vector simply leaves
        // it empty.
        setLanguages(langs, false);

        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;

        // OiscuHelper.VectortoInt turns the platform vector into ids, and setPlatforms maps them
        // to bits through OiscsPlatform.
        int iplats[] = OiscuHelper.VectortoInt(plats);
        setPlatforms(iplats,false);

    }

    public OiscsFile(String source,
                     String destination,
                     int [] plats,
                     OiscuUniqueVector langs)
    {
        m_sFileName = source.replace('\\','/');
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

        if (destination != null && !destination.equals(""))
            m_bIsDestLocSpecified = true;
        else
            m_bIsDestLocSpecified = false;

        setDestination1( destination.replace('\\','/') );

        m_sPermission = null;

        // No back reference exists yet, so the setDirty calls made by these setters have no effect
        // during construction.
        setLanguages(langs, false);

        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;

        setPlatforms(plats,false);

    }

    public OiscsFile(String source,
                     String destination,
                     boolean bAppended)
    {
        m_sFileName = source.replace('\\','/');
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

        if (destination != null && !destination.equals(""))
            m_bIsDestLocSpecified = true;
        else
            m_bIsDestLocSpecified = false;

        setDestination1( destination.replace('\\','/') );

        m_bAppended = bAppended;
        m_sPermission = null;

        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;

        // The null path of both setters leaves the platform and language sets empty.
        setLanguages(null, false);
        setPlatforms((int[])null,false);

    }
    public OiscsFile(String source,
                     String destination)
        throws NullPointerException,
               FileNotFoundException
    {

        if (destination != null && !destination.equals(""))
            m_bIsDestLocSpecified = true;
        else
            m_bIsDestLocSpecified = false;

        // initialize throws NullPointerException for a null source or destination and takes the
        // size from disk when the source path exists.
        initialize(source, destination);
    }

    public OiscsFile(String source)
        throws NullPointerException, FileNotFoundException
    {
        // The default destination is the home-variable prefix plus the last source segment, e.g.
        // lib\a.jar gives a destination ending in /a.jar; a null source throws from replace before
        // initialize is reached.
        initialize(source, "%ORACLE_HOME%/" + extractFilename(source.replace('\\', '/')));
    }

    public void setDestinationForDirectory( String dest )
        throws OiscuTextException, OiscuCantModifyObjectExcpn
        {
            // Stores through setDestination1, so none of the validation or observer notification
            // that setDestination performs happens here.
            String newDest = "%ORACLE_HOME%/" + dest;
            setDestination1(newDest);
        }

    public OiscsFile(OiisFileEntry oiFile)
    {
        m_sFileName = oiFile.getSource().replace('\\','/');
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));
        // The directory flag is copied before setDestination1 runs, so a trailing '/' on a
        // directory destination is kept instead of having the filename appended.
        m_bIsDirectory = oiFile.isDirectoryEntry();
        setDestination1(oiFile.getDestination().replace('\\','/'));
        m_sPermission = oiFile.getPermissions();
        m_nSize = oiFile.getSizeEx();
        m_bInstantiated = oiFile.isInstantiatable();
        m_bAppended = oiFile.isAppended();

        int plats[] = oiFile.getPlatforms();
        // Platform ids from the entry replace the current set; a null array leaves it empty.
        setPlatforms(plats, false);

        Locale langs[] = oiFile.getLanguages();
        if (langs != null)
        {
            // Locales are collected one by one; an OiscuCannotAddException from a refused locale
            // is ignored, so that locale is simply missing from the set.
            OiscuUniqueVector vlangs = new OiscuUniqueVector("java.util.Locale",langs.length,2);
            for (int i=0;i<langs.length;i++) {
                try {
                    vlangs.addElement(langs[i]);
                }
                catch (OiscuCannotAddException e) {}
            }
            m_bsLanguages = OiscsLanguage.getBitSetFromLanguagesVector(vlangs);
        }
        else
        {
            // A null language array gives an empty language set.
            m_bsLanguages = new java.util.BitSet();
        }

        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;

        // The stage location is the whole normalised source path here, not just the filename that
        // getStageLocation would default to; setStageLocation keeps only the part after the last
        // '>' if one occurs.
        setStageLocation( m_sFileName );

    }

    /**
     * Member id 54 yields the default destination used by setDestination1 and getDestination, and
     * 55 the default stage location; any other id returns null.
     */
    public Object getDefaultValue(int memberID)
    {
        switch (memberID)
        {
           case 54:
               return "%ORACLE_HOME%/" + getFilename();
           case 55:
               return getDefaultStageLocation();
        }

        return null;
    }

    public boolean isDestLocSpecified()
    {
        return m_bIsDestLocSpecified;
    }

    public boolean isStageLocSpecified()
    {
        return m_bIsStageLocSpecified;
    }

    public void setDestLocSpecified(boolean bSpecified)
    {
        m_bIsDestLocSpecified = bSpecified;
    }

    public void setStageLocSpecified(boolean bSpecified)
    {
        m_bIsStageLocSpecified = bSpecified;
    }


    /**
     * initReadObject uses this to mark both locations as explicit after loading.
     */
    public void setAllSpecifiedFlags(boolean bSpecified)
    {
        setDestLocSpecified(bSpecified);
        setStageLocSpecified(bSpecified);
    }

    /**
     * The location is applied first and the caller's flag then overrides whatever flag
     * setStageLocation derived.
     */
    public void setStageLocation(String sLocation, boolean bSpecified)
    {
        setStageLocation(sLocation);
        m_bIsStageLocSpecified = bSpecified;
    }

    /**
     * A trailing '/' means a folder, so the filename is appended: 'pkg/' with source 'a/b.txt'
     * gives 'pkg/b.txt'.
     */
    public void setStageLocation(String sLocation )
    {
        if (sLocation != null)
        {
            sLocation = sLocation.replace('\\','/');
            if (sLocation.endsWith(SEPARATOR_STR))
            {
                sLocation = sLocation + getFilename();
            }

            // Text after the last '>' is the stage location itself, e.g. 'x>y/z.txt' stores
            // 'y/z.txt' and marks it specified; an empty remainder, as in 'x>', gets the name
            // 'file' followed by the component's running count.
            int idx = sLocation.lastIndexOf('>');
            if (idx>=0)
            {
                m_sStageLocation = sLocation.substring(idx+1,sLocation.length());

                if (m_sStageLocation.equals(""))
                    m_sStageLocation = "file" + OiscsInstallComponent.getRunningCount();

                setDirty();
                m_bIsStageLocSpecified = true;
            }
            else
            {
                // Without '>', the value is stored when the current one is null, empty or
                // different; the specified flag is raised only when a non-empty earlier value is
                // replaced, so the first assignment still counts as a default.
                if (m_sStageLocation == null ||
                    m_sStageLocation.equals("") ||
                    (m_sStageLocation != null && !m_sStageLocation.equals(sLocation)))
                {
                    if (m_sStageLocation != null && !m_sStageLocation.equals(""))
                        m_bIsStageLocSpecified = true;

                    m_sStageLocation = sLocation;
                    setDirty();
                }
            }
        }
        else
        {
            // A null location clears the field; the reference test is enough because the only
            // value being assigned is null.
            if (m_sStageLocation != sLocation)
            {
                m_sStageLocation = sLocation;
                setDirty();
            }
        }
    }

    /**
     * The default is the last segment of the source path as found by OiscuHelper.extractFilename,
     * with backslashes turned into '/'.
     */
    private String getDefaultStageLocation()
    {
        String sStageLocation = "";
        sStageLocation = sStageLocation + OiscuHelper.extractFilename(m_sFileName) ;
        return sStageLocation.replace('\\','/');
    }

    public void setDefaultStageLocation()
        {
            setStageLocation(getDefaultStageLocation());
        }

    /**
     * Fills in the filename default on demand, so callers get that instead of null or empty; the
     * fill-in goes through setStageLocation and can mark the group dirty.
     */
    public String getStageLocation()
    {
        if (m_sStageLocation == null || m_sStageLocation.equals(""))
            setDefaultStageLocation();

        return m_sStageLocation;
    }

    /**
     * Null until setBackRef is called; the field is transient, so it is null again after
     * deserialisation until a group sets it.
     */
    public OiscsFileGroup getGroup()
    {
        return m_oBackRef;
    }

    public void setPlatformIndependent(boolean bPlatformIndependent)
    {
        // Dirty is signalled only on an actual change of the flag.
        if (m_bPlatformIndependent != bPlatformIndependent)
        {
            m_bPlatformIndependent = bPlatformIndependent;
            setDirty();
        }
    }

    public void setLanguageIndependent(boolean bLanguageIndependent)
    {
        if (m_bLanguageIndependent != bLanguageIndependent)
        {
            m_bLanguageIndependent = bLanguageIndependent;
            setDirty();
        }
    }

    public boolean isPlatformIndependent()
    {
        return m_bPlatformIndependent;
    }

    public boolean isLanguageIndependent()
    {
        return m_bLanguageIndependent;
    }

    private void initialize(String source, String destination)
        throws NullPointerException, FileNotFoundException
    {
        // Both arguments are checked before any field is touched, so a failure leaves the object
        // untouched.
        if (source == null || destination == null)
        {
            throw new NullPointerException(" Source / Destination is null");
        }
        m_sFileName = source.replace('\\','/');
        // setDefaultStageLocation reads m_sFileName, so the name has to be stored first.
        setDefaultStageLocation();

        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

        setDestination1( destination.replace('\\','/') );

        // The size is taken from the local file only when the path exists; otherwise it stays 0
        // until verify against a file map or setActualSize reads it.
        File file = new File(m_sFileName);
        if (file.exists() == true) {
            m_nSize = file.length();
        }

        m_sPermission = null;
        m_bPlatformIndependent = false;
        m_bLanguageIndependent = false;
        setPlatforms((int[])null, false);
        setLanguages(null, false);

        setDefaultStageLocation();

        // Entries built from a source path treat both locations as explicit, whatever the calling
        // constructor computed beforehand.
        m_bIsDestLocSpecified = true;
        m_bIsStageLocSpecified = true;

    }

    /** Set the permission bits for the resource(file).
     * @param perm String containing permission bits.
     */
    public void setPermission(String perm)
    {
        // Equal non-null values and two nulls are no-ops; any other change, including to or from
        // null, stores the value and marks dirty.
        if (m_sPermission != null && perm != null &&
            m_sPermission.equals(perm))
            return;

        if (m_sPermission == null && perm == null)
            return;

        m_sPermission = perm;
        setDirty();
    }

    /** Set the permission bits for the resource(directory).
     * @param perm String containing permission bits.
     */
    public void setDirPermission(String perm)
    {
        // Same change test as setPermission, applied to the directory permission.
        if (m_sDirPermission != null && perm != null &&
            m_sDirPermission.equals(perm))
            return;

        if (m_sDirPermission == null && perm == null)
            return;

        m_sDirPermission = perm;
        setDirty();
    }

    /** Set the Name of the file.
     *
     * @param sFileName The name of the file of the product to be installed.
     */
    public void setName(String sFileName) throws OiscuCantModifyObjectExcpn
    {
        // sFileName must not be null. Observers are asked with property id 701 and the new name
        // before anything changes, so a refusal leaves the entry as it was.
        String fileName  = sFileName.replace('\\','/');

        notifyObservers(701, fileName );

        // Dirty is signalled only when an old name existed and differs; the stage-area name is
        // recomputed from the new last segment in every case.
        if (m_sFileName != null && fileName != null &&
            !m_sFileName.equals(fileName))
            setDirty();
        m_sFileName = fileName;


        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

    }

    /** This method sets the platforms of the file.
     * @param plats The platform IDs for which this product has to be installed.
     */
    public void setPlatforms(int[] plats)
    {
        // Replace mode: the given ids become the whole platform set.
        setPlatforms( plats, false );
    }

    public void setPlatforms(OiscuUniqueVector plats)
    {
        int [] iplats = OiscuHelper.VectortoInt(plats);
        setPlatforms(iplats, false);
    }

    /**
     * With bAdd true the ids are merged into the current set instead of replacing it.
     */
    public void setPlatforms(OiscuUniqueVector plats, boolean bAdd)
    {
        int [] iplats = OiscuHelper.VectortoInt(plats);
        setPlatforms(iplats, bAdd);
    }

    public void setPlatformsBitSet(java.util.BitSet bsPlats)
    {
        setPlatformsBitSet( bsPlats, false );
    }
    public void setPlatformsBitSet(java.util.BitSet bsPlats, boolean bAdd)
    {
        // A null set empties the platforms, marking dirty only when any platform was set before.
        if (bsPlats == null)
        {
            if ((m_bsPlatforms != null &&
                 m_bsPlatforms.length() != 0) ||
                (m_bsPlatforms == null) )
            {
                m_bsPlatforms = new java.util.BitSet();
                setDirty();
            }

            return;
        }

        // In replace mode an equal set returns early without marking dirty; otherwise a fresh set
        // is started so that the OR below yields exactly the argument's bits, e.g. current {1,4}
        // and argument {2} give {2}, while bAdd true gives {1,2,4}.
        if (!bAdd)
        {
            if (bsPlats.length() == m_bsPlatforms.length() &&
                bsPlats.equals(m_bsPlatforms) )
                return;

            m_bsPlatforms = new java.util.BitSet(bsPlats.length());
        }

        boolean dirty = false;
        // The OR copies bits, so later changes to bsPlats do not reach this entry; in add mode
        // dirty is signalled even when no new bit was set.
        m_bsPlatforms.or(bsPlats);
        dirty = true;

        if (dirty)
            setDirty();
    }

    /**
     * Returns the live set, not a copy; a caller that changes it alters this entry without marking
     * the group dirty.
     */
    public java.util.BitSet getPlatformsBitSet()
    {
        return m_bsPlatforms;
    }

    /** The set of platforms
     * for which product has to be installed.
     *
     * @param plats platforms to set or add
     * @param bAdd  flag used to add platforms
     */
    public void setPlatforms(int[] plats, boolean bAdd)
    {
        // Null clears the platforms to an empty set, marking dirty only when the set was
        // non-empty.
        if (plats == null)
        {
            if ((m_bsPlatforms != null &&
                 m_bsPlatforms.length() != 0) ||
                (m_bsPlatforms == null) )
            {
                m_bsPlatforms = new java.util.BitSet();
                setDirty();
            }

            return;
        }

        if (!bAdd)
        {
            // Replace mode decodes the current bits back into ids and returns without change when
            // OiscuHelper.equalIntArrays finds the arrays equal.
            int[] derivedFilePlats = OiscsPlatform.getPlatformsIntArrayFromBitSet(m_bsPlatforms);
            if (OiscuHelper.equalIntArrays(plats, derivedFilePlats))
                return;

            m_bsPlatforms = new java.util.BitSet(plats.length);
        }

        boolean dirty = false;
        // The ids become bits through OiscsPlatform and are ORed in; with bAdd true the existing
        // platforms stay, e.g. current {453} plus {912} gives both.
        java.util.BitSet bsPlatformsToAdd = OiscsPlatform.getBitSetFromPlatformsIntArray(plats);
        m_bsPlatforms.or(bsPlatformsToAdd);
        dirty = true;

        if (dirty)
            setDirty();
    }

    /** This method sets the languages of the file.
     * @param langs The languages for which the file has to be installed.
     */
    public void setLanguages( OiscuUniqueVector langs )
    {
        setLanguages(langs, false);
    }

    public void setLanguages( OiscuUniqueVector lang, boolean bAdd )
    {
        // Null clears the languages, marking dirty only when any language was set before.
        if (lang == null)
        {
            if ((m_bsLanguages != null &&
                 m_bsLanguages.length() != 0) ||
                (m_bsLanguages == null) )
            {
                m_bsLanguages = new java.util.BitSet();
                setDirty();
            }

            return;
        }

        int nlangs = lang.size();

        if (!bAdd)
        {
            // Replace mode decodes the current bits into a locale vector and returns early when it
            // equals the argument.
            if (OiscuHelper.equalUniqueVectors(lang, OiscsLanguage.getLanguagesVectorFromBitSet(m_bsLanguages) ) )
                return;

            // nlangs only sizes the new set's initial capacity; the bits come from the OR below.
            m_bsLanguages = new java.util.BitSet(nlangs);
        }

        boolean dirty = false;
        // OiscsLanguage maps each locale to its bit, and the OR merges them into the current set.
        java.util.BitSet bsLanguagesToAdd = OiscsLanguage.getBitSetFromLanguagesVector(lang);
        m_bsLanguages.or( bsLanguagesToAdd );
        dirty = true;

        if (dirty)
            setDirty();
    }

    public void setLanguagesBitSet(java.util.BitSet bsLangs)
    {
        // Replace mode of the bit-set variant.
        setLanguagesBitSet(bsLangs,false);
    }

    public void setLanguagesBitSet(java.util.BitSet bsLangs, boolean bAdd)
    {
        if (bsLangs == null)
        {
            if ((m_bsLanguages != null &&
                 m_bsLanguages.length() != 0) ||
                (m_bsLanguages == null) )
            {
                m_bsLanguages = new java.util.BitSet();
                setDirty();
            }

            return;
        }

        // The argument's length only sizes the new set's initial capacity.
        int nlangs = bsLangs.length();

        if (!bAdd)
        {
            // Replace mode returns early for an equal set and otherwise starts empty, so the OR
            // yields exactly the argument's bits; in add mode existing languages are kept.
            if (bsLangs.length() == m_bsLanguages.length() &&
                bsLangs.equals(m_bsLanguages) )
                return;

            m_bsLanguages = new java.util.BitSet(nlangs);
        }

        boolean dirty = false;
        m_bsLanguages.or( bsLangs );

        if (dirty)
            setDirty();
    }
    /**
     * Returns the live set, as getPlatformsBitSet does.
     */
    public java.util.BitSet getLanguagesBitSet()
    {
        return m_bsLanguages;
    }

    public void setAsDirectoryEntry(boolean bDirectory)
    {
        m_bIsDirectory = bDirectory;
        // Switching directory mode on creates empty include and exclude lists only when the
        // include list is missing, so filters already present survive; switching it off discards
        // both lists and resets the recurse flag.
        if(m_bIsDirectory == true)
        {
            if(m_uvFilters == null)
            {
                m_uvFilters = new OiscuUniqueVector("java.lang.String");
                m_uvExcludeFilters = new OiscuUniqueVector("java.lang.String");
            }
        }
        else
        {
            m_uvFilters = null;
            m_bIsRecursed = false;
            m_uvExcludeFilters = null;
        }
    }

    public boolean isDirectoryEntry()
    {
        return m_bIsDirectory;
    }

    public void setRecurse(boolean bRecurseStatus) throws OiscuTextException
    {
       // Recursion, like the filter accessors below, exists only for directory entries; for a
       // plain file an OiscuTextException is thrown with the resource message
       // S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP formatted with the source name.
       if(m_bIsDirectory)
           m_bIsRecursed = bRecurseStatus;
       else
       {
           Object[] args = new Object[] { getName() };
           String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP"), args);
           throw new OiscuTextException(sMsg, args);
       }
    }

    public boolean isRecursed() throws OiscuTextException
    {
       // Reading the flag on a plain file throws the same not-a-directory exception as setting it.
       if(m_bIsDirectory)
           return m_bIsRecursed;
       else
       {
           Object[] args = new Object[] { getName() };
           String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP"), args);
           throw new OiscuTextException(sMsg, args);
       }
    }

    public void setFilters(OiscuUniqueVector uvFilters) throws OiscuTextException
    {
        // uvFilters must not be null, since clone is called on it; the cloned vector replaces the
        // whole include list.
        if(m_bIsDirectory)
            m_uvFilters = (OiscuUniqueVector)uvFilters.clone();
        else
        {
            Object[] args = new Object[] { getName() };
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP"), args);
            throw new OiscuTextException(sMsg, args);
        }
    }

    public void addFilters(Vector vFilters) throws OiscuTextException
    {
        if(m_bIsDirectory)
        {
            // The list is created on first use; a null argument then adds nothing.
            if(m_uvFilters == null)
                m_uvFilters = new OiscuUniqueVector("java.lang.String");

            if(vFilters != null)
            {
                int i = 0;
                for(i = 0; i < vFilters.size(); i++)
                {
                    try
                    {
                        // Elements are added one at a time; an element the vector refuses raises
                        // OiscuCannotAddException, which is ignored so the remaining elements are
                        // still added.
                        m_uvFilters.addElement(vFilters.elementAt(i));
                    }
                    catch(OiscuCannotAddException e){}
                }
            }
        }
        else
        {
            Object[] args = new Object[] { getName() };
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP"), args);
            throw new OiscuTextException(sMsg, args);
        }
    }

    public void addFilter(String sFilter) throws OiscuTextException
    {
        if(m_bIsDirectory)
        {
            if(m_uvFilters == null)
                m_uvFilters = new OiscuUniqueVector("java.lang.String");

            // A null filter is skipped and a refused one is dropped without error.
            if(sFilter != null)
            {
                try
                {
                    m_uvFilters.addElement(sFilter);
                }
                catch(OiscuCannotAddException e){}
            }
        }
        else
        {
            Object[] args = new Object[] { getName() };
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP"), args);
            throw new OiscuTextException(sMsg, args);
        }
    }

    public OiscuUniqueVector getFilters() throws OiscuTextException
    {
        if(m_bIsDirectory)
        {
            // Directory entries get an empty list rather than null, so callers such as verify can
            // iterate without a null check.
            if(m_uvFilters == null)
                m_uvFilters = new OiscuUniqueVector("java.lang.String");
            return m_uvFilters;
        }
        else
        {
            Object[] args = new Object[] { getName() };
            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_NOT_DIRECTORY_ENTRY_IN_FILEGROUP"), args);
            throw new OiscuTextException(sMsg, args);
        }
    }

    /** This method adds platforms.
     *
     * @param plats    platforms to add
     */
    public void addPlatforms(int[] plats)
    {
        // Add mode of setPlatforms, so dirty is signalled for any non-null array.
        setPlatforms(plats, true);
    }

    public void addPlatforms(OiscuUniqueVector plats)
    {
        int [] iplats = OiscuHelper.VectortoInt(plats);
        setPlatforms(iplats, true);
    }
    public void addLanguages(OiscuUniqueVector langs)
    {
        // Add mode of setLanguages: the given locales are merged into the current set.
        setLanguages(langs, true);
    }

    public void addLanguagesToBitSet(java.util.BitSet bsLangs)
    {
        // ORs directly into the set without marking the group dirty; an empty set is skipped and a
        // null one throws from length.
        if (bsLangs.length()>0)
            m_bsLanguages.or(bsLangs);
    }

    public void addPlatformsToBitSet(java.util.BitSet bsPlats)
    {
        // Same direct OR for platforms, again without setDirty.
        if (bsPlats.length()>0)
            m_bsPlatforms.or(bsPlats);
    }

    public void removePlatformsFromBitSet(java.util.BitSet bsPlats)
    {
        // Clears every bit that is set in bsPlats, without marking dirty.
        m_bsPlatforms.andNot(bsPlats);
    }

    public void removeLanguagesFromBitSet(java.util.BitSet bsLangs)
    {
        m_bsLanguages.andNot(bsLangs);
    }

    /** This method removes particular set of platforms.
     * @param plats    platforms to be removed
     */
    public void removePlatforms(int[] plats)
    {
        // A null array is ignored; otherwise the ids are mapped to bits and cleared and dirty is
        // signalled even when nothing was removed, e.g. removing {912} from {453, 912} leaves
        // {453}.
        if (plats == null)
            return;

        java.util.BitSet bsTemp = OiscsPlatform.getBitSetFromPlatformsIntArray(plats);
        m_bsPlatforms.andNot(bsTemp);

        setDirty();
    }

    public void removeLanguages(OiscuUniqueVector langs)
    {
        // Same scheme for locales: map to bits, clear them, mark dirty.
        if (langs == null)
            return;

        java.util.BitSet bsTemp = OiscsLanguage.getBitSetFromLanguagesVector(langs);
        m_bsLanguages.andNot(bsTemp);
        setDirty();
    }

    public void removePlatforms(OiscuUniqueVector plats)
    {
         if (plats == null)
            return;

        java.util.BitSet bsTemp = OiscsPlatform.getBitSetFromPlatformsVector(plats);
        m_bsPlatforms.andNot(bsTemp);
        setDirty();
    }

    /**
     * Replaces the set with a new empty one, so a set obtained earlier from getPlatformsBitSet no
     * longer reflects this entry.
     */
    public void removeAllPlatforms() {
        m_bsPlatforms=new java.util.BitSet();
        setDirty();
    }

    public void removeAllLanguages() {
        m_bsLanguages=new java.util.BitSet();
        setDirty();
    }

    /** This method returns the set of platforms for which product has
     *  to be installed.
     */
    public int[] getPlatforms() throws NullPointerException
    {
        // Decodes the bit set into platform ids through OiscsPlatform on each call.
        int plats[] = OiscsPlatform.getPlatformsIntArrayFromBitSet( m_bsPlatforms);

        return plats;
    }

    public OiscuUniqueVector getPlatformsVector() throws NullPointerException
    {
        // Builds a platform vector from the bit set on each call, the form verify and toString
        // use.
        return OiscsPlatform.getPlatformsVectorFromBitSet( m_bsPlatforms );
    }

    /** This method returns the set of languages.
     *  @return languages vector
     */
    public OiscuUniqueVector getLanguages()
        throws NullPointerException
    {
        // Languages are rebuilt as a locale vector from the bit set on each call.
        return OiscsLanguage.getLanguagesVectorFromBitSet( m_bsLanguages );
    }

    /** Set the size of file.
     * @param lSize The size of the file.
     */
    public void setSize(long lSize)
    {
        // Stores the size without marking dirty; verify and setActualSize can later overwrite it
        // with the length found on disk.
        m_nSize = lSize;
    }

    /** Set the filename in the target machine.
     *
     * @param sDestination It contains location of the file on the target machine.
     */
    public void setDestination(String sDestination) throws OiscuTextException,
                                                           OiscuCantModifyObjectExcpn
    {
        // An identical argument returns at once; the comparison uses the raw string, so 'a\b'
        // against a stored 'a/b' still runs the full path below.
        if (m_sDestination.equals(sDestination) )
            return;

        String destn = sDestination.replace('\\','/');

        // Validation runs on the raw string and throws before observers are asked, so an invalid
        // value never reaches them.
        validateDestination( sDestination );

        // Observers can refuse the change under property id 702; the exception then propagates and
        // the stored destination stays unchanged.
        notifyObservers(702, destn );

        setDestination1( destn );
    }

    private void setDestination1( String dest )
    {
        // The default is computed from the current filename, so the name has to be set before this
        // runs.
        String sDefVal = (String) getDefaultValue(54);

        // Null or empty falls back to the default destination.
        if (dest == null || dest.equals(""))
            dest = sDefVal;

        // For a plain file a trailing '/' names a folder, so the filename is appended: 'bin/' with
        // source 'x/tool.sh' gives 'bin/tool.sh'; directory entries keep the slash.
        if (!isDirectoryEntry() && dest.endsWith(SEPARATOR_STR))
        {
            dest = dest + getFilename();
        }

        if (m_sDestination != null && dest != null &&
            m_sDestination.equals(dest))
        {
            return;
        }

        m_sDestination = dest;

        // The flag is raised exactly when the stored value differs from the default; for the
        // default value the whole condition is false, so the flag keeps its previous value and is
        // never cleared here.
        if (!dest.equals(sDefVal) || !(m_sDestination.equals("") || m_sDestination.equals(sDefVal)) )
            m_bIsDestLocSpecified = true;

        setDirty();
    }

    /** Sets the destination without any checks or notifications. */
    public void setDestinationForced( String dest )
    {
        // Stores the value exactly as given, null included, with no normalisation, default,
        // observer check, specified flag or setDirty.
        m_sDestination = dest;
    }


    private void registerOntoVarsInDestination()
    {
        OiscsInstallComponent oComp = getComponent();

        Vector vVarNames = new Vector();
        boolean bValidVarNamesInDest =
                OiscuHelper.validateFilenameForTokens(m_sDestination, '%', '%', vVarNames);
        if ( bValidVarNamesInDest == true )
        {
            int isize = vVarNames.size();
            for (int i=0;i<isize;i++)
            {
                String sVar = (String)vVarNames.elementAt(i);
                OiscsVariable oVar = oComp.getIdentifierManager().getVariable( sVar );
                if (oVar != null)
                {
                    OiscsLWContainer oLWContainer = m_oBackRef.getLWContainer();
                    oVar.addObserver( oLWContainer );
                }
            }
        }
    }

    // returns the component containing the parent filegroup
    private OiscsInstallComponent getComponent()
    {
        // Null when no group is attached; verifyFileDestination dereferences the result for each
        // identifier, so the entry must belong to a group inside a component by then.
        if (m_oBackRef != null)
        {
            return m_oBackRef.getComponent();
        }

        return null;
    }

    /** Specified whether the file has to be appended during instantiation.
     * @param bAppended Indicates if the file should be appended.
     */
    public void setAppended(boolean bAppended)
    {
        // Dirty only when the flag actually changes.
        if (m_bAppended != bAppended)
        {
            m_bAppended = bAppended;
            setDirty();
        }
    }

    /** Specified whether the file has to be instantiated.
     * @param bInstantiated Flag if file has to be instantiated.
     */
    public void setInstantiated(boolean bInstantiated)
    {
        // Dirty only when the flag actually changes.
        if (m_bInstantiated != bInstantiated)
        {
            m_bInstantiated = bInstantiated;
            setDirty();
        }
    }
    public boolean isAppended()
    {
        return m_bAppended;
    }
    public boolean isInstantiated()
    {
        return m_bInstantiated;
    }

    /** Get the permissions of the destination file.
     * @return String Permissions of the destination file.
     */
    public String getPermission()
    {
        // Null when no permission was given, which is what the constructors set.
        return m_sPermission;
    }

    /** Get the permissions of the destination directory.
     * @return String Permissions of the destination directory.
     */
    public String getDirPermission()
    {
        return m_sDirPermission;
    }

    /** Get the file name relative to the source area.
     * @return String Relative name of the file to the source area.
     */
    public String getName()
    {
        return m_sFileName;
    }

    /** Set the name of the file in the staging area.
     * @param sStageFileName Name of the file in the staging area.
     */
    public void setStageAreaName( String sStageFileName )
    {
        // Same change test as the permission setters, so setting an equal name does not mark the
        // group dirty.
        if (m_sUniqueFileName != null && sStageFileName != null &&
            m_sUniqueFileName.equals(sStageFileName))
            return;

        m_sUniqueFileName = sStageFileName;
        setDirty();
    }

    public String getStageAreaName()
    {
        return m_sUniqueFileName;
    }
    /**
     * get the size of the file.
     *
     * @return long The size of the file.
     */
    public long getSize()
    {
        return m_nSize;
    }

    /** Get the destination of the file. It is the location where the file
     * would be instantiated on the target system.
     *
     * @return  String Location on the target machine relative to home
     *                 directory of the product.
     */
    public String getDestination()
    {
        // A null or empty destination is replaced by the default through setDestination, which
        // validates and asks observers; a refusal or validation failure is swallowed and the
        // stored value, possibly still null, is returned.
        if(m_sDestination == null || m_sDestination.equals(""))
        {
            try
            {
                setDestination((String)getDefaultValue(54));
            }
            catch(OiscuTextException e) {}
            catch(OiscuCantModifyObjectExcpn e) {}
        }

        return m_sDestination;
    }

    /**
     * Last segment of the source path, where '>' also counts as a separator.
     */
    public String getFilename()
    {
        return extractFilename( m_sFileName );
    }


    /**
     * This function carries out name validation for destination data member
     */
    public boolean validateDestination( String sDestn )
        throws OiscuTextException
    {
         // sDestn must not be null, and empty is rejected. Each start delimiter must be followed
         // later by an end delimiter, e.g. '%A%/x' passes, while '%A%/%B' fails at the unpaired
         // second '%' with S_FILE_DESTINATION_ODD_VAR_SEPARATORS.
         if (sDestn.equals("")) {
            throw new OiscuTextException( "S_EMPTY_FILE_DESTINATION" );
        }

        int nStartPos = 0;
        do
        {
            nStartPos = sDestn.indexOf(s_cDesVarDelimiterStart, nStartPos);
            if ( nStartPos != -1) {
                nStartPos = sDestn.indexOf(s_cDesVarDelimiterEnd, nStartPos + 1);
                if (nStartPos == -1) {
                    throw new OiscuTextException( "S_FILE_DESTINATION_ODD_VAR_SEPARATORS" );
                }
                //one variable ended here
                nStartPos++;    //go to the next position and keep parsing
                // A pair that closes on the last character ends the scan at once, as in '%HOME%';
                // the method either returns true or throws.
                if(nStartPos == sDestn.length())
                    //reached end of the string
                    return true;

            }
        } while (nStartPos != -1);

        return true;
    }

    public static boolean validateStageLocation( String sStageLoc )
        throws OiscuTextException, OiscuFatalException
    {
        // Locations other than null and the empty literal go to OiscuHelper.isValidFileFormat,
        // which reports problems by throwing; otherwise true is returned.
        if (sStageLoc != null && sStageLoc != "")
        {
            OiscuHelper.isValidFileFormat( sStageLoc );
        }
        // if null return true;
       return true;
    }

    public String toString()
    {
        // Builds a multi-line summary; the group name comes from the back reference, and the
        // recurse flag and filters appear only for directory entries.
        StringBuffer sbuf = new StringBuffer();

        sbuf.append(
                    "Source : " + m_sFileName +
                    " Destination : " + m_sDestination );

        sbuf.append("\nPlatforms : " + OiscsPlatform.getPlatformsVectorFromBitSet(m_bsPlatforms).toString() );
        sbuf.append("\nLanguages : " + OiscsLanguage.getLanguagesVectorFromBitSet(m_bsLanguages).toString() );
        sbuf.append("\nPlatformIndependent : " + m_bPlatformIndependent);
        sbuf.append("\nLanguageIndependent : " + m_bLanguageIndependent);
        sbuf.append("\nFileGroup : " + (m_oBackRef != null?m_oBackRef.getName():" null")) ;
        sbuf.append("\nIsDirectoryEntry : " + m_bIsDirectory);
        if(m_bIsDirectory)
        {
            sbuf.append("\nIsRecursed : " + m_bIsRecursed);
            sbuf.append("\nFiltersForDirectory : " + m_uvFilters);
        }
        String S = sbuf.toString();

        return  S;

    }


    private String extractFilename( String sFilePath )
    {
        // Returns the text after the last '/' or '>', whichever comes later, or the whole path
        // when neither occurs: 'a/b>c.txt' gives 'c.txt' and 'dir/' gives an empty string.
        // Backslashes are not treated as separators, so callers convert them first.
        String    sFilename = new String();
        int       offset;

        offset = sFilePath.lastIndexOf(SEPARATOR_STR);

        // '>' is treated as a separator as well
        int offset1 = sFilePath.lastIndexOf('>');
        if (offset1 > offset)
            offset = offset1;

        if (offset == -1)
        {
            sFilename = sFilePath;
        }
        else
        {
            sFilename = new String( sFilePath.substring(offset+1) );
        }
        return sFilename;
    }
    /** This method compares the File object with the object passed in.
     * If the objects are equal it returns <code>true</code>; otherwise
     * <code>false</code>
     * @param oOtherObject the other File object to compare with.
     */
    public boolean equals(Object oOtherObject)
    {
        // the following is just an optimization
        if (this == oOtherObject)
            return true;

        if ( !(oOtherObject instanceof OiscsFile) )
            return false;

        OiscsFile oOtherFile = (OiscsFile) oOtherObject;

        // Destination and name are compared with compareTo, so both must be non-null on both
        // objects.
        if (m_sDestination.compareTo(oOtherFile.m_sDestination  ) != 0)
            return false;

        if (m_sFileName.compareTo(oOtherFile.m_sFileName ) != 0)
            return false;

        // Size, instantiate and append flags and both independence flags must match exactly;
        // permissions and exclude filters take no part in the comparison.
        if ( m_nSize != oOtherFile.m_nSize)
            return false;

        if (m_bInstantiated != oOtherFile.m_bInstantiated)
            return false;

        if (m_bAppended != oOtherFile.m_bAppended)
            return false;


        if ( oOtherFile.m_bPlatformIndependent != m_bPlatformIndependent)
            return false;
        if ( oOtherFile.m_bLanguageIndependent != m_bLanguageIndependent)
            return false;

        // Bit-set lengths are checked before BitSet.equals; the two entries must hold exactly the
        // same platforms.
        if ( (m_bsPlatforms.length() != oOtherFile.m_bsPlatforms.length()) ||
             (!m_bsPlatforms.equals(oOtherFile.m_bsPlatforms) ) )
            return false;

        if ( (m_bsLanguages.length() != oOtherFile.m_bsLanguages.length()) ||
             (!m_bsLanguages.equals(oOtherFile.m_bsLanguages) ) )
            return false;

        // Stage locations compare ignoring case and are read through getStageLocation, which can
        // fill in a default on either object as a side effect.
        if (!getStageLocation().equalsIgnoreCase(oOtherFile.getStageLocation()))
            return false;

        if (oOtherFile.m_bIsDirectory != m_bIsDirectory)
            return false;
        if(oOtherFile.m_bIsRecursed != m_bIsRecursed)
            return false;
        // Filters are compared only when this entry has a list; when this side is null the other
        // side's filters are not examined.
        if(m_uvFilters != null && !m_uvFilters.equals(oOtherFile.m_uvFilters))
            return false;

        // The platform-dependency type is the last field compared.
        if (oOtherFile.getPlatformDependency()!=getPlatformDependency())
            return false;

        return true;
    }

    /** Method to get the display name
     * @return display name of the file
     */
    public String getDisplayName()
    {
        return m_sFileName;
    }

    /** This method does verification of the file object. It verifies the object
     * with parent(Hint parameter specifies the parent for the file object).
     *
     * @param oHint             It is the handle to the Parent(oiscsfilegroup) or files maps
     * @param plats             array of platform handles
     * @param ml                MessageListener for error messages
     * @param aiFeedback        Array of ineteger specifying feedback
     * @param oThreadStatus     Thread status
     */
    public void verify(Object oHint, int[] plats, OiscgIMessageListener ml, int aiFeedback[], OiscmThreadStatus oThreadStatus) throws OiscmAbortException
    {
        // Converts the ids into a bit set and delegates to the bit-set form.
        verify(oHint, OiscsPlatform.getBitSetFromPlatformsIntArray(plats), ml, aiFeedback, oThreadStatus);
    }

    /** This method does verification of the file object. It verifies the object
     * with parent(Hint parameter specifies the parent for the file object).
     *
     * @param oHint             It is the handle to the Parent(oiscsfilegroup) or files maps
     * @param bsPlatsToVerify   platforms to verify
     * @param ml                MessageListener for error messages
     * @param aiFeedback        Array of ineteger specifying feedback
     * @param oThreadStatus     Thread status
     */
    public void verify(Object oHint, java.util.BitSet bsPlatsToVerify, OiscgIMessageListener ml, int aiFeedback[], OiscmThreadStatus oThreadStatus) throws OiscmAbortException
    {
        // The thread status is consulted first, which lets a cancelled run stop through
        // OiscmAbortException before any work.
        oThreadStatus.canContinue();
        Vector commonPlats = new Vector(2, 2);
        // Only platforms both requested and assigned to this file are checked, e.g. requested
        // {1,3} and file {3,5} leave {3}; a null request or an empty intersection skips the entry
        // entirely.
        if(bsPlatsToVerify != null)
        {
            java.util.BitSet bsPlats = (java.util.BitSet)bsPlatsToVerify.clone();
            bsPlats.and(m_bsPlatforms);
            if (bsPlats.length() > 0)
            {
                commonPlats = OiscsPlatform.getPlatformsVectorFromBitSet(bsPlats).toVector();
            }
        }
        if(commonPlats != null && commonPlats.size() > 0)
        {
            // With a file map the source path is resolved on disk after the map's substitution,
            // using the platform's own separator.
            if(oHint instanceof OiscsFileMap)
            {
                OiscsFileMap filemap = (OiscsFileMap)oHint;
                File file = new File(filemap.getSubstitutedString(m_sFileName.replace('/',File.separatorChar)));
                if(file.exists() == false)
                {
                    String sMsg;
                    if(m_bIsDirectory)
                        sMsg = OisrbResourceLoader.getString("S_DIR_DOES_NOT_EXIST");
                    else
                        sMsg = OisrbResourceLoader.getString("S_FILE_NOT_EXIST");

                    // The path is appended directly after the resource text.
                    sMsg+=(file.getPath());

                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFeedback);
                }
                else
                {
                    // An unreadable path is reported only when its kind matches the entry; a kind
                    // mismatch is reported by the checks below instead.
                    if(file.canRead() == false)
                    {

                        // m_oBackRef must be set here, since its toString supplies the first
                        // message argument.
                        Object []args = new Object[] { m_oBackRef.toString(), file.getPath()};
                        String sMsg = "";
                        if(m_bIsDirectory && file.isDirectory())
                            sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_DIR_CANNOT_BE_READ"), args);
                        else if(!m_bIsDirectory && file.isFile())
                            sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_CANNOT_BE_READ"), args);

                        if (sMsg != "")
                        {
                            OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                            OiscuHelper.logError(err, ml, aiFeedback);
                        }
                    }

                    if(m_bIsDirectory)
                    {

                        if(file.isFile())
                        {
                            Object []args = new Object[] { m_oBackRef.toString(), file.getPath()};
                            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_DIR_CANNOT_BE_FILE"), args);
                            OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                            OiscuHelper.logError(err, ml, aiFeedback);
                        }
                        else
                        if(file.canRead() == true)
                        {
                            // For a readable directory, the files picked by this entry's include
                            // filters and recurse flag, minus the map's exclude filters and
                            // excluded directories, are listed through
                            // OiscuHelper.getFileSourceLocations.
                            Vector vFileSourceLocations = new Vector();
                            OiscuUniqueVector excludeFilters = filemap.getExcludeFilters();
                            OiscuUniqueVector excludeDirs = filemap.getExcludeDirs();
                            try
                            {
                                vFileSourceLocations = OiscuHelper.getFileSourceLocations(true,
                                                                                          file,
                                                                                          getFilters(),
                                                                                          excludeFilters,
                                                                                          excludeDirs,
                                                                                          isRecursed(),
                                                                                          vFileSourceLocations);
                                // An empty selection is logged with message type 1, or type 0
                                // after reportWarningsAsError was called; a text exception from
                                // the listing is ignored.
                                if(vFileSourceLocations.isEmpty())
                                {
                                    Object []args = new Object[] { m_oBackRef.toString(), file.getPath() , getFilters().toString()};
                                    String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_DIR_FILTER_EMPTY"), args);
                                    int nMesgType = 1;
                                    if(m_bWarningAsError == true) nMesgType = 0;
                                    OiscuErrorInformation err = new OiscuErrorInformation(this, nMesgType, sMsg);
                                    OiscuHelper.logError(err, ml, aiFeedback);
                                }
                            }
                            catch(OiscuTextException ote) {}
                        }
                    }
                    else
                    {
                        if(file.isDirectory())
                        {
                            Object []args = new Object[] { m_oBackRef.toString(), file.getPath()};
                            String sMsg = MessageFormat.format(OisrbResourceLoader.getString("S_FILE_CANNOT_BE_DIRECTORY"), args);
                            OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                            OiscuHelper.logError(err, ml, aiFeedback);
                        }
                        // For plain files the recorded size is refreshed from disk, even when the
                        // path turned out to be a directory.
                        m_nSize = file.length();
                    }
                }
                // A missing destination is reported regardless of what the disk checks found.
                if(m_sDestination == null || m_sDestination.equals(""))
                {
                    String sMsg = OisrbResourceLoader.getString("S_FILE_DESTINATION_NOT_SPECIFIED");
                    sMsg += file.getPath();

                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFeedback);
                }
            }
            else if(oHint instanceof OiscsFileGroup)
            {
                OiscsFileGroup fgroup = (OiscsFileGroup)oHint;
                // The group's sets are read live and used only for comparison, not changed.
                java.util.BitSet bsGplats = fgroup.getPlatformsBitSet();

                java.util.BitSet bsGlangs = fgroup.getLanguagesBitSet();
                // a file entry without platforms is reported as an error

                if(m_bsPlatforms.length() == 0)
                {
                    Object []args = new Object[] { getName() + ", " + getDestination()};
                    String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                       ("S_NO_PLATFORMS_CHOSEN"), args);

                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFeedback);
                }

                if(isPlatformIndependent())
                {
                    // platform independent file must match the group's platforms
                    if ( (m_bsPlatforms.length() != bsGplats.length()) ||
                         (!m_bsPlatforms.equals(bsGplats) ) )
                    {
                        Object []args = new Object[] { getName() + ", " + getDestination()};
                        String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                                 ("S_PLATFORM_NOT_MATCH_GROUP"), args);
                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
                        OiscuHelper.logError(err, ml, aiFeedback);
                    }
                }
                else
                {
                    // file platforms must be a subset of the group's platforms
                    java.util.BitSet bsTempPlat = (java.util.BitSet)m_bsPlatforms.clone();
                    // The AND keeps only platforms the group also has, so the subset test passes
                    // when nothing was dropped, e.g. file {2,5} with group {2,5,7} passes, while
                    // file {2,9} leaves {2} and is logged as a warning.
                    bsTempPlat.and(bsGplats);
                    if ( (bsGplats.length() < m_bsPlatforms.length() ) ||
                         (!bsTempPlat.equals(m_bsPlatforms) ) )
                    {
                        Object []args = new Object[] { getName() + ", " + getDestination()};
                        String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                                 ("S_PLATFORM_NOT_IN_GROUP"), args);
                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
                        OiscuHelper.logError(err, ml, aiFeedback);
                    }
                }
                // a file entry without languages is reported as a warning
                if(m_bsLanguages.length()==0)
                {
                    Object []args = new Object[] { getName() };
                    String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                       ("S_FILE_NO_LANGUAGES_SPECIFIED"), args);
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
                    OiscuHelper.logError(err, ml, aiFeedback);
                }

                if(isLanguageIndependent())
                {
                    // language independent file must match the group's languages
                    if ( (m_bsLanguages.length() != bsGlangs.length()) ||
                         (!m_bsLanguages.equals(bsGlangs) ) )
                    {
                        Object []args = new Object[] { getName() + ", " + getDestination() };
                        String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                                 ("S_LANGUAGE_NOT_MATCH_GROUP"),args);
                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
                        OiscuHelper.logError(err, ml, aiFeedback);
                    }
                }
                else
                {
                    // again  just like platforms
                    java.util.BitSet bsLangTemp = (java.util.BitSet)m_bsLanguages.clone();
                    // Same subset rule for languages: file languages {0,3} with group languages
                    // {0} leave {0}, so a warning is logged.
                    bsLangTemp.and( bsGlangs );

                    if ( (bsGlangs.length() < m_bsLanguages.length() ) ||
                         (!bsLangTemp.equals( m_bsLanguages ) ) )
                    {
                        Object []args = new Object[] { getName()+ ", " + getDestination() };
                        String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                                 ("S_LANGUAGE_NOT_IN_GROUP"),args);
                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
                        OiscuHelper.logError(err, ml, aiFeedback);
                    }
                }

                // Destination variables are checked only in the group branch, using the platforms
                // common to the request and this file.
                verifyFileDestination(commonPlats, ml, aiFeedback);
            }
        }
    }

    public void verifyFileDestination(Vector commonPlats, OiscgIMessageListener ml, int aiFeedback[])
    {
        OiscsInstallComponent oComp = getComponent();

        // getDestination may first fill in the default destination.
        String sDest = getDestination();

        //verify for %var_name% nothing else
        if (sDest != null && sDest.trim().length() != 0)
        {
            sDest = sDest.trim();

            int iFirstIndex = sDest.indexOf("%", 0);

            // Only a destination starting with '%' is checked here, and only for a closing '%':
            // '%HOME/x' is an error, while 'x/%HOME' is not examined.
            if (iFirstIndex == 0)
            {
                int iNextIndex = sDest.indexOf("%", iFirstIndex + 1);
                if (iNextIndex == -1)
                {
                    Object []args = new Object[] { getName(), sDest };
                    String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                             ("S_DEST_VAR_NOTCORRECT"),args);
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                    OiscuHelper.logError(err, ml, aiFeedback);
                }
            }
        }

        // Each identifier name that OiscsFileMap finds in the destination must resolve to an
        // OiscsLWIdentifier in the component; unknown names are logged as errors and checking
        // moves on.
        Vector sIdentNames = OiscsFileMap.getDestinationFileIdentifiers(sDest);
        for(int j = 0; j < sIdentNames.size(); j++) {
            String sIdentName = (String) sIdentNames.elementAt(j);
            OiscsLWIdentifier ident = null;
            ident = oComp.getIdentifierManager().getLWIdentifier(sIdentName);
            if (ident == null)
            {
                Object []args = new Object[] { getName(), sIdentName };
                String sMsg = MessageFormat.format(OisrbResourceLoader.getString
                                                         ("S_DEST_VAR_NOTFOUND"),args);
                OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
                OiscuHelper.logError(err, ml, aiFeedback);
            }
            else
            {
                // The full identifier is looked up by display name and must be of STRING type;
                // another type is logged as an error but the constant checks below still run.
                OiscsIdentifier id = oComp.getIdentifierManager().getIdentifier( ident.getDisplayName() );

                if (id.getType() != OiscsIdentifier.STRING)
                {
                    MessageFormat msgFmt = new MessageFormat(OisrbResourceLoader.getString
                                                                   ("S_DEST_VAR_NO_STRING_TYPE"));

                    StringBuffer buff = new StringBuffer();

                    // .. set up parameters..
                    Object params[] = new Object[1];
                    params[0] = getName();

                    msgFmt.format(params, buff, null);
                    OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, buff.toString());
                    OiscuHelper.logError(err, ml, aiFeedback);
                }

                // Empty constant values only warn: a platform-independent constant is checked
                // once, and a platform-specific one passes as soon as any common platform has a
                // non-empty value, e.g. values '' on 3 and 'opt' on 5 with common platforms {3,5}
                // pass.
                if (id instanceof OiscsConstant)
                {
                    String sVal = ((OiscsConstant)id).getValue().trim();
                    if (((OiscsConstant)id).isPlatformIndependent() && sVal.equals(""))
                    {
                        MessageFormat msgFmt = new MessageFormat(OisrbResourceLoader.getString
                                                                       ("S_DEST_CONSTANT_EMPTY"));

                        StringBuffer buff = new StringBuffer();

                        // .. set up parameters..
                        Object params[] = new Object[2];
                        params[0] = ident.getDisplayName();
                        params[1] = getName();

                        msgFmt.format(params, buff, null);

                        OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, buff.toString());
                        OiscuHelper.logError(err, ml, aiFeedback);
                    }
                    else
                    if(((OiscsConstant)id).isPlatformIndependent() == false)
                    {
                        boolean valNotFound = true;
                        // With no common platforms the platform-specific check is skipped.
                        if(commonPlats.size() > 0)
                        {
                            for(int k = 0; k < commonPlats.size(); k++)
                            {
                                Integer iPlat = (Integer) commonPlats.elementAt(k);

                                sVal = ((OiscsConstant)id).getValue(iPlat.intValue()).trim();

                                if(sVal.equals("") == false)
                                {
                                    valNotFound = false;
                                    break;
                                }
                            }

                            if(valNotFound)
                            {
                                MessageFormat msgFmt = new MessageFormat(OisrbResourceLoader.getString
                                                                               ("S_DEST_PLAT_CONSTANT_EMPTY"));

                                StringBuffer buff = new StringBuffer();

                                // .. set up parameters..
                                Object params[] = new Object[2];
                                params[0] = ident.getDisplayName();
                                params[1] = getName();

                                msgFmt.format(params, buff, null);

                                OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, buff.toString());
                                OiscuHelper.logError(err, ml, aiFeedback);
                            }
                        }
                    }
                }
            }
        }
    }

    public synchronized Object clone()
    {
        OiscsFile newFile = null;

        try
        {
            // super.clone copies every field by reference, including the observer list, the back
            // reference, the bit sets and the filter list; the setters below then rebuild what has
            // to be separate.
            newFile = (OiscsFile) super.clone();

            try
            {
                // setName still asks the shared observers with the unchanged name, while
                // setDestination returns at once because the value is equal; a refusal or text
                // exception is swallowed.
                newFile.setName(m_sFileName);
                newFile.setDestination(m_sDestination);
                if(m_bIsDirectory)
                {
                    newFile.setAsDirectoryEntry(true);
                    if(m_bIsRecursed)
                    {
                        newFile.setRecurse(true);
                    }
                    // setFilters stores a clone of the original's filter vector on the copy.
                    if(m_uvFilters != null)
                        newFile.setFilters(m_uvFilters);
                }
                else
                {
                    newFile.setAsDirectoryEntry(false);
                }
            }
            catch (OiscuCantModifyObjectExcpn e)
            {
            }
            catch(OiscuTextException ote) {}

            newFile.setSize(m_nSize);
            newFile.setInstantiated(m_bInstantiated);
            newFile.setAppended(m_bAppended);

            // Permission and stage location are set through their setters, which compare with the
            // copied values and usually do nothing.
            if (m_sPermission != null)
                newFile.setPermission(new String(m_sPermission));
            else
                newFile.setPermission(null);

            // set of directory permission
            newFile.setDirPermission(m_sDirPermission);

            newFile.setPlatformIndependent(m_bPlatformIndependent);
            newFile.setLanguageIndependent(m_bLanguageIndependent);

            if (m_sStageLocation != null)
                newFile.setStageLocation( new String(m_sStageLocation ));
            else
                newFile.setStageLocation( null );

            // The bit sets are cloned so platform and language changes on either object stay
            // separate; an empty set is replaced by a fresh empty one.
            if ( m_bsPlatforms.length() == 0 )
                newFile.removeAllPlatforms();
            else
                newFile.m_bsPlatforms = (java.util.BitSet) m_bsPlatforms.clone();

            if ( m_bsLanguages.length() == 0 )
                newFile.removeAllLanguages();
            else
                newFile.m_bsLanguages = (java.util.BitSet) m_bsLanguages.clone();
        }
        catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this branch is not expected; it turns the checked
            // exception into an Error.
            throw new InternalError();
        }

        return newFile;
    }

    public void setActualSize(OiscsFileMap filemap)
    {
        // The size comes from the path after the map's substitution and is left unchanged when
        // nothing exists there.
        File file = new File(filemap.getSubstitutedString(m_sFileName));
        if(!file.exists())
        {
            file = new File(filemap.getSubstitutedString(m_sFileName));
        }
        if(file.exists() == true)
        {
            m_nSize = file.length();
        }
    }

    /** Method used to set the parent group for the file. The parent group
     * could be filegroup.
     */
    public void setBackRef(OiscsFileGroup oParentFileGroup)
    {

        // Attaching a group also hands its component to each observer, which are cast to
        // OiscsLWContainer, so every registered observer must be of that type when a non-null
        // group is set.
        m_oBackRef = oParentFileGroup;
        if (m_oBackRef != null)
        {
            OiscsInstallComponent oComp = m_oBackRef.getComponent();

            if (m_vObserverList != null)
            {
                int nObserverList = m_vObserverList.size();

                for (int i=0;i<nObserverList; i++)
                {
                    OiscsLWContainer obsr = (OiscsLWContainer) m_vObserverList.elementAt(i);
                    obsr.setComponent( oComp );
                }
            }
        }
    }

    /**
     * Change tracking lives in the group; without a back reference nothing records the change.
     */
    private void setDirty()
    {
        if(m_oBackRef != null)
            m_oBackRef.setDirty();
    }

    private boolean isTextObjectLatest( int type )
    {
        int iCMType = OiscuHelper.mapToCMType( type );
        OiscsInstallComponent oComp = m_oBackRef.getComponent();
        OiscsComponentChangeManager oCM = oComp.getComponentChangeManager();

        return oCM.isTextObjectLatest( iCMType );
    }

    /**
     * Each observer is asked through propertyChanging before the change; refusals are collected so
     * that all observers are asked, and if any refused, one OiscuCantModifyObjectExcpn carrying
     * all the errors is thrown, while observers that accepted are not told.
     */
    public void notifyObservers(int iPropertyName, Object newValue)
        throws OiscuCantModifyObjectExcpn
    {
        Vector vErrorList = new Vector(1, 1);

        if (m_vObserverList != null)
        {
            int isize = m_vObserverList.size();
            for (int i=0;i<isize;i++)
            {
                OiscsIObserver obsr = (OiscsIObserver) m_vObserverList.elementAt(i);

                try
                {
                    obsr.propertyChanging(iPropertyName, this, newValue);
                }
                catch (OiscuCantChngPropExcpn e)
                {
                    OiscuErrorInformation oErrorInfo = new OiscuErrorInformation(obsr, OiscuErrorInformation.ERROR, e.getMessage() );
                    vErrorList.addElement(oErrorInfo);
                }
            }
        }

        if ( vErrorList != null && vErrorList.size() > 0 )
        {
            throw new OiscuCantModifyObjectExcpn( vErrorList );
        }
    }

    public void canDelete() throws OiscuCantModifyObjectExcpn
    {
        // Deletion check under property id 700 with no new value; a refusal arrives as the
        // exception.
        notifyObservers(700, null);
    }

    public void delete() throws OiscuCantModifyObjectExcpn
    {
        // Sends property id 799 to the observers; the entry's own fields are not changed here.
        notifyObservers(799, null);
    }

    /** Method used to add a oiscsiobserver into file object.
     * @param obs OiscsIObserver object added to observer's list
     */
    public void addObserver(OiscsIObserver obs)
    {
        // The list is created on first use; Vector keeps duplicates, so an observer added twice is
        // asked twice.
        if (m_vObserverList == null)
            m_vObserverList = new Vector(1,1);

        m_vObserverList.addElement( obs );
    }

    /** Method used to remove a oiscsiobserver from file object.
     * @param obs obs OiscsIObserver object removed from the observers list
     */
    public void removeObserver(OiscsIObserver obs)
    {
        if (m_vObserverList == null)
            return;

        m_vObserverList.removeElement( obs );
    }

    /** Method used to remove all attached observers in the observer list.
     */
    public void removeAllObservers()
    {
        if (m_vObserverList != null)
            m_vObserverList.removeAllElements();
    }
    /**
     * After default deserialisation the paths are normalised and the flags restored; the transient
     * back reference stays null until setBackRef.
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        initReadObject( null );
    }

    /** Method used to initialize the file's object's members.
     */
    public void initReadObject( Object oHint )
    {
        // Both paths must be non-null in the stream. The setDirty calls made here do nothing,
        // because the back reference is not set yet.
        m_sDestination = m_sDestination.replace('\\','/');
        m_sFileName = m_sFileName.replace('\\','/');
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));

        if (m_sStageLocation == null)
            setDefaultStageLocation();

        // An empty observer list is created so that code reading it afterwards finds a list.
        if (m_vObserverList == null)
            m_vObserverList = new Vector(2,2);

        // Loaded entries treat both locations as explicit, so generateFile writes them out in
        // full.
        setAllSpecifiedFlags(true);
    }

    private void writeObject(ObjectOutputStream s) throws ClassNotFoundException, IOException {
        s.defaultWriteObject();
    }

   /** Method used to do comparison between oiscsfile objects.
    * @param otherObject OiscuIComparable object to which comparison is made
    */
   public int compareTo(OiscuIComparable otherObject)
       throws OiscuDiffObjMismatchException
   {
       // Orders by source name, then by destination, e.g. 'a/x' before 'b/x'; other types throw
       // OiscuDiffObjMismatchException, and a null argument throws from getClass.
       if (otherObject instanceof OiscsFile)
       {
           int comparison = m_sFileName.compareTo(((OiscsFile) otherObject).m_sFileName);

           if (comparison == 0)
               return m_sDestination.compareTo(((OiscsFile) otherObject).m_sDestination);

           else
               return comparison;
       }
       throw new OiscuDiffObjMismatchException("Objects don't match. Expecting " +
                                        this.getClass() +
                                        " but got :" +
                                        otherObject.getClass() );
   }

   /** This generates the text format of the file entry.
    */
    public void generateText(PrintWriter pw, int iProperty) throws OiscuTextException
    {
        PrintWriter pWriter = pw;

        // Only property 11 produces output; any other value writes nothing.
        switch(iProperty)
        {
          case 11:
             generateFile(pWriter);
             break;

          default:
              break;
        }
    }

    public void generateText(String sLocation) throws IOException, OiscuTextException
    {
         String sFileLocation = sLocation;

         // A '.prp' suffix is stripped before '.map' is added, so 'comp.prp' and 'comp' both give
         // 'comp.map'.
         if(sFileLocation.endsWith(".prp"))
         {
             int indx = sFileLocation.lastIndexOf(".");

             if(indx != -1)
             {
                 sFileLocation = sFileLocation.substring(0,indx);
             }
         }

         // The output goes through a 4096-character buffer and is flushed and closed once the
         // entry line is written.
         PrintWriter pWriter = new PrintWriter(
                                    new BufferedWriter(new FileWriter(sFileLocation + ".map"),
                                                       4096));

         generateText(pWriter, 11);

         pWriter.flush();
         pWriter.close();
    }


    /**
     *  This generates the text format of the file entry.
     *
     *<PRE>
     * ["DIR"] source destination stagelocation languages platforms [RECURSE|NORECURSE filters]
     *</PRE>
     *
     */
    private void generateFile(PrintWriter pWriter) throws OiscuTextException
    {
        String sPrint = "";

        // The line reads: optional DIR, quoted source, quoted destination, quoted stage location,
        // languages, platforms and, for directories, RECURSE or NORECURSE with the quoted filters,
        // each followed by a space.
        if(m_bIsDirectory)
        {
            sPrint += "DIR ";
        }
        sPrint += "\"" + getName() + "\" ";
        // An unspecified destination is written as an empty quoted string rather than the
        // defaulted value.
        if(isDestLocSpecified())
            sPrint += "\""+ getDestination() + "\" ";
        else
            sPrint += "\"" +  "\" ";

        // getStageLocation fills in a default first, so the not-applicable marker appears only
        // when even that is null.
        String sStageLoc = getStageLocation();
        if(sStageLoc == null)
            sPrint += OisrbResourceLoader.getString("S_NOT_APPLICABLE") + " ";
        else
            if(isStageLocSpecified())
                sPrint += "\"" + getStageLocation() + "\" ";
            else
                sPrint += "\"" + "\" ";

        // Independent entries print the not-applicable marker instead of a list; a dependent file
        // with two locales prints them comma-separated in quotes, such as "en_US,fr_FR".
        if(isLanguageIndependent())
            sPrint += OisrbResourceLoader.getString("S_NOT_APPLICABLE") + " ";
        else
            sPrint += "\"" + getLanguageString( getLanguages() ) + "\" ";

        if(isPlatformIndependent())
            sPrint += OisrbResourceLoader.getString("S_NOT_APPLICABLE") + " ";
        else
            sPrint += "\"" + getPlatformString( getPlatforms() ) + "\" ";

        if(m_bIsDirectory)
        {
            if(m_bIsRecursed)
                sPrint += "RECURSE" + " ";
            else
                sPrint += "NORECURSE" + " ";

            // Filters are joined with commas, so a filter containing a comma cannot be told apart
            // in this form.
            sPrint += "\"" + getFiltersString(m_uvFilters) + "\" ";
        }

        pWriter.println(sPrint);

    }

    /**
     * Joins each id's common name from OiscsPlatform with commas, with none after the last; null
     * gives an empty string.
     */
    private String getPlatformString( int[] plats )
    {
        String sPlatforms="";

        if (plats == null)
            return sPlatforms;

        for(int i = 0; i < plats.length; i++)
        {
           sPlatforms += (OiscsPlatform.getPlatformCommonName(plats[i]) );
           if (i < plats.length - 1)
               sPlatforms += ( "," );
        }

        return sPlatforms;
    }

    /**
     * Builds both bit sets from the vector fields and then sets the vectors to null; the bit sets
     * are the form every other method reads.
     */
    public void convertVectorToBitSet() {
        m_bsLanguages = new java.util.BitSet();
        m_bsPlatforms = new java.util.BitSet();

        m_bsLanguages = OiscsLanguage.getBitSetFromLanguagesVector(m_vLanguages);
        m_bsPlatforms = OiscsPlatform.getBitSetFromPlatformsVector(m_vPlatforms);

        m_vLanguages = null;
        m_vPlatforms = null;

    }

    /**
     * Joins the locales' toString values with commas; null gives an empty string.
     */
    private String getLanguageString(OiscuUniqueVector langs)
    {
        String sLanguages="";

        if (langs == null)
            return sLanguages;

        int nLangs = langs.size();
        for(int i = 0; i < nLangs; i++)
        {
            sLanguages += langs.elementAt(i).toString();
            if (i < nLangs - 1)
                sLanguages += ",";
        }

        return sLanguages;
    }

    /**
     * Comma-joined filters for the text form; applyMacros also builds its pattern from this string
     * and parses it back.
     */
    private String getFiltersString(OiscuUniqueVector filters)
    {
        String sFilters="";

        if (filters == null)
            return sFilters;

        int nFilters = filters.size();
        for(int i = 0; i < nFilters; i++)
        {
            sFilters += filters.elementAt(i).toString();
            if (i < nFilters - 1)
                sFilters += ",";
        }

        return sFilters;
    }

    // returns the filters separated by ';' for the GUI
    public String getFiltersStringForGui(OiscuUniqueVector filters)
    {
        // Same joining as getFiltersString but with ';', e.g. '*.java' and '*.xml' give
        // '*.java;*.xml'.
        String sFilters="";

        if (filters == null)
            return sFilters;

        int nFilters = filters.size();
        for(int i = 0; i < nFilters; i++)
        {
            sFilters += filters.elementAt(i).toString();
            if (i < nFilters - 1)
                sFilters += ";";
        }

        return sFilters;
    }

    public String getDestVarName()
    {
        return "";
    }

    /**
     * Manual exercise of the constructors, getters, cloning and equality; an optional first
     * argument names a serialized component to load.
     */
    public static void main (String[] args) throws Exception
    {

        OiscsInstallComponent oComponent = null;
        if (args.length >= 1) {
            try {
                // Any failure to read the component is ignored, leaving it null.
                ObjectInputStream oStream = new ObjectInputStream(new FileInputStream(args[0]));
                oComponent = (OiscsInstallComponent) oStream.readObject();
                oStream.close();
            }
            catch ( Exception e ) {}
        }

        OiscsFile file = null;

        System.out.println("testing platforms and languages...");

        int plats[] = {912, 453};
        // A null language vector leaves the language set empty, and backslashes in both paths
        // become '/'.
        file = new OiscsFile("d:\\ajantabeta\\r.cmd", "%ORACLE_HOME%\\sample", plats, null);

        System.out.println("Destination is :" + file.getDestination());
        System.exit(0);
        System.out.println("Stage Area name :" + file.getStageAreaName());
        System.out.println("File [S: " + file.getName() + "] [D: " + file.getDestination() + "]");
        System.out.println("Permission is " + file.getPermission());
        file.setPermission("222");
        System.out.println("After set : Permission is " + file.getPermission());

        System.out.println("Platforms are ");

        plats = file.getPlatforms();
        for (int i=0;i<plats.length;i++)
            System.out.println(plats[i]);

        System.out.println("-----------------------------");

        OiscsFile clone = (OiscsFile) file.clone();
        if (clone.equals(file))
            System.out.println("Are equal1");
        else
            System.out.println("Are NOT equal1");

        System.out.println("file : " + file.toString());
        System.out.println("clone : " + clone.toString());
        System.out.println("-----------------------------");

        new OiscuUniqueVector("java.util.Locale");
        OiscuUniqueVector vlangs1 = new OiscuUniqueVector("java.util.Locale");
        vlangs1.addElement( new Locale("en", "US") );
        vlangs1.addElement( new Locale("fr", "FR") );
        file = new OiscsFile("d:\\ajantabeta\\r.cmd", "Sample.java", plats, vlangs1);

        clone = (OiscsFile) file.clone();
        if (clone.equals(file))
            System.out.println("Are equal2");
        else
            System.out.println("Are NOT equal2");

        System.out.println("file : " + file.toString());
        System.out.println("clone : " + clone.toString());
        System.out.println("-----------------------------");

        System.out.println("testing removePlatforms and languages");

        plats = new int[1];
        plats[0] = 912;
        file.removePlatforms(plats);
        plats = file.getPlatforms();
        for (int i=0;i<plats.length;i++)
            System.out.println(plats[i]);

        System.out.println("-----------------------------");

        file.setPlatformIndependent(true);

        OiscuUniqueVector vlangs2 = new OiscuUniqueVector("java.util.Locale");
        vlangs2.addElement( new Locale("en", "US") );
        file.removeLanguages( vlangs2 );

        System.out.println("file : " + file.toString());
        System.out.println("-----------------------------");

        file.setLanguageIndependent(true);
        file.setPlatformIndependent(false);

        file.removeAllLanguages();
        System.out.println("file : " + file.toString());
        System.out.println("-----------------------------");

        file.removeAllLanguages();
        file.removeAllPlatforms();

        System.out.println("file : " + file.toString());
        System.out.println("-----------------------------");

        if (clone.equals(file))
            System.out.println("Are equal : wrong");
        else
            System.out.println("Are NOT equal : ok");

        System.out.println("file : " + file.toString());
        System.out.println("clone : " + clone.toString());
        System.out.println("-----------------------------");

         clone = (OiscsFile) file.clone();
        if (clone.equals(file))
            System.out.println("Are equal : ok");
        else
            System.out.println("Are NOT equal : wrong");

        System.out.println("file : " + file.toString());
        System.out.println("clone : " + clone.toString());
        System.out.println("-----------------------------");

        System.out.println("File Size is " + file.getSize());
        file.setSize(1000);
        System.out.println("After setting File Size is " + file.getSize());



        System.out.println("Permission is " + file.getPermission());
        file.setPermission("222");
        System.out.println("After set : Permission is " + file.getPermission());

        System.out.println("Appended is " + file.isAppended());
        file.setAppended(false);
        System.out.println("After set : Appended is " + file.isAppended());

        System.out.println("Permission is " + file.isInstantiated());
        file.setInstantiated(true);
        System.out.println("After set : Intantaite is " + file.isInstantiated());

        System.out.println("Permission is " + file.getDestination());
        file.setDestination("PROD_HOME\\hi");
        System.out.println("After set : Destination is " + file.getDestination());

        System.out.println("Platforms are " + file.getPlatforms() );
        System.out.println("Platforms are (clone)");
        plats = file.getPlatforms();
        for (int i=0;i<plats.length;i++)
            System.out.println(plats[i]);

        OiscsFile newFile = new OiscsFile(new OiisFileEntry("d:\\ajanta\\OiscsFile.java", "Sample.java", "777", 100, true));

        System.out.println("New file : is Source " + newFile.getName());
        System.out.println("New file : Destination is " + newFile.getDestination());
        System.out.println("New file : Permission is " + newFile.getPermission());
        System.out.println("New file : Appended is " + newFile.isAppended());
        System.out.println("New file : Size is " + newFile.getSize());

        System.out.println("SUCCESS ");
    }

    /** No-op for a file entry.
     */
    public void cleanup()
    {
        return;
    }

    /** Set the flag using which warning message for empty directory filter should be treated as error */
    public void reportWarningsAsError()
    {
        // Makes verify log an empty directory selection with message type 0 instead of 1; nothing
        // in this class resets it.
        m_bWarningAsError = true;
    }

    /** This method applies both file - macros and - filters if any on the oiscsfile*/
    public void applyMacros(HashMap macros) throws OiscuTextException
    {
        // apply macros to the directory filters
        if(m_bIsDirectory)
        {
            // For directories the filters are joined, the macros are substituted with their
            // special characters escaped, and the string is parsed back into a new list;
            // m_oBackRef must be set, since its name is passed to the parser.
            HashMap macroEscaped = OiscxHelper.getMacrosCharsEscaped(macros);
            String sFileIncludePattern = OiscxHelper.substituteMacrosInString(macroEscaped, getFiltersString(m_uvFilters));
            m_uvFilters = OiscuHelper.getFiltersFromString(sFileIncludePattern, m_oBackRef.getName(), m_sFileName);
        }

        // Name, destination and stage location are substituted directly, bypassing observers,
        // validation and most dirty marking; only the recomputed stage-area name can mark the
        // group dirty.
        m_sFileName = OiscxHelper.substituteMacrosInString(macros, m_sFileName);
        setStageAreaName(extractFilename(m_sFileName.replace('\\','/')));
        m_sDestination = OiscxHelper.substituteMacrosInString(macros, m_sDestination);
        if (m_sStageLocation != null)
            m_sStageLocation = OiscxHelper.substituteMacrosInString(macros, m_sStageLocation);
    }


    /**
     * Plain accessor, but the value takes part in equals.
     */
    public int getPlatformDependency() {
        return m_iOsdType;
    }

    public void setPlatformDependency(int iType) {
        m_iOsdType=iType;
    }

    public int getSpecifiedLangType() {
        return m_iSpecifiedLangs;
    }

    public void setSpecifiedLangType(int iType) {
        m_iSpecifiedLangs=iType;
    }

    public int getEntryNumber() {
        return m_iEntryNumber;
    }

    public void setEntryNumber(int iEntry) {
        m_iEntryNumber=iEntry;
    }

    /**
     * Reads the static counter shared by all entries, not a per-instance value.
     */
    public int getEntryCount() {
        return m_iTotalEntryCount;
    }
    /**
     * Post-increment returns the count before the change, e.g. 0 when the counter goes from 0 to
     * 1.
     */
    public int incrementEntryCount() {
        return m_iTotalEntryCount++;
    }
    /**
     * Post-decrement likewise returns the previous count, e.g. 1 when the counter goes from 1 to
     * 0.
     */
    public int decrementEntryCount() {
        return m_iTotalEntryCount--;
    }
}
