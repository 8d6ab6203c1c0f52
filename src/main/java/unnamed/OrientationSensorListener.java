/*
 * Turns rotation-vector sensor events into a 3x3 orientation matrix, adjusted for the screen's
 * current rotation and transposed, and publishes it for other threads. Each event fills
 * rotationMatrix, remaps or copies it into remappedMatrix, and transposes that in place. It then
 * copies the result under lock into orientationMatrix, which copyMatrixIfReady reads under the
 * same lock. After publishing, the attached RotationObserver's lock, if an observer is set, is
 * notified so waiting threads can wake.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

public final class OrientationSensorListener extends BaseSensorListener {
    public final Display display;
    /**
     * Guards orientationMatrix, which the sensor callback writes and copyMatrixIfReady reads.
     */
    public final Object lock;
    public final float[] rotationMatrix;
    public final SensorManager sensorManager;
    public final float[] remappedMatrix;
    public RotationObserver listener;
    public SensorHandler handler;
    /**
     * Stays null until the first non-zero event, so copyMatrixIfReady returns false before then.
     */
    public float[] orientationMatrix;
    public OrientationSensorListener(
        Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
        this.rotationMatrix = new float[9];
        this.remappedMatrix = new float[9];
        this.lock = new Object();
    }

    @Override
    public final void handleSensorEvent(
        SensorEvent event) {
        // An all-zero vector is skipped, leaving the last published matrix unchanged.
        if (event.values[0] != 0 || event.values[1] != 0 || event.values[2] != 0) {
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
            float[] remapped;
            // Display rotations 1, 2 and 3 are 90, 180 and 270 degrees. The axis codes are
            // SensorManager constants: 1 is X, 2 is Y, 129 is minus X and 130 is minus Y.
            switch (this.display.getRotation()) {
                case 1:
                    SensorManager.remapCoordinateSystem(this.rotationMatrix, 2, 129, this.remappedMatrix);
                    break;
                case 2:
                    SensorManager.remapCoordinateSystem(this.rotationMatrix, 129, 130, this.remappedMatrix);
                    break;
                case 3:
                    SensorManager.remapCoordinateSystem(this.rotationMatrix, 130, 1, this.remappedMatrix);
                    break;
                // Rotation 0 needs no remap, so the matrix is copied as is.
                default:
                    remapped = this.remappedMatrix;
                    System.arraycopy(this.rotationMatrix, 0, remapped, 0, 9);
            }

            // Transpose the 3x3 matrix in place.
            float x = this.remappedMatrix[1];
            // In row-major 3x3 order, swapping the index pairs 1/3, 2/6 and 5/7 exchanges each
            // element across the diagonal.
            this.remappedMatrix[1] = this.remappedMatrix[3];
            this.remappedMatrix[3] = x;
            float y = this.remappedMatrix[2];
            this.remappedMatrix[2] = this.remappedMatrix[6];
            this.remappedMatrix[6] = y;
            float z = this.remappedMatrix[5];
            this.remappedMatrix[5] = this.remappedMatrix[7];
            this.remappedMatrix[7] = z;
            synchronized (this.lock) {
                if (this.orientationMatrix == null) {
                    this.orientationMatrix = new float[9];
                }
                System.arraycopy(this.remappedMatrix, 0, this.orientationMatrix, 0, 9);
            }

            RotationObserver listener;
            // The field is read once into a local, so a concurrent change cannot null it between
            // the check and the use.
            if ((listener = this.listener) != null) {
                Object observerLock = listener.lock;
                synchronized (observerLock) {
                    observerLock.notifyAll();
                }
            }

        }
    }

    public final void unregister() {
        // Without a handler the listener counts as unregistered, so repeated calls do nothing.
        if (this.handler == null) {
            return;
        }
        this.sensorManager.unregisterListener(this);
        SensorHandler handler;
        (handler = this.handler).post(new QueuedTask((byte) 13));
        this.handler = null;
    }

    /**
     * Copies nine values into target, which must hold at least 9, and returns whether a matrix has
     * been published.
     */
    public final boolean copyMatrixIfReady(
        float[] target) {
        synchronized (this.lock) {
            if (this.orientationMatrix == null) {
                return false;
            } else {
                System.arraycopy(this.orientationMatrix, 0, target, 0, 9);
                return true;
            }
        }
    }
}
