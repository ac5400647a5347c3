/*
 * Describes a schema file in a JSON transport package by id, file name and directory path.
 * getCMURI parses the id into a CMURI only when it has at least two hyphen-separated parts.
 * getLocation resolves the file under a base directory and refuses any result that falls outside
 * it.
 */
package com.telmerex.transport.transportpackage.json;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.telmerex.util.CMURI;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Optional;
import java.util.StringTokenizer;

public class SchemaItem implements Item<String> {

    private static final String SEPARATOR = "-";
    /**
     * The schema id
     */
    @JsonProperty(required = true)
    @JsonAlias({"id", "Id"})
    private String id;

    /**
     * Schema file name
     */
    @JsonProperty(required = true)
    @JsonAlias({"fileName", "FileName"})
    private String fileName;

    /**
     * Schema file path relative to the base directory
     */
    @JsonProperty(required = true)
    @JsonAlias({"path", "Path"})
    private String path;

    @JsonIgnore
    @Override
    public Optional<CMURI> getCMURI() throws ParseException {
        StringTokenizer st = new StringTokenizer(id, SEPARATOR);
        // StringTokenizer skips empty tokens, so "a-b" gives two tokens and is parsed, while "abc"
        // or "-abc-" gives one and yields empty.
        if (st.countTokens() < 2) {
            return Optional.empty();

        } else {
            return Optional.of(new CMURI(getRawId()));
        }
    }

    @JsonIgnore
    protected String getRawId() {
        return id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        // A null argument is ignored, so it never clears an id already set.
        if (id != null) {
            this.id = id;
        }
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    @JsonIgnore
    public String getItemType() {
        return JsonType.SCHEMA.getName();
    }

    @Override
    @JsonIgnore
    public Path getLocation(Path basePath) {
        if (basePath == null) {
            // A null base means the working directory, which the containment check below makes
            // absolute.
            basePath = Paths.get("");
        }
        // Backslashes become slashes so Windows-style paths split into directories; path a\b with
        // file s.xsd under /pkg gives /pkg/a/b/s.xsd.
        Path location = basePath.resolve(path.replaceAll("\\\\", "/")).resolve(fileName);
        Path normalizedBase = basePath.toAbsolutePath().normalize();
        // Normalizing collapses ".." first, so path ../x under /pkg becomes /x, fails startsWith
        // and is refused; the returned location itself stays unnormalized.
        if (!location.toAbsolutePath().normalize().startsWith(normalizedBase)) {
            throw new IllegalArgumentException("Schema location is outside of the base directory: " + location);
        }
        return location;
    }
}
