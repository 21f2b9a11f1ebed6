// Stand-in for CameraX's CameraController (androidx.camera:camera-view is not served by Maven Central).
// The camera is a device: this one opens none and delivers no frames.
package androidx.camera.view;

import androidx.camera.core.ImageAnalysis;

import java.util.concurrent.Executor;

public abstract class CameraController {

    public static final int COORDINATE_SYSTEM_VIEW_REFERENCED = ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED;

    private ImageAnalysis.Analyzer analyzer;

    public void setImageAnalysisAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        this.analyzer = analyzer;
    }

    public void clearImageAnalysisAnalyzer() {
        analyzer = null;
    }

    public void unbind() {
    }
}
