package com.jaldeza.web.broker.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSorting;
import com.jaldeza.web.broker.serialization.criteria.CriteriaDto;
import com.jaldeza.web.broker.serialization.criteria.CriteriaSerializer;
import com.jaldeza.web.broker.serialization.filter.ResultFilterDto;
import com.jaldeza.web.broker.serialization.filter.ResultFilterSerializer;
import com.jaldeza.web.broker.serialization.item.ItemSerializer;
import com.jaldeza.web.broker.serialization.sorting.SortingDto;
import com.jaldeza.web.broker.serialization.sorting.SortingSerializer;
import com.telmerex.meta.Item;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A util class containing methods to serialize and deserialize Criteria, Sorting, ResultFilter and Item classes.
 *
 */
public final class ContentSerializationUtil {

    /**
     * Shared Gson with no type adapters registered, used only for plain string lists; criteria,
     * sorting and filters go through their own serializers.
     */
    public static final Gson GSON = new GsonBuilder().create();
    /**
     * Date pattern with millisecond precision that the serializers hand to Gson, so dates
     * round-trip at millisecond resolution.
     */
    public static final String SERIALIZING_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private final CriteriaSerializer criteriaSerializer;
    private final ItemSerializer itemSerializer;
    private final SortingSerializer sortingSerializer;
    private final ResultFilterSerializer resultFilterSerializer;

    /**
     * Any serializer left unset in the builder stays null here; only the matching methods fail, at
     * call time, through verifySerializer.
     */
    private ContentSerializationUtil(Builder builder) {
        this.criteriaSerializer = builder.criteriaSerializer;
        this.itemSerializer = builder.itemSerializer;
        this.sortingSerializer = builder.sortingSerializer;
        this.resultFilterSerializer = builder.resultFilterSerializer;
    }

    /**
     * Serialize criteria and escapes double quotes
     * @param brokerCriteria a criteria to serialize
     * @return a string representing serialized criteria
     */
    public String serializeCriteria(BrokerCriteria brokerCriteria) {
        verifySerializer(criteriaSerializer);
        // The serializer's JSON is escaped so it can be embedded inside another double-quoted
        // string; deserializeCriteria does not unescape, so callers must pass unescaped JSON back.
        return escapeDoubleQuotes(criteriaSerializer.serialize(brokerCriteria).getSerializedContent());
    }

    /**
     * Deserializes a criteria based on a serialized criteria class name
     * @param serializedCriteriaClass a serialized criteria class name
     * @param serializedCriteria a serialized criteria
     * @return criteria that could have been or could be converted with this same ContentSerializationUtil class
     * @throws ClassNotFoundException declared by the underlying serializer
     */
    public BrokerCriteria deserializeCriteria(String serializedCriteriaClass, String serializedCriteria) throws ClassNotFoundException {
        verifySerializer(criteriaSerializer);
        // The class is resolved by simple name among the registered classes only. An unknown or
        // null name makes get() throw NoSuchElementException, not ClassNotFoundException. If two
        // registered classes share a simple name, the first in list order wins.
        return criteriaSerializer.deserialize(new CriteriaDto(criteriaSerializer.getSerializedClasses()
                .stream()
                .filter(clazz -> clazz.getSimpleName().equals(serializedCriteriaClass))
                .findFirst()
                .get(), serializedCriteria));
    }

    /**
     * Serializes a list of items.
     *
     * @param items a list of items
     * @return a string representing serialized Item object fields
     */
    public String serializeItems(List<Item> items) {
        verifySerializer(itemSerializer);
        // Item output is returned as is, without the double-quote escaping applied to criteria,
        // sorting and filters.
        return itemSerializer.serialize(items);
    }

    /**
     * Deserializes a list of items
     * @param items a serialized list of items
     * @return a list of deserialized items
     */
    public List<Item> deserializeItems(String items) {
        verifySerializer(itemSerializer);
        return itemSerializer.deserialize(items);
    }

    /**
     * Serializes a sorting parameters and escapes double quotes
     * @param sorting a sorting parameters
     * @return a string representing serialized sorting
     */
    public String serializeSorting(BrokerSorting sorting) {
        verifySerializer(sortingSerializer);
        // Escaped the same way as criteria; the class name needed for deserializeSorting is not
        // part of this string.
        return escapeDoubleQuotes(sortingSerializer.serialize(sorting).getSerializedContent());
    }

