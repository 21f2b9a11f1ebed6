// Stand-in for CameraX's MlKitAnalyzer (androidx.camera:camera-mlkit-vision is not served by Maven Central):
// it hands each camera frame to the ML Kit detectors and passes what they found to the consumer.
package androidx.camera.mlkit.vision;

import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class MlKitAnalyzer implements ImageAnalysis.Analyzer {

    private final List<Detector<?>> detectors;
    private final Executor executor;
    private final Consumer<Result> consumer;

    /**
     * targetCoordinateSystem is ignored, unlike CameraX, which transforms results into that
     * coordinate system.
     */
    public MlKitAnalyzer(List<Detector<?>> detectors, int targetCoordinateSystem, Executor executor, Consumer<Result> consumer) {
        this.detectors = detectors;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    @androidx.camera.core.ExperimentalGetImage
    public void analyze(@NonNull ImageProxy frame) {
        Map<Detector<?>, Object> values = new HashMap<>();
        Image image = frame.getImage();
        try {
            if (image != null) {
                for (Detector<?> detector : detectors) {
                    values.put(detector, Tasks.await(detector.process(image, frame.getImageInfo().getRotationDegrees())));
                }
            }
        } catch (Exception e) {
            // Any failure drops every result here; CameraX keeps the others and reports the error
            // via getThrowable.
            values.clear();
        } finally {
            frame.close();
        }
        executor.execute(() -> consumer.accept(new Result(values)));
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
