/*
 * Immutable value object for one step of a configuration path: a name, a collection-item flag, and
 * an optional key with its expected value. Instances are made only through the nested builder, and
 * the private constructor checks the builder's fields. Equality and hashing cover all four fields,
 * so equal steps can serve as map keys or be compared across paths.
 */
package com.jaldeza.delivery.configuration;

import com.jaldeza.delivery.configuration.utils.ConditionUtil;
import com.jaldeza.delivery.configuration.values.NullValue;

import java.util.Objects;

public final class ConfigurationPathFragmentImpl implements ConfigurationPathFragment {
    private final String name;
    private final boolean isCollectionItem;
    private final String key;
    private final Value value;

    /**
     * Builder to create new ConfigurationPathFragmentImpl instance.
     */
    public static class Builder {
        private String name;
        private boolean isCollectionItem = false;
        private String key;
        /**
         * Defaults to a NullValue rather than null, because the constructor rejects a null value.
         * A step without a key keeps this default.
         */
        private Value value = new NullValue();

        public Builder setName(String configName) {
            this.name = configName;
            return this;
        }

        public Builder setCollectionItem(boolean configIsCollectionItem) {
            this.isCollectionItem = configIsCollectionItem;
            return this;
        }

        public Builder setKey(String configKey) {
            this.key = configKey;
            return this;
        }

        public Builder setValue(Value configValue) {
            this.value = configValue;
            return this;
        }

        /**
         * Clears name, isCollectionItem, key, and value.
         */
        public Builder clearStep() {
            // Resets every field to the defaults of a fresh builder, so one builder can be reused
            // for the next step. After this, build fails until a name is set again.
            this.name = null;
            this.isCollectionItem = false;
            this.key = null;
            this.value = new NullValue();
            return this;
        }

        public ConfigurationPathFragmentImpl build() {
            return new ConfigurationPathFragmentImpl(this);
        }
    }

    /**
     * Validation runs here, so build throws on a null or empty name, an empty key string, or a
     * null value. A null key means the step has no key.
     */
    private ConfigurationPathFragmentImpl(Builder builder) {
        ConditionUtil.checkNotNull(builder.name, "Step name is required.");
        ConditionUtil.checkArgument(!builder.name.isEmpty(), "Step name can not be empty");
        ConditionUtil.checkArgument(
                builder.key == null || !builder.key.isEmpty(), "Key must not be empty if specified");
        ConditionUtil.checkNotNull(
                builder.value, "Value can not be null. In such case use an instance of NullValue");

        this.name = builder.name;
        this.isCollectionItem = builder.isCollectionItem;
        this.key = builder.key;
        this.value = builder.value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCollectionItem() {
        return isCollectionItem;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Value getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConfigurationPathFragmentImpl that = (ConfigurationPathFragmentImpl) o;
        if (isCollectionItem != that.isCollectionItem) {
            return false;
        }
        // The key may be null, hence Objects.equals. Name and value were checked non-null in the
        // constructor, so they are compared directly.
        if (!Objects.equals(key, that.key)) {
            return false;
        }
        if (!name.equals(that.name)) {
            return false;
        }
        if (!value.equals(that.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiply-by-31 scheme, so equal
        // steps give equal hash codes.
        int result = name.hashCode();
        result = 31 * result + (isCollectionItem ? 1 : 0);
        result = 31 * result + Objects.hashCode(key);
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "BasicConfigurationStep{"
                + "name='"
                + name
                + '\''
                + ", isCollectionItem="
                + isCollectionItem
                + ", key='"
                + key
                + '\''
                + ", value="
                + value
                + '}';
    }
}
