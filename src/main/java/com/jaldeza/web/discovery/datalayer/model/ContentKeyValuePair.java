/*
 * Deprecated empty subclass of KeyValuePair; its name is the element type in the content service
 * capability's ExtensionProperties collection.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;

@Deprecated
@ConfigItem(area = "ContentService")
@EdmComplex(namespace = "Telmerex.WebDelivery.Platform")
public class ContentKeyValuePair extends KeyValuePair {

}
