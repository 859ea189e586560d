package com.pridatra.panda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridatra.panda.backend.BackendState;
import com.pridatra.panda.backend.PandaBackend;
import com.pridatra.panda.entity.UserInfo;
import com.pridatra.panda.util.AdvUtils;
import com.pridatra.panda.util.UserInfoCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Clock;
import java.time.Duration;
import java.util.function.Consumer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on the port of the app's base_url setting, loaded afresh for each
 * test from stubs/backend-data.json (plus what a test adds), requests made in place of the io thread, and helpers
 * to idle the main looper, sign a user in and read what the app showed or started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String TOKEN = "token-test";
    private static PandaBackend backend;
    protected JsonObject data;

    @Before
    public void setUpBackend() throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (backend == null) {
            backend = PandaBackend.start(PandaBackend.portOf(RuntimeEnvironment.getApplication().getString(R.string.base_url)), write());
        } else {
            backend.load(write());
        }
        backend.setClock(Clock.systemDefaultZone());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // An exception that reaches the main thread's handler would close the app: it fails the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> { throw new AssertionError("app crashed", e); });
        SPUtils.getInstance().clear(true);
    }

    /** Screens of a finished test stay registered on the default bus: each test gets a new one. */
    @After
    public void tearDownApp() throws ReflectiveOperationException {
        RxJavaPlugins.reset();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        adManager(null);
    }

    protected static PandaBackend backend() {
        return backend;
    }

    /** Stops the backend, as a server that can't be reached; the next test starts it again. */
    protected static void stopBackend() {
        backend.stop();
        backend = null;
    }

    /** Reloads the backend from the data as the test changed it. */
    protected void reload() throws IOException {
        backend.load(write());
    }

    private File write() throws IOException {
        File file = File.createTempFile("panda", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new Gson().toJson(data).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Adds a user holding TOKEN to the backend's data, and stores the token and user in the app as a login does. */
    protected JsonObject signIn() throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("id", 500);
        user.addProperty("nickname", "测试用户");
        user.addProperty("avatar", "http://127.0.0.1:8360/img/a.png");
        user.addProperty("inviteCode", "TEST01");
        user.addProperty("points", 0);
        JsonArray tokens = new JsonArray();
        tokens.add(TOKEN);
        user.add("tokens", tokens);
        data.getAsJsonArray("users").add(user);
        reload();
        UserInfoCache.getInstance().setToken(TOKEN);
        UserInfoCache.getInstance().setInviteCode("TEST01");
        UserInfoCache.getInstance().saveUserInfo(new Gson().fromJson(user, UserInfo.class));
        return user;
    }

    protected BackendState.User me() {
        return backend.userByToken(TOKEN);
    }

    /** Runs the main looper for the given time of the app's clock. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(500);
        return activity;
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextStartedName() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Puts the given ad SDK in place of the stand-in, until the test ends. */
    protected static void adManager(TTAdManager manager) throws ReflectiveOperationException {
        Field field = AdvUtils.class.getDeclaredField("ttAdManager");
        field.setAccessible(true);
        field.set(AdvUtils.getInstance(), manager);
    }

    /** An ad SDK that answers each reward video load the given way. */
    protected static TTAdManager rewardAds(Consumer<TTAdNative.RewardVideoAdListener> answer) {
        TTAdNative ads = (TTAdNative) Proxy.newProxyInstance(TTAdNative.class.getClassLoader(), new Class<?>[]{TTAdNative.class},
                (proxy, method, args) -> {
                    answer.accept((TTAdNative.RewardVideoAdListener) args[1]);
                    return null;
                });
        return context -> ads;
    }

    /** A reward video as the ad SDK plays it to a user who skips it: no reward, then the close. */
    protected static TTRewardVideoAd skippedVideo() {
        return new TTRewardVideoAd() {
            private RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
                listener.onSkippedVideo();
                listener.onRewardVerify(false, 0, "", 0, "");
                listener.onAdClose();
            }
        };
    }

    /** Lays the list out on a phone-sized screen and gives the row at the position. */
    protected static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
