package com.jaldeza.odata.api.parser;

/**
 * The part of an {@link ODataUri} after the service root.
 */
public abstract class RelativeUri {
}
