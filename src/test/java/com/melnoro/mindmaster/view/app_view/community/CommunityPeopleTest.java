/*
 * These are Robolectric tests that drive the app's community screens against a local API server,
 * which is started once for the class and stopped once after it. Each test publishes a map as one
 * account through publishAs, signs in as another with SignedIn.signIn, and acts on that work. It
 * then signs back in as the author where needed and checks the result on Robolectric-built
 * activities. Results are awaited by polling with SignedIn.await or awaitWithClock, and the main
 * looper is idled after clicks so posted UI work runs. Server data builds up across tests, so
 * helpers that read "the newest work" depend on the publish made just before them.
 */
package com.melnoro.mindmaster.view.app_view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.apiserver.ApiServer;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.eddata2.Injection;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestPublish;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.host.SignedIn;
import com.melnoro.mindmaster.view.app_view.community.detail.CommunityDetailViewModel;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.more_topic.MoreTopicsActivity;
import com.melnoro.mindmaster.view.app_view.community.presenter.PostPayCreditPresenter;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListNetViewModel;
import com.melnoro.mindmaster.view.app_view.community.topic_detail.TopicDetailActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.mine.notify.GetNotifyPresenter;
import com.melnoro.mindmaster.view.app_view.mine.notify.NotifyActivity;
import com.melnoro.mindmaster.view.app_view.main.MainActivity;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Against the API stand-in: what one user does to another's work reaches the author (notifications, home page, use count), and topics and tags come from the published works. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPeopleTest {
    /**
     * Static because one server serves every test in the class; its data persists between tests.
     */
    private static ApiServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is known only through
        // getBaseUrl afterwards.
        server = ApiServer.start(0);
        // Set in BeforeClass so the app's base URL points at this server before any test builds a
        // request.
        System.setProperty("mindmaster.api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class.
        server.stop();
    }

    @Before
    public void agreePrivacy() {
        // Fetched per test because Robolectric gives each test its own Application.
        app = RuntimeEnvironment.getApplication();
        SignedIn.agreePrivacy();
        // Grants the storage permissions on the shadow application, so screens that check them
        // find them held.
        shadowOf(app).grantPermissions(EDPermissionChecker.getStoragePermissions());
    }

    /** A new user's map, uploaded and published with the tag "plan" as the publish sheet sends it; the author's id. */
    private static int publishAs(String phone, String title) throws Exception {
        // Delegates with price 0, which the overload below treats as a free work.
        return publishAs(phone, title, 0);
    }

    /** As above, for a price (0 is free to use). */
    private static int publishAs(String phone, String title, float price) throws Exception {
        // Signs in, then marks the login state in LoginConst so the user id read below belongs to
        // this account.
        SignedIn.signIn(server, phone);
        LoginConst.getInstance().applyLoginState(RuntimeEnvironment.getApplication(), 1, 0);
        // Waits until Injection yields file data; assertNotNull fails the test if the wait ends
        // with null.
        assertNotNull(SignedIn.await(Injection::getFileData));
        // The new map's cloud path is the object handed to the publish request.
        String obj = SignedIn.newMap(title).getFileCloudPath();
        // The callback may run on another thread; the AtomicReference lets the polling wait below
        // see the value it sets.
        AtomicReference<Integer> code = new AtomicReference<>();
        // The single tag "plan" is what topicsAndTagsComeFromThePublishedWorks later looks for in
        // the topic and tag lists.
        new NetRequestPublish().publishWork(LoginConst.getInstance().getUserId(), title, "", "", "", price, obj, true,
                List.of("plan"), "en", 1, false, false, new NetCallback() {
                    @Override
                    public void onResponseBody(Call call, Response response, ResponseBody body) {
                        // Records whatever HTTP status came back, not only success, so the
                        // assertion below can show it.
                        code.set(response.code());
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // -1 stands apart from any HTTP status, so a transport failure also fails
                        // the 200 check.
                        code.set(-1);
                    }
                });
        // await polls code::get until it is non-null; the boxed 200 compares equal to the boxed
        // status.
        assertEquals(Integer.valueOf(200), SignedIn.await(code::get));
        // The id of the account signed in above, that is, the author of the work just published.
        return LoginConst.getInstance().getUserId();
    }

    /** The newest work's detail screen, opened from the community's latest list. */
    private MapInfoActivity openNewest() throws InterruptedException {
        TemplateListNetViewModel list = new TemplateListNetViewModel(app);
        // Asks for page 0, 20 works, sorted by TIME descending, so index 0 is the most recently
        // published work.
        list.loadNormalWorks(0, 20, "TIME", "DESC", "", null, AppConfig.getInstance().getLanguageCode(), 0, 0);
        // Waits for the presenter's event and takes the first, newest entry; in each test this is
        // the work published just before.
        EDPublish work = SignedIn.await(list.getNormalWorkPresenter.mostTimeWorksEvent).get(0);
        // The work travels to the detail screen as the "edPublish" extra; setup runs create, start
        // and resume.
        MapInfoActivity detail = Robolectric.buildActivity(MapInfoActivity.class, new Intent(app, MapInfoActivity.class)
                .putExtra("edPublish", work)).setup().get();
        // Drains tasks posted during setup, so the detail views hold their loaded values.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** "Nice" sent from the work's comment editor; the work's comment count rises by one. */
    private static void comment(MapInfoActivity detail) throws InterruptedException {
        // The expected count is read before sending: a shown "3" becomes "4". parseInt throws if
        // the text is not a number.
        String count = String.valueOf(Integer.parseInt(((TextView) detail.findViewById(R.id.tv_community_comment)).getText().toString()) + 1);
        // The tap opens the reply editor as a dialog; idling lets it show before it is fetched.
        detail.findViewById(R.id.tv_to_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the editor that was just opened.
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.et_to_reply)).setText("Nice");
        editor.findViewById(R.id.tv_send_reply).performClick();
        // Polls until the comment count reads the expected value. The lambda returns 1 or null to
        // suit await. Each call therefore finishes only after its own comment has landed, which
        // keeps repeated calls in order.
        assertNotNull(SignedIn.await(() -> count.contentEquals(((TextView) detail.findViewById(R.id.tv_community_comment)).getText()) ? 1 : null));
    }

    /** The signed-in user's Mine tab, its "Messages" entry tapped: the Messages page. */
    private NotifyActivity openMessages() {
        // Login state is applied before MainActivity is built, so the Mine tab shows the signed-in
        // user's entries.
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Mine tab is selected, then idling lets its content appear before the Messages text
        // is searched.
        main.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.tap(SignedIn.shownText(main.getWindow().getDecorView(), app.getString(R.string.label_messages)));
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is used to build the Messages page by hand.
        return Robolectric.buildActivity(NotifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Where the view is drawn in its window, once its animation has run to its end (the device's frames drawn meanwhile). */
    private static android.graphics.Rect drawnWhenStill(View view) throws Exception {
        // Draws from the root so the whole window, the view included, is rendered each frame.
        View window = view.getRootView();
        // The offscreen bitmap has the window's size; createBitmap throws if that width or height
        // is 0, so the window must be laid out.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Each poll draws one frame, which advances the view's animation under the clock. It
        // yields the animation only once that has ended.
        android.view.animation.Animation slide = SignedIn.awaitWithClock(() -> {
            window.draw(frame);
            return view.getAnimation() != null && view.getAnimation().hasEnded() ? view.getAnimation() : null;
        });
        android.view.animation.Transformation moved = new android.view.animation.Transformation();
        // Samples the ended animation at the current animation time to get its final
        // transformation matrix.
        slide.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), moved);
        float[] m = new float[9];
        moved.getMatrix().getValues(m);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only horizontal translation is added, since the banner moves sideways. For example,
        // layout x 100 plus MTRANS_X 260 gives left 360.
        int left = at[0] + (int) m[android.graphics.Matrix.MTRANS_X];
        // The rectangle keeps the view's laid-out width and height, moved by the animation's
        // offset.
        return new android.graphics.Rect(left, at[1], left + view.getWidth(), at[1] + view.getHeight());
    }

    /** The home page's follow or fan list, by its fragment's tag (the page keeps all its tabs). */
    private static RecyclerView tabList(androidx.fragment.app.FragmentActivity page, String tag) {
        // Searches all fragments, since the page keeps every tab. The first EDBaseFragment with a
        // matching tag and a created view wins.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.melnoro.mindmaster.view.base.EDBaseFragment && tag.equals(((com.melnoro.mindmaster.view.base.EDBaseFragment) f).getFragmentTag()) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_attention);
            }
        }
        // Null when no fragment matches or its view is not yet created; callers poll until it
        // appears.
        return null;
    }

    /** Whether the view or one under it shows text containing this. */
    private static boolean shows(View view, String text) {
        // Only shown views count, so text on hidden tabs does not match. The match is a substring,
        // so "Trip" matches a longer title.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The loop condition re-checks for ViewGroup, so a leaf view runs no iterations. The
        // search goes depth-first, child by child.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void awaitShows(View root, String text) throws InterruptedException {
        // The assertion message names the text, so a timeout says which text never appeared.
        assertNotNull("shows " + text, SignedIn.await(() -> shows(root, text) ? 1 : null));
    }

    @Test
    public void authorPageListsTheWorksAndCountsOneUse() throws Exception {
        int author = publishAs("13900000001", "Trip");
        SignedIn.signIn(server, "13900000002");
        MapInfoActivity detail = openNewest();
        // The copy button is what the detail view model reports through useEvent.
        // ViewModelProvider on the same activity returns its existing instance.
        detail.findViewById(R.id.tv_template_copy).performClick();
        assertTrue(SignedIn.await(new ViewModelProvider(detail).get(CommunityDetailViewModel.class).getCopyToSelfPresenter.useEvent).isSuccess());

        // Only the user id is set: the home page is opened as a visitor's view of the author.
        EDFollow follow = new EDFollow();
        follow.setUserId(author);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(app, HomePageActivity.class).putExtra("edFollow", follow)).setup().get();
        awaitShows(home.getWindow().getDecorView(), "Trip");
        // Advances three seconds of simulated time for delayed loads. The expected "1" is the
        // single copy made above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_used_num)).getText().toString());
    }

    /** A follower's follow counts on the author's page: opened again, it shows the server's fan count; the follower's own page lists the author with it. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAuthorsPageCountsTheFans() throws Exception {
        int author = publishAs("13900000005", "Kitchen");
        SignedIn.signIn(server, "13900000006");
        EDFollow follow = new EDFollow();
        follow.setUserId(author);
        Intent page = new Intent(app, HomePageActivity.class).putExtra("edFollow", follow);
        HomePageActivity first = Robolectric.buildActivity(HomePageActivity.class, page).setup().get();
        awaitShows(first.getWindow().getDecorView(), "Kitchen");
        // On another account's page this tap sends the follow, as the wait on getFocusUserEvent
        // below shows.
        first.findViewById(R.id.ll_edit_info).performClick();
        // the follow reaches the server on a pool thread before the page is opened again
        SignedIn.await(new ViewModelProvider(first).get(com.melnoro.mindmaster.view.app_view.community.home_page.HomePageViewModel.class).getCommunityCallback().getFocusUserEvent());
        // One simulated second lets the UI updates posted after the follow response run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the page's own fan tab lists the follower at once
        assertEquals(1, tabList(first, "fanFragment").getAdapter().getItemCount());

        // A second page built from the same intent fetches again, so its fan count comes from the
        // server.
        HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class, page).setup().get();
        awaitShows(again.getWindow().getDecorView(), app.getString(R.string.tip_his_fan) + " 1");

        // the follower's own page (Mine opens it so), its My follow tab: the author's row shows the fan count beside the button
        EDFollow own = new EDFollow();
        // The follower's own id, with a focuser value set, opens the page in its own-page form.
        own.setUserId(LoginConst.getInstance().getUserId());
        own.setFocuser("focuser");
        HomePageActivity mine = Robolectric.buildActivity(HomePageActivity.class, new Intent(app, HomePageActivity.class).putExtra("edFollow", own)).setup().get();
        View window = mine.getWindow().getDecorView();
        // Polls until the My follow tab title with count 1 can be reached, then taps it.
        SignedIn.tap(SignedIn.await(() -> SignedIn.reachedText(window, app.getString(R.string.tip_my_follow) + " 1")));
        // the pager turns to the tab's page as the device draws its frames
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Each poll draws a frame so the pager advances. getGlobalVisibleRect is false while the
        // row is clipped wholly out of view.
        View row = SignedIn.awaitWithClock(() -> {
            window.draw(frame);
            View v = SignedIn.shown(window, R.id.ll_attention_name);
            return v != null && v.getGlobalVisibleRect(new android.graphics.Rect()) ? v : null;
        });
        TextView fans = row.findViewById(R.id.tv_attention_fan_count);
        assertEquals("1", fans.getText().toString());
        assertTrue("the fan count shows", SignedIn.onScreen(fans));

        // the global own page's tabs share one view model: a fetch the host asks for again replaces the follow tab's list
        com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity global = Robolectric.buildActivity(
                com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity.class,
                new Intent(app, com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity.class).putExtra("edFollow", own)).setup().get();
        // Waits until the follow tab exists and holds exactly the one followed author.
        assertNotNull(SignedIn.await(() -> tabList(global, "followFragment") != null && tabList(global, "followFragment").getAdapter().getItemCount() == 1 ? true : null));
        new ViewModelProvider(global).get(com.melnoro.mindmaster.view.app_view.community.home_page.HomePageViewModel.class).getFocusUser(own.getUserId());
        // The wait's result is not used; it only gives a replacing fetch time to land. The next
        // line then requires the list to hold one row again.
        SignedIn.await(() -> tabList(global, "followFragment").getAdapter().getItemCount() != 1 ? true : null);
        assertEquals(1, tabList(global, "followFragment").getAdapter().getItemCount());

        // the author's page, opened from that row, shields the author: its result drops the row from the list
        RecyclerView follows = tabList(global, "followFragment");
        // The avatar in row 0 starts the author's page for a result, which is taken from the
        // shadow below.
        follows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_attention_head).performClick();
        Intent opened = shadowOf(global).getNextStartedActivityForResult().intent;
        EDFollow shielded = new EDFollow();
        shielded.setUserId(author);
        // The author is added to the shared shield list just for delivering the result. It is
        // removed straight after, so the singleton is not changed for later tests.
        UserCommunityInfo.getInstance().getShieldFollows().add(shielded);
        // Delivers result code 1 with shieldType 2 to the pending request.
        shadowOf(global).receiveResult(opened, 1, new Intent().putExtra("shieldType", 2));
        shadowOf(Looper.getMainLooper()).idle();
        UserCommunityInfo.getInstance().getShieldFollows().remove(shielded);
        assertEquals(0, follows.getAdapter().getItemCount());
    }

    /** A further page of follows, handed over with the rows before it, reaches the list as all its rows inserted (both flavours' lists). */
    @Test
    public void aFurtherPageOfFollowsIsReportedInsertedWhole() {
        // The adapters are inner classes, so each needs an enclosing fragment instance; the
        // fragments are never attached.
        com.melnoro.mindmaster.view.app_view.community.home_page.AttentionFragment.AttentionAdapter phone =
                new com.melnoro.mindmaster.view.app_view.community.home_page.AttentionFragment().new AttentionAdapter();
        com.melnoro.mindmaster.view.app_view.community.home_page.GlobalAttentionFragment.AttentionAdapter global =
                new com.melnoro.mindmaster.view.app_view.community.home_page.GlobalAttentionFragment().new AttentionAdapter();
        int[] inserted = {0};
        // One observer adds up inserted counts from both adapters.
        RecyclerView.AdapterDataObserver rows = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        };
        phone.registerAdapterDataObserver(rows);
        global.registerAdapterDataObserver(rows);
        // A mutable list, because the same list later grows with the further page.
        List<EDFollow> follows = new java.util.ArrayList<>(List.of(new EDFollow(), new EDFollow()));
        phone.setData(follows);
        global.replaceFans(follows);
        // The list now holds 5 rows, the first 2 already in both adapters.
        follows.addAll(List.of(new EDFollow(), new EDFollow(), new EDFollow()));
        phone.appendData(follows);
        global.appendFans(follows);
        // 6 equals three new rows reported by each adapter's append.
        assertEquals(6, inserted[0]);
    }

    /** The buyer's own page: its Bought tab's title counts the two paid works bought with credits (a test's own grant), and on a phone's screen a stroke along the tab row brings that tab whole. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void ownPageCountsTheBoughtWorks() throws Exception {
        // Two paid works from one account at 5 credits each; publishAs signs that account in again
        // for the second.
        publishAs("13900000011", "Boat", 5);
        publishAs("13900000011", "Bridge", 5);
        SignedIn.signIn(server, "13900000012");
        // Grants 10 credits, exactly enough for the two works at 5 each.
        server.creditsForTest(LoginConst.getInstance().getUserId(), 10);
        TemplateListNetViewModel list = new TemplateListNetViewModel(app);
        list.loadNormalWorks(0, 20, "TIME", "DESC", "", null, AppConfig.getInstance().getLanguageCode(), 0, 0);
        // Only the two titles are paid for among the newest 20 works.
        for (EDPublish work : SignedIn.await(list.getNormalWorkPresenter.mostTimeWorksEvent)) {
            if (List.of("Boat", "Bridge").contains(work.getTitle())) {
                PostPayCreditPresenter pay = new PostPayCreditPresenter();
                pay.payWidthCredit(LoginConst.getInstance().getUserId(), work.getId());
                assertTrue(SignedIn.await(pay.payWidthCreditEvent).isSuccess());
            }
        }
        EDFollow own = new EDFollow();
        own.setUserId(LoginConst.getInstance().getUserId());
        own.setFocuser("focuser");
        HomePageActivity mine = Robolectric.buildActivity(HomePageActivity.class, new Intent(app, HomePageActivity.class).putExtra("edFollow", own)).setup().get();
        View window = mine.getWindow().getDecorView();
        // The Bought tab's title carries the count of works bought.
        awaitShows(window, app.getString(R.string.tip_bought) + " 2");
        // a finger's stroke leftward along the tab row brings the Bought tab whole onto the screen
        View strip = mine.findViewById(R.id.tab_mainpage);
        View bought = SignedIn.shownText(strip, app.getString(R.string.tip_bought) + " 2");
        // At 360dp wide the Bought tab is not wholly on screen before the stroke.
        assertFalse("the Bought tab is cut at first", SignedIn.onScreen(bought));
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        // The stroke runs along the vertical middle of the tab strip.
        float y = at[1] + strip.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // 21 events, 20 ms apart: down, 19 moves, up. x goes from 300 to 60, 12 px a step, so 240
        // px leftward in 400 ms.
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 20 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20L, action, 300 - i * 12, y, 0));
        }
        // awaitWithClock advances time so any fling settles before the tab is checked.
        assertNotNull("the Bought tab shows whole", SignedIn.awaitWithClock(() -> SignedIn.onScreen(bought) ? true : null));
    }

    /** The author's Mine tab, its "Messages" entry tapped: the like is listed. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aLikeReachesTheAuthorsNotifications() throws Exception {
        publishAs("13900000003", "Garden");
        SignedIn.signIn(server, "13900000004");
        // The newest work is the author's "Garden", so the like goes to it.
        openNewest().findViewById(R.id.ll_community_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The author signs back in to read the messages.
        SignedIn.signIn(server, "13900000003");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.tap(SignedIn.shownText(main.getWindow().getDecorView(), app.getString(R.string.label_messages)));
        NotifyActivity notes = Robolectric.buildActivity(NotifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        awaitShows(notes.getWindow().getDecorView(), "liked your work 【Garden】");
        // the list marked it read on the server
        int read = 0;
        // Up to 20 fresh fetches, stopping once the first notification reads as read, since
        // marking it may land late.
        for (int i = 0; i < 20 && read == 0; i++) {
            GetNotifyPresenter again = new GetNotifyPresenter();
            again.loadNotifies(LoginConst.getInstance().getUserId(), 0);
            // The first notification is the newest, the like.
            read = SignedIn.await(again.getNotifyEvent::getValue).notifies.get(0).getIsRead();
        }
        assertEquals(1, read);
    }

    /** A comment, a like and a follow: the author's Mine → Messages lists the three once each, and so when opened again. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theMessagesPageListsEachMessageOnce() throws Exception {
        int author = publishAs("13900000013", "Harbour");
        SignedIn.signIn(server, "13900000014");
        MapInfoActivity detail = openNewest();
        comment(detail);
        detail.findViewById(R.id.ll_community_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EDFollow follow = new EDFollow();
        follow.setUserId(author);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, new Intent(app, HomePageActivity.class).putExtra("edFollow", follow)).setup().get();
        awaitShows(home.getWindow().getDecorView(), "Harbour");
        home.findViewById(R.id.ll_edit_info).performClick();
        // One simulated second lets the follow request land before the author signs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        SignedIn.signIn(server, "13900000013");
        LoginConst.getInstance().applyLoginState(app, 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is opened twice, so a second load must not duplicate the three messages.
        for (int open = 0; open < 2; open++) {
            SignedIn.tap(SignedIn.shownText(main.getWindow().getDecorView(), app.getString(R.string.label_messages)));
            org.robolectric.android.controller.ActivityController<NotifyActivity> notes = Robolectric.buildActivity(NotifyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            for (String each : List.of("followed you", "liked your work", "commented on your work")) {
                awaitShows(notes.get().getWindow().getDecorView(), each);
            }
            // Two simulated seconds let any further page load run before counting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Three messages plus the footer row give 4.
            assertEquals("rows (and the footer)", 4, ((RecyclerView) notes.get().findViewById(R.id.recycleview_notify)).getAdapter().getItemCount());
            // Tears the activity down, so the next pass opens a fresh Messages page.
            notes.pause().stop().destroy();
        }
    }

    /** 21 comments from another account: the author's Messages page shows 20, and a finger's strokes to the list's end bring the 21st, each message once. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void scrollingMessagesToTheEndBringsTheRestOnce() throws Exception {
        publishAs("13900000015", "Meadow");
        SignedIn.signIn(server, "13900000016");
        MapInfoActivity detail = openNewest();
        // comment waits for each count to rise, so 21 separate comments reach the server.
        for (int i = 0; i < 21; i++) {
            comment(detail);
        }
        SignedIn.signIn(server, "13900000015");
        NotifyActivity notes = openMessages();
        RecyclerView rows = notes.findViewById(R.id.recycleview_notify);
        // A first page of 20 messages plus the footer gives 21 items.
        assertNotNull("the first page", SignedIn.await(() -> rows.getAdapter().getItemCount() == 21 ? 1 : null));
        View window = notes.getWindow().getDecorView();
        int[] at = new int[2];
        rows.getLocationInWindow(at);
        // strokes up the list, each once it stands still, until its footer reads "No more"
        assertNotNull("the list's end", SignedIn.awaitWithClock(() -> {
            // Strokes only while the list is idle, so a new stroke never cuts a fling short.
            if (rows.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                long down = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) {
                    int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
                    // x stays at 180. y starts 20 px above the list's bottom and rises 50 px a
                    // step, 500 px in all, dragging the content toward the list's end.
                    window.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20L, action, 180, at[1] + rows.getHeight() - 20 - i * 50, 0));
                }
            }
            View end = SignedIn.shownText(rows, app.getString(R.string.label_list_end));
            // Done once the "No more" footer is on screen.
            return end != null && SignedIn.onScreen(end) ? end : null;
        }));
        // All 21 messages plus the footer, so the second page added only the 21st.
        assertEquals("21 messages and the footer", 22, rows.getAdapter().getItemCount());
    }

    /** Two comments from another account: the unread banner slides in at the top's right edge over no row's text, reads "2 Unread", and a tap on it slides it off the list. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theUnreadBannerCoversNoRowAndHidesOffTheList() throws Exception {
        publishAs("13900000017", "Pond");
        SignedIn.signIn(server, "13900000018");
        MapInfoActivity detail = openNewest();
        comment(detail);
        comment(detail);
        SignedIn.signIn(server, "13900000017");
        NotifyActivity notes = openMessages();
        RecyclerView rows = notes.findViewById(R.id.recycleview_notify);
        View card = notes.findViewById(R.id.cardview_unread);
        // The banner's final position after its slide-in animation.
        android.graphics.Rect shown = drawnWhenStill(card);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each visible row's three texts are checked; a row lacking one of them is skipped by
            // the null check.
            for (int id : new int[] {R.id.tv_notify_type, R.id.tv_notify_time, R.id.tv_notify_content}) {
                View text = rows.getChildAt(i).findViewById(id);
                int[] at = new int[2];
                if (text != null) {
                    text.getLocationInWindow(at);
                    // Rect.intersects counts only overlap, so a row whose text just touches the
                    // banner's edge passes.
                    assertFalse("the banner " + shown + " covers a row's text at " + at[0] + "," + at[1],
                            android.graphics.Rect.intersects(shown, new android.graphics.Rect(at[0], at[1], at[0] + text.getWidth(), at[1] + text.getHeight())));
                }
            }
        }
        // Two comments leave two unread messages.
        assertEquals("2 Unread", ((TextView) notes.findViewById(R.id.tv_unread)).getText().toString());
        SignedIn.tap(card);
        int[] list = new int[2];
        rows.getLocationInWindow(list);
        // The banner's resting place after the hide animation triggered by the tap.
        android.graphics.Rect hidden = drawnWhenStill(card);
        // left at or past the list's right edge means the banner lies wholly to the right of the
        // list.
        assertTrue("hidden, the banner " + hidden + " lies off the list", hidden.left >= list[0] + rows.getWidth());
    }

    @Test
    public void topicsAndTagsComeFromThePublishedWorks() throws Exception {
        // publishAs signs this account in again and publishes a work tagged "plan".
        publishAs("13900000005", "Roadmap");
        MoreTopicsActivity topics = Robolectric.buildActivity(MoreTopicsActivity.class).setup().get();
        RecyclerView albums = topics.findViewById(R.id.recycler_more_topic);
        awaitShows(albums, "plan");
        // Taps the first topic's image, which starts the topic's detail page.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_more_topic).performClick();
        Intent opened = shadowOf(topics).getNextStartedActivity();
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, opened).setup().get();
        awaitShows(topic.getWindow().getDecorView(), "Roadmap");

        // Built without an intent; its tag list must still show the published tag.
        ChoiceTagActivity tags = Robolectric.buildActivity(ChoiceTagActivity.class).setup().get();
        awaitShows(tags.findViewById(R.id.recycler_tag), "plan");
    }
    @Test
    public void aCommentNotificationOpensTheWork() throws Exception {
        publishAs("13900000006", "Orchard");
        SignedIn.signIn(server, "13900000007");
        MapInfoActivity detail = openNewest();
        comment(detail);

        SignedIn.signIn(server, "13900000006");
        // Built directly, not through Mine, after signing the author back in.
        NotifyActivity notes = Robolectric.buildActivity(NotifyActivity.class).setup().get();
        awaitShows(notes.getWindow().getDecorView(), "【Orchard】");
        RecyclerView rows = notes.findViewById(R.id.recycleview_notify);
        // Row 0 is the newest notification, the comment just sent.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notify_content).performClick();
        // Polls because the start may come after work posted by the tap.
        Intent opened = SignedIn.await(() -> shadowOf(notes).getNextStartedActivity());
        assertNotNull("a tap on the row opens the work", opened);
        assertEquals(MapInfoActivity.class.getName(), opened.getComponent().getClassName());
    }

}
