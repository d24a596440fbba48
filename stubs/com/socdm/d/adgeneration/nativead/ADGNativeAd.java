/*
 * Stand-in for the Ad Generation SDK's native ad (an ad service, not rebuilt here): a title text
 * and a main image URL; clicks go to the listener handed in, as no landing page is opened here.
 */
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.view.View;

public class ADGNativeAd {

    public static class Title {
        private final String text;

        Title(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final Title title;
    private final Image mainImage;

    public ADGNativeAd(String titleText, String mainImageUrl) {
        this.title = new Title(titleText);
        this.mainImage = new Image(mainImageUrl);
    }

    public Title getTitle() {
        return title;
    }

    public Image getMainImage() {
        return mainImage;
    }

    public void setClickEvent(Context context, View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void setClickEvent(View view) {
        setClickEvent(view.getContext(), view, null);
    }
}
