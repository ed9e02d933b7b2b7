// Stand-in for the Facebook SDK's DialogError (see Facebook.java).
package facebook.android;

public class DialogError extends Throwable {
}
