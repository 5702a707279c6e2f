/*
 * Holds compile-time int resource identifiers for a card view, grouped into nested classes by
 * resource kind: attributes, colors, dimensions, styles and one styleable set. As static final
 * primitives, the single values are inlined into callers when they compile. The styleable group
 * pairs an ordered attribute id array with index constants that give each attribute's position in
 * that array.
 */
package android.support.v7.cardview;

public final class CardViewIds {
    public static final class CardViewAttr {
        public static final int cardBackgroundColor = 2130837568;
        public static final int cardCornerRadius = 2130837569;
        public static final int cardElevation = 2130837570;
        public static final int cardMaxElevation = 2130837571;
        public static final int cardPreventCornerOverlap = 2130837572;
        public static final int cardUseCompatPadding = 2130837573;
        public static final int cardViewStyle = 2130837574;
        public static final int contentPadding = 2130837599;
        public static final int contentPaddingBottom = 2130837600;
        public static final int contentPaddingLeft = 2130837601;
        public static final int contentPaddingRight = 2130837602;
        public static final int contentPaddingTop = 2130837603;
    }

    public static final class CardViewColor {
        public static final int cardview_dark_background = 2130968616;
        public static final int cardview_light_background = 2130968617;
        public static final int cardview_shadow_end_color = 2130968618;
        public static final int cardview_shadow_start_color = 2130968619;
    }

    public static final class CardViewDimen {
        public static final int cardview_compat_inset_shadow = 2131034189;
        public static final int cardview_default_elevation = 2131034190;
        public static final int cardview_default_radius = 2131034191;
    }

    public static final class CardViewStyle {
        public static final int Base_CardView = 2131558409;
        public static final int CardView = 2131558558;
        public static final int CardView_Dark = 2131558559;
        public static final int CardView_Light = 2131558560;
    }

    public static final class CardViewStyleable {
        /**
         * Ordered attribute ids, and each CardView_* index below is a position in this array, so
         * reordering it means renumbering them. For example, CardView_cardBackgroundColor = 2
         * selects 2130837568, the same value as CardViewAttr.cardBackgroundColor, and indices 8 to
         * 12 select the five contentPadding ids.
         */
        public static final int[] CardView = new int[]{16843071, 16843072, 2130837568, 2130837569, 2130837570, 2130837571, 2130837572, 2130837573, 2130837599, 2130837600, 2130837601, 2130837602, 2130837603};
        /**
         * Indices 0 and 1 select the first two array entries, whose ids are not declared in
         * CardViewAttr.
         */
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
