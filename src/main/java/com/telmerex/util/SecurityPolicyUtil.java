/*
 * Appends a package prefix to the JVM-wide package.access security property unless that prefix is
 * already listed, so repeated calls keep a single copy.
 */
package com.telmerex.util;

import java.security.Security;

/**
 * Utility for configuring JVM Security Policy.
 *
 */
public final class SecurityPolicyUtil {

    private SecurityPolicyUtil() {
    }

    /**
     * Adds the given package to the "package.access" security property unless it is already listed.
     *
     * @param ourPackage the package prefix to restrict
     */
    public static void enforcePackageAccessPolicy(String ourPackage) {
        final String packageAccessKey = "package.access";

        final String currentPackageAccess = Security.getProperty(packageAccessKey);

        final StringBuilder newPackageAccess = new StringBuilder();

        if (currentPackageAccess == null || currentPackageAccess.trim().length() == 0) {
            newPackageAccess.append(ourPackage);
        } else {
            newPackageAccess.append(currentPackageAccess);
            // Entries are compared exactly as split, so spaces around commas prevent a match and
            // the prefix is appended again. Example: "sun.,com.x." becomes
            // "sun.,com.x.,com.telmerex.crypto.".
            String[] packages = currentPackageAccess.split(",");
            boolean notFound = true;
            for (String pack : packages) {
                if (ourPackage.equals(pack)) {
                    notFound = false;
                    break;
                }
            }

            if (notFound) {
                newPackageAccess.append(",").append(ourPackage);
            }
        }

        Security.setProperty(packageAccessKey, newPackageAccess.toString());
    }
}
