/*
 * Bridges point-listener callbacks to observable holders. Each on-method posts its event into the
 * SingleLiveData for that event type, so each kind of result stays independent of the others.
 * Observers get the add-point holder through its getter, and subclasses can reach the other
 * holders through the protected fields.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDPointEvent;
import com.melnoro.mindmaster.presenter.PointListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class PointCallback implements PointListener{

    //积分兑换
    protected final SingleLiveData<EDPointEvent.EDPointExchangeEvent> _pointExchangeEvent = new SingleLiveData<>();

    //获取所有积分
    protected final SingleLiveData<EDPointEvent.EDObtainAllPointEvent> _obtainAllPointEvent = new SingleLiveData<>();

    //积分详情
    protected final SingleLiveData<EDPointEvent.EDPointDetailEvent> _pointDetailEvent = new SingleLiveData<>();
    //添加积分
    protected final SingleLiveData<EDPointEvent.EDAddPointEvent> _addPointEvent = new SingleLiveData<>();

    @Override
    public void onAddPoint(EDPointEvent.EDAddPointEvent event) {
        // The event is posted as received, with no null check, so observers must handle whatever
        // the caller supplies.
        _addPointEvent.postValue(event);
    }

    @Override
    public void onObtainAllPoints(EDPointEvent.EDObtainAllPointEvent event) {
        _obtainAllPointEvent.postValue(event);
    }

    @Override
    public void onPointExchange(EDPointEvent.EDPointExchangeEvent event) {
        _pointExchangeEvent.postValue(event);
    }

    /**
     * The return type is OriginLiveData, so callers only get that type's API on the holder.
     * Because the field is final, repeated calls return the same instance.
     */
    public OriginLiveData<EDPointEvent.EDAddPointEvent> getAddPointEvent() {
        return _addPointEvent;
    }
}
