package com.huawei.hwfairy.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The log file: once LogUtil.init has run, each logged line lands in log.0 on the handler's
 * thread, and a log.0 past 10 MiB is moved to log.1 before the next line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileTest {
    private File dir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LogUtil.init(app, app.getPackageName(), true);
        dir = new File(LogFileHandler.getLogFileRootPath());
    }

    @After
    public void tearDown() {
        // Robolectric quits the handler's looper after each test; later tests must not post to it.
        LogUtil.sFileHandler = null;
    }

    private String read(String name) throws IOException {
        return FileUtils.readFileToString(new File(dir, name), StandardCharsets.UTF_8);
    }

    @Test
    public void loggedLineLandsInTheFileAfterAFlush() throws IOException {
        LogUtil.i("LogFileTest", "score ", 42);
        LogUtil.onFlushLog();
        shadowOf(LogUtil.sFileHandler.getLooper()).idle();
        assertEquals("LogFileTest::score 42\n", read("log.0"));
    }

    @Test
    public void fullLogIsRotated() throws IOException {
        long full = 10L * 1024 * 1024 + 1;
        dir.mkdirs();
        try (RandomAccessFile log = new RandomAccessFile(new File(dir, "log.0"), "rw")) {
            log.setLength(full);
        }
        LogUtil.e("LogFileTest", "next");
        shadowOf(LogUtil.sFileHandler.getLooper()).idle();
        assertEquals(full, new File(dir, "log.1").length());
        assertEquals("LogFileTest::next\n", read("log.0"));
    }
}
