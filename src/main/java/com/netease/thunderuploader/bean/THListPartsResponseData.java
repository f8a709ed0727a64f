/*
 * Holds the list of parts that are already uploaded. It can be read from XML through Simple XML
 * annotations or from JSON through Gson names: a ListPartsResult holding Part entries with number,
 * ETag, an optional last-modified time and size.
 */
package com.netease.thunderuploader.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

// 用于已上传分块返回
public class THListPartsResponseData implements Serializable {

    @Root(name = "Part", strict = false)
    public static class THListPart implements Serializable {
        @Element
        private int PartNumber;
        /**
         * Gson accepts the key as either ETag or Etag; XML uses the field name ETag.
         */
        @Element
        @SerializedName(value = "ETag", alternate = {"Etag"})
        private String ETag;
        /**
         * LastModified and Size are optional in XML, so a Part without them leaves null and 0.
         */
        @Element(required = false)
        private String LastModified;
        @Element(required = false)
        private int Size;


        public String getEtag() {
            return ETag;
        }

        public String getLastModified() {
            return LastModified;
        }

        public int getPartNumber() {
            return PartNumber;
        }

        public int getSize() {
            return Size;
        }

        public void setEtag(String etag) {
            this.ETag = etag;
        }

        public void setLastModified(String lastModified) {
            LastModified = lastModified;
        }

        public void setPartNumber(int partNumber) {
            PartNumber = partNumber;
        }

        public void setSize(int size) {
            Size = size;
        }

    }

    @Root(name = "ListPartsResult", strict = false)
    public static class ListPartsResult implements Serializable {
        /**
         * Inline with required false and no initializer, so a result with no Part children leaves
         * this list null; check it before iterating.
         */
        @ElementList(inline = true, entry = "Part", required = false)
        private List<THListPart> Part;

        public List<THListPart> getPart() {
            return Part;
        }

        public void setPart(List<THListPart> part) {
            Part = part;
        }
    }

    /**
     * JSON key for the wrapper object.
     */
    @SerializedName("ListPartsResult")
    private ListPartsResult listPartsResult;

    public ListPartsResult getListPartsResult() {
        return listPartsResult;
    }

    public void setListPartsResult(ListPartsResult listPartsResult) {
        this.listPartsResult = listPartsResult;
    }
}
