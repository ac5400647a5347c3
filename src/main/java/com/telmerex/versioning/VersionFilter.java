package com.telmerex.versioning;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.jboss.vfs.VFS;
import org.jboss.vfs.VFSUtils;
import org.jboss.vfs.VirtualFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VersionFilter is a servlet filter that adds a custom HTTP header (`X-SDL-CIS-Version`)
 * to the response, which contains the CIS version.
 * The version is retrieved from the application's manifest file if available.
 */
public class VersionFilter implements Filter {

    private static final Logger LOG = LoggerFactory.getLogger(VersionFilter.class);
    private static final String CIS_VERSION_MANIFEST_PROPERTY = "TCD-build-version";
    private static final String CIS_VERSION_HEADER = "X-SDL-CIS-Version";
    private static final String DEFAULT_VERSION = "8.1.0";

    /**
     * Set once in init and only read afterwards, so every request gets the same header value.
     */
    private String cisVersion;

    @Override
    public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain chain) throws IOException, ServletException {
        HttpServletResponse response = (HttpServletResponse) servletResponse;
        // The header is set before passing the request down the chain, because a response that is
        // already committed ignores new headers.
        response.setHeader(CIS_VERSION_HEADER, cisVersion);
        chain.doFilter(servletRequest, servletResponse);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
        cisVersion = getCisVersion();
    }

    /**
     * Retrieves the CIS version from the application's manifest file.
     * If the version cannot be retrieved, a default version is returned.
     *
     * @return the CIS version as a string
     */
    private String getCisVersion() {
        Manifest manifest;
        try {
            URL url = this.getClass().getProtectionDomain().getCodeSource().getLocation();
            // Under JBoss, classes load from a "vfs" URL, which cannot be opened as a File, so the
            // manifest is read through the VFS API instead.
            if (url.getProtocol() != null && url.getProtocol().startsWith("vfs")) {
                VirtualFile virtualFile = VFS.getChild(url.toURI());
                manifest = VFSUtils.getManifest(virtualFile);
            } else {
                File file = new File(url.toURI());
                // try-with-resources closes the jar file straight after its manifest is read.
                try (JarFile jarFile = new JarFile(file)) {
                    manifest = jarFile.getManifest();
                }
            }
            Attributes attributes;
            attributes = manifest.getMainAttributes();
            LOG.debug("CIS version is {}", attributes.getValue(CIS_VERSION_MANIFEST_PROPERTY));
            // Returns null, not the default, when the manifest exists but lacks the attribute;
            // only an exception, such as a missing manifest causing a NullPointerException, leads
            // to the default.
            return attributes.getValue(CIS_VERSION_MANIFEST_PROPERTY);
        } catch (Exception e) {
            // Passing e as the last argument after all placeholders are filled makes SLF4J log it
            // as the throwable with its stack trace.
            LOG.debug("Unable to read {} from MANIFEST.MF file. {}", CIS_VERSION_MANIFEST_PROPERTY, e);
            return DEFAULT_VERSION;
        }
    }
}
