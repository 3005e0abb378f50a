package com.caldazo.sm.mediation.spi.collector;

import com.caldazo.sm.mediation.spi.MediationComponents;
import com.caldazo.sm.mediation.spi.raw.AbstractRawDataPreprocessor;
import com.caldazo.sm.mediation.spi.raw.LocalFileData;
import com.caldazo.sm.mediation.spi.raw.RawData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * This class is a preprocessor that collects the data of the incoming RawData
 * into files in the local download directory.
 * 
 * After the collection it sends the RawData to its listener.
 */

public class GenericCollector extends AbstractRawDataPreprocessor implements Collector {
	/**
	 * Read and write block size, in bytes, used when copying a stream to a file.
	 */
	private static final int BUFFER_BLOCK_SIZE = 4096;
	private final String id;
	protected final File localDir;
	private final Logger logger;
	private String processedSuffix = null;

	public GenericCollector(MediationComponents components) {
		id = components
		.getConfigurationItems().getDataSourceConfiguration().getId();

		String dirName = components
			.getConfigurationItems().getCollectorConfigurationItems()
			.getFTPCollectorConfig().getDownload();

		File dir = new File(dirName);

		// The directory is created with mkdir, not mkdirs, so its parent must already exist.
		if (!dir.exists() && !dir.mkdir()) {
			throw new Error("Failed to create the download directory: " + dir);
		}

		localDir = dir;
		
		logger = components.getTraceAccess();
		
	}

	public String getId() {
		return id;
	}

	/**
	 * This method makes a local copy of the data contained in the rawData and
	 * returns a LocalFileData pointing to the local copy.
	 */
	protected final RawData preprocess(RawData rawData) {

		// Stays null when shouldCollect rejects the data, so filtered input is dropped like
		// unavailable input.
		LocalFileData processedData = null;

		if (!rawData.isAvailable()) {

			if (logger.isDebugEnabled()) {
				logger.debug("The rawData is unavailable: " + rawData);
			}

			// The rawData is unavailable

			return null;
		}


		if (shouldCollect(rawData)) {
			try {
				String filename = getFile(rawData);

				File localFile = collect(rawData.getInputStream(), filename);

				if (logger.isDebugEnabled()) {
					logger.debug("GenericCollector: collected: " + localFile);
				}

				processedData = new LocalFileData(rawData, localFile);
				if (processedSuffix != null) {
					processedData.setProcessedSuffix(processedSuffix);
				}
			} catch (IOException e) {
				logger.error(e);

				// A failed copy is logged and the input dropped instead of the exception being
				// propagated.
				return null;
			}
		}


		return processedData;
	}

	/**
	 * This method is called by the component feeding some input data to this
	 * component. The preprocessed data is sent forward to the component listening
	 * to this one.
	 * 
	 * This preprocessor drops the unavailable data.
	 * 
	 * @param inputData
	 */
	public void newData(RawData inputData) {

		RawData outputData = preprocess(inputData);

		if (outputData != null) {
			listener.newData(outputData);
			// The input is cleaned up only after the listener has the local copy; dropped input is
			// not cleaned up.
			inputData.cleanup();
		}
	}
	
	/**
	 * Override to filter input based on filename or other properties on the RawData
	 * 
	 * @param rawData
	 * 
	 * @return true input should be collected
	 */
	protected boolean shouldCollect(RawData rawData) {
		return true;
	}
	

	/**
	 * Method that returns the temporary file that should be used for the file
	 * being downloaded.
	 */
	protected File makeTempFile(String filename) {
		// The leading dot keeps a partial download apart from finished files with the same name,
		// e.g. "a.csv" is written to ".a.csv" first.
		return new File(localDir, "." + filename);
	}

	/**
	 * Method that determines the filename that should be used for the file
	 * being downloaded in the given <code>rawData</code>.
	 * 
	 * @throws IOException
	 */
	protected String getFile(RawData rawData) throws IOException {
		// Only the last path segment of the URL is kept, so two URLs with the same file name
		// collide in localDir.
		File file = new File(rawData.getURL().getFile());
		return file.getName();
	}

	/**
	 * Main method which collects the given <code>InputStream</code> into a file
	 * named <code>fileName</code>
	 * @param inputStream
	 *            the source of the data to be collected
	 * @param fileName
	 *            the name of the local file where the data is going to be
	 *            stored
	 * @throws IOException
	 *             if anything bad happens during the collection
	 * @return the <code>java.io.File</code> where the data has been collected
	 */
	protected final File collect(InputStream inputStream, String fileName)
			throws IOException {
		File file = new File(localDir, fileName);

		// The data is written to this temp file first and then renamed
		File tmp = makeTempFile(fileName);

		// Writing to tmp and then renaming means a reader never sees a half-written file under its
		// final name.
		collect(inputStream, file, tmp, logger);

		return file;
	}

	
	/**
	 * Perform the collection to the given final and temporary names
	 * 
	 * @param inputStream the source of the data to be collected
	 * @param localFile the destination file
	 * @param tmp temporary file name
	 * @throws IOException if anything bad happens during the collection
	 */
	public static void collect(InputStream inputStream, File localFile, File tmp) 
	throws IOException {
		collect(inputStream, localFile, tmp, null);
	}
	
	
	public static void collect(InputStream inputStream, File localFile, File tmp, Logger logger) 
	throws IOException {
		
		BufferedInputStream in = new BufferedInputStream(new DataInputStream(inputStream));
		BufferedOutputStream out = new BufferedOutputStream(
			new DataOutputStream(new FileOutputStream(tmp)));

		try {
			byte[] buffer = new byte[BUFFER_BLOCK_SIZE];
			int count = in.read(buffer, 0, BUFFER_BLOCK_SIZE);

			// read returns -1 at end of stream; a 0-byte read just writes nothing and loops again.
			while (count>=0) {
				out.write(buffer, 0, count);
				count = in.read(buffer, 0, BUFFER_BLOCK_SIZE);
			}
			out.flush();
		} finally {
			if (out != null) {
				try {
					// Close errors are ignored; the output has already been flushed above, so a
					// failure while writing the buffered data is reported there.
					out.close();
				} catch (IOException e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
		if(localFile.exists()) {
			// -- A previous version of this file already exists.
			if (logger!= null && logger.isDebugEnabled()) {
				logger.debug("Deleting previous version of local file " + localFile);
			}
			// The old file is removed first because renameTo may fail when the target exists, for
			// example on Windows.
			localFile.delete();
		}

		// move the file to its final destination
		if (!tmp.renameTo(localFile)) {
			// -- Rename failed
			throw new IOException(
				"Failed to move temporary file '"
				+ tmp + "' to target file '" + localFile
				+ (localFile.exists() ? "': target file exists." : "'."));
		}
		
	}
	
	public void setProcessedSuffix(String processedSuffix) {
		this.processedSuffix = processedSuffix;
	}
}
