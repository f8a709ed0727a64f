/*
 * Builds the XML body that lists uploaded parts, mapped through Simple XML annotations. The
 * constructor turns each file block into a Part entry that holds the block index as PartNumber and
 * the entity tag as ETag, in the order the blocks are given.
 */
package com.netease.thunderuploader.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class THCompleteUploadBody implements Serializable {

    /**
     * The root element is CompleteMultipartUpload, and strict is false, so unknown elements are
     * ignored when this is read.
     */
    @Root(name = "CompleteMultipartUpload", strict = false)
    public static class MultipartData implements Serializable {
        /**
         * The parts are inline, so each one appears as a direct Part child with no wrapping list
         * element.
         */
        @ElementList(inline = true, entry = "Part", required = false)
        private List<BlockData> Part = new ArrayList<>();

        public List<BlockData> getPart() {
            return Part;
        }

        public void setPart(List<BlockData> part) {
            Part = part;
        }
    }

    @Root(name = "Part", strict = false)
    public static class BlockData implements Serializable {
        @Element
        private String ETag;

        public BlockData() {
        }

        @Element
        private int PartNumber;

        public String getETag() {
            return ETag;
        }

        public int getPartNumber() {
            return PartNumber;
        }

        public void setETag(String ETag) {
            this.ETag = ETag;
        }

        public void setPartNumber(int partNumber) {
            PartNumber = partNumber;
        }

        public BlockData(int partNumber, String etag) {
            this.PartNumber = partNumber;
            this.ETag = etag;
        }
    }

    private MultipartData CompleteMultipartUpload = new MultipartData();

    public MultipartData getCompleteMultipartUpload() {
        return CompleteMultipartUpload;
    }

    public void setCompleteMultipartUpload(MultipartData completeMultipartUpload) {
        this.CompleteMultipartUpload = completeMultipartUpload;
    }

    /**
     * Iterates the blocks directly, so a null list throws, and an empty list yields a body with no
     * Part entries.
     */
    public THCompleteUploadBody(List<THFileBlock> blocks) {
        for (THFileBlock block : blocks) {
            this.CompleteMultipartUpload.getPart().add(new BlockData(block.getBlockIndex(), block.getEntityTag()));
        }
    }
}
