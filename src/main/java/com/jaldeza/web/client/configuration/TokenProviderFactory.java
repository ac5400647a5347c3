package com.jaldeza.web.client.configuration;

import com.jaldeza.web.client.TokenProvider;
import com.jaldeza.web.client.impl.OAuthTokenProvider;
import com.telmerex.util.ReflectionUtil;
import com.telmerex.util.StringUtils;
import com.telmerex.util.TelmerexReflectionException;

import java.util.Properties;

/**
 * Factory class for retrieving token providers from properties.
 */
public class TokenProviderFactory {

    /**
     * Returns the {@link TokenProviderFactory} instance.
     *
     * @return the {@link TokenProviderFactory} instance.
     */
    public static TokenProviderFactory getInstance() {
        // The holder idiom creates the single instance lazily on first use, thread-safe through
        // class initialization.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Retrieves the instance token provider.
     *
     * @param properties the properties.
     * @return a {@link TokenProvider} based on the properties assigned to it.
     * @throws TelmerexReflectionException if the configured token provider class cannot be instantiated.
     */
    public TokenProvider getTokenProvider(Properties properties) throws TelmerexReflectionException {
        TokenProvider tokenProvider;
        // A key that is present takes priority even when its value is blank; the trimmed name is
        // then loaded reflectively with the properties as the only constructor argument.
        if (properties.containsKey(ClientConstants.Security.CLIENT_TOKEN_PROVIDER)) {
            String providerClass = properties.getProperty(ClientConstants.Security.CLIENT_TOKEN_PROVIDER);
            providerClass = StringUtils.trimIfNotNull(providerClass);
            tokenProvider =
                    ReflectionUtil.loadClassInstance(providerClass, TokenProvider.class,
                            new Object[]{ properties });
        } else {
            tokenProvider = getDefaultTokenProvider(properties);
        }
        return tokenProvider;
    }

    /**
     * Used when no token provider class is configured; subclasses may override it to change the
     * fallback.
     */
    public TokenProvider getDefaultTokenProvider(Properties properties) throws TelmerexReflectionException {
        return new OAuthTokenProvider(properties);
    }

    private static class InstanceHolder {
        private static final TokenProviderFactory INSTANCE = new TokenProviderFactory();
    }

}
