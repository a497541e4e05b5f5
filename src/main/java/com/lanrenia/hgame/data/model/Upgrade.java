/*
 * Models the data part of an app-upgrade response. Upgrade only wraps a Data record, and Data
 * carries the release fields and can be passed between components as a Parcelable. Two getters do
 * not return the stored value as it is: getUpdate_time converts it through Util.Unix2Date, and
 * getDownload_path normalises the stored URL in place. getFileName builds the local apk name from
 * the app name and both version fields.
 */
package com.lanrenia.hgame.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrenia.android.util.Util;

public class Upgrade extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Parcelable {
        private String id;
        private String file_size;
        private String company_name;
        private int version;
        private String version_name;
        private String update_time;
        private String download_path;
        private String update_content;
        private String appname;
        private String apkDirectory;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getUpdate_time() {
            // Only this getter converts; the field keeps the raw value, and that raw value is what
            // writeToParcel writes.
            return Util.Unix2Date(this.update_time);
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getDownload_path() {
            if(download_path.contains("\\")) {
                download_path = download_path.replace("\\", "");
            }
            if(!download_path.contains("http://") && !download_path.contains("https://")) {
                download_path = "http://"+download_path;
            }
            return download_path;
        }

        public void setDownload_path(String download_path) {
            this.download_path = download_path;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }
        
        public String getFileName() {
            // No separator goes between version and version_name, so appname Game, version 12 and
            // version_name 1.2 give Game_121.2.apk. A null name field is appended as the text
            // null.
            StringBuffer sb = new StringBuffer();
            sb.append(getAppname());
            sb.append("_"+getVersion());
            sb.append(getVersion_name()+".apk");

            return sb.toString();
        }
        
        public String getApkDirectory() {
            return apkDirectory;
        }

        public void setApkDirectory(String apkDirectory) {
            this.apkDirectory = apkDirectory;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must match the read order in Data(Parcel). A new field has to
            // be added at the same position in both.
            dest.writeString(this.id);
            dest.writeString(this.file_size);
            dest.writeString(this.company_name);
            dest.writeInt(this.version);
            dest.writeString(this.version_name);
            dest.writeString(this.update_time);
            dest.writeString(this.download_path);
            dest.writeString(this.update_content);
            dest.writeString(this.appname);
            dest.writeString(this.apkDirectory);
        }

        protected Data(Parcel in) {
            this.id = in.readString();
            this.file_size = in.readString();
            this.company_name = in.readString();
            this.version = in.readInt();
            this.version_name = in.readString();
            this.update_time = in.readString();
            this.download_path = in.readString();
            this.update_content = in.readString();
            this.appname = in.readString();
            this.apkDirectory = in.readString();
        }

        /**
         * The Android framework uses this to rebuild Data from a Parcel and to create typed
         * arrays.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
