// Stand-in for iovation's com.iovation.mobile.android.FraudForceConfiguration (not served): holds the settings it is built with.
package com.iovation.mobile.android;

public class FraudForceConfiguration {

    final String subscriberKey;
    final boolean networkCallsEnabled;

    FraudForceConfiguration(Builder builder) {
        this.subscriberKey = builder.subscriberKey;
        this.networkCallsEnabled = builder.networkCallsEnabled;
    }

    public static class Builder {
        String subscriberKey;
        boolean networkCallsEnabled;

        public Builder subscriberKey(String subscriberKey) {
            this.subscriberKey = subscriberKey;
            return this;
        }

        public Builder enableNetworkCalls(boolean enable) {
            this.networkCallsEnabled = enable;
            return this;
        }

        public FraudForceConfiguration build() {
            return new FraudForceConfiguration(this);
        }
    }
}
