/*
 * Wraps the Throwable that a future failed with; when the class loads, the static block builds one
 * instance around a FutureFailure.
 */
package unnamed;

public final class FailedResult {
    
    public final Throwable exception;
    
    static {
        new FailedResult(
                new FutureFailure(
                        "Failure occurred while trying" +
                        " to finish a future.", (byte) 4));
    }
    
    public FailedResult(Throwable exception) {
        boolean debug = FutureSettings.debugEnabled;
        this.exception = exception;
    }
}
