// Stand-in for Google Play Billing Library (com.android.billingclient:billing), which no Maven registry serves.
package com.android.billingclient.api;

import java.util.List;

/**
 * Every setter here ignores its argument and build keeps nothing, where the real builders store
 * the products and offer tokens.
 */
public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static final class ProductDetailsParams {
        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
