/*
 * Non-cancelable privacy consent dialog. The constructor sets HTML content text, turns the last
 * characters of an agreement line into two clickable, colored links, sizes the window and wires
 * two buttons. Agreeing stores two preference flags, dismisses the dialog and calls the listener.
 * Refusing dismisses it and opens a PrivacyRefuseDialog that receives the same listener.
 */
package norratra;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class PrivacyDialog extends BaseDialog {

  public interface OnAgreeListener {
    void onAgree();
  }

  /**
   * Set after construction; the refuse dialog receives whatever value is set when refuse is
   * clicked, so set it before the dialog can be used.
   */
  private OnAgreeListener onAgreeListener;

  public PrivacyDialog(@NonNull Activity context) {
    super(context);
    setContentView(LayoutIds2.privacyDialog);
    setCancelable(false);
    ((TextView) findViewById(PrivacyDialogIds.content)).setText(Html.fromHtml(context.getString(Strings.privacyContent)));
    TextView message = findViewById(PrivacyDialogIds.agreement);
    // LinkMovementMethod makes the click spans respond to taps, and the transparent highlight
    // hides the tap highlight.
    message.setMovementMethod(LinkMovementMethod.getInstance());
    message.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
    // The link spans are counted back from the end of the string: with length L, the first link
    // covers L-13 to L-7 and the second L-6 to L, so for L = 30 they are 17 to 23 and 24 to 30;
    // any change to the wording must keep both link words in those final positions.
    SpannableString spannableString = new SpannableString(context.getString(Strings.privacyAgreement));
    spannableString.setSpan(
        new AgreementClickSpan("user_agreement", context),
        spannableString.length() - 13,
        spannableString.length() - 7,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(
        new AgreementClickSpan("privacy_agreement", context),
        spannableString.length() - 6,
        spannableString.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(context, Colors.linkColor)),
        spannableString.length() - 13,
        spannableString.length() - 7,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    spannableString.setSpan(
        new ForegroundColorSpan(ContextCompat.getColor(context, Colors.linkColor)),
        spannableString.length() - 6,
        spannableString.length(),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    message.setText(spannableString);
    Window window = getWindow();
    if (window != null) {
      // 设置宽高
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      // 去除矩形背景
      window.setBackgroundDrawable(new ColorDrawable(0));
      // 40 dp of side padding keeps the full-width window away from the screen edges.
      window.getDecorView().setPadding(ScreenUtils.dp2px(context, 40), 0,
          ScreenUtils.dp2px(context, 40), 0);
    }
    findViewById(PrivacyDialogIds.refuseButton).setOnClickListener(
        view -> {
          showRefuseDialog(context, view);
        });
    findViewById(PrivacyDialogIds.agreeButton).setOnClickListener(
        view -> {
          onAgreeClicked(context, view);
        });
    setCancelable(false);
  }

  private void showRefuseDialog(Activity context, View view) {
    // This dialog closes before the refusal dialog opens, so only one of them is shown.
    dismiss();
    PrivacyRefuseDialog dialog = new PrivacyRefuseDialog(context);
    dialog.setOnAgreeListener(onAgreeListener);
    dialog.show();
  }

  private void onAgreeClicked(Activity context, View view) {
    // Records consent and marks the first-show check as done.
    PrefStore.put(
        context, "s_p_k_is_agreed_privacy", Boolean.TRUE);
    PrefStore.put(
        context,
        "s_p_k_is_first_check_privacy_dialog_show",
        Boolean.FALSE);
    // The listener runs only after both flags are stored and the dialog is dismissed.
    dismiss();
    if (onAgreeListener != null) {
      onAgreeListener.onAgree();
    }
  }

  public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
    this.onAgreeListener = onAgreeListener;
  }
}
