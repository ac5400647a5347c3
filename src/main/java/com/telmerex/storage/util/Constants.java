/*
 * Holds string keys shared by storage classes. These are element names for data source
 * configuration, driver-type names paired with uppercase dialect values, bean-name suffixes for a
 * Spring namespace parser, some Oracle and MySQL class and property names, and identifier names
 * for storable items. Most fields are package-private, so only classes in this package can read
 * them, and the private constructor prevents instantiation.
 */
package com.telmerex.storage.util;

/**
 * Defines constant values for storage classes
 */
public final class Constants {
    // Data source configuration values
    static final String DATASOURCE_PROPERTY_CONFIG_NAME = "Property";
    static final String DATASOURCE_PROPERTY_NAME = "Name";
    static final String DATASOURCE_PROPERTY_VALUE = "Value";
    static final String DATASOURCE_CLASS_CONFIG_NAME = "Class";
    public static final String STORAGE_ID = "Id";
    static final String DATASOURCE = "DataSource";
    static final String DIALECT = "dialect";
    static final String BULK_ID_STRATEGY = "BulkIdStrategy";
    static final String JNDINAME = "JNDIName";
    public static final String POOL = "Pool";
    public static final String POOL_SIZE = "Size";
    static final String URL = "Url";
    static final String DRIVER = "Driver";
    static final String USERNAME = "Username";
    static final String PASSWORD = "Password";

    // Hibernate dialect exploration
    static final String HIBERNATE_DIALECT_TYPE_ELEMENT = "Type";
    static final String HIBERNATE_DIALECT_DIALECT_ELEMENT = "HibernateDialect";
    /**
     * Each driver-type name is followed by an uppercase public value of the same family, and that
     * pairing rests on field naming alone within this class.
     */
    static final String HIBERNATE_DIALECT_DRIVER_TYPE_MICROSOFT = "microsoft";
    public static final String HIBERNATE_DIALECT_DRIVER_TYPE_MICROSOFT_VALUE = "MSSQL";
    static final String HIBERNATE_DIALECT_DRIVER_TYPE_ORACLE = "Oracle";
    public static final String HIBERNATE_DIALECT_DRIVER_TYPE_ORACLE_VALUE = "ORACLESQL";
    static final String HIBERNATE_DIALECT_DRIVER_HSQLDB = "hsqldb";
    public static final String HIBERNATE_DIALECT_DRIVER_HSQLDB_VALUE = "HSQLDB";
    static final String HIBERNATE_DIALECT_DRIVER_MYSQL = "mysql";
    public static final String HIBERNATE_DIALECT_DRIVER_MYSQL_VALUE = "MYSQL";

    /**
     * Fully qualified MySQL Connector/J data source class, kept next to the name of one of that
     * driver's connection properties.
     */
    static final String MYSQL_DATASOURCE_CLASSNAME = "com.mysql.jdbc.jdbc2.optional.MysqlDataSource";
    static final String MYSQL_LEGACY_DATETIME_PROPERTY = "useLegacyDatetimeCode";


    //Suffix for Spring namespace parser
    static final String SPRING_BEAN_BASIC_DATA_SOURCE_SUFFIX = "BasicDataSource";
    /**
     * Holds the same text as DATASOURCE but is a separate constant, so changing one leaves the
     * other as it is.
     */
    public static final String SPRING_BEAN_DATA_SOURCE_SUFFIX = "DataSource";
    static final String SPRING_BEAN_DSCONNECTIONFACTORY_SUFFIX = "DSConnectionFactory";
    static final String SPRING_BEAN_ENTITYMANGER_SUFFIX = "EntityManagerFactory";
    static final String SPRING_BEAN_PERSISTENCE_UNIT_POST_PROCESSOR_SUFFIX = "PersistenceUnitPostProcessor";
    public static final String SPRING_BEAN_POOL_SUFFIX = "Pool";
    static final String SPRING_BEAN_POOLABLECONNECTIONFACTORY_SUFFIX = "PoolableConnectionFactory";

    //Possible DS Classes
    static final String ORACLE_DATA_SOURCE_NAME = "oracle.jdbc.pool.OracleDataSource";

    //Possible Properties that should be accessed in a special way
    static final String ORACLE_DRIVER_TYPE_PROPERTY = "driverType";
    /**
     * Oracle's thin JDBC driver type, the value that goes with the driverType property name above.
     */
    static final String ORACLE_DRIVER_TYPE_PROPERTY_VALUE = "thin";

    // Storage types
    public static final String STORAGE_TYPE_PERSISTENCE = "persistence";

    // Identifiers of storable items
    public static final String PUBLICATION_ID = "publicationId";
    public static final String CONTENT_ID = "contentId";
    public static final String ITEM_REFERENCE_ID = "itemReferenceId";
    public static final String ITEM_TYPE = "itemType";
    public static final String TAXONOMY_ID = "taxonomyId";
    /**
     * This is "id" in lowercase, while STORAGE_ID is "Id", so the two keys differ only by case.
     */
    public static final String FACET_ID = "id";

    /**
     * Both values start with '#', which sets them apart from the plain identifier names around
     * them.
     */
    public static final String READ_RESULT = "#readResult";
    public static final String NULL_VALUE = "#null";

    public static final String BINARY_ID = "binaryId";
    public static final String BINARY_VARIANT_ID = "variantId";

    private Constants() {
    }
}
