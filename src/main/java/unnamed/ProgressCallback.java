/*
 * Callback contract that receives progress updates as a float.
 */
package unnamed;

public interface ProgressCallback {
    void setProgress(float progress);
}
