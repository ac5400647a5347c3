/*
 * Spring configuration that registers components found in the autoregistration package.
 */
package com.jaldeza.web.spring.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan({"com.jaldeza.web.discovery.registration.autoregistration"})
public class AutoRegistrationConfiguration {
}
