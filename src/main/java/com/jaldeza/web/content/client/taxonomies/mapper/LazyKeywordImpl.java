/*
 * Extends Keyword so that a keyword known only by its taxonomy and keyword URIs fetches its other
 * properties from the content service the first time one of them is read. Most overridden getters
 * check a loaded flag and call lazyLoad first. lazyLoad calls a function import through the shared
 * content client, parses the JSON reply with GSON and copies the first keyword's values into the
 * superclass. The name has its own flag, so a name passed to the constructor is returned without a
 * remote call. A parent keyword is wrapped in a new LazyKeywordImpl, so moving up the tree loads
 * each level only when it is read.
 */
package com.jaldeza.web.content.client.taxonomies.mapper;

import com.google.gson.reflect.TypeToken;
import com.jaldeza.odata.client.FunctionImportClientQuery;
import com.jaldeza.web.broker.serialization.ContentSerializationUtil;
import com.jaldeza.web.content.client.impl.ContentClientProvider;
import com.telmerex.meta.CustomMeta;
import com.telmerex.taxonomies.Keyword;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Keyword whose properties are loaded on first access.</p>
 */
public class LazyKeywordImpl extends Keyword {

    private static final Logger LOG = LoggerFactory.getLogger(LazyKeywordImpl.class);

    private static final long serialVersionUID = -7733344777621563368L;

    /**
     * Set as soon as lazyLoad starts, whether or not the fetch succeeds, so a failed load is not
     * retried on this instance.
     */
    private boolean isLoaded;

    /**
     * Kept apart from isLoaded so that a name given to the constructor needs no fetch; lazyLoad
     * also sets it.
     */
    private boolean isNameLoaded;

    /**
     * <p>Constructor for LazyKeywordImpl.</p>
     *
     * @param taxonomyURI a {@link java.lang.String} object.
     * @param keywordURI a {@link java.lang.String} object.
     * @param keywordName a {@link java.lang.String} object.
     */
    public LazyKeywordImpl(String taxonomyURI,String keywordURI,String keywordName){
        super(taxonomyURI,keywordURI,keywordName);
        // The name is known, but isLoaded stays false, so reading any other property still starts
        // a fetch, and that fetch overwrites the name with the service's value.
        isNameLoaded = true;
    }

    /**
     * <p>Constructor for LazyKeywordImpl.</p>
     *
     * @param taxonomyURI a {@link java.lang.String} object.
     * @param keywordURI a {@link java.lang.String} object.
     */
    public LazyKeywordImpl(String taxonomyURI,String keywordURI){
        // Neither flag is set here, so even getKeywordName starts a fetch.
        super(taxonomyURI,keywordURI);
    }

