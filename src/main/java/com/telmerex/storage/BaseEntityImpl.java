/*
 * Base for stored entities that records the concrete class name at construction and holds a
 * transaction id and deploy state. The getters for these are marked @Transient, so under JPA
 * property access they are not mapped to columns, and subclasses supply the primary key.
 */
package com.telmerex.storage;

import com.jaldeza.delivery.deployment.api.ItemDeployState;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

import javax.persistence.Transient;

public abstract class BaseEntityImpl implements ObjectSizeProvider, Serializable, BaseEntity {
	private static final long serialVersionUID = 6116772864548823961L;
	/**
	 * The full class name.
	 */
	private String entityName;
	private int transactionId;
	private ItemDeployState itemDeployState;

	public BaseEntityImpl() {
		/*
		 * Default constructor.
		 */
		super();
		// getClass() returns the runtime subclass, so for a BinaryContent the name is
		// com.telmerex.storage.BinaryContent.
		this.entityName = getClass().getName();
	}

    @Override
    @Transient
    public abstract Object getPK();

    @Override
    @Transient
    public void setPK(Object id) {

    }

	@Override
	public String getEntityName() {
		return entityName;
	}

	@Override
    @Transient
	public int getTransactionId() {
		return transactionId;
	}

	@Override
	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	@Override
	@Transient
	public ItemDeployState getItemDeployState() {
		return itemDeployState;
	}

	@Override
	public void setItemDeployState(ItemDeployState itemDeployState) {
		this.itemDeployState = itemDeployState;
	}

	@Override
    @Transient
	public int getObjectSize() {
		/*
		 * Java object: 8 + String entity name.
		 */
		return 8 + ObjectSize.sizeofString(entityName);
	}
}
