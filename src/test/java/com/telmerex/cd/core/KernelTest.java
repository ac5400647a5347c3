/*
 * Takes the ConfigurationLoader from the kernel registered in KernelFactory and checks that it
 * reads and caches a configuration and is the same bean ApplicationContextBeanProvider hands out.
 * It then checks that registering a kernel whose context file is missing throws without displacing
 * the working kernel. The finally block unregisters the kernel so no later test inherits it.
 */
package com.telmerex.cd.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaldeza.delivery.spring.provider.ApplicationContextBeanProvider;
import com.telmerex.cd.core.configuration.ConfigurationLoader;
import com.telmerex.cd.core.kernel.KernelFactory;
import com.telmerex.cd.core.kernel.SpringContentDeliveryKernel;
import com.telmerex.configuration.Configuration;

import org.junit.jupiter.api.Test;

/** The Spring kernel from /META-INF/spring/cd-storage.xml. */
class KernelTest {

    @Test
    void kernelServesTheConfigurationLoader() throws Exception {
        try {
            ConfigurationLoader loader = KernelFactory.getInstance().getKernel().getComponent(ConfigurationLoader.class);
            Configuration configuration = loader.getConfiguration("a_conf.xml", "schemas/a_conf.xsd");
            assertEquals("1", configuration.getAttribute("Version"));
            // A second read with the same file and schema returns the very same object, so the
            // loader caches configurations.
            assertSame(configuration, loader.getConfiguration("a_conf.xml", "schemas/a_conf.xsd"));
            assertSame(loader, ApplicationContextBeanProvider.getBean(ConfigurationLoader.class));

            // a kernel that fails to start leaves no stopped kernel registered
            assertThrows(RuntimeException.class, () -> KernelFactory.getInstance()
                    .registerKernel(new SpringContentDeliveryKernel("/META-INF/spring/missing.xml")));
            // The earlier kernel still serves components after the failed registration.
            assertNotNull(KernelFactory.getInstance().getKernel().getComponent(ConfigurationLoader.class));
        } finally {
            KernelFactory.getInstance().unregisterKernel();
        }
    }
}
