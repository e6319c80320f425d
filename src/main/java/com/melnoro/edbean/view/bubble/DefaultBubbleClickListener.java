/*
 * Abstract base that turns bubble-menu choices into calls on a BubbleListener and on the document
 * helper reached through getEdView().getDocAider(). Most run methods forward one event to
 * bubbleListener and then call the subclass's afterAction. Those that change the document call
 * prepareAction first, and several re-read the active item after afterAction to refresh it. The
 * default listener does nothing, so until setBubbleListener is called the forwarding methods only
 * trigger afterAction. getEdView must return a usable view, because most methods dereference it
 * with no null check.
 */
package com.melnoro.edbean.view.bubble;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.common.BaseStatisticsUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDToggleDrill;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.NetUtil;

public abstract class DefaultBubbleClickListener implements OnItemClickListener {

    /**
     * Default with empty bodies, so every forwarding call has a target before setBubbleListener
     * replaces it.
     */
    private BubbleListener bubbleListener = new BubbleListener() {

        @Override
        public void onAlignCenter() {

        }

        @Override
        public void onAlignLeft() {

        }

        @Override
        public void onAlignRight() {

        }

        @Override
        public void onCopy() {

        }

        @Override
        public void onCut() {

        }

        @Override
        public void onEditStateChanged(boolean enable, boolean isAutoChange) {

        }

        @Override
        public void onGroup() {

        }

        @Override
        public void onItemCopied(EDItem item) {

        }

        @Override
        public void onItemUngrouped(EDItem item) {

        }

        @Override
        public void onItemSelected(EDItem item) {
        }

        @Override
        public void onBubbleDismissed() {

        }

        @Override
        public void onMenuTypeChanged(int menuType) {

        }

        @Override
        public void onOpenMenu() {

        }

        @Override
        public void onPaste() {

        }

        @Override
        public void onRedo() {

        }

        @Override
        public void onSelectAll() {

        }

        @Override
        public void onShapeChanged(EDMMShape shape) {

        }

        @Override
        public void onShapeDeleted(EDMMShape shape) {

        }

        @Override
        public void onShapeMoved(EDMMShape shape) {

        }

        @Override
        public void onShapeSelected(EDMMShape shape) {

        }

        @Override
        public void onUndo() {

        }

        @Override
        public void onZoomReset(){

        }
    };

    public void runActionF() {

        bubbleListener.onOpenMenu();

        afterAction();
    }

    public void runActionQ() {
        bubbleListener.onZoomReset();
        afterAction();
    }

    public void runActionB() {
        bubbleListener.onBubbleDismissed();
        afterAction();
    }

    /**
     * Order is prepareAction, page invalidation, edit-enabled notice (true, true), afterAction,
     * then refresh of whichever item is active once afterAction has run.
     */
    public void runActionEAndRefresh() {
        getEdView().getDocAider().prepareAction();
        getEdView().invalidatePage();

        bubbleListener.onEditStateChanged(true, true);

        afterAction();
        getEdView().refreshItem(getEdView().getDocAider().getActiveItem());
    }

    /**
     * Same sequence as runActionEAndRefresh without invalidating the page, and it reports editing
     * as off with (false, false).
     */
    public void runRefreshAction() {
        getEdView().getDocAider().prepareAction();

        bubbleListener.onEditStateChanged(false, false);

        afterAction();
        getEdView().refreshItem(getEdView().getDocAider().getActiveItem());
    }

    public void runMenuActionN() {
        getEdView().getDocAider().prepareAction();
        getEdView().invalidatePage();

        afterAction();
    }

    public void runActionS() {
        bubbleListener.onAlignCenter();
        afterAction();
    }

    public void runActionU() {
        bubbleListener.onGroup();
        afterAction();
    }

    public void runActionO() {
        bubbleListener.onRedo();
        afterAction();
    }

    public void runActionM() {
        bubbleListener.onUndo();
        afterAction();
    }

    public void runActionR() {
        bubbleListener.onAlignLeft();
        afterAction();
    }

    public void runActionT() {
        bubbleListener.onAlignRight();
        afterAction();
    }

    /**
     * Private and reached only through the delayed post in runDelayedActionM; it does not call
     * afterAction itself.
     */
    private void runActionH() {
        bubbleListener.onCopy();
    }

    /**
     * prepareAction must come before performAction so the doc helper is set up for the action it
     * then runs.
     */
    public void runActionM0() {
        getEdView().getDocAider().prepareAction();
        getEdView().getDocAider().performAction();
        afterAction();
    }

    /**
     * Unlike most actions, this and runDrillActionI switch the drill state without calling
     * afterAction.
     */
    public void enableDrill() {
        getEdView().getDocAider().prepareAction();
        EDToggleDrill.toggleDrillOn(true);
    }

    public void runDrillActionI() {
        getEdView().getDocAider().prepareAction();
        EDToggleDrill.toggleDrillOff(true);
    }

