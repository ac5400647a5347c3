package com.telmerex.ambientdata.web.filter;

import com.telmerex.ambientdata.claimstore.ClaimStore;

/**
 * Base class for white list filter.
 */
public abstract class WhiteListFilter {

    /**
     * This should return true if the created ClaimStore can be processed to return content to the user.
     * @param claimStore the claim store of the current request
     * @return true if the request is allowed
     */
    public abstract boolean isValid(ClaimStore claimStore);
}
