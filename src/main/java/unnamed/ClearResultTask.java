/*
 * Task whose background step sets the holder's result to null and returns null.
 */
package unnamed;

public final class ClearResultTask extends HolderTask {
    public ClearResultTask(ResultHolder holder) {
        super(holder);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        holder.result = null;
        return null;
    }
}
