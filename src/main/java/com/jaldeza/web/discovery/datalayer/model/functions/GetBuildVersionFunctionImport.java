/*
 * Declares the function import that publishes GetBuildVersionFunction as a service entry point.
 */
package com.jaldeza.web.discovery.datalayer.model.functions;

import com.jaldeza.odata.api.edm.annotations.EdmFunctionImport;

@EdmFunctionImport(
        namespace = "Telmerex.WebDelivery.Platform",
        name = "GetBuildVersionFunctionImport",
        function = "GetBuildVersionFunction")
public class GetBuildVersionFunctionImport {
}
