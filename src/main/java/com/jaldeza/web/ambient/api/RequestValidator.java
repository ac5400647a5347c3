package com.jaldeza.web.ambient.api;

import com.telmerex.ambientdata.claimstore.ClaimStore;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * RequestValidator validates requests against a claim store and handles the rejected ones.
 * </p>
 *
 * @param <T> implementation of {@link ClaimStore}
 */
public interface RequestValidator<T extends ClaimStore> {

    /**
     * <p>
     * Validates the request based on the given claim store.
     * </p>
     *
     * @param claimStore the claim store of the request
     */
    void validate(T claimStore);

    /**
     * <p>
     * Handle unauthorized request when {@link #validate(ClaimStore)} fails
     * </p>
     *
     * @param resp the servlet response
     */
    void handleUnauthorizedRequest(HttpServletResponse resp);

    /**
     * By default the error code is ignored and the request is handled exactly like an unauthorized
     * one. Override this to send a distinct response per code.
     */
    default void handleBadRequestWithCode(HttpServletResponse resp, int errorCode) {
        handleUnauthorizedRequest(resp);
    }
}
