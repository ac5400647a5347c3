/*
 * Holds a category name and its keywords, readable either as Keyword objects or as plain keyword
 * names. Both setKeywords overloads replace the whole list with a new one, while addKeyword
 * appends and creates the list on first use.
 */
package com.telmerex.meta;

import com.telmerex.taxonomies.Keyword;
import com.telmerex.util.ObjectSize;
import com.telmerex.util.ObjectSizeProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class Category implements ObjectSizeProvider {

    private String name;
    private List<Keyword> keywords;

    @Override
    public int getObjectSize() {
        return 16 + ObjectSize.sizeofString(name) + ObjectSize.sizeof(keywords);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getKeywords() {
        // Maps each keyword to its name in list order, so the keyword list must already be set
        // before this is called.
        List<String> keywordNames = keywords.stream().map(Keyword::getKeywordName).collect(Collectors.toList());
        return keywordNames.toArray(new String[keywordNames.size()]);
    }

    public Keyword[] getKeywordList() {
        return keywords.toArray(new Keyword[keywords.size()]);
    }

    public void setKeywords(String[] keywordNames) {
        keywords = new ArrayList<>();
        for (String keywordName : keywordNames) {
            // Only the keyword name is known here, so the first two Keyword constructor arguments
            // are empty strings.
            keywords.add(new Keyword("", "", keywordName));
        }
    }

    public void setKeywords(Keyword[] keywords) {
        this.keywords = new ArrayList<>();
        Collections.addAll(this.keywords, keywords);
    }

    public void addKeyword(Keyword keyword) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        keywords.add(keyword);
    }
}
