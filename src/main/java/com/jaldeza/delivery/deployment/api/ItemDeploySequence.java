/*
 * Adds to an item sequence a deploy action that may fail with StorageException.
 */
package com.jaldeza.delivery.deployment.api;

import com.telmerex.broker.StorageException;

public interface ItemDeploySequence extends ItemSequence {

	/** The deploy action. */
	void deploy() throws StorageException;
}
