/*
 * Maps one row of the CUSTOM_META table, a single named metadata value attached to an item, to a
 * JPA entity with annotations on its getters. The integer keyType chooses which value field is
 * meaningful: 1 for a string, 2 for a date and 3 for a float. The typed constructors fill the
 * matching field and set that code together. A string lives either in the length-limited
 * KEY_STRING_VALUE column or in a LOB column, and readers reach it through getStoredStringValue.
 * getMetadataType, getValue and toString all branch on keyType, so keyType must agree with the
 * field that is actually filled.
 */
package com.telmerex.storage;

import com.telmerex.broker.querying.MetadataType;
import com.telmerex.storage.entities.CustomMetaValueEntity;
import com.telmerex.util.ObjectSize;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Represents the <code>CustomMetaValue</code> entity from the data store
 */
@Entity
@Table (name = "CUSTOM_META")
public class CustomMetaValue extends BaseEntityImpl implements CustomMetaValueEntity
{
	// These are the codes stored in KEY_TYPE. Any other value, including the 0 left by the no-arg
	// constructor, reports STRING from getMetadataType but yields null from getValue and an empty
	// toString.
	private static final int KEY_TYPE_FLOAT = 3;
	private static final int KEY_TYPE_DATE = 2;
	private static final int KEY_TYPE_STRING = 1;

	private static final int THREE = 3;
	private static final int SIX = 6;
	private static final int LOB_SIZE = 10000000;
	private static final int KEY_STRING_VALUE_SIZE = 3400;

	private int customMetaValueId;
	private int namespaceId;
	private int publicationId;
	private int itemId;
	private String keyName;
	private int itemType;
	private ItemMeta relatedItem;
	private String stringValue;
	private String stringLobValue;
	private Float floatValue;
	private Date dateValue;
	private int keyType;
	private Long relatedItemId;

	public CustomMetaValue()
	{}

	// Only one of the two string fields is set and the other stays null, which is what
	// getStoredStringValue relies on to find the filled one.
	public CustomMetaValue(String value, boolean storeAsLob)
	{
		if (storeAsLob)
		{
			this.stringLobValue = value;
		}
		else
		{
			this.stringValue = value;
		}
		keyType = KEY_TYPE_STRING;
	}

	public CustomMetaValue(Float value)
	{
		this.floatValue = value;
		keyType = KEY_TYPE_FLOAT;
	}

	public CustomMetaValue(Date value)
	{
		this.dateValue = value;
		keyType = KEY_TYPE_DATE;
	}

	@Override
	@Id
	@Column (name = "CUSTOM_META_VALUE_ID")
	@SequenceGenerator(name = "SEQ_CUSTOM_META_VALUE", sequenceName = "SEQ_CUSTOM_META_VALUE")
	@GeneratedValue (generator = "SEQ_CUSTOM_META_VALUE")
	public int getCustomMetaValueId()
	{
		return customMetaValueId;
	}

	@Override
	public void setCustomMetaValueId(int pCustomMetaValueId)
	{
		customMetaValueId = pCustomMetaValueId;
	}

	@Override
	@Column (name = "NAMESPACE_ID")
	public int getNamespaceId()
	{
		return namespaceId;
	}

	@Override
	public void setNamespaceId(int pNamespaceId)
	{
		namespaceId = pNamespaceId;
	}

	@Override
	@Column (name = "PUBLICATION_ID")
	public int getPublicationId()
	{
		return publicationId;
	}

	@Override
	public void setPublicationId(int pPublicationId)
	{
		publicationId = pPublicationId;
	}

	@Override
	@Column (name = "ITEM_ID")
	public int getItemId()
	{
		return itemId;
	}

	@Override
	public void setItemId(int pItemId)
	{
		itemId = pItemId;
	}

	@Override
	@Column (name = "KEY_NAME")
	public String getKeyName()
	{
		return keyName;
	}

	@Override
	public void setKeyName(String pKeyName)
	{
		keyName = pKeyName;
	}

	@Override
	@Column (name = "ITEM_TYPE")
	public int getItemType()
	{
		return itemType;
	}

	@Override
	public void setItemType(int pItemType)
	{
		itemType = pItemType;
	}

	@Override
    @Column(name = "KEY_TYPE")
    public int getKeyType()
	{
        return keyType;
    }

	@Override
    public void setKeyType(int keyType)
    {
        this.keyType = keyType;
    }

	// relatedItemId writes the ITEMS_KEY column. getRelatedItem maps the same column as a lazy,
	// read-only join, so changing the link in the database means setting this id, not the
	// ItemMeta.
	@Column(name = "ITEMS_KEY")
	public Long getRelatedItemId()
	{
		return relatedItemId;
	}

	public void setRelatedItemId(Long relatedItemId)
	{
		this.relatedItemId = relatedItemId;
	}

    @Override
    @Column (name = "KEY_STRING_VALUE", length = KEY_STRING_VALUE_SIZE)
    public String getStringValue()
    {
        return stringValue;
    }

