/*
 * Describes text content held in memory as a String, with ids, an optional charset name and
 * content type, and metadata such as transaction id, deploy state, component, template and schema
 * ids, url and title. getString returns the string as held. getInputStream turns the string into
 * bytes at call time, using an explicit encoding if given, else the stored charset name, else
 * UTF-8. Schema ids, url and title are set only through their setters and stay null otherwise. Id,
 * publication id, transaction id and deploy state are also mutable.
 */
package com.telmerex.data;

import com.jaldeza.delivery.deployment.api.ItemDeployState;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Character data held in memory as a string.
 */
public class CharacterDataString implements CharacterData {

    private int transactionId;
    private ItemDeployState itemDeployState;
    private int id;
    private int publicationId;
    private String characterContent;
    private String contentType;
    private String charsetName;
    private int namespaceId;
    private int componentId;
    private int templateId;
    /**
     * Stays null until setSchemaId is called, because no constructor sets it.
     */
    private Integer schemaId;
    private Integer regionSchemaId;
    private String url;
    private String title;

    /**
     * Sets the namespace id to 1 and the charset to null.
     */
    public CharacterDataString(int publicationId, int id, String characterContent) {
        this(1, publicationId, id, characterContent, null);
    }

    public CharacterDataString(int namespaceId, int publicationId, int id, String characterContent) {
        this(namespaceId, publicationId, id, characterContent, null);
    }

    /**
     * With this constructor the transaction, component and template ids stay 0, and the deploy
     * state and content type stay null.
     */
    public CharacterDataString(int namespaceId, int publicationId, int id, String characterContent, String charsetName) {
        this.namespaceId = namespaceId;
        this.characterContent = characterContent;
        this.id = id;
        this.publicationId = publicationId;
        this.charsetName = charsetName;
    }

    /**
     * Here charsetName comes before contentType, while the constructors that take a transaction id
     * list contentType first. Both are Strings, so swapping them still compiles.
     */
    public CharacterDataString(int namespaceId, int publicationId, int id, String characterContent, String charsetName, String contentType) {
        this.namespaceId = namespaceId;
        this.characterContent = characterContent;
        this.id = id;
        this.publicationId = publicationId;
        this.charsetName = charsetName;
        this.contentType = contentType;
    }

    public CharacterDataString(int namespaceId, int publicationId, int id, String characterContent, String charsetName, String contentType, int componentId, int templateId) {
        this.namespaceId = namespaceId;
        this.characterContent = characterContent;
        this.id = id;
        this.publicationId = publicationId;
        this.charsetName = charsetName;
        this.contentType = contentType;
        this.componentId = componentId;
        this.templateId = templateId;
    }

    /**
     * Unlike the positional constructors, this one takes id before publicationId and namespaceId
     * last. Component and template ids stay 0.
     */
    public CharacterDataString(int transactionId,
                               ItemDeployState itemDeployState,
                               int id,
                               int publicationId,
                               String characterContent,
                               String contentType,
                               String charsetName,
                               int namespaceId) {
        this.transactionId = transactionId;
        this.itemDeployState = itemDeployState;
        this.id = id;
        this.publicationId = publicationId;
        this.characterContent = characterContent;
        this.contentType = contentType;
        this.charsetName = charsetName;
        this.namespaceId = namespaceId;

    }

    public CharacterDataString(int transactionId,
                               ItemDeployState itemDeployState,
                               int id,
                               int publicationId,
                               String characterContent,
                               String contentType,
                               String charsetName,
                               int namespaceId,
                               int componentId,
                               int templateId) {
        this.transactionId = transactionId;
        this.itemDeployState = itemDeployState;
        this.id = id;
        this.publicationId = publicationId;
        this.characterContent = characterContent;
        this.contentType = contentType;
        this.charsetName = charsetName;
        this.namespaceId = namespaceId;
        this.componentId = componentId;
        this.templateId = templateId;
    }

    @Override
    public int getTransactionId() {
        return transactionId;
    }

    @Override
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public ItemDeployState getItemDeployState() {
        return itemDeployState;
    }

    @Override
    public void setItemDeployState(ItemDeployState itemDeployState) {
        this.itemDeployState = itemDeployState;
    }

    @Override
    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // An unknown charset name fails with UnsupportedEncodingException, which is an
        // IOException. For example, "é" encodes to 2 bytes in UTF-8 but 1 byte in ISO-8859-1, so
        // the stream's length depends on the charset chosen.
        if (charsetName != null) {
            return new ByteArrayInputStream(characterContent.getBytes(charsetName));
        } else {
            return new ByteArrayInputStream(characterContent.getBytes("UTF-8"));
        }
    }

    @Override
    public InputStream getInputStream(String encoding) throws IOException {
        // An explicit encoding overrides the stored charset. Null falls back to the stored charset
        // and then to UTF-8.
        if (encoding != null) {
            return new ByteArrayInputStream(characterContent.getBytes(encoding));
        }
        return getInputStream();
    }

    @Override
    public int getPublicationId() {
        return publicationId;
    }

    @Override
    public int getComponentId() {
        return componentId;
    }

    @Override
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public String getCharsetName() {
        return charsetName;
    }

    @Override
    public String getString() throws IOException {
        // The content is returned as stored; it is already a String, so there is no decoding step.
        return characterContent;
    }

	@Override
	public String getString(String encoding) throws IOException {
		// The held string is returned as is, so the encoding argument has no effect on the result.
		return characterContent;
	}

    @Override
    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public Integer getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(Integer schemaId) {
        this.schemaId = schemaId;
    }

    @Override
    public Integer getRegionSchemaId() {
        return regionSchemaId;
    }

    public void setRegionSchemaId(Integer regionSchemaId) {
        this.regionSchemaId = regionSchemaId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Url and title are only ever set here; no constructor takes them.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
