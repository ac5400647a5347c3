/*
 * Exposes the library's dynamic metadata retriever under a local name, adding nothing.
 */
package com.telmerex.dynamiccontent;

import com.jaldeza.web.api.dynamic.DynamicMetaRetrieverImpl;

public class DynamicMetaRetriever extends DynamicMetaRetrieverImpl {
}
