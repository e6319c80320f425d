/*
 * Routes single-pointer stylus or finger touches to one of five track processors, chosen by index,
 * while pen mode or cover adding is on. The live stroke is drawn on an off-screen bitmap that is
 * pushed to the track view. On lift the preview is erased, the stroke is sampled, and the chosen
 * processor decides whether the path can become an object. For non-subscribers, a count of
 * remaining recognitions is read from preferences, spent on each success, saved on pause and sent
 * to the server. Observers wired at ON_START let the view models drive pen mode, processor choice,
 * finger use and mark color.
 */
package com.melnoro.mindmaster.view.app_view.show_file.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.edbean.CoverManager;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.view.controller.IStylusTrackView;
import com.melnoro.edbean.view.controller.OnProcessStylusEventListener;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_style.PageMenuViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BaseActivityMiddleWare;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.mindmaster.view.custom_view.my_popup.TransformersTip;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 触控笔画线方法
 */
public class StylusPenController implements OnProcessStylusEventListener {

    public static final String GRAFFITI_RESULT = "graffiti_result";

    public static float D_MAX = 50;
    private static final int BLUETOOTH_STYLUS = 1308;
    /**
     * Off-screen layer that holds the stroke being drawn; resetBitmap replaces it with a
     * screen-sized one when its canvas is only one pixel wide.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    IStylusTrackView stylusTrackView;
    /**
     * Mapped points of the current stroke, in order; emptied at each ACTION_DOWN, on cancel and
     * after an ACTION_UP is processed.
     */
    private List<PointF> track;
    /**
     * Makes the tip dialog in updateStylusLimit show at most once per controller.
     */
    private boolean hasShowLimit = false;
    private Paint paint;
    //markColor index
    private int selectColor = 0;
    private GradientDrawable mark_color_drawable;
    /**
     * Cached pen-mode flag, so updatePenMode acts only on real changes.
     */
    private boolean isPenMode = false;

    /**
     * Remaining recognitions for non-subscribers; decremented on each successful recognition and
     * persisted on pause.
     */
    private int lastStylusLimit;
    /**
     * Gates finger input in onProcessEvent; isEnabled also returns it.
     */
    private boolean canUseFinger;
    View binding;
    private TransformersTip stylusTip;


    /**
     * 类型不同的处理策略
     */
    private List<TrackProcessor> processors;
    /**
     * Processor picked by the pen-mode flag index; it is null when the flag is out of range, and
     * onProcessEvent then ignores touches.
     */
    private TrackProcessor processor;

    /**
     * 用户注入标记处理策略引用
     */
    private MarkProcessor markProcessor;

    AppCompatActivity activity;
    private final BaseActivityMiddleWare middleWare = new BaseActivityMiddleWare();
    private ShowMindFileViewModel viewModel;

    public StylusPenController(AppCompatActivity activity, PageMenuViewModel model, View binding, IStylusTrackView stylusTrackView) {
        this.activity = activity;
        this.binding = binding;
        this.stylusTrackView = stylusTrackView;
        resetTrack();

        // When nothing is stored, the default comes from SubscriptionUtils.getDefaultLimit.
        lastStylusLimit = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", SubscriptionUtils.getDefaultLimit(8));
        canUseFinger = ((int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "stylus_use_finger", 0)) == 1;
        // A stored 0 is overwritten: finger input starts enabled and 1 is written back, so only
        // the canUseFinger observer can switch it off for this session.
        if (!canUseFinger) {
            canUseFinger = true;
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "stylus_use_finger", 1);
        }

        // List order fixes what each pen-mode flag index selects: 0 mark, 1 relation, 2 boundary,
        // 3 summary, 4 cover.
        processors = new ArrayList<>();
        markProcessor = new MarkProcessor();
        // A null color LiveData value falls back to index 0.
        markProcessor.setSelectColor(model.getMarkColor().getValue() == null ? 0 : model.getMarkColor().getValue());
        processors.add(markProcessor);
        processors.add(new RelationProcessor());
        processors.add(new BoundaryProcessor());
        processors.add(new SummaryProcessor());
        processors.add(new CoverProcessor());

