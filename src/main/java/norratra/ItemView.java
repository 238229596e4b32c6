/*
 * Expandable list row that shows a data bean's title and content and switches between two-line and
 * full content when tapped. setData stores the bean and calls refresh, which redraws the text, the
 * arrow and the line limit from the bean's open flag. A tap on the row flips that flag on the bean
 * itself, redraws, then reports the new state to the listener, while the button hands the bean to
 * the listener.
 */
package norratra;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.alpha.AlphaTextView;
import com.elraro.autils.alinui.model.TtaTemplateBean;

public class ItemView extends RelativeLayout {
  private TextView titleView;
  private ImageView arrowView;
  private TextView contentView;
  private AlphaTextView expandButton;
  private TtaTemplateBean.DataBean data;
  private OnItemActionListener listener;

  public ItemView(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {
    // Inflates the layout into this view, so the lookups below find their children inside it.
    inflate(getContext(), Layouts.expandableItem, this);
    titleView = findViewById(ViewIds.itemTitle);
    arrowView = findViewById(ViewIds.itemArrow);
    contentView = findViewById(ViewIds.itemContent);
    expandButton = findViewById(ViewIds.itemButton);
    this.expandButton.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onButtonClick(data);
            }
          }
        });
    this.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Taps before setData do nothing, since refresh needs a bean.
            if (data == null) {
              return;
            }
            // The open state lives in the bean, so it persists when the same bean is bound again.
            data.setOpen(!data.isOpen());
            refresh();
            if (listener != null) {
              listener.onToggle(data.isOpen());
            }
          }
        });
  }

  /**
   * Precondition: setData has already stored a bean.
   */
  public void refresh() {
    titleView.setText(data.getTitle());
    contentView.setText(data.getContent());
    if (data.isOpen()) {
      arrowView.setImageResource(Drawables.arrowUp);
      contentView.setMaxLines(Integer.MAX_VALUE);
    } else {
      arrowView.setImageResource(Drawables.arrowDown);
      // Collapsed rows show at most two lines of content.
      contentView.setMaxLines(2);
    }
  }

  public void setData(TtaTemplateBean.DataBean data) {
    // A null bean is ignored, and the previous bean stays shown.
    if (data == null) {
      return;
    }
    this.data = data;
    refresh();
  }

  public void setCallBack(OnItemActionListener callBack) {
    this.listener = callBack;
  }

  public interface OnItemActionListener {
    void onToggle(boolean open);

    void onButtonClick(TtaTemplateBean.DataBean data);
  }
}
