package com.jaldeza.delivery.spring.provider;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * This class allows accessing an {@link ApplicationContext} from any class.
 * If Spring sees this bean it will explicitly inject the {@link ApplicationContext} from where this bean is started.
 * <p>
 * Use {@link com.jaldeza.delivery.spring.provider.ApplicationContextBeanProvider} class to retrieve an ApplicationContext and search a certain bean.
 *
 * @see com.jaldeza.delivery.spring.provider.ApplicationContextBeanProvider
 */
@Component
public class ApplicationContextProvider implements ApplicationContextAware {
    /**
     * Static and volatile so any thread sees the context set by Spring; the last bean to be
     * initialized wins if several contexts create one.
     */
    private static volatile ApplicationContext applicationContext;

    /**
     * Returns null before Spring has initialized this bean.
     */
    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ApplicationContextProvider.applicationContext = applicationContext;
    }
}
