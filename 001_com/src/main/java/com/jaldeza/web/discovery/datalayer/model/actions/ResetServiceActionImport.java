package com.jaldeza.web.discovery.datalayer.model.actions;

/**
 * Exposes the unbound {@link ResetServiceAction} at the service root as the action import
 * "ResetServiceActionImport", the only way the action may be called.
 */
public class ResetServiceActionImport {
}
