package com.telmerex.meta;

import java.util.Date;

/**
 * Metadata common to every published item: its identity, versions, dates, categories, author and
 * custom metadata.
 */
public interface Item {

    int getNamespaceId();

    int getId();

    /**
     * @return the item type, such as 16 for a component or 64 for a page
     */
    int getType();

    int getPublicationId();

    int getOwningPublicationId();

    String getTitle();

    int getMajorVersion();

    int getMinorVersion();

    Date getCreationDate();

    Date getModificationDate();

    Date getInitialPublicationDate();

    Date getLastPublicationDate();

    Category[] getCategories();

    String getAuthor();

    void setAuthor(String author);

    CustomMeta getCustomMeta();

    void setCustomMeta(CustomMeta customMeta);
}
