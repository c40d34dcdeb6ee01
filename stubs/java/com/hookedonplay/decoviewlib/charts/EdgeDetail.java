/* Stand-in for DecoView's EdgeDetail (library not available here): a thin line of another colour along an arc's edge. */
package com.hookedonplay.decoviewlib.charts;

public class EdgeDetail {
    public enum EdgeType { EDGE_INNER }

    final int color;
    final float ratio;

    public EdgeDetail(EdgeType type, int color, float ratio) {
        this.color = color;
        this.ratio = ratio;
    }
}
