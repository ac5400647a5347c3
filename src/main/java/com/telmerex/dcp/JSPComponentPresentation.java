package com.telmerex.dcp;

/**
 * A component presentation whose content is JSP code.
 */
public interface JSPComponentPresentation extends ComponentPresentation {
}
