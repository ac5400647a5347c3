package com.jaldeza.delivery.spring.configuration;

import com.jaldeza.delivery.spring.provider.ApplicationContextProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The configuration for the ApplicationContextProvider bean.
 *
 * @see com.jaldeza.delivery.spring.provider.ApplicationContextProvider
 */
@Configuration
public class ApplicationContextProviderConfiguration {

    /**
     * Create ApplicationContextProvider bean.
     *
     * @return the ApplicationContextProvider bean.
     */
    @Bean
    public ApplicationContextProvider commonApplicationContextProvider() {
        // A plain new instance is enough; Spring calls setApplicationContext on this bean after
        // creating it, which fills the shared static context.
        return new ApplicationContextProvider();
    }
}
