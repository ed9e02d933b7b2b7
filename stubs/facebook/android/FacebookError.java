// Stand-in for the Facebook SDK's FacebookError (see Facebook.java).
package facebook.android;

public class FacebookError extends RuntimeException {
}
