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

/**
 * Provides compression/decompression of files.
 */
public class ZipUtils {

    private static final Logger LOG = LoggerFactory.getLogger(ZipUtils.class);

    private static final int DEFAULT_BYTE_ARRAY_SIZE = 1024;

    private ZipUtils() {

    }

    /**
     * Creates an archive in the same directory of the folder/file given. This method sets the destination name to
     * the source name with ".zip" appended.
     *
     * @param source The source.
     * @return The path to the archive.
     * @throws IOException
     */
    public static File createArchive(File source) throws IOException {
        // If folder use folder name, if file just source name
        String destination = source.isDirectory() ? source.getAbsoluteFile().getParentFile().getCanonicalPath() + File.separatorChar +
                source.getName() + ".zip" : source.getCanonicalPath() + ".zip";

        LOG.debug("Creating archive " + destination + " based on " + source.getCanonicalPath());
        return createArchive(source, new File(destination));
    }

    /**
     * Creates an archive in the same directory of the folder/file given. This method sets the destination name to
     * the source name with ".zip" appended. See {@link #createArchive(File)}.
     *
     * @param source The source.
     * @return The path to the archive.
     * @throws IOException
     */
    public static File createArchive(String source) throws IOException {
        return createArchive(new File(source));
    }

    /**
     * Creates an archive from a source folder/file. If the destination is an existing folder, the folder is used and
     * the name chosen is the source name.
     *
     * @param source      Source.
     * @param destination Destination. If folder then source name used.
     * @return File pointing to archive name
     * @throws IOException
     */
    public static File createArchive(File source, File destination) throws IOException {
        return createArchive(source, destination, false);
    }

    /**
     * Creates an archive from a source folder/file. If the destination is an existing folder, the folder is used and
     * the name chosen is the source name. See {@link #createArchive(File, File)}.
     *
     * @param source      Source.
     * @param destination Destination. If folder then source name used.
     * @return File pointing to the archive name.
     * @throws IOException
     */
    public static File createArchive(String source, String destination) throws IOException {
        return createArchive(new File(source), new File(destination));
    }

    /**
     * Creates an archive from a source folder/file. If the destination is an existing folder, the folder is used and
     * the name chosen is the source name.
     *
     * @param overwrite Overwrite flag. If a file already exists and set to true overwrite. If parameter not set,
     *                  defaults to false.
     * @param source    Source.
     * @param destination    Destination. If folder, then source name is used.
     * @return File pointing to the archive name.
     * @throws IOException
     */
    public static synchronized File createArchive(File source, File destination, boolean overwrite) throws IOException {
        File newDestination = destination;

        // If destination already exists we will use the source folder/file name
        if (newDestination.isDirectory()) {
            newDestination = new File(newDestination.getCanonicalPath() + File.separatorChar + source.getName() + ".zip");
        }

        // Zip only once
        if (!overwrite && newDestination.exists()) {
            return newDestination;
        }

        // Streams are not closed if adding entries throws.
        FileOutputStream fileStream = new FileOutputStream(newDestination);
        ZipOutputStream zipStream = new ZipOutputStream(fileStream);

        // Zip all contents if folder, or directly if only a file
        if (source.isDirectory()) {
            addFolder(source, zipStream, source.getName());
        } else {
            // A single file is stored as "/name", because the base name is empty.
            addFile(source, zipStream, "");
        }
        zipStream.close();

        return newDestination;
    }

    /**
     * Creates an archive from a source folder/file. If the destination is an existing folder, the folder is used and
     * the name chosen is the source name. See {@link #createArchive(File, File, boolean)}.
     *
     * @param source Source.
     * @param destination Destination. If folder, then source name is used.
     * @param overwrite Overwrite flag. If a file already exists and set to true overwrite. If parameter not set,
     *                  defaults to false.
     * @return File pointing to the archive name.
     * @throws IOException
     */
    public static File createArchive(String source, String destination, boolean overwrite) throws IOException {
        return createArchive(new File(source), new File(destination), overwrite);
    }

    /**
     * Unzips an archive to a destination. If the archive contains folders, folders will be created in the destination.
     *
     * @param archivePath Archive path.
     * @param destination Destination folder.
     * @throws IOException
     */
    public static void unzip(File archivePath, File destination) throws IOException {
        // The mkdirs result is ignored; the directory check below catches failure.
        destination.mkdirs();

        if (!destination.isDirectory()) {
            throw new IOException("Destination for expanding an archive should be a directory!");
        }

        try (ZipFile zipFile = new ZipFile(archivePath)) {
            Enumeration enumeration = zipFile.entries();
            byte[] readBuffer = new byte[DEFAULT_BYTE_ARRAY_SIZE];
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();

                String pathUnzipped = destination.getCanonicalPath() + File.separatorChar + entry.getName();
                File file = new File(pathUnzipped);

                // Reject entries that would be extracted outside the destination folder
                String canonicalDestination = destination.getCanonicalPath();
                String canonicalFile = file.getCanonicalPath();
                // Canonical paths resolve ".." and links, so entries like "../x" are refused
                // before anything is written.
                if (!canonicalFile.equals(canonicalDestination)
                        && !canonicalFile.startsWith(canonicalDestination + File.separator)) {
                    throw new IOException("Archive entry is outside of the destination: " + entry.getName());
                }

                // Directory? Create folder
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Need to check if there is another folder above, create it then
                    file.getParentFile().mkdirs();
                    // And uncompress file into destination
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        try (InputStream inputStream = zipFile.getInputStream(entry)) {
                            int read;
                            // Copies exactly the declared entry size; an entry reporting -1 writes
                            // nothing, and a short read returning -1 makes write throw.
                            for (int bytesRead = 0; bytesRead < entry.getSize(); bytesRead += read) {
                                read = inputStream.read(readBuffer);
                                fileOutputStream.write(readBuffer, 0, read);
                            }
                        }
                    }
                }
                LOG.debug("Uncompressed " + pathUnzipped);
            }
        }
    }

    /**
     * Adds all contents of a folder to zip stream.
     */
    private static void addFolder(File folder, ZipOutputStream out, String baseName) throws IOException {
        // listFiles() returns null for an unreadable folder, which throws here.
        File[] fileList = folder.listFiles();

        for (File file : fileList) {
            // Adds all folders and files
            if (file.isDirectory()) {
                // Entry names use "/" regardless of platform, as the zip format expects.
                addFolder(file, out, baseName + "/" + file.getName());
            } else {
                addFile(file, out, baseName);
            }
        }
    }

    /**
     * Add a file to a zip stream.
     */
    private static void addFile(File file, ZipOutputStream out, String baseName) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);

        byte[] buffer = new byte[DEFAULT_BYTE_ARRAY_SIZE];

        // Add file(and base name in Zip)
        LOG.debug("Adding " + baseName + "/" + file.getName());
        out.putNextEntry(new ZipEntry(baseName + "/" + file.getName()));

        // available() is used as the end test, which may stop early on streams that report 0
        // before the end.
        while (fileInputStream.available() > 0) {
            int length = fileInputStream.read(buffer);
            out.write(buffer, 0, length);
        }
        out.closeEntry();
        fileInputStream.close();
    }
}
