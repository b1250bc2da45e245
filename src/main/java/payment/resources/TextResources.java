/*
 * Two fixed integer IDs, kept as constants.
 */
package payment.resources;

public final class TextResources {
	public static final int text_accent = 2131034401;
	public static final int text_common = 2131034402;
}
