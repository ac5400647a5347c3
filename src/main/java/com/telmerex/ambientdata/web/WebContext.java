/*
 * Gives the ambient data context a per-thread claim store: setCurrentClaimStore stores it for the
 * calling thread and getCurrentClaimStoreImpl reads it back on that thread, so the setter must run
 * first on the request thread.
 */
package com.telmerex.ambientdata.web;

import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.configuration.CartridgeCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This version of the {@link AmbientDataContext} class will be initialized with a web view based ClaimStore.
 */
public class WebContext extends AmbientDataContext {

    private static final Logger LOG = LoggerFactory.getLogger(WebContext.class);

    /**
     * Static, so it is shared by every WebContext instance; a thread that never set a store reads
     * null.
     */
    private static final ThreadLocal<ClaimStore> CLAIM_STORE = new ThreadLocal<>();

    public WebContext() {
        this(CartridgeCategory.ALL);
    }

    public WebContext(CartridgeCategory cartridgeCategory) {
        super(cartridgeCategory);
    }

    public static void setCurrentClaimStore(ClaimStore claimStore) {
        LOG.debug("setCurrentClaimStore: {}, thread: {}", claimStore, Thread.currentThread().getName());
        CLAIM_STORE.set(claimStore);
    }

    @Override
    protected ClaimStore getCurrentClaimStoreImpl() {
        return CLAIM_STORE.get();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }
}
