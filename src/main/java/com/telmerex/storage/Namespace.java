/*
 * Maps a NAMESPACE row that pairs a numeric namespace id with a prefix the schema keeps unique.
 * The id serves as the primary key and as the getPK value, and equality, hashing and the size
 * estimate are all built from the two fields.
 */
package com.telmerex.storage;

import com.telmerex.storage.entities.NamespaceEntity;
import com.telmerex.util.ObjectSize;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "NAMESPACE")
public class Namespace extends BaseEntityImpl implements NamespaceEntity {

    private int namespaceId;
    private String prefix;

    public Namespace() {
    }

    /**
     * Fills both fields directly, so a populated instance can be built without a sequence value.
     */
    public Namespace(int namespaceId, String prefix) {
        this.namespaceId = namespaceId;
        this.prefix = prefix;
    }

    /**
     * Because of initialValue = 2, sequence-generated ids start at 2. With an int type, an
     * instance that has not been given an id reports 0 rather than null.
     */
    @Override
    @Id
    @Column(name = "NAMESPACE_ID")
    @SequenceGenerator(name = "SEQ_NAMESPACE_VALUE",
            sequenceName = "SEQ_NAMESPACE_VALUE",
            initialValue = 2)
    @GeneratedValue(generator = "SEQ_NAMESPACE_VALUE")
    public int getNamespaceId() {
        return namespaceId;
    }

    @Override
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    @Override
    @Column(name = "PREFIX", unique = true)
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Uses getClass, so a subclass instance never equals a plain Namespace, even with the same id
     * and prefix.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Namespace namespace = (Namespace) o;
        return namespaceId == namespace.namespaceId &&
                Objects.equals(prefix, namespace.prefix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespaceId, prefix);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Namespace{");
        sb.append("namespaceId=").append(namespaceId);
        sb.append(", prefix='").append(prefix).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Boxes the int id into an Integer for the shared key contract.
     */
    @Override
    @Transient
    public Object getPK() {
        return namespaceId;
    }

    @Override
    @Transient
    public int getObjectSize() {
        // The estimate is a fixed 12, plus the prefix string's size, plus the base class estimate.
        return 12 + ObjectSize.sizeofString(prefix) + super.getObjectSize();
    }
}
