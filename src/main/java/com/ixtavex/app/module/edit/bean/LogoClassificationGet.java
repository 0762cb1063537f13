/*
 * Reply listing logo categories, each with its id, name and list of sub-categories. Only the
 * sub-category type is Parcelable, so sub-category lists can be put into a Bundle or Intent while
 * the outer types cannot. Its parcel form is two strings in a fixed order.
 */
package com.ixtavex.app.module.edit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Logo categories, each with its sub-categories (children). The children travel to
 * LogoListFragment as a Parcelable list.
 */
public class LogoClassificationGet {
    private String code;
    private String desc;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One top-level category; its setters allow a category to be built or changed in code as well
     * as read from the reply.
     */
    public static class DataBean {
        private String classification_id;
        private String classification_name;
        private List<ChildrenBean> children;

        public String getClassification_id() {
            return classification_id;
        }

        public void setClassification_id(String classification_id) {
            this.classification_id = classification_id;
        }

        public String getClassification_name() {
            return classification_name;
        }

        public void setClassification_name(String classification_name) {
            this.classification_name = classification_name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Sub-category that carries only an id and a name, both strings and both allowed to be
         * null.
         */
        public static class ChildrenBean implements Parcelable {
            private String classification_id;
            private String classification_name;

            public ChildrenBean(String classification_id, String classification_name) {
                this.classification_id = classification_id;
                this.classification_name = classification_name;
            }

            public String getClassification_id() {
                return classification_id;
            }

            public String getClassification_name() {
                return classification_name;
            }

            @Override
            public int describeContents() {
                // Zero means the parcel carries no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order, id then name, must match the read order in CREATOR, or the two
                // values swap.
                dest.writeString(classification_id);
                dest.writeString(classification_name);
            }

            public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
                @Override
                public ChildrenBean createFromParcel(Parcel in) {
                    // Java evaluates arguments left to right, so the first readString supplies the
                    // id and the second the name, matching writeToParcel.
                    return new ChildrenBean(in.readString(), in.readString());
                }

                @Override
                public ChildrenBean[] newArray(int size) {
                    // Used by the framework when it needs an array to hold unparcelled items.
                    return new ChildrenBean[size];
                }
            };
        }
    }
}
