package com.telmerex.storage.util;

/**
 * The kinds of component presentation content.
 */
public enum ComponentPresentationTypeEnum {
}
