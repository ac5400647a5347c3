/*
 * Holds one fixed list of classes for each kind of broker query building block: criteria, sort
 * parameters, sort columns, sortings and result filters. It hands these lists out through static
 * getters. Each list is built once when the class is initialized, and every call returns that same
 * list object, so all callers share it. A new building block type must be added to the matching
 * list here, or code that reads these lists will not know about it.
 */
package com.jaldeza.web.api.broker.querying;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.CategorizationCriteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.CategoryCriteria;
import com.jaldeza.web.api.broker.querying.criteria.categorization.KeywordCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.BinaryTypeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemCreationDateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemInitialPublishDateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemLastPublishedDateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemModificationDateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemReferenceCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemSchemaCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTemplateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.ItemTypeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.MultimediaCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PageTemplateCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PageURLCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.PublicationCriteria;
import com.jaldeza.web.api.broker.querying.criteria.content.SchemaTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaDateRangeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaStringRangeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.CustomMetaValueCriteria;
import com.jaldeza.web.api.broker.querying.criteria.metadata.NumericalRangeCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.AndCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.InCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.NotInCriteria;
import com.jaldeza.web.api.broker.querying.criteria.operators.OrCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationMultimediaPathCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationMultimediaURLCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationPathCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.publication.PublicationURLCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupDirectoryCriteria;
import com.jaldeza.web.api.broker.querying.criteria.structuregroups.StructureGroupTitleCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.AbstractTaxonomyKeywordCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordDescriptionCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordKeyCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyKeywordNameCriteria;
import com.jaldeza.web.api.broker.querying.criteria.taxonomy.TaxonomyUsedForIdentificationCriteria;
import com.jaldeza.web.api.broker.querying.filter.BrokerResultFilter;
import com.jaldeza.web.api.broker.querying.filter.LimitFilter;
import com.jaldeza.web.api.broker.querying.filter.PagingFilter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortColumn;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSorting;
import com.jaldeza.web.api.broker.querying.sorting.CustomMetaKeyColumn;
import com.jaldeza.web.api.broker.querying.sorting.SortParameter;
import com.jaldeza.web.api.broker.querying.sorting.Sorting;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BrokerAPIClassesProvider {

    /**
     * Criteria classes are grouped by package in the same order as the imports: categorization,
     * content, custom metadata, logical operators, publication, structure group and taxonomy.
     * Arrays.asList keeps that order and gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException, while set would replace an entry for every caller. The
     * element type is bounded by BrokerCriteria, so only subtypes of it compile here.
     */
    private static final List<Class<? extends BrokerCriteria>> BROKER_CRITERIA_CLASSES =
            Arrays.asList(CategorizationCriteria.class, CategoryCriteria.class, KeywordCriteria.class,
                    BinaryTypeCriteria.class, ItemCreationDateCriteria.class, ItemInitialPublishDateCriteria.class,
                    ItemLastPublishedDateCriteria.class, ItemModificationDateCriteria.class,
                    ItemReferenceCriteria.class, ItemSchemaCriteria.class, ItemTemplateCriteria.class,
                    ItemTitleCriteria.class, ItemTypeCriteria.class, MultimediaCriteria.class,
                    PageTemplateCriteria.class, PageURLCriteria.class, PublicationCriteria.class,
                    SchemaTitleCriteria.class, CustomMetaDateRangeCriteria.class, CustomMetaKeyCriteria.class,
                    CustomMetaStringRangeCriteria.class, CustomMetaValueCriteria.class, NumericalRangeCriteria.class,
                    AndCriteria.class, InCriteria.class, NotInCriteria.class, OrCriteria.class,
                    PublicationKeyCriteria.class, PublicationMultimediaPathCriteria.class,
                    PublicationMultimediaURLCriteria.class, PublicationPathCriteria.class,
                    PublicationTitleCriteria.class, PublicationURLCriteria.class, StructureGroupCriteria.class,
                    StructureGroupDirectoryCriteria.class, StructureGroupTitleCriteria.class,
                    AbstractTaxonomyKeywordCriteria.class, TaxonomyCriteria.class, TaxonomyKeywordCriteria.class,
                    TaxonomyKeywordDescriptionCriteria.class, TaxonomyKeywordKeyCriteria.class,
                    TaxonomyKeywordNameCriteria.class, TaxonomyUsedForIdentificationCriteria.class);

    /**
     * SortParameter is the only sort parameter class listed. Collections.singletonList yields an
     * immutable one-element list, so any attempt to change it throws
     * UnsupportedOperationException.
     */
    private static final List<Class<? extends BrokerSortParameter>> SORT_PARAMETER_CLASSES =
            Collections.singletonList(SortParameter.class);

    /**
     * CustomMetaKeyColumn is the only sort column class listed, held in the same kind of immutable
     * one-element list.
     */
    private static final List<Class<? extends BrokerSortColumn>> SORT_COLUMN_CLASSES =
            Collections.singletonList(CustomMetaKeyColumn.class);

    /**
     * Sorting is the one sorting class listed; registering a second implementation would need this
     * to become a longer list, such as one from Arrays.asList.
     */
    private static final List<Class<? extends BrokerSorting>> SORTING_CLASSES =
            Collections.singletonList(Sorting.class);

    /**
     * Both result filter classes, LimitFilter and PagingFilter, sit in a fixed-size list; as with
     * the criteria list, its length cannot change, but set on it would alter the shared contents.
     */
    private static final List<Class<? extends BrokerResultFilter>> FILTER_CLASSES =
            Arrays.asList(LimitFilter.class, PagingFilter.class);

    /**
     * Private constructor: with the class final and every member static, no instance is ever made.
     */
    private BrokerAPIClassesProvider(){}

    /**
     * Returns the shared criteria list itself, not a copy, so a caller that wants a changed list
     * must copy it first.
     */
    public static List<Class<? extends BrokerCriteria>> getBrokerCriteriaClasses() {
        return BROKER_CRITERIA_CLASSES;
    }

    /**
     * Returns the immutable one-element list of sort parameter classes; every call returns the
     * same object.
     */
    public static List<Class<? extends BrokerSortParameter>> getSortParameterClasses() {
        return SORT_PARAMETER_CLASSES;
    }

    /**
     * Returns the immutable one-element list of sort column classes, the same object on each call.
     */
    public static List<Class<? extends BrokerSortColumn>> getSortColumnClasses() {
        return SORT_COLUMN_CLASSES;
    }

    /**
     * Returns the immutable one-element list of sorting classes, the same object on each call.
     */
    public static List<Class<? extends BrokerSorting>> getSortingClasses() {
        return SORTING_CLASSES;
    }

    /**
     * Returns the shared two-element filter list; as with the criteria getter, nothing is copied.
     */
    public static List<Class<? extends BrokerResultFilter>> getFilterClasses() {
        return FILTER_CLASSES;
    }

}
