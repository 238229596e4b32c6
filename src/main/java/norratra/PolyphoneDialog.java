/*
 * Shows a full-width bottom dialog with a horizontal list of entries, from which the user picks
 * and confirms one. Callers pass parallel characters and readings arrays, the preselected text,
 * the displayed character and a listener through setters, then call show. show loads the list and
 * highlights the entry equal to the selected text. Confirming sends the entry and reading at the
 * adapter's selected position, plus a toggle flag, to the listener. Closing notifies onClose, and
 * both actions dismiss the dialog.
 */
package norratra;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.audio.text2audio.page.widget.RecordPolyphoneAdapter;

import java.util.Arrays;
import java.util.List;

public class PolyphoneDialog extends BaseDialog {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView valueText;
    private RecyclerView recyclerView;
    private RecordPolyphoneAdapter adapter;
    private TextView selectButton;
    private TextView closeButton;

    private Context context;
    private String[] readings;
    private String[] characters;
    private String selectedText;
    private OnSelectListener listener;
    private Character character;
    /**
     * Toggle state flipped by selectButton, kept across show calls because nothing resets it.
     */
    private boolean selected;

    public PolyphoneDialog(@NonNull Activity context) {
        super(context, R.style.white_dialog);
        this.context = context;
        // Views must be bound before listeners are attached, since initListeners dereferences
        // them.
        initViews();
        initListeners();
    }

    private void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the default if no adapter exists.
                int selectedPosition = 0;
                if (adapter != null) {
                    selectedPosition = adapter.getSelectedPosition();
                }
                String character = null;
                String reading = null;
                if (characters != null) {
                    character = characters[selectedPosition];
                }
                // Indexed with the same position as characters, so readings must be at least as
                // long.
                if (readings != null) {
                    reading = readings[selectedPosition];
                }
                if (listener != null) {
                    listener.onSelect(character, reading, selected);
                }
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here, so it exists once the constructor returns and show can use
        // it.
        adapter = new RecordPolyphoneAdapter(getContext(), new RecordPolyphoneAdapter.OnPolyphoneClickListener() {
            @Override
            public void onPolyphoneClick(int position) {
                // Stores the tapped position and redraws all rows to reflect it.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, close also notifies the listener.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = !selected;
                selectButton.setSelected(selected);
            }
        });
    }

    private void initViews() {
        setContentView(R.layout.dialog_polyphone);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        confirmButton = findViewById(R.id.btn_dialog_confirm);
        valueText = findViewById(R.id.tv_polyphone_value);
        recyclerView = findViewById(R.id.rv_polyphone);
        selectButton = findViewById(R.id.btn_select);
        closeButton = findViewById(R.id.btn_polyphone_close);
    }

    public void setData(String[] readings, String[] characters) {
        this.readings = readings;
        this.characters = characters;
    }

    public final void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    @Override
    public void show() {
        valueText.setText(String.valueOf(character));
        selectButton.setSelected(selected);
        // characters must have been set through setData first, since a null array throws here.
        List<String> items = Arrays.asList(characters);
        adapter.setItems(items);
        int selectPosition = 0;
        // The first entry equal to selectedText wins, and with no match position 0 stays. For
        // characters {"a","b","c"} and selectedText "b", position 1 is highlighted.
        for (int i = 0; i < characters.length; i++) {
            if (characters[i].equals(selectedText)) {
                selectPosition = i;
                break;
            }
        }
        adapter.setSelectedPosition(selectPosition);
        adapter.notifyDataSetChanged();
        // Data is loaded into the adapter before the dialog appears.
        super.show();
    }

    /**
     * onSelect receives the chosen entry, its reading and the toggle flag, while onClose fires
     * only from the close button.
     */
    public interface OnSelectListener {
        void onSelect(String text, String pinyin, boolean selected);

        void onClose();
    }
}
