package com.jaldeza.web.model;

import com.telmerex.meta.Item;

import java.util.Arrays;
import java.util.List;

/**
 * Provides list of broker API classes which required to register using EDM
 */
public final class BrokerAPIClassesProvider {
    /**
     * This fixed, unmodifiable-size list is returned as it is to every caller, so callers must not
     * alter it.
     */
    private static final List<Class<? extends Item>> ITEM_CLASSES = Arrays.asList(
            ComponentMetaImpl.class,
            PageMetaImpl.class,
            TemplateMetaImpl.class,
            KeywordMetaImpl.class);

    private BrokerAPIClassesProvider() {
    }

    /**
     * Gets a list of broker classes which are using in EDM
     *
     * @return list of broker classes
     */
    public static List<Class<? extends Item>> getItemClasses() {
        return ITEM_CLASSES;
    }
}
