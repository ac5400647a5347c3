/*
 * Maps one row of the BINARY table to a JPA entity, with the surrogate key drawn from the
 * SEQ_BINARY_KEY sequence and the namespace, publication and item ids held as required columns.
 * The link to the owning item is the ITEMS_KEY column, written through multimediaMetaId and read
 * eagerly as a ComponentMeta object. Binary variants are the inverse side of a one-to-many
 * relation owned by BinaryVariant.binaryMeta. getObjectSize adds the size of this class's fields
 * to the base entity size and to the linked meta's size.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.BinaryMetaEntity;
import com.telmerex.util.ObjectSize;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * The table name is back-quoted because BINARY is an SQL reserved word.
 */
@Entity
@Table(name = "`BINARY`")
public class BinaryMeta extends BaseEntityImpl implements BinaryMetaEntity {

    /**
     * Null until the sequence generator assigns a key, so getPK also returns null for an entity
     * that has not been persisted yet.
     */
    private Long entityId;
    private int namespaceId;
    private int itemId;
    private int publicationId;
    private Long multimediaMetaId;

    private String binaryType;

    private ComponentMeta multimediaMeta;
    /**
     * Starts as an empty list so the getter never returns null on a new instance, unless
     * setBinaryVariants is given null.
     */
    private List<BinaryVariant> binaryVariants = new ArrayList<>();

	/**
	 * Counts used by getObjectSize: three int fields and two Long references.
	 */
	private static final int THREE = 3;
	private static final int TWO = 2;

	@Id
    @Column(name = "BINARY_KEY", updatable = false)
    @SequenceGenerator(name = "SEQ_BINARY_KEY", sequenceName = "SEQ_BINARY_KEY")
    @GeneratedValue(generator = "SEQ_BINARY_KEY")
    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    @Override
    @Transient
	public Object getPK() {
        return this.entityId;
	}

    @Override
    @Column(name = "NAMESPACE_ID", nullable = false)
	public int getNamespaceId() {
		return namespaceId;
	}

	@Override
	public void setNamespaceId(int namespaceId) {
		this.namespaceId = namespaceId;
	}

    @Override
    @Column(name = "TYPE")
	public String getBinaryType() {
		return binaryType;
	}

	@Override
	public void setBinaryType(String binaryType) {
		this.binaryType = binaryType;
	}

	@Override
    @Column(name = "ITEM_REFERENCE_ID", nullable = false)
	public int getItemId() {
		return itemId;
	}

	@Override
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

    @Override
    @Column(name = "PUBLICATION_ID", nullable = false)
	public int getPublicationId() {
		return publicationId;
	}

	@Override
	public void setPublicationId(int publicationId) {
		this.publicationId = publicationId;
	}

	/**
	 * This is the inverse side of the link: adding to this list alone writes no rows, because the
	 * binaryMeta field of each BinaryVariant is what gets stored.
	 */
	@Override
    @OneToMany(mappedBy = "binaryMeta")
	public List<BinaryVariant> getBinaryVariants() {
		return binaryVariants;
	}

    /**
     * ITEMS_KEY is mapped twice. This property writes the column, while the join below is
     * read-only, so only setting this id changes the stored link.
     */
    @Column(name = "ITEMS_KEY")
    public Long getMultimediaMetaId() {
        return multimediaMetaId;
    }

    public void setMultimediaMetaId(Long multimediaMetaId) {
        this.multimediaMetaId = multimediaMetaId;
    }

    @Override
    public void setBinaryVariants(List<BinaryVariant> binaryVariants) {
		// Stores the given list itself, so a managed collection passed in by the persistence layer
		// stays tracked.
		this.binaryVariants = binaryVariants;
	}

    @Override
    @OneToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "ITEMS_KEY", referencedColumnName = "ITEMS_KEY", insertable = false, updatable = false)
    public ComponentMeta getMultimediaMeta() {
		return multimediaMeta;
	}

	/**
	 * Setting the meta does not change multimediaMetaId, so the stored ITEMS_KEY still follows
	 * only that id.
	 */
	@Override
	public void setMultimediaMeta(ComponentMeta multimediaMeta) {
		this.multimediaMeta = multimediaMeta;
	}

	/**
	 * Example: 8 + 4 x 3 + 8 x 2 + 8 gives 44 bytes, to which the binaryType string size, the base
	 * entity size and, when present, multimediaMeta's own size are added.
	 */
	@Override
    @Transient
	public int getObjectSize() {
		/*
		 * Java Object: 3 ints, 2 Long references and the multimediaMeta reference.
		 */

        int size = 8 + Integer.BYTES * THREE + Long.BYTES * TWO + 8 + ObjectSize.sizeofString(binaryType) + super.getObjectSize();

		// multimediaMeta can be null when there is no ITEMS_KEY link or none has been set, and it
		// then adds nothing.
		if (multimediaMeta != null)
			size += multimediaMeta.getObjectSize();

		return size;
	}

    @Override
    public String toString() {
        // Includes multimediaMeta and the whole binaryVariants list, so each of their toString
        // results becomes part of the output.
        return "BinaryMeta{" +
                "entityId=" + entityId +
                ", namespaceId=" + namespaceId +
                ", itemId=" + itemId +
                ", publicationId=" + publicationId +
                ", multimediaMetaId=" + multimediaMetaId +
                ", binaryType='" + binaryType + '\'' +
                ", multimediaMeta=" + multimediaMeta +
                ", binaryVariants=" + binaryVariants +
                '}';
    }
}
