package com.telmerex.storage;

/**
 * The system a {@link ReferenceEntry} comes from. Stored by name.
 */
public enum SourceSystem {
}
