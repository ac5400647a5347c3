/*
 * Hibernate single-column type that pairs the standard BLOB SQL descriptor with a custom byte
 * array Java descriptor. The Java descriptor inherits all conversion from
 * PrimitiveByteArrayTypeDescriptor and replaces only the loggable form, so Hibernate's logging of
 * bound and extracted values shows sizes and never content.
 */
package com.telmerex.storage.hibernatetype;

import org.hibernate.type.AbstractSingleColumnStandardBasicType;
import org.hibernate.type.descriptor.java.PrimitiveByteArrayTypeDescriptor;
import org.hibernate.type.descriptor.sql.BlobTypeDescriptor;

/**
 * Hibernate type mapping a byte array to a BLOB column, like Hibernate's materialized blob, except
 * that bound and read values are logged by their length only, never by their bytes.
 */
public class NotLoggablePrimitiveByteArrayBlobType extends AbstractSingleColumnStandardBasicType<byte[]> {
    private static final long serialVersionUID = 2803625720936418423L;

    public NotLoggablePrimitiveByteArrayBlobType() {
        super(BlobTypeDescriptor.DEFAULT, NotLoggableDescriptor.INSTANCE);
    }

    @Override
    public String getName() {
        // Name under which this type is registered and referred to in mappings; changing it breaks
        // every mapping that uses the name.
        return "not_loggable_materialized_blob";
    }

    /**
     * The byte array descriptor with a loggable form that hides the content.
     */
    private static final class NotLoggableDescriptor extends PrimitiveByteArrayTypeDescriptor {
        private static final long serialVersionUID = -1538271025046211985L;
        /**
         * One shared instance, used by the constructor; the subclass adds no state of its own.
         */
        static final NotLoggableDescriptor INSTANCE = new NotLoggableDescriptor();

        @Override
        public String extractLoggableRepresentation(byte[] value) {
            // A 3-byte array logs as "(3 bytes)", and an empty one as "(0 bytes)"; null is logged
            // as the text null.
            return value == null ? "null" : "(" + value.length + " bytes)";
        }
    }
}
