/*
 * Callbacks that receive a claim store at request start, request end and session start, each
 * allowed to throw AmbientDataException.
 */
package com.telmerex.ambientdata;

import com.telmerex.ambientdata.claimstore.ClaimStore;

public interface Engine {

    void onRequestStart(ClaimStore claims) throws AmbientDataException;

    void onRequestEnd(ClaimStore claims) throws AmbientDataException;

    void onSessionStart(ClaimStore claims) throws AmbientDataException;

}