    /**
     * <p>getKeywordURI.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String getKeywordURI() {
        // Never starts a load; the URI comes from the constructor and is the lookup value that
        // lazyLoad sends.
        return super.getKeywordURI();
    }

    /**
     * <p>getParentKeywords.</p>
     *
     * @return a {@link java.util.List} object.
     */
    @Override
    public List<Keyword> getParentKeywords() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getParentKeywords();
    }

    /**
     * <p>getParentKeyword.</p>
     *
     * @return a {@link com.telmerex.taxonomies.Keyword} object.
     */
    @Override
    public Keyword getParentKeyword() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getParentKeyword();
    }

    /**
     * <p>getKeywordChildren.</p>
     *
     * @return a {@link java.util.List} object.
     */
    @Override
    public List<Keyword> getKeywordChildren() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getKeywordChildren();
    }

    /**
     * <p>getKeywordName.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String getKeywordName() {
        // Checks only the name flag, so a name given at construction is returned without
        // contacting the service.
        if(!isNameLoaded){
            lazyLoad();
        }

        return super.getKeywordName();
    }

    /** {@inheritDoc} */
    @Override
    public String getTaxonomyURI() {
        return super.getTaxonomyURI();
    }

    /**
     * <p>hasKeywordChildren.</p>
     *
     * @return a boolean.
     */
    @Override
    public boolean hasKeywordChildren() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.hasKeywordChildren();
    }

    /**
     * <p>isKeywordAbstract.</p>
     *
     * @return a boolean.
     */
    @Override
    public boolean isKeywordAbstract() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.isKeywordAbstract();
    }

    /**
     * <p>isKeywordNavigable.</p>
     *
     * @return a boolean.
     */
    @Override
    public boolean isKeywordNavigable() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.isKeywordNavigable();
    }

    /**
     * <p>getReferencedContentCount.</p>
     *
     * @return a int.
     */
    @Override
    public int getReferencedContentCount() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getReferencedContentCount();
    }

    /**
     * <p>getKeywordKey.</p>
     *
     * @return a {@link java.lang.String} object.
     */
    @Override
    public String getKeywordKey() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getKeywordKey();
    }

    /**
     * <p>getKeywordMeta.</p>
     *
     * @return a {@link com.telmerex.meta.CustomMeta} object.
     */
    @Override
    public CustomMeta getKeywordMeta() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getKeywordMeta();
    }

    /**
     * <p>getRelatedKeywordURIS.</p>
     *
     * @return an array of {@link java.lang.String} objects.
     */
    @Override
    public String[] getRelatedKeywordURIS() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getRelatedKeywordURIS();
    }

    /**
     * <p>getKeywordLeft.</p>
     *
     * @return a int.
     */
    @Override
    public int getKeywordLeft() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getKeywordLeft();
    }

    /**
     * <p>getKeywordRight.</p>
     *
     * @return a int.
     */
    @Override
    public int getKeywordRight() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getKeywordRight();
    }

    /**
     * <p>getKeywordDepth.</p>
     *
     * @return a int.
     */
    @Override
    public int getKeywordDepth() {
        if(!isLoaded){
            lazyLoad();
        }
        return super.getKeywordDepth();
    }


    /** {@inheritDoc} */
    @Override
    public String getKeywordDescription() {
		if(!isLoaded){
			lazyLoad();
		}
        return super.getKeywordDescription();
    }

    private void lazyLoad(){
        // The flags are set before the request, so getters called after a failed load do not send
        // a second request and instead return superclass defaults.
        isLoaded = true;
        isNameLoaded = true;
        try{
            FunctionImportClientQuery.Builder functionQueryBuilder = new FunctionImportClientQuery.Builder()
                    .withEntityType(String.class)
                    .withFunctionName("GetTaxonomyServiceKeywordsFunctionImport")
                    .withFunctionParameter("KeywordUri", "'" + super.getKeywordURI() + "'");
            // Requested as Edm.String, so the reply is raw JSON text that is cast to String and
            // parsed below.
            String keywordResponse = (String) ContentClientProvider.getInstance().getContentClient()
                    .getEntity("Edm.String", functionQueryBuilder.build());
            // A null or empty list leaves this object unchanged; otherwise only the first
            // keyword's values are copied.
            List<Keyword> keywords = ContentSerializationUtil.GSON.fromJson(keywordResponse,
                    new TypeToken<List<Keyword>>() {}.getType());
            if (keywords != null && !keywords.isEmpty()) {
                Keyword keyword = keywords.get(0);
                super.setHasKeywordChildren(keyword.hasKeywordChildren());
                super.setKeywordAbstract(keyword.isKeywordAbstract());
                super.setKeywordDepth(keyword.getKeywordDepth());
                super.setKeywordDescription(keyword.getKeywordDescription());
                super.setKeywordName(keyword.getKeywordName());
                super.setKeywordKey(keyword.getKeywordKey());
                super.setKeywordLeft(keyword.getKeywordLeft());
                super.setKeywordMeta(keyword.getKeywordMeta());
                super.setKeywordNavigable(keyword.isKeywordNavigable());
                super.setKeywordRight(keyword.getKeywordRight());
                // The parent is stored as a new lazy keyword holding only its two URIs, so its
                // details are fetched only when they are read.
                Keyword parentKeyword = keyword.getParentKeyword();
                if (parentKeyword != null) {
                    super.setParentKeyword(new LazyKeywordImpl(parentKeyword.getTaxonomyURI(), parentKeyword.getKeywordURI()));
                }
                super.setReferencedContentCount(keyword.getReferencedContentCount());
                // Related URIs are appended to any the superclass already holds, not replaced.
                for (String kUri : keyword.getRelatedKeywordURIS()) {
                    super.addRelatedKeywordURI(kUri);
                }
            }
        } catch (Exception e){
            // Any exception from the request, the cast or the parsing is logged, and because the
            // flags are already set, later getters return whatever the superclass holds.
            LOG.error("Failed to lazy load keyword properties.", e);
        }
    }
}
