/*
 * Looks up page or binary metadata by URL string, with one method for each kind.
 */
package com.jaldeza.web.api.dynamic;

import com.telmerex.meta.BinaryMeta;
import com.telmerex.meta.PageMeta;

public interface DynamicMetaRetriever
{
    public PageMeta getPageMetaByURL(final String url);

    public BinaryMeta getBinaryMetaByURL(final String url);
}
