/*
 * Expands one ${NAME} or ${NAME:-default} placeholder inside a string. resolveValue finds the
 * first placeholder with getVariableStatement and splits it on ":-". It looks the name up in the
 * environment, then in system properties, and otherwise uses the default. A *HIDDEN* marker keeps
 * the resolved value out of the debug log. getEnvironmentVariableAndDecrypt does the same lookup
 * and passes the result through Crypto for values that carry its prefix.
 */
package com.telmerex.configuration;

import com.telmerex.crypto.Crypto;
import com.telmerex.util.StringUtils;

import java.security.GeneralSecurityException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses variable statements and resolves them to system environment variable or variable provided in statement.
 */
public class VariableResolverUtil {
    private static final Logger LOG = LoggerFactory.getLogger(VariableResolverUtil.class);
    private static final String VARIABLE_START = "${";
    private static final String VARIABLE_END = "}";
    private static final String HIDDEN_MODIFIER = "*HIDDEN*";

    private VariableResolverUtil() {
    }

    /**
     * Get given value, checks if value should be resolved to environment variables and returns updated value.
     * Supported statements:
     * ${ENV_VAR}
     * ${ENV_VAR:-defultValue}
     * Supported modifiers:
     * ${ENV_VAR:-*HIDDEN*}
     *
     * @param value Value to set.
     * @return Resultant value.
     */
    public static String resolveValue(String value) {
        // Only the first placeholder is handled; in a string with two different placeholders, the
        // second stays verbatim.
        final String variableStatement = getVariableStatement(value);
        if (StringUtils.isEmpty(variableStatement)) {
            return value;
        }

        final String fullStatement = VARIABLE_START + variableStatement + VARIABLE_END;
        // Example: "jdbc:${DB_HOST:-localhost}/db" with DB_HOST unset gives parts ["DB_HOST",
        // "localhost"] and the result "jdbc:localhost/db". split drops trailing empty strings, so
        // "${X:-}" has no default and "${:-}" yields zero parts.
        final String[] parts = variableStatement.split(":-");
        String resolvedValue = resolveVariable(parts);

        if (resolvedValue == null) {
            // An unresolved statement is put back as it was, so the replace below leaves the value
            // unchanged.
            resolvedValue = fullStatement;
        }

        // String.replace swaps every occurrence of this same placeholder, not only the first.
        final String result = value.replace(fullStatement, resolvedValue);

        final boolean isHidden = shouldBeHidden(parts);
        LOG.debug("Found parameter: {}. Resolved value: {}", value, (isHidden ? "<hidden>" : resolvedValue));

        return result;
    }

    private static String getVariableStatement(String value) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }

        final int startIndex = value.indexOf(VARIABLE_START);
        if (startIndex < 0) {
            return null;
        }

        // The search starts at the opening marker, so a '}' earlier in the string is ignored:
        // "a}${B}" yields the statement "B".
        final int endIndex = value.indexOf(VARIABLE_END, startIndex);
        if (endIndex < 0) {
            return null;
        }

        return value.substring(startIndex + VARIABLE_START.length(), endIndex);
    }

    private static String resolveVariable(String[] parts) {
        if (parts.length < 1) {
            return null;
        }
        final String variableName = parts[0];

        String result = getEnvironmentVariable(variableName);
        return result != null ?
                result :
                getDefaultValue(parts);
    }

    /**
     * Check system environment and system property variables for given variableName.
     *
     * @param variableName Variable name to search.
     * @return Environment variable value, or null if not found.
     */
    public static String getEnvironmentVariable(String variableName) {
        String result = System.getenv(variableName);
        // When a name is defined both ways, the environment value wins over the system property.
        if (result == null) {
            result = System.getProperty(variableName);
        }

        return result;
    }

    /**
     * Check system environment and system property variables for given variableName and attempt to decrypt it if necessary.
     *
     * @param variableName Variable name to search.
     * @return Environment variable value, or null if not found.
     */
    public static String getEnvironmentVariableAndDecrypt(String variableName) {
        final String environmentVariable = getEnvironmentVariable(variableName);
        try {
            // A missing variable stays null through decryptIfNecessary. A null result therefore
            // means either that the variable is absent or that decryption failed.
            return Crypto.decryptIfNecessary(environmentVariable);
        } catch (GeneralSecurityException e) {
            LOG.warn("Unable to decrypt environment variable value: {}", environmentVariable);
        }
        return null;
    }

    private static String getDefaultValue(String[] parts) {
        String result = null;
        if (parts.length > 1) {
            String defaultValue = parts[1];
            // *HIDDEN* in any letter case counts as no default, so ${TOKEN:-*HIDDEN*} with TOKEN
            // unset leaves the placeholder in the string.
            if (!HIDDEN_MODIFIER.equalsIgnoreCase(defaultValue)) {
                result = defaultValue;
            }
        }
        return result;
    }

    private static boolean shouldBeHidden(String[] parts) {
        for (String part : parts) {
            // Any part triggers hiding, including the name itself.
            if (HIDDEN_MODIFIER.equalsIgnoreCase(part)) {
                return true;
            }
        }
        return false;
    }
}
