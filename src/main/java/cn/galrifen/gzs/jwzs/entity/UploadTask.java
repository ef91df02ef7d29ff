/*
 * Mutable bean of ten fields describing one upload task: filepath, filename, type, seq, date,
 * status, uploadSize, fileSize and serverPath, plus an id. Every field has a plain getter and
 * setter, with no validation and no derived values.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.util.Date;

public class UploadTask {
    private int id;
    private String filepath;
    private String filename;
    private int type;
    private String seq;
    private Date date;
    private int status;
    /**
     * uploadSize and fileSize are independent values. Nothing here keeps one within the other, so
     * any progress ratio has to be computed by the caller, who must also handle a fileSize of 0.
     */
    private long uploadSize;
    private long fileSize;
    private String serverPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getSeq() {
        return seq;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
    public Date getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getServerPath() {
        return serverPath;
    }

    public String getFilename() {
        return filename;
    }

    @Override
    public String toString() {
        // Unset references print as "null" and unset numbers as 0, so a fresh task yields
        // "UploadTask [id=0, filepath=null, filename=null, type=0, ...".
        return "UploadTask [id=" + id + ", filepath=" + filepath + ", filename=" + filename + ", type=" + type + ", seq=" + seq + ", date="
                + date + ", status=" + status + ", uploadSize=" + uploadSize + ", fileSize=" + fileSize + ", serverPath=" + serverPath + "]";
    }

}
