/*
 * Describes binary content that stays in a file on disk, along with its namespace, publication,
 * item and optional variant ids. Nothing is read when the object is built. Each call to
 * getInputStream, getBytes or getDataSize goes to the file at that moment, so later changes to the
 * file show up.
 */
package com.telmerex.data;

import com.telmerex.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryDataFile implements BinaryData {

	private File binaryFile;
	private int namespaceId;
	private int id;
	private int publicationId;
	private String variantId;

	public BinaryDataFile(int namespaceId, int publicationId, int id, File binaryFile) {
		this(namespaceId, publicationId, id, binaryFile, null);
	}

	public BinaryDataFile(int namespaceId, int publicationId, int id, File binaryFile, String variantId) {
		this.namespaceId = namespaceId;
		this.binaryFile = binaryFile;
		this.id = id;
		this.publicationId = publicationId;
		this.variantId = StringUtils.normalizeString(variantId);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getNamespaceId() {
		return namespaceId;
	}

	@Override
	public int getPublicationId() {
		return publicationId;
	}

	@Override
	public String getVariantId() {
		return variantId;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Opens a new unbuffered stream on every call; the caller owns it and must close it.
		return new FileInputStream(binaryFile);
	}

	@Override
	public byte[] getBytes() throws IOException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(binaryFile));
			// The buffer is sized from the file's length at call time, cast to int.
			byte[] buffer = new byte[(int) binaryFile.length()];
			in.read(buffer, 0, buffer.length);
			return buffer;
		} finally {
			// Closing in finally releases the file handle even when the read throws.
			if (in != null) {
				in.close();
			}
		}
	}

	@Override
	public String toString() {
		return "Binary [namespaceId=" + namespaceId + ", publication id=" + publicationId + ", id=" + id
				+ ", file=" + binaryFile.getAbsolutePath() + "]";
	}

	public long getDataSize() {
		// File.length gives 0 for a missing file, so a size of 0 does not prove that the file
		// exists.
		return binaryFile.length();
	}
}
