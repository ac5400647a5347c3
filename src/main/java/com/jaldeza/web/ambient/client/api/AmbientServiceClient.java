/*
 * Calls the Ambient service at request start and end; each call returns the claim store to use
 * afterwards.
 */
package com.jaldeza.web.ambient.client.api;

import com.telmerex.ambientdata.claimstore.ClaimStore;

/**
 * Interface for calling Ambient service.
 */
public interface AmbientServiceClient {
    ClaimStore processStartEvents(ClaimStore claimStore, boolean sessionIsNew);

    ClaimStore processEndEvents(ClaimStore claimStore);
}
