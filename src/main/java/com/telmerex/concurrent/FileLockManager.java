/*
 * One process-wide LockManager keyed by File; the private constructor and the static instance make
 * every caller share a single lock table.
 */
package com.telmerex.concurrent;

import java.io.File;

/**
 * LockManager for file resources.
 */
@SuppressWarnings("WeakerAccess")
public final class FileLockManager extends LockManager<File> {
    private static final FileLockManager INSTANCE = new FileLockManager();

    public static FileLockManager getInstance() {
        return INSTANCE;
    }

    private FileLockManager() {
    }
}
