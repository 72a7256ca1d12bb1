/*
 * Starts a FairyServer for each test and points WeatherCloudClient at it through the
 * hwfairy.server system property. It checks the 24-hour forecast callback, the failure callback
 * for an address nothing listens on, and the level boundaries of the LvlMgt singleton. Results are
 * read right after getWeatherForecast24Hours returns, so these tests need the client to call back
 * before it returns.
 */
package com.huawei.mojiweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hwfairy.server.FairyServer;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;
import com.huawei.mojiweather.http.WeatherCloudClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The weather the home card and the nursing advice show: the stand-in weather service's forecast
 * for a position, and the levels the advice is chosen by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherForecastTest {
    private FairyServer server;

    @Before
    public void setUp() throws Exception {
        server = new FairyServer(0);
        server.start();
        // getAddress gives the address of the running server, and the client reads it through this
        // property. The failure test below depends on that by overriding the property.
        System.setProperty("hwfairy.server", server.getAddress());
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so no later test picks up the address
        // of a stopped server.
        System.clearProperty("hwfairy.server");
        server.stop();
    }

    @Test
    public void forecastForAPositionCarriesItsLevels() {
        // One-element arrays let the anonymous callback store results, since it can capture only
        // effectively final locals.
        final WeatherBean[] ready = new WeatherBean[1];
        final int[] hours = new int[1];
        // The two strings are the position asked for. The location checked below must contain 北京.
        WeatherCloudClient.getWeatherForecast24Hours("39.90", "116.41", new WeatherCloudClient.OnWeatherDataCallback() {
            @Override
            public void onWeatherDataReady(WeatherBean data, List<WeatherForecast24Hours.DataBean.HourlyBean> bean) {
                ready[0] = data;
                // Records how many hourly entries arrived, and 24 are expected.
                hours[0] = bean.size();
            }

            @Override
            public void onWeatherDataFail(int errorCode, String errorMsg) {
            }
        });
        WeatherBean weather = ready[0];
        assertNotNull(weather);
        assertEquals(24, hours[0]);
        assertTrue(weather.getLocation().contains("北京"));
        assertTrue(weather.getTempRange().endsWith("°C"));
        LvlMgt levels = LvlMgt.getInstance();
        // Each of these four checks recomputes a level from the bean's raw value through LvlMgt
        // and expects the bean's own level to match, so the bean's levels come from the same
        // tables.
        assertEquals(levels.getUVLvl(weather.getUvValue()), weather.getUvLevel());
        assertEquals(levels.getHumidityLvl(weather.getHumidityValue()), weather.getHumidityLevel());
        assertEquals(levels.getAirQualityLvl(weather.getAirValue()), weather.getAirLevel());
        assertEquals(levels.getTempLevelByValue(weather.getTempValue()), weather.getTempLevel());
    }

    @Test
    public void unreachableServiceReportsAFailure() {
        // Overrides the setUp value with port 1 on the loopback address, where nothing is expected
        // to listen. tearDown still clears the property.
        System.setProperty("hwfairy.server", "http://127.0.0.1:1");
        final boolean[] failed = new boolean[1];
        WeatherCloudClient.getWeatherForecast24Hours("39.90", "116.41", new WeatherCloudClient.OnWeatherDataCallback() {
            @Override
            public void onWeatherDataReady(WeatherBean data, List<WeatherForecast24Hours.DataBean.HourlyBean> bean) {
            }

            @Override
            public void onWeatherDataFail(int errorCode, String errorMsg) {
                failed[0] = true;
            }
        });
        // failed stays false if no callback ran at all, so this also requires the failure to
        // arrive before the call returns.
        assertTrue(failed[0]);
    }

    @Test
    public void levelBoundaries() {
        LvlMgt levels = LvlMgt.getInstance();
        // Each pair straddles a boundary. UV 2 gives 1 and 3 gives 2, 5 gives 3, 10 gives 4 and 11
        // gives 5.
        assertEquals(1, levels.getUVLvl(2));
        assertEquals(2, levels.getUVLvl(3));
        assertEquals(3, levels.getUVLvl(5));
        assertEquals(4, levels.getUVLvl(10));
        assertEquals(5, levels.getUVLvl(11));
        // Humidity up to 30 gives 1, 31 through 70 gives 2, and 71 gives 3.
        assertEquals(1, levels.getHumidityLvl(30));
        assertEquals(2, levels.getHumidityLvl(31));
        assertEquals(2, levels.getHumidityLvl(70));
        assertEquals(3, levels.getHumidityLvl(71));
        // Air quality 50 gives 1 and 51 gives 2, 300 gives 5 and 301 gives 6. The middle levels
        // are not pinned here.
        assertEquals(1, levels.getAirQualityLvl(50));
        assertEquals(2, levels.getAirQualityLvl(51));
        assertEquals(5, levels.getAirQualityLvl(300));
        assertEquals(6, levels.getAirQualityLvl(301));
        // Temperature 0 gives 2 and 1 gives 3, 35 gives 7 and 36 gives 8.
        assertEquals(2, levels.getTempLevelByValue(0));
        assertEquals(3, levels.getTempLevelByValue(1));
        assertEquals(7, levels.getTempLevelByValue(35));
        assertEquals(8, levels.getTempLevelByValue(36));
    }
}
