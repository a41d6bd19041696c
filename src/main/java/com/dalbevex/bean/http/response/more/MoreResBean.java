/*
 * Response payload with public number, hotline, help and QR URLs, plus a nested Version giving
 * update info: version number, download URL and text.
 */
package com.dalbevex.bean.http.response.more;

import com.dalbevex.bean.http.response.BaseResponseBean;

public class MoreResBean extends BaseResponseBean {

    public String publicNo;
    public String hotline;
    public String helpUrl;
    public String qrUrl;
    public Version checkUpdateInfo;

    public static class Version {

        public String versionNo;
        public String downloadUrl;
        public String content;
    }
}
