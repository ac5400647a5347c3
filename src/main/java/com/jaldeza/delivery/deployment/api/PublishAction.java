package com.jaldeza.delivery.deployment.api;

/**
 * What a deployment transaction does with its items.
 */
public enum PublishAction {
}
