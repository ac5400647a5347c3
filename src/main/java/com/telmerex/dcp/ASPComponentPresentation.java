package com.telmerex.dcp;

/**
 * A component presentation whose content is ASP code.
 */
public interface ASPComponentPresentation extends ComponentPresentation {
}
