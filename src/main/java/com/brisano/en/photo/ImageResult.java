/*
 * Holds one uploaded image URL and turns lists of these into plain strings.
 */
package com.brisano.en.photo;

import java.util.ArrayList;
import java.util.List;

public class ImageResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Joins the urls with ";" into the first entry; the second entry stays empty.
     */
    public static String[] parse(List<ImageResult> list) {
        // For urls "a" and "b" the first entry is "a;b;", since each url is followed by a
        // separator; an empty list gives two empty strings.
        String[] strings = new String[2];
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        for (ImageResult s : list) {
            sb.append(s.getUrl());
            sb.append(";");
        }
        strings[0] = sb.toString();
        strings[1] = sb1.toString();
        return strings;
    }

    public static List<String> toListString(List<ImageResult> list) {
        List<String> urlList = new ArrayList<String>();
        // Null or empty input yields a new empty list rather than null.
        if (list == null || list.size() == 0) {
            return urlList;
        }
        for (ImageResult s : list) {
            urlList.add(s.getUrl());
        }
        return urlList;
    }
}
