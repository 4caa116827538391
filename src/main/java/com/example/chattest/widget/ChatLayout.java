/*
 * Builds a chat screen in code as a RelativeLayout: a title row on top, a message ListView in the
 * middle, and a bottom toolbar of audio, photo, text entry or hold-to-record, send and plus
 * controls. The AttributeSet constructor runs initDP first, then builds the header, the footer
 * (which also adds a divider above itself) and the list, so every later step can read pixel sizes
 * from the dp fields. Children are placed by RelativeLayout rules keyed on resource ids: the list
 * sits between the header and the divider, and the footer widgets are anchored to each other's
 * ids. Callers reach the child widgets only through the public setters for listeners, adapter,
 * title and text, and through getText and updateContent.
 */
package com.example.chattest.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chattest.R;
import com.example.chattest.recorder.AudioRecorderButton;
import com.example.chattest.utils.DensityUtil;

/**
 * The child views are private and held in fields, so the setters below reach them directly instead
 * of looking them up by id.
 */
public class ChatLayout extends RelativeLayout {

    private static final String TAG = "ChatLayout";

    private static final int WHITE = android.R.color.white;
    private static final int BLACK = android.R.color.black;
    private static final int TRANSPARENT = android.R.color.transparent;
    private static final int TRANSLUCENCE = R.color.translucence;

    private static final int CHATTOOLSBG = R.color.chat_tools_bg;

    private static final int ID_HEADER = R.id.layout_header; // header id
    private static final int ID_FOOTER = R.id.layout_footer; // footer id
    private static final int ID_DIVIDER = R.id.layout_divider; // divider id

    private static final int ICON_AUDIO = R.drawable.activity_service_online_btn_voice; // audio icon
    private static final int ID_AUDIO = R.id.btn_change_audio; // audio id

    /**
     * Same drawable as BG_EDIT, so the hold-to-record button and the edit field share one
     * background in the slot they both occupy.
     */
    private static final int ICON_AUDIO_SEND = R.drawable.edittext_background; // audio send bg
    private static final int ID_AUDIO_SEND = R.id.id_recorder_button; // audio send id

    private static final int ICON_PHOTO = R.drawable.tupian; // photo icon
    private static final int ID_PHOTO = R.id.group_chat_photo; // photo id

    private static final int BG_EDIT = R.drawable.edittext_background; // edit bg
    private static final int HINT_EDIT = R.string.chat_hint; // edit hint
    private static final int ID_EDIT = R.id.group_chat_edit; // edit id

    private static final int BG_TEXT = R.drawable.activity_service_online_btn_fasong; // text bg
    private static final int TEXT_TEXT = R.string.send; // text label
    private static final int ID_TEXT = R.id.group_chat_text; // text id

    private static final int ICON_PLUS = R.drawable.activity_service_online_img_more; // plus icon
    private static final int ID_PLUS = R.id.group_chat_plus; // plus id

    private int dp_65; // dp value with footer height and text width
    private int dp_50; // dp value with photo size
    private int dp_35; // dp value with header height, audio size, plus size and text height
    private int dp_25; // dp value with title's right drawable size
    private int dp_18; // dp value with audio top margin and listview top margin
    private int dp_10; // dp value with margins, listview divider height and title drawable padding
    private int dp_7; // dp value with audio left margin and text right margin

    private TextView tvUserName; // user name
    private ListView listView; // list
    private Button btnAudio; // audio
    private Button btnPhoto; // photo
    private EditText editText; // edit
    private Button btnText; // text
    private AudioRecorderButton btnAudio_send;
    private Button btnPlus; // plus

