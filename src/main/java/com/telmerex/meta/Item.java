/*
 * Read-only accessors for a published item's identity, versions, dates, categories and author,
 * where the author and the custom meta are the only parts that can be set; KeywordMeta and
 * PublicationMeta extend it without adding members.
 */
package com.telmerex.meta;

import java.util.Date;

/**
 * Metadata common to every published item: its identity, versions, dates, categories, author and
 * custom metadata.
 */
public interface Item {

    int getNamespaceId();

    int getId();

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
