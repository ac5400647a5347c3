package com.jaldeza.delivery.deployment.api;

import com.telmerex.broker.StorageException;

/**
 * Reference to undeploying an item.
 */
public interface ItemUndeploySequence {
	/** The undeploy action, which removes an item from the database. */
	void undeploy() throws StorageException;
}
