package com.robinhood.ticker;

public final class R {

    public static final class attr {
        public static final int ticker_animateMeasurementChange=0x7f0201b7;

        public static final int ticker_animationDuration=0x7f0201b8;

        public static final int ticker_defaultCharacterList=0x7f0201b9;

        public static final int ticker_defaultPreferredScrollingDirection=0x7f0201ba;


    }

    public static final class id {
        public static final int alphabet=0x7f07002f;

        public static final int number=0x7f070116;

    }

    public static final class styleable {
        /** Attributes that can be used with a TickerView.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #TickerView_android_gravity android:gravity}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_shadowColor android:shadowColor}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_shadowDx android:shadowDx}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_shadowDy android:shadowDy}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_shadowRadius android:shadowRadius}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_text android:text}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_textAppearance android:textAppearance}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_textColor android:textColor}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_textSize android:textSize}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_android_textStyle android:textStyle}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_ticker_animateMeasurementChange ticker:animateMeasurementChange}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_ticker_animationDuration ticker:animationDuration}</code></td><td></td></tr>
            <tr><td><code>{@link #TickerView_ticker_defaultCharacterList ticker:defaultCharacterList}</code></td><td></td></tr>
            </table>
            @see #TickerView_android_gravity
            @see #TickerView_android_shadowColor
            @see #TickerView_android_shadowDx
            @see #TickerView_android_shadowDy
            @see #TickerView_android_shadowRadius
            @see #TickerView_android_text
            @see #TickerView_android_textAppearance
            @see #TickerView_android_textColor
            @see #TickerView_android_textSize
            @see #TickerView_android_textStyle
            @see #TickerView_ticker_animateMeasurementChange
            @see #TickerView_ticker_animationDuration
            @see #TickerView_ticker_defaultCharacterList
        */
        public static final int[] TickerView = new int[] {
            0x01010034, 0x01010095, 0x01010097, 0x01010098,
            0x010100af, 0x0101014f, 0x01010161, 0x01010162,
            0x01010163, 0x01010164, 0x7f0201b7, 0x7f0201b8,
            0x7f0201b9, 0x7f0201ba
        };
        /**<p>This symbol is the offset where the {@link android.R.attr#gravity}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:gravity
        */
        public static final int TickerView_android_gravity = 4;
        /**<p>This symbol is the offset where the {@link android.R.attr#shadowColor}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:shadowColor
        */
        public static final int TickerView_android_shadowColor = 6;
        /**<p>This symbol is the offset where the {@link android.R.attr#shadowDx}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:shadowDx
        */
        public static final int TickerView_android_shadowDx = 7;
        /**<p>This symbol is the offset where the {@link android.R.attr#shadowDy}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:shadowDy
        */
        public static final int TickerView_android_shadowDy = 8;
        /**<p>This symbol is the offset where the {@link android.R.attr#shadowRadius}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:shadowRadius
        */
        public static final int TickerView_android_shadowRadius = 9;
        /**<p>This symbol is the offset where the {@link android.R.attr#text}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:text
        */
        public static final int TickerView_android_text = 5;
        /**<p>This symbol is the offset where the {@link android.R.attr#textAppearance}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:textAppearance
        */
        public static final int TickerView_android_textAppearance = 0;
        /**<p>This symbol is the offset where the {@link android.R.attr#textColor}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:textColor
        */
        public static final int TickerView_android_textColor = 3;
        /**<p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:textSize
        */
        public static final int TickerView_android_textSize = 1;
        /**<p>This symbol is the offset where the {@link android.R.attr#textStyle}
          attribute's value can be found in the {@link #TickerView}
          array.
          @attr name android:textStyle
        */
        public static final int TickerView_android_textStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.robinhood.ticker.R.attr#ticker_animateMeasurementChange}
          attribute's value can be found in the {@link #TickerView} array.
          @attr name ticker:animateMeasurementChange
        */
        public static final int TickerView_ticker_animateMeasurementChange = 10;
        /**
          <p>This symbol is the offset where the {@link com.robinhood.ticker.R.attr#ticker_animationDuration}
          attribute's value can be found in the {@link #TickerView} array.
          @attr name ticker:animationDuration
        */
        public static final int TickerView_ticker_animationDuration = 11;
        /**
          <p>This symbol is the offset where the {@link com.robinhood.ticker.R.attr#ticker_defaultCharacterList}
          attribute's value can be found in the {@link #TickerView} array.
          @attr name ticker:defaultCharacterList
        */
        public static final int TickerView_ticker_defaultCharacterList = 12;

        public static final int TickerView_ticker_defaultPreferredScrollingDirection = 13;

    }
}
