package com.jaldeza.delivery.spring.provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * The ApplicationContextBeanProvider class used to retrieve an ApplicationContext and search requested bean.
 *
 * If ApplicationContext couldn't be obtained from {@link ApplicationContextProvider} the provided default bean
 * (null if none is given) will be returned.
 *
 */
public class ApplicationContextBeanProvider {
    private static final Logger LOG = LoggerFactory.getLogger(ApplicationContextBeanProvider.class);

    /**
     * Gets the bean of the requested type from the {@link ApplicationContext}.
     *
     * @return the bean, or defaultBean if the ApplicationContext is not available
     */
    public static <T> T getBean(Class<T> beanClass, T defaultBean) {
        // The context is null until Spring has called setApplicationContext on some
        // ApplicationContextProvider bean.
        ApplicationContext applicationContext = ApplicationContextProvider.getApplicationContext();
        if (applicationContext == null) {
            LOG.debug("Unable to get ApplicationContext. " +
                    "ApplicationContextProvider bean was not initialized. " +
                    "Returning provided defaultBean value for searched bean.");

            // Only a missing context falls back; an absent or ambiguous bean in a present context
            // still fails in getBean.
            return defaultBean;
        }
        // Always looks up by type, so defaultBean is ignored once a context exists.
        return applicationContext.getBean(beanClass);
    }

    /**
     * Gets the bean of the requested type from the {@link ApplicationContext}.
     *
     * @return the bean, or null if the ApplicationContext is not available
     */
    public static <T> T getBean(Class<T> beanClass) {
        // Callers must handle a null result when no context is set yet.
        return getBean(beanClass, null);
    }
}
