/*
 * Holds one cached news-list row as a mutable bean of thirty-four fields: a nullable boxed row id,
 * plain strings, ints and a long, and several byte-array and string columns. Every field has a
 * plain getter and setter. Six of the serialized columns also have a generic overload pair that
 * takes a greenDAO PropertyConverter, encoding a caller's typed value on write and decoding it on
 * read. Those overloads skip the converter for null, so a null value and a null column map
 * straight to each other. A nested constant gives the table's content Uri.
 */
package app.data2;

import android.net.Uri;

import org.greenrobot.greendao.converter.PropertyConverter;

import app.database.ListUtils;

/**
 * Row of table "news_list" (NewsDao): one cached item of a news list. NewsTableManager stores the
 * item's fields in these columns; the serialized ones are read and written through a converter.
 */
public class NewsCacheEntry {
    public interface NewsListUris {
        /**
         * Implicitly public static final; built once from the table name through
         * ListUtils.buildTableUri when NewsListUris is first initialized, and shared by all
         * readers.
         */
        Uri newsListUri = ListUtils.buildTableUri("news_list");
    }

    /**
     * Boxed so it can be null before a row id is set; the int and long fields below start at 0
     * instead.
     */
    private Long rowId;
    private String name;
    private String nickname;
    private String url;
    private String tabName;
    private long timestamp;
    private String tagList;
    private String content;
    private String bigImage;
    private String summaryLine;
    private String extraA;
    private String rawJson;
    private String cover;
    private int readCount;
    private String pubTime;
    private int selectedIndex;
    private int selectedPos;
    private String imageUrl;
    private int altKind;
    private int rowIndex;
    /**
     * Byte-array fields hold the reference passed to the setter, and the getters return that same
     * reference with no copy. Writing into an array returned by a getter therefore changes what
     * this entry holds.
     */
    private byte[] coverImage;
    private String quote;
    private byte[] bodyBytes;
    private byte[] contentBlob;
    private String body;
    private String payloadString;
    private byte[] bodyBlob;
    private String tagline;
    private String payloadText;
    private int flagCount;
    private String label;
    private String cid;
    private byte[] audioBlob;
    private byte[] metaBlob;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSummaryLine() {
        return summaryLine;
    }

    public void setSummaryLine(String summaryLine) {
        this.summaryLine = summaryLine;
    }

    public String getExtraA() {
        return extraA;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getAltKind() {
        return altKind;
    }

    public void setAltKind(int altKind) {
        this.altKind = altKind;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public byte[] getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(byte[] coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Returns null without calling the converter when no bytes are stored; otherwise it decodes
     * through convertToEntityProperty. The converter must match the one used to write the column,
     * because nothing here records which converter or type produced the bytes.
     */
    public <T> T getCoverImage(PropertyConverter<T, byte[]> converter) {
        return coverImage == null ? null : converter.convertToEntityProperty(coverImage);
    }

    /**
     * A null value clears the column to null without calling the converter. Any other value is
     * encoded by convertToDatabaseValue and replaces the stored array, which the raw getCoverImage
     * then returns.
     */
    public <T> void setCoverImage(T value, PropertyConverter<T, byte[]> converter) {
        this.coverImage = value == null ? null : converter.convertToDatabaseValue(value);
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    /**
     * Same null rule as the coverImage pair: null bytes give null, and otherwise the caller's
     * converter decides the type T that comes back.
     */
    public <T> T getBodyBytes(PropertyConverter<T, byte[]> converter) {
        return bodyBytes == null ? null : converter.convertToEntityProperty(bodyBytes);
    }

    public <T> void setBodyBytes(T value, PropertyConverter<T, byte[]> converter) {
        this.bodyBytes = value == null ? null : converter.convertToDatabaseValue(value);
    }

    public byte[] getContentBlob() {
        return contentBlob;
    }

    public void setContentBlob(byte[] contentBlob) {
        this.contentBlob = contentBlob;
    }

    public <T> T getContentBlob(PropertyConverter<T, byte[]> converter) {
        return contentBlob == null ? null : converter.convertToEntityProperty(contentBlob);
    }

    /**
     * Encodes through the converter and overwrites contentBlob; a later raw setContentBlob
     * replaces that encoding, since both setters write the same field.
     */
    public <T> void setContentBlob(T value, PropertyConverter<T, byte[]> converter) {
        this.contentBlob = value == null ? null : converter.convertToDatabaseValue(value);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * String-backed variant: body holds the converter's string form, so getBody() returns the
     * encoded text, while getBody(converter) returns the decoded value, or null when body is null.
     */
    public <T> T getBody(PropertyConverter<T, String> converter) {
        return body == null ? null : converter.convertToEntityProperty(body);
    }

    public <T> void setBody(T value, PropertyConverter<T, String> converter) {
        this.body = value == null ? null : converter.convertToDatabaseValue(value);
    }

    public String getPayloadString() {
        return payloadString;
    }

    public void setPayloadString(String payloadString) {
        this.payloadString = payloadString;
    }

    /**
     * A round trip works only when the same converter reads and writes. For example,
     * setPayloadString(v, c) followed by getPayloadString(c) gives c's decoding of c's encoding of
     * v.
     */
    public <T> T getPayloadString(PropertyConverter<T, String> converter) {
        return payloadString == null ? null : converter.convertToEntityProperty(payloadString);
    }

    public <T> void setPayloadString(T value, PropertyConverter<T, String> converter) {
        this.payloadString = value == null ? null : converter.convertToDatabaseValue(value);
    }

    /**
     * Unlike coverImage, bodyBytes and contentBlob, this array has no converter overloads here,
     * and neither do audioBlob and metaBlob, so callers encode and decode them themselves.
     */
    public byte[] getBodyBlob() {
        return bodyBlob;
    }

    public void setBodyBlob(byte[] bodyBlob) {
        this.bodyBlob = bodyBlob;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getPayloadText() {
        return payloadText;
    }

    public void setPayloadText(String payloadText) {
        this.payloadText = payloadText;
    }

    public <T> T getPayloadText(PropertyConverter<T, String> converter) {
        return payloadText == null ? null : converter.convertToEntityProperty(payloadText);
    }

    /**
     * Null goes straight into the field; otherwise the converter's string output is stored,
     * replacing whatever setPayloadText(String) last set.
     */
    public <T> void setPayloadText(T value, PropertyConverter<T, String> converter) {
        this.payloadText = value == null ? null : converter.convertToDatabaseValue(value);
    }

    public int getFlagCount() {
        return flagCount;
    }

    public void setFlagCount(int flagCount) {
        this.flagCount = flagCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public byte[] getAudioBlob() {
        return audioBlob;
    }

    public void setAudioBlob(byte[] audioBlob) {
        this.audioBlob = audioBlob;
    }

    public byte[] getMetaBlob() {
        return metaBlob;
    }

    public void setMetaBlob(byte[] metaBlob) {
        this.metaBlob = metaBlob;
    }
}
