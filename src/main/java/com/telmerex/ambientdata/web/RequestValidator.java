package com.telmerex.ambientdata.web;

import com.telmerex.ambientdata.claimstore.ClaimStore;

/**
 * Interface used to do request IP validation during OAuth process.
 * Deprecated in favor of <code>com.jaldeza.web.ambient.api.RequestValidator</code>
 * @deprecated
 */
@Deprecated
public interface RequestValidator extends com.jaldeza.web.ambient.api.RequestValidator<ClaimStore> {

}
