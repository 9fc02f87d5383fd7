/*
 * Fetches a bookmark list as JSON over HTTP and shows it as a five-column grid of icon-and-title
 * tiles under a heading. Construction inflates the layout, sets up the grid and adapter, then
 * starts the load right away. The nested loader unwraps the response's "data" object into a
 * BookMarkEntity and reports it through LoadCallback. That callback either fills the title and
 * adapter or hides the whole view. Tapping a tile opens its URL in WebSearchActivity.
 */
package com.jallavio.tvprojector.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.privevia.assemble.image.ImageUtil;
import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.WebSearchActivity;

import app.http.HttpRequest;

import net.BaseRequester;
import net.RequestCallback;

import recycler.BaseAdapter;
import recycler.RecyclerViewHolder;

import java.io.Serializable;
import java.util.List;

public class BookMarkView extends LinearLayout {

    private TextView titleView;
    private RecyclerView recyclerView;
    private BookMarkAdapter adapter;

    /**
     * This is the only constructor, so the view is meant to be inflated from XML, and each
     * instance starts a network load when it is built.
     */
    public BookMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bookmark, this);
        titleView = findViewById(R.id.tv_bookmark_title);
        recyclerView = findViewById(R.id.recyclerview_bookmark);
        // Five columns per row, so for example 12 bookmarks lay out as rows of 5, 5 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        adapter = new BookMarkAdapter(getContext());
        recyclerView.setAdapter(adapter);

        loadBookMarks();
    }

    private void loadBookMarks() {
        new BookMarkLoader().load(new BookMarkLoader.LoadCallback() {
            @Override
            public void onLoaded(BookMarkEntity bookMark) {
                titleView.setText(bookMark.title);
                // The title and the list both come from the same parsed entity, so they always
                // update together.
                adapter.setData(bookMark.list);
                invalidate();
            }

            @Override
            public void onError() {
                // On failure the whole view, heading included, is removed from layout. GONE takes
                // no space, so no empty grid is left behind.
                setVisibility(GONE);
            }
        });
    }

    /**
     * Wraps the inherited request helper. The TypeReference asks for the body as a generic
     * JSONObject, which onSuccess then narrows to the entity type.
     */
    public static class BookMarkLoader extends BaseRequester {

        public void load(LoadCallback callback) {
            request(HttpRequest.forUrl("https://data.example/AppData/Matrix/bookmark/bookmark.json"),
                    new TypeReference<JSONObject>() {
                    },
                    new RequestCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // The useful payload sits under the "data" key. It is turned back into
                            // a string and parsed again so that fastjson maps its fields onto
                            // BookMarkEntity by name.
                            String dataStr = response.getJSONObject("data").toJSONString();
                            BookMarkEntity entity = JSON.parseObject(dataStr, BookMarkEntity.class);
                            callback.onLoaded(entity);
                        }

                        @Override
                        public void onFailure(String error) {
                            callback.onError();
                        }
                    });
        }

        /**
         * onLoaded receives the parsed entity after a successful request, and onError is called
         * for any failure the request reports.
         */
        public interface LoadCallback {
            void onLoaded(BookMarkEntity bookMark);

            void onError();
        }
    }

    /**
     * Public fields are filled by fastjson from JSON keys of the same names, so renaming a field
     * breaks the mapping.
     */
    public static class BookMarkEntity implements Serializable {
        public String title;
        public String visiable;
        public List<BookEntity> list;

        public static class BookEntity implements Serializable {
            public String title;
            public String url;
            public String icon;

        }
    }

    /**
     * Each row is inflated from item_layout_bookmark and bound from the adapter's current data
     * list.
     */
    public class BookMarkAdapter extends BaseAdapter<BookMarkEntity.BookEntity> {

        public BookMarkAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_bookmark;
        }

        @Override
        public void bindItem(RecyclerViewHolder holder, int position) {
            // The item is captured by the click handler below, so each tile opens the URL it held
            // when it was bound.
            BookMarkEntity.BookEntity bookMark = getData().get(position);

            View rootView = holder.getView(R.id.ll_bookmark);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
            // The icon is loaded asynchronously through ImageUtil from the item's icon address
            // into the tile's ImageView.
            ImageUtil.getInstance().display(context, bookMark.icon, imageView);
            ((TextView) holder.getView(R.id.tv_title)).setText(bookMark.title);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到书签的URL
                    WebSearchActivity.startWithUrl(context, bookMark.url);
                }
            });
        }
    }
}