    public void runActionK() {
        bubbleListener.onPaste();
        afterAction();
    }

    /**
     * After onCut, reports the cloudnotes_click event with an empty function_source and then
     * clears the stored source to an empty value.
     */
    public void runActionL() {

        bubbleListener.onCut();
        BaseStatisticsUtils.reportEventWithParam("cloudnotes_click", "function_source", "");
        BaseStatisticsUtils.setNoteFunctionSource("");
        afterAction();
    }

    public void runActionP() {
        bubbleListener.onSelectAll();
        afterAction();
    }

    public void runPageActionQ() {
        // onPageLoaded fires only when an item is active and a page listener exists; afterAction
        // runs in both cases.
        if (getEdView().getDocAider().getActiveItem() != null && getEdView().getPageListener() != null) {
            getEdView().getPageListener().onPageLoaded();
        }

        afterAction();
    }

    public void runPageActionV() {
        if (getEdView().getDocAider().getActiveItem() != null && getEdView().getPageListener() != null) {
            getEdView().getPageListener().onRefresh();
        }

        afterAction();
    }

    public void runPageOptionsAction() {
        if (getEdView().getDocAider().getActiveItem() != null && getEdView().getPageListener() != null) {
            getEdView().getPageListener().onSave();
        }

        afterAction();
    }

    public void runShapeActionA() {
        bubbleListener.onShapeSelected(getEdView().getDocAider().getActiveShape());
        afterAction();
    }

    public void runShapeActionV() {
        bubbleListener.onItemUngrouped(getEdView().getDocAider().getActiveItem());
        afterAction();
    }

    /**
     * With no network a toast is shown and the method returns before the copy event and before
     * afterAction.
     */
    public void runNetworkActionJ() {
        if (!NetUtil.isNetworkAvailable(ApplicationHolder.getApplication())) {
            ToastUtils.showToast(ApplicationHolder.getApplication(), ApplicationHolder.getApplication().getResources().getString(R.string.tip_check_network), false);
            return;
        }
        bubbleListener.onItemCopied(getEdView().getDocAider().getActiveItem());
        afterAction();
    }


    public void runShapeActionI() {
        bubbleListener.onShapeDeleted(getEdView().getDocAider().getActiveShape());
        afterAction();
    }


    public void runShapeActionC() {
        bubbleListener.onShapeChanged(getEdView().getDocAider().getActiveShape());
        afterAction();
    }

    public void runShapeActionN() {
        bubbleListener.onShapeMoved(getEdView().getDocAider().getActiveShape());
        afterAction();
    }

    /**
     * Ends by recycling the view instead of calling afterAction.
     */
    public void runShapeActionD() {
        bubbleListener.onItemSelected(getEdView().getDocAider().getActiveItem());

        getEdView().recycle();
    }

    public void runIntActionG(int menuType) {
        bubbleListener.onMenuTypeChanged(menuType);
        afterAction();
    }

    /**
     * toggleDrill runs only when an item is active and a page listener exists, although the
     * listener itself is not called.
     */
    public void showPageK() {
        if (getEdView().getDocAider().getActiveItem() != null && getEdView().getPageListener() != null) {
            getEdView().getDocAider().toggleDrill();
        }

        afterAction();
    }

    /**
     * 每次操作完成后调用
     */
    public abstract void afterAction();

    /**
     * 执行某些操作需要获取IEDView对象
     */
    public abstract IEDView getEdView();

    /**
     * After insertItem, afterAction runs, the item active at that point is refreshed, and the view
     * is told to show the bubble menu again.
     */
    public void runInsertActionI2() {

        getEdView().getDocAider().prepareAction();
        getEdView().getDocAider().insertItem();

        afterAction();

        getEdView().refreshItem(getEdView().getDocAider().getActiveItem());

        getEdView().setNeedShowBubbleMenu(true);

    }

    /**
     * The argument must not be null: every forwarding method calls it directly and would throw a
     * NullPointerException.
     */
    public void setBubbleListener(BubbleListener bubbleListener) {
        this.bubbleListener = bubbleListener;
    }

    /**
     * Same shape as runInsertActionI2 with deleteSelection as the change: afterAction, refresh of
     * the active item, then a request to show the menu again.
     */
    public void runEditActionJ2(){
        getEdView().getDocAider().prepareAction();
        getEdView().getDocAider().deleteSelection();

        afterAction();

        getEdView().refreshItem(getEdView().getDocAider().getActiveItem());

        getEdView().setNeedShowBubbleMenu(true);
    }
    /**
     * The copy is posted to run 100 ms later, while afterAction runs at once, so afterAction
     * always runs before onCopy.
     */
    public void runDelayedActionM(){
        getEdView().getDocAider().prepareAction();
        getEdView().postDelayed(()->runActionH(),100);
        afterAction();
    }
}
