/*
 * Fetches binary data by publication and binary ids or by a URI string, and each form has an
 * overload that also takes a variant id.
 */
package com.jaldeza.web.api.content;

import com.telmerex.data.BinaryData;

public interface BinaryContentRetriever {

    public BinaryData getBinary(final int publicationId, final int binaryId, final String variantId);

    public BinaryData getBinary(final String uri);

    public BinaryData getBinary(final String binaryURI, final String variantId);

    public BinaryData getBinary(final int publicationId, final int binaryId);

}
