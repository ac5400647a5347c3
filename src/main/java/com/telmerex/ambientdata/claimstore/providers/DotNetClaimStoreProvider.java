/*
 * Returns a new DotNetClaimStore on every call; ClaimStoreProviderFactory names this class as its
 * default .NET provider.
 */
package com.telmerex.ambientdata.claimstore.providers;

import com.telmerex.ambientdata.claimstore.ClaimStore;
import com.telmerex.ambientdata.dotnet.DotNetClaimStore;

/**
 * DotNetClaimStoreProvider instantiates {@link DotNetClaimStore} object
 * for .Net environment.
 */

public class DotNetClaimStoreProvider implements ClaimStoreProvider {
    @Override
    public ClaimStore newClaimStore() {
        return new DotNetClaimStore();
    }
   
}
