/*
 * Cartridge categories; CartridgeConfiguration checks only for SYSTEM, and matches it
 * case-insensitively.
 */
package com.telmerex.ambientdata.configuration;

/**
 * Describes different categories that cartridges can be part of.
 */
public enum CartridgeCategory {
    SYSTEM,
    EMPTY_CATEGORY,
    ALL;
}
