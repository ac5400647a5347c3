/*
 * Spring component that hands callers the list of every ODataUnmarshaller bean injected into its
 * field, returning that same list instance on each call.
 */
package com.jaldeza.odata.unmarshaller;

import com.jaldeza.odata.api.unmarshaller.ODataUnmarshaller;
import com.jaldeza.odata.api.unmarshaller.UnmarshallerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of UnmarshallerFactory.
 */
@Component
public class UnmarshallerFactoryImpl implements UnmarshallerFactory {

    /**
     * Filled by field injection after construction, so an instance not wired by Spring returns
     * null from getUnmarshallers.
     */
    @Autowired
    private List<ODataUnmarshaller> unmarshallers;

    @Override
    public List<ODataUnmarshaller> getUnmarshallers() {
        return unmarshallers;
    }
}
