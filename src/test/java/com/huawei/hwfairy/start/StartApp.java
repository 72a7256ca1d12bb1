package com.huawei.hwfairy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.view.activity.SkinTestJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.OsUtil;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * The start: the host's part only. It starts the back-end stand-in (stubs/server) and names it in
 * the hwfairy.server setting, Robolectric creates the manifest's application, then this starts the
 * manifest's launcher activity on a phone of the model -Dstart.model (default ELE-L29) as a phone
 * would, on the screen of the ELE-L29 (1080x2340 px at 480 dpi), follows the activities it starts and
 * answers its gates (dialogs and permission requests) from -Dstart.answers (comma separated: a
 * button's text or id name, "accept"/"decline" for a dialog's positive/negative button,
 * "grant"/"deny" for a permission request; "press:<id name>" presses that view and
 * "type:<id name>=text" types into that field, on a dialog or on the screen). It presses or types
 * into a view only as a user could: shown, enabled, and with a width and a height above 0. While
 * a dialog with no button (a progress dialog) is up, it waits for the app as a user would. It prints the screen
 * it reaches three seconds after the last answer and writes it to target/start.png (-Dstart.png).
 * The phone has what every phone has: an Android ID, a battery charged to -Dstart.battery percent
 * (default 80), a network location at -Dstart.location=lat,lon (default Beijing), a back and a
 * front camera that see a face in good light (PhoneCamera), and an accelerometer, gyroscope,
 * magnetometer and light sensor of a phone held upright and still in a lit room. As the system
 * does, it creates each service the app starts and hands it its starts, and when the top activity
 * finishes the one below comes back. A press waits a while for its view to show, and the answer
 * "wait" waits for the app's next screen (as while a test is analysed). It draws in
 * Robolectric's native graphics where its native runtime has a library for the machine, else in
 * the default mode (see Runner).
 *
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartApp.Runner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = StartApp.PhoneCamera.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {
    private static final List<String> ACCEPT = Arrays.asList("accept", "agree", "ok", "confirm", "sure", "allow", "yes", "positive", "continue");
    private final Map<WebView, String> finished = new WeakHashMap<>();
    private static final List<String> DECLINE = Arrays.asList("decline", "disagree", "cancel", "refuse", "no", "exit", "negative", "not");

    private final Deque<String> answers = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<Sensor, float[]> sensors = new HashMap<>();
    private int starts;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        System.out.println("back end: " + RunningStandIn.address());
    }

    @Test
    public void start() throws Exception {
        for (String answer : System.getProperty("start.answers", "").split(",")) {
            if (answer.trim().startsWith("type:") || answer.trim().startsWith("press:")) {
                answers.add(answer.trim());
            } else if (!answer.trim().isEmpty()) {
                answers.add(answer.trim().toLowerCase(Locale.ROOT));
            }
        }
        // Frames come at the display's pace, as on a phone (an endless spinner does not keep the
        // main looper busy).
        ShadowChoreographer.setPaused(true);
        ShadowBuild.setModel(System.getProperty("start.model", "ELE-L29"));
        Application app = RuntimeEnvironment.getApplication();
        // What every phone has: an Android ID (here one of the model) and a charged battery.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.nameUUIDFromBytes(android.os.Build.MODEL.getBytes()).toString().replace("-", "").substring(0, 16));
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.getInteger("start.battery", 80));
        // Its display runs at the density it was made with (ro.sf.lcd_density), as the user left it.
        ReflectionHelpers.setStaticField(DisplayMetrics.class, "DENSITY_DEVICE_STABLE", app.getResources().getConfiguration().densityDpi);
        // Its cameras: a back one and a front one, mounted as a phone's are.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Its sensors, of a phone held upright and still in a lit room (300 lx): each reading is
        // delivered to the app's listeners as the phone's sensor service does.
        ShadowSensorManager sensorManager = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.put(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {0.1f, 9.8f, 0.3f});
        sensors.put(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE), new float[] {0.01f, -0.01f, 0.005f});
        sensors.put(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), new float[] {22f, -5f, -40f});
        sensors.put(ShadowSensor.newInstance(Sensor.TYPE_LIGHT), new float[] {300f, 0f, 0f});
        for (Sensor sensor : sensors.keySet()) {
            sensorManager.addSensor(sensor);
        }
        // Where the phone is: its network provider has a fix there.
        String[] position = System.getProperty("start.location", "39.90,116.41").split(",");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(Double.parseDouble(position[0]));
        location.setLongitude(Double.parseDouble(position[1]));
        location.setTime(System.currentTimeMillis());
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationManager.simulateLocation(location);
        // As the installer does on a phone: the app's native libraries lie in its nativeLibraryDir.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        System.out.println("phone model: " + android.os.Build.MODEL + ", screen " + app.getResources().getDisplayMetrics().widthPixels
                + "x" + app.getResources().getDisplayMetrics().heightPixels + " px, battery "
                + Integer.getInteger("start.battery", 80) + " %, at " + position[0] + "," + position[1]);
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        intent.setClassName(app, launchers.get(0).activityInfo.name);

        ActivityController<? extends Activity> controller = launch(intent);
        Activity activity = controller.get();
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        View handled = null;
        ShadowActivity.PermissionsRequest answered = null;
        int waits = 0;
        boolean waiting = false;
        for (int step = 0; step < 400; step++) {
            idle();
            runServices(app);
            finishPages(activity.getWindow().getDecorView());
            ShadowActivity shadow = shadowOf(activity);
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                System.out.println("-> " + next.getComponent().getClassName());
                controller.pause().stop();
                if (activity.isFinishing()) {
                    controller.destroy();
                } else {
                    below.push(controller);
                }
                controller = launch(next);
                activity = controller.get();
                waits = 0;
                waiting = false;
                continue;
            }
            if (activity.isFinishing() && !below.isEmpty()) {
                // As on a phone, the activity below comes back when the top one finishes.
                controller.pause().stop().destroy();
                controller = below.pop();
                activity = controller.get();
                System.out.println("<- " + activity.getClass().getName());
                controller.restart().resume();
                continue;
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // The system's permission dialog pauses the activity; it resumes once answered.
                controller.pause();
                answerPermissions(activity, request);
                controller.resume();
                continue;
            }
            View top = topWindow(activity);
            boolean dialog = top != activity.getWindow().getDecorView();
            List<View> buttons = new ArrayList<>();
            collectClickable(top, buttons);
            if (dialog && buttons.isEmpty() && waits < 150) {
                // A progress dialog: the app works (signs in, loads); wait for it.
                waits++;
                Thread.sleep(200);
                continue;
            }
            String coming = answers.peek();
            if ("wait".equals(coming)) {
                answers.poll();
                waiting = true;
            }
            if (waiting && waits < 150) {
                // "wait": the user waits for the app's next screen (it analyses, loads).
                waits++;
                Thread.sleep(200);
                continue;
            }
            boolean onView = coming != null && (coming.startsWith("press:") || coming.startsWith("type:"));
            if (onView || dialog && top != handled) {
                String answer = answers.poll();
                if (answer == null) {
                    break;
                }
                boolean done = onView ? onView(top, activity, answer) : click(top, answer);
                if (!done && onView && waits < 150) {
                    // The view is not on the screen yet: the user waits for it.
                    answers.addFirst(answer);
                    waits++;
                    Thread.sleep(200);
                    continue;
                }
                if (!done) {
                    System.out.println("no view answers '" + answer + "' on this " + (dialog ? "dialog" : "screen"));
                    break;
                }
                if (!onView) {
                    handled = top;
                }
                continue;
            }
            if (activity.isFinishing()) {
                System.out.println("the app finished: " + activity.getClass().getName());
                break;
            }
            if (top == handled) {
                handled = null;
                continue;
            }
            break;
        }
        // As a user looks at the screen a moment after the last answer, the clock going on in step,
        // what the app loads meanwhile from the back end (the welfare tab's campaigns) arrives.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sense();
            runServices(app);
        }
        print(activity);
    }

    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        return controller;
    }

    private void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            sense();
        }
    }

    /** The phone's sensors report, then its camera, while the app previews, gives the next frame. */
    private void sense() {
        ShadowSensorManager sensorManager = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        for (Map.Entry<Sensor, float[]> sensor : sensors.entrySet()) {
            sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor.getKey())
                    .setValues(sensor.getValue().clone()).setTimestamp(System.nanoTime()).build(), sensor.getKey());
        }
        PhoneCamera.frame();
    }

    /**
     * As the system does, a service the app starts is created once and handed each start; one that
     * stopped itself or was stopped is destroyed.
     */
    private void runServices(Application app) throws ClassNotFoundException {
        for (Intent stop = shadowOf(app).getNextStoppedService(); stop != null; stop = shadowOf(app).getNextStoppedService()) {
            ServiceController<? extends Service> running = stop.getComponent() == null ? null : services.remove(stop.getComponent().getClassName());
            if (running != null) {
                running.destroy();
            }
        }
        for (Intent start = shadowOf(app).getNextStartedService(); start != null; start = shadowOf(app).getNextStartedService()) {
            if (start.getComponent() == null || !app.getPackageName().equals(start.getComponent().getPackageName())) {
                continue;
            }
            String name = start.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                running = Robolectric.buildService(type, start).create();
                services.put(name, running);
                System.out.println("service: " + name);
            }
            running.withIntent(start).startCommand(0, ++starts);
            idle();
        }
        for (Map.Entry<String, ServiceController<? extends Service>> running : new ArrayList<>(services.entrySet())) {
            if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
                services.remove(running.getKey()).destroy();
            }
        }
    }

    /**
     * The phone's camera (the tests' camera device, its flash also a torch). It sees a face held
     * still in good light: each preview frame (NV21, landscape, at the preview size) and each picture
     * (a portrait JPEG) shows a skin-coloured oval with skin texture on a dark backdrop.
     */
    @Implements(Camera.class)
    public static class PhoneCamera extends SkinTestJobsTest.PhoneCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int value = luma((x - 120) / 100.0, (y - 160) / 140.0, x, y);
                    image.setRGB(x, y, (Math.min(255, value + 30) << 16) | (value << 8) | Math.max(0, value - 30));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), opened);
        }

        /** The next preview frame, while the camera the app opened previews. */
        static void frame() {
            if (opened == null || !shadowOf(opened).isPreviewing() || shadowOf(opened).isReleased()) {
                return;
            }
            Camera.Size size = opened.getParameters().getPreviewSize();
            byte[] nv21 = new byte[size.width * size.height * 3 / 2];
            Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    nv21[y * size.width + x] = (byte) luma((x - size.width / 2.0) / (size.width * 0.34),
                            (y - size.height / 2.0) / (size.height * 0.33), x, y);
                }
            }
            shadowOf(opened).invokePreviewCallback(nv21);
        }

        private static int luma(double dx, double dy, int x, int y) {
            int texture = ((x * 7 + y * 13) % 16 - 8) * 2;
            return dx * dx + dy * dy <= 1 ? 170 + texture : 40 + texture / 4;
        }
    }

    private void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest request) {
        String answer = answers.isEmpty() ? "grant" : answers.peek();
        boolean grant = !"deny".equals(answer);
        if ("grant".equals(answer) || "deny".equals(answer)) {
            answers.poll();
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        System.out.println((grant ? "granted " : "denied ") + Arrays.toString(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The topmost window on screen: a dialog's, or else the activity's. */
    private View topWindow(Activity activity) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        List<?> views = new ArrayList<>((List<?>) field.get(instance));
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = (View) views.get(i);
            // A dialog shown from onResume is added before the activity's own window, so the
            // activity's window is skipped here; windows of earlier activities are skipped too.
            if (view != activity.getWindow().getDecorView() && ownerOf(view) == activity
                    && (view.isShown() || view.getVisibility() == View.VISIBLE && view.isAttachedToWindow())) {
                return view;
            }
        }
        return activity.getWindow().getDecorView();
    }

    private static Activity ownerOf(View view) {
        android.content.Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private boolean click(View root, String answer) {
        List<View> buttons = new ArrayList<>();
        collectClickable(root, buttons);
        for (List<String> words : Arrays.asList(Arrays.asList(answer), ACCEPT.contains(answer) ? ACCEPT : DECLINE.contains(answer) ? DECLINE : Arrays.<String>asList())) {
            for (View button : buttons) {
                if (matches(button, words) && usable(button)) {
                    System.out.println("answer '" + answer + "': " + describe(button));
                    button.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /** "press:<id name>" clicks, "type:<id name>=text" types into that view of the top window or the screen. */
    private boolean onView(View top, Activity activity, String answer) {
        boolean type = answer.startsWith("type:");
        String name = answer.substring(answer.indexOf(':') + 1);
        String text = type && name.contains("=") ? name.substring(name.indexOf('=') + 1) : "";
        name = type && name.contains("=") ? name.substring(0, name.indexOf('=')) : name;
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : top.findViewById(id);
        if (view == null && id != 0) {
            view = activity.getWindow().getDecorView().findViewById(id);
        }
        if (view == null || !usable(view) || type && !(view instanceof TextView)) {
            return false;
        }
        ClickableSpan[] links = view instanceof TextView && ((TextView) view).getMovementMethod() instanceof LinkMovementMethod
                ? ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class) : new ClickableSpan[0];
        if (type) {
            System.out.println("type into " + describe(view) + ": " + text);
            ((TextView) view).setText(text);
        } else if (links.length > 0) {
            // a text whose links take taps: the tap lands on its first link
            Spanned shown = (Spanned) ((TextView) view).getText();
            System.out.println("press the link \"" + shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])) + "\" in " + describe(view));
            links[0].onClick(view);
        } else {
            // As a tap does, the press reaches the nearest view that takes clicks: the view or one holding it.
            for (View up = view; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                if (!up.isClickable() && up.getParent() instanceof AdapterView) {
                    // a list's row: the list takes the tap and hands its row to the item listener
                    AdapterView<?> list = (AdapterView<?>) up.getParent();
                    int position = list.getPositionForView(up);
                    System.out.println("press " + describe(view) + " in row " + position + " of " + describe(list));
                    list.performItemClick(up, position, list.getItemIdAtPosition(position));
                    return true;
                }
                if (up.isClickable()) {
                    view = up;
                    break;
                }
            }
            System.out.println("press " + describe(view));
            view.performClick();
        }
        return true;
    }

    /** As a user sees it: shown, enabled, and with a width and a height above 0. */
    private static boolean usable(View view) {
        return view.isShown() && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private boolean matches(View view, List<String> words) {
        List<String> tokens = new ArrayList<>();
        if (view.getId() != View.NO_ID) {
            try {
                tokens.addAll(Arrays.asList(view.getResources().getResourceEntryName(view.getId()).toLowerCase(Locale.ROOT).split("_")));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        if (view instanceof TextView) {
            tokens.addAll(Arrays.asList(((TextView) view).getText().toString().toLowerCase(Locale.ROOT).split("\\W+")));
        }
        for (String word : words) {
            if (tokens.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** As a phone's browser does, a web view tells its client once the page it loads has finished. */
    private void finishPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (url != null && client != null && !url.equals(finished.put(web, url))) {
                client.onPageFinished(web, url);
                idle();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            finishPages(((ViewGroup) view).getChildAt(i));
        }
    }

    private void collectClickable(View view, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectClickable(group.getChildAt(i), out);
            }
        }
    }

    private String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }

    private void print(Activity activity) throws Exception {
        View top = topWindow(activity);
        System.out.println("screen: " + activity.getClass().getName()
                + (top != activity.getWindow().getDecorView() ? " (with a dialog on top)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        if (top != activity.getWindow().getDecorView()) {
            texts.add("--- dialog ---");
            collectTexts(top, texts);
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        int width = Math.max(1, top.getWidth());
        int height = Math.max(1, top.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (top != activity.getWindow().getDecorView()) {
            View decor = activity.getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        } else {
            top.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getAbsolutePath());
    }

    private void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(describe(view));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Robolectric's runner, in native graphics where the native runtime has a library for this
     * machine (nativeruntime-dist-compat ships none for Linux arm64), else in its default mode.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(Properties.class, settings()).build());
        }

        private static Properties settings() {
            Properties settings = new Properties();
            settings.putAll(System.getProperties());
            String os = OsUtil.isLinux() ? "linux" : OsUtil.isMac() ? "mac" : "windows";
            String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
            if (Runner.class.getClassLoader().getResource("native/" + os + "/" + arch + "/"
                    + System.mapLibraryName("robolectric-nativeruntime")) != null) {
                settings.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            System.out.println("graphics: " + settings.getProperty("robolectric.graphicsMode", "default"));
            return settings;
        }
    }
}
