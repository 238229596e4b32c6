package norratra;

import android.text.method.LinkMovementMethod;

/**
 * Movement method of the polyphone text: taps on a PolyphoneCharSpan (a ClickableSpan) reach its
 * onClick.
 */
public class PolyphoneMovementMethod extends LinkMovementMethod {
}
