/*
 * Stand-in for the database of the content service: the project's 003 storage entities kept through
 * Hibernate 5 in an in-memory H2 database, seeded from a JSON data file (stubs/data/content.json).
 */
package com.jaldeza.stubs.content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.telmerex.storage.ItemMeta;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import org.hibernate.ReplicationMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.query.Query;

/**
 * The content of the stand-in: entities stored and looked up with Hibernate.
 */
public class ContentStore implements AutoCloseable {

    private static final String[] ENTITIES = {"ItemMeta", "Publication", "PageMeta", "ComponentMeta", "TemplateMeta",
        "KeywordMeta", "TaxonomyItem", "Keyword", "StructureGroup", "KeywordRelation", "RelatedKeyword", "CustomMetaValue",
        "Schema", "ComponentPresentationMeta", "ComponentPresentation", "Content", "XSLTContent", "PageContent",
        "BinaryMeta", "BinaryVariant", "BinaryContent", "Namespace", "PublicationMapping", "LinkInfo", "ReferenceEntry"};

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(byte[].class, new TypeAdapter<byte[]>() {
                @Override
                public void write(JsonWriter out, byte[] value) throws IOException {
                    out.value(new String(value, StandardCharsets.UTF_8));
                }

                @Override
                public byte[] read(JsonReader in) throws IOException {
                    return in.nextString().getBytes(StandardCharsets.UTF_8);
                }
            }).create();

    private final SessionFactory sessionFactory;

    /**
     * Starts the database and stores the entities of the data file: an object whose keys name the entity classes
     * of com.telmerex.storage, each with the list of its entities (explicit keys, so entities can refer to each other).
     */
    public ContentStore(Path dataFile) throws IOException, ReflectiveOperationException {
        Configuration configuration = new Configuration()
                .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:content-" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.hbm2ddl.auto", "create");
        for (String entity : ENTITIES) {
            configuration.addAnnotatedClass(Class.forName("com.telmerex.storage." + entity));
        }
        sessionFactory = configuration.buildSessionFactory();
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            inTransaction(session -> {
                for (Map.Entry<String, JsonElement> entities : data.entrySet()) {
                    Class<?> type = classOf(entities.getKey());
                    for (JsonElement element : entities.getValue().getAsJsonArray()) {
                        Object entity = GSON.fromJson(element, type);
                        if (entity instanceof ItemMeta) {
                            // the subclasses copy the item keys into their own table's columns
                            ItemMeta item = (ItemMeta) entity;
                            item.setNamespaceId(item.getNamespaceId());
                            item.setPublicationId(item.getPublicationId());
                            item.setItemId(item.getItemId());
                        }
                        session.replicate(entity, ReplicationMode.EXCEPTION);
                    }
                }
                return null;
            });
        }
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName("com.telmerex.storage." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No entity " + name, e);
        }
    }

    /**
     * Runs a JPQL query with named parameters.
     *
     * @param jpql       the query
     * @param parameters name, value, name, value, ...
     */
    public <T> List<T> list(String jpql, Object... parameters) {
        return inTransaction(session -> {
            @SuppressWarnings("unchecked")
            Query<T> query = session.createQuery(jpql);
            for (int i = 0; i < parameters.length; i += 2) {
                query.setParameter((String) parameters[i], parameters[i + 1]);
            }
            return query.getResultList();
        });
    }

    /**
     * The first result of {@link #list}, or null.
     */
    public <T> T find(String jpql, Object... parameters) {
        List<T> results = list(jpql, parameters);
        return results.isEmpty() ? null : results.get(0);
    }

    public <T> T inTransaction(Function<Session, T> work) {
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            T result = work.apply(session);
            session.getTransaction().commit();
            return result;
        }
    }

    @Override
    public void close() {
        sessionFactory.close();
    }
}
