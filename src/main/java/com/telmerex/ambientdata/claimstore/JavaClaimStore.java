/*
 * Provides the claim store used in Java environments, passing all its state straight to
 * DefaultClaimStore. Its only logic of its own is clone, which builds a new instance from the
 * parent's current claim values, read-only set, immutable set and ad hoc claim scopes.
 */
package com.telmerex.ambientdata.claimstore;

import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.net.URI;
import java.util.Map;
import java.util.Set;

/**
 * This claim store extends the DefaultClaimStore and is used to encapsulate claim values.
 */
public class JavaClaimStore extends DefaultClaimStore {

    /**
     * Starts a store through the parent's no-argument constructor; JavaClaimStoreProvider creates
     * stores this way.
     */
    public JavaClaimStore() {
        super();

    }

    /**
     *
     * @param claimValues Cloned map of existing claims.
     * @param readonly Set of claims that cannot be overwritten.
     * @deprecated Use other constructor to provide correct information about {@link ClaimValueScope}
     */
    @Deprecated
    protected JavaClaimStore(Map<URI, Object> claimValues, Set<URI> readonly) {
        super(claimValues, readonly);
    }

    /**
     *
     * @param claimValues Cloned map of existing claims.
     * @param readonly Set of claims that cannot be overwritten.
     * @param immutable Set of claims that cannot be deleted.
     * @deprecated Use other constructor to provide correct information about {@link ClaimValueScope}
     */
    @Deprecated
    protected JavaClaimStore(Map<URI, Object> claimValues, Set<URI> readonly, Set<URI> immutable) {
        super(claimValues, readonly, immutable);
    }

    /**
     *
     * @param claimValues Cloned map of existing claims.
     * @param readonly Set of claims that cannot be overwritten.
     * @param immutable Set of claims that cannot be deleted.
     * @param adHocClaimScopes Map which defines the scope of ad hoc claims.
     */
    protected JavaClaimStore(Map<URI, Object> claimValues, Set<URI> readonly, Set<URI> immutable, Map<URI, ClaimValueScope> adHocClaimScopes) {
        super(claimValues, readonly, immutable, adHocClaimScopes);
    }

    @Override
    public JavaClaimStore clone() {
        // Uses the four-argument constructor so the copy receives the ad hoc claim scopes along
        // with the values and both sets, and returns the subclass type rather than the parent's.
        return new JavaClaimStore(getClaimValues(), getReadOnly(), getImmutable(), getAdHocClaimScopes());
    }
}
