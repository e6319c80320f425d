package com.melnoro.mindmaster.biz.subscription;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that is a feature id of the subscription quotas (SubscriptionUtils.canUseFeature,
 * isLimitedFeature).
 */
public final class FeatureLimitType {

    private FeatureLimitType() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Feature {
    }
}