    public ChatLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds child views; the other constructors call super and nothing
     * else. initDP must run first because every init method sizes its LayoutParams from the dp
     * fields, and those would still be 0 before it runs.
     */
    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.mycaselistview_border);
        initDP(context);
        initHeader(context);
        initFooter(context);
        initContent(context);
    }

    @TargetApi(11)
    public ChatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // init audio
    private void initAudio(Context context, ViewGroup parent) {
        btnAudio = new Button(context);
        btnAudio.setId(ID_AUDIO);
        btnAudio.setBackgroundResource(ICON_AUDIO);

        // A fixed 35dp square. Photo is placed RIGHT_OF this id, so moving or removing it shifts
        // the rest of the row.
        LayoutParams params = new LayoutParams(dp_35, dp_35);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = dp_7;
        params.topMargin = dp_18;
        parent.addView(btnAudio, params);
    }

    private void initAudioSend(Context context, ViewGroup parent) {
        btnAudio_send = new AudioRecorderButton(context);
        btnAudio_send.setId(ID_AUDIO_SEND);
        btnAudio_send.setBackgroundResource(ICON_AUDIO_SEND);
        // The hint reuses the edit field's string; the fixed label set next is what shows, since a
        // hint only appears when the text is empty.
        btnAudio_send.setHint(HINT_EDIT);
        btnAudio_send.setGravity(Gravity.CENTER);
        btnAudio_send.setText("按住 说话");
        btnAudio_send.setTextSize(15);
        // Starts GONE and takes the same anchors as the edit field, between photo and send. Both
        // occupy one slot, and only the edit field is visible until this view's visibility is
        // changed.
        btnAudio_send.setVisibility(GONE);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp_7;
        params.rightMargin = dp_10;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, ID_PHOTO);
        params.addRule(RelativeLayout.LEFT_OF, ID_TEXT);
        parent.addView(btnAudio_send, params);
    }

    // init content
    private void initContent(Context context) {
        listView = new ListView(context);
        listView.setId(R.id.chat_content);
        listView.setCacheColorHint(getResources().getColor(TRANSPARENT));
        // setDivider resets the divider height to the drawable's intrinsic height, or to 0 for
        // null. setDividerHeight must therefore come after it, or the 10dp gap between rows would
        // be lost.
        listView.setDivider(null);
        listView.setDividerHeight(dp_10);
        listView.setSelector(TRANSPARENT);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT height and both BELOW header and ABOVE divider, the list fills exactly
        // the space between them.
        params.addRule(RelativeLayout.BELOW, ID_HEADER);
        params.addRule(RelativeLayout.ABOVE, ID_DIVIDER);
        params.topMargin = dp_18;
        params.leftMargin = dp_10;
        params.rightMargin = dp_10;
        addView(listView, params);
    }

    // init dp
    private void initDP(Context context) {
        // Each size is converted to pixels once here through DensityUtil and then reused by every
        // init method.
        dp_7 = DensityUtil.dip2px(context, 7);
        dp_10 = DensityUtil.dip2px(context, 10);
        dp_18 = DensityUtil.dip2px(context, 18);
        dp_25 = DensityUtil.dip2px(context, 25);
        dp_35 = DensityUtil.dip2px(context, 35);
        dp_50 = DensityUtil.dip2px(context, 50);
        dp_65 = DensityUtil.dip2px(context, 65);
    }

    // init divider
    private void initDivider(Context context) {
        View view = new View(context);
        view.setId(ID_DIVIDER);
        view.setBackgroundColor(getResources().getColor(TRANSPARENT));

        // The height is a literal 1 pixel, not a dp value. The transparent view serves only as the
        // anchor the list is placed ABOVE, one pixel over the footer.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.ABOVE, ID_FOOTER);
        addView(view, params);
    }

    // init edit
    private void initEdit(Context context, ViewGroup footer) {
        editText = new EditText(context);
        editText.setId(ID_EDIT);
        editText.setBackgroundResource(BG_EDIT);
        editText.setHint(HINT_EDIT);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setMaxLines(2);
        editText.setTextSize(13);

        // Because the field is anchored both RIGHT_OF photo and LEFT_OF send, RelativeLayout
        // stretches it to span that gap whatever the WRAP_CONTENT width says.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp_7;
        params.rightMargin = dp_10;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, ID_PHOTO);
        params.addRule(RelativeLayout.LEFT_OF, ID_TEXT);
        footer.addView(editText, params);
    }

    // init footer
    private void initFooter(Context context) {
        RelativeLayout footer = new RelativeLayout(context);
        footer.setId(ID_FOOTER);

        // The footer row reads, from left to right: audio, photo, edit or hold-to-talk, send,
        // then plus. The send button is LEFT_OF plus, and plus is aligned to the parent's right.
        initAudio(context, footer);
        initPhoto(context, footer);
        initAudioSend(context, footer);
        initEdit(context, footer);
        initText(context, footer);
        initPlus(context, footer);

        footer.setBackgroundColor(getResources().getColor(CHATTOOLSBG));
        // Fixed at 65dp and pinned to the bottom; each footer child uses CENTER_VERTICAL inside
        // this height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp_65);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(footer, params);

        // Added after the footer because it is placed ABOVE ID_FOOTER, and the list then anchors
        // ABOVE this divider.
        initDivider(context);
    }

    // init header
    private void initHeader(Context context) {
        RelativeLayout header = new RelativeLayout(context);
        header.setId(ID_HEADER);
        header.setBackgroundColor(getResources().getColor(TRANSPARENT));

        // Has no id and no placement rule other than centering inside the header. The header
        // itself has no position rule, so it sits at the top of this layout, 35dp tall.
        tvUserName = new TextView(context);
        tvUserName.setGravity(Gravity.CENTER);
        tvUserName.setTextColor(getResources().getColor(WHITE));
        tvUserName.setCompoundDrawablePadding(dp_10);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(tvUserName, params);

        params = new LayoutParams(LayoutParams.MATCH_PARENT, dp_35);
        addView(header, params);
    }

    // init photo
    private void initPhoto(Context context, ViewGroup parent) {
        btnPhoto = new Button(context);
        btnPhoto.setId(ID_PHOTO);
        btnPhoto.setBackgroundResource(ICON_PHOTO);

        LayoutParams params = new LayoutParams(dp_50, dp_50);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, ID_AUDIO);
        params.leftMargin = dp_10;
        parent.addView(btnPhoto, params);
    }

    // init plus
    private void initPlus(Context context, ViewGroup parent) {
        btnPlus = new Button(context);
        btnPlus.setId(ID_PLUS);
        btnPlus.setBackgroundResource(ICON_PLUS);

        // Right-aligned in the footer; send is placed LEFT_OF this id, so both form the right end
        // of the row.
        LayoutParams params = new LayoutParams(dp_35, dp_35);
        params.rightMargin = dp_10;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parent.addView(btnPlus, params);
    }

    // init text
    private void initText(Context context, ViewGroup parent) {
        btnText = new Button(context);
        btnText.setId(ID_TEXT);
        btnText.setBackgroundResource(BG_TEXT);
        btnText.setText(TEXT_TEXT);
        btnText.setTextSize(14);
        btnText.setTextColor(getResources().getColor(WHITE));

        // A fixed 65dp by 35dp button placed LEFT_OF plus, with a 7dp gap before it.
        LayoutParams params = new LayoutParams(dp_65, dp_35);
        params.addRule(RelativeLayout.LEFT_OF, ID_PLUS);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = dp_7;
        parent.addView(btnText, params);
    }

    // set drawable
    private void setDrawable(Drawable drawable) {
        // setCompoundDrawables draws using the drawable's existing bounds, so they must be set
        // first; here that is a square 25dp on each side. The drawable goes in the right slot, and
        // the other three slots are cleared.
        drawable.setBounds(0, 0, dp_25, dp_25);
        tvUserName.setCompoundDrawables(null, null, drawable, null);
    }

    // get text
    public String getText() {
        // Trimmed, so a field holding only spaces or newlines returns an empty string, and "  hi
        // \n" returns "hi".
        return editText.getText().toString().trim();
    }

    // set adapter
    public <T extends ListAdapter> void setAdapter(T adapter) {
        // The generic bound only requires a ListAdapter; the adapter is passed straight to the
        // ListView.
        listView.setAdapter(adapter);
    }

    // set audio button listener
    public void setAndioListener(OnClickListener listener) {
        btnAudio.setOnClickListener(listener);
    }

    public void setAudioSendListener(AudioRecorderButton.AudioFinishRecorderListener listener){
        // This listener goes to the hold-to-record button, not to the audio toggle at the left of
        // the row.
        btnAudio_send.setAudioFinishRecorderListener(listener);
    }

    // set head listener
    public void setHeadListener(OnClickListener listener) {
        tvUserName.setOnClickListener(listener);
    }

    // set on item click listener
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /** Item click with the row's audio bubble and its animation view (MsgAdapter rows). */
    public void setOnItemClickListener(final onItemClickListener listener) {
        // A ListView holds one item click listener, so this overload and the other one replace
        // each other's listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row counts as right-side only when it has recorder_right_layout and that view
                // is VISIBLE. Otherwise the left-side ids are used. If the chosen id is missing
                // from the row, findViewById returns null and the listener receives null.
                View right = view.findViewById(R.id.recorder_right_layout);
                boolean isRight = right != null && right.getVisibility() == VISIBLE;
                listener.onItemClick(position, (Button) view.findViewById(isRight ? R.id.recorder_length : R.id.recorder_length_left),
                        (TextView) view.findViewById(isRight ? R.id.id_recorder_anim : R.id.id_recorder_anim_left));
            }
        });
    }

    /**
     * The Button and TextView arguments come from the clicked row's recorder_length and
     * id_recorder_anim views, or from their _left variants.
     */
    public interface onItemClickListener {
        void onItemClick(int index, Button v, TextView mAnimText);
    }

    /** Receives the typed text when the send button is pressed (ChatLayoutUtils.initFooter). */
    public interface OnInfoSendListener {
        void onInfoSend(String text);
    }

    // set photo button listener
    public void setPhotoListener(OnClickListener listener) {
        btnPhoto.setOnClickListener(listener);
    }

    // set plus button listener
    public void setPlusListener(OnClickListener listener) {
        btnPlus.setOnClickListener(listener);
    }

    // set text
    public void setText(CharSequence text) {
        // Clears any pending input-method composing text before replacing the content, so the new
        // text is set without a leftover composing span.
        editText.clearComposingText();
        editText.setText(text);
    }

    // set text button listener
    public void setTextListener(OnClickListener listener) {
        // The listener gets only the click; it reads the typed text through getText.
        btnText.setOnClickListener(listener);
    }

    // set title
    public void setTitle(String title) {
        tvUserName.setText(title);
    }

    // set title right icon
    public void setTitleRight(int resId) {
        // Uses the Resources.getDrawable overload without a theme; the result is sized by
        // setDrawable.
        setDrawable(getResources().getDrawable(resId));
    }

    // set title right icon
    @TargetApi(21)
    public void setTitleRight(int resId, Resources.Theme theme) {
        // The themed getDrawable overload needs API 21, hence the annotation.
        setDrawable(getResources().getDrawable(resId, theme));
    }

    public void updateContent(int record){
        // Scrolls the list so the row at this adapter position is shown; for example, passing the
        // adapter's count minus one shows the last message.
        listView.setSelection(record);
    }

}
