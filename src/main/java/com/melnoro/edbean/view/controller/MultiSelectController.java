/*
 * Singleton that shows a bottom-anchored popup for a non-empty multi-selection and turns the
 * popup's buttons into messages. Copy, paste and delete post the codes 1, 2 and 3 on the
 * "bus_key_multi_select_operation" bus key, and close dismisses the popup. showFor works out the
 * position and hands off to showPopup, which creates the popup or only moves an existing one.
 * dismissPopup clears the popup and selection state, and destroy also drops the view and the
 * instance.
 */
package com.melnoro.edbean.view.controller;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMultiSel;
import com.melnoro.edbean.view.MultiSelectPopup;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.DensityUtil;
import com.example.livedata_bus.LiveDataBus;

public class MultiSelectController {
    private static MultiSelectController instance;
    private MultiSelectPopup multiSelectPopup;
    /**
     * Set by showFor only. isPopupShowing needs both this flag and a live popup.
     */
    private boolean isShowing = false;
    private IEDView iedView;
    /**
     * Only stored here, and dismissPopup resets it to false.
     */
    private boolean isFromUser = false;
    @Nullable
    private EDMultiSel activeMultiSel = null;

    private MultiSelectController() {}

    public static synchronized MultiSelectController getInstance() {
        if (instance == null) {
            instance = new MultiSelectController();
        }
        return instance;
    }

    public void dismissPopup() {
        if (multiSelectPopup != null) {
            multiSelectPopup.dismiss();
        }
        multiSelectPopup = null;
        isShowing = false;
        activeMultiSel = null;
        isFromUser =false;

    }

    public boolean isPopupShowing() {
        return isShowing && multiSelectPopup != null;
    }

    public void destroy() {
        dismissPopup();
        iedView = null;
        activeMultiSel = null;
        // Nulling the instance makes the next getInstance build a fresh controller.
        instance = null;
    }

    public void setFromUser(boolean fromUser) {
        isFromUser = fromUser;
    }

    /**
     * The y argument is a distance from the view's bottom edge. Example: view height 2000, popup
     * height 152px and y 100 give a top of 1748. The popup is centred horizontally.
     */
    public void showFor(Context context, IEDView iedView, EDItem edItem, int y){
        EDDocument doc = DocManager.getActiveDocument();
        if (doc == null) return;
        if (edItem == null || edItem.asMultiSel() == null) {
            return;
        }
        EDMultiSel multiSel = edItem.asMultiSel();
        if(multiSel==null ||multiSel.getItemCount()==0){
            return;
        }
        activeMultiSel = multiSel;

        int popupWidth = DensityUtil.dpToPx(context, 216);
        int popupHeight = DensityUtil.dpToPx(context, 76);

        int x = (int)((iedView.getWidth()-popupWidth) * 0.5f);

        y = iedView.getHeight() - popupHeight-y;

        getInstance().showPopup(context, iedView, x, y, activeMultiSel);
        this.isShowing = true;

    }

    public final void showPopup(Context context, IEDView iedView, int x, int y, @NonNull EDMultiSel multiSel) {
        // Empty selections are rejected even though the parameter is marked NonNull. Passing null
        // also simply returns.
        if(multiSel==null || multiSel.getItemCount()==0){
            return;
        }
        this.iedView = iedView;
        this.activeMultiSel = multiSel;
        if (multiSelectPopup == null) {
            multiSelectPopup = new MultiSelectPopup(context, iedView.getView().getParent());
            // The listener is attached before showAtLocation and only once, when the popup is
            // created.
            multiSelectPopup.setOperationListener(operationListener);
            multiSelectPopup.showAtLocation(iedView.getView(), Gravity.NO_GRAVITY, x, y);
        } else {
            multiSelectPopup.update(x, y, DensityUtil.dpToPx(context, 216), DensityUtil.dpToPx(context, 76));
        }
    }

    private final MultiSelectPopup.OperationListener operationListener =
            new MultiSelectPopup.OperationListener() {
                @Override
                public void onClose() {
                    dismissPopup();
                }

                @Override
                public void onDelete() {
                    LiveDataBus.getInstance().with("bus_key_multi_select_operation").post(3);
                }

                @Override
                public void onCopy() {
                    LiveDataBus.getInstance().with("bus_key_multi_select_operation").post(1);
                }

                @Override
                public void onPaste() {
                    LiveDataBus.getInstance().with("bus_key_multi_select_operation").post(2);
                }
            };


}
