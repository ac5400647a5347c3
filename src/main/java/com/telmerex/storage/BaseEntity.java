package com.telmerex.storage;

import com.jaldeza.delivery.deployment.api.ItemDeployState;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

public interface BaseEntity extends ObjectSizeProvider, Serializable {

	/**
	 * @return the PK
	 */
	Object getPK();

	/**
	 * The key is an untyped Object, and each implementation decides its concrete type.
	 */
	void setPK(Object pk);

	/**
	 * @return the entityName.
	 */
	String getEntityName();

	/**
	 * @return the internal {@code transactionId}
	 */
	int getTransactionId();

	/**
	 * @param transactionId
	 *            the transactionId to set
	 */
	void setTransactionId(int transactionId);

	/**
	 * @return the item's state
	 */
	ItemDeployState getItemDeployState();

	/** 
	 * Set the state of item in the database deploy life cycle 
	 * @param itemDeployState
	 */
	void setItemDeployState(ItemDeployState itemDeployState);
}
