package com.jaldeza.delivery.deployment.api;

/**
 * Identifies an item within a deployment transaction.
 */
public final class ItemKey {
}
