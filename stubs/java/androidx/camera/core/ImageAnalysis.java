// Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core is not served by Maven Central).
// The camera is a device: only the members the scan screens use.
package androidx.camera.core;

public final class ImageAnalysis {

    /** Detection results in the coordinates of the preview view. */
    public static final int COORDINATE_SYSTEM_VIEW_REFERENCED = 1;

    /** Receives the camera's frames. */
    public interface Analyzer {
    }

    private ImageAnalysis() {
    }
}
