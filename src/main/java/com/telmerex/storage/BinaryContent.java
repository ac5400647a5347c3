/*
 * Maps one stored binary variant to the BINARY_CONTENT table through getter-based JPA annotations,
 * keyed by a sequence-generated entity id. The namespace, publication, binary and variant ids
 * cannot change once inserted, since their columns are not updatable. Content always passes
 * through setContent, which keeps the array non-null and non-empty, and equality, hashing and size
 * estimation all include that content.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.BinaryContentEntity;
import com.telmerex.util.ObjectSize;

import java.util.Arrays;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "BINARY_CONTENT")
public class BinaryContent extends BaseEntityImpl implements BinaryContentEntity {
	/**
	 * Number of int fields counted in getObjectSize.
	 */
	private static final int THREE = 3;
	/**
	 * Multiplier that folds the content hash into the hash of the other fields.
	 */
	private static final int HASH_CODE_INT = 31;
	private int namespaceId;
	private int publicationId;
	private int binaryId;
	private String variantId;
	private byte[] content;
	private Long entityId;

	public BinaryContent() {
		// Goes through setContent so even a default-constructed entity holds a one-byte array
		// rather than null.
		setContent(null);
	}

    public BinaryContent(int namespaceId, int publicationId, int binaryId, String variantId, byte[] content) {
        this.namespaceId = namespaceId;
        this.publicationId = publicationId;
        this.binaryId = binaryId;
        this.variantId = variantId;
        setContent(content);
    }

	/**
	 * The key is taken from the SEQ_BINARY_CONTENT_KEY sequence, so entities built with the
	 * constructors start with a null id.
	 */
	@Id
    @Column(name = "BINARY_CONTENT_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_BINARY_CONTENT_KEY", sequenceName = "SEQ_BINARY_CONTENT_KEY")
    @GeneratedValue(generator = "SEQ_BINARY_CONTENT_KEY")
    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

	@Override
    @Transient
	public Object getPK() {
		// Exposes the generated entity id as the primary key required by the base class.
		return this.entityId;
	}

	@Override
    @Column(name = "NAMESPACE_ID", updatable = false, nullable = false)
	public int getNamespaceId() {
		return namespaceId;
	}

	@Override
	public void setNamespaceId(int namespaceId) {
		this.namespaceId = namespaceId;
	}

	@Override
	@Column(name = "PUBLICATION_ID", updatable = false, nullable = false)
	public int getPublicationId() {
		return publicationId;
	}

	@Override
	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	@Override
	@Column(name = "BINARY_ID", updatable = false, nullable = false)
	public int getBinaryId() {
		return binaryId;
	}

	@Override
	public void setBinaryId(int binaryId) {
		this.binaryId = binaryId;
	}

	@Override
	@Column(name = "VARIANT_ID", updatable = false, nullable = false)
	public String getVariantId() {
		return variantId;
	}

	@Override
	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	/**
	 * Stored as a LOB through a custom Hibernate type instead of a plain byte array mapping.
	 */
	@Override
	@Column(name = "CONTENT")
	@Lob
	@Type(type = "com.telmerex.storage.hibernatetype.NotLoggablePrimitiveByteArrayBlobType")
	public byte[] getContent() {
		return content;
	}

	@Override
	public void setContent(byte[] content) {
		// Null and zero-length arrays are both replaced by a fresh single zero byte, so
		// setContent(new byte[0]) leaves content.length equal to 1. A non-empty array is stored as
		// the same reference.
		if (content != null && content.length != 0) {
			this.content = content;
		} else {
			this.content = new byte[1];
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		BinaryContent that = (BinaryContent) o;
		// Compares content by its bytes and includes entityId, so two unsaved copies with equal
		// fields are equal, but a saved and an unsaved copy are not.
		return namespaceId == that.namespaceId && publicationId == that.publicationId && binaryId == that.binaryId && Objects.equals(variantId, that.variantId)
				&& Arrays.equals(content, that.content) && Objects.equals(entityId, that.entityId);
	}

	@Override
	public int hashCode() {
		int result = Objects.hash(namespaceId, publicationId, binaryId, variantId, entityId);
		// Computes 31 times the field hash plus Arrays.hashCode(content), matching equals, which
		// also compares content by its bytes.
		result = HASH_CODE_INT * result + Arrays.hashCode(content);
		return result;
	}

	@Override
	public String toString() {
		// Prints every content byte, so large binaries give very long strings.
		return "BinaryContent{" + "namespaceId=" + namespaceId + ", publicationId=" + publicationId + ", binaryId=" + binaryId + ", variantId='" + variantId + '\'' + ", content="
				+ Arrays.toString(content) + ", entityId=" + entityId + '}';
	}

	/**
	 * Relies on content never being null, which setContent guarantees. For 10 content bytes the
	 * result is 8 + 10 + 12 + the variantId size + 8 + the base size.
	 */
	@Override
	@Transient
	public int getObjectSize() {
		/*
		 * Java Object: 4 integers + reference to byte array
		 */

		return 8 + this.content.length * Byte.BYTES

		/*
		 * Array: 3 ints; String + overhead.
		 */
				+ THREE * Integer.BYTES + ObjectSize.sizeofString(variantId)

				/*
				 * Entity id reference.
				 */
				+ Long.BYTES + super.getObjectSize();
	}

}
