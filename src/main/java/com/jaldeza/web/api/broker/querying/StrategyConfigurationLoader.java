/*
 * Maps a query criteria or a sort parameter to the class that generates its query part, reading
 * that class name from broker_query_strategies.xml and creating a fresh instance by reflection on
 * each call. The XML is read once, when the eager singleton is built at class initialization.
 * After that, each name-to-class lookup is stored in a shared concurrent map, so the configuration
 * is searched only the first time a given criteria or sorting name is asked for. Lookups that miss
 * the map go through one synchronized method.
 */
package com.jaldeza.web.api.broker.querying;

import com.jaldeza.web.api.broker.querying.criteria.BrokerCriteria;
import com.jaldeza.web.api.broker.querying.criteria.strategies.QueryNumberGenerator;
import com.jaldeza.web.api.broker.querying.generators.BrokerGeneratorStrategy;
import com.jaldeza.web.api.broker.querying.sorting.BrokerSortParameter;
import com.telmerex.configuration.Configuration;
import com.telmerex.configuration.ConfigurationException;
import com.telmerex.configuration.ConfigurationHelper;
import com.telmerex.configuration.XMLConfigurationReader;
import com.telmerex.util.ReflectionUtil;
import com.telmerex.util.TelmerexReflectionException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrategyConfigurationLoader {

    /**
     * LOG must stay declared above INSTANCE: static fields initialize in textual order, and the
     * constructor may log through LOG, which would still be null if it came later.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StrategyConfigurationLoader.class);
    private static final StrategyConfigurationLoader INSTANCE = new StrategyConfigurationLoader();
    private Configuration strategyConfiguration;
    /**
     * Caches only class names, not strategy instances, keyed by a prefix plus the name. It is
     * declared after INSTANCE, so the constructor must not use it.
     */
    private static final Map<String, String> STRATEGIES = new ConcurrentHashMap<>();

    /**
     * Gets criteria strategy
     * @param criteria criteria
     * @param joinNumberGenerator number generator
     * @return generator strategy
     * @throws TelmerexReflectionException if there is improperly configured criteria strategy or no matching class is
     *                                    found
     */
    public static BrokerGeneratorStrategy getStrategy(final BrokerCriteria criteria,
                                                      final QueryNumberGenerator joinNumberGenerator) throws TelmerexReflectionException {

        try {
            // The prefix keeps criteria and sorting entries apart in the shared map; for example,
            // criteria name "X" gives key "criteriaStrategy-X" and path
            // /strategies/criteria/strategy[@Name='X'].
            final String cachingKey = "criteriaStrategy-" + criteria.getCriteriaName();
            final String strategyClass;

            // Two threads can both miss here and both read the configuration; the second put
            // stores the same class name, so the result does not change.
            if (!STRATEGIES.containsKey(cachingKey)) {
                LOG.debug("Query Strategy was not in the cache: {}", cachingKey);
                strategyClass = getStrategyConfigurationClass("/strategies/criteria/strategy[@Name='"
                        + criteria.getCriteriaName() + "']", cachingKey);
            } else {
                LOG.debug("Query Strategy was retrieved from cache: {}", cachingKey);
                strategyClass = STRATEGIES.get(cachingKey);
            }

            // The strategy class must have a constructor taking BrokerCriteria and
            // QueryNumberGenerator, in that order, to be created here.
            return ReflectionUtil.loadClassInstanceWithTypes(strategyClass, BrokerGeneratorStrategy.class,
                    new Class[]{BrokerCriteria.class, QueryNumberGenerator.class}, new Object[]{criteria, joinNumberGenerator});
        } catch (ConfigurationException e) {
            throw new TelmerexReflectionException("Unable to load configured sorting parameter", e);
        }
    }

    /**
     * Gets sorting parameter strategy
     * @param sortParameter query sorting parameter
     * @return generator strategy
     * @throws TelmerexReflectionException if there is improperly configured criteria strategy or no matching class is
     *                                    found
     */
    public static BrokerGeneratorStrategy getStrategy(final BrokerSortParameter sortParameter) throws TelmerexReflectionException {

        try {
            final String sortingKey = "sortingStrategy-" + sortParameter.getSortingColumn().getSortingName();
            final String strategyClass;

            if (!STRATEGIES.containsKey(sortingKey)) {
                LOG.debug("Query Sorting Strategy was not in the cache: {}", sortingKey);
                strategyClass = getStrategyConfigurationClass("/strategies/sorting/strategy[@Name='"
                        + sortParameter.getSortingColumn().getSortingName() + "']", sortingKey);
            } else {
                LOG.debug("Query Sorting Strategy was in the cache: {}", sortingKey);
                strategyClass = STRATEGIES.get(sortingKey);
            }

            // Unlike the criteria case, no constructor parameter types are given; the sort
            // parameter is passed as the only argument.
            return ReflectionUtil.loadClassInstance(strategyClass, BrokerGeneratorStrategy.class,
                    new Object[]{sortParameter});
        } catch (ConfigurationException e) {
            throw new TelmerexReflectionException("Unable to load configured sorting parameter", e);
        }
    }

    private synchronized static String getStrategyConfigurationClass(final String configurationPath,
                                                                     final String cachingKey)
            throws ConfigurationException {
        //look in configuration for matching strategy
        final Configuration strategyConfiguration = ConfigurationHelper.getConfiguration(INSTANCE.getConfiguration(),
                configurationPath);
        final String strategyClass = strategyConfiguration.getAttribute("Class");
        STRATEGIES.put(cachingKey, strategyClass);

        return strategyClass;
    }

    private Configuration getConfiguration() {
        return strategyConfiguration;
    }

    private StrategyConfigurationLoader() {
        loadConfiguration();
    }

    /**
     * If reading fails, the error is only logged and strategyConfiguration stays null, so later
     * lookups pass null to ConfigurationHelper.getConfiguration.
     */
    private void loadConfiguration() {
        try {
            final XMLConfigurationReader configurationReader = new XMLConfigurationReader();
            strategyConfiguration = configurationReader.readConfiguration("broker_query_strategies.xml");
        } catch (ConfigurationException e) {
            LOG.error("Unable to load query strategy configuration", e);
        }
    }
}
