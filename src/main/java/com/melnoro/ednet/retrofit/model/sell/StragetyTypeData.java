/*
 * Request body that adds a single strategy type, sent under the key strategy_type, to whatever
 * BaseRequest already carries.
 */
package com.melnoro.ednet.retrofit.model.sell;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class StragetyTypeData extends BaseRequest {

    @SerializedName("strategy_type")
    private int strategyType;

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

}
