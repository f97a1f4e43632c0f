/*
 * Describes one mask or effect item and moves it between Android components as a Parcelable. It
 * holds catalog fields such as id, category, title, cover and url; timing and status values; a map
 * from effect keys to string lists; an optional EffectLayers; and an int filterRes. writeToParcel
 * and the Parcel constructor handle every field in the same order, and EffectLayers is nested
 * through its own Parcelable code. The twelve-argument constructor fills only the catalog fields,
 * and the rest keep their defaults until a setter is called.
 */
package com.brisano.en.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaskBean implements Parcelable {

    /**
     * id is a boxed Integer and may be null. It is written with writeValue and read with
     * readValue, which carry a null through a Parcel.
     */
    private Integer id;
    private String cname;
    private int cateId;
    private String title;
    private String profile;
    private String cover;
    private String url;
    private int sortSn;
    private int status;
    private long addTime;
    private long updateTime;
    private int type;
    private int musicTime;
    private String coverNormal;
    private int downloadStatus;
    private boolean isEffect;
    /**
     * Because this initialiser runs for every constructor, effects starts as an empty map rather
     * than null, and writeToParcel calls effects.size() directly.
     */
    private Map<String, List<String>> effects = new HashMap<>();
    private EffectLayers effectLayers;
    private int filterRes;

    public MaskBean() {
    }

    /**
     * Field reads mirror writeToParcel one for one, so a new field has to be added at the same
     * position in both methods.
     */
    protected MaskBean(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        cname = in.readString();
        cateId = in.readInt();
        title = in.readString();
        profile = in.readString();
        cover = in.readString();
        url = in.readString();
        sortSn = in.readInt();
        status = in.readInt();
        addTime = in.readLong();
        updateTime = in.readLong();
        type = in.readInt();
        musicTime = in.readInt();
        coverNormal = in.readString();
        downloadStatus = in.readInt();
        isEffect = in.readByte() != 0;
        // The map arrives as a count followed by that many key and string-list pairs. For example,
        // a count of 2 reads a key, its list, a second key and its list. The same count also sizes
        // the HashMap.
        int len = in.readInt();
        effects = new HashMap<>(len);
        for (int i = 0; i < len; i++) {
            String key = in.readString();
            ArrayList<String> values = in.createStringArrayList();
            effects.put(key, values);
        }
        // readParcelable reads the class name that writeParcelable stored and resolves it with the
        // EffectLayers class loader; a null written there comes back as null.
        effectLayers = in.readParcelable(EffectLayers.class.getClassLoader());
        filterRes = in.readInt();
    }

    public static final Creator<MaskBean> CREATOR = new Creator<MaskBean>() {
        @Override
        public MaskBean createFromParcel(Parcel in) {
            return new MaskBean(in);
        }

        @Override
        public MaskBean[] newArray(int size) {
            return new MaskBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes boxed Integer and Long arguments and unboxes all of them except id into primitive
     * fields. A null for cateId, sortSn, status, type, addTime or updateTime therefore throws
     * NullPointerException. musicTime, coverNormal, downloadStatus, isEffect, effectLayers and
     * filterRes keep their defaults, and effects stays an empty map.
     */
    public MaskBean(Integer id, String cname, Integer cateId, String title, String profile, String cover, String url, Integer sortSn, Integer status, Integer type,
                    Long addTime, Long updateTime) {
        this.id = id;
        this.cname = cname;
        this.cateId = cateId;
        this.title = title;
        this.profile = profile;
        this.cover = cover;
        this.url = url;
        this.sortSn = sortSn;
        this.status = status;
        this.type = type;
        this.addTime = addTime;
        this.updateTime = updateTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getCateId() {
        return cateId;
    }

    public String getCname() {
        return cname;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverNormal() {
        return coverNormal;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public EffectLayers getEffectLayers() {
        return effectLayers;
    }

    /**
     * Returns the stored map itself, so entries added through it are parceled with this bean.
     */
    public Map<String, List<String>> getEffects() {
        return effects;
    }

    public int getFilterRes() {
        return filterRes;
    }

    public Integer getId() {
        return id;
    }

    public int getMusicTime() {
        return musicTime;
    }

    public String getProfile() {
        return profile;
    }

    public int getSortSn() {
        return sortSn;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEffect() {
        return isEffect;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCoverNormal(String coverNormal) {
        this.coverNormal = coverNormal;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setEffect(boolean effect) {
        isEffect = effect;
    }

    public void setEffectLayers(EffectLayers effectLayers) {
        this.effectLayers = effectLayers;
    }

    public void setEffects(Map<String, List<String>> effects) {
        this.effects = effects;
    }

    public void setFilterRes(int filterRes) {
        this.filterRes = filterRes;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMusicTime(int musicTime) {
        this.musicTime = musicTime;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSortSn(int sortSn) {
        this.sortSn = sortSn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The effects map is left out of this text; effectLayers is printed through its own toString.
     */
    @Override
    public String toString() {
        return "MaskBean{" +
                "id=" + id +
                ", cname='" + cname + '\'' +
                ", cateId=" + cateId +
                ", title='" + title + '\'' +
                ", profile='" + profile + '\'' +
                ", cover='" + cover + '\'' +
                ", url='" + url + '\'' +
                ", sortSn=" + sortSn +
                ", status=" + status +
                ", addTime=" + addTime +
                ", updateTime=" + updateTime +
                ", type=" + type +
                ", musicTime=" + musicTime +
                ", coverNormal='" + coverNormal + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", isEffect=" + isEffect +
                ", effectLayers=" + effectLayers +
                ", filterRes=" + filterRes +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(cname);
        dest.writeInt(cateId);
        dest.writeString(title);
        dest.writeString(profile);
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeInt(sortSn);
        dest.writeInt(status);
        dest.writeLong(addTime);
        dest.writeLong(updateTime);
        dest.writeInt(type);
        dest.writeInt(musicTime);
        dest.writeString(coverNormal);
        dest.writeInt(downloadStatus);
        dest.writeByte((byte) (isEffect ? 1 : 0));
        // The entry count is written before the entries so the reader knows how many pairs follow.
        // HashMap iteration order is not fixed, but order does not matter because the reader
        // rebuilds a map.
        dest.writeInt(effects.size());
        for (Map.Entry<String, List<String>> entry : effects.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
        // flags are passed on so that EffectLayers writes itself under the same conditions as this
        // bean.
        dest.writeParcelable(effectLayers, flags);
        dest.writeInt(filterRes);
    }
}
