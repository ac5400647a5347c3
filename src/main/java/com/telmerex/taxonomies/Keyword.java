/*
 * Models a taxonomy keyword as a tree node that also carries nested-set positions. Each keyword
 * keeps a list of every parent plus one primary parent, and only the primary parent lists it as a
 * child, so setParentKeyword updates both sides together. Children come back sorted by left
 * position through compareTo. The clone method copies a subtree and renumbers the left and right
 * values depth-first.
 */
package com.telmerex.taxonomies;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.telmerex.meta.CustomMeta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Keyword implements Serializable, Comparable {

    /**
     * Each parent appears here at most once by URI, and the list includes the primary parent.
     */
    private List<Keyword> parentKeywords; // Taxonomy model allows multiple parents
    private Keyword primaryParentKeyword;
    /**
     * Jackson skips a back-reference property when serializing, so the children are not written to
     * JSON.
     */
    @JsonBackReference
    private List<Keyword> keywordChildren;
    private CustomMeta keywordMeta;
    /**
     * This flag is set only through its setter and is never derived from keywordChildren.
     */
    private boolean hasKeywordChildren;
    private boolean keywordAbstract;
    private boolean keywordNavigable;
    private boolean usedForIdentification;
    private String keywordName;
    private String keywordDescription;
    private String keywordURI;
    private String taxonomyURI;
    private int referencedContentCount;
    private List<String> relatedKeywordURIS;


    /**
     * Nested set position of the keyword within its taxonomy.
     */
    private int keywordLeft;
    private int keywordRight;
    private int keywordDepth;
    private String keywordKey;
    private String keywordTitle;

    public Keyword(String taxonomyURI, String keywordId, String keywordName, Keyword parentKeyword) {
        this.keywordName = keywordName;
        this.keywordURI = keywordId;
        this.taxonomyURI = taxonomyURI;
        this.hasKeywordChildren = false;
        this.keywordAbstract = false;
        this.keywordNavigable = true;
        this.usedForIdentification = false;
        this.referencedContentCount = 0;
        this.keywordLeft = 0;
        this.keywordRight = 0;
        this.relatedKeywordURIS = new ArrayList<String>();
        this.keywordKey = "";
        this.keywordTitle = "";
        this.keywordDescription = "";
        this.keywordMeta = new CustomMeta("custom-meta", Collections.EMPTY_MAP, null);
        keywordChildren = new ArrayList<Keyword>();
        parentKeywords = new ArrayList<Keyword>();
        // This call must come after both lists are created, because it reads parentKeywords and
        // adds this keyword to the parent's children. A null parent leaves the keyword with no
        // parents.
        this.setParentKeyword(parentKeyword, true);
    }

    public Keyword(String taxonomyURI, String keywordId, String keywordName) {
        this(taxonomyURI, keywordId, keywordName, null);
    }

    public Keyword(String taxonomyURI, String keywordId) {
        this(taxonomyURI, keywordId, "", null);
    }

    public String getKeywordURI() {
        return this.keywordURI;
    }

    /**
     * Returns the live list, so changes made by a caller alter this keyword's parents directly.
     */
    public List<Keyword> getParentKeywords() {
        return this.parentKeywords;
    }


    public Keyword getParentKeyword() {
        return primaryParentKeyword;
    }


    /**
     * Duplicates are detected by URI, not by identity. A null parent adds nothing, and with the
     * primary flag set it reaches setPrimaryParentKeyword, which ignores null.
     */
    public void setParentKeyword(Keyword parentKeyword, boolean thePrimaryParentKeyword) {
        if (parentKeyword != null) {
            // Check this parent has not already been added.
            boolean shouldAddParentToList = true;
            for (Keyword pKeyword : parentKeywords) {
                if (pKeyword.getKeywordURI().equals(parentKeyword.getKeywordURI())) {
                    shouldAddParentToList = false;
                }
            }

            if (shouldAddParentToList) {
                parentKeywords.add(parentKeyword);
            }
        }

        // Finally set as primary if required
        if (thePrimaryParentKeyword) {
            // This runs even when the parent was already in the list, so an existing secondary
            // parent can be promoted to primary.
            setPrimaryParentKeyword(parentKeyword);
        }
    }

    public void setParentKeyword(Keyword parentKeyword) {
        setParentKeyword(parentKeyword, true);
    }

    private void setPrimaryParentKeyword(Keyword parentKeyword) {
        // The test compares by identity. A different object with the same URI still moves this
        // keyword into the new parent's children, while the same object does nothing.
        if (parentKeyword != null && parentKeyword != primaryParentKeyword) {
            if (primaryParentKeyword != null) {
                // Keyword does not override equals, so remove matches this exact instance.
                primaryParentKeyword.keywordChildren.remove(this);
            }
            primaryParentKeyword = parentKeyword;
            parentKeyword.keywordChildren.add(this);
        }
    }

    /**
     * The list of children below the current keyword, sorted by their left position.
     * N.B. Will only contain children for which this keyword is the primary parent.
     *
     * @return List<Keyword>
     */
    public List<Keyword> getKeywordChildren() {
        // Works on a copy, so sorting never reorders the stored list. Collections.sort is stable,
        // so children with equal left values keep their insertion order.
        List<Keyword> keywords = new ArrayList<Keyword>(keywordChildren);
        Collections.sort(keywords);

        return keywords;
    }

    public String getKeywordName() {
        return keywordName;
    }

    public String getTaxonomyURI() {
        return taxonomyURI;
    }

    public boolean hasKeywordChildren() {
        return hasKeywordChildren;
    }

    public void setHasKeywordChildren(boolean hasKeywordChildren) {
        this.hasKeywordChildren = hasKeywordChildren;
    }

    public boolean isKeywordAbstract() {
        return keywordAbstract;
    }

    public void setKeywordAbstract(boolean keywordAbstract) {
        this.keywordAbstract = keywordAbstract;
    }

    public boolean isUsedForIdentification() {
        return usedForIdentification;
    }

    public void setUsedForIdentification(boolean usedForIdentification) {
        this.usedForIdentification = usedForIdentification;
    }


    public boolean isKeywordNavigable() {
        return keywordNavigable;
    }

    public void setKeywordNavigable(boolean keywordNavigable) {
        this.keywordNavigable = keywordNavigable;
    }

    public int getReferencedContentCount() {
        return referencedContentCount;
    }

    public void setReferencedContentCount(int referencedContentCount) {
        this.referencedContentCount = referencedContentCount;
    }


    public String getKeywordKey() {
        return keywordKey;
    }

    public void setKeywordKey(String keywordKey) {
        this.keywordKey = keywordKey;
    }

    public String getKeywordTitle() {
        return keywordTitle;
    }

    public void setKeywordTitle(String keywordTitle) {
        this.keywordTitle = keywordTitle;
    }

    public CustomMeta getKeywordMeta() {
        return keywordMeta;
    }

    public void setKeywordMeta(CustomMeta keywordMeta) {
        this.keywordMeta = keywordMeta;
    }


    public void addRelatedKeywordURI(String relatedKeywordURI) {
        relatedKeywordURIS.add(relatedKeywordURI);
    }

    /**
     * Returns a fresh array, so changing it does not affect the stored URIs.
     */
    public String[] getRelatedKeywordURIS() {
        return relatedKeywordURIS.toArray(new String[relatedKeywordURIS.size()]);
    }


    @Override
    public String toString() {
        return "TaxonomyKeyword: " + keywordName + ", URI: " + keywordURI + " Taxonomy: " + taxonomyURI;
    }

    public int getKeywordLeft() {
        return keywordLeft;
    }

    public void setKeywordLeft(int keywordLeft) {
        this.keywordLeft = keywordLeft;
    }

    public int getKeywordRight() {
        return keywordRight;
    }

    public void setKeywordRight(int keywordRight) {
        this.keywordRight = keywordRight;
    }

    public int getKeywordDepth() {
        return keywordDepth;
    }

    public void setKeywordDepth(int keywordDepth) {
        this.keywordDepth = keywordDepth;
    }

    public String getKeywordDescription() {
        return keywordDescription;
    }

    public void setKeywordDescription(String keywordDescription) {
        this.keywordDescription = keywordDescription;
    }

    protected void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }


    @Override
    public int compareTo(Object o) {
        // Orders only by keywordLeft and treats any non-Keyword as equal. Two distinct keywords
        // with the same left value therefore compare as 0.
        if (o instanceof Keyword) {
            Keyword compareKeyword = (Keyword) o;
            return Integer.compare(this.keywordLeft, compareKeyword.keywordLeft);
        }
        return 0;
    }

    /**
     * Clones this keyword and its subtree under the given parent, renumbering the
     * nested set positions starting at the given left value.
     */
    public List<Keyword> clone(int left, Keyword parent) {
        // Example with left=1 and two leaf children: the root gets left 1, the first child gets 2
        // and 3, the second child gets 4 and 5, and the root gets right 6.
        int currentLeft = left;
        // Passing the parent makes the clone a primary child of that parent straight away.
        Keyword clone = new Keyword(this.taxonomyURI, this.keywordURI, this.keywordName, parent);
        clone.hasKeywordChildren = this.hasKeywordChildren;
        clone.keywordAbstract = this.keywordAbstract;
        clone.keywordDescription = this.keywordDescription;
        clone.keywordKey = this.keywordKey;
        clone.keywordTitle = this.keywordTitle;
        // The meta object is shared with the source, while the related URI list is copied.
        clone.keywordMeta = this.keywordMeta;
        clone.keywordNavigable = this.keywordNavigable;
        clone.relatedKeywordURIS = new ArrayList<String>(this.relatedKeywordURIS);
        clone.usedForIdentification = this.usedForIdentification;
        clone.keywordLeft = currentLeft;

        List<Keyword> clonedList = new ArrayList<Keyword>();
        clonedList.add(clone);

        // Children are visited in insertion order, not left order, so the numbering follows the
        // order in which they were added.
        for (Keyword subKeyword : this.keywordChildren) {
            currentLeft++;
            List<Keyword> subKeywordList = subKeyword.clone(currentLeft, clone);
            clonedList.addAll(subKeywordList);
            // Index 0 is always the child's own clone, because each returned list starts with the
            // root it cloned.
            currentLeft = subKeywordList.get(0).getKeywordRight();
        }
        currentLeft++;
        // The right value is one past the last number used in the subtree. keywordDepth and
        // referencedContentCount are not copied, so they stay at 0.
        clone.keywordRight = currentLeft;

        return clonedList;
    }
}
