package com.jaldeza.web.api.meta;

import com.telmerex.broker.StorageException;
import com.telmerex.meta.BinaryMeta;

import java.util.Collection;

/**
 * URIs and ids are passed as Strings; getVariants alone also accepts an int publication id.
 */
public interface WebBinaryMetaFactory {

	  public abstract String[] findAllReferencingPages(String binaryUri)
	    throws StorageException;
	  
	  /**
	   * variantId is an extra filter on the referencing-page lookup.
	   */
	  public abstract String[] findAllReferencingPages(String binaryUri, String variantId)
	    throws StorageException;

	  public abstract BinaryMeta getMeta(String binaryUri);

	  public abstract BinaryMeta getMeta(String binaryUri, String variantId);

	  public abstract BinaryMeta[] getMetas(String binaryURI);

	  public abstract BinaryMeta[] getVariants(int publicationId, String variantId);

	  public abstract BinaryMeta[] getVariants(String publicationURI, String variantId);

	  /**
	   * A URL without a publication can match metas in several publications, hence the Collection.
	   */
	  public abstract Collection<BinaryMeta> getMetaByURL(String url);

	  public abstract BinaryMeta getMetaByURL(int pubId, String url);

	  public abstract BinaryMeta getMetaByURL(String pubUri, String url);
}
