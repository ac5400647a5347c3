package com.jaldeza.web.client.versions;

/**
 * Class for verifying the version of a component.
 */
public class Version {
    public static final String NOT_VERSION = "not-version";

    private String version[];

    public Version(String version) {
        // Null or NOT_VERSION leaves the array null, which means unbounded as a range end and
        // always in range as the checked version.
        if (version != null && !version.equals(NOT_VERSION)) {
            this.version = version.split("\\.");
        }
    }

    public String[] getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return version == null ? "" : String.join(".", version);
    }

    /**
     * Decides if the version is in range of 'from' and 'to' versions provided.
     *
     * @param fromVersion start of the inclusive range.
     * @param toVersion end of the inclusive range.
     * @return true when current object's version is in range of the params, otherwise false.
     */
    boolean isVersionInRangeOf(Version fromVersion, Version toVersion) {
        // An unknown version is treated as compatible with any range.
        if (version == null) {
            return true;
        }

        boolean valid = true; // when 'toVersion' or 'fromVersion' missing we are unlimited
        if (fromVersion.getVersion() != null) {
            valid = inOrder(fromVersion.getVersion(), version);
        }
        if (toVersion.getVersion() != null) {
            valid &= inOrder(version, toVersion.getVersion());
        }

        return valid;
    }

    /**
     * Returns true when previousVersion is lower than or equal to nextVersion, compared part by
     * part.
     */
    static boolean inOrder(String previousVersion[], String[] nextVersion) {
        int length = Math.max(previousVersion.length, nextVersion.length);

        for (int i = 0; i < length; i++) {
            // previous/nextVersion might not be same length so they default to 0.
            int startValue = (i < previousVersion.length ? Integer.parseInt(previousVersion[i]) : 0);
            int endValue = (i < nextVersion.length ? Integer.parseInt(nextVersion[i]) : 0);

            if (endValue < startValue) {
                return false;
            } else if (endValue > startValue) {
                // The first differing part decides: 8.2 against 8.10 compares 2 with 10, so 8.10
                // is higher.
                return true;
            }
        }

        return true;
    }
}
