/*
 * Pairs a cookie name with its value bytes; both are set once in the constructor.
 */
package com.telmerex.ambientdata.claimstore.cookie;

/**
 * One cookie that carries (a part of) the serialized claims: its name and its Base64 value bytes.
 */
public class ClaimsCookie {

    private final String name;
    private final byte[] value;

    /**
     * Creates a claims cookie.
     *
     * @param name  the cookie name
     * @param value the cookie value
     */
    public ClaimsCookie(String name, byte[] value) {
        this.name = name;
        // The array is kept as given and getValue returns that same array, so a change made
        // through either reference shows up in the cookie.
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public byte[] getValue() {
        return value;
    }
}
