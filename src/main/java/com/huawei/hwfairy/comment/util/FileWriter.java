/*
 * Contract for writing a string to a file and draining held writes.
 */
package com.huawei.hwfairy.comment.util;

import java.io.File;

interface FileWriter {
    public boolean write(File file, String str, boolean openTime);

    public void drain(File file, boolean openTime);

}
