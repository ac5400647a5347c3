package com.telmerex.cd.core.exceptions;

import com.telmerex.DeliveryException;

/**
 * 
 * 
 * Exception raised as a result of some lifecycle problems like obtaining a non-existent component or trying to obtain it in incorrect state of the container
 */

public class TelmerexLifecycleException extends DeliveryException {

    /**
     * Mirrors the standard Exception constructors, so any cause or message shape can be wrapped.
     */
    public TelmerexLifecycleException() {
        super();
    }
    
    public TelmerexLifecycleException(String message) {
        super(message);
    }
    
    public TelmerexLifecycleException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public TelmerexLifecycleException(Throwable cause) {
        super(cause);
    }
    
    public TelmerexLifecycleException(String message, Throwable cause,
                                     boolean enableSuppression,
                                     boolean writableStackTrace) {
       super(message, cause, enableSuppression, writableStackTrace);
    }
}
