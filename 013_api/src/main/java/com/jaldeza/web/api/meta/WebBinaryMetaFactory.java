package com.jaldeza.web.api.meta;

import com.telmerex.broker.StorageException;
import com.telmerex.meta.BinaryMeta;

import java.util.Collection;

/**
 * URIs and ids are passed as Strings; getVariants alone also accepts an int component id.
 */
public interface WebBinaryMetaFactory {

	  public abstract String[] findAllReferencingPages(String binaryUri)
	    throws StorageException;
	  
	  /**
	   * xpmParam is an extra filter on the referencing-page lookup.
	   */
	  public abstract String[] findAllReferencingPages(String binaryUri, String xpmParam)
	    throws StorageException;

	  public abstract BinaryMeta getMeta(String binaryUri);

	  public abstract BinaryMeta getMeta(String binaryUri, String pageIdUri);

	  public abstract BinaryMeta[] getMetas(String pubId);

	  public abstract BinaryMeta[] getVariants(int componentId, String pubUri);

	  public abstract BinaryMeta[] getVariants(String componentUri, String pubUri);

	  /**
	   * A URL without a publication can match metas in several publications, hence the Collection.
	   */
	  public abstract Collection<BinaryMeta> getMetaByURL(String url);

	  public abstract BinaryMeta getMetaByURL(int pubId, String url);

	  public abstract BinaryMeta getMetaByURL(String pubUri, String url);
}
