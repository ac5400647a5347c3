package com.telmerex.dcp;

/**
 * A component presentation whose content is ASCX code.
 */
public interface ASCXComponentPresentation extends ComponentPresentation {
}
