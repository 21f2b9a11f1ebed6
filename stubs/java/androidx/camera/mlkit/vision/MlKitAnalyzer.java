// Stand-in for CameraX's MlKitAnalyzer (androidx.camera:camera-mlkit-vision is not served by Maven Central).
// It would run the ML Kit detectors on each camera frame; the stand-in camera delivers none.
package androidx.camera.mlkit.vision;

import androidx.camera.core.ImageAnalysis;
import androidx.core.util.Consumer;

import com.google.mlkit.vision.interfaces.Detector;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class MlKitAnalyzer implements ImageAnalysis.Analyzer {

    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor, Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
    }

    /** What the detectors found in one frame. */
    public static final class Result {
        private final Map<Detector<?>, Object> values;

        public Result(Map<Detector<?>, Object> values) {
            this.values = values;
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue(Detector<T> detector) {
            return (T) values.get(detector);
        }
    }
}
