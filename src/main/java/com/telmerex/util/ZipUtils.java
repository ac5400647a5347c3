package com.telmerex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtils {
	private static final Logger LOG = LoggerFactory.getLogger(ZipUtils.class);

	private static final int DEFAULT_BYTE_ARRAY_SIZE = 1024;

	//utility class, no public constructor necessary
	private ZipUtils() {

	}

	/**
	 * Creates the zip archive based on source. If source is a file, the archive is placed next to it and named
	 * after it; if it's a directory, the archive is named after the directory, placed in its parent directory,
	 * and all files within that directory will be added to archive.
	 *
	 * @param source
	 * 			a file or directory to archive
	 * @return File - the zip archive
	 * 			created archive
	 * @throws IOException
	 * 			if the archive cannot be created
     */
	public static File createArchive(File source) throws IOException {
		String destination;
		if (source.isDirectory()) {
			// The parent is taken from the absolute path, so a bare relative name also has a
			// parent directory here.
			destination = source.getAbsoluteFile().getParentFile().getCanonicalPath() + File.separatorChar + source.getName() + ".zip";
		} else {
			destination = source.getCanonicalPath() + ".zip";
		}
		LOG.debug("Creating archive " + destination + " based on " + source.getCanonicalPath());
		return ZipUtils.createArchive(source, new File(destination));
	}

	/**
	 * Creates the zip archive based on source. If source is a file, the archive is placed next to it and named
	 * after it; if it's a directory, the archive is named after the directory, placed in its parent directory,
	 * and all files within that directory will be added to archive.
	 *
	 * @param source
	 * 			path to a file or directory to archive
	 * @return File - the zip archive
	 * 			created archive
	 * @throws IOException
	 * 			if the archive cannot be created
     */
	public static File createArchive(String source) throws IOException {
		return createArchive(new File(source));
	}

	/**
	 * Creates zip archive in destination and adds everything in source to it. Only if zip archive in destination
	 * does not exist, is it created.
	 *
	 * @param source
	 * 			file or directory where the lookup should start
	 * @param destination
	 * 			where the created archive should be saved
	 * @return File - created zip archive
     */
	public static File createArchive(File source, File destination) throws IOException {
		return createArchive(source, destination, false);
	}

	/**
	 * Creates zip archive in destination and adds everything in source to it. Only if zip archive in destination
	 * does not exist, is it created.
	 *
	 * @param source
	 * 			file or directory where the lookup should start
	 * @param destination
	 * 			where the created archive should be saved
	 * @return File - created zip archive
     */
	public static File createArchive(String source, String destination) throws IOException {
		return createArchive(new File(source), new File(destination));
	}

	/**
	 * Creates the zip archive in destination from source. If source is a file, file will be added to the zip archive,
	 * if it's a directory, all files within that directory will be added to archive. If destination is a directory,
	 * the archive is placed in it and named after source.
	 * If zip archive that should be created exists, then for overwrite to occur, overwrite should be set to true
	 *
	 * @param source
	 * 			file or directory where the lookup should start
	 * @param destination
	 * 			where the created archive should be saved
	 * @param overwrite
     * 			if set to true, overwrites existing archive
	 * @return File - created zip archive
     */
	public static synchronized File createArchive(File source, File destination, boolean overwrite) throws IOException {
		File newDestination = destination;
		if (newDestination.isDirectory()) {
			newDestination =
					new File(newDestination.getCanonicalPath() + File.separatorChar + source.getName() + ".zip");

		}
		// Without overwrite an existing archive is returned as is, even if it came from a
		// different source.
		if (!overwrite && newDestination.exists()) {
			return newDestination;
		}
		try (FileOutputStream fileStream = new FileOutputStream(newDestination);
			 ZipOutputStream zipStream = new ZipOutputStream(fileStream)) {
			// Input (source) directory could be a file.
			if (source.isDirectory()) {
				addFolder(source, zipStream, source.getName());
			} else {
				// A single file gets the entry name "/" plus its name, with a leading slash.
				addFile(source, zipStream, "");
			}
		}
		return newDestination;
	}

	/**
	 * Creates the zip archive in destination from source. If source is a file, file will be added to the zip archive,
	 * if it's a directory, all files within that directory will be added to archive. If destination is a directory,
	 * the archive is placed in it and named after source.
	 * If zip archive that should be created exists, then for overwrite to occur, overwrite should be set to true
	 *
	 * @param source
	 * 			file or directory where the lookup should start
	 * @param destination
	 * 			where the created archive should be saved
	 * @param overwrite
	 * 			if set to true, overwrites existing archive
	 * @return File - created zip archive
	 */
	public static File createArchive(String source, String destination, boolean overwrite) throws IOException {
		return createArchive(new File(source), new File(destination), overwrite);
	}

	/**
	 * Extracts the contents of the provided ZIP archive to the provided target directory.
	 * Creates target directory if it is not already existent.
	 * Entries containing directory traversal characters ('../' or '..\') are not rejected, as long as they resolve
	 * to a location inside the target directory.
	 *
	 * @param source
	 * 			archive to unzip
	 * @param destination
	 * 			where to unzip
	 */
	public static void unzip(File source, File destination) throws IOException {
		unzip(source, destination, false);
	}

	/**
	 * Extracts the contents of the provided ZIP archive to the provided target directory.
	 * Creates target directory if it is not already existent.
	 * Throws an exception if preventDirectoryTraversalCharacters is set to true AND the archive contains an entry
	 * with '../' or '..\' in its name.
	 *
	 * @param source
	 * 			archive to unzip
	 * @param destination
	 * 			where to unzip
	 * @param preventDirectoryTraversalCharacters
	 * 			whether to reject entries containing directory traversal characters ('../' or '..\')
	 */
	public static void unzip(File source, File destination, boolean preventDirectoryTraversalCharacters) throws IOException {
		byte[] buffer;
		FileOutputStream fos;
		if (destination.mkdirs()) {
			// Directory was created
			LOG.trace("Created {}", destination.toString());
		}
		if (!destination.isDirectory()) {
			throw new IOException("Destination for expanding an archive should be a directory!");
		}
		String destinationPath = destination.getCanonicalPath();
		try (ZipFile zipFile = new ZipFile(source)) {
			Enumeration en = zipFile.entries();
			ZipEntry zipEntry;
			buffer = new byte[DEFAULT_BYTE_ARRAY_SIZE];
			while (en.hasMoreElements()) {
				zipEntry = (ZipEntry) en.nextElement();
				String name = zipEntry.getName();
				// Reject entries with directory traversal characters ('../' or '..\')
				if (preventDirectoryTraversalCharacters && (name.contains("../") || name.contains("..\\"))) {
					throw new IOException("Zip package contains file with directory " +
							"traversal characters. This is not allowed due to security " +
							"violation. File: " + name);
				}
				String outputName = destinationPath + File.separatorChar + name;
				File outputFile = new File(outputName);
				// Checked on canonical paths, so "..", symbolic links and absolute entry names
				// cannot place files outside the destination even when
				// preventDirectoryTraversalCharacters is false.
				if (!isWithinDirectory(destinationPath, outputFile.getCanonicalPath())) {
					throw new IOException("Zip package contains file that resolves outside of the destination " +
							"directory. File: " + name);
				}
				if (zipEntry.isDirectory()) {
					if (outputFile.mkdirs()) {
						LOG.trace("Created {}", outputFile.toString());
					}
				} else {
					if (outputFile.getParentFile().mkdirs()) {
						LOG.trace("Created {}", outputFile.getParentFile().toString());
					}
					fos = new FileOutputStream(outputFile);
					try (InputStream is = zipFile.getInputStream(zipEntry)) {
						// The loop relies on the declared entry size; a size of -1 writes nothing,
						// and a stream ending early returns -1 and makes write throw.
						for (int bytesRead = 0; bytesRead < zipEntry.getSize(); ) {
							int temp = is.read(buffer);
							fos.write(buffer, 0, temp);
							bytesRead += temp;
						}
					} finally {
						fos.close();
					}
				}
				LOG.debug("Uncompressed " + outputName);
			}
		}
	}

	private static boolean isWithinDirectory(String directoryPath, String candidatePath) {
		if (candidatePath.equals(directoryPath)) {
			return true;
		}
		// The separator is added so that "/data/out2" is not accepted as inside "/data/out".
		String prefix = directoryPath.endsWith(File.separator) ? directoryPath : directoryPath + File.separator;
		return candidatePath.startsWith(prefix);
	}

	/**
	 * Adds a folder to a zip output stream.
	 *
	 * @param file
	 * 			the folder to add
	 * @param zipOutputStream
	 * 			the zip output stream
	 * @param suffix
	 * 			the path of the folder
	 */
	private static void addFolder(File file, ZipOutputStream zipOutputStream, String suffix) throws IOException {
		File [] files = file.listFiles();
		// The assert runs only with assertions enabled; otherwise an unreadable folder throws a
		// NullPointerException in the loop.
		assert files != null;
		for (File file1 : files) {
			if (file1.isDirectory()) {
				// Entry names are built with "/" whatever the platform separator, as zip entries
				// expect; empty folders produce no entry.
				addFolder(file1, zipOutputStream, suffix + "/" + file1.getName());
			} else {
				addFile(file1, zipOutputStream, suffix);
			}
		}
	}

	/**
	 * Adds an individual file to a zip output stream.
	 *
	 * @param file
	 * 			the file to add
	 * @param zipOutputStream
	 * 			the zip output stream
	 * @param suffix
	 * 			the folder path within the output stream
	 */
	private static void addFile(File file, ZipOutputStream zipOutputStream, String suffix) throws IOException {
		byte [] buffer = new byte[DEFAULT_BYTE_ARRAY_SIZE];
		try (FileInputStream inputFileStream = new FileInputStream(file)) {
			LOG.debug("Adding " + suffix + "/" + file.getName());
			try {
				zipOutputStream.putNextEntry(new ZipEntry(suffix + "/" + file.getName()));
				int length;
				// available() is used as the end test, which ends copying once the stream reports
				// no ready bytes.
				while (inputFileStream.available() > 0) {
					length = inputFileStream.read(buffer);
					zipOutputStream.write(buffer, 0, length);
				}
			} finally {
				// The entry is closed even when copying fails, so the stream can take the next
				// entry.
				zipOutputStream.closeEntry();
			}
		}
	}

}
