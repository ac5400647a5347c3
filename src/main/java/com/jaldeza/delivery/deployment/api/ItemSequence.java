package com.jaldeza.delivery.deployment.api;

import com.telmerex.storage.management.TransactionManager;
import com.telmerex.util.TCDURI;
import com.telmerex.util.TCMURI;

import java.util.Set;

/**
 * An item of the overall transaction, intended for a specific content type of the item.
 */
public interface ItemSequence {
    /**
     * The transaction id here is a TCMURI, while BaseEntity keeps an int transaction id.
     */
    TCMURI getTransactionId();

    int getNamespaceId();

    TCDURI getTcdURI();

    Set<TCDURI> getReferences();

    TransactionManager getTransactionManager();
}
