package com.caldazo.sm.mediation.spi.raw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <dl>
 * <dt><b>Purpose </b></dt>
 * <dd> Default implementation of a <code>RawData</code> object corresponding to a local file.
 * </dd>
 * <dt><b>Description </b></dt>
 * <dd>This class represents a file that is locally accessible to the mediation components. 
 * It extends the default <code>RawData</code> implementation by addressing the <code>File</code>-specific methods 
 * of this interface.
 * </dd>
 * <dt><b>Responsibilities</b></dt>
 * <dd> Providing all operations of <code>RawData</code> for 
 * a local file:
 * <ol type="1">
 * <li> Providing URL access to the represented file.
 * <li> Cleaning up the input file.
 * </ol>
 * </dd>
 * <dt><b>Collaborators </b></dt>
 * <dd> 
 * <ol type="1">
 * <li>GenericRawData, which it extends by specific operations.
 * <li>RawData, which it implements.
 * <li>File, which this class builds on.
 * </ol>
 *  </dd>
 * </dl>
 * 
 */
public final class LocalFileData extends GenericRawData
{
    // Generated serial version UID.
    private static final long serialVersionUID = -5191119058338506307L;

    // The file represented by this class.
    private final File file;

    // The suffix for processed files.
    private String processedSuffix = ".processed";

    // Timestamp formatter.
    private static final SimpleDateFormat timestampFormatter = new SimpleDateFormat("yyyyMMddHHmmss");


    /**
     * Create an instance designated by the filename.
     * @param filename the filename to find.
     */
    public LocalFileData(String filename)
    {
        this(new File(filename));
    }


    /**
     * Create an instance designated by the file.
     * @param file the file to find.
     */
    public LocalFileData(File file)
    {
        long lastModified = file.lastModified();
        // lastModified returns 0 both for a missing file and for an I/O error, so exists() is used
        // to tell the two apart in the message.
        if (lastModified == 0)
        { throw new IllegalArgumentException((file.exists() ? "IOError accessing file " : "File does not exist ") + file); }
        this.file = file;
        // The ID is filled in before the URL is set, and falls back to the absolute path when no
        // ID exists.
        checkID();
        initURL();
        // The modification time comes from the value read before the checks, not from a second
        // read of the file.
        setLastModificationTime(new Timestamp(lastModified));
    }

    /**
     * Create a new LocalFileDataItem instance
     * from a <code>RawData</code> describing
     * a local file.
     * @param item A RawData instance whose attributes and subsets are copied.
     * @param file File corresponding to this raw data instance.
     */
    public LocalFileData(RawData item, File file)
    {
        super(item);
        this.file = file;
        checkID();
        // The copied modification time is kept, and the file is not checked for existence in this
        // constructor.
        initURL();
    }


    /**
     * Set the ID if not yet set.
     */
    private void checkID()
    {
        if (id == null)
        {
            id = file.getAbsolutePath();
        }
    }


    /**
     * Set the URL field.
     */
    private void initURL()
    {
        try
        {
            // If the conversion fails, url stays null or keeps the copied value.
            url = file.toURL();
        }
        catch (MalformedURLException e)
        {
            // Accept URL not initialised.
        }
    }


    public InputStream getInputStream() throws IOException
    {
        // Reads the file directly, without the availability check that the base class makes.
        return new FileInputStream(file);
    }


    public boolean isAvailable()
    {
        return file.isFile() && file.canRead();
    }


    public Date getCollectionExpiry()
    {
        // Always null here, whatever expiry was copied in, so such a collection never takes an
        // expiry from this item.
        return null; // Locally accessible file does not expire.
    }


    public void cleanup()
    {
        // Fails fast when the file has already been renamed or is a directory.
        if (!file.isFile()) { 
        		throw new IllegalArgumentException("Cannot rename " + file + " as it is not a file"); 
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(file.getAbsolutePath());
        stringBuffer.append(".");
        // Example: /data/a.csv at 2024-01-02 03:04:05 becomes
        // /data/a.csv.20240102030405.processed. The shared SimpleDateFormat is not thread-safe,
        // so it is used only while holding its lock.
        synchronized (timestampFormatter)
        {
            stringBuffer.append(timestampFormatter.format(new Date(System.currentTimeMillis())));
        }
        stringBuffer.append(processedSuffix);
        String processedFileName = stringBuffer.toString();

        File processedFile = new File(processedFileName);
        if (processedFile.exists()) {
            // An older target with the same name is removed first, because renameTo may fail if
            // the target exists.
            processedFile.delete();
        }

        if (! file.renameTo(processedFile)) { 
        		throw new IllegalStateException(
            			"Failed to move file '"
            			+ file
            			+ "' to target file '"
            			+ processedFile
            			+ (processedFile.exists() ? "': target file exists." : "'.")); 
        }
    }


    /**
     * Set the suffix to be used to rename processed files.
     * A leading period is added if the suffix does not start with one.
     * @param suffix the suffix to use.
     */
    public void setProcessedSuffix(String suffix)
    {
        if (suffix != null)
        {
            suffix = suffix.trim();
            // Null or blank suffixes are ignored and the current suffix is kept. For example,
            // "done" becomes ".done".
            if (suffix.length() > 0)
            {
                if (!suffix.startsWith(".")) suffix = "." + suffix;
                processedSuffix = suffix;
            }
        }
    }


    /**
     * Compare this LocalFileData instance to another object.
     * @param o the other object to compare with.
     * @return true if and only if this LocalFileData is equivalent to <code>o</code>.
     */
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof LocalFileData)) return false;
        LocalFileData that = (LocalFileData) o;

        // The files are compared before the base fields.
        if (!file.equals(that.file)) return false;

        return super.equals(that);
    }


    /**
     * Calculate a suitable hash code value for this instance.
     */
    public int hashCode()
    {
        // Uses the file alone, which stays consistent with equals because equal objects must have
        // equal files.
        return file.hashCode();
    }

}
