/*
 * Returns a new JavaClaimStore, built with its no-argument constructor, on every call;
 * ClaimStoreProviderFactory names it as the Java default.
 */
package com.telmerex.ambientdata.claimstore.providers;

import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.claimstore.JavaClaimStore;

/**
 * JavaClaimStoreProvider instantiates {@link JavaClaimStore} object
 * for Java environment.
 */
public class JavaClaimStoreProvider implements ClaimStoreProvider {
    @Override
    public ClaimStore newClaimStore() {
        return new JavaClaimStore();
    }
   
}
