/*
 * Builds keyword metadata from a stored keyword through the item base class and keeps the keyword
 * name. It adds the name's string size to the item's size estimate.
 */
package com.jaldeza.web.model;

import com.telmerex.meta.KeywordMeta;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

/**
 * Implementation of KeywordMeta based on the ItemImpl structure
 */
public class KeywordMetaImpl extends ItemImpl implements KeywordMeta, ObjectSizeProvider {

    private String keywordName;

    public KeywordMetaImpl(com.telmerex.storage.KeywordMeta keywordMeta) {
        super(keywordMeta, null);
        // Copied from the stored keyword once, in the constructor, and not set again.
        this.keywordName = keywordMeta.getKeywordName();
    }

    @Override
    public int getObjectSize() {
        return super.getObjectSize() + ObjectSize.sizeofString(keywordName);
    }
}
