/*
 * Carries a mask's layer description between Android components as a Parcelable: a layer count, a
 * mask name and a list of LayersBean entries, each with x, y and scale values in 640 and 1280
 * variants. Writing and reading go through writeToParcel and the Parcel constructor of each class.
 * These must handle the same fields in the same order, because a Parcel stores values by position,
 * not by name. The outer class writes its list with writeList, so each LayersBean is parceled
 * through its own writeToParcel and rebuilt through its CREATOR.
 */
package com.brisano.en.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EffectLayers implements Parcelable {

    private int maskLayers;
    private String maskName;
    private List<LayersBean> layers;

    public EffectLayers() {
    }

    /**
     * Reads maskLayers, then maskName, then the list, which is the exact order writeToParcel
     * writes them. The ArrayList is created first because readList fills a list it is given; the
     * LayersBean class loader lets the Parcel resolve that class for each element.
     */
    protected EffectLayers(Parcel in) {
        maskLayers = in.readInt();
        maskName = in.readString();
        layers = new ArrayList<>();
        in.readList(layers, LayersBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel hands off to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EffectLayers> CREATOR = new Creator<EffectLayers>() {
        @Override
        public EffectLayers createFromParcel(Parcel in) {
            return new EffectLayers(in);
        }

        @Override
        public EffectLayers[] newArray(int size) {
            return new EffectLayers[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in anything it later writes to a Parcel.
     */
    public List<LayersBean> getLayers() {
        return layers;
    }

    public int getMaskLayers() {
        return maskLayers;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setLayers(List<LayersBean> layers) {
        this.layers = layers;
    }

    public void setMaskLayers(int maskLayers) {
        this.maskLayers = maskLayers;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    @Override
    public String toString() {
        return "EffectLayers{" +
                "maskLayers=" + maskLayers +
                ", maskName='" + maskName + '\'' +
                ", layers=" + layers +
                '}';
    }

    /**
     * One layer entry: an index, a point index, a type and a name, an image count, x, y and scale
     * values in 640 and 1280 variants, and a load flag.
     */
    public static class LayersBean implements Parcelable {

        private int layerIndex;
        private int pointIdx;
        private String layerType;
        private int y1280;
        private String layerName;
        private float scale_1280;
        private int x640;
        private int imageCount;
        private float scale_640;
        private int x1280;
        private int y640;
        private boolean isLoadFinish;

        public LayersBean() {
        }

        /**
         * The read order must match writeToParcel below: int, int, string, int, string, float,
         * int, int, float, int, int, byte. Moving one field on either side shifts every later
         * value.
         */
        protected LayersBean(Parcel in) {
            layerIndex = in.readInt();
            pointIdx = in.readInt();
            layerType = in.readString();
            y1280 = in.readInt();
            layerName = in.readString();
            scale_1280 = in.readFloat();
            x640 = in.readInt();
            imageCount = in.readInt();
            scale_640 = in.readFloat();
            x1280 = in.readInt();
            y640 = in.readInt();
            // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
            // back as true.
            isLoadFinish = in.readByte() != 0;
        }

        public static final Creator<LayersBean> CREATOR = new Creator<LayersBean>() {
            @Override
            public LayersBean createFromParcel(Parcel in) {
                return new LayersBean(in);
            }

            @Override
            public LayersBean[] newArray(int size) {
                return new LayersBean[size];
            }
        };

        /**
         * Returning 0 declares that no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getImageCount() {
            return imageCount;
        }

        public int getLayerIndex() {
            return layerIndex;
        }

        public String getLayerName() {
            return layerName;
        }

        public String getLayerType() {
            return layerType;
        }

        public int getPointIdx() {
            return pointIdx;
        }

        public float getScale_1280() {
            return scale_1280;
        }

        public float getScale_640() {
            return scale_640;
        }

        public int getX1280() {
            return x1280;
        }

        public int getX640() {
            return x640;
        }

        public int getY1280() {
            return y1280;
        }

        public int getY640() {
            return y640;
        }

        public boolean isLoadFinish() {
            return isLoadFinish;
        }

        public void setImageCount(int imageCount) {
            this.imageCount = imageCount;
        }

        public void setLayerIndex(int layerIndex) {
            this.layerIndex = layerIndex;
        }

        public void setLayerName(String layerName) {
            this.layerName = layerName;
        }

        public void setLayerType(String layerType) {
            this.layerType = layerType;
        }

        public void setLoadFinish(boolean loadFinish) {
            isLoadFinish = loadFinish;
        }

        public void setPointIdx(int pointIdx) {
            this.pointIdx = pointIdx;
        }

        public void setScale_1280(float scale_1280) {
            this.scale_1280 = scale_1280;
        }

        public void setScale_640(float scale_640) {
            this.scale_640 = scale_640;
        }

        public void setX1280(int x1280) {
            this.x1280 = x1280;
        }

        public void setX640(int x640) {
            this.x640 = x640;
        }

        public void setY1280(int y1280) {
            this.y1280 = y1280;
        }

        public void setY640(int y640) {
            this.y640 = y640;
        }

        @Override
        public String toString() {
            return "LayersBean{" +
                    "layerIndex=" + layerIndex +
                    ", pointIdx=" + pointIdx +
                    ", layerType='" + layerType + '\'' +
                    ", y1280=" + y1280 +
                    ", layerName='" + layerName + '\'' +
                    ", scale_1280=" + scale_1280 +
                    ", x640=" + x640 +
                    ", imageCount=" + imageCount +
                    ", scale_640=" + scale_640 +
                    ", x1280=" + x1280 +
                    ", y640=" + y640 +
                    ", isLoadFinish=" + isLoadFinish +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(layerIndex);
            dest.writeInt(pointIdx);
            dest.writeString(layerType);
            dest.writeInt(y1280);
            dest.writeString(layerName);
            dest.writeFloat(scale_1280);
            dest.writeInt(x640);
            dest.writeInt(imageCount);
            dest.writeFloat(scale_640);
            dest.writeInt(x1280);
            dest.writeInt(y640);
            // isLoadFinish is parceled too, so a copy made through a Parcel keeps the load state
            // of the original.
            dest.writeByte((byte) (isLoadFinish ? 1 : 0));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maskLayers);
        dest.writeString(maskName);
        // writeList writes the size and then each element with its class name and contents. A
        // LayersBean element goes through its own writeToParcel, and the reader uses the class
        // name to find LayersBean.CREATOR.
        dest.writeList(layers);
    }
}
