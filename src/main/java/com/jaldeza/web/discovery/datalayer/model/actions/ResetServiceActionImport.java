package com.jaldeza.web.discovery.datalayer.model.actions;

import com.jaldeza.odata.api.edm.annotations.EdmActionImport;

/**
 * Exposes the unbound ResetServiceAction at the service root; the only way the action may be called.
 */
@EdmActionImport(
        namespace = "Telmerex.WebDelivery.Platform",
        name = "ResetServiceActionImport",
        action = "ResetServiceAction")
public class ResetServiceActionImport {
}
