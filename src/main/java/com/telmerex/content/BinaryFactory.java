package com.telmerex.content;

import com.jaldeza.web.api.dynamic.BinaryContentRetrieverImpl;

/**
 * Retrieves information about related multimedia.
 */
public class BinaryFactory extends BinaryContentRetrieverImpl {
}
