package com.telmerex.transport.transportpackage.json;

import com.telmerex.util.CMURI;

import java.nio.file.Path;
import java.text.ParseException;
import java.util.Optional;

/**
 * Generic item interface representing an item in the transport package
 * documents list. This will return the item to be imported in the correct
 * file path and the type as well as the item id and information on it from
 * the manifest.
 */
public interface Item<T> {

    /**
     * The item's id.
     */
    T getId() throws ParseException;

    /**
     * Sets the item's id.
     * @param id The item's id
     */
    void setId(T id);

    /**
     * The item's file name.
     */
    String getFileName();

    /**
     * Sets the item's file name.
     * @param fileName The item's file name
     */
    void setFileName(String fileName);

    /**
     * The item's path.
     */
    String getPath();

    /**
     * Sets the item's path.
     * @param path the item's path
     */
    void setPath(String path);

    /**
     * The item's type.
     */
    String getItemType() throws ParseException;

    /**
     * Resolves and returns the full location with file path of the item.
     * @param root The root path
     */
    Path getLocation(Path root);

    /**
     * Returns an Optional Full TCM URI of the item.
     */
    Optional<CMURI> getCMURI() throws ParseException;

}
