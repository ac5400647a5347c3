/*
 * Exposes the library's page content retriever under a local name, unchanged.
 */
package com.telmerex.content;

import com.jaldeza.web.api.content.PageContentRetrieverImpl;

public class PageContentFactory extends PageContentRetrieverImpl {
}
