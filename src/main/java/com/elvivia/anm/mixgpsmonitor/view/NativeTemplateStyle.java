package com.elvivia.anm.mixgpsmonitor.view;

/**
 * The look of a TemplateView. The app uses only the default style, so it carries no settings.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
