/*
 * Declares the operations for atomic transactions keyed by a pair of a CMURI and a string: start
 * one, commit one, drop one from the active set, and list the active ones, each mapped to a Long.
 * It also commits an overall transaction by id for a publish action over a set of item-key/string
 * pairs.
 */
package com.telmerex.storage.management;

import com.jaldeza.delivery.deployment.api.ItemKey;
import com.jaldeza.delivery.deployment.api.PublishAction;
import com.telmerex.broker.StorageException;
import com.telmerex.util.CMURI;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public interface AtomicTransactionManager extends TransactionManager {

    void startAtomicTransaction(AbstractMap.SimpleImmutableEntry<CMURI, String> itemKey) throws StorageException;

    void commitAtomicTransaction(AbstractMap.SimpleImmutableEntry<CMURI, String> itemKey) throws StorageException;

    boolean removeActiveAtomicTransaction(AbstractMap.SimpleImmutableEntry<CMURI, String> itemKey);

    Map<AbstractMap.SimpleImmutableEntry<CMURI,String>,Long> getActiveAtomicTransactions();

    void commitOverallTransaction(String transactionId, PublishAction publishAction, Set<AbstractMap.SimpleImmutableEntry<ItemKey, String>> sourcePublicationIds) throws StorageException;
}
