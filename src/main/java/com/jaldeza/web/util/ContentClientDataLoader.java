package com.jaldeza.web.util;

import java.util.Map;

/**
 * ContentClientDataLoader interface.
 *
 */
public interface ContentClientDataLoader {

    /**
     * Loads a value of the specified <code>type</code> with the specified <code>name</code>.
     *
     * @param type          the type
     * @param name          the name
     * @param parameters parameters passed to the underlying query
     * @return the value of the specified type
     */
    Object loadField(Class<?> type, String name, Map<String, String> parameters);
}
