/*
 * Turns the JSON content data of pages and components into storage metadata objects.
 * createComponentMeta builds a ComponentMeta from the item's URI, then fills in the schema, title
 * and custom metadata through updateComponentMeta. updatePageMeta merges page fields into an
 * existing PageMeta. Custom metadata comes from a recursive walk of the metadata JSON: each value
 * node, string-array entry or link becomes one CustomMetaValue. handleObjectType types it as Date,
 * Float or String, and it is stamped with ids copied from the ItemMeta at that moment.
 */
package com.telmerex.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.telmerex.data.json.ContentDataBase;
import com.telmerex.data.json.ContentDataPage;
import com.telmerex.deployer.ProcessingException;
import com.telmerex.storage.ComponentMeta;
import com.telmerex.storage.CustomMetaValue;
import com.telmerex.storage.ItemMeta;
import com.telmerex.storage.PageMeta;
import com.telmerex.storage.StorageUtils;
import com.telmerex.transport.transportpackage.json.TcmItem;
import com.telmerex.util.TCMURI;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class ItemsParser {

	private static final Logger LOG = LoggerFactory.getLogger(ItemsParser.class);

	/**
	 * Key of the JSON member that names a node's type. It is skipped as a field and used to choose
	 * how a non-value node is read.
	 */
	private static final String TYPE = "$type";
	private static final String VALUES = "$values";
	private static final String FIELDS_ARRAY = "Fields[]";
	private static final String STRING_ARRAY = "String[]";
	private static final String LINK = "Link";
	private static final String LINK_ARRAY = "Link[]";
	private static final String ID = "id";
	private static final String TITLE = "title";
	/**
	 * Date and time are both required. The 'T' and the space are each optional, and up to three
	 * fractional-second digits may follow.
	 */
	private final static DateTimeFormatter SIMPLE_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'][ ]HH:mm:ss"
			+ "[.SSS][.SS][.S]");

	/**
	 * The class has only static methods and is never instantiated.
	 */
	private ItemsParser() {
	}

	private static Date parseObjectAsDate(String value) {
		// Text carries no zone, so it is taken in the JVM's default time zone, and the same text
		// gives different instants in different zones. Parse failures propagate to
		// handleObjectType, which then keeps the string.
		return Date.from(LocalDateTime.from(SIMPLE_DATE_FORMAT.parse(value)).atZone(ZoneId.systemDefault()).toInstant());
	}

	public static ComponentMeta createComponentMeta(int namespaceId, final ContentDataPage contentData)
			throws ProcessingException {
		// The ids must be set before updateComponentMeta runs, since each custom meta value copies
		// the namespace, publication and item ids from componentMeta.
		TCMURI componentId = toTCMURI(contentData.getId());
		ComponentMeta componentMeta = new ComponentMeta();
		componentMeta.setNamespaceId(namespaceId);
		componentMeta.setPublicationId(componentId.getPublicationId());
		componentMeta.setItemId(componentId.getItemId());
		return updateComponentMeta(contentData, componentMeta);
	}

	public static ComponentMeta updateComponentMeta(final ContentDataPage contentData, ComponentMeta componentMeta)
			throws ProcessingException {
		try {
			TcmItem schema = contentData.getSchema();
			if (schema != null) {
				// A schema URI that cannot be parsed is rethrown as ProcessingException.
				componentMeta.setSchemaId(schema.getCMURI().getItemId());
			}
		} catch (ParseException e) {
			throw new ProcessingException(e);
		}
		// A component without a schema gets 0 rather than null. A schema id that is already set is
		// kept.
		if (componentMeta.getSchemaId() == null) {
			componentMeta.setSchemaId(0);
		}
		// Title and custom meta values are always replaced, even by null or an empty list, unlike
		// in updatePageMeta.
		componentMeta.setTitle(contentData.getTitle());
		componentMeta.setCustomMetaValues(createCustomMetaValues(contentData, componentMeta));
		return componentMeta;
	}

	public static PageMeta updatePageMeta(ContentDataPage contentData, PageMeta pageMeta) {
		String title = contentData.getTitle();
		// Null or empty fields from the content data keep the page's existing title, file name and
		// url.
		if (!StringUtils.isEmpty(title)) {
			pageMeta.setTitle(title);
		}
		String filename = contentData.getFilename();
		if (!StringUtils.isEmpty(filename)) {
			pageMeta.setFileName(filename);
		}
		String url = contentData.getUrl();
		if (!StringUtils.isEmpty(url)) {
			pageMeta.setUrl(url);
		}
		List<CustomMetaValue> customMetaValues = createCustomMetaValues(contentData, pageMeta);
		// A change is detected by equal size plus containsAll, and the existing list must be
		// non-null. For example, the same three values in another order count as unchanged.
		boolean customMetaNotChanged = customMetaValues.size() == pageMeta.getCustomMetaValues().size()
				&& customMetaValues.containsAll(pageMeta.getCustomMetaValues());
		// An empty new list never clears existing values, so content with no metadata leaves the
		// old values in place.
		if (!customMetaNotChanged && !CollectionUtils.isEmpty(customMetaValues)) {
			pageMeta.setCustomMetaValues(customMetaValues);
			return pageMeta;
		}
		return pageMeta;
	}

	private static List<CustomMetaValue> createCustomMetaValues(final ContentDataBase contentData,
			final ItemMeta itemMeta) {
		List<CustomMetaValue> metaValues = new ArrayList<>();
		if (contentData.getMetadata() != null) {
			fillCustomMetaValues(contentData.getMetadata(), metaValues, itemMeta);
		}
		return metaValues;
	}

	private static void fillCustomMetaValues(final JsonNode jsonNode, final List<CustomMetaValue> metaValues,
			final ItemMeta itemMeta) {
		// Fields are handled in iteration order. Nested keys are stored under their own names, not
		// prefixed by the parent's key.
		jsonNode.fields().forEachRemaining(n -> {
			final String nodeKey = n.getKey();
			if (nodeKey.equalsIgnoreCase(TYPE)) {
				return;
			}
			final JsonNode nodeValue = n.getValue();
			final String nodeValueString = nodeValue.asText();
			// Scalars, including booleans and JSON null, are passed on as text. For example, "3"
			// becomes Float 3.0, while true stays the string "true".
			if (nodeValue.isValueNode()) {
				fillCustomMetaValue(nodeKey, handleObjectType(nodeValueString), metaValues, itemMeta);
				return;
			}
			// Non-value nodes without a type field fall through to the recursive walk below.
			final String nodeValueType = nodeValue.path(TYPE).asText();
			if (nodeValueType.equalsIgnoreCase(STRING_ARRAY)) {
				final JsonNode stringArray = nodeValue.get(VALUES);
				// Every element of a string array adds its own value under the same key.
				if (stringArray.isArray()) {
					stringArray.forEach(v -> fillCustomMetaValue(nodeKey, handleObjectType(v.asText()), metaValues,
							itemMeta));
				}
				return;
			}
			if (nodeValueType.equalsIgnoreCase(LINK)) {
				fillCustomMetaValue(nodeKey,
						handleObjectType(resolveLinkValue(nodeValue.get(ID).asText(), nodeValue.get(TITLE).asText())),
						metaValues, itemMeta);
				return;
			}
			if (nodeValueType.equalsIgnoreCase(LINK_ARRAY)) {
				final JsonNode linkArray = nodeValue.get(VALUES);
				if (linkArray.isArray()) {
					linkArray.forEach(l -> fillCustomMetaValue(nodeKey,
							handleObjectType(resolveLinkValue(l.get(ID).asText(), l.get(TITLE).asText())),
							metaValues, itemMeta));
				}
				return;
			}
			if (nodeValueType.equalsIgnoreCase(FIELDS_ARRAY)) {
				final JsonNode fieldsArray = nodeValue.get(VALUES);
				if (fieldsArray.isArray()) {
					fieldsArray.forEach(f -> fillCustomMetaValues(f, metaValues, itemMeta));
				}
				return;
			}
			// Objects with another type or no type are walked as nested fields. An untyped JSON
			// array has no fields and adds nothing.
			fillCustomMetaValues(nodeValue, metaValues, itemMeta);
		});
	}

	// Links to items of type 1024 resolve to their title, all others to their id.
	private static String resolveLinkValue(String id, String title) {
		TCMURI tcmuri;
		try {
			// This runs inside a lambda, which cannot throw the checked ProcessingException, so
			// the exception is wrapped in a RuntimeException.
			tcmuri = toTCMURI(id);
		} catch (ProcessingException e) {
			throw new RuntimeException(e);
		}
		return tcmuri.getItemType() == 1024 ? title : id;
	}

	private static void fillCustomMetaValue(String key, Object value, List<CustomMetaValue> metaValues,
			final ItemMeta itemMeta) {
		CustomMetaValue metaValue = null;
		// Date and Float keep their type. Any other value is stored through toString, and
		// StorageUtils decides whether that text goes to a LOB.
		if (value instanceof Date) {
			metaValue = new CustomMetaValue((Date) value);
		}
		if (value instanceof Float) {
			metaValue = new CustomMetaValue((Float) value);
		}
		if (metaValue == null) {
			String stringValue = value.toString();
			metaValue = new CustomMetaValue(stringValue, StorageUtils.shouldStoreCustomMetaValueAsLob(stringValue));
		}
		metaValue.setNamespaceId(itemMeta.getNamespaceId());
		metaValue.setPublicationId(itemMeta.getPublicationId());
		metaValue.setItemId(itemMeta.getItemId());
		metaValue.setItemType(itemMeta.getItemType());
		metaValue.setKeyName(key);
		// The related item id is taken from the item's entity id.
		metaValue.setRelatedItemId(itemMeta.getEntityId());
		metaValues.add(metaValue);
	}

	public static Object handleObjectType(Object value) {
		// fillCustomMetaValues only ever passes Strings here. The other branches apply to typed
		// values, for example BigDecimal 1.5 becomes Float 1.5f.
		if (value instanceof ZonedDateTime) {
			return Date.from(((ZonedDateTime) value).toInstant());
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).floatValue();
		} else if (value instanceof Double) {
			return ((Double) value).floatValue();
		} else if (value instanceof String) {
			try {
				// Numbers are tried first, so a text like "42" becomes a Float rather than a
				// string. The NumberFormatException is an IllegalArgumentException and leads to
				// the date attempt.
				return Float.valueOf((String) value);
			} catch (IllegalArgumentException e) {
				try {
					return parseObjectAsDate((String) value);
				} catch (Exception pe) {
					LOG.trace("Not able to convert value: '{}' into Float or Date. The value might be String.", value);
					return value;
				}
			}
		} else {
			return value;
		}
	}

	/**
	 * Wraps the checked ParseException so callers deal only with ProcessingException.
	 */
	public static TCMURI toTCMURI(String uri) throws ProcessingException {
		try {
			return new TCMURI(uri);
		} catch (ParseException e) {
			throw new ProcessingException(e);
		}
	}
}