    @Override
    public void setStringValue(String value)
    {
        this.stringValue = value;
    }

    @Override
    @Lob
    @Column (name = "KEY_STRING_LOB_VALUE", length= LOB_SIZE)
    public String getStringLobValue()
    {
        return stringLobValue;
    }

    @Override
    public void setStringLobValue(String stringLobValue)
    {
        this.stringLobValue = stringLobValue;
    }

    @Override
	@Column (name = "KEY_FLOAT_VALUE")
	public Float getFloatValue()
	{
		return floatValue;
	}

	@Override
	public void setFloatValue(Float pValue)
	{
		floatValue = pValue;
	}

	@Override
	@Column (name = "KEY_DATE_VALUE")
    @Temporal(TemporalType.TIMESTAMP)
	public Date getDateValue()
	{
		return dateValue;
	}

	@Override
	public void setDateValue(Date pValue)
	{
		dateValue = pValue;
	}

	@Override
	@Transient
	public MetadataType getMetadataType()
	{
		if (isKeyTypeFloat())
		{
			return MetadataType.FLOAT;
		}
		else if (isKeyTypeDate())
		{
			return MetadataType.DATE;
		}

		return MetadataType.STRING;
	}

	@Override
	@JoinColumn(name = "ITEMS_KEY", referencedColumnName = "ITEMS_KEY", insertable = false, updatable = false)
	@ManyToOne(fetch = FetchType.LAZY)
	public ItemMeta getRelatedItem()
	{
		return relatedItem;
	}

	@Override
	public void setRelatedItem(ItemMeta relatedItem)
	{
		this.relatedItem = relatedItem;
	}

	@Override
	@Transient
	public int getObjectSize()
	{
		// The estimate counts keyName, whichever string getStoredStringValue returns and the
		// float, plus fixed amounts of 36, 28 and 8 and the base class figure; dateValue is not
		// measured separately.
		return 36 + ObjectSize.sizeofString(keyName) + ObjectSize.sizeofString(getStoredStringValue())
				+ 28 + ObjectSize.sizeof(floatValue) + 8 + super.getObjectSize();
	}

	@Transient
	@Override
	public Object getPK()
	{
		return getCustomMetaValueId();
	}

	// Returns the field matching keyType: a Float for code 3, a Date for code 2, or the short or
	// LOB string for code 1, and null for any other code.
	@Transient
	@Override
	public Object getValue()
	{
		Object value = null;

		if (isKeyTypeFloat())
		{
			value = floatValue;
		}
		else if (isKeyTypeDate())
		{
			value = dateValue;
		}
		else if (isKeyTypeString())
		{
			value = getStoredStringValue();
		}

		return value;
	}

	// This calls toString on the float or date field directly, and an unknown keyType gives an
	// empty string.
	@Override
	public String toString()
	{
		if (isKeyTypeFloat())
		{
			return floatValue.toString();
		}
		if (isKeyTypeDate())
		{
			return dateValue.toString();
		}
		if (isKeyTypeString())
		{
			return getStoredStringValue();
		}
		return "";
	}

	@Transient
	private String getStoredStringValue()
	{
		// Example: stringValue "abc" with stringLobValue "xyz" gives "abc", and a null stringValue
		// gives "xyz"; an empty short string still wins, because only null falls through.
		return stringValue == null ? stringLobValue : stringValue;
	}

	@Transient
	private boolean isKeyTypeString()
	{
		return keyType == KEY_TYPE_STRING;
	}

	@Transient
	private boolean isKeyTypeDate()
	{
		return keyType == KEY_TYPE_DATE;
	}

	@Transient
	private boolean isKeyTypeFloat()
	{
		return keyType == KEY_TYPE_FLOAT;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof CustomMetaValue))
		{
			return false;
		}
		CustomMetaValue that = (CustomMetaValue) o;
		// The generated id and relatedItem are left out, so two values with the same content and
		// link compare equal. Each string column is compared on its own, so the same text stored
		// short in one object and as a LOB in the other does not match.
		return Objects.equals(namespaceId, that.namespaceId) && Objects.equals(publicationId, that.publicationId) && Objects.equals(itemId, that.itemId) && Objects.equals(itemType, that.itemType) && Objects.equals(keyType, that.keyType) && Objects.equals(keyName, that.keyName) && Objects.equals(relatedItemId, that.relatedItemId) && Objects.equals(dateValue, that.dateValue) && Objects.equals(floatValue, that.floatValue) && Objects.equals(stringValue, that.stringValue) && Objects.equals(stringLobValue, that.stringLobValue);
	}

	@Override
	public int hashCode()
	{
		// Hashes a subset of the fields that equals compares, leaving out stringLobValue, so equal
		// objects still get equal hashes.
		return Objects.hash(namespaceId, publicationId, itemId, keyName, itemType, stringValue, floatValue, dateValue, keyType, relatedItemId);
	}
}
