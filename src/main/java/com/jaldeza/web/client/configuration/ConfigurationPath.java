package com.jaldeza.web.client.configuration;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>
 * This class contains the path to a specific configuration in the XML file that should be retrieved.
 * </p>
 * <p>
 * The path is composed by the name of the {@literal <Client>} element with at least one nested element.
 * The following is an example of a client configuration with {@literal caching} as nested element:
 * </p>
 * <pre>{@code
 *   <Client name = "caching">
 *       <EnableCache>true</EnableCache>
 *   </Client>
 * }</pre>
 * <p>
 * @see ConfigurationReader#getConfiguration(ConfigurationPath)
 */
public class ConfigurationPath {

    /**
     * Paths are split on this separator, so "a//b/" yields the segments "a" and "b".
     */
    private static final String PATH_FRAGMENT_SEPARATOR = "/";

    private final String path;

    /**
     * Constructs an object containing the provided path.
     *
     * @param path the name of the path.
     */
    public ConfigurationPath(String path) {
        // Fails fast on null so getPathSegments never has to guard against it.
        this.path = Objects.requireNonNull(path, "Configuration path is missing");
    }

    /**
     * Returns the path segments.
     *
     * @return the path segments.
     */
    public List<String> getPathSegments() {
        // split already drops the separator, so the replace and null filter change nothing; the
        // empty filter drops blanks from leading, doubled or trailing slashes. A path of "/" gives
        // an empty list.
        return Stream.of(path.split(PATH_FRAGMENT_SEPARATOR))
                .map(pathFragment -> pathFragment.replace(PATH_FRAGMENT_SEPARATOR, ""))
                .filter(Objects::nonNull)
                .filter(pathFragment -> !pathFragment.isEmpty())
                .collect(Collectors.toList());
    }

    @Override
    public String toString() {
        return "ConfigurationPath{" +
                "path='" + path + '\'' +
                '}';
    }
}
