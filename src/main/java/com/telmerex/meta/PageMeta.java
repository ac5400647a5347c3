package com.telmerex.meta;

import com.telmerex.broker.StorageException;

import java.util.List;

/**
 * Metadata of a page.
 */
public interface PageMeta extends Item {

    /**
     * @return the file path of the page
     */
    String getPath();

    String getURLPath();

    int getTemplateId();

    /**
     * @return the TCM URI of the structure group that holds the page
     */
    String getStructureGroup();

    List<ComponentPresentationMeta> getComponentPresentationMetas() throws StorageException;
}
