/*
 * Holds a working directory and a cleanup flag. They come from the defaults (current directory,
 * cleanup on), from a given path, or from the "Location" and "Cleanup" attributes of a
 * Configuration. getFolder tries to create the directory and any missing parents whenever it does
 * not exist, so callers need not create it first.
 */
package com.telmerex.util;

import com.telmerex.configuration.Configurable;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration for a folder.
 */
public class WorkFolder implements Configurable
{
private static final Logger LOG = LoggerFactory.getLogger( WorkFolder.class );

    public static final String CLEANUP_ATTR = "Cleanup";
    public static final String LOCATION_ATTR = "Location";
    public static final boolean DEFAULT_CLEANUP = true;
    public static final String DEFAULT_LOCATION = ".";

    private boolean cleanup = DEFAULT_CLEANUP;
    private File folder = new File(DEFAULT_LOCATION);

    public WorkFolder()
    {
    }

    public WorkFolder(String defaultFolder)
    {
        this.folder = new File(defaultFolder);
    }

    public WorkFolder( Configuration config ) throws ConfigurationException
    {
        configure( config );
    }

    public void configure( Configuration configuration ) throws ConfigurationException
    {
        this.cleanup = configuration.getBooleanValue( CLEANUP_ATTR, DEFAULT_CLEANUP );
        // A missing Location attribute falls back to ".", which resolves against the process
        // working directory.
        this.folder = new File(configuration.getAttribute( LOCATION_ATTR, DEFAULT_LOCATION )) ;
    }

    public boolean isCleanup()
    {
        return cleanup;
    }

    /**
     * The existence check runs on every call, so a folder deleted between calls is recreated on
     * the next access.
     */
    public File getFolder()
    {
        // Folder does not exist. Recreate.
        if(!folder.exists())
        {
            LOG.debug("Folder on the following path " + folder.getPath() + " doesn't exist. Recreating...");
            folder.mkdirs();
            LOG.debug("New folder with following path has been created.");
        }
        return folder;
    }
}
