/*
 * A ViewPager adapter that builds one ImageView per page when the page is needed and loads the
 * media item's original file into it with Glide. The default image shows while the file loads and
 * when loading fails. Each page view is its own key, so isViewFromObject compares identity and
 * destroyItem removes that same view.
 */
package adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.io.File;
import java.util.List;

/** One page per media item: its picture fitted to the screen size, on the page colour. */
public class PreviewAdapter extends PagerAdapter {
    private final List<MediaBean> items;
    private final int width;
    private final int height;
    private final int pageColor;
    private final Drawable defaultImage;

    public PreviewAdapter(List<MediaBean> items, int width, int height, Configuration configuration,
                          int pageColor, Drawable defaultImage) {
        this.items = items;
        this.width = width;
        this.height = height;
        this.pageColor = pageColor;
        this.defaultImage = defaultImage;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page's key, so a reference match is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setBackgroundColor(pageColor);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // override(width, height) makes Glide decode to the given size rather than the file's full
        // size. FIT_CENTER then scales the result into the view and keeps its aspect ratio.
        Glide.with(image).load(new File(items.get(position).getOriginalPath()))
                .placeholder(defaultImage).error(defaultImage).override(width, height).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView made in instantiateItem, so removing it releases the page.
        container.removeView((View) object);
    }
}
