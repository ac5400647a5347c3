/*
 * Holds a template's output format and priority on top of the ItemImpl fields. Both values are
 * copied out of a storage-layer TemplateMeta at construction, and the setters can replace them
 * afterwards; the size estimate extends the ItemImpl figure with the output format string.
 */
package com.jaldeza.web.model;

import com.telmerex.meta.TemplateMeta;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

/**
 * Implementation of TemplateMeta based on the ItemImpl structure
 *
 */
public class TemplateMetaImpl extends ItemImpl implements TemplateMeta, ObjectSizeProvider {

    private String outputFormat;
    private int priority;

    public TemplateMetaImpl(com.telmerex.storage.TemplateMeta templateMeta) {
        super(templateMeta, null);
        this.outputFormat = templateMeta.getOutputFormat();
        this.priority = templateMeta.getPriority();
    }

    @Override
    public String getOutputFormat() {
        return outputFormat;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getObjectSize() {
        int result = super.getObjectSize();
        // Adds a fixed 12 plus ObjectSize's figure for the outputFormat string to the ItemImpl
        // total.
        result += 12 + ObjectSize.sizeofString(outputFormat);
        return result;
    }
}
