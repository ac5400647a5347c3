/*
 * Describes text content kept in a file, with namespace, publication and item ids and an optional
 * charset name. Depending on the constructor it also holds a transaction id, deploy state,
 * component id and template id. The file is read only on demand: getString loads and decodes all
 * of its bytes on each call, while getInputStream opens a new raw byte stream. Id, publication id,
 * transaction id and deploy state can be changed after construction. Content type, schema ids, url
 * and title have no source here and are always null.
 */
package com.telmerex.data;

import com.jaldeza.delivery.deployment.api.ItemDeployState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Character data read from a file.
 */
public class CharacterDataFile implements CharacterData {

    private int transactionId;
    private ItemDeployState itemDeployState;
    private int namespaceId;
    private int id;
    private int publicationId;
    private File characterFile;
    private String charsetName;
    private int componentId;
    private int templateId;

    /**
     * Passes a null charset, so getString decodes with the platform default charset.
     */
    public CharacterDataFile(int namespaceId, int publicationId, int id, File characterFile) {
        this(namespaceId, publicationId, id, characterFile, null);
    }

    /**
     * With this constructor the transaction, component and template ids stay 0 and the deploy
     * state stays null.
     */
    public CharacterDataFile(int namespaceId, int publicationId, int id, File characterFile, String charsetName) {
        this.namespaceId = namespaceId;
        this.characterFile = characterFile;
        this.id = id;
        this.publicationId = publicationId;
        this.charsetName = charsetName;
    }

    /**
     * This constructor takes id before publicationId, the reverse of the shorter constructors.
     * Both are ints, so swapping them at a call site compiles but stores wrong values. Component
     * and template ids stay 0.
     */
    public CharacterDataFile(int transactionId,
                             ItemDeployState itemDeployState,
                             int namespaceId,
                             int id,
                             int publicationId,
                             File characterFile,
                             String charsetName) {
        this.transactionId = transactionId;
        this.itemDeployState = itemDeployState;
        this.namespaceId = namespaceId;
        this.id = id;
        this.publicationId = publicationId;
        this.characterFile = characterFile;
        this.charsetName = charsetName;
    }

    public CharacterDataFile(int transactionId,
                             ItemDeployState itemDeployState,
                             int namespaceId,
                             int id,
                             int publicationId,
                             File characterFile,
                             String charsetName,
                             int componentId,
                             int templateId) {
        this.transactionId = transactionId;
        this.itemDeployState = itemDeployState;
        this.namespaceId = namespaceId;
        this.id = id;
        this.publicationId = publicationId;
        this.characterFile = characterFile;
        this.charsetName = charsetName;
        this.componentId = componentId;
        this.templateId = templateId;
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
    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // The file is opened again on each call and the caller must close the stream.
        return new FileInputStream(characterFile);
    }

    @Override
    public InputStream getInputStream(String encoding) throws IOException {
        // The raw file bytes are returned; the encoding is ignored.
        return getInputStream();
    }

    @Override
    public String getString() throws IOException {
        // Uses the charset given at construction. When that charset is null, getString(String)
        // falls back to the platform default.
        return getString(charsetName);
    }

	@Override
	public String getString(String encoding) throws IOException {
		// Reads the whole file into memory on each call with nothing cached, so every call costs
		// the file's full size.
		byte[] result = Files.readAllBytes(characterFile.toPath());
		// A non-null name of an unsupported charset fails with UnsupportedEncodingException.
		if (encoding != null) {
			return new String(result, encoding);
		} else {
			return new String(result);
		}
	}

    @Override
    public String getCharsetName() {
        return charsetName;
    }

    @Override
    public String getContentType() {
        // No content type is stored for file-backed data.
        return null;
    }

    @Override
    public Integer getSchemaId() {
        return null;
    }

    @Override
    public Integer getRegionSchemaId() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
