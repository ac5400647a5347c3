/*
 * Holds string names that, per its Javadoc, appear in the registration configuration XML; the
 * private constructor keeps the class from being instantiated.
 */
package com.jaldeza.web.discovery.registration;

/**
 * Contains constants, those used in a configuration XML file.
 */
public final class RegistrationConstants {
  public static final String URL = "Url";
  public static final String URLS = "Urls";
  public static final String STRATEGY = "Strategy";
  public static final String TRACKING_URL = "TrackingUrl";
  public static final String PROPERTY = "Property";
  public static final String NAME = "Name";
  public static final String VALUE = "Value";
  public static final String DESTINATION_NAME = "DestinationName";
  public static final String ACTIVE = "Active";

  private RegistrationConstants() {
  }
}
