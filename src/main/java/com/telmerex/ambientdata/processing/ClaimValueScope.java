/*
 * Scopes a claim value can have, with a lookup by exact constant name.
 */
package com.telmerex.ambientdata.processing;

public enum ClaimValueScope {
    REQUEST,
    SESSION,
    STATIC;

    /**
     * Matching is case-sensitive: "SESSION" gives SESSION, but "session" or null gives null.
     */
    public static ClaimValueScope fromString(String scope) {
        for (ClaimValueScope s: ClaimValueScope.values()) {
          if (s.name().equals(scope)) {
              return s;
          }
        }
        return null;

    }
}
