package com.telmerex.ambientdata.claimstore.providers;

import com.telmerex.ambientdata.claimstore.ClaimStore;

/**
 * <p>
 * ClaimStoreProvider provides a way to get a new claimstore object
 * </p>
 */
public interface ClaimStoreProvider {
    /**
     * <p>
     * Creates a new instance of {@link ClaimStore}.
     * </p>
     *
     * @return a newly created object of {@link ClaimStore} class
     */
    ClaimStore newClaimStore();
}
