/*
 * Exposes an unbound OData function that returns, as an Edm.String, the Implementation-Version
 * attribute from the manifest of the archive holding this class. doOperation takes the class's
 * code-source URL and reads the manifest through JBoss VFS or through JarFile, depending on the
 * URL protocol. It returns the attribute, or null when reading fails.
 */
package com.jaldeza.web.discovery.datalayer.model.functions;

import com.jaldeza.odata.api.ODataException;
import com.jaldeza.odata.api.edm.annotations.EdmFunction;
import com.jaldeza.odata.api.edm.annotations.EdmReturnType;
import com.jaldeza.odata.api.edm.model.Operation;
import com.jaldeza.odata.api.processor.datasource.factory.DataSourceFactory;
import com.jaldeza.odata.api.service.ODataRequestContext;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.jboss.vfs.VFS;
import org.jboss.vfs.VFSUtils;
import org.jboss.vfs.VirtualFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EdmFunction(namespace = "Telmerex.WebDelivery.Platform", name = "GetBuildVersionFunction", isBound = false)
@EdmReturnType(type = "Edm.String")
public class GetBuildVersionFunction implements Operation<String> {

    private static final Logger LOG = LoggerFactory.getLogger(GetBuildVersionFunction.class);

    private static final String PROJECT_VERSION = "Implementation-Version";

    @Override
    public String doOperation(ODataRequestContext requestContext, DataSourceFactory dataSourceFactory) throws
            ODataException {

        // Read the version from the manifest of the archive this class was loaded from
        URL url = this.getClass().getProtectionDomain().getCodeSource().getLocation();

        try {
            final Manifest manifest;

            // A vfs-prefixed URL cannot become a java.io.File, because File(URI) accepts only file
            // URIs, so the VFS API resolves the manifest instead.
            if (url.getProtocol() != null && url.getProtocol().startsWith("vfs")) {
                VirtualFile virtualFile = VFS.getChild(url.toURI());
                manifest = VFSUtils.getManifest(virtualFile);
            } else {
                File jarFile = new File(url.toURI());
                // try-with-resources closes the jar as soon as the manifest has been read.
                try (JarFile jar = new JarFile(jarFile)) {
                    manifest = jar.getManifest();
                }
            }

            Attributes attributes = manifest.getMainAttributes();

            LOG.debug("Discovery Service version is {}", attributes.getValue(PROJECT_VERSION));
            // Attributes.getValue gives null when the main section lacks this attribute.
            return attributes.getValue(PROJECT_VERSION);
        } catch (IOException | URISyntaxException e) {
            // Only I/O and URI errors are caught here, and they turn into a null result; runtime
            // exceptions still propagate.
            LOG.debug("Unable to read {} from MANIFEST.MF file. {}", PROJECT_VERSION, e);
            return null; //unknown version
        }
    }
}
