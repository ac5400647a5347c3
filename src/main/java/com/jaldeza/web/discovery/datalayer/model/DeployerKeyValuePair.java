/*
 * Deprecated empty subclass of KeyValuePair; its name is the element type in the deployer
 * capability's ExtensionProperties collection.
 */
package com.jaldeza.web.discovery.datalayer.model;

import com.jaldeza.odata.api.edm.annotations.EdmComplex;
import com.jaldeza.web.discovery.datalayer.annotations.ConfigItem;

@Deprecated
@ConfigItem(area = "Deployer")
@EdmComplex(namespace = "Telmerex.WebDelivery.Platform")
public class DeployerKeyValuePair extends KeyValuePair {

}
