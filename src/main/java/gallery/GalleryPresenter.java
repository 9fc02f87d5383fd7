/*
 * Connects a media loader and a media picker, both built from one context and GIF flag, to a view
 * that is set later. loadMedia starts a load, and the two callback methods forward folder lists
 * and media lists to the view. setView must run before any result arrives, because both callbacks
 * call the view with no null check.
 */
package gallery;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

import r0.b_2;

import s0.d_2;

public class GalleryPresenter implements b_2.a_2, r0.a_2.a_3  {
    private final r0.a_2 picker;
    private final b_2 loader;
    private c1.a_2 view;


    public GalleryPresenter(Context context, boolean showGif) {
        loader = new d_2(context, showGif, this);
        picker = new s0.b_2(context, showGif, this);
    }

    public void setView(c1.a_2 view) {
        this.view = view;
    }

    @Override
    public void b(List<o0.a_2> folders) {
        view.c(folders);
    }

    @Override
    public void a(String path, int mediaType, int size, List<MediaBean> medias) {
        // Only the media list reaches the view; the path, type and size arguments are not used
        // here.
        view.s(medias);
    }

    public void release(){
        picker.a();
    }

    /**
     * 加载媒体
     */
    public void loadMedia(String album, int mediaType, int orderType){
        loader.a(album, mediaType, orderType);
    }
}
