/*
 * Supplies the OData V2 data and metadata namespace URIs from ODataV2AtomConstants to Atom writing
 * code through the AtomNSConfigurationProvider interface.
 */
package com.jaldeza.web.content.client.marshall;

import com.jaldeza.odata.renderer.atom.writer.AtomNSConfigurationProvider;

import static com.jaldeza.web.content.client.marshall.ODataV2AtomConstants.ODATA_V2_DATA_NS;
import static com.jaldeza.web.content.client.marshall.ODataV2AtomConstants.ODATA_V2_METADATA_NS;

/**
 * ODataV2AtomNSConfigurationProvider
 * <p/>
 * Implementation for ODataV2 specific configuration
 */
public class ODataV2AtomNSConfigurationProvider implements AtomNSConfigurationProvider {

    /**
     * Both getters return fixed constants; the provider keeps no state.
     */
    public String getOdataDataNs() {
        return ODATA_V2_DATA_NS;
    }

    public String getOdataMetadataNs() {
        return ODATA_V2_METADATA_NS;
    }

}
