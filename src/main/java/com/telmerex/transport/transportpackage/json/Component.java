package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telmerex.util.CMURI;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.List;
import java.util.Optional;

/**
 * JSON representation of a component listed in the transport package.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Component implements Item<CMURI> {
    /**
     * The component TCM URI in the absoluteId format (tcm:publcationId-componentId-16)
     * Note that component ids must NOT be converted in the way done on other ids. The ids of components may not be
     * consistent between publications, so we must treat component ids as strings and transfer them as-is.
     */
    @JsonProperty(required = true)
    @JsonAlias({"id", "Id"})
    private String id;

    /**
     * The component file name in the transport package.
     */
    @JsonProperty(required = true)
    @JsonAlias({"fileName", "FileName"})
    private String fileName;

    /**
     * The folder path from the root to the component.
     */
    @JsonProperty(required = true)
    @JsonAlias({"path", "Path"})
    private String path;

    /**
     * The component title.
     */
    @JsonProperty
    @JsonAlias({"title", "Title"})
    private String title;

    /**
     * The component schema.
     */
    @JsonProperty
    @JsonAlias({"schema", "Schema"})
    private TcmItem schema;

    /**
     * List of binary fragments for multimedia components.
     */
    @JsonProperty
    @JsonAlias({"binaries", "Binaries"})
    private List<BinaryFragment> binaries;

    @JsonIgnore
    @Override
    public Optional<CMURI> getCMURI() throws ParseException {
        // Optional.of throws if the id is null.
        return Optional.of(getId());
    }

    @JsonIgnore
    protected String getRawId() {
        return id;
    }

    @Override
    public CMURI getId() throws ParseException {
            if (id != null) {
                return new CMURI(id);
            }
            return null;
    }

    @Override
    public void setId(CMURI id) {
        // A null value leaves the existing id unchanged.
        if (id != null) {
            this.id = id.toString();
        }
    }

    @Override
    public String getFileName() {
         return this.fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BinaryFragment> getBinaries() {
        return binaries;
    }

    public void setBinaries(List<BinaryFragment> binaries) {
        this.binaries = binaries;
    }

    /**
     * A null binaries list and an empty one both mean the component is not multimedia.
     */
    public boolean isMultimedia() {
        return binaries != null && !binaries.isEmpty();
    }

    @JsonIgnore
    @Override
    public String getItemType() throws ParseException {
        return JsonType.COMPONENT.getName();
    }

    @JsonIgnore
    @Override
    public Path getLocation(Path root) {
        if (root == null) {
            // A null root means the path is resolved relative to the working directory.
            root = java.nio.file.Paths.get("");
        }
        // On windows paths are stored with \ separators, windows also understands the / path separator transparently.
        // So always convert to unix style path separators when parsing the path.
        Path location = root.resolve(path.replaceAll("\\\\", "/")).resolve(fileName);
        // Same containment check as CommonItem: the resolved location must stay under the
        // normalised root.
        if (!location.toAbsolutePath().normalize().startsWith(root.toAbsolutePath().normalize())) {
            throw new IllegalArgumentException("Component location " + location + " is outside of " + root);
        }
        return location;
    }

    public TcmItem getSchema() {
        return schema;
    }

    public void setSchema(TcmItem schema) {
        this.schema = schema;
    }
}
