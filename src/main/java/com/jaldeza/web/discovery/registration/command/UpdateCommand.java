/*
 * Pushes the capabilities described by configuration roles to the discovery service and can remove
 * the ones the configuration no longer produces. performCommand loads all existing capabilities
 * into a map by id, plus the default Environment, then for each role picks a builder by the role's
 * Name, builds the capability and updates or creates it, taking each handled id out of the map.
 * Whatever remains is what the sync step may delete, after console confirmation unless force is
 * set. Builders that extend capabilities or keep relations add reflective field copying and
 * deletes and creates of related entities around the update.
 */
package com.jaldeza.web.discovery.registration.command;

import com.jaldeza.delivery.configuration.Configuration;
import com.jaldeza.delivery.configuration.ConfigurationException;
import com.jaldeza.odata.api.edm.annotations.EdmNavigationProperty;
import com.jaldeza.odata.client.BasicODataClientQuery;
import com.jaldeza.odata.client.api.model.ODataIdAwareEntity;
import com.jaldeza.web.discovery.datalayer.model.Capability;
import com.jaldeza.web.discovery.datalayer.model.Environment;
import com.jaldeza.web.discovery.registration.CapabilityBuilderFactory;
import com.jaldeza.web.discovery.registration.ODataClientProvider;
import com.jaldeza.web.discovery.registration.capability.CapabilityBuilder;
import com.jaldeza.web.discovery.registration.capability.ExistingRelationKeeper;
import com.jaldeza.web.discovery.registration.capability.ExtendedCapabilityBuilder;
import com.jaldeza.web.discovery.registration.util.JSONOutputWriter;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Update Command to update data on discovery service entities using discovery client.
 */
