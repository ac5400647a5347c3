/*
 * The three kinds a claim can be put into a claim store as.
 */
package com.telmerex.ambientdata.claimstore;

public enum ClaimType {
    IMMUTABLE,
    NORMAL,
    READ_ONLY
}
