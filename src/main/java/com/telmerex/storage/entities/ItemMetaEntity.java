/*
 * Declares the shared serializable entity contract for item metadata, which the component, keyword
 * and template metadata contracts extend. It covers identifying ids, item type, title, versions,
 * dates, selector and trustee strings, plus custom metadata values and related keywords.
 */
package com.telmerex.storage.entities;

import com.telmerex.meta.Category;
import com.telmerex.meta.CustomMeta;
import com.telmerex.storage.BaseEntity;
import com.telmerex.storage.CustomMetaValue;
import com.telmerex.storage.RelatedKeyword;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@SuppressWarnings("JavaDoc")
public interface ItemMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    /**
     * Only a setter is declared for this CustomMeta form; the list of CustomMetaValue entries has
     * its own getter and setter below.
     */
    void setCustomMeta(CustomMeta customMeta);

    int getNamespaceId();

    void setNamespaceId(int namespaceId);

    int getItemId();

    void setItemId(int itemId);

    int getPublicationId();

    void setPublicationId(int publicationId);

    /**
     * Versions and owning publication are boxed Integers and may therefore be null, unlike the int
     * ids above.
     */
    Integer getMajorVersion();

    void setMajorVersion(Integer majorVersion);

    Integer getMinorVersion();

    void setMinorVersion(Integer minorVersion);

    Integer getOwningPublication();

    void setOwningPublication(Integer owningPublication);

    int getItemType();

    void setItemType(int itemType);

    String getTitle();

    void setTitle(String title);

    Date getCreationDate();

    void setCreationDate(Date creationDate);

    Date getInitialPublishDate();

    void setInitialPublishDate(Date initialPublishDate);

    Date getLastPublishDate();

    void setLastPublishDate(Date lastPublishDate);

    String getTrustee();

    void setTrustee(String trustee);

    String getItemSelector();

    void setItemSelector(String itemSelector);

    Date getModificationDate();

    void setModificationDate(Date modificationDate);

    List<CustomMetaValue> getCustomMetaValues();

    void setCustomMetaValues(List<CustomMetaValue> customMetaValues);

    List<RelatedKeyword> getRelatedKeywords();

    void setRelatedKeywords(List<RelatedKeyword> relatedKeywords);

    /**
     * Overloads the list setter to accept an array of Category objects instead.
     */
    void setRelatedKeywords(Category[] taxonomyItems);
}