        initPaintAndBitmap();

        // Observers are wired on ON_START so ViewModelProvider returns the activity-scoped view
        // model; the viewModel null check keeps later starts from registering them again.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (Lifecycle.Event.ON_CREATE.equals(event)) {
            } else if (Lifecycle.Event.ON_START.equals(event) && viewModel == null) {
                viewModel = new ViewModelProvider(activity).get(ShowMindFileViewModel.class);
                viewModel.getActivePageIndex().observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer index) {
                        // Each change of active page index reattaches every processor to the
                        // document's active page; nothing happens when there is no active document
                        // or page.
                        EDDocument actDoc = DocManager.getActiveDocument();
                        if (actDoc != null && actDoc.getDocAider().getActivePage() != null) {
                            EDPage page = actDoc.getDocAider().getActivePage();
                            //重新获取数据
                            if (processors == null || processors.size() < 5) {
                                processors = new ArrayList<>();
                                markProcessor = new MarkProcessor();
                                markProcessor.setSelectColor(model.getMarkColor().getValue() == null ? 0 : model.getMarkColor().getValue());
                                processors.add(markProcessor);
                                processors.add(new RelationProcessor());
                                processors.add(new BoundaryProcessor());
                                processors.add(new SummaryProcessor());
                                processors.add(new CoverProcessor());
                            }
                            for (int i = 0; i < processors.size(); i++) {
                                processors.get(i).onPageAttached(page);
                            }
                        }
                    }
                });

                viewModel.getIsPenMode().observe(activity, penMode -> updatePenMode(model, activity, penMode));
                model.getPenModeFlag().observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer flag) {
                        // Example: flag 3 picks SummaryProcessor; flag -1 or 5 clears the
                        // processor.
                        processor = flag >= 0 && flag < processors.size() ? processors.get(flag) : null;
                    }
                });
                model.getCanUseFinger().observe(activity, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean canStylus) {
                        canUseFinger = canStylus;
                        //记录手势
                        SharedPreferenceUtil.putDefaultPreference(activity, "stylus_use_finger", canUseFinger ? 1 : 0);
                    }
                });
                model.getMarkColor().observe(activity, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer color) {
                        // Kept for the pause-time save and forwarded to the mark processor.
                        selectColor = color;
                        if (markProcessor != null) {
                            markProcessor.setSelectColor(selectColor);
                        }
                    }
                });
            } else if (Lifecycle.Event.ON_PAUSE.equals(event)) {
                //曲线颜色
                SharedPreferenceUtil.putDefaultPreference(activity, "stylus_marker_color", selectColor);
                // On pause the color, limit and finger setting are saved, then the limit is sent
                // to the server; viewModel was set at ON_START, which comes before pause.
                SharedPreferenceUtil.putDefaultPreference(activity, "stylus_recog_limit", lastStylusLimit);
                SharedPreferenceUtil.putDefaultPreference(activity, "stylus_use_finger", canUseFinger ? 1 : 0);
                viewModel.getNetPresenter().updateSubscription(LoginConst.getInstance().getUserId(), lastStylusLimit);
            }
        });
    }

    /**
     * Entering pen mode opens the pen menu. For non-subscribers it also runs updateStylusLimit
     * with the current count, so the tip or upgrade prompt can appear. Leaving pen mode closes the
     * menu.
     */
    private void updatePenMode(PageMenuViewModel model, AppCompatActivity activity, Boolean penMode) {
        if (penMode.booleanValue() == isPenMode) {
            return;
        }
        isPenMode = penMode;
        LogUtils.logInfo("DOKIT", "render2.0 stylus isPenMode=" + penMode);
        if (penMode) {
            model.tryOpenMenu(PageMenuViewModel.INDEX_PEN_MENU);
            boolean subscription = (int) SharedPreferenceUtil.getDefaultPreference(activity, "subscription", 0) == 1;
            if (!subscription) {
                updateStylusLimit(lastStylusLimit, StatisticsAppEvent.PenMode_Click);
            }
        } else {
            model.closeMenu();
        }
    }

    /**
     * Returns true when the event is consumed. Touches pass through (false) unless pen mode or
     * cover adding is on, a processor is chosen, the target is the top group, only one pointer is
     * down and, for fingers, finger use is allowed. Exceptions are logged and the event is still
     * reported as consumed.
     */
    @Override
    public boolean onProcessEvent(MotionEvent event, boolean isTopGroup) {
        try {
            if (isPenMode || CoverManager.getInstance().isAddingCover()) {
                if (processor == null) {
                    return false;
                }
                // A touch outside the top group also clears any partial preview.
                if (!isTopGroup) {
                    resetBitmap();
                    return false;
                }
            } else {
                return false;
            }
            if (event.getPointerCount() > 1) {
                return false;
            }
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && !canUseFinger) {
                return false;
            }
            LogUtils.logInfo("EDShapeEditControllerImpl", "stylus processStylusEvent event=" + event.getAction());

            //转换坐标
            PointF mapPoint = stylusTrackView.mapPoint(event.getX(), event.getY());
            // DOWN starts a new track, lets the processor style the paint and records the first
            // point; the view is not updated until the first MOVE.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                resetTrack();
                track.add(mapPoint);
                processor.initPaint(paint);
                processor.drawTrack(event, paint, bitmapCanvas, track.size());
                processor.recordMark(event, track.size(), mapPoint);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Each MOVE extends the stroke on the bitmap and pushes the whole bitmap to the
                // view.
                track.add(mapPoint);

                processor.drawTrack(event, paint, bitmapCanvas, track.size());
                processor.recordMark(event, track.size(), mapPoint);

                //增量更新bitmap
                stylusTrackView.drawBitmap(bitmap, paint);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cancel erases the preview and discards the track and processor state without
                // recognition.
                resetBitmap();
                stylusTrackView.drawBitmap(bitmap, paint);
                resetTrack();
                processor.reset();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // UP records the last point, then clears the preview before any recognition, so
                // the raw stroke does not stay on screen.
                track.add(mapPoint);
                processor.recordMark(event, track.size(), mapPoint);
                //恢复原位
                resetBitmap();

                //触控笔绘制结束，将原有线迹擦除
                stylusTrackView.drawBitmap(bitmap, paint);

                boolean subscription = false;
                // Cover strokes count as subscribed, so they never need or spend the limit. Other
                // strokes by a non-subscriber with 0 left show the buy snackbar and are dropped.
                if (!(processor instanceof CoverProcessor)) {
                    subscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0) == 1;
                    if (!subscription && lastStylusLimit == 0) {
                        showBuyMemberSnackbar();
                        track.clear();
                        return true;
                    }
                } else {
                    subscription = true;
                }

                // Sampling must read the track before resetTrack below empties it.
                List<PointF> points = getSampledTrack();
                boolean couldProcess;
                // Mark and cover strokes are checked against the processor's markPath. The others
                // go through isSmoothable, which for SummaryProcessor also inserts the summary.
                if (processor instanceof MarkProcessor || processor instanceof CoverProcessor) {
                    couldProcess = processor.canProcessPath(points, processor.markPath);
                } else {
                    couldProcess = processor.isSmoothable(points);
                }

                resetTrack();
                if (processor != null) {
                    processor.reset();
                }
                // 非会员每次成功识别扣减一次剩余次数
                if (couldProcess && !subscription) {
                    // Example: with 1 left, a recognized stroke drops the count to 0 and
                    // updateStylusLimit shows the upgrade prompt; the next stroke then hits the
                    // snackbar check.
                    lastStylusLimit--;
                    if (lastStylusLimit == 0) {
                        updateStylusLimit(lastStylusLimit, StatisticsAppEvent.PenMode_Click);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logWarning(e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        return canUseFinger;
    }

    //清空记录
    public final void resetBitmap() {
        // Callable before initPaintAndBitmap; it returns when no canvas exists.
        if (bitmapCanvas == null) {
            return;
        }
        // Clears every pixel to transparent, erasing the stroke preview.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // A one-pixel-wide canvas means the screen width read as 0 or less at creation. A
        // full-screen bitmap is made again, this time ARGB_8888, and the track is dropped.
        if (bitmapCanvas.getWidth() == 1) {
            track.clear();
            //重置bitmap
            bitmap = Bitmap.createBitmap(Math.max(DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()), 1),
                    Math.max(DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()), 1), Bitmap.Config.ARGB_8888);
            bitmapCanvas.setBitmap(bitmap);
        }
    }

    /**
     * Creates the stroke paint, with round joins and caps and anti-aliasing, and a screen-sized
     * ARGB_4444 bitmap; each side is at least 1 pixel so createBitmap accepts it. The draw filter
     * turns on anti-aliasing and bitmap filtering for everything drawn through the canvas.
     */
    public final void initPaintAndBitmap() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmap = Bitmap.createBitmap(Math.max(DeviceInfoUtils.getScreenWidth(AppConfig.getApplication()), 1),
                Math.max(DeviceInfoUtils.getScreenHeight(AppConfig.getApplication()), 1), Bitmap.Config.ARGB_4444);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.setDrawFilter(mPaintFlagsDrawFilter);
    }

    /**
     * Keeps the same list instance once it is created.
     */
    public final void resetTrack() {
        if (track == null) {
            track = new ArrayList<>();
        } else {
            track.clear();
        }
    }

    /**
     * At 10 the tip dialog opens, once per controller; at 0 the upgrade check runs. Any limit is
     * persisted, and true is posted on the bus_key_limit_stylus channel.
     */
    public void updateStylusLimit(int limit, String from) {
        if (limit == 10) { //弹提示弹窗
            if (!hasShowLimit) {
                StylusLimitTipDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "StylusLimitTipDialogFragment");
                hasShowLimit = true;
            }
        } else if (limit == 0) { //弹付费窗
            SubscriptionUtils.checkFeatureOrShowUpgrade(8, activity.getSupportFragmentManager());
        }
        SharedPreferenceUtil.putDefaultPreference(activity, "stylus_recog_limit", limit);
        LiveDataBus.getInstance().getChannel("bus_key_limit_stylus").post(true);
    }

    /**
     * Short snackbar on the binding view; its action opens the membership page through
     * onSkipLimitClick.
     */
    public final void showBuyMemberSnackbar() {
        Snackbar.make(binding, activity.getString(R.string.tip_buy_member_title), Snackbar.LENGTH_SHORT)
                .setActionTextColor(AppConfig.getColor(R.color.fill_color_default))
                .setAction(R.string.tip_to_unload_number, StylusPenController.this::onSkipLimitClick)
                .show();
    }

    private void onSkipLimitClick(View view) {
        StatisticsAppEvent.reportBuyNowExpose("App-【触控笔】限免跳转");
        middleWare.openVipPage(activity, "", "App-【触控笔】限免跳转", "");
    }

    /**
     * Precondition: the track has at least one point. The processor's simplifyRange fills result
     * from the track between its two ends, then the first and last points are added, so the result
     * always starts and ends at the stroke's endpoints.
     */
    public final List getSampledTrack() {
        List<PointF> result = new ArrayList<>();
        processor.simplifyRange(0, track.size() - 1, result, track);
        result.add(0, track.get(0));
        result.add(track.get(track.size() - 1));
        return result;
    }
}
