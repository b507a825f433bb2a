// Stand-in for the indexable list library: a list of header rows and items grouped under the first letter of their pinyin, with a letter bar that jumps to a group.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.PinyinConverter;

public class IndexableLayout extends FrameLayout {

    /** Compare mode in which items keep their given order within a letter. */
    public static final int MODE_FAST = 0;

    private static final int TYPE_TITLE = -1;
    private static final int TYPE_CONTENT = -2;
    private static final String OTHER_INDEX = "#";

    /**
     * Group titles here scroll away with their rows, whereas the real IndexableLayout also pins
     * the current group's title at the top of the list.
     */
    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final List<IndexableHeaderAdapter<?>> headers = new ArrayList<>();
    private final Map<IndexableHeaderAdapter<?>, Integer> headerTypes = new IdentityHashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final Map<String, Integer> indexPositions = new LinkedHashMap<>();
    private IndexableAdapter<? extends IndexableEntity> adapter;
    private TextView overlay;
    private int compareMode = MODE_FAST;

    /** One row of the list: a title, a header row or an item. */
    private static final class Row {
        final int type;
        final String title;
        final Object data;
        final int originalPosition;

        Row(int type, String title, Object data, int originalPosition) {
            this.type = type;
            this.title = title;
            this.data = data;
            this.originalPosition = originalPosition;
        }
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RowAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        refresh();
    }

    /** Shows the letter being touched in the index bar large in the middle of the list. */
    public void setOverlayStyle_Center() {
        if (overlay == null) {
            overlay = new TextView(getContext());
            overlay.setTextColor(Color.WHITE);
            overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            overlay.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x99000000);
            background.setCornerRadius(dp(8));
            overlay.setBackgroundDrawable(background);
            overlay.setVisibility(GONE);
            addView(overlay, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
        }
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    /** Adds the header's rows below the headers already there. */
    public void addHeaderAdapter(IndexableHeaderAdapter<?> header) {
        if (!headers.contains(header)) {
            headers.add(header);
            if (!headerTypes.containsKey(header)) {
                headerTypes.put(header, headerTypes.size());
            }
            header.attach(this);
            refresh();
        }
    }

    public void removeHeaderAdapter(IndexableHeaderAdapter<?> header) {
        if (headers.remove(header)) {
            header.attach(null);
            refresh();
        }
    }

    /** Rebuilds the rows: the headers in order, then the items by letter, "#" last. */
    void refresh() {
        // This runs synchronously on the calling thread and works out every item's pinyin each
        // time, whereas the real IndexableLayout sorts its data on a background thread before
        // showing it.
        rows.clear();
        indexPositions.clear();
        for (IndexableHeaderAdapter<?> header : headers) {
            indexPositions.put(header.getIndex(), rows.size());
            if (header.getIndexTitle() != null) {
                rows.add(new Row(TYPE_TITLE, header.getIndexTitle(), null, -1));
            }
            for (Object item : header.getDatas()) {
                rows.add(new Row(headerTypes.get(header), null, item, -1));
            }
        }
        if (adapter != null) {
            Map<String, List<Row>> groups = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return OTHER_INDEX.equals(a) ? (OTHER_INDEX.equals(b) ? 0 : 1)
                            : OTHER_INDEX.equals(b) ? -1 : a.compareTo(b);
                }
            });
            final Map<Row, String> pinyins = new IdentityHashMap<>();
            List<? extends IndexableEntity> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                IndexableEntity entity = datas.get(i);
                String pinyin = pinyinOf(entity.getFieldIndexBy());
                entity.setFieldPinyinIndexBy(pinyin);
                char first = pinyin.isEmpty() ? ' ' : Character.toUpperCase(pinyin.charAt(0));
                String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHER_INDEX;
                List<Row> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                Row row = new Row(TYPE_CONTENT, null, entity, i);
                pinyins.put(row, pinyin);
                group.add(row);
            }
            for (Map.Entry<String, List<Row>> group : groups.entrySet()) {
                if (compareMode != MODE_FAST) {
                    Collections.sort(group.getValue(), new Comparator<Row>() {
                        @Override
                        public int compare(Row a, Row b) {
                            return pinyins.get(a).compareTo(pinyins.get(b));
                        }
                    });
                }
                indexPositions.put(group.getKey(), rows.size());
                rows.add(new Row(TYPE_TITLE, group.getKey(), null, -1));
                rows.addAll(group.getValue());
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        indexBar.invalidate();
    }

    /** The pinyin of the name, as the app set up PinyinConverter (with its dictionaries). */
    private String pinyinOf(String text) {
        return text == null ? "" : PinyinConverter.toPinyin(text, "").toLowerCase();
    }

    private void scrollToIndex(String index) {
        Integer position = indexPositions.get(index);
        if (position == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private IndexableHeaderAdapter<?> headerOfType(int viewType) {
        for (Map.Entry<IndexableHeaderAdapter<?>, Integer> entry : headerTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return entry.getKey();
            }
        }
        throw new IllegalStateException("no header for view type " + viewType);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType != TYPE_CONTENT) {
                return headerOfType(viewType).onCreateContentViewHolder(parent);
            }
            final RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        Row row = rows.get(position);
                        listener.onItemClick(v, row.originalPosition, position, row.data);
                    }
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.type == TYPE_CONTENT) {
                ((IndexableAdapter) adapter).onBindContentViewHolder(holder, (IndexableEntity) row.data);
            } else {
                ((IndexableHeaderAdapter) headerOfType(row.type)).onBindContentViewHolder(holder, row.data);
            }
        }
    }

    /** The column of index entries at the right; touching one scrolls its group to the top. */
    private class IndexBar extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            paint.setColor(0xFF666666);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    getResources().getDisplayMetrics()));
        }

        private float entryHeight() {
            return indexPositions.isEmpty() ? 0 : Math.min(getHeight() / (float) indexPositions.size(), dp(18));
        }

        private float top() {
            return (getHeight() - entryHeight() * indexPositions.size()) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float height = entryHeight();
            float y = top();
            for (String index : indexPositions.keySet()) {
                y += height;
                canvas.drawText(index, getWidth() / 2f, y - height / 4f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float height = entryHeight();
            if (height <= 0) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                return true;
            }
            int i = (int) ((event.getY() - top()) / height);
            List<String> indexes = new ArrayList<>(indexPositions.keySet());
            String index = indexes.get(Math.max(0, Math.min(i, indexes.size() - 1)));
            scrollToIndex(index);
            if (overlay != null) {
                overlay.setText(index);
                overlay.setVisibility(VISIBLE);
            }
            return true;
        }
    }
}
