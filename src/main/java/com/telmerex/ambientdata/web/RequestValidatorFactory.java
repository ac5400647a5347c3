/*
 * Creates the configured request validator on each call, or returns null when OAuth is disabled or
 * no validator class name is set, so callers must handle null.
 */
package com.telmerex.ambientdata.web;

import com.telmerex.ambientdata.AmbientDataContext;
import com.telmerex.util.ReflectionUtil;
import com.telmerex.util.TelmerexReflectionException;

/**
 * This class is a Factory class to create instances of the configured {@code RequestValidator} class.
 */
public final class RequestValidatorFactory {
    private RequestValidatorFactory() {
        //no code
    }

    public static com.jaldeza.web.ambient.api.RequestValidator newRequestValidator() throws TelmerexReflectionException {

        boolean isOAuthEnabled = AmbientDataContext.getAmbientDataConfig().isOAuthEnabled();
        String requestValidatorClass = AmbientDataContext.getAmbientDataConfig().getRequestValidator();

        if (isOAuthEnabled && requestValidatorClass != null) {
            // Loads the named class through ReflectionUtil as the API validator type, passing an
            // empty argument array.
            return ReflectionUtil.loadClassInstance(requestValidatorClass, com.jaldeza.web.ambient.api.RequestValidator.class, new Object[] {});
        } else {
            return null;
        }
    }
}
