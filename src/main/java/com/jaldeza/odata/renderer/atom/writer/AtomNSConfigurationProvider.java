/*
 * Supplies the namespace URIs for the OData data and metadata elements of an Atom document being
 * written.
 */
package com.jaldeza.odata.renderer.atom.writer;

/**
 * The OData namespaces an Atom document is written with. The scheme namespace and the navigation link relation prefix
 * follow from the metadata namespace ({@code .../metadata} gives {@code .../scheme} and {@code .../related/}).
 */
public interface AtomNSConfigurationProvider {

    String getOdataDataNs();

    String getOdataMetadataNs();
}
