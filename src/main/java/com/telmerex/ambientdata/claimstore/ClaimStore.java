package com.telmerex.ambientdata.claimstore;

import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.net.URI;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * ClaimStore interface maintains a collection of claims. Claims can be added via putting a new URI,value pair.
 * </p>
 * <p>
 * Claims can be marked read-only or immutable, see {@link ClaimType}.
 * </p>
 */
public interface ClaimStore {
    /**
     * <p>
     * Fetches the {@link Object} from the {@link ClaimStore}.
     * </p>
     *
     * @param uri the claim key from which the value will be returned
     * @return the value of the claim object found in the {@link ClaimStore} with the given uri
     */
    Object get(URI uri);

    /**
     * <p>
     * Fetches the object from the claimstore based on the provided Class.
     * </p>
     *
     * @param uri   the claim key from which the value will be returned
     * @param clazz the type of the value that is expected to be returned
     * @param <T>   the type of the value that is expected to be returned
     * @return the T object of the claim value in the {@link ClaimStore} with the given uri
     */
    <T> T get(URI uri, Class<T> clazz);

    /**
     * <p>
     * Fetches all the claims of the ClaimStore as raw collection
     * </p>
     *
     * @return the collection of claims present in the claimstore
     */
    Map<URI, Object> getAll();

    /**
     * <p>
     * Fetches the URIs of the claims that are marked as read-only in the claim store.
     * </p>
     *
     * @return the URIs of the claims that are declared as read-only in the {@link ClaimStore}
     */
    Set<URI> getAllReadOnlyClaims();

    /**
     * <p>
     * Fetches the URIs of the claims that are marked as immutable in the claim store.
     * </p>
     *
     * @return the URIs of the claims that are declared as immutable in the {@link ClaimStore}
     */
    Set<URI> getAllImmutableClaims();

    /**
     * <p>
     * Used to set a claim as normal claim.
     * </p>
     *
     * @param uri   the URI of the claim
     * @param value the value of the claim
     */
    void put(URI uri, Object value);

    /**
     * <p>
     * Sets a claim in the {@link ClaimStore} with custom scope
     * </p>
     *
     * @param claimUri   the URI of the claim
     * @param value      the value of the claim
     * @param claimScope the scope of the claim
     */
    void put(URI claimUri, Object value, ClaimValueScope claimScope);

    /**
     * <p>
     * Sets a claim in the {@link ClaimStore}
     * </p>
     *
     * @param uri       the URI of the claim
     * @param value     the value of the claim
     * @param claimType the type of the claim, see {@link ClaimType} for possible claim types
     */
    void put(URI uri, Object value, ClaimType claimType);

    /**
     * <p>
     * Sets a claim in the {@link ClaimStore} with custom scope
     * </p>
     *
     * @param claimUri   the URI of the claim
     * @param value      the value of the claim
     * @param claimType  the type of the claim, see {@link ClaimType} for possible claim types
     * @param claimScope the scope of the claim
     */
    void put(URI claimUri, Object value, ClaimType claimType, ClaimValueScope claimScope);

    /**
     * <p>
     * Puts the claim with a claim URI and a value to the {@link ClaimStore} and
     * sets the claim immutable true/false.
     * </p>
     *
     * @deprecated use {@link #put(URI, Object, ClaimType)} instead
     * @param claimUri      the URI of the claim
     * @param value         the value of the claim
     * @param isImmutable   is the passed claim to be immutable
     * @see ClaimStore#put(URI, Object, ClaimType)
     */
    @Deprecated
    void put(URI claimUri, Object value, boolean isImmutable);

    /**
     * <p>
     * Removes a claim from the claim store.
     * </p>
     *
     * @param uri The URI of the claim to be removed from the {@link ClaimStore}
     */
    void remove(URI uri);

    /**
     * <p>
     * Checks whether the passed URI is present in the claimstore
     * </p>
     *
     * @param uri the URI of the claim
     * @return true if the claim is present in the claimstore
     */
    boolean contains(URI uri);

    /**
     * <p>
     * Clears the claims that are marked as read-only
     * </p>
     */
    void clearReadOnly();

    /**
     * <p>
     * Clears the claims that are marked as Immutable
     * </p>
     */
    void clearImmutable();

    /**
     * <p>
     * Checks whether the passed URI refers to a read-only claim
     * </p>
     *
     * @param uri the URI of the claim
     * @return true if the claim is read-only
     */
    boolean isReadOnly(URI uri);

    /**
     * <p>
     * Checks whether the passed URI refers to immutable claim
     * </p>
     *
     * @param uri the URI of the claim
     * @return true if the claim is immutable
     */
    boolean isImmutable(URI uri);

    /**
     * <p>
     * Sets the set of read-only claims.
     * </p>
     *
     * @param readOnlyClaims Collection of read-only claims
     */
    void setReadOnlyClaims(Collection<URI> readOnlyClaims);

    /**
     * <p>
     * Sets the claims as immutable.
     * </p>
     *
     * @param immutableClaims Collection of claims to be Immutable
     */
    void setImmutableClaims(Collection<URI> immutableClaims);

    /**
     * <p>
     * Removes the request scoped claims from the claim store.
     * </p>
     */
    void removeRequestScopedClaims();

    /**
     * <p>
     * Returns the claim map.
     * </p>
     *
     * @return the current claimstore map
     */
    Map<URI, Object> getClaimValues();

    /**
     * <p>
     * Returns the current collection of read-only claim URIs
     * </p>
     *
     * @return the read-only claim list
     */
    Set<URI> getReadOnly();

    /**
     * <p>
     * Returns the current collection of immutable claim URIs
     * </p>
     *
     * @return the immutable claim list
     */
    Set<URI> getImmutable();

    /**
     * <p>
     * Returns the map of ad hoc claim scopes.
     * </p>
     *
     * @return The Map that contains the ad hoc claim scopes
     */
    Map<URI, ClaimValueScope> getAdHocClaimScopes();

    /**
     * <p>
     * Returns the configured scope of the claim
     * </p>
     *
     * @param claimUri the URI of the claim
     * @return The claim scope of the claim
     */
    ClaimValueScope getConfiguredClaimScope(URI claimUri);

    /**
     * <p>
     * Shrinks down the static claims configuration.
     * </p>
     */
    void shrinkStaticClaims();

    /**
     * <p>
     * Checks whether the given scope is treated as session scoped.
     * </p>
     *
     * @param claimValueScope the scope to check
     * @return true if the scope is session scoped
     */
    boolean isSessionScopedClaim(ClaimValueScope claimValueScope);
}
