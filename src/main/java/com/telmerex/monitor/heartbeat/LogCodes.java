package com.telmerex.monitor.heartbeat;

/**
 * Defines various error codes used during processing heartbeat.
 *
 */
public class LogCodes {

    /** The common prefix of all log codes. */
    public static final String PREFIX = "TMA-HB-"; //NON-NLS

    /** Log code for DEBUG messages. */
    public static final String DEBUG = PREFIX + "00000" + ' '; //NON-NLS

    /** Log code for INFO messages. */
    public static final String INFO = PREFIX + "10000" + ' '; //NON-NLS

    /** Log code for ERROR messages. */
    public static final String ERROR = PREFIX + "30000" + ' '; //NON-NLS

    /** Log code for access denied warnings. */
    public static final String ACCESS_DENIED_WARNING = PREFIX + "20001" + ' '; //NON-NLS

    /** Log code for protocol error messages. */
    public static final String PROTOCOL_ERROR = PREFIX + "30202" + ' '; //NON-NLS

    /** Log code for parse error messages. */
    public static final String PARSE_ERROR = PREFIX + "30203" + ' '; //NON-NLS

    /** Log code for network error messages. */
    public static final String NETWORK_ERROR = PREFIX + "40001" + ' '; //NON-NLS
}
