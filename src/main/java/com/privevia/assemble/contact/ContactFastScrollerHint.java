/*
 * A vertical panel that shows a letter in a text view above a list of strings. When a string is
 * tapped, it reports that string together with the letter through OnHintClickListener. The
 * constructor inflates the layout into this view and gives it a rounded outline. onFinishInflate
 * then binds the text view and the RecyclerView, so update works only after inflation from XML has
 * finished. update rebuilds the letter and the rows only when the letter changes, but it replaces
 * the listener on every call.
 */
package com.privevia.assemble.contact;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityConverter;

import java.util.ArrayList;
import java.util.List;

import res.DrawableIds;
import res.LayoutIds;
import res.ResId;

public class ContactFastScrollerHint extends LinearLayout {

    private static final String tag = ContactFastScrollerHint.class.getSimpleName();
    private TextView hintView;
    private RecyclerView recyclerView;
    private HintAdapter adapter;

    public ContactFastScrollerHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, LayoutIds.contact_fast_scroller_hint, this);
        setOrientation(LinearLayout.VERTICAL);
        this.setPadding(0, 0, 0, DensityConverter.dpToPx(10.0F));
        setBackgroundResource(DrawableIds.hint_background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rounded rect starts 5dp in from the left edge, ends 10dp in from the
                    // right edge and 15dp above the bottom. Its radius is half its width, so both
                    // ends are fully round. For example, at density 2 a 100x200 px view gives left
                    // 10, top 0, right 80, bottom 170 and radius (100-30)/2 = 35, which is half of
                    // 80-10.
                    int fullWidth = view.getWidth();
                    int fullHeight = view.getHeight();

                    float density = getResources().getDisplayMetrics().density;
                    int left = (int) (5 * density);
                    int top = (int) (0 * density);

                    int right = fullWidth - 2 * left;
                    int bottom = fullHeight - (int) (15 * density);
                    float radius = (fullWidth - 3 * left) / 2.0f;
                    outline.setRoundRect(left, top, right, bottom, radius);
                }
            });
        }
    }

    public void update(String letter, Typeface typeface, List<String> items, OnHintClickListener listener) {
        // When the letter is the same, the text, typeface and rows are all left alone. A null
        // typeface falls back to Typeface.DEFAULT. requestLayout lets the height follow the new
        // row count, up to the cap set in onMeasure.
        if (!TextUtils.equals(letter, hintView.getText())) {
            hintView.setText(letter);
            if (typeface != null) {
                hintView.setTypeface(typeface);
            } else {
                hintView.setTypeface(Typeface.DEFAULT);
            }
            adapter.setItems(letter, items);
            requestLayout();
        }
        adapter.setClickListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintView = (TextView) findViewById(ResId.hint_text);
        recyclerView = (RecyclerView) findViewById(ResId.hint_list);
        // Consume clicks on the hint text
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        adapter = new HintAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by an AT_MOST limit of 280dp. The panel grows with
        // its rows up to that height, for example 560 px at density 2, and then stops growing.
        int spec = MeasureSpec.makeMeasureSpec(DensityConverter.dpToPx(280.0F), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, spec);
    }

    private static class HintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> items = new ArrayList<>();
        private OnHintClickListener clickListener;
        private String currentText;

        /**
         * Copies newItems into the adapter's own list, so later changes to the caller's list don't
         * show here. newItems must not be null, because ArrayList.addAll throws on null.
         */
        public void setItems(String text, List<String> newItems) {
            currentText = text;
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            String item = items.get(i);
            ((HintViewHolder) viewHolder).bind(item, clickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.contact_fast_scroller_hint_item, viewGroup, false);
            return new HintViewHolder(v);
        }

        public void setClickListener(OnHintClickListener listener) {
            clickListener = listener;
        }

        class HintViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            public HintViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(ResId.hint_item_text);
            }

            /**
             * The listener is captured when the row is bound. currentText, however, is read from
             * the adapter when the row is clicked, because HintViewHolder is an inner class. A
             * null listener makes the click do nothing.
             */
            public void bind(final String text, final OnHintClickListener listener) {
                textView.setText(text);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onHintClick(currentText, text);
                    }
                });
            }
        }
    }

    public interface OnHintClickListener {
        void onHintClick(String hinted, String selected);
    }
}
