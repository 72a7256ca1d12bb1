/*
 * Runs the weather and nursing-advice screens under Robolectric, against a FairyServer that the
 * class starts once on a free port and publishes through the hwfairy.server system property. The
 * tests point nativeLibraryDir at the JVM's library path. They place the device either by a
 * simulated network fix or by coordinates saved in Cache, then poll with await until the location
 * text arrives. Other tests call WeatherPresenter and UvCircleView directly, and one checks the
 * selected tab before any forecast is handled. The weather held in SkinDetectionApplication's
 * static fields carries over between tests unless a test clears it.
 */
package com.huawei.hwfairy.module.home.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.home.HomeFragment;
import com.huawei.hwfairy.server.FairyServer;
import com.huawei.mojiweather.Cache;
import com.huawei.mojiweather.LvlMgt;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;
import com.huawei.hwfairy.view.activity.LaunchActivity;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import com.huawei.hwfairy.view.view.UvCircleView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.IOException;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The device reports a position, the location the launcher asks for being allowed; the nursing
 * advice screen and the home weather card show the stand-in weather service's conditions there.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NursingAdviceTest {
    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last.
     */
    private static FairyServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real address is read back once the server
        // has started.
        server = new FairyServer(0);
        server.start();
        // The address, with its chosen port, is published as a JVM-wide property for the code
        // under test to read.
        System.setProperty("hwfairy.server", server.getAddress());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("hwfairy.server");
    }

    /**
     * Idles the main looper and sleeps 10 ms between tries, for up to 3000 tries, about 30 s of
     * sleeping. It asserts the condition at the end, so a timeout fails the test right here.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void adviceShowsTheWeatherWhereTheDeviceIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Where the phone would keep the app's native libraries: the built stand-ins.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        ShadowBuild.setModel("ELE-L29");
        // The network provider is switched on before the launcher starts, so the fix simulated
        // later comes from an enabled provider.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager device = shadowOf(locationManager);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The launcher's gates: the agreement, the sync notice, then the location it asks for is
        // allowed (the system's dialog pauses the screen).
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Each press needs its dialog attached by then; the permission request read next is the
        // one made after both dialogs.
        press(launcher.get(), "PrivacyDialog", R.id.privacy_agree);
        press(launcher.get(), "tag_notice_dialog", R.id.tv_dialog_sure);
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher.get()).getLastRequestedPermission();
        launcher.pause();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result carries a single GRANTED entry. It is delivered by hand after the grant, so
        // any check made inside the callback sees the permission as held.
        launcher.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        launcher.resume();

        Location beijing = new Location(LocationManager.NETWORK_PROVIDER);
        beijing.setLatitude(39.9042);
        beijing.setLongitude(116.4074);
        beijing.setTime(System.currentTimeMillis());
        // The fix is at 39.9042, 116.4074; once the looper runs, the cached latitude reads "39.9",
        // one decimal place.
        device.simulateLocation(beijing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("39.9", Cache.getInstance().get("location_latitude", app));

        // A returning user: the first-visit guide was seen before.
        PreferenceHelper.getInstance().put(app, "had_weather_nursingadviceactivity", true);
        // This is the activity from this package, not the older one of the same name used further
        // down.
        NursingAdviceActivity advice = Robolectric.setupActivity(NursingAdviceActivity.class);
        TextView location = advice.findViewById(R.id.tv_location);
        // The location text fills in once the weather answer arrives, so the test waits for it.
        await(() -> location.getText().length() > 0);
        assertTrue(location.getText().toString().contains("北京"));
        TextView tempRange = advice.findViewById(R.id.tv_temp_range);
        assertTrue(tempRange.getText().toString().endsWith("°C"));
        // The same request also filled the static hourly list and the current weather that the
        // application keeps.
        assertFalse(SkinDetectionApplication.hourlyForecasts.isEmpty());
        // The UV level shown must be the one that LvlMgt derives from the UV value.
        assertEquals(LvlMgt.getInstance().getUVLvl(SkinDetectionApplication.currentWeather.getUvValue()),
                SkinDetectionApplication.currentWeather.getUvLevel());

        // The chart's UV advice names its care step as a link: a tap opens that step's tip sheet,
        // which "Got it" closes.
        await(() -> advice.findViewById(R.id.tv_advice) != null
                && ((TextView) advice.findViewById(R.id.tv_advice)).getText().length() > 0);
        TextView adviceText = advice.findViewById(R.id.tv_advice);
        // SpannableString.valueOf returns the text itself when it is already spannable, so the
        // spans set by the screen are found.
        Spanned text = SpannableString.valueOf(adviceText.getText());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertTrue("no tip link in: " + text, links.length > 0);
        // The span's click is invoked directly, as a tap inside its range would invoke it.
        links[0].onClick(adviceText);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) advice.getFragmentManager().findFragmentByTag("bakeDialogFragment");
        assertTrue(sheet.getDialog().isShowing());
        // The sheet's title must be exactly the linked words, cut from the text at the span's
        // start and end.
        assertEquals(text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString(),
                ((TextView) sheet.getView().findViewById(R.id.bake_title)).getText().toString());
        sheet.getView().findViewById(R.id.already_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the closed sheet is gone from the fragment manager.
        assertNull(advice.getFragmentManager().findFragmentByTag("bakeDialogFragment"));
    }

    /**
     * Idles first, so the dialog fragment is attached and can be found by its tag; clicks the
     * button in its view; then idles again, so the click's effects are done before the next step.
     * A tag that is not found ends in a NullPointerException.
     */
    private static void press(LaunchActivity launch, String dialogTag, int buttonId) {
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) launch.getFragmentManager().findFragmentByTag(dialogTag)).getView()
                .findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeCardShowsTheWeatherAndTheAdvice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The position the location updates kept.
        Cache.getInstance().save("location_latitude", "39.9", app);
        Cache.getInstance().save("location_longitude", "116.4", app);
        // The current weather lives in a static field that an earlier test may have filled;
        // clearing it makes the value read below the one this card's request produced.
        SkinDetectionApplication.currentWeather = null;
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views can be found right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        TextView location = host.findViewById(R.id.tv_location);
        await(() -> location.getText().length() > 0);
        assertTrue(location.getText().toString().contains("北京"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_weather).getVisibility());
        // The card shows the UV level description of the weather that the fetch stored.
        assertEquals(SkinDetectionApplication.currentWeather.getUvLevelDesc(),
                ((TextView) host.findViewById(R.id.tv_level_uv)).getText().toString());
        assertTrue(((TextView) host.findViewById(R.id.tv_advice)).getText().length() > 0);

        // The user switches location off: the card asks for it instead.
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the card switches once the looper runs: the no-location prompt
        // is shown and the weather block is gone.
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_no_location).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.rl_weather).getVisibility());
    }

    @Test
    public void warmDayWithLowUvFairAirAndComfortableHumidityGetsTheTemperatureAdvice() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        WeatherBean warm = new WeatherBean();
        warm.setUvLevel(1);
        warm.setUvValue(1);
        warm.setAirLevel(2);
        warm.setAirValue(74);
        warm.setHumidityLevel(2);
        warm.setHumidityValue(49);
        warm.setTempLevel(5);
        warm.setTempValue(18);
        // A one-slot array lets the anonymous view store the summary. updateSummary runs
        // synchronously, so the slot is filled by the time of the assertion.
        String[] shown = {null};
        // Only showSummary matters here; the other callbacks do nothing.
        new WeatherPresenter(new WeatherCallbacks.WeatherView() {
            @Override
            public void showWeather(WeatherBean weatherBean) {
            }

            @Override
            public void showSummary(String notice) {
                shown[0] = notice;
            }

            @Override
            public void showHourlyData(List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyList) {
            }

            @Override
            public void showError(int errorCode, String errorMsg) {
            }
        }).updateSummary(warm);
        // The summary must be the temperature text for 18 degrees, the temperature value set
        // above.
        assertEquals(WeatherUtil.getSecondIndexText(18), shown[0]);
    }

    @Test
    public void olderAdviceScreenShowsTheReadingsForNow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        Cache.getInstance().save("location_latitude", "39.9", app);
        Cache.getInstance().save("location_longitude", "116.4", app);
        // The older NursingAdviceActivity from view.activity, named in full because this package
        // has a class with the same name.
        com.huawei.hwfairy.view.activity.NursingAdviceActivity advice =
                Robolectric.setupActivity(com.huawei.hwfairy.view.activity.NursingAdviceActivity.class);
        TextView location = advice.findViewById(R.id.tv_location);
        await(() -> location.getText().toString().contains("北京"));
        TextView uvLevel = advice.findViewById(R.id.tv_uv_level);
        // The UV value shown must parse as a whole number, and the level shown must be LvlMgt's
        // description of that number.
        int uv = Integer.parseInt(((TextView) advice.findViewById(R.id.tv_uv_value)).getText().toString());
        assertEquals(LvlMgt.getInstance().getUVDesc(uv), uvLevel.getText().toString());
        assertTrue(((TextView) advice.findViewById(R.id.tv_uv_advice)).getText().length() > 0);
    }

    @Test
    public void olderAdviceDialTouchedInTheSmallHoursGivesTheHoursAhead() {
        // The phone's clock reads 02:00; on the night dial 3 o'clock stands for 03:00, an hour ahead.
        TimeZone zone = TimeZone.getDefault();
        // The zone offset is chosen so that local time reads 02:00: two hours minus the
        // milliseconds already past midnight UTC. For example, at 20:00 UTC the offset is -18 h,
        // beyond the -12 h limit, so 24 h are added to give +6 h, which is still 02:00, a day
        // later.
        long offset = 2 * 3600000L - System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset < -43200000L ? offset + 86400000L : offset), "02:00"));
        // The default zone is JVM-wide, so the finally block puts the old one back even when the
        // assertion fails.
        try {
            UvCircleView dial = new UvCircleView(RuntimeEnvironment.getApplication());
            // Measure specs of 0 are UNSPECIFIED, so the dial picks its own size and is then laid
            // out at that size.
            dial.measure(0, 0);
            dial.layout(0, 0, dial.getMeasuredWidth(), dial.getMeasuredHeight());
            int[] hoursAhead = {-1};
            dial.setTouchListener((minute, hours, timeText, firstHalf) -> hoursAhead[0] = hours);
            // A DOWN event at three quarters of the width and half the height lands on the dial's
            // right side, its 3 o'clock.
            dial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    dial.getWidth() * 3 / 4f, dial.getHeight() / 2f, 0));
            // At 02:00, 3 o'clock is one hour ahead.
            assertEquals(1, hoursAhead[0]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tabTappedBeforeTheHourlyForecastArrivesSelectsIt() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
        NursingAdviceActivity advice = Robolectric.setupActivity(NursingAdviceActivity.class);
        // The test neither waits nor idles after setup before clicking, and expects selectedTab to
        // read 0 right after the click.
        advice.findViewById(R.id.iv_humidity).performClick();
        assertEquals(0, advice.selectedTab);
    }
}
