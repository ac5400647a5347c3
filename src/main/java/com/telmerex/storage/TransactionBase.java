/*
 * Shared JPA mapping for entities that take part in a deployment transaction: the getters only
 * pass through to BaseEntityImpl, and are redeclared so that its deploy state and transaction id
 * map to the COMMIT_STATE and TRANSACTION_ID columns of each subclass's table.
 */
package com.telmerex.storage;

import com.jaldeza.delivery.deployment.api.ItemDeployState;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class TransactionBase extends BaseEntityImpl
{
    public TransactionBase()
    {
    }

    public TransactionBase(int transactionId)
    {
        super.setTransactionId(transactionId);
    }

    /**
     * ORDINAL stores the constant's position in ItemDeployState, so reordering or inserting
     * constants changes the meaning of rows already stored.
     */
    @Override
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "COMMIT_STATE")
    public ItemDeployState getItemDeployState()
    {
        return super.getItemDeployState();
    }

    @Override
    public void setItemDeployState(ItemDeployState itemDeployState)
    {
        super.setItemDeployState(itemDeployState);
    }

    @Override
    @Column(name = "TRANSACTION_ID")
    public int getTransactionId()
    {
        return super.getTransactionId();
    }

    @Override
    public void setTransactionId(int transactionId)
    {
        super.setTransactionId(transactionId);
    }
}
