package com.telmerex.meta;

/**
 * Metadata of a template.
 */
public interface TemplateMeta extends Item {

    String getOutputFormat();

    int getPriority();
}
