package com.telmerex.broker.references;

/**
 * This class holds information about a reference between two items. It
 * contains two(2) TCM uris; one for the referenced item and one for
 * the item that references.
 */
public class Reference {

    private final String referencedURI;
    private final String referencingURI;

    public Reference(String referenced, String referencing) {
        this.referencedURI = referenced;
        this.referencingURI = referencing;
    }

    public String getReferencedURI() {
        return referencedURI;
    }

    public String getReferencingURI() {
        return referencingURI;
    }

    @Override
    public boolean equals(Object other) {
        // Only the two URIs take part in equality; any non-Reference, including null, is unequal.
        // A null URI in this instance throws a NullPointerException.
        if (!(other instanceof Reference)) {
            return false;
        }
        Reference ref = (Reference) other;
        return ref.referencedURI.equals(this.referencedURI) && ref.referencingURI.equals(this.referencingURI);
    }

    @Override
    public int hashCode() {
        // Addition is symmetric, so swapping the two URIs gives the same hash; equals still tells
        // them apart.
        return referencedURI.hashCode() + referencingURI.hashCode();
    }

    @Override
    public String toString() {
        // The referencing URI is printed as source and the referenced URI as target.
        return "[Reference source=" + referencingURI + " target=" + referencedURI + "]";
    }
}