    /**
     * Deserializes sorting parameters based on a serialized sorting parameters class name
     * @param serializedSortingClass a serialized sorting class name
     * @param serializedSorting a serialized sorting
     * @return sorting parameters that could have been or could be converted with this same ContentSerializationUtil class
     * @throws ClassNotFoundException declared by the underlying serializer
     */
    public BrokerSorting deserializeSorting(String serializedSortingClass, String serializedSorting) throws ClassNotFoundException {
        verifySerializer(sortingSerializer);
        // Same simple-name lookup as deserializeCriteria: an unmatched name throws
        // NoSuchElementException from get().
        return sortingSerializer.deserialize(new SortingDto(sortingSerializer.getSerializedClasses()
                .stream()
                .filter(clazz -> clazz.getSimpleName().equals(serializedSortingClass))
                .findFirst()
                .get(), serializedSorting));
    }

    /**
     * Serializes a result filter and escapes double quotes
     * @param resultFilter a result filter
     * @return a string representing serialized result filter
     */
    public String serializeResultFilter(BrokerResultFilter resultFilter) {
        verifySerializer(resultFilterSerializer);
        // Escaped the same way as criteria and sorting output.
        return escapeDoubleQuotes(resultFilterSerializer.serialize(resultFilter).getSerializedContent());
    }

    /**
     * Deserializes result filter based on a serialized result filter class name
     * @param serializedResultFilterClass a serialized result filter class name
     * @param serializedResultFilter a serialized result filter
     * @return result filter that could have been or could be converted with this same ContentSerializationUtil class
     * @throws ClassNotFoundException declared by the underlying serializer
     */
    public BrokerResultFilter deserializeResultFilter(String serializedResultFilterClass, String serializedResultFilter) throws ClassNotFoundException {
        verifySerializer(resultFilterSerializer);
        // Same simple-name lookup as the other deserializers; an unmatched name throws
        // NoSuchElementException.
        return resultFilterSerializer.deserialize(new ResultFilterDto(resultFilterSerializer.getSerializedClasses()
                .stream()
                .filter(clazz -> clazz.getSimpleName().equals(serializedResultFilterClass))
                .findFirst()
                .get(), serializedResultFilter));
    }

    /**
     * Guards every serializer-backed method so a missing builder setting fails with a clear
     * message rather than a NullPointerException.
     */
    private void verifySerializer(Object serializer) {
        if (serializer == null) {
            throw new IllegalArgumentException("Initialize serializer first and then execute serialization/deserialization");
        }
    }
    /**
     * Serialize a list of strings
     * @param ids some list of strings, i.e. publication ids
     * @return serialized list of strings
     */
    public String serializeStringList(List<String> ids) {
        return GSON.toJson(ids);
    }

    /**
     * Deserialize a list of strings
     * @param serializedIds a list of strings, i.e. publication ids
     * @return a list of strings
     */
    public List<String> deserializeStringList(String serializedIds) {
        // The TypeToken keeps the List<String> element type that erasure would drop. A null or
        // empty input makes Gson return null.
        return GSON.fromJson(serializedIds, new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Backslashes must be doubled before quotes are escaped; the other order would double the
     * backslash just added before each quote. Example: a"b\c becomes a\"b\\c. A null source throws
     * NullPointerException.
     */
    public static String escapeDoubleQuotes(String source) {
        //replace all \ with double backslash and then all " with backslash + "
        return source.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"");
    }

    /**
     * Each setter is optional; build() never validates, so unset serializers surface only when
     * their methods are used.
     */
    public static class Builder {

        private CriteriaSerializer criteriaSerializer;
        private ItemSerializer itemSerializer;
        private SortingSerializer sortingSerializer;
        private ResultFilterSerializer resultFilterSerializer;

        public Builder withCriteriaSerializer(CriteriaSerializer newCriteriaSerializer) {
            this.criteriaSerializer = newCriteriaSerializer;
            return this;
        }

        public Builder withItemSerializer(ItemSerializer newItemSerializer) {
            itemSerializer = newItemSerializer;
            return this;
        }

        public Builder withSortingSerializer(SortingSerializer newSortingSerializer) {
            sortingSerializer = newSortingSerializer;
            return this;
        }

        public Builder withResultFilterSerializer(ResultFilterSerializer newResultFilterSerializer) {
            resultFilterSerializer = newResultFilterSerializer;
            return this;
        }


        public ContentSerializationUtil build() {
            return new ContentSerializationUtil(this);
        }

    }
}
