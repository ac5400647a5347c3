/*
 * One licensed product: its name, version and key, plus raw maps of its features and limitations.
 */
package com.jaldeza.web.licensing;

import java.util.HashMap;
import java.util.Map;

public class Product {
   private String name;
   private String version;
   private Map features;
   private Map limitations;
   private String licenseKey;

   public Product(String name, String version, String licenseKey, Map features, Map limitiations) {
      this.name = name;
      this.version = version;
      this.licenseKey = licenseKey;
      this.features = features;
      this.limitations = limitiations;
   }

   public String getName() {
      return this.name;
   }

   public String getVersion() {
      return this.version;
   }

   public Map getFeatures() {
      // Both map getters return shallow copies; the stored Feature and Limitation objects are
      // shared.
      return new HashMap(this.features);
   }

   public Map getLimitations() {
      return new HashMap(this.limitations);
   }

   public Feature getFeature(String featureName) {
      // Entries are cast on lookup, so a value that is not a Feature throws ClassCastException; a
      // missing name returns null.
      return (Feature)this.features.get(featureName);
   }

   public Limitation getLimitation(String limitationName) {
      return (Limitation)this.limitations.get(limitationName);
   }
}
