/*
 * Declares a serializable entity contract for page metadata: file name, URL, template id and a
 * content id.
 */
package com.telmerex.storage.entities;

import com.telmerex.storage.BaseEntity;
import com.telmerex.util.ObjectSizeProvider;

import java.io.Serializable;

public interface PageMetaEntity extends ObjectSizeProvider, Serializable, BaseEntity {
    String getFileName();

    void setFileName(String fileName);

    String getUrl();

    void setUrl(String url);

    int getTemplateId();

    void setTemplateId(int templateId);

    /**
     * Boxed Integer, so it may be null, unlike the int template id.
     */
    Integer getContentId();

    void setContentId(Integer contentId);
}
