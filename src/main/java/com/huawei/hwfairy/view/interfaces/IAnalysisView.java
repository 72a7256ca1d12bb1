/*
 * Callbacks an analysis view receives for face matching, analysis completion, new-face detection
 * and analysis modules.
 */
package com.huawei.hwfairy.view.interfaces;

import android.os.Bundle;

public interface IAnalysisView {

    void faceMatching(Bundle bundle);

    void pictureAnalysisDone(Bundle bundle);

    void detectedNewFace(Bundle bundle);

    void onAnalysisModules(int analysisModules);
}
