package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;

/**
 * Marks extension properties of the Web area as an EDM complex type; adds no fields.
 */
@ConfigItem(area = "Web")
@EdmComplex(namespace = "Telmerex.WebDelivery.Platform")
public class WebKeyValuePair extends KeyValuePair {

}
