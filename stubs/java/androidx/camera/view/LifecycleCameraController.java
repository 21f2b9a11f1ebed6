// Stand-in for CameraX's LifecycleCameraController (androidx.camera:camera-view is not served by Maven Central).
// The camera is a device: binding opens no camera.
package androidx.camera.view;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleCameraController extends CameraController {

    public LifecycleCameraController(Context context) {
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
    }
}
