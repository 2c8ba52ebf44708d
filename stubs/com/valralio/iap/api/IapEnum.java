/* Stand-in for the ONE store IAP API's product types. */
package com.valralio.iap.api;

public class IapEnum {

    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
