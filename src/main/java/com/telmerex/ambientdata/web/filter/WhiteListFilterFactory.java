/*
 * Creates a new whitelist filter on each call from the ambient data configuration: null when the
 * config is missing or no whitelist is configured, the IP filter when no custom class is named,
 * otherwise the named class.
 */
package com.telmerex.ambientdata.web.filter;

import com.telmerex.ambientdata.AmbientDataConfig;
import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.util.ReflectionUtil;
import com.telmerex.util.TelmerexReflectionException;

/**
 * This class is responsible for creating the WhitelistFilter class which
 * will be set default to check for IPs.
 */
public final class WhiteListFilterFactory {

    private WhiteListFilterFactory() {
    }

    public static WhiteListFilter newWhiteListFilter() throws TelmerexReflectionException {

        AmbientDataConfig config = AmbientDataContext.getAmbientDataConfig();

        if (null != config && config.isWhiteListFilterConfigured()) {

            String className = config.getWhiteListFilterCustomClassName();

            if (null == className) {
                return new WhiteListIpFilter();
            } else {
                // The trimmed class name is loaded through ReflectionUtil with an empty argument
                // array.
                return ReflectionUtil.loadClassInstance(className.trim(), WhiteListFilter.class, new Object[] {});
            }
        } else {
            return null;
        }
    }
}
