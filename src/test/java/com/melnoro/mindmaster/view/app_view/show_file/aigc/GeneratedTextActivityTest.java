package com.melnoro.mindmaster.view.app_view.show_file.aigc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.show_file.EditorTest;
import com.melnoro.mindmaster.view.app_view.show_file.MindMapFragment;
import com.melnoro.mindmaster.view.app_view.show_file.ShowContainerActivity;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileActivity;
import com.melnoro.mindmaster.view.base.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The AI writing screen, opened as the editor's AI menu opens it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedTextActivityTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * With AI points, the AI writing screen (opened from the editor on its selected main topic, as
     * InsertFileOpe.openGeneratedTextType0 opens it) shows the stand-in's answer to the typed
     * request, the balance goes down by its cost, and Finish puts the answer into the map.
     */
    @Test
    public void generatedTextIsShownPaidForAndInsertedIntoTheMap() throws Exception {
        CloudMapFileVO mine = SignedIn.ownNewMap(server, "13800004444");
        SignedIn.fiveAiPoints();
        ActivityController<ShowMindFileActivity> editor = Robolectric.buildActivity(ShowMindFileActivity.class,
                ShowContainerActivity.createNewDocIntent(AppConfig.getApplication(), mine)).setup();
        MindMapFragment map = EditorTest.resumed(editor.get(), "MindMapFragment");
        assertNotNull(map);
        EDMMShape main = DocManager.getActiveDocument().getDocAider().getActivePage().getMainIdea();
        int before = DocManager.getActiveDocument().getDocAider().getActivePage().getChildCount();
        DocManager.getActiveDocument().getDocAider().selectItem(main);

        GeneratedTextActivity screen = generatedPlan();

        screen.findViewById(R.id.tv_finish).performClick();
        assertNotNull("inserted", SignedIn.await(() -> main.getSubShapeIdList().size() == 4 ? main : null));
        EDPage page = DocManager.getActiveDocument().getDocAider().getActivePage();
        assertEquals("hotel", page.getShapeById((Integer) main.getSubShapeIdList().get(2)).getTextBlock().getPlainText());
        // the editor's Undo (shown once the insertion is recorded) takes the four topics and their
        // lines off the page, Redo brings them back
        android.view.View undo = map.requireView().findViewById(R.id.iv_undo);
        assertNotNull("undo shows", SignedIn.await(() -> undo.isShown() ? undo : null));
        int after = page.getChildCount();
        undo.performClick();
        assertNotNull("undone", SignedIn.await(() -> main.getSubShapeIdList().isEmpty() ? main : null));
        assertEquals(before, page.getChildCount());
        map.requireView().findViewById(R.id.iv_redo).performClick();
        assertNotNull("redone", SignedIn.await(() -> main.getSubShapeIdList().size() == 4 ? main : null));
        assertEquals(after, page.getChildCount());
        editor.pause().stop().destroy();
    }

    /** The translation page (as InsertFileOpe.openGeneratedTextType4 opens it) shows the answer for the chosen language and takes its point. */
    @Test
    public void translationIsShownForItsPoint() throws Exception {
        SignedIn.signIn(server, "13800004445");
        SignedIn.fiveAiPoints();
        Intent intent = new Intent(AppConfig.getApplication(), GeneratedTextActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("eventAiAction", "edit");
        GeneratedTextActivity screen = Robolectric.buildActivity(GeneratedTextActivity.class, intent).setup().get();
        TextView dot = screen.findViewById(R.id.tv_dot);
        String remaining = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_remaining_dot);
        assertNotNull("balance shown", SignedIn.await(() -> (remaining + "5").contentEquals(dot.getText()) ? dot : null));

        // the language row opens the list, whose rows each show their language
        Thread.sleep(600);
        SignedIn.tap(screen.findViewById(R.id.ll_choose_lang));
        String japanese = AppConfig.getLocalizedString(R.string.tip_lang_jp);
        SignedIn.tap(SignedIn.shownText(screen.findViewById(R.id.rv_ai_lang), japanese));
        assertEquals(japanese, ((TextView) screen.findViewById(R.id.tv_choose_lang)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_ai_input)).setText("Good morning");
        screen.findViewById(R.id.tv_generated_start).performClick();
        EditText output = screen.findViewById(R.id.et_ai_output);
        String language = ((TextView) screen.findViewById(R.id.tv_choose_lang)).getText().toString();
        assertNotNull("answer shown", SignedIn.await(() -> ("(" + language + ") Good morning").contentEquals(output.getText()) ? output : null));
        assertNotNull("one point spent", SignedIn.await(() -> (remaining + "4").contentEquals(dot.getText()) ? dot : null));
    }

    /** With no map open, Finish on the AI writing screen closes it with its answer instead of crashing. */
    @Test
    public void finishWithNoMapOpenClosesTheScreen() throws Exception {
        SignedIn.signIn(server, "13800004446");
        SignedIn.fiveAiPoints();
        while (DocManager.getActiveDocument() != null) {
            DocManager.closeDocument(0);
        }
        GeneratedTextActivity screen = generatedPlan();
        screen.findViewById(R.id.tv_finish).performClick();
        assertNotNull("closed", SignedIn.await(() -> screen.isFinishing() ? screen : null));
    }

    /** The AI dialog given a route with no query part opens that route's page in its pager. */
    @Test
    public void aRouteWithoutAQueryOpensItsPage() throws Exception {
        SignedIn.agreePrivacy();
        com.melnoro.mindmaster.view.app_view.main.MainActivity main = Robolectric.buildActivity(com.melnoro.mindmaster.view.app_view.main.MainActivity.class).setup().get();
        GeneratedTextDialog.createWithRoutePath("/edrawAi/aiHome").show(main.getSupportFragmentManager(), "generatedTextDialog");
        assertNotNull("the page shows", SignedIn.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.melnoro.mindmaster.view.flutter.EDFlutterFragment).findFirst().orElse(null)));
    }

    /** The AI writing screen comes back with its page and the page's entry after the process was ended in the background. */
    @Test
    public void writingScreenComesBackAfterProcessRestore() throws Exception {
        SignedIn.signIn(server, "13800004447");
        Intent intent = new Intent(AppConfig.getApplication(), GeneratedTextActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("eventAiAction", "edit");
        ActivityController<GeneratedTextActivity> screen = Robolectric.buildActivity(GeneratedTextActivity.class, intent).setup();
        assertNotNull("page shown", SignedIn.await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("f0")));
        android.os.Bundle saved = new android.os.Bundle();
        screen.pause().stop().saveInstanceState(saved).destroy();
        GeneratedTextActivity again = Robolectric.buildActivity(GeneratedTextActivity.class, intent).setup(saved).get();
        GeneratedLenovoFragment page = SignedIn.await(() -> (GeneratedLenovoFragment) again.getSupportFragmentManager().findFragmentByTag("f0"));
        assertEquals("edit", page.eventAiAction);
    }

    /** The AI options dialog comes back with its entry when the screen under it is recreated (a rotation). */
    @Test
    public void optionsDialogSurvivesRecreation() throws Exception {
        ActivityController<GeneratedTextActivity> screen = optionsDialogRecreated("13800004448");
        GeneratedOptionsDialog dialog = (GeneratedOptionsDialog) screen.get().getSupportFragmentManager().findFragmentByTag("GeneratedOptionsDialog");
        assertEquals("edit", dialog.eventAiAction);
    }

    /** The AI options dialog, once recreated, still closes on a tap beside its panel. */
    @Test
    public void recreatedOptionsDialogStillCloses() throws Exception {
        ActivityController<GeneratedTextActivity> screen = optionsDialogRecreated("13800004449");
        androidx.fragment.app.FragmentManager fm = screen.get().getSupportFragmentManager();
        GeneratedOptionsDialog dialog = SignedIn.await(() -> (GeneratedOptionsDialog) fm.findFragmentByTag("GeneratedOptionsDialog"));
        assertNotNull("shown again", SignedIn.await(() -> dialog.getView()));
        dialog.requireView().findViewById(R.id.constraint_root).performClick();
        assertNotNull("closed", SignedIn.await(() -> fm.findFragmentByTag("GeneratedOptionsDialog") == null ? fm : null));
    }

    // Shows the AI options dialog over the AI writing screen, as GeneratedOptionsTipListener shows
    // it, and recreates the screen.
    private static ActivityController<GeneratedTextActivity> optionsDialogRecreated(String phone) throws Exception {
        SignedIn.signIn(server, phone);
        Intent intent = new Intent(AppConfig.getApplication(), GeneratedTextActivity.class);
        intent.putExtra("type", 0);
        ActivityController<GeneratedTextActivity> screen = Robolectric.buildActivity(GeneratedTextActivity.class, intent).setup();
        new GeneratedOptionsDialog("edit").show(screen.get().getSupportFragmentManager(), "GeneratedOptionsDialog");
        assertNotNull("options shown", SignedIn.await(() -> screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GeneratedOptionsFragment && f.isResumed()).findFirst().orElse(null)));
        screen.recreate();
        return screen;
    }

    // Opens the AI writing screen, generates a plan from the stand-in and waits for its answer and
    // the point it costs.
    private static GeneratedTextActivity generatedPlan() throws Exception {
        Intent intent = new Intent(AppConfig.getApplication(), GeneratedTextActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("eventAiAction", "edit");
        GeneratedTextActivity screen = Robolectric.buildActivity(GeneratedTextActivity.class, intent).setup().get();
        TextView dot = screen.findViewById(R.id.tv_dot);
        String remaining = AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_remaining_dot);
        assertNotNull("balance shown", SignedIn.await(() -> (remaining + "5").contentEquals(dot.getText()) ? dot : null));

        ((EditText) screen.findViewById(R.id.et_ai_input)).setText("Plan a trip: tickets, hotel, packing");
        screen.findViewById(R.id.tv_generated_start).performClick();
        EditText output = screen.findViewById(R.id.et_ai_output);
        String answer = "Plan a trip\ntickets\nhotel\npacking";
        assertNotNull("answer shown", SignedIn.await(() -> answer.contentEquals(output.getText()) ? output : null));
        assertNotNull("one point spent", SignedIn.await(() -> (remaining + "4").contentEquals(dot.getText()) ? dot : null));
        return screen;
    }
}
