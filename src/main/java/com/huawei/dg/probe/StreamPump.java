/*
 * Runs as a thread that drains one stream into another until end of stream; an IOException ends it
 * with a stack trace.
 */
package com.huawei.dg.probe;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * 在单独线程中持续读取输入流，并把读到的每个字节值打印到输出流
 */
public class StreamPump extends Thread {
    private InputStream input;
    private PrintStream output;

    StreamPump(InputStream input, PrintStream output) {
        this.input = input;
        this.output = output;
    }

    @Override
    public void run() {
        try {
            int c;

            // Bytes print as decimal numbers with no separator, so 'A' and 'B' become 6566.
            while ( ( c = input.read() ) != -1 ) {
                output.print(c);
            }
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
