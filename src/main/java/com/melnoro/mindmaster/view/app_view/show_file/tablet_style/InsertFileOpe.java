/*
 * Static helpers that open AI, note, attachment, comment, hyperlink and formula screens from the
 * document view. Several of them read the active document from DocManager and return without doing
 * anything when there is none or it has no map file. A dialog or a full activity is chosen by the
 * Device tablet check. AI route events go out on LiveDataBus under a key picked by the class of
 * the calling activity, and they are throttled through SystemUtil's shared last-click time.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.mindmaster.biz.configcenter.ConfigBizHelper;
import com.melnoro.mindmaster.view.app_view.dialog.TipConfirmDialogFragment;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGenerateByTextActivity;
import com.melnoro.mindmaster.view.app_view.file.create_doc.AiGenerateByTextDialog;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedOneClickDialog;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.GeneratedTextActivity;
import com.melnoro.mindmaster.view.app_view.show_file.aigc.RechargeDotDialog;
import com.melnoro.mindmaster.view.app_view.show_file.formula.LatexPhoneDialog;
import com.melnoro.mindmaster.view.app_view.show_file.formula.tablet.LatexTabletDialog;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.AttachmentActivity;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.CommentFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.HyperlinkFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.NoteActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.BoardEventHelper;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.mindmaster.view.flutter.EDFlutterActivity;
import com.melnoro.mindmaster.view.flutter.EDFlutterHelper;
import com.melnoro.util.Device;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.melnoro.util.SystemUtil;
import com.example.livedata_bus.LiveDataBus;

public class InsertFileOpe {

    /**
     * Payload that dispatchAiRouteEvent posts on the bus, carrying the route path and AI action
     * exactly as given.
     */
    public static class GeneratedAiRouteEvent {
        public String path;
        public String eventAiAction;


        public GeneratedAiRouteEvent(String path, String eventAiAction) {
            this.path = path;
            this.eventAiAction = eventAiAction;
        }
    }

    /**
     * When ConfigBizHelper says the protocol dialog is needed, a consent tip is shown and the
     * route opens only after the user agrees. Otherwise the route opens at once. A blank path
     * falls back to "/aiDraw/home" in both branches.
     */
    public static void openAiHomeWithProtocol(FragmentActivity activity, String path) {
        if (ConfigBizHelper.needShowAIProtocolDialog()) {
            TipConfirmDialogFragment tip = TipConfirmDialogFragment.newInstance(AppConfig.getLocalizedString(R.string.tip_ai_protocol),
                    AppConfig.getLocalizedString(R.string.tip_ai_protocol_content),
                    AppConfig.getLocalizedString(R.string.tip_user_not_agree), AppConfig.getLocalizedString(R.string.tip_user_agree));
            // Made non-cancelable so the tip cannot be dismissed without pressing one of its two
            // buttons.
            tip.setCancelable(false);
            tip.setListener(new TipConfirmDialogFragment.OnTipClickListener() {
                @Override
                public void onConfirm() {
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "tip_guide_ai_protocol", true);
                    EDFlutterHelper.openRoute(activity, StringUtils.isBlank(path) ? "/aiDraw/home" : path);
                }

                @Override
                public void cancel() {

                }
            });
            tip.show(activity.getSupportFragmentManager(), "tip_ai_protocol");
        } else {
            EDFlutterHelper.openRoute(activity, StringUtils.isBlank(path) ? "/aiDraw/home" : path);
        }
    }

    /**
     * Tablets get a dialog and phones a full activity; i is passed unchanged to either one.
     */
    public static void showAiGenerateByText(EDBaseActivity activity, int i) {
        if (Device.getInstance().isTablet()) {
            AiGenerateByTextDialog.newInstance(i).show(activity.getSupportFragmentManager(), "AiGenerateByTextDialog");
        } else {
            AiGenerateByTextActivity.start(activity, i);
        }
    }

    /**
     * Goes through EDFlutterHelper.openAiChat rather than openRoute, and it has no protocol check.
     */
    public static void openFlutterPage(FragmentActivity fragmentActivity, String path) {
        EDFlutterHelper.openAiChat(fragmentActivity, path);
    }

    public static void dispatchAiRouteEvent(Activity fragmentActivity, String path, String eventAiAction) {
        // When SystemUtil reports a fast click within 1000 ms, nothing is posted and the
        // last-click time is left as it was.
        if (!SystemUtil.isFastClickWithin(1000)) {
            // Each host activity type has its own bus key, so the event reaches only observers of
            // that key. Any other activity falls through to the generic "bus_key_ai_route_path"
            // key.
            if (fragmentActivity instanceof GeneratedTextActivity) {
                LiveDataBus.getInstance().with("bus_key_ai_route_path_note_activity").post(new GeneratedAiRouteEvent(path, eventAiAction));
            } else if (fragmentActivity instanceof EDFlutterActivity) {
                LiveDataBus.getInstance().with("bus_key_ai_route_path_flutter_activity").post(new GeneratedAiRouteEvent(path, eventAiAction));
            } else if (fragmentActivity instanceof ShowContainerActivity) {
                LiveDataBus.getInstance().with("bus_key_ai_route_path_mind_activity").post(new GeneratedAiRouteEvent(path, eventAiAction));
            } else {
                LiveDataBus.getInstance().with("bus_key_ai_route_path").post(new GeneratedAiRouteEvent(path, eventAiAction));
            }
            // Updates the shared last-click time that the fast-click check reads on the next call.
            SystemUtil.setLastClickTime(System.currentTimeMillis());
        }
    }

    /**
     * Types 0, 4 and 5 start GeneratedTextActivity without any checks. Type 2 additionally
     * requires an active document with a map file.
     */
    public static void openGeneratedTextType0(EDBaseActivity activity, String eventAiAction) {
        Intent intent = new Intent(activity, GeneratedTextActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("eventAiAction", eventAiAction);
        activity.startActivity(intent);
    }

    public static void showOneClickGenerateDialog(FragmentManager fragmentManager, int textReq, String eventAiAction) {
        // A fixed title string is passed along with the request code and action; the dialog is
        // shown under the tag "generatedTextDialog2".
        GeneratedOneClickDialog.newInstance(textReq, eventAiAction, "一键生成导图").show(fragmentManager, "generatedTextDialog2");
    }

    public static void showRechargeDotDialog(FragmentManager fragmentManager, int textChatReq) {
        // Logs the request type before the recharge dialog is shown.
        LogUtils.logInfo("showRechargeDot","type="+textChatReq);
        RechargeDotDialog.newInstance(textChatReq).show(fragmentManager, "rechargeDotDialog");
    }

    public static void openGeneratedTextType2(EDBaseActivity activity, String eventAiAction) {
        EDDocument document = DocManager.getActiveDocument();
        // With no active document or no map file, no activity is started.
        if (document == null || document.getMapFile() == null)
            return;
        Intent intent = new Intent(activity, GeneratedTextActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("eventAiAction", eventAiAction);
        activity.startActivity(intent);
    }

    public static void openGeneratedTextType4(FragmentActivity activity, String eventAiAction) {
        Intent intent = new Intent(activity, GeneratedTextActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("eventAiAction", eventAiAction);
        activity.startActivity(intent);
    }

    public static void openGeneratedTextType5(FragmentActivity activity, String eventAiAction) {
        Intent intent = new Intent(activity, GeneratedTextActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("eventAiAction", eventAiAction);
        activity.startActivity(intent);
    }

    public static void openNoteActivity(EDBaseActivity activity, EDMMShape selectedShape) {
        EDDocument document = DocManager.getActiveDocument();
        // Also returns when no shape is selected. The shape id tells NoteActivity which node's
        // note to open, and isOutline is false for this map view.
        if (document == null || document.getMapFile() == null || selectedShape == null)
            return;
        Intent intent = new Intent(activity, NoteActivity.class);
        intent.putExtra("shapeId", selectedShape.getId());
        intent.putExtra("isOutline", false);
        activity.startActivity(intent);
    }

    public static void openAttachment(EDBaseActivity activity, EDMMShape selectedShape) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getMapFile() == null)
            return;
        Intent intent = new Intent(activity, AttachmentActivity.class);
        // Passes the same extras as openNoteActivity: the shape id and isOutline set to false.
        intent.putExtra("shapeId", selectedShape.getId());
        intent.putExtra("isOutline", false);
        activity.startActivity(intent);
    }

    public static void openCommentSheet(EDBaseActivity activity, EDMMShape selectedShape) {
        // The fragment is handed a new EDCommentSheets filled with copyFrom from the shape's
        // sheets, not the shape's own object.
        EDCommentSheets shape = new EDCommentSheets();
        shape.copyFrom(selectedShape.getCommentSheets());
        CommentFragment fragment = CommentFragment.newInstance();
        fragment.setCommentSheet(shape);
        fragment.setDarkMode(DarkConst.isDarkMode());
        fragment.setEditMode(EditModeConst.isEditMode());
        fragment.show(activity.getSupportFragmentManager(), "EDCommentSheets");
    }

    public static void openHyperlinkSheet(EDBaseActivity activity, EDMMShape shape) {
        // Follows the same copy pattern as comments. The fragment also receives the active page of
        // the active document.
        EDHyperlinkSheet sheet = new EDHyperlinkSheet();
        sheet.copyFrom(shape.getHyperlinkSheets());
        HyperlinkFragment fragment = new HyperlinkFragment();
        fragment.loadHyperlinks(sheet, DocManager.getActiveDocument().getDocAider().getActivePage());
        fragment.setDarkMode(DarkConst.isDarkMode());
        // Editable follows isMindModeDefault while edit mode follows isEditMode; these are two
        // separate flags.
        fragment.setEditable(EditModeConst.isMindModeDefault());
        fragment.setEditMode(EditModeConst.isEditMode());
        fragment.show(activity.getSupportFragmentManager(), "HyperlinkDialog");
    }

    public static void showLatexEditor(EDBaseActivity activity, EDItem edItem) {
        // Starts empty, so the editor opens blank when edItem is null or no formula image is
        // found.
        String formulaString = "";
        if (edItem != null) {
            // An image item supplies its own formula. Otherwise the first child whose image
            // reports isImageOrChildImage is used, and the loop stops there. For example, with
            // children [text, image A, image B], A's formula is loaded.
            if (edItem.asImage() != null) {
                formulaString = edItem.asImage().getFormula();
            } else {
                for (int i = 0; i < edItem.getChildCount(); i++) {
                    if (edItem.getChild(i).asImage() != null && edItem.getChild(i).asImage().isImageOrChildImage()) {
                        formulaString = edItem.getChild(i).asImage().getFormula();
                        break;
                    }
                }
            }
        }
        if (Device.getInstance().isTablet()) {
            LatexTabletDialog latexTabletDialog = LatexTabletDialog.newInstance();
            latexTabletDialog.setDarkMode(DarkConst.isDarkMode());
            // Keyboard height is read from the document config with a default of 0 and cast to
            // int; the phone branch does the same.
            latexTabletDialog.setKeyboardHeight((int) SharedPreferenceUtil.getDocumentConfig(activity, "key_board_height", 0));
            latexTabletDialog.setInitFormulaString(formulaString);
            latexTabletDialog.setLateXInterface(new LatexTabletDialog.LateXInterface() {
                @Override
                public void onLatexConfirmed(String latexString, String svgString) {
                    // Inserts only when the dialog reports a changed formula, so confirming an
                    // unchanged one does nothing. The document is fetched again at confirm time,
                    // and the method returns if none is active.
                    if (latexTabletDialog.hasFormulaChanged()) {
                        EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null)
                            return;
                        edDocument.getDocAider().insertFormulaImage(edItem, latexString, svgString);
                        // Records a successful canvas insert for the formula.
                        BoardEventHelper.getInstance().trackCanvasInsertSuccess("公式");
                    }

                }
            });
            latexTabletDialog.show(activity.getSupportFragmentManager(), "latexTabletDialog");
        } else {
            // The phone branch mirrors the tablet one with LatexPhoneDialog, whose callback is
            // onFormulaConfirmed and whose change check is isTextChanged.
            LatexPhoneDialog latexPhoneDialog = LatexPhoneDialog.newInstance();
            latexPhoneDialog.setDarkMode(DarkConst.isDarkMode());
            latexPhoneDialog.setKeyboardHeight((int) SharedPreferenceUtil.getDocumentConfig(activity, "key_board_height", 0));
            latexPhoneDialog.setInitFormulaString(formulaString);
            latexPhoneDialog.setLateXInterface(new LatexPhoneDialog.LateXInterface() {
                @Override
                public void onFormulaConfirmed(String latexString, String svgString) {
                    if (latexPhoneDialog.isTextChanged()) {
                        EDDocument edDocument = DocManager.getActiveDocument();
                        if (edDocument == null)
                            return;
                        edDocument.getDocAider().insertFormulaImage(edItem, latexString, svgString);
                        BoardEventHelper.getInstance().trackCanvasInsertSuccess("公式");
                    }

                }
            });
            latexPhoneDialog.show(activity.getSupportFragmentManager(), "latexPhoneDialog");
        }
    }

}
