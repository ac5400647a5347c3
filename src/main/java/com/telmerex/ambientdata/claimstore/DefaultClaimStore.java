/*
 * Claim store backed by a concurrent map of claim values. It also keeps a set of read-only URIs, a
 * set of immutable URIs and a map of ad-hoc scopes. A null claim URI is mapped to a fixed sentinel
 * URI by every method that takes a URI. On put, a read-only claim throws, an immutable claim keeps
 * its first value, and a scope cannot change once a claim exists. A claim's effective scope is its
 * configured scope if there is one, otherwise its ad-hoc scope, otherwise REQUEST.
 * removeRequestScopedClaims keeps only SESSION and STATIC claims.
 */
package com.telmerex.ambientdata.claimstore;

import com.telmerex.ambientdata.AmbientDataConfig;
import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.ambientdata.processing.ClaimValueScope;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultClaimStore implements Serializable, ClaimStore {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultClaimStore.class);

    /**
     * Sentinel used because ConcurrentHashMap rejects null keys, so a null URI still gets its own
     * slot.
     */
    private static URI nullKEY;

    static {
        try {
            nullKEY = new URI("taf:null:key");
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Could not create NULL key for maps", e);
        }
    }

    private ConcurrentMap<URI, Object> claimValues;
    private Set<URI> readOnly;
    private Set<URI> immutable;
    private ConcurrentMap<URI, ClaimValueScope> adHocClaimScopes;

    public DefaultClaimStore() {
        claimValues = new ConcurrentHashMap<>();
        readOnly = new ConcurrentSkipListSet<>();
        immutable = new ConcurrentSkipListSet<>();
        adHocClaimScopes = new ConcurrentHashMap<>();
    }

    /**
     * For backward compatibility reasons.
     */
    @Deprecated
    protected DefaultClaimStore(Map<URI, Object> values, Set<URI> readOnlyFields) {
        this(values, readOnlyFields, new HashSet<>(), new HashMap<>());
    }

    /**
     * For backward compatibility reasons.
     */
    @Deprecated
    protected DefaultClaimStore(Map<URI, Object> values, Set<URI> readOnlyFields, Set<URI> immutableFields) {
        this(values, readOnlyFields, immutableFields, new HashMap<>());
    }

    /**
     * Copies all inputs into new concurrent collections. Only the ad-hoc scope map may be null;
     * the concurrent copies reject a null collection and null map values.
     */
    protected DefaultClaimStore(Map<URI, Object> values, Set<URI> readOnlyFields, Set<URI> immutableFields, Map<URI, ClaimValueScope> adHocClaimScopesRef) {
        claimValues = new ConcurrentHashMap<>(values);
        readOnly = new ConcurrentSkipListSet<>(readOnlyFields);
        immutable = new ConcurrentSkipListSet<>(immutableFields);
        adHocClaimScopes = adHocClaimScopesRef == null ? new ConcurrentHashMap<>() :
                new ConcurrentHashMap<>(adHocClaimScopesRef);
    }

    @Override
    public Object get(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        return claimValues.get(claimUri);
    }

    /**
     * Throws ClassCastException when the stored value is not of the requested type.
     */
    public <T> T get(URI claimUri, Class<T> cls) {
        Object claim = get(claimUri);
        return claim == null ? null : cls.cast(claim);
    }

    /**
     * Unmodifiable view of the live map, so later puts show through it.
     */
    public Map<URI, Object> getAll() {
        return Collections.unmodifiableMap(claimValues);
    }

    @Override
    public Set<URI> getAllReadOnlyClaims() {
        // Returns the live set; additions made by a caller affect this store.
        return readOnly;
    }

    @Override
    public Set<URI> getAllImmutableClaims() {
        return immutable;
    }

    @Override
    public void put(URI claimUri, Object value) {
        this.put(claimUri, value, ClaimType.NORMAL, null);
    }

    @Deprecated
    public void put(URI claimUri, Object value, boolean writeOnce) {
        // writeOnce true maps to READ_ONLY.
        this.put(claimUri, value, writeOnce ? ClaimType.READ_ONLY : ClaimType.NORMAL, null);
    }

    @Override
    public void put(URI claimUri, Object value, ClaimType claimType) {
        this.put(claimUri, value, claimType, null);
    }

    public void put(URI claimUri, Object value, ClaimValueScope claimScope) {
        this.put(claimUri, value, ClaimType.NORMAL, claimScope);
    }
    
    /**
     * Steps run in this order: read-only check, scope-conflict check, value write, read-only or
     * immutable marking, then recording of an ad-hoc scope. A rejected call therefore changes
     * nothing.
     */
    public void put(URI claimUri, Object value, ClaimType claimType, ClaimValueScope claimScope) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        boolean isReadOnly = isReadOnly(claimUri);
        if (isReadOnly) {
            LOG.error("put() called for a read-only claim: uri={}, value={}, scope={}", claimUri, value, claimScope);
            throw new IllegalArgumentException("Claim is read-only: " + claimUri);
        }

        // Only existing claims are checked, and a null scope skips the check. For example, a claim
        // stored with an ad-hoc SESSION scope and then put again with REQUEST throws.
        if (claimScope != null && claimValues.containsKey(claimUri)) {
            if (claimScope != getEffectiveClaimScope(claimUri)) {
                String message = String.format("The scope of the existing claim '%s' cannot be changed from '%s' to '%s'", claimUri, getEffectiveClaimScope(claimUri), claimScope);
                LOG.error(message);
                throw new IllegalArgumentException(message);
            }
        }

        boolean isImmutable = isImmutable(claimUri);
        if (value != null) {
            // For an immutable claim the first stored value wins. If the claim is absent, this
            // still stores the value.
            Object previousValue = claimValues.putIfAbsent(claimUri, value);

            if (isImmutable) {
                if (previousValue != null) {
                    LOG.debug("Tried to set value for an immutable claim: uri={}, value={}, leaving an old value={}", claimUri, value, previousValue);
                }
            } else {
                if (previousValue != null) {
                    LOG.debug("replace: uri={}, {}=>{}", claimUri, previousValue, value);
                    // Replaces only if the value is still the one just seen; if another thread
                    // changed it in between, that newer value stays.
                    claimValues.replace(claimUri, previousValue, value);
                } else {
                    LOG.debug("put: uri={}, {}", claimUri, value);
                }
            }
        } else {
            // A null value removes a mutable claim, while an immutable claim keeps its value.
            if(!isImmutable) {
                LOG.debug("put: uri={}, {}", claimUri, null);
                claimValues.remove(claimUri);
            }
        }

        // Marking happens after the value is written, so the value from this call is stored even
        // when the call makes the claim read-only. READ_ONLY is ignored for a claim that is
        // already immutable.
        if (claimType == ClaimType.READ_ONLY && !isImmutable) {
            readOnly.add(claimUri);
        }

        if (claimType == ClaimType.IMMUTABLE && !isReadOnly) {
            immutable.add(claimUri);
        }

        // A configured scope overrides the requested one. An ad-hoc scope is recorded only when
        // none is configured, even if the value was null.
        if (claimScope != null){
            ClaimValueScope configuredClaimScope = getConfiguredClaimScope(claimUri);
            if (configuredClaimScope != null) {
                if (claimScope != configuredClaimScope) {
                    LOG.warn("Claim is configured with {} scope. But needs to be with {} scope. Scope takes precedence over ad-hoc scope.", configuredClaimScope, claimScope);
                }
            } else {
                LOG.debug("Setting ad-hoc scope to {} for claim: {}", claimScope, claimUri);
                adHocClaimScopes.put(claimUri, claimScope);
            }
        }
    }

    /**
     * Returns null when there is no current context, when it has no config, or when no scope is
     * configured for the URI.
     */
    public ClaimValueScope getConfiguredClaimScope(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }
        AmbientDataConfig config = AmbientDataContext.getAmbientDataConfig();
        if (config != null) {
            ClaimValueScope configuredClaimScope = config.getConfiguredClaimScope(claimUri);
            if (configuredClaimScope != null) return configuredClaimScope;
        }
        return null;
    }

    /**
     * For example, with no configured scope and an ad-hoc STATIC scope the result is STATIC; with
     * neither, it is REQUEST.
     */
    private ClaimValueScope getEffectiveClaimScope(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        ClaimValueScope configuredClaimScope = getConfiguredClaimScope(claimUri);
        if (configuredClaimScope != null) {
            return configuredClaimScope;
        }

        ClaimValueScope adHocClaimScope = adHocClaimScopes.get(claimUri);
        if (adHocClaimScope != null) {
            return adHocClaimScope;
        }

        return ClaimValueScope.REQUEST;
    }

    /**
     * A read-only claim throws, an immutable claim is silently kept, and any other claim is
     * dropped.
     */
    public void remove(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        if (isReadOnly(claimUri)) {
            throw new IllegalArgumentException("Claim is read-only: " + claimUri);
        } else if (isImmutable(claimUri)) {
            LOG.debug("Claim is immutable and can not be removed: " + claimUri);
        } else {
            LOG.debug("remove: uri={}", claimUri);
            claimValues.remove(claimUri);
        }

    }

    public boolean contains(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        return claimValues.containsKey(claimUri);
    }

    @Override
    public void clearReadOnly() {
        readOnly.clear();
    }

    @Override
    public void clearImmutable() {
        immutable.clear();
    }

    public boolean isReadOnly(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        return claimUri != null && readOnly.contains(claimUri);
    }

    public boolean isImmutable(URI claimUri) {
        if (claimUri == null) {
            claimUri = nullKEY;
        }

        return claimUri != null && immutable.contains(claimUri);
    }

    @Override
    public DefaultClaimStore clone() {
        // Goes through the copying constructor, so the clone's collections are independent while
        // the claim values themselves are shared.
        return new DefaultClaimStore(claimValues, readOnly, immutable, adHocClaimScopes);
    }

    public void shrinkStaticClaims(){
        // removes the values of claims that have an ad-hoc STATIC scope; configured scopes are not consulted
        adHocClaimScopes.entrySet().stream().filter(claim -> claim.getValue() == ClaimValueScope.STATIC).map(Map.Entry::getKey).forEach(claimValues::remove);
    }

    @Override
    public void setReadOnlyClaims(Collection<URI> readOnlyClaims) {
        readOnly.addAll(readOnlyClaims);
    }

    @Override
    public void setImmutableClaims(Collection<URI> immutableClaims) {
        immutable.addAll(immutableClaims);
    }

    /**
     * SESSION and STATIC claims survive request cleanup; null and other scopes do not.
     */
    public boolean isSessionScopedClaim(ClaimValueScope scope) {
        if (scope == null) {
            return false;
        }
        switch (scope){
            case SESSION:
            case STATIC:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void removeRequestScopedClaims() {
        LOG.trace("Removing REQUEST scoped claims from ClaimStore");
        // ConcurrentHashMap allows removal during forEach. The two-argument remove only drops an
        // entry whose value is still the one seen, so a value replaced concurrently is kept.
        claimValues.forEach(
                (claimUri, holder) -> {
                    if (!isSessionScopedClaim(getEffectiveClaimScope(claimUri))) {
                        boolean removed = claimValues.remove(claimUri, holder);
                        if (LOG.isTraceEnabled() && removed) {
                            LOG.trace("Removed claim {} from ClaimStore", claimUri);
                        }
                    }
                }
        );
    }

    /**
     * Returns the live, modifiable map, unlike getAll.
     */
    public Map<URI, Object> getClaimValues() {
        return claimValues;
    }

    public Set<URI> getReadOnly() {
        return readOnly;
    }

    public Set<URI> getImmutable() {
        return immutable;
    }

    public Map<URI, ClaimValueScope> getAdHocClaimScopes() {
        return adHocClaimScopes;
    }

}
