/* Stand-in for DecoView's SeriesLabel (library not available here): a text drawn at the end of a series' arc. */
package com.hookedonplay.decoviewlib.charts;

import android.graphics.Color;

public class SeriesLabel {
    final String text;
    final float fontSize;
    final int colorBack;

    private SeriesLabel(Builder b) {
        text = b.text;
        fontSize = b.fontSize;
        colorBack = b.colorBack;
    }

    public static class Builder {
        private final String text;
        private float fontSize = 12f;
        private int colorBack = Color.argb(160, 0, 0, 0);

        public Builder(String text) { this.text = text; }
        public Builder setFontSize(float sizeSp) { fontSize = sizeSp; return this; }
        public Builder setColorBack(int color) { colorBack = color; return this; }
        public SeriesLabel build() { return new SeriesLabel(this); }
    }
}
