package com.telmerex.storage;

/**
 * The system a {@link ReferenceEntry} comes from. Stored by name.
 */
public enum SourceSystem {
    /** References published from the content manager. */
    CONTENT_MANAGER,
    /** References added by another system. */
    EXTERNAL
}
