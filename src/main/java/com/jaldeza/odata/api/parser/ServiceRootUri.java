package com.jaldeza.odata.api.parser;

/**
 * The service root itself: the service document.
 */
public class ServiceRootUri extends RelativeUri {
}
