/*
 * Creates a subscription callback and a user callback when the view model is built, and wires each
 * into its matching presenter. All four fields are private and final, so they live exactly as long
 * as this Application-scoped view model instance.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pdf;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.biz.subscription.Subscription;
import com.melnoro.mindmaster.biz.subscription.SubscriptionImpl;
import com.melnoro.mindmaster.presenter.UserPresenter;
import com.melnoro.mindmaster.presenter.UserPresenterImpl;
import com.melnoro.mindmaster.presenter.callback.SubscriptionCallback;
import com.melnoro.mindmaster.presenter.callback.UserCallback;

public class PDFViewModel extends AndroidViewModel {

    private final SubscriptionCallback subscriptionCallback = new SubscriptionCallback();
    private final UserCallback userCallback = new UserCallback();

    /**
     * Field initialisers run in declaration order, so both callbacks already exist when the
     * presenters that take them are constructed here.
     */
    private final Subscription subscriptionPresenter = new SubscriptionImpl(subscriptionCallback);
    private final UserPresenter userPresenter = new UserPresenterImpl(userCallback);

    public PDFViewModel(@NonNull Application application) {
        super(application);
    }
}
