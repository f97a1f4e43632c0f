package com.brisano.en.photo;

/**
 * One photo folder of the album list: its path, how many images it holds and a cover image.
 */
public class AlbumItem {
    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public AlbumItem(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    @Override
    public String toString() {
        return "AlbumItem{pathName='" + pathName + "', fileCount=" + fileCount
                + ", firstImagePath='" + firstImagePath + "'}";
    }
}
