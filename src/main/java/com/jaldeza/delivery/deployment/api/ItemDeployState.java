package com.jaldeza.delivery.deployment.api;

/**
 * State of the Transactional item.
 */
public enum ItemDeployState {
	/** Waiting For Transfer */
    ITEM_WAITING_FOR_TRANSFER,
    /** Transferring */
    ITEM_TRANSFERRING,
    /** Processing */
    ITEM_PROCESSING,
	/** Data Transfer complete, read to switch active snapshot */
    ITEM_READY_FOR_COMMIT,
    /** Active, this is the current live data */
    ITEM_ACTIVE_COMMIT,
	/** Data purged from database */
    ITEM_READY_FOR_DELETION,
	/** Previous active, fail over for rollback */
    ITEM_PREVIOUS_COMMIT,
	/** Available for being cleaned */
    ITEM_STALE
}
