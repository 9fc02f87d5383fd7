package events;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/** The user checked or unchecked an item in the preview. */
public class ItemSelectEvent {
    private final MediaBean mediaBean;

    public ItemSelectEvent(MediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }
}
