/*
 * Holds a slash-separated path string and turns it lazily into a list of path fragments. The
 * constructor only checks that the string is present and non-empty. Splitting, pattern matching
 * and fragment building happen on the first call to getConfigurationPathFragments, and that is
 * where a malformed step surfaces as a ConfigurationException.
 */
package com.jaldeza.delivery.configuration;

import com.jaldeza.delivery.configuration.utils.ConditionUtil;
import com.jaldeza.delivery.configuration.values.StringValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XPathConfigurationPath implements ConfigurationPath {
    private String path;
    private List<ConfigurationPathFragment> configurationPathFragments = new ArrayList<>();
    /**
     * Matches a step made of a single run of word characters, such as port.
     */
    private static final Pattern STEP_PATTERN = Pattern.compile("^(\\w+)$");
    private static final Pattern STEP_KEY_VALUE_PATTERN = Pattern.compile("^(\\w+)\\s*[\\[]\\s*[@](\\w+)\\s*[=]\\s*['\"](\\w+)['\"]\\s*[\\]]");

    public XPathConfigurationPath(String path) {
        ConditionUtil.checkNotNull(path, "Path is required.");
        ConditionUtil.checkArgument(!path.isEmpty(), "Path can not be empty");

        this.path = path;
    }

    private void generateConfgiurationSteps(String configPath) throws ConfigurationException {
        // For /servers/server[@id='main']/port the pieces are an empty string, servers,
        // server[@id='main'] and port. The empty piece from the leading slash is skipped.
        String[] pathPieces = configPath.split("/");

        for (String step : pathPieces) {
            if (!step.isEmpty()) {
                configurationPathFragments.add(generateStep(step));
            }
        }
    }

    private ConfigurationPathFragment generateStep(String step) throws ConfigurationException {
        Map<String, String> stepMap = parseStep(step);

        if (stepMap.isEmpty()) {
            throw new ConfigurationException("Can't parse step: " + step);
        }

        ConfigurationPathFragmentImpl.Builder stepBuilder = new ConfigurationPathFragmentImpl.Builder().setName(stepMap.get("name"));

        if (stepMap.containsKey("key")) {
            // Only keyed steps get a key, and their value is wrapped as a StringValue. Plain steps
            // keep the builder's NullValue.
            stepBuilder.setKey(stepMap.get("key")).setValue(new StringValue(stepMap.get("value")));
        }

        return stepBuilder.build();
    }

    private Map<String, String> parseStep(String step) {
        Map<String, String> result = new HashMap<>();

        Matcher stepMatcher = STEP_PATTERN.matcher(step);
        if (stepMatcher.find()) {
            result.put("name", stepMatcher.group(1));
        }
        else {
            Matcher stepKeyValueMatcher = STEP_KEY_VALUE_PATTERN.matcher(step);
            if (stepKeyValueMatcher.find()) {
                result.put("name", stepKeyValueMatcher.group(1));
                result.put("key", stepKeyValueMatcher.group(2));
                result.put("value", stepKeyValueMatcher.group(3));
            }
        }

        return result;
    }

    @Override
    public List<ConfigurationPathFragment> getConfigurationPathFragments() throws ConfigurationException {
        // An empty list means the path has not been parsed yet. A path made only of slashes yields
        // no fragments, so it is split again on every call and still returns an empty list.
        if (configurationPathFragments.isEmpty()) {
            generateConfgiurationSteps(path);
        }

        return configurationPathFragments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append(":{");
        sb.append("path").append(":").append(path);
        sb.append("configurationPathFragments").append(":{");
        StringJoiner joiner = new StringJoiner(",");
        for (ConfigurationPathFragment configurationPathFragment : configurationPathFragments) {
            joiner.add(configurationPathFragment.toString());
        }
        sb.append(joiner.toString());
        sb.append("}");
        sb.append("}");
        return sb.toString();
    }
}
