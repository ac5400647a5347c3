/*
 * Provides a claim store type tied to the .NET library. It behaves as DefaultClaimStore, and its
 * clone keeps the subclass type.
 */
package com.telmerex.ambientdata.dotnet;

import com.telmerex.ambientdata.claimstore.DefaultClaimStore;
import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.net.URI;
import java.util.Map;
import java.util.Set;

/**
 * An implementation for the {@link DefaultClaimStore}. This implementation is linked to the .NET Ambient Data Library.
 */
public class DotNetClaimStore extends DefaultClaimStore {
    public DotNetClaimStore() {

    }

    /**
     * The deprecated variants pass fewer collections to the matching superclass constructor.
     */
    @Deprecated
    protected DotNetClaimStore(Map<URI, Object> claimValues, Set<URI> readOnlyClaims) {
        super(claimValues, readOnlyClaims);
    }

    @Deprecated
    protected DotNetClaimStore(Map<URI, Object> claimValues, Set<URI> readOnlyClaims, Set<URI> immutableClaims) {
        super(claimValues, readOnlyClaims, immutableClaims);
    }

    protected DotNetClaimStore(Map<URI, Object> claimValues, Set<URI> readOnlyClaims, Set<URI> immutableClaims,
                               Map<URI, ClaimValueScope> adHocClaimScopes) {
        super(claimValues, readOnlyClaims, immutableClaims, adHocClaimScopes);
    }

    @Override
    public DotNetClaimStore clone() {
        // Rebuilds the store from the four accessors through the full constructor, so ad hoc claim
        // scopes carry over and the result is a DotNetClaimStore.
        return new DotNetClaimStore(getClaimValues(), getReadOnly(), getImmutable(), getAdHocClaimScopes());
    }
}
