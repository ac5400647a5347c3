package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.telmerex.TCDItemTypes;
import com.telmerex.util.CMURI;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Optional;

/**
 * JSON representation of an item listed in the transport package.
 */
public class CommonItem implements Item<CMURI> {
    /**
     * The item TCM URI in the absoluteId format (tcm:publcationId-itemId-itemType).
     */
    @JsonSerialize(converter = UriConverter.class)
    @JsonProperty(required = true)
    @JsonAlias({"id", "Id"})
    private String id;

    /**
     * The item file name in the transport package.
     */
    @JsonProperty(required = true)
    @JsonAlias({"fileName", "FileName"})
    private String fileName;

    /**
     * The folder path from the root to the item.
     */
    @JsonProperty(required = true)
    @JsonAlias({"path", "Path"})
    private String path;

    /**
     * A fresh CMURI is parsed on every call. A malformed id raises ParseException.
     */
    @Override
    public CMURI getId() throws ParseException {
        if (id != null) {
            return new CMURI(id);
        }
        return null;
    }

    @Override
    public void setId(CMURI id) {
        // A null id is ignored, so any previously set id stays in place.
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

    @JsonIgnore
    @Override
    public String getItemType() throws ParseException {
        // A null id makes this throw a NullPointerException before the switch.
        int type = getId().getItemType();
        switch (type) {
            // Types not listed here, including components, make this throw. Those types have their
            // own Item implementations.
            case TCDItemTypes.PAGE: // page
                return JsonType.PAGE.getName();
            case TCDItemTypes.COMPONENT_TEMPLATE: // component template
            case TCDItemTypes.PAGE_TEMPLATE: // page template
                return JsonType.TEMPLATE.getName();
            case TCDItemTypes.STRUCTURE_GROUP: // structure group
                return JsonType.STRUCTURE_GROUP.getName();
            case TCDItemTypes.SCHEMA: // schema
                return JsonType.SCHEMA.getName();
            default:
                throw new UnsupportedOperationException("Unsupported item type " + type + " found in package.");
        }
    }

    @JsonIgnore
    @Override
    public Path getLocation(Path root) {
        if (root == null) {
            // A null root resolves against the empty path, meaning relative to the working
            // directory.
            root = java.nio.file.Paths.get("");
        }
        // On windows paths are stored with \ separators, windows also understands the / path separator transparently.
        // So always convert to unix style path separators when parsing the path.
        Path location = root.resolve(path.replaceAll("\\\\", "/")).resolve(fileName);
        // Rejects any path or file name that climbs out of root after normalising. For example,
        // path "../x" with root "pkg" resolves outside pkg and is refused.
        if (!location.toAbsolutePath().normalize().startsWith(root.toAbsolutePath().normalize())) {
            throw new IllegalArgumentException("Item location " + location + " is outside of " + root);
        }
        return location;
    }

    @JsonIgnore
    @Override
    public Optional<CMURI> getCMURI() throws ParseException {
        // An empty Optional is returned if no id is set.
        return Optional.ofNullable(getId());
    }

}
