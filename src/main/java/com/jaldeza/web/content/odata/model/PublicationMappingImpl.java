/*
 * Maps a URL, split into protocol, domain, port and path, to a publication as an OData entity that
 * also serves as a PublicationMapping. The key is namespace id plus publication id, so there is
 * one mapping entity per publication within a namespace. Every field is read and written through a
 * plain getter and setter, and the setters do no checks.
 */
package com.jaldeza.web.content.odata.model;

import com.jaldeza.odata.api.edm.annotations.EdmEntity;
import com.jaldeza.odata.api.edm.annotations.EdmEntitySet;
import com.jaldeza.odata.api.edm.annotations.EdmProperty;
import com.jaldeza.web.api.dynamic.mapping.PublicationMapping;

import java.io.Serializable;

/**
 * OData entity for the mapping of a URL to a publication.
 */
@EdmEntity(name = "PublicationMapping", namespace = "Telmerex.ContentDelivery", key = {"NamespaceId", "PublicationId"})
@EdmEntitySet(name = "PublicationMappings")
public class PublicationMappingImpl implements PublicationMapping, Serializable {

    @EdmProperty(name = "NamespaceId", nullable = false)
    private int namespaceId;

    @EdmProperty(name = "PublicationId", nullable = false)
    private int publicationId;

    @EdmProperty(name = "Protocol", nullable = true)
    private String protocol;

    @EdmProperty(name = "Domain", nullable = true)
    private String domain;

    // Held as text rather than a number and nullable, so a mapping may have no port at all.
    @EdmProperty(name = "Port", nullable = true)
    private String port;

    @EdmProperty(name = "Path", nullable = true)
    private String path;

    // The only non-nullable field besides the key fields; a new object holds 0 here until
    // setPathScanDepth is called.
    @EdmProperty(name = "PathScanDepth", nullable = false)
    private int pathScanDepth;

    public int getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPathScanDepth() {
        return pathScanDepth;
    }

    public void setPathScanDepth(int pathScanDepth) {
        this.pathScanDepth = pathScanDepth;
    }
}
