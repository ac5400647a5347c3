package com.telmerex.cd.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jaldeza.delivery.spring.provider.ApplicationContextBeanProvider;
import com.telmerex.cd.core.configuration.ConfigurationLoader;
import com.telmerex.cd.core.kernel.KernelFactory;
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
            assertSame(configuration, loader.getConfiguration("a_conf.xml", "schemas/a_conf.xsd"));
            assertSame(loader, ApplicationContextBeanProvider.getBean(ConfigurationLoader.class));
        } finally {
            KernelFactory.getInstance().unregisterKernel();
        }
    }
}
