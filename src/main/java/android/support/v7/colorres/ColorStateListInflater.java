/*
 * Builds a ColorStateList from a selector XML resource. createFromXml skips to the root element,
 * createFromXmlInner requires it to be a selector, and parseSelector turns each item directly
 * under it into one color and one state spec. Document order is kept, which matters because a
 * ColorStateList returns the color of the first spec that matches. Colors and specs accumulate in
 * parallel arrays grown by GrowingArrayUtils and are copied into exact-size arrays at the end.
 * Attribute values resolve against the theme when one is given.
 */
package android.support.v7.colorres;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ColorStateListInflater {
    /**
     * Scales the color's existing alpha: an opaque color (alpha 255) with an alpha of 0.5 gives
     * round(127.5) = 128.
     */
    private static int applyAlpha(int color, float alpha) {
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    }

    @NonNull
    public static ColorStateList createFromXml(@NonNull Resources resources, @NonNull XmlPullParser xmlPullParser, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        // Skips events until the first START_TAG. Reaching END_DOCUMENT first means there is no
        // root element.
        AttributeSet attributeSet = Xml.asAttributeSet(xmlPullParser);
        while (true) {
            int next = xmlPullParser.next();
            if (next == XmlPullParser.START_TAG || next == XmlPullParser.END_DOCUMENT) {
                if (next == XmlPullParser.START_TAG) {
                    return createFromXmlInner(resources, xmlPullParser, attributeSet, theme);
                }
                throw new XmlPullParserException("No start tag found");
            }
        }
    }

    @NonNull
    private static ColorStateList createFromXmlInner(@NonNull Resources resources, @NonNull XmlPullParser xmlPullParser, @NonNull AttributeSet attributeSet, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equals("selector")) {
            return parseSelector(resources, xmlPullParser, attributeSet, theme);
        }
        throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    private static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        // With a theme, theme attribute references in the item can resolve; without one, only the
        // plain resources are consulted.
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    private static ColorStateList parseSelector(@NonNull Resources resources, @NonNull XmlPullParser xmlPullParser, @NonNull AttributeSet attributeSet, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        // Items must sit exactly one level below the selector, and START_TAGs nested deeper are
        // ignored.
        int innerDepth = xmlPullParser.getDepth() + 1;
        // Initial capacity of 20; the append calls grow both arrays when more items appear, always
        // passing the same listSize so they stay parallel.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        while (true) {
            int next = xmlPullParser.next();
            if (next == XmlPullParser.END_DOCUMENT) {
                break;
            }
            int depth = xmlPullParser.getDepth();
            // An END_TAG above item depth is the selector's own closing tag, which ends the list.
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break;
            } else if (next == XmlPullParser.START_TAG && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                TypedArray typedArray = obtainAttributes(resources, theme, attributeSet, R.styleable.ColorStateListItem);
                // An item without android:color falls back to magenta.
                int color = typedArray.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                float alpha = 1.0f;
                // android:alpha wins over the unprefixed alpha attribute when both are present;
                // with neither, the color keeps its own alpha.
                if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    alpha = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    alpha = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                typedArray.recycle();
                int attributeCount = attributeSet.getAttributeCount();
                int[] stateSpec = new int[attributeCount];
                int stateCount = 0;
                // Every attribute other than color and the two alphas is treated as a state. For
                // an item with one state set to true and another set to false, the spec holds the
                // first id and the negated second id. An item with no states gets an empty spec,
                // which matches any state.
                for (int index = 0; index < attributeCount; index++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(index);
                    if (!(attributeNameResource == android.R.attr.color || attributeNameResource == android.R.attr.alpha || attributeNameResource == R.attr.alpha)) {
                        // Unset boolean state attributes become negated state ids
                        if (!attributeSet.getAttributeBooleanValue(index, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        stateSpec[stateCount++] = attributeNameResource;
                    }
                }
                // Keeps only the filled prefix of stateSpec, dropping the slots reserved for the
                // color and alpha attributes.
                int[] trimStateSet = StateSet.trimStateSet(stateSpec, stateCount);
                colorList = GrowingArrayUtils.append(colorList, listSize, applyAlpha(color, alpha));
                stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, trimStateSet);
                listSize++;
            }
        }
        // A selector with no items yields a list with zero entries.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
