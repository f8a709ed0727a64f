/*
 * Runs migration handlers as a chain: resolve hands the handler at index a chain starting one
 * later, so each handler may delegate onward, and past the last handler resolve returns null.
 */
package com.netease.urs;

import com.netease.urs.constants.SpKey;

import java.util.List;
import java.util.Map;

public class MappingChain {
    private final List<MigrationHandler> handlers;
    private final int index;

    public MappingChain(List<MigrationHandler> handlers, int index) {
        this.handlers = handlers;
        this.index = index;
    }

    public Map<SpKey, String> resolve(Map<String, String> originalDataMap) {
        if (index >= handlers.size()) {
            return null;
        }
        MigrationHandler itemHandler = handlers.get(index);
        return itemHandler.buildMigrationMap(new MappingChain(handlers, index + 1), originalDataMap);
    }
}
