/*
 * Static helpers that shorten repeated string-building, preference-key and JSON steps. Most append
 * into a StringBuilder the caller passes in and return its full text, so whatever the builder
 * already held stays at the front of the result. The serialize helpers follow one pattern: write
 * the current value, write the next field name, then hand back the serializer for that next
 * field's value. The deserialize helpers each build a serializer and read one value from the
 * parser. None of them keep state between calls.
 */
package app.util;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.ips.classplanner2.ClassInfo;
import com.apps.ips.classplanner2.IndividualClassView;
import com.apps.ips.classplanner2.IndividualDayView;
import com.apps.ips.classplanner2.SettingsStandardsView;
import com.dropbox.core.DbxWrappedException;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.StoneSerializers;
import com.dropbox.core.v2.teamlog.EventDetails;
import com.dropbox.core.v2.teamlog.EventType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class HtmlHelper {
    /**
     * Both concat helpers start a fresh builder and return it unfinished, so callers can keep
     * appending.
     */
    public static StringBuilder concatStrings(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatThreeStrings(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Writes the time into contentBr as the formatHour12 hour, then s, then the formatTwoDigits
     * minute. Separately copies label and then s2 into labelBuilder. The two builders are
     * independent.
     */
    public static void appendClassLabels(int hour, StringBuilder contentBr, String s, int minute, StringBuilder labelBuilder, StringBuilder label, String s2) {
        contentBr.append(ClassInfo.hour12(hour));
        contentBr.append(s);
        contentBr.append(ClassInfo.twoDigits(minute));
        labelBuilder.append(label);
        labelBuilder.append(s2);
    }

    /**
     * The resource text is appended after whatever contentBr already holds, and the whole builder
     * becomes the TextView's text.
     */
    public static void setInfoText(ClassInfo classInfo, int textViewInfo, StringBuilder contentBr, TextView textView) {
        contentBr.append(classInfo.getString(textViewInfo));
        textView.setText(contentBr.toString());
    }

    /**
     * Saving comes first so that the reload reads the edits just made; refreshing after the reload
     * redraws the views from that stored state.
     */
    public static void refreshStandards(SettingsStandardsView settingsStandardsView) {
        settingsStandardsView.saveToPrefs();
        settingsStandardsView.loadFromPrefs();
        settingsStandardsView.refreshViews();
    }

    /**
     * The builder is mutated, not copied. With builder std and j 3 the key is std3, and reusing
     * the same builder with j 4 gives std34, so callers need a fresh prefix each time.
     */
    public static void putIndexedString(StringBuilder builder, int j, SharedPreferences.Editor editor, String s) {
        builder.append(j);
        editor.putString(builder.toString(), s);
    }

    /**
     * Everything in builder, including earlier content, is copied into target, and builder keeps
     * that content afterwards.
     */
    public static void appendJoined(StringBuilder builder, String first, String second, String third, StringBuilder target) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        target.append(builder.toString());
    }

    /**
     * The name is read before the parser moves to the field's value. The parser moves whether or
     * not the name matches, so the caller must then read or skip that value. A missing current
     * name gives false.
     */
    public static boolean matchesField(JsonParser reader, String expected) throws IOException {
        String fieldName = reader.getCurrentName();
        reader.nextToken();
        return expected.equals(fieldName);
    }

    /**
     * Finishes one field and opens the next: the value is written with the given serializer, the
     * next field name follows, and the returned string serializer is for that next field's value.
     */
    public static StoneSerializer serializeStringField(StoneSerializer serializer, String value, JsonGenerator writer, String fieldName) throws IOException {
        serializer.serialize(value, writer);
        writer.writeFieldName(fieldName);
        return StoneSerializers.string();
    }

    /**
     * Same chaining as above; the returned boolean serializer is for the field named next.
     */
    public static StoneSerializer serializeBooleanList(StoneSerializer serializer, List list, JsonGenerator writer, String fieldName) throws IOException {
        serializer.serialize(list, writer);
        writer.writeFieldName(fieldName);
        return StoneSerializers.boolean_();
    }

    /**
     * Returns a serializer for a list whose entries are nullable unsigned 64-bit numbers, for the
     * field named next.
     */
    public static StoneSerializer serializeUInt64List(StoneSerializer serializer, List list, JsonGenerator writer, String fieldName) throws IOException {
        serializer.serialize(list, writer);
        writer.writeFieldName(fieldName);
        return StoneSerializers.list(StoneSerializers.nullable(StoneSerializers.uInt64()));
    }

    /**
     * Only writes the field name; the caller then serializes the value, which may be null, with
     * the returned serializer.
     */
    public static StoneSerializer serializeNullableBoolean(JsonGenerator writer, String fieldName) throws IOException {
        writer.writeFieldName(fieldName);
        return StoneSerializers.nullable(StoneSerializers.boolean_());
    }

    public static StoneSerializer serializeNullableString(JsonGenerator writer, String fieldName) throws IOException {
        writer.writeFieldName(fieldName);
        return StoneSerializers.nullable(StoneSerializers.string());
    }

    public static StoneSerializer serializeNullableTimestamp(JsonGenerator writer, String fieldName) throws IOException {
        writer.writeFieldName(fieldName);
        return StoneSerializers.nullable(StoneSerializers.timestamp());
    }

    /**
     * Resources.getColor returns a packed ARGB int, which is appended in decimal, so opaque white
     * appears as -1. The returned Resources come from the view, not from the resources argument.
     */
    public static Resources getClassViewResources(Resources resources, int colorResId, StringBuilder contentBr, String s2, IndividualClassView individualClassView) {
        contentBr.append(resources.getColor(colorResId));
        contentBr.append(s2);
        return individualClassView.getResources();
    }

    public static Resources getDayViewResources(Resources resources, int colorResId, StringBuilder contentBr, String s2, IndividualDayView individualDayView) {
        contentBr.append(resources.getColor(colorResId));
        contentBr.append(s2);
        return individualDayView.getResources();
    }

    public static StoneSerializer serializeBooleanValue(boolean value, StoneSerializer serializer, JsonGenerator writer, String fieldName) throws IOException {
        serializer.serialize(value, writer);
        writer.writeFieldName(fieldName);
        return StoneSerializers.boolean_();
    }

    /**
     * Each deserialize helper builds a new serializer per call and reads exactly one value from
     * the parser's current position.
     */
    public static Object deserializeNullableBoolean(JsonParser reader) throws IOException {
        StoneSerializer serializer = StoneSerializers.nullable(StoneSerializers.boolean_());
        return serializer.deserialize(reader);
    }

    public static Object deserializeStringList(JsonParser reader) throws IOException {
        StoneSerializer serializer = StoneSerializers.list(StoneSerializers.string());
        return serializer.deserialize(reader);
    }

    public static Object deserializeNullableString(JsonParser reader) throws IOException {
        StoneSerializer serializer = StoneSerializers.nullable(StoneSerializers.string());
        return serializer.deserialize(reader);
    }

    public static Object deserializeNullableTimestamp(JsonParser reader) throws IOException {
        StoneSerializer serializer = StoneSerializers.nullable(StoneSerializers.timestamp());
        return serializer.deserialize(reader);
    }

    public static Object deserializeUInt64List(JsonParser reader) throws IOException {
        StoneSerializer serializer = StoneSerializers.list(StoneSerializers.nullable(StoneSerializers.uInt64()));
        return serializer.deserialize(reader);
    }

    /**
     * length only sets the initial capacity and never trims: (4, day, 12) still gives day12.
     */
    public static String buildIndexedString(int length, String s, int j) {
        StringBuilder builder = new StringBuilder(length);
        return builder.append(s).append(j).toString();
    }

    /**
     * Like the helpers below, this appends to contentBr and returns everything the builder now
     * holds.
     */
    public static String getErrorValueText(DbxWrappedException dbxWrappedException, StringBuilder contentBr) {
        contentBr.append(dbxWrappedException.getErrorValue());
        return contentBr.toString();
    }

    public static String tagNameText(EventDetails.Tag tag, StringBuilder contentBr) {
        contentBr.append(tag.name());
        return contentBr.toString();
    }

    public static String eventTypeNameText(EventType.Tag type, StringBuilder contentBr) {
        contentBr.append(type.name());
        return contentBr.toString();
    }

    public static String concatWithInt(String prefix, int i) {
        return prefix + i;
    }

    /**
     * The key is keyPrefix followed by the index. defaultValue is returned when that key is absent.
     */
    public static String getPrefStringForIndex(String keyPrefix, int index, SharedPreferences prefs, String defaultValue) {
        return prefs.getString(keyPrefix + index, defaultValue);
    }

    /**
     * The fragment is turned into text through its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Every literal occurrence of target in text is replaced (no regex) before suffix is
     * appended.
     */
    public static String replaceAndAppend(String text, String target, String replacement, StringBuilder contentBr, String suffix) {
        contentBr.append(text.replace(target, replacement));
        contentBr.append(suffix);
        return contentBr.toString();
    }

    public static String appendIntAndString(StringBuilder contentBr, int page, String s2) {
        contentBr.append(page);
        contentBr.append(s2);
        return contentBr.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    public static StoneSerializer serializeStringBoolean(StoneSerializer serializer, String value, JsonGenerator writer, String s2) throws IOException {
        serializer.serialize(value, writer);
        writer.writeFieldName(s2);
        return StoneSerializers.boolean_();
    }

    /**
     * The parser's position description is appended as it stands at call time, followed by s2.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder contentBr, String s2) {
        contentBr.append(xmlPullParser.getPositionDescription());
        contentBr.append(s2);
        return contentBr.toString();
    }
}
