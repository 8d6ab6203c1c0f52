/*
 * Exception carrying an integer code; the message-and-cause constructor always sets the code to 1,
 * and the other two take it from the caller.
 */
package unnamed;

public class CodedException3 extends Exception {
  public final int code;

  public CodedException3(String message, Throwable cause) {
    super(message, cause);
    this.code = 1;
  }

  public CodedException3(int code, String message) {
    super(message);
    this.code = code;
  }

  public CodedException3(int code) {
    this.code = code;
  }
}
