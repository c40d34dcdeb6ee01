/* Stand-in for DecoView's DecoEvent (library not available here): moves one series to a new position after a delay, over a duration. */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);
        void onEventEnd(DecoEvent event);
    }

    private final Builder b;

    private DecoEvent(Builder b) { this.b = b; }

    public int getIndex() { return b.index; }
    public float getEndPosition() { return b.endPosition; }
    public long getDelay() { return b.delay; }
    public long getEffectDuration() { return b.duration; }
    public ExecuteEventListener getListener() { return b.listener; }

    public static class Builder {
        private final float endPosition;
        private int index;
        private long delay, duration = 1000;
        private ExecuteEventListener listener;

        public Builder(float endPosition) { this.endPosition = endPosition; }
        public Builder setIndex(int index) { this.index = index; return this; }
        public Builder setDelay(long millis) { delay = millis; return this; }
        public Builder setDuration(long millis) { duration = millis; return this; }
        public Builder setListener(ExecuteEventListener listener) { this.listener = listener; return this; }
        public DecoEvent build() { return new DecoEvent(this); }
    }
}
