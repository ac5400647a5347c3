/*
 * Maps one row of PUBLICATION_MAPPINGS, which ties a virtual publication id to a real publication
 * id within a namespace under a mapping key, and gives an approximate memory footprint. The JPA
 * annotations sit on the getters, so the provider reads and writes state through these
 * getter/setter pairs, and each mapped getter needs its matching setter.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.PublicationMappingEntity;
import com.telmerex.util.ObjectSize;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "PUBLICATION_MAPPINGS")
public class PublicationMapping extends BaseEntityImpl implements PublicationMappingEntity {
    private static final int THREE = 3;
    private int namespaceId;
    private int virtualPublicationId;
    private int realPublicationId;
    private String mappingKey;

    /**
     * The virtual publication id is the primary key, assigned from SEQ_PUBLICATION_MAPPINGS when a
     * new row is persisted; getPK returns this same value as an Integer.
     */
    @Override
    @Id
    @SequenceGenerator(name = "SEQ_PUBLICATION_MAPPINGS", sequenceName = "SEQ_PUBLICATION_MAPPINGS")
    @GeneratedValue(generator = "SEQ_PUBLICATION_MAPPINGS")
    @Column(name = "VIRTUAL_PUBLICATION_ID", nullable = false)
    public int getVirtualPublicationId() {
        return virtualPublicationId;
    }

    @Override
    public void setVirtualPublicationId(int virtualPublicationId) {
        this.virtualPublicationId = virtualPublicationId;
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
    @Column(name = "REAL_PUBLICATION_ID", nullable = false)
    public int getRealPublicationId() {
        return realPublicationId;
    }

    @Override
    public void setRealPublicationId(int realPublicationId) {
        this.realPublicationId = realPublicationId;
    }

    @Override
    @Column(name = "MAPPING_KEY", nullable = false)
    public String getMappingKey() {
        return mappingKey;
    }

    @Override
    public void setMappingKey(String mappingKey) {
        this.mappingKey = mappingKey;
    }

    /**
     * Marked transient so the provider does not try to map it to a column.
     */
    @Override
    @Transient
    public Object getPK() {
        return virtualPublicationId;
    }

    /**
     * A fixed 20 plus the string size of mappingKey plus whatever the base class counts.
     */
    @Override
    @Transient
    public int getObjectSize() {
        return 20 + ObjectSize.sizeofString(mappingKey) + super.getObjectSize();
    }
}
