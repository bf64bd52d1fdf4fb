/*
 * Holds the properties of one video stream as read from JSON by Gson, with each @SerializedName
 * key in snake_case bound to a camelCase field. Every field starts at a non-null default: an empty
 * string, zero or a fresh nested entity. A key absent from the JSON therefore leaves that default
 * in place instead of null. The class does no parsing or checking of its own: getters return
 * fields as stored, and setters overwrite them unchanged, including with null.
 */
package obnefen.iboxt.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization. That only succeeds if
 * the TagsEntity and DispositionEntity held in tags and disposition are serializable too;
 * otherwise writing throws NotSerializableException.
 */
public class VideoEntity implements Serializable {

    /**
     * Created eagerly so getTags returns an object even when the JSON has no tags key; setTags can
     * still replace it with null.
     */
    @SerializedName("tags")
    private TagsEntity tags = new TagsEntity();

    @SerializedName("disposition")
    private DispositionEntity disposition = new DispositionEntity();

    /**
     * Kept as a String although the value looks numeric, like startTime, nalLengthSize and isAvc.
     * If the JSON holds a number for this key, Gson stores its text, so any numeric use has to
     * parse it.
     */
    @SerializedName("bits_per_raw_sample")
    private String bitsPerRawSample ="";

    @SerializedName("start_time")
    private String startTime = "";

    /**
     * The int fields, such as startPts, refs, level and the sizes, default to 0, so a stored 0
     * cannot be told apart from a key missing in the JSON.
     */
    @SerializedName("start_pts")
    private int startPts = 0;

    @SerializedName("time_base")
    private String timeBase = "";

    /**
     * Frame rates and the time bases stay as unparsed strings; turning them into numbers is left
     * to callers.
     */
    @SerializedName("avg_frame_rate")
    private String avgFrameRate = "";

    @SerializedName("r_frame_rate")
    private String rFrameRate = "";

    @SerializedName("nal_length_size")
    private String nalLengthSize = "";

    @SerializedName("is_avc")
    private String isAvc = "";

    @SerializedName("refs")
    private int refs = 0;

    @SerializedName("field_order")
    private String fieldOrder = "";

    @SerializedName("chroma_location")
    private String chromaLocation = "";

    @SerializedName("level")
    private int level = 0;

    @SerializedName("pix_fmt")
    private String pixFmt = "";

    @SerializedName("display_aspect_ratio")
    private String displayAspectRatio = "";

    @SerializedName("sample_aspect_ratio")
    private String sampleAspectRatio = "";

    @SerializedName("has_b_frames")
    private int hasBFrames = 0;

    /**
     * codedWidth/codedHeight and width/height are stored separately, and nothing here keeps them
     * consistent with one another.
     */
    @SerializedName("coded_height")
    private int codedHeight = 0;

    @SerializedName("coded_width")
    private int codedWidth = 0;

    @SerializedName("height")
    private int height = 0;

    @SerializedName("width")
    private int width = 0;

    @SerializedName("codec_tag")
    private String codecTag = "";

    @SerializedName("codec_tag_string")
    private String codecTagString = "";

    @SerializedName("codec_time_base")
    private String codecTimeBase = "";

    @SerializedName("codec_type")
    private String codecType = "";

    @SerializedName("profile")
    private String profile = "";

    @SerializedName("codec_long_name")
    private String codecLongName = "";

    @SerializedName("codec_name")
    private String codecName = "";

    @SerializedName("index")
    private int index = 0;

    public String getAvgFrameRate() {
        return avgFrameRate;
    }

    public String getBitsPerRawSample() {
        return bitsPerRawSample;
    }

    public String getChromaLocation() {
        return chromaLocation;
    }

    public String getCodecLongName() {
        return codecLongName;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getCodecTag() {
        return codecTag;
    }

    public String getCodecTagString() {
        return codecTagString;
    }

    public String getCodecTimeBase() {
        return codecTimeBase;
    }

    public String getCodecType() {
        return codecType;
    }

    public int getCodedHeight() {
        return codedHeight;
    }

    public int getCodedWidth() {
        return codedWidth;
    }

    public String getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    /**
     * Returns the held instance itself, so changes made through it are seen by this VideoEntity.
     */
    public DispositionEntity getDisposition() {
        return disposition;
    }

    public String getFieldOrder() {
        return fieldOrder;
    }

    public int getHasBFrames() {
        return hasBFrames;
    }

    public int getHeight() {
        return height;
    }

    public int getIndex() {
        return index;
    }

    public String getIsAvc() {
        return isAvc;
    }

    public int getLevel() {
        return level;
    }

    public String getNalLengthSize() {
        return nalLengthSize;
    }

    public String getPixFmt() {
        return pixFmt;
    }

    public String getProfile() {
        return profile;
    }

    public String getRFrameRate() {
        return rFrameRate;
    }

    public int getRefs() {
        return refs;
    }

    public String getSampleAspectRatio() {
        return sampleAspectRatio;
    }

    public int getStartPts() {
        return startPts;
    }

    public String getStartTime() {
        return startTime;
    }

    public TagsEntity getTags() {
        return tags;
    }

    public String getTimeBase() {
        return timeBase;
    }

    public int getWidth() {
        return width;
    }

    public void setAvgFrameRate(String avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public void setBitsPerRawSample(String bitsPerRawSample) {
        this.bitsPerRawSample = bitsPerRawSample;
    }

    public void setChromaLocation(String chromaLocation) {
        this.chromaLocation = chromaLocation;
    }

    public void setCodecLongName(String codecLongName) {
        this.codecLongName = codecLongName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setCodecTag(String codecTag) {
        this.codecTag = codecTag;
    }

    public void setCodecTagString(String codecTagString) {
        this.codecTagString = codecTagString;
    }

    public void setCodecTimeBase(String codecTimeBase) {
        this.codecTimeBase = codecTimeBase;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public void setCodedHeight(int codedHeight) {
        this.codedHeight = codedHeight;
    }

    public void setCodedWidth(int codedWidth) {
        this.codedWidth = codedWidth;
    }

    public void setDisplayAspectRatio(String displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public void setDisposition(DispositionEntity disposition) {
        this.disposition = disposition;
    }

    public void setFieldOrder(String fieldOrder) {
        this.fieldOrder = fieldOrder;
    }

    public void setHasBFrames(int hasBFrames) {
        this.hasBFrames = hasBFrames;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsAvc(String isAvc) {
        this.isAvc = isAvc;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNalLengthSize(String nalLengthSize) {
        this.nalLengthSize = nalLengthSize;
    }

    public void setPixFmt(String pixFmt) {
        this.pixFmt = pixFmt;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRFrameRate(String rFrameRate) {
        this.rFrameRate = rFrameRate;
    }

    public void setRefs(int refs) {
        this.refs = refs;
    }

    public void setSampleAspectRatio(String sampleAspectRatio) {
        this.sampleAspectRatio = sampleAspectRatio;
    }

    public void setStartPts(int startPts) {
        this.startPts = startPts;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTags(TagsEntity tags) {
        this.tags = tags;
    }

    public void setTimeBase(String timeBase) {
        this.timeBase = timeBase;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
