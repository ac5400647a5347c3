package com.telmerex.storage.annotations;

/**
 * How a DAO method parameter is used by the read-before-write bookkeeping of the annotations.
 */
public enum ParameterType {
    /** A plain value, such as an id, passed on by name. */
    VALUE,
    /** An entity (or a list of entities) whose properties give the named values. */
    ENTITY
}
