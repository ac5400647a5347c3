package com.telmerex.monitor.heartbeat;

import com.telmerex.DeliveryException;

/**
 * Class HeartbeatException.
 */
public class HeartbeatException extends DeliveryException {

    /**
     * Constructor HeartbeatException.
     */
    public HeartbeatException() {
    }

    /**
     * Constructor HeartbeatException.
     * @param message the exception message.
     */
    public HeartbeatException(String message) {
        // Message only, with no cause attached.
        super(message);
    }
  
    /**
     * Constructor HeartbeatException.
     * @param message the exception message.
     * @param t Throwable
     */
    public HeartbeatException(String message, Throwable t) {
        // Keeps the underlying cause with the message.
        super(message, t);
    }
}
