/*
 * Immutable value holding a publication's mapping fields: namespace, publication ID, protocol,
 * domain, port, path and path scan depth. It is built from separate values or copied from the
 * library's mapping of the same name, and offers only getters.
 */
package com.telmerex.dynamiccontent.publication;

public class PublicationMapping {
	private final int namespaceId;
	private final int publicationId;
	private final String protocol;
	private final String domain;
	/**
	 * Port is kept as a string, not a number.
	 */
	private final String port;
	private final String path;
	private final int pathScanDepth;

	/**
	 * Defaults the namespace ID to 1 and delegates to the full constructor.
	 */
	public PublicationMapping(int publicationId, String protocol, String domain, String port, String path, int pathScanDepth) {
		this(1, publicationId, protocol, domain, port, path, pathScanDepth);
	}

	/**
	 * No validation is done: any int values and null strings are stored as given.
	 */
	public PublicationMapping(int namespaceId, int publicationId, String protocol, String domain, String port, String path,
	                   int pathScanDepth) {
		super();
		this.namespaceId = namespaceId;
		this.publicationId = publicationId;
		this.protocol = protocol;
		this.domain = domain;
		this.port = port;
		this.path = path;
		this.pathScanDepth = pathScanDepth;
	}

	/**
	 * Reads each getter of the library mapping once at construction; a null argument throws
	 * NullPointerException on the first call.
	 */
	public PublicationMapping(com.jaldeza.web.api.dynamic.mapping.PublicationMapping publicationMapping) {
		this.namespaceId = publicationMapping.getNamespaceId();
		this.publicationId = publicationMapping.getPublicationId();
		this.protocol = publicationMapping.getProtocol();
		this.domain = publicationMapping.getDomain();
		this.port = publicationMapping.getPort();
		this.path = publicationMapping.getPath();
		this.pathScanDepth = publicationMapping.getPathScanDepth();
	}

	public int getNamespaceId() {
		return namespaceId;
	}

	public int getPublicationId() {
		return publicationId;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getDomain() {
		return domain;
	}

	public String getPort() {
		return port;
	}

	public String getPath() {
		return path;
	}

	public int getPathScanDepth() {
		return pathScanDepth;
	}

}
