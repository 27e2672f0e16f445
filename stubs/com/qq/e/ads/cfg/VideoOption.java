// Stand-in for the GDT ad SDK's video options.
package com.qq.e.ads.cfg;

public class VideoOption {

    // The placeholder ads are pictures, so the video settings have nothing to act on.
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
