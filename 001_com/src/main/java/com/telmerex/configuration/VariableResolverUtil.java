package com.telmerex.configuration;

import com.telmerex.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resolves values prefixed with ${ and suffixed with }. Also supports giving defaults in case the system variable is
 * unknown. An example of use can be seen below.
 * <p>
 * <pre>
 * value1 = ${sqlServerUrl}
 * value2 = ${sqlServerUrl:-jdbc:oracle://localhost:1521}
 * value3 = ${sqlServerUrl:-jdbc:oracle://localhost:1521}
 * value4 = ${sensitiveUrl:-*HIDDEN*}
 * </pre>
 * <p>
 * The first line will search for the system/environment variable sqlServerUrl. If it is defined it will use that.
 * If not, it will use the value itself. The second input will be resolved in the same way as the first, but if the
 * variable sqlServerUrl is not found, it will use the default supplied, i.e. jdbc:oracle://localhost:1521. The second
 * and third input give the same example for illustration purposes, but the values mean different things.
 * <p>
 * If the default is set to '*HIDDEN*' then it is assumed that the value set is sensitive and the output will not
 * show the value. This helps with hiding passwords from the logs.
 */
public class VariableResolverUtil {

    private static final Logger LOG = LoggerFactory.getLogger(VariableResolverUtil.class);

    /**
     * Skips the leading "${".
     */
    private static final int VARIABLE_BEGIN_INDEX = 2;

    private static final int VARIABLE_END_TRIM = 1;

    private static final String HIDDEN_MODIFIER = "*HIDDEN*";

    /**
     * Fetches system variable or returns same value as does not represent a system variable.
     *
     * @param value Value to resolve if marked as system variable.
     * @return Resolved value.
     */
    public static String resolveValue(String value) {
        // Only a whole value of the form ${...} is resolved; embedded references such as "a${x}"
        // are returned unchanged.
        if (StringUtils.isNotEmpty(value) && value.startsWith("${") && value.endsWith("}")) {
            // Check if have a system variable and resolve it if yes
            String variable = value.substring(VARIABLE_BEGIN_INDEX, value.length() - VARIABLE_END_TRIM);
            if (StringUtils.isNotEmpty(variable)) {
                // "${name:-default}" splits into name and default; "${name}" yields one part.
                String[] parts = variable.split(":-");

                boolean isHidden = false;
                // If any part is marked as HIDDEN, the resolved value is not shown in the log
                for (String part : parts) {
                    if (part.equals(HIDDEN_MODIFIER)) {
                        isHidden = true;
                        break;
                    }
                }

                // Environment variables take precedence over system properties of the same name.
                String resolvedValue = System.getenv(parts[0]);
                if (resolvedValue == null) {
                    // Not in environment variables, check system properties
                    resolvedValue = System.getProperty(parts[0]);

                    if (resolvedValue == null) {
                        // Var with name not found in system, so use variable name from properties or default if
                        // provided in config
                        if (parts.length > 1 && parts[1] != null && !parts[1].equals(HIDDEN_MODIFIER)) {
                            resolvedValue = parts[1];
                        } else {
                            resolvedValue = value;
                        }
                    }
                }
                LOG.debug("Found parameter: {}. Resolved value: {}", value, isHidden ? "<hidden>" : resolvedValue);
                return resolvedValue;
            }
        }

        return value;
    }
}
