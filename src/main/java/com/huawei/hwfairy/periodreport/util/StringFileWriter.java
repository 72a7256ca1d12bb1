/*
 * Writes strings to a file, reporting success as boolean, and flushes pending output.
 */
package com.huawei.hwfairy.periodreport.util;

import java.io.File;

interface StringFileWriter {
      boolean write(File logFile, String str, boolean appendMod);

     void flush(File logFile, boolean appendMod);


}
