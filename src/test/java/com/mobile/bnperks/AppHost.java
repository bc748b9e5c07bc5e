package com.mobile.bnperks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.globalController.GlobalController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apistub.ApiServer;

/**
 * The host's part of running the app under Robolectric: it starts the API stand-in and points the
 * app's server setting at it, gives the app what Android gives a running app (its task in the
 * running-task list, Play services, Firebase started, its own service bound), launches the manifest's launcher activity with the launcher intent, and
 * starts each activity that the app asks for, as Android would.
 */
public final class AppHost {

    private static ApiServer server;

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("bnperks.server", server.baseUrl());
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in and launches the launcher activity; returns the activity on top. */
    public Activity launch() throws Exception {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the stand-in and opens the app with the given intent (say, a tapped link, resolved to its activity). */
    public Activity launch(Intent intent) throws Exception {
        server();
        device();
        Application app = app();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app.getPackageName(), SplashScreen.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        start(intent);
        return top();
    }

    /**
     * The host's part of a fresh app process on a phone: the main screen's and the member's statics
     * as a new process has them; the device's ANDROID_ID; Play services and the Play Store, signed with the key that the client library
     * checks; Firebase started at launch; and the app's own location service bound when asked.
     */
    private static void device() throws Exception {
        IndexMenuController.menuRequired = -1;
        IndexMenuController.fragment = null;
        IndexMenuController.newFragment = null;
        IndexMenuController.packageDataModel = null;
        IndexMenuController.advertisementNavigation = false;
        IndexMenuController.notificationCount = 0;
        GlobalController.setGenId(null);
        GlobalController.setBankId(null);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
        LocationMoniteringService service = Robolectric.setupService(LocationMoniteringService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), LocationMoniteringService.class), service.onBind(null));
        Field keys = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        keys.setAccessible(true);
        Object key = ((Object[]) keys.get(null))[0];
        Method bytes = null;
        for (Class<?> type = key.getClass(); bytes == null && type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getReturnType() == byte[].class && method.getParameterCount() == 0) {
                    bytes = method;
                }
            }
        }
        bytes.setAccessible(true);
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = Integer.MAX_VALUE / 2;
            info.signatures = new Signature[] {new Signature((byte[]) bytes.invoke(key))};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        if (FirebaseApp.getApps(app()).isEmpty()) {
            FirebaseApp.initializeApp(app());
        }
    }

    /** Runs the main looper (and the clock) for the given time, starting the activities asked for. */
    public Activity settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + Math.max(millis, 100);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                start(next);
            }
            Thread.sleep(10);
        }
        return top();
    }

    /** Settles until the activity on top is of the given class, or fails after ten seconds. */
    public <T extends Activity> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Activity top = settle(100);
            if (type.isInstance(top)) {
                return type.cast(top);
            }
        }
        throw new AssertionError("expected " + type.getSimpleName() + " on top, found " + top());
    }

    /** Recreates the activity on top, as turning the phone does, and returns the new one. */
    public Activity recreate() {
        return topController().recreate().get();
    }

    /** The member leaves the app for the home screen and comes back to it. */
    public void leaveAndReturn() {
        topController().pause().stop().restart().start().resume();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (started.get(i).get() == top()) {
                return started.get(i);
            }
        }
        throw new AssertionError("no activity on top");
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private void start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return; // an intent for another app (browser, dialer, store)
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        started.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** The texts of the visible text views (buttons and fields included) under the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
