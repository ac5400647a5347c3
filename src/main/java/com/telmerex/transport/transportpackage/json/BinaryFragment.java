package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A binary of a multimedia component listed in the transport package. Only its presence is read
 * (see {@link Component#isMultimedia()}); its properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BinaryFragment {
}
