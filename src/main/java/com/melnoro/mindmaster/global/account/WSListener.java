/*
 * Receives the single country lookup result built by WSCountryCallback.
 */
package com.melnoro.mindmaster.global.account;

import com.melnoro.mindmaster.global.event.EWSEvent;

public interface WSListener {

    void onGetCountry(EWSEvent.GetCountryEvent getCountryEvent);

}