public class UpdateCommand extends AbstractCommand {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCommand.class);

    /**
     * When true, capabilities on the service that no role produced are offered for deletion after
     * all roles are handled.
     */
    private boolean syncCapabilities;

    /**
     * When true, sync deletion skips the console prompt; it has no effect unless syncCapabilities
     * is also true.
     */
    private boolean forceDelete;

    public UpdateCommand(boolean sync, boolean force) {
        syncCapabilities = sync;
        forceDelete = force;
    }

    @Override
    public String performCommand(ODataClientProvider clientProvider, List<Configuration> roles,
            List<Class<?>> edmClasses) throws ConfigurationException {
        LOG.info("Updating Capabilities in the discovery-service...");
        // Fetched once up front; entries are removed as roles are handled, so the map ends holding
        // only capabilities the configuration did not produce.
        Map<String, Capability> existingCapabilitiesMap = getExistingCapabilities(clientProvider);
        // If no Environment can be loaded, the command fails with ConfigurationException before
        // any change is made.
        Environment environment = buildEnvironment(clientProvider);

        StringBuilder result = new StringBuilder();
        result.append("Created or Updated Capabilities:");
        result.append(System.lineSeparator());

        // Roles are handled in list order; with an empty list nothing is created, and with sync on
        // every existing capability becomes a deletion candidate.
        for (Configuration role : roles) {
            String capabilityName = role.getValue("Name").asString();

            // A role whose Name has no registered builder is logged and skipped, so its existing
            // capability, if any, stays in the map and may be deleted by sync.
            CapabilityBuilder capabilityBuilder = CapabilityBuilderFactory.getInstance().getBuilder(capabilityName);
            if (capabilityBuilder == null) {
                LOG.error("Not able to find builder for capability: {}. Skipping...", capabilityName);
                continue;
            }

            Capability capability = capabilityBuilder.buildCapability(role, environment);
            // The id produced by the builder picks the path: an id already in the map goes to
            // updateCapability, an id not seen goes to createCapability.
            Capability createdCapability = existingCapabilitiesMap.containsKey(capability.getId())
                    ? updateCapability(clientProvider, capability, capabilityBuilder)
                    : createCapability(clientProvider, capability, capabilityBuilder);
            result.append(JSONOutputWriter.writeToJSONString(createdCapability));
            result.append(System.lineSeparator());

            // Remove capabilities from To be deleted list if present.
            existingCapabilitiesMap.remove(createdCapability.getId());
        }

        // Deletion happens only with sync on and leftovers present; the JSON is captured before
        // deleting so the report can list what was removed.
        if (syncCapabilities && !existingCapabilitiesMap.isEmpty()) {
            String capabilitiesToDeleteJSON = JSONOutputWriter.writeToJSONString(existingCapabilitiesMap.values());

            // If the answer is n, nothing is deleted and the result holds only the created or
            // updated section.
            if (forceDelete || confirmDelete(capabilitiesToDeleteJSON)) {
                LOG.info("Deleting capabilities which are not in configuration file.");
                existingCapabilitiesMap.values().stream()
                        .forEach(existingCapability -> deleteCapability(clientProvider, existingCapability));

                result.append("Deleted capabilities:");
                result.append(System.lineSeparator());
                result.append(capabilitiesToDeleteJSON);
            }
        }
        return result.toString();
    }

    /**
     * Prints the pending deletions and blocks on standard input until a y or n answer, ignoring
     * case and surrounding spaces and prompting again on anything else; if input ends,
     * Scanner.nextLine throws NoSuchElementException.
     */
    private boolean confirmDelete(String capabilitiesToDelete) {
        System.out.println("Following Capabilities will be removed as they are not present in configuration.");
        System.out.println(capabilitiesToDelete);
        Scanner scanner = new Scanner(new InputStreamReader(System.in));
        while (true) {
            System.out.println("Please Y to confirm or N to exit without deleting capabilities: ");
            String input = scanner.nextLine();
            switch (input.toLowerCase().trim()) {
                case "y":
                    return true;
                case "n":
                    return false;
                default:
                    System.out.println("Invalid input, please enter y/n");
                    break;
            }
        }
    }

    private void deleteCapability(ODataClientProvider clientProvider, Capability capability) {
        LOG.info("Deleting capability: " + capability.getId());
        clientProvider.provideClient().deleteEntity(capability);
    }

    /**
     * Order matters: old target entities are deleted first, existing relations are copied onto the
     * new instance, the capability is updated, then fresh underlying entities are created and the
     * capability is read again with its expansion.
     */
    private Capability updateCapability(ODataClientProvider clientProvider, Capability capability,
            CapabilityBuilder builder) {
        LOG.info("Updating capability: {}", capability.getId());
        if (builder instanceof ExtendedCapabilityBuilder) {
            LOG.debug("Removing existing target entities of capability: {}", capability.getId());
            // The query filters by entity type and the result is matched by this capability's id. A
            // missing match throws NoSuchElementException.
            Capability expandedCapability = findById(clientProvider.provideClient().getEntities(
                    new BasicODataClientQuery.Builder()
                            .withEntityType(capability.getClass())
                            .withExpandParameters(((ExtendedCapabilityBuilder) builder).getExpandParameter())
                            .build()), capability.getId());
            // The expand parameter doubles as the EdmNavigationProperty name used to find the
            // targets field on the fetched capability.
            List<ODataIdAwareEntity> targets =
                    getCapabilityTargets(expandedCapability, ((ExtendedCapabilityBuilder) builder).getExpandParameter());
            targets.stream().forEach(t -> clientProvider.provideClient().deleteEntity(t));
        }

        // Copies related entities from the service's copy into the newly built capability so the
        // update keeps relations the builder does not produce.
        if (builder instanceof ExistingRelationKeeper) {
            LOG.debug("Requesting existing entities to save relations");
            Capability existingCapability = findById(clientProvider.provideClient().getEntities(
                    new BasicODataClientQuery.Builder()
                            .withEntityType(capability.getClass())
                            .withExpandParameters(((ExistingRelationKeeper) builder).getExpandParameter())
                            .build()), capability.getId());
            updateFieldWithRelatedEntities(existingCapability, capability, (ExistingRelationKeeper) builder);
        }

        Capability createdCapability = (Capability) clientProvider.provideClient().updateEntity(capability);
        if (builder instanceof ExtendedCapabilityBuilder) {
            ExtendedCapabilityBuilder extendedCapabilityBuilder = (ExtendedCapabilityBuilder) builder;
            List<?> entities = extendedCapabilityBuilder.getUnderlyingEntities();
            entities.stream().forEach(e -> clientProvider.provideClient().createEntity(e));
            // Queries all entities of this type with the expand parameter and picks this id, so
            // the returned capability includes the underlying entities just created.
            createdCapability = findById(clientProvider.provideClient().getEntities(
                    new BasicODataClientQuery.Builder()
                            .withEntityType(createdCapability.getClass())
                            .withExpandParameters(extendedCapabilityBuilder.getExpandParameter())
                            .build()), capability.getId());
        }
        return createdCapability;
    }

    /**
     * Linear scan for the first entity with an equal id; Objects.equals makes a null id match only
     * a null id, and every element is cast to Capability.
     */
    private Capability findById(List<?> entities, Object id) {
        return (Capability) entities.stream()
                .filter(e -> Objects.equals(((Capability) e).getId(), id))
                .findFirst().get();
    }

    /**
     * Saves existing related entities of {@code Capability} into the field named by the builder.
     *
     * @param existingCapability with the related entities in it.
     * @param updatedCapability  a new capability instance which need to contain existing related entities.
     * @param builder            existing relation keeper.
     */
    private void updateFieldWithRelatedEntities(Capability existingCapability, Capability updatedCapability,
            ExistingRelationKeeper builder) {
        try {
            // getDeclaredField sees only fields declared on the capability's own class, not
            // inherited ones; a missing name is logged in the catch and the update proceeds
            // without the copied relations.
            Field field = existingCapability.getClass().getDeclaredField(builder.getFieldName());
            field.setAccessible(true);
            Object existingRelatedObjects = field.get(existingCapability);
            // Field.set stores the same reference, so both instances then point to the same
            // related objects.
            field.set(updatedCapability, existingRelatedObjects);
        }
        catch (NoSuchFieldException | IllegalAccessException e) {
            LOG.error("Error while setting field values: {}", e.getMessage());
        }
    }

    /**
     * Matches on the EdmNavigationProperty name, not the Java field name, and returns that field's
     * value as the target list.
     */
    private List<ODataIdAwareEntity> getCapabilityTargets(Capability capability, String targetFieldName) {
        Field[] fields = capability.getClass().getDeclaredFields();
        for (Field field : fields) {
            EdmNavigationProperty annotation = field.getDeclaredAnnotation(EdmNavigationProperty.class);
            if (annotation != null && annotation.name().equals(targetFieldName)) {
                try {
                    field.setAccessible(true);
                    return (List<ODataIdAwareEntity>) field.get(capability);
                }
                catch (IllegalAccessException e) {
                    LOG.error("Not able to get field's value: {}", field.getName());
                }
            }
        }
        // With no matching annotated field, or after an access failure, an empty list is returned,
        // so no targets are deleted.
        return new ArrayList<>();
    }

    private Capability createCapability(ODataClientProvider clientProvider, Capability capability,
            CapabilityBuilder builder) {
        LOG.info("Creating capability: {}", capability.getId());
        // The parent capability is created before its underlying entities; for an extended builder
        // the returned value is then replaced by a fresh expanded read.
        Capability createdCapability = (Capability) clientProvider.provideClient().createEntity(capability);
        if (builder instanceof ExtendedCapabilityBuilder) {
            ExtendedCapabilityBuilder extendedCapabilityBuilder = (ExtendedCapabilityBuilder) builder;
            List<?> entities = extendedCapabilityBuilder.getUnderlyingEntities();
            entities.stream().forEach(e -> clientProvider.provideClient().createEntity(e));
            createdCapability = findById(clientProvider.provideClient().getEntities(
                    new BasicODataClientQuery.Builder()
                            .withEntityType(createdCapability.getClass())
                            .withExpandParameters(extendedCapabilityBuilder.getExpandParameter())
                            .build()), capability.getId());
        }
        return createdCapability;
    }

    private Environment buildEnvironment(ODataClientProvider clientProvider) throws ConfigurationException {
        Environment defaultEnvironment = (Environment) clientProvider.provideClient().getEntity(
                new BasicODataClientQuery.Builder().withEntityType(Environment.class).build());
        // The Environment is fetched by type alone; a null result becomes a ConfigurationException
        // that aborts performCommand.
        if (defaultEnvironment == null) {
            throw new ConfigurationException("Unable to load Environment entity");
        }
        LOG.debug("Following Environment was found: {}", defaultEnvironment.getName());
        return defaultEnvironment;
    }

}
