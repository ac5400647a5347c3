/*
 * Declares publication meta lookups by id, URI, title, key, publication or multimedia path and
 * URL, or all at once. It also declares custom meta and site map lookups. The id and URI lookups
 * return a single PublicationMeta, while the others return arrays. Every method except
 * getSiteMapForPublication declares StorageException.
 */
package com.jaldeza.web.api.meta;

import com.telmerex.broker.StorageException;
import com.telmerex.meta.CustomMeta;
import com.telmerex.meta.PublicationMeta;

import java.util.List;

public abstract interface WebPublicationMetaFactory
{
    public abstract PublicationMeta getMeta(int publicationId)
            throws StorageException;
    
    public abstract PublicationMeta getMeta(String publicationUri)
            throws StorageException;
    
    public abstract PublicationMeta[] getMetaByTitle(String title)
            throws StorageException;
    
    public abstract PublicationMeta[] getMetaByKey(String key)
            throws StorageException;
    
    public abstract PublicationMeta[] getMetaByPublicationPath(String publicationPath)
            throws StorageException;
    
    public abstract PublicationMeta[] getMetaByPublicationUrl(String publicationUrl)
            throws StorageException;
    
    public abstract PublicationMeta[] getMetaByMultimediaPath(String multimediaPath)
            throws StorageException;
    
    public abstract PublicationMeta[] getMetaByMultimediaUrl(String multimediaUrl)
            throws StorageException;
    
    public abstract PublicationMeta[] getAllMeta()
            throws StorageException;
    
    public abstract PublicationMeta[] getAllMeta(List<String> requiredCustomMetas)
            throws StorageException;
    
    public abstract CustomMeta getCustomMeta(String publicationUri)
            throws StorageException;
    
    public abstract CustomMeta getCustomMeta(int publicationId)
            throws StorageException;
    
    /**
     * Takes only an int publication id and returns a String. It has no URI overload.
     */
    public abstract String getSiteMapForPublication(int publicationId);
}
