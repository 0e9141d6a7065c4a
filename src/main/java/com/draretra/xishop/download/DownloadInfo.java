package com.draretra.xishop.download;

import java.io.Serializable;

/**
 * What DownloadService downloads (the Intent extra "PRODUCT").
 */
public class DownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The file's address; without it DownloadService stops at once.
     */
    public String url;
}
