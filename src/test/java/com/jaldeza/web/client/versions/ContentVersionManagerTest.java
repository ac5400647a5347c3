package com.jaldeza.web.client.versions;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The version range of a calling class. This JVM hides the class loader's list of loaded classes, so the classes to
 * scan are given through getClasses, as a client version may.
 */
class ContentVersionManagerTest {

    /**
     * A caller whose whole class needs a newer service than the default version.
     */
    @SupportedCisVersion(from = "10.0.0")
    static class NewerServiceCaller {
        boolean call(ContentVersionManager manager) {
            return manager.isCompatible();
        }
    }

    @Test
    void versionRangeOfTheCallingClassIsChecked() {
        ContentVersionManager manager = new ContentVersionManager("unused", Map.of()) {
            @Override
            protected String loadServiceVersion(String cisUrl, Map<String, String> requestProperties) {
                return DEFAULT_VERSION;
            }

            @Override
            protected List<Class<?>> getClasses() {
                return List.of(NewerServiceCaller.class);
            }
        };
        assertFalse(new NewerServiceCaller().call(manager));
    }
}
