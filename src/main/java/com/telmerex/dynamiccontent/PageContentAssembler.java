package com.telmerex.dynamiccontent;

import com.jaldeza.web.api.dynamic.PageContentAssemblerImpl;

/**
 * An object that helps to include the Dynamic Component Presentation in the Page.
 */
public class PageContentAssembler extends PageContentAssemblerImpl {
}
