/*
 * Checked exception for configuration failures, such as an unsupported resource type or a path
 * step that cannot be parsed. It carries a message, a cause, or both.
 */
package com.jaldeza.delivery.configuration;

import com.telmerex.DeliveryException;

public class ConfigurationException extends DeliveryException {
    private static final long serialVersionUID = -3507449854706613822L;

    public ConfigurationException(String msg) {
        super(msg);
    }

    public ConfigurationException(Throwable embedded) {
        super(embedded);
    }

    public ConfigurationException(String msg, Throwable embedded) {
        super(msg, embedded);
    }
}
