package com.jaldeza.web.content.client.impl;

import com.jaldeza.web.client.configuration.api.ConfigurationException;
import com.jaldeza.web.content.client.configuration.impl.ContentServiceClientConfigurationLoader;

/**
 * Singleton that returns instance of the content service client
 */
public class ContentClientProvider {
    private final static ContentClientProvider INSTANCE = new ContentClientProvider();
    private static volatile ContentClient contentServiceClient;

    private ContentClientProvider() {
    }

    /**
     * Returns the provider instance.
     * @return ContentClientProvider instance
     */
    public static ContentClientProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the ContentService client, creating it once using ContentServiceClientConfigurationLoader.
     *
     * @throws RuntimeException when the configuration is not valid
     */
    public ContentClient getContentClient() {
        // Double-checked locking; the volatile field makes the fully constructed client visible to
        // threads that skip the lock.
        if (contentServiceClient == null) {
            try {
                synchronized (this) {
                    if (contentServiceClient == null) {
                        ContentServiceClientConfigurationLoader contentServiceClientConfigurationLoader =
                                new ContentServiceClientConfigurationLoader();
                        contentServiceClient = new ContentClient(contentServiceClientConfigurationLoader);
                    }
                }
            } catch (ConfigurationException e) {
                // A failed construction leaves the field null, so the next call tries again
                // instead of caching the failure.
                throw new RuntimeException("Could not create CONTENT service client.", e);
            }
        }
        return contentServiceClient;
    }
}
