/*
 * A Runnable that encodes a string as UTF-8 and writes it into a FileSink on whichever thread runs
 * it. The constructor flag selects writeToSink when true and writeToStream otherwise. Null or
 * empty content writes nothing.
 */
package com.huawei.hwfairy.util;

import android.text.TextUtils;

import com.huawei.dg.file.FileSink;
import com.huawei.fairyapi.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 将文本内容写入目标的任务
 */
public class SaveFileTask implements Runnable {
    private FileSink target;
    private String content;

    /**
     * Taken from the constructor's mark argument and fixed for the task's life.
     */
    private boolean useFirstWriter;

    public SaveFileTask(FileSink target, String content, boolean mark) {
        this.target = target;
        this.content = content;
        this.useFirstWriter = mark;
    }

    /**
     * writeContentToSink
     *
     * @param target 写入目标
     * @param content 内容
     */
    private static void writeContentToSink(FileSink target, String content) {
        // TextUtils.isEmpty treats null and the empty string alike, so neither reaches the sink.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        InputStream src = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        // The sink reads from an in-memory byte stream, so closing it afterwards only needs
        // logging on failure.
        target.writeToSink(src);
        try {
            src.close();
        } catch (IOException e) {
            Logger.debug("SaveFile", e.getMessage());
        }
    }

    /**
     * writeContentToStream
     *
     * @param target 写入目标
     * @param content 内容
     */
    private static void writeContentToStream(FileSink target, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        InputStream src = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        target.writeToStream(src);
        try {
            src.close();
        } catch (IOException e) {
            Logger.debug("SaveFile", e.getMessage());
        }
    }

    @Override
    public void run() {
        // Each run writes the full content again; the task keeps no record of earlier runs.
        if (useFirstWriter) {
            writeContentToSink(target, content);
        } else {
            writeContentToStream(target, content);
        }
    }
}
