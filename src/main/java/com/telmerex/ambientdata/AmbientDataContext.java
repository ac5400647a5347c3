/*
 * Abstract base for the process-wide ambient data context. One current instance is kept in a
 * static AtomicReference, so every thread sees the same context after setContext. Constructing a
 * context loads an AmbientDataConfig. A configuration error is logged rather than thrown, which
 * leaves the config null. The static accessors read the current context and return null when none
 * is set; subclasses supply the claim store.
 */
package com.telmerex.ambientdata;

import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.configuration.CartridgeCategory;
import com.telmerex.configuration.ConfigurationException;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the current ambient data context, shared by all threads, and its configuration.
 */
public abstract class AmbientDataContext {
    private static final Logger LOG =
            LoggerFactory.getLogger(AmbientDataContext.class);
    private AmbientDataConfig ambientConfig;

    protected AmbientDataContext() {
        // By default a context covers all cartridge categories.
        this(CartridgeCategory.ALL);
    }

    protected AmbientDataContext(CartridgeCategory cartridgeCategory) {
        this.cartridgeCategory = cartridgeCategory;
        try {
            // When this fails, ambientConfig stays null and getAmbientDataConfig returns null for
            // this context, while the object itself is still constructed.
            ambientConfig = AmbientDataConfig.getAmbientDataConfig();
        } catch (ConfigurationException e) {
            LOG.error("A ConfigurationException occurred while loading cd_ambient_conf.xml!", e);
        }
    }

    //<editor-fold desc="Current context">
    private static AtomicReference<AmbientDataContext> context = new AtomicReference<>();

    public CartridgeCategory getCartridgeCategory() {
        return cartridgeCategory;
    }

    private final CartridgeCategory cartridgeCategory;

    public static AmbientDataContext getContext() {
        return context.get();
    }

    /**
     * Replaces the context for all threads at once; passing null clears it.
     */
    public static void setContext(final AmbientDataContext context) {
        LOG.debug("Setting current ambient data context: {}", context);
        AmbientDataContext.context.set(context);
    }

    /**
     * Returns null, with a warning, when no context has been set.
     */
    public static ClaimStore getCurrentClaimStore() {
        final AmbientDataContext ctx = getContext();
        if (ctx != null) {
            return ctx.getCurrentClaimStoreImpl();
        } else {
            LOG.warn("There is no current ambient data context - the ambient data framework is not properly initialised");
            return null;
        }
    }

    /**
     * Returns null both when no context is set and when the context failed to load its
     * configuration.
     */
    public static AmbientDataConfig getAmbientDataConfig() {
        AmbientDataContext ctx = context.get();
        AmbientDataConfig config = null;
        if (ctx != null) {
            config = ctx.ambientConfig;
        }
        return config;
    }
    //</editor-fold>

    protected abstract ClaimStore getCurrentClaimStoreImpl();
}
