// Stand-in for Chat SDK 4's TextInputView (the chat's message box; Chat SDK isn't served here).
// init() builds a text field and a send button; a subclass may inflate its own layout there
// instead: the first EditText and the first ImageButton (or Button) found become etMessage and
// btnSend. The send button is enabled while the text isn't empty.
package co.chatsdk.ui.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class TextInputView extends LinearLayout {

    protected EditText etMessage;
    protected View btnSend;
    private boolean watching;
    private TextInputDelegate delegate;

    public TextInputView(Context context) {
        super(context);
        setUp();
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        init();
        bindViews();
    }

    /**
     * Builds only a text field and a send button in code, where Chat SDK's view inflates its own
     * message-box layout with further buttons.
     */
    protected void init() {
        setOrientation(HORIZONTAL);
        EditText text = new EditText(getContext());
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageButton send = new ImageButton(getContext());
        send.setImageResource(android.R.drawable.ic_menu_send);
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /** Send hands the trimmed text to [delegate] and empties the box. */
    public void setDelegate(TextInputDelegate delegate) {
        this.delegate = delegate;
    }

    protected void updateSendButton() {
        if (etMessage == null || btnSend == null) {
            return;
        }
        Editable text = etMessage.getText();
        btnSend.setEnabled(text != null && text.toString().trim().length() > 0);
    }

    private void bindViews() {
        if (etMessage == null) {
            etMessage = find(this, EditText.class);
        }
        if (btnSend == null) {
            View button = find(this, ImageButton.class);
            btnSend = button != null ? button : find(this, Button.class);
        }
        if (btnSend != null) {
            btnSend.setOnClickListener(v -> {
                String text = etMessage.getText().toString().trim();
                if (delegate != null && !text.isEmpty()) {
                    delegate.sendMessage(text);
                    etMessage.setText("");
                }
            });
        }
        if (etMessage != null && !watching) {
            watching = true;
            etMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSendButton();
                }
            });
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
